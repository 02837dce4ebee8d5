/*
 * Builds request and response objects as dynamic proxies backed by plain maps and a StringWriter,
 * so page classes can be called without a servlet container. Only the few methods those pages call
 * are answered; any other call throws UnsupportedOperationException with the method's name. map()
 * turns an alternating key and value list into the maps both proxies take.
 */
package com.evtavan.ticketbrokerage;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The request and response of the servlet container, with what the module's page classes use.
 */
class Servlets {

    /**
     * getParameter and getAttribute read the caller's maps, and setAttribute writes into the
     * attribute map, so whatever a page sets can be checked there afterwards. Every other call,
     * including toString, equals and hashCode on the proxy, throws.
     */
    static HttpServletRequest request(final Map<String, String> parameters, final Map<String, Object> attributes) {
        return (HttpServletRequest) Proxy.newProxyInstance(Servlets.class.getClassLoader(),
                new Class[] { HttpServletRequest.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("getParameter")) {
                            return parameters.get(args[0]);
                        } else if (method.getName().equals("getAttribute")) {
                            return attributes.get(args[0]);
                        } else if (method.getName().equals("setAttribute")) {
                            // Returns the previous value from put, which the proxy discards
                            // because setAttribute returns void.
                            return attributes.put((String) args[0], args[1]);
                        }
                        throw new UnsupportedOperationException(method.getName());
                    }
                });
    }

    /**
     * getWriter hands out a new auto-flushing PrintWriter on the caller's StringWriter each time,
     * so page output lands in body at once. setHeader records into headers, where a repeated name
     * keeps the last value.
     */
    static HttpServletResponse response(final StringWriter body, final Map<String, String> headers) {
        return (HttpServletResponse) Proxy.newProxyInstance(Servlets.class.getClassLoader(),
                new Class[] { HttpServletResponse.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("getWriter")) {
                            return new PrintWriter(body, true);
                        } else if (method.getName().equals("setHeader")) {
                            return headers.put((String) args[0], (String) args[1]);
                        }
                        throw new UnsupportedOperationException(method.getName());
                    }
                });
    }

    /**
     * Keys and values alternate: map("a", "1", "b", "2") gives a→1 and b→2. A repeated key keeps
     * its last value, and an odd count throws ArrayIndexOutOfBoundsException at the last key.
     */
    static Map<String, String> map(String... keysAndValues) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}

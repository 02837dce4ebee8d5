/*
 * Stand-in for the OpenCms host starting this module, which cannot run here (see README.md): the
 * host's part and no more.
 */
package host;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.opencms.configuration.CmsConfigurationManager;
import org.opencms.mail.CmsMailHost;
import org.opencms.main.OpenCms;
import org.opencms.module.A_CmsModuleAction;
import org.opencms.module.CmsModule;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Starts the module and runs until stopped. The system property opencms.webapp names the web
 * application folder (default src/main/webapp); the VFS folder and the mail host are
 * the settings of the OpenCms stand-in.
 */
public class ModuleStart {

    public static final String MODULE_NAME = "com.evtavan.opencms.ticketbrokerage.site";
    public static final String WEBAPP_KEY = "opencms.webapp";

    private static final Log LOG = LogFactory.getLog(ModuleStart.class);

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    /**
     * As OpenCms starts, initialises the action class of the module of manifest.xml; then, as the
     * servlet container starts the web application, initialises the filters of web.xml.
     */
    public static void start() throws Exception {
        CmsMailHost mailHost = OpenCms.getSystemInfo().getMailSettings().getMailHosts().get(0);
        LOG.info("VFS folder " + OpenCms.getVfsFolder().getAbsolutePath() + ", mail host " + mailHost.getHostname());
        CmsModule module = OpenCms.getModuleManager().getModule(MODULE_NAME);
        A_CmsModuleAction action = (A_CmsModuleAction) Class.forName(module.getActionClass()).newInstance();
        // The action gets a new, empty configuration manager here, where OpenCms hands over the
        // one it has read its configuration into.
        action.initialize(OpenCms.initCmsObject(OpenCms.getDefaultUsers().getUserGuest()),
                new CmsConfigurationManager(), module);

        File webapp = new File(System.getProperty(WEBAPP_KEY, "src/main/webapp"));
        NodeList filters = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(webapp, "WEB-INF/web.xml")).getElementsByTagName("filter");
        for (int i = 0; i < filters.getLength(); i++) {
            Element filter = (Element) filters.item(i);
            Map<String, String> parameters = new HashMap<String, String>();
            NodeList params = filter.getElementsByTagName("init-param");
            for (int j = 0; j < params.getLength(); j++) {
                Element param = (Element) params.item(j);
                parameters.put(text(param, "param-name"), text(param, "param-value"));
            }
            ((Filter) Class.forName(text(filter, "filter-class")).newInstance())
                    .init(filterConfig(text(filter, "filter-name"), parameters, webapp));
        }
    }

    private static String text(Element parent, String tag) {
        return parent.getElementsByTagName(tag).item(0).getTextContent().trim();
    }

    private static FilterConfig filterConfig(final String name, final Map<String, String> parameters,
            final File webapp) {
        // Any ServletContext method other than getRealPath, and log with a message as its first
        // argument, throws UnsupportedOperationException in this proxy, whereas a servlet
        // container's context implements every method of the interface.
        final ServletContext context = (ServletContext) Proxy.newProxyInstance(ModuleStart.class.getClassLoader(),
                new Class[] { ServletContext.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("getRealPath")) {
                            return new File(webapp, (String) args[0]).getPath();
                        }
                        if (method.getName().equals("log") && args[0] instanceof String) {
                            LOG.info(args[0], args.length > 1 ? (Throwable) args[1] : null);
                            return null;
                        }
                        throw new UnsupportedOperationException(method.getName());
                    }
                });
        return new FilterConfig() {
            public String getFilterName() {
                return name;
            }

            public ServletContext getServletContext() {
                return context;
            }

            public String getInitParameter(String key) {
                return parameters.get(key);
            }

            public Enumeration getInitParameterNames() {
                return Collections.enumeration(parameters.keySet());
            }
        };
    }
}

/*
 * Null-tolerant helpers for choosing, comparing and testing equality of objects, plus reflection
 * helpers. invokeMethod retries a call that failed on access by looking up the same signature on
 * the declaring class's superclasses and interfaces, which deepGetSuperClasses collects.
 */
package com.evtavan.commons.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ObjectUtil {
    private static final Class<?>[] emptyClassArray = new Class<?>[0];

    /**
     * Returns the first argument that is non-null and whose toString() TextUtil.isBlank does not
     * accept, or null if there is none.
     */
    public final static <T> T coalesce(T... values) {
        for(T v : values) {
            if(v != null && !TextUtil.isBlank(v.toString())) {
                return v;
            }
        }
        return null;
    }

    /**
     * Same test as the other overload; it is picked for CharSequence arguments, so the result
     * keeps their type.
     */
    public final static <T extends CharSequence> T coalesce(T... values) {
        for(T v : values) {
            if(v != null && !TextUtil.isBlank(v.toString())) {
                return v;
            }
        }
        return null;
    }

    public final static Object invokeMethod(Object instance, Method method,
            Object... args) throws IllegalArgumentException,
            InvocationTargetException, IllegalAccessException {
        try {
            return method.invoke(instance, args);
        } catch (IllegalAccessException e) {
            // trying to find alternative method
            String name = method.getName();
            Class<?>[] paramTypes = method.getParameterTypes();
            Class<?> clazz = method.getDeclaringClass();
            Class<?>[] scs = deepGetSuperClasses(clazz);
            Set<Method> foundMethods = new HashSet<Method>();
            for(Class<?> c : scs) {
                try {
                    foundMethods.add(c.getMethod(name, paramTypes));
                } catch (NoSuchMethodException e1) {
                    // ignore
                }
            }
            for(Method m : foundMethods) {
                try {
                    return m.invoke(instance, args);
                } catch (IllegalAccessException e1) {
                    // ignore
                }
            }
            throw e;
        }
    }

    /**
     * Only settles the null cases: 0 if both are null, MIN_VALUE if only o1 is, MAX_VALUE if only
     * o2 is, and 1 whenever both are non-null.
     */
    public final static int compareNulls(Object o1, Object o2) {
        boolean n1 = (o1 == null);
        boolean n2 = (o2 == null);
        if(n1 && n2) {
            return 0;
        }
        if(n1) {
            return Integer.MIN_VALUE;
        }
        if(n2) {
            return Integer.MAX_VALUE;
        }
        return 1;
    }

    public final static Class<?>[] deepGetSuperClasses(Class<?> clazz) {
        Set<Class<?>> result = new HashSet<Class<?>>();
        doDeepGetSuperClasses(clazz, result);
        // For ArrayList this gives AbstractList, AbstractCollection, Object, List, Collection,
        // RandomAccess, Cloneable and Serializable. Interfaces are collected only where a class
        // implements them directly, so Iterable, which only Collection extends, is absent.
        result.remove(clazz);
        return result.toArray(emptyClassArray);
    }

    private final static void doDeepGetSuperClasses(Class<?> clazz,
            Set<Class<?>> collector) {
        if(clazz == null) {
            return;
        }
        collector.add(clazz);
        collector.addAll(Arrays.asList(clazz.getInterfaces()));
        doDeepGetSuperClasses(clazz.getSuperclass(), collector);
    }

    public static boolean equals(Object obj1, Object obj2) {
        if(obj1 == null && obj2 == null) {
            return true;
        }
        if(obj1 == null || obj2 == null) {
            return false;
        }
        return obj1.equals(obj2);
    }

    public final static boolean equals(Object... objs) {
        // Compares neighbours only; fewer than two arguments count as equal. A call with exactly
        // two arguments binds to the two-argument overload.
        if(objs.length < 2) {
            return true;
        }
        for(int i = 1; i < objs.length; i++) {
            if(!equals(objs[i - 1], objs[i])) {
                return false;
            }
        }
        return true;
    }

    public final static <T extends Comparable<T>> int compare(T o1, T o2,
            boolean nullsFirst) {
        if(o1 == null && o2 == null) {
            return 0;
        }
        if(o1 == null) {
            // With nullsFirst a null sorts lowest via MIN_VALUE; otherwise it sorts highest.
            return nullsFirst ? Integer.MIN_VALUE : Integer.MAX_VALUE;
        }
        if(o2 == null) {
            return nullsFirst ? Integer.MAX_VALUE : Integer.MIN_VALUE;
        }
        return o1.compareTo(o2);
    }
}

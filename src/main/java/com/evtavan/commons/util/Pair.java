/*
 * Holds two values in public final fields a and b.
 */
package com.evtavan.commons.util;

public class Pair<A, B> {
    public final A a;
    public final B b;

    public <X extends A, Y extends B> Pair(X aValue, Y bValue) {
        super();
        this.a = aValue;
        this.b = bValue;
    }
}

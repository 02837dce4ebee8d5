package com.evtavan.commons.util;

/**
 * Class to represent any three different objects.
 *
 * @param <A> type of the first element
 * @param <B> type of the second element
 * @param <C> type of the third element
 */
public class Triplet<A, B, C> {

    /**
     * The first element.
     */
    public final A a;

    /**
     * The second element.
     */
    public final B b;

    /**
     * The third element.
     */
    public final C c;

    /**
     * Creates the new instance of a class.
     *
     * @param a the first element
     * @param b the second element
     * @param c the third element
     */
    public <X extends A, Y extends B, Z extends C> Triplet(X a, Y b, Z c) {
        // The fields are final and set only here. The three objects are stored as given, not
        // copied, and any of them may be null.
        this.a = a;
        this.b = b;
        this.c = c;
    }
}

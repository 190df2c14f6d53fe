package com.norvarel.qukan.utils.tuple;

/**
 * An immutable holder of four values. The fields are public and final, and any of them may be
 * null.
 */
public class QuaterTuple<A, B, C, D> {

    public final A first;
    public final B second;
    public final C third;
    public final D four;

    public QuaterTuple(A first, B second, C third, D four) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.four = four;
    }
}

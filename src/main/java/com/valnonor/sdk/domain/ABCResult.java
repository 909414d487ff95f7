package com.valnonor.sdk.domain;

/**
 * Generic reply: a is the status ("1" on success), b the message, c the payload.
 */
public class ABCResult {
    private String a;
    private String b;
    private String c;

    public String getA() { return a; }

    public String getB() { return b; }

    public String getC() { return c; }
}

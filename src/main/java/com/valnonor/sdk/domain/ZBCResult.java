package com.valnonor.sdk.domain;

/**
 * Reply with a numeric status z and a message d.
 */
public class ZBCResult {
    private int z;
    private String d;

    public int getZ() { return z; }

    public String getD() { return d; }
}

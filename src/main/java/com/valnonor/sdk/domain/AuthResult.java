/*
 * Carries the real-name check reply: the status in a and, in c, the recorded name and ID-card
 * number.
 */
package com.valnonor.sdk.domain;

/**
 * Real-name status: a is 1 when verified.
 */
public class AuthResult {
    private int a;
    private CBean c;

    public int getA() { return a; }

    public CBean getC() { return c; }

    public static class CBean {
        private String realname;
        private String id_card;

        public String getRealname() { return realname; }

        public String getId_card() { return id_card; }
    }
}

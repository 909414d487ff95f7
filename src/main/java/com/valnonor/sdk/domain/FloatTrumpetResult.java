/*
 * Lists, under c, each small account's user name with the nickname shown for it.
 */
package com.valnonor.sdk.domain;

import java.util.List;

/**
 * The user's small accounts.
 */
public class FloatTrumpetResult {
    private List<CBean> c;

    public List<CBean> getC() { return c; }

    public static class CBean {
        private String username;
        private String nickname;

        public String getUsername() { return username; }

        public String getNickname() { return nickname; }
    }
}

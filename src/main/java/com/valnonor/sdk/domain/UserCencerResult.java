/*
 * Holds the reply that getMainData asks for. c carries the game name and a nested uinfo with the
 * user's nickname and avatar, and d is a number. The fields have getters only, with no setters.
 */
package com.valnonor.sdk.domain;

/**
 * User-centre data of the float window's home page.
 */
public class UserCencerResult {
    private CBean c;
    private int d;

    public CBean getC() { return c; }

    public int getD() { return d; }

    public static class CBean {
        private String gamename;
        private UinfoBean uinfo;

        public String getGamename() { return gamename; }

        public UinfoBean getUinfo() { return uinfo; }

        public static class UinfoBean {
            private String nicename;
            private String avatar;

            public String getNicename() { return nicename; }

            public String getAvatar() { return avatar; }
        }
    }
}

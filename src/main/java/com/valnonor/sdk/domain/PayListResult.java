/*
 * Reply holding the list of pay channels, with by_coupon and the user's balances flb, ttb, djq and
 * starcoin beside it.
 */
package com.valnonor.sdk.domain;

import java.util.List;

/**
 * Pay channels for a price and the user's balances.
 */
public class PayListResult {
    private int by_coupon;
    private double flb;
    private double ttb;
    private double djq;
    private double starcoin;
    private List<DataBean> data;

    public int getBy_coupon() { return by_coupon; }

    public double getFlb() { return flb; }

    public double getTtb() { return ttb; }

    public double getDjq() { return djq; }

    public double getStarcoin() { return starcoin; }

    public List<DataBean> getData() { return data; }

    /**
     * One channel: z its code, b its label, dg 1 where the bonus applies.
     */
    public static class DataBean {
        private int z;
        private String b;
        private int dg;
        /**
         * balance and selected have setters, so they can be changed after the reply is read; z, b
         * and dg are read-only here.
         */
        private String balance;
        private boolean selected;

        public int getZ() { return z; }

        public String getB() { return b; }

        public int getDg() { return dg; }

        public String getBalance() { return balance; }

        public void setBalance(String balance) { this.balance = balance; }

        public boolean isSelected() { return selected; }

        public void setSelected(boolean selected) { this.selected = selected; }
    }
}

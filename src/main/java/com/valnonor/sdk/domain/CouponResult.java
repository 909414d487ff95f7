/*
 * Wraps the list of claimable coupons under c.data; each entry pairs a coupon's value with the
 * spend it needs, its timing, how many are left and its status.
 */
package com.valnonor.sdk.domain;

import java.util.List;

/**
 * Coupons the user can claim; status 1 means claimable.
 */
public class CouponResult {
    private CBean c;

    public CBean getC() { return c; }

    public static class CBean {
        private List<DataBean> data;

        public List<DataBean> getData() { return data; }

        /**
         * One coupon; amounts, times and counts stay strings as given, and only status is a
         * number.
         */
        public static class DataBean {
            private String id;
            private String start_time;
            private String coupon_money;
            private String pay_money;
            private String name;
            private String coupon_words;
            private String time;
            private String remain_number;
            private int status;
            private String is_vip;
            /**
             * isNew is the only field with a setter, so it can be changed after the reply is read.
             */
            private boolean isNew;

            public String getId() { return id; }

            public String getStart_time() { return start_time; }

            public String getCoupon_money() { return coupon_money; }

            public String getPay_money() { return pay_money; }

            public String getName() { return name; }

            public String getCoupon_words() { return coupon_words; }

            public String getTime() { return time; }

            public String getRemain_number() { return remain_number; }

            public int getStatus() { return status; }

            public String getIs_vip() { return is_vip; }

            public boolean isNew() { return isNew; }

            public void setNew(boolean isNew) { this.isNew = isNew; }
        }
    }
}

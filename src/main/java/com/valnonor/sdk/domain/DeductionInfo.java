package com.valnonor.sdk.domain;

/**
 * A claimed coupon offered at payment; av "1" means usable for the price.
 */
public class DeductionInfo {
    private String id;
    private String name;
    private String coupon_money;
    private String pay_money;
    private String av;

    public String getId() { return id; }

    public String getName() { return name; }

    public String getCoupon_money() { return coupon_money; }

    public String getPay_money() { return pay_money; }

    public String getAv() { return av; }
}

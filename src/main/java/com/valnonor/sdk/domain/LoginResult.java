/*
 * Login reply read by LoginDialog: on code 1 the rest is copied into the session UserInfo, and
 * discount and discount2 later reach each OrderInfo through showPay.
 */
package com.valnonor.sdk.domain;

/**
 * Login reply; RealNameType 0 not verified, 1 adult, 2 minor.
 */
public class LoginResult {
    /**
     * LoginDialog treats any value other than 1 as a refusal.
     */
    private int code;
    private String msg;
    private String username;
    private String sign;
    private String trumpetusername;
    private int RealNameType;
    private double discount;
    private double discount2;

    public int getCode() { return code; }

    public String getMsg() { return msg; }

    public String getUsername() { return username; }

    public String getSign() { return sign; }

    public String getTrumpetusername() { return trumpetusername; }

    public int getRealNameType() { return RealNameType; }

    public double getDiscount() { return discount; }

    public double getDiscount2() { return discount2; }
}

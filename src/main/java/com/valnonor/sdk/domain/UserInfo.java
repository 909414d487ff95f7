package com.valnonor.sdk.domain;

/**
 * The signed-in user of the session (ValnonorSDKAppService.userinfo).
 */
public class UserInfo {
    public String username;
    public String sign;
    public String trumpetusername;
    public double discount;
    public double discount2;
    public int realNameType;
}

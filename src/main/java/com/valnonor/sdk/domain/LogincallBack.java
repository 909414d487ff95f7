/*
 * What loginSuccess receives; RealNameType holds LoginResult's int as a double.
 */
package com.valnonor.sdk.domain;

public class LogincallBack {
    public String username;
    public String sign;
    public double RealNameType;
}

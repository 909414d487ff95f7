/*
 * Login failure for OnLoginListener; code is -1 when the request failed.
 */
package com.valnonor.sdk.domain;

public class LoginErrorMsg {
    public int code;
    public String msg;
}

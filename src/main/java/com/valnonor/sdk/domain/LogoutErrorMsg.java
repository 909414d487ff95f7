/*
 * Message passed to OnLogoutListener.logoutError.
 */
package com.valnonor.sdk.domain;

public class LogoutErrorMsg {
    public String msg;
}

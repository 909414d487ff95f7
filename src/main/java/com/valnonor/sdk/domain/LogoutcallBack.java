/*
 * Success token for logoutSuccess; it has no fields.
 */
package com.valnonor.sdk.domain;

public class LogoutcallBack {
}

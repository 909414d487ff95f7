/*
 * Failure data for paymentError: code, message and amount.
 */
package com.valnonor.sdk.domain;

public class PaymentErrorMsg {
    public int code;
    public String msg;
    public double money;
}

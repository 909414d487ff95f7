/*
 * Success data for paymentSuccess: the amount and a message.
 */
package com.valnonor.sdk.domain;

public class PaymentCallbackInfo {
    public double money;
    public String msg;
}

// Stand-in for the Reyun ad-tracking SDK: payment events are only logged.
package com.reyun.tracking.sdk;

import android.util.Log;

public class Tracking {
    public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        Log.i("Tracking", "setPayment " + transactionId + " " + paymentType + " " + currencyAmount + " " + currencyType);
    }
}

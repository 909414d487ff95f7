// Stand-in for the aggregator SDK's Payment entry: gives the order the aggregator's own order id
// and hands it to the channel's IPayAdapter.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import java.util.concurrent.atomic.AtomicInteger;

public class Payment {
    private static final Payment instance = new Payment();
    private final AtomicInteger sequence = new AtomicInteger();

    public static Payment getInstance() { return instance; }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        String orderId = "Q" + System.currentTimeMillis() + String.format("%04d", sequence.incrementAndGet() % 10000);
        QuickSdkApplication.getAdapterFactory().adtPay().pay(activity, orderId, "", orderInfo, roleInfo);
    }
}

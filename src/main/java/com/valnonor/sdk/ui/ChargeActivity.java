/*
 * Hosts PayView for the order in extra "order". The listener is set by ValnonorSDKManager.showPay
 * and read by PayView; the wx H5 page answers here through request 200.
 */
package com.valnonor.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valnonor.sdk.domain.OrderInfo;
import com.valnonor.sdk.domain.OnPaymentListener;
import com.valnonor.sdk.domain.PaymentCallbackInfo;
import com.valnonor.sdk.domain.PaymentErrorMsg;
import com.valnonor.sdk.view.PayView;

public class ChargeActivity extends Activity {

    public static OnPaymentListener paymentListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new PayView(this).getRootView());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 200) {
            return;
        }
        if (resultCode == RESULT_OK) {
            PaymentCallbackInfo pci = new PaymentCallbackInfo();
            pci.money = price();
            pci.msg = "支付成功";
            paymentListener.paymentSuccess(pci);
            finish();
        } else {
            fail();
        }
    }

    // The system back key leaves the pay screen like its own back arrow: a failed payment.
    @Override
    public void onBackPressed() {
        fail();
    }

    private void fail() {
        PaymentErrorMsg msg = new PaymentErrorMsg();
        msg.msg = "支付失败";
        msg.money = price();
        paymentListener.paymentError(msg);
        finish();
    }

    private double price() {
        return ((OrderInfo) getIntent().getSerializableExtra("order")).getPrice();
    }
}

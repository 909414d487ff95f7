/*
 * Runs a payment through the channel SDK and reports the outcome to the framework's pay notifier.
 * pay checks the order, stores the order ID and order info on the singleton, checks the role info,
 * then opens the channel payment screen, whose listener calls paySuccessed or payFailed. The
 * report methods and order helpers read the stored fields, so they reflect whichever order pay
 * stored last. Each report is skipped when no pay notifier is registered.
 */
package com.quicksdk.apiadapter.bakushouyou;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;
import com.valnonor.sdk.ValnonorSDKManager;
import com.valnonor.sdk.domain.OnPaymentListener;
import com.valnonor.sdk.domain.PaymentCallbackInfo;
import com.valnonor.sdk.domain.PaymentErrorMsg;

public class PayAdapter implements IPayAdapter {

    /**
     * Framework order ID from the last pay call; together with orderInfo it is read by the result
     * callbacks after pay returns.
     */
    private String orderID;
    private OrderInfo orderInfo;

    private String tag = ActivityAdapter.tag;


    @Override
    public void pay(Activity activity, String orderID, String channelOrderID, final OrderInfo orderInfo, GameRoleInfo gameRoleInfo) { //pay 支付
        Log.d(tag, "pay");

        if(orderInfo==null){

            // Returns before the fields are overwritten, so the string overload of payFailed is
            // used, as it checks orderInfo for null.
            Log.e(this.tag, "pay orderInfo is null error, return");
            payFailed("没有订单信息");
            return;
        }
        this.orderID = orderID;
        this.orderInfo = orderInfo;

        // Checked before the payment UI is launched, so a refused role reports payFailed alone.
        try {
            CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);
        }catch(Exception e){
            ExCollector.reportError(e, ExNode.PAY);
            // The Throwable overload logs the stack trace and sends the exception message as the
            // failure message.
            this.payFailed(e);
            return;
        }

        // Assumes gameRoleInfo is non-null; a null value throws here.
        ValnonorSDKManager.getInstance(activity).showPay(activity,gameRoleInfo.getGameRoleID(),
                String.valueOf(orderInfo.getAmount()),
                gameRoleInfo.getServerID(), orderInfo.getGoodsName(), orderInfo.getGoodsDesc(),
                orderID, new OnPaymentListener() {
			@Override
			public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo) {//支付回调
				paySuccessed();
			}

			@Override
			public void paymentError(PaymentErrorMsg paymentErrorMsg) {
				payFailed("支付失败，msg: " + paymentErrorMsg.msg);//错误提示
			}
		});

    }




    @Override
    public void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {

    }


    @Override
    public String getPayParams() {
        return null;
    }

    /**
     * Prefixes the count only when it is not 1: a count of 3 for goods named Gem gives "3Gem", and
     * a count of 1 gives "Gem".
     */
    public String getGoodsDes() {

        String des = "";
        int count = orderInfo.getCount();
        if (count != 1) {
            des += count;
        }

        des += orderInfo.getGoodsName();
        return des;
    }

    public String getOrderId() {
        // Falls back to the game's own order ID when the stored framework order ID is null or
        // empty.
        if(TextUtils.isEmpty(orderID))
            return orderInfo.getCpOrderID();
        else
            return orderID;
    }

    /**
     * Joins a fixed callback base with the configured channel type and product code, separated by
     * a slash.
     */
    public String getCallbackURL() {
        StringBuilder url = new StringBuilder();
        url.append("http://callback.sdk.quicksdk.net/callback/")
                .append(AppConfig.getInstance().getChannelType())
                .append("/")
                .append(AppConfig.getInstance().getProductCode());
        return url.toString();
    }


    public void paySuccessed() {

        Log.d(tag, "pay success");
        if (QuickSDK.getInstance().getPayNotifier() != null) {

            // Reports both IDs, the framework order ID from pay and the game's order ID, along
            // with the order's extra parameters.
            QuickSDK.getInstance().getPayNotifier().onSuccess(orderID, orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
        }
    }

    public void payFailed(Throwable t) {
        Log.e(tag, "pay failed");
        SdkAdapter.printThrowableInfo(t);
        if (QuickSDK.getInstance().getPayNotifier() != null) {

            QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), t.getMessage(), "");
        }
    }

    public void payFailed(String msg) {
        Log.e(tag, "pay failed: " + msg);

        if (QuickSDK.getInstance().getPayNotifier() != null) {

            String cpOrderID = orderInfo == null ? "" : orderInfo.getCpOrderID();
            QuickSDK.getInstance().getPayNotifier().onFailed(cpOrderID, msg == null ? "" : msg, "");
        }

    }

    public void payCanceled() {

        Log.d(tag, "pay canceled");
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier().onCancel(orderInfo.getCpOrderID());
        }
    }


    /**
     * 以下为单例实现
     */
    private static class AdapterHolder {
        private static PayAdapter adapter = new PayAdapter();
    }

    public static PayAdapter getInstance() {
        return AdapterHolder.adapter;
    }

}

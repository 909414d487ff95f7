/*
 * Entry point of the channel SDK for the adapters: login, float button, pay, role report, logout
 * (recycle), the exit slide and the service restart. One instance; it keeps the latest activity.
 */
package com.valnonor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import com.valnonor.sdk.dialog.LoginDialog;
import com.valnonor.sdk.dialog.SlideDialog;
import com.valnonor.sdk.domain.DeviceMsg;
import com.valnonor.sdk.domain.OnLoginListener;
import com.valnonor.sdk.domain.OnLogoutListener;
import com.valnonor.sdk.domain.OnPaymentListener;
import com.valnonor.sdk.domain.OrderInfo;
import com.valnonor.sdk.domain.Result;
import com.valnonor.sdk.domain.RoleInfo;
import com.valnonor.sdk.domain.SlideResult;
import com.valnonor.sdk.floatwindow.FloatViewImpl;
import com.valnonor.sdk.ui.ChargeActivity;
import com.valnonor.sdk.util.GetDataImpl;
import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.ValnonorCallback;

/**
 * Every id and device value it reads lands in static fields of ValnonorSDKAppService, so any code
 * reading that service sees what this class set up.
 */
public class ValnonorSDKManager {

    /**
     * Created by the first getInstance call and kept for the life of the process; later calls only
     * update activity.
     */
    private static ValnonorSDKManager instance;
    /**
     * Prefers the application context so the singleton does not pin an activity, falling back to
     * the given context when getApplicationContext returns null.
     */
    private final Context appContext;
    /**
     * Last activity passed to getInstance or any show or set method; showdialog reads it only when
     * the reply arrives, so it may be stale by then.
     */
    private Activity activity;

    /**
     * Runs once per process, so the meta-data ids and the device id are read once and later
     * manifest changes need a restart.
     */
    private ValnonorSDKManager(Context context) {
        appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        Bundle meta = null;
        try {
            meta = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // With the lookup failed, meta stays null and every id below becomes the empty string.
            Logger.msg("meta-data not found: " + e.getMessage());
        }
        ValnonorSDKAppService.gameid = metaValue(meta, "valnonor_gameid");
        ValnonorSDKAppService.appid = metaValue(meta, "valnonor_appid");
        ValnonorSDKAppService.agentid = metaValue(meta, "valnonor_agentid");
        ValnonorSDKAppService.dm = new DeviceMsg();
        ValnonorSDKAppService.dm.imeil = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // A numeric android:value arrives as an Integer, so the value is turned into text.
    private static String metaValue(Bundle meta, String key) {
        // Example: android:value="123" yields Integer 123, giving "123"; a missing key or a null
        // bundle gives "".
        Object value = meta == null ? null : meta.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Synchronized, so two threads cannot both build an instance; the first caller's context
     * decides appContext, while an Activity passed on any call replaces activity.
     */
    public static synchronized ValnonorSDKManager getInstance(Context context) {
        if (instance == null) {
            instance = new ValnonorSDKManager(context);
        }
        // A non-activity context, such as the Application, leaves the previous activity in place.
        if (context instanceof Activity) {
            instance.activity = (Activity) context;
        }
        return instance;
    }

    /**
     * The dialog reports to the listener and, on success, fills ValnonorSDKAppService.userinfo,
     * which showPay needs.
     */
    public void showLogin(Activity activity, boolean isAuto, OnLoginListener listener) {
        this.activity = activity;
        new LoginDialog(activity, listener).show();
    }

    public void showFloatView(Activity activity, OnLogoutListener listener) {
        this.activity = activity;
        FloatViewImpl.show(activity, listener);
    }

    /**
     * Needs a finished login, since userinfo is read below; money must parse as a double, e.g.
     * "6.00" gives 6.0, else parseDouble throws before anything starts.
     */
    public void showPay(Activity activity, String roleId, String money, String serverId, String goodsName, String goodsDesc, String orderID, OnPaymentListener listener) {
        this.activity = activity;
        // Static field, so a later showPay replaces the listener for any charge screen already
        // open.
        ChargeActivity.paymentListener = listener;
        double price = Double.parseDouble(money);
        OrderInfo order = new OrderInfo();
        order.setRoleId(roleId);
        order.setServerId(serverId);
        order.setName(goodsName);
        order.setDesc(goodsDesc);
        order.setCpOrderId(orderID);
        order.setPrice(price);
        // The wx/zfb rate and the bonus rate come from the login reply.
        order.setDiscount(ValnonorSDKAppService.userinfo.discount);
        order.setDiscount2(ValnonorSDKAppService.userinfo.discount2);
        Intent intent = new Intent(activity, ChargeActivity.class);
        intent.putExtra("order", order);
        activity.startActivity(intent);
    }

    /**
     * The session role is replaced before the request, so it holds the new role even when setRole
     * fails; a null callback gets the logging one below.
     */
    public void setRoleDate(Activity activity, String roleId, String roleName, String roleLevel, String serverId, String serverName, ValnonorCallback<Result> callback) {
        this.activity = activity;
        ValnonorSDKAppService.roleInfo = new RoleInfo(roleId, roleName, roleLevel, serverId, serverName);
        GetDataImpl.getInstance(activity).setRole(ValnonorSDKAppService.roleInfo, callback != null ? callback : new ValnonorCallback<Result>() {
            @Override
            public void onSuccess(Result response) {
                Logger.msg("setRole: " + response.getCode() + " " + response.getMsg());
            }

            @Override
            public void onFail(Exception e) {
                Logger.msg("setRole failed: " + e.getMessage());
            }
        });
    }

    /**
     * Removes only the float view; the session fields in ValnonorSDKAppService stay as they are.
     */
    public void recycle() {
        FloatViewImpl.recycle();
    }

    public void showdialog() {
        // The request uses appContext, while the dialog below needs an activity.
        GetDataImpl.getInstance(appContext).getSlide(new ValnonorCallback<SlideResult>() {
            @Override
            public void onSuccess(SlideResult response) {
                // The reply may come after the activity is gone; a dialog cannot show then.
                if (response.getC() != null && activity != null && !activity.isDestroyed()) {
                    new SlideDialog(activity, response.getC()).show();
                } else {
                    Logger.msg("showdialog: no slide shown");
                }
            }

            @Override
            public void onFail(Exception e) {
                Logger.msg("getSlide failed: " + e.getMessage());
            }
        });
    }

    /**
     * The service's onStartCommand logs the current user and returns START_NOT_STICKY, so it is
     * not recreated if the system kills it.
     */
    public void ReStartServer() {
        appContext.startService(new Intent(appContext, ValnonorSDKAppService.class));
    }
}

// Stand-in for the aggregator SDK's Sdk entry: init, exit and the activity lifecycle, handed to
// the channel's ISdkAdapter and IActivityAdapter.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.utility.AppConfig;

public class Sdk {
    private static final Sdk instance = new Sdk();

    public static Sdk getInstance() { return instance; }

    private static IActivityAdapter activity() { return QuickSdkApplication.getAdapterFactory().adtActivity(); }

    /** productKey is the aggregator's server secret; only the product code is checked here. */
    public void init(Activity activity, String productCode, String productKey) {
        String configured = AppConfig.getInstance().getProductCode();
        if (configured != null && !configured.equals(productCode))
            android.util.Log.w("QuickSDK", "productCode " + productCode + " 与配置 " + configured + " 不一致");
        QuickSdkApplication.getAdapterFactory().adtSdk().init(activity);
    }

    public void exit(Activity activity) { QuickSdkApplication.getAdapterFactory().adtSdk().exit(activity); }

    public void onCreate(Activity activity) { activity().onCreate(activity); }

    public void onStart(Activity activity) { activity().onStart(activity); }

    public void onResume(Activity activity) { activity().onResume(activity); }

    public void onPause(Activity activity) { activity().onPause(activity); }

    public void onStop(Activity activity) { activity().onStop(activity); }

    public void onRestart(Activity activity) { activity().onRestart(activity); }

    public void onDestroy(Activity activity) { activity().onDestroy(activity); }

    public void onNewIntent(Intent intent) { activity().onNewIntent(intent); }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        activity().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        activity().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

/*
 * Application class that logs its creation and then runs QuickSDK's own application setup.
 */
package com.quadelio.bt2.quick;

import android.util.Log;

import com.quicksdk.QuickSdkApplication;

public class GameApplication extends QuickSdkApplication {

    @Override
    public void onCreate() {
        Log.e("QuickApplication", "onCreate");
        super.onCreate();
    }
}

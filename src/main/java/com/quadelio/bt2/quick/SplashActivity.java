/*
 * Launch splash built on QuickSDK's splash activity with a white background; when it ends it opens
 * Splash2Activity and finishes.
 */
package com.quadelio.bt2.quick;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity {
    //展示结束后执行
    @Override
    public void onSplashStop() {
        Log.e("Quick", "Splash");
        Intent intent = new Intent(this, Splash2Activity.class);
        startActivity(intent);
        // Finishing keeps Back from returning here.
        finish();
    }

    //设置启动页背景颜色
    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}

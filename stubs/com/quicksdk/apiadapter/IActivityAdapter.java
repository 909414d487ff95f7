// Stand-in for the aggregator SDK's channel contract for application and activity events.
package com.quicksdk.apiadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

public interface IActivityAdapter {
    void onApplicationInit(Context context);
    void onCreate(Activity activity);
    void onStart(Activity activity);
    void onResume(Activity activity);
    void onPause(Activity activity);
    void onStop(Activity activity);
    void onRestart(Activity activity);
    void onDestroy(Activity activity);
    void onNewIntent(Intent intent);
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    void startActivity(Intent intent);
    void startActivityForResult(Intent intent, int requestCode);
    void onWindowFocusChanged(boolean hasFocus);
    void onConfigurationChanged(Configuration newConfig);
    Resources getResources();
    ClassLoader getClassLoader();
}

/*
 * Forwards the host game's Android lifecycle events to the channel SDK and keeps the application
 * context for resource lookups. onApplicationInit must run first: it stores the context used by
 * getResId and builds the log tag that the other adapters copy. On every resume the channel
 * floating window is shown, and its logout results go to UserAdapter. Restart and destroy call the
 * channel manager's restart and recycle. Most other callbacks only log or do nothing, and a single
 * shared instance is reached through getInstance.
 */
package com.quicksdk.apiadapter.bakushouyou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.utility.AppConfig;
import com.valnonor.sdk.ValnonorSDKManager;
import com.valnonor.sdk.domain.LogoutErrorMsg;
import com.valnonor.sdk.domain.LogoutcallBack;
import com.valnonor.sdk.domain.OnLogoutListener;

public class ActivityAdapter implements IActivityAdapter {

	/**
     * 本类的Tag，用于日志输出
     */
    public static String tag = "";
    private static Context mContext;
    /**
     * Looks the name up in the stored context's package, so it needs onApplicationInit to have run
     * and onDestroy not to have run since; Resources.getIdentifier gives 0 when nothing matches.
     */
    public static int getResId(String name, String resType) {
        return mContext.getResources().getIdentifier(name, resType,mContext.getPackageName());
    }

    @Override
    public void onApplicationInit(Context context) {
    	mContext = context;
        tag = "channel." + AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
        Log.i(tag, "onApplicationInit");

    }


    @Override
    public void onCreate(Activity activity) {
        Log.i(tag, "onCreate");
    }

    @Override
    public void onStart(Activity activity) {
        Log.i(tag, "onStart");
    }

    @Override
    public void onResume(Activity activity) {
        Log.i(tag, "onResume");
        
        //显示渠道悬浮窗，并监听其中的注销结果
		ValnonorSDKManager.getInstance(activity).showFloatView(activity, new OnLogoutListener() {
			@Override
			public void logoutSuccess(LogoutcallBack logoutcallBack) {
				UserAdapter.getInstance().logoutSuccessed();
			}
			
			@Override
			public void logoutError(LogoutErrorMsg logoutErrorMsg) {
				// A logout error is reported through the logout-failed path, with the channel
				// message appended.
				UserAdapter.getInstance().logoutFailed("注销登录失败,msg:" + logoutErrorMsg.msg);
			}
		});

    }

    @Override
    public void onPause(Activity activity) {
        Log.i(tag, "onPause");
    }

    @Override
    public void onStop(Activity activity) {
        Log.i(tag, "onStop");
    }
    
    @Override
    public void onRestart(Activity activity) {
    	Log.i(tag, "onRestart");
    	ValnonorSDKManager.getInstance(activity).ReStartServer();
    }

    @Override
    public void onDestroy(Activity activity) {
    	// Releases the channel manager first; clearing mContext afterwards means getResId needs a
    	// new onApplicationInit before it is used again.
    	ValnonorSDKManager.getInstance(activity).recycle();

        Log.i(tag, "onDestroy");
        mContext = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.i(tag, "onNewIntent");

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityResult(Activity activity, int reqCode, int resultCode, Intent data) {
        Log.i(tag, "onActivityResult");

    }

    @Override
    public void startActivity(Intent intent) {

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public Resources getResources() {
        return null;
    }

    @Override
    public ClassLoader getClassLoader() {
        return null;
    }


    /****************以下部分为单例实现**************/
    private static class AdapterHolder
    {
        /**
         * Created when getInstance first touches the holder class; JVM class initialization makes
         * this happen once, even across threads.
         */
        private static ActivityAdapter adapter = new ActivityAdapter(); 
    }

    public static ActivityAdapter getInstance()
    {
        return AdapterHolder.adapter;
    }

}

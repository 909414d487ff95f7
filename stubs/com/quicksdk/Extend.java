// Stand-in for the aggregator SDK's Extend entry: extra functions go to the channel's
// IExtendAdapter; plugin calls are recorded (the aggregator's plugins are not part of this app).
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

public class Extend {
    private static final Extend instance = new Extend();
    private volatile int lastPluginId = -1;
    private volatile Object[] lastPluginArgs;

    public static Extend getInstance() { return instance; }

    public void callPlugin(Activity activity, int pluginId, Object... args) {
        lastPluginArgs = args;
        lastPluginId = pluginId;
        Log.d("QuickSDK", "callPlugin " + pluginId + " " + java.util.Arrays.toString(args));
    }

    /** Id of the last callPlugin call, -1 before any. */
    public int getLastPluginId() { return lastPluginId; }

    public Object[] getLastPluginArgs() { return lastPluginArgs; }

    public boolean isFunctionSupported(int funcCode) {
        return QuickSdkApplication.getAdapterFactory().adtExtend().isFunctionSupported(funcCode);
    }

    public void callFunctionWithParams(Activity activity, int funcCode, Object... params) {
        QuickSdkApplication.getAdapterFactory().adtExtend().callFunctionWithParams(activity, funcCode, params);
    }

    public void callFunctionWithParamsCallBack(Activity activity, int funcCode, BaseCallBack callBack, Object... params) {
        QuickSdkApplication.getAdapterFactory().adtExtend().callFunctionWithParamsCallBack(activity, funcCode, callBack, params);
    }
}

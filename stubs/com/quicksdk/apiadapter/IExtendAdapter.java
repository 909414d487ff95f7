// Stand-in for the aggregator SDK's channel contract for extra functions (by function code).
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.BaseCallBack;

public interface IExtendAdapter {
    String callFunction(Activity activity, int funcCode);
    boolean isFunctionSupported(int funcCode);
    void callFunctionWithParams(Activity activity, int funcCode, Object... params);
    void callFunctionWithParamsCallBack(Activity activity, int funcCode, BaseCallBack callBack, Object... params);
}

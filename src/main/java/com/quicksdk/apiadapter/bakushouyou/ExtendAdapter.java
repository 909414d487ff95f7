/*
 * Answers the extension call for real-name verification, code 105, which is the only code it
 * reports as supported. Age and adult status come in through the setters and are kept on the
 * singleton. getVerifiedInfo turns them, together with the current user's ID, into a JSON result
 * for the caller's callback, then writes them back onto the user info and hands that to a plugin
 * call. Other codes are ignored.
 */
package com.quicksdk.apiadapter.bakushouyou;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.QuickSdkSplashActivity;
import com.quicksdk.apiadapter.IExtendAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendAdapter implements IExtendAdapter {



    /**
     * 本类的Tag，用于日志输出
     */
    private String tag = ActivityAdapter.tag;

    QuickSdkSplashActivity quickSplashActivity = null;

    /**
     * Stays false, and ageChannel stays 0, until the setters are called; both feed
     * getVerifiedInfo.
     */
    private boolean adultChannel;

    public void setAdultChannel(boolean adultChannel) {
        this.adultChannel = adultChannel;
        Log.d(tag, "adultChannel=======" + adultChannel);
    }

    private int ageChannel;

    public void setAgeChannel(int ageChannel) {
        this.ageChannel = ageChannel;
        Log.d(tag, "ageChannel=======" + ageChannel);
    }

    @Override
    public String callFunction(Activity activity, int funcCode) {
        Log.d(tag, "callFunction:" + funcCode);
        return "";
    }

    @Override
    public boolean isFunctionSupported(int funcCode) {
        boolean isSupported = false;
        switch (funcCode) {
            // 105：获取实名认证信息
            case 105:
                isSupported = true;
                break;
            default:
                isSupported = false;
                break;
        }

        return isSupported;
    }



    /**  ------------------以下实现单例-----------------*/

    public static ExtendAdapter getInstance() {
        return AdapterHolder.adapter;
    }

    private static class AdapterHolder {
        private static ExtendAdapter adapter = new ExtendAdapter();

    }

    @Override
    public void callFunctionWithParams(Activity activity, int funcCode, Object... params) {

        // Params are ignored and no callback is passed, so only the user info update and the
        // plugin call take effect.
        if (105 == funcCode) {
            getVerifiedInfo(activity,null);
        }
    }

    @Override
    public void callFunctionWithParamsCallBack(Activity activity, int funcCode,final BaseCallBack callBack, Object... params) {
        if (105 == funcCode) {
            getVerifiedInfo(activity,callBack);
        }
    }


    private void getVerifiedInfo(final Activity activity, final BaseCallBack callBack){

        JSONObject jsonObject = new JSONObject();
        boolean resumeGame = true;
        //是否为实名认证用户
        boolean realName = adultChannel;
        //用户实名年龄
        int age = ageChannel;
        String other = "";

        // With no user info it returns before building anything, so the callback is never invoked.
        if(UserAdapter.getInstance().getUserInfo(activity)==null){
            return;
        }
        try {
            jsonObject.put("uid", UserAdapter.getInstance().getUserInfo(activity).getUID());

            jsonObject.put("age",age);
            jsonObject.put("realName",realName);
            jsonObject.put("resumeGame",resumeGame);
            jsonObject.put("other",other);

        } catch (JSONException e) {
        }
        // If a put fails, the exception is dropped and the partly filled object is still logged
        // and delivered.
        Log.d(tag, jsonObject.toString());
        //把实名信息回调给调用方
        if(callBack !=null){
            callBack.onSuccess(jsonObject);
        }

        UserAdapter.getInstance().getUserInfo(activity).setRealName(realName?"1":"0");
        // Age is reduced to two values: an ageChannel of 20 stores "18", and an ageChannel of 16
        // stores "0".
        if (age>=18){
            UserAdapter.getInstance().getUserInfo(activity).setAge("18");
        }else{
            UserAdapter.getInstance().getUserInfo(activity).setAge("0");
        }

        Extend.getInstance().callPlugin(activity,10086,UserAdapter.getInstance().getUserInfo(activity));
    }
}

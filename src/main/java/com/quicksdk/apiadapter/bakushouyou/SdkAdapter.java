/*
 * Handles channel init and exit and reports each outcome to the framework's init or exit notifier,
 * skipping the report when none is registered. init makes no channel call and reports success at
 * once. exit shows the channel's exit dialog and reports success once that call returns.
 * isShowExitDialog always returns false, since nothing here changes channelHasExitDialog.
 * printThrowableInfo is shared with PayAdapter for logging failures.
 */
package com.quicksdk.apiadapter.bakushouyou;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.valnonor.sdk.ValnonorSDKManager;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SdkAdapter implements ISdkAdapter {
    /**
     * Static copy of ActivityAdapter.tag made when this class is initialized; it stays empty if
     * that happens before onApplicationInit.
     */
    private static String tag = ActivityAdapter.tag;

    /**
     * 渠道sdk是否自带退出框
     * */
    private boolean channelHasExitDialog = false;

    @Override
    public void init(Activity activity) {
        Log.d(tag, "init");

        try {

            // The catch only sees exceptions thrown by initSuccessed, including any from the
            // notifier's onSuccess.
            initSuccessed();

        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.INIT);
            initFailed(e);
        }
    }

    /**
     * 退出游戏
     *
     * @param activity 游戏主窗体
     */

    @Override
    public void exit(final Activity activity) {

        Log.d(tag, "exit");
        try {


            ValnonorSDKManager.getInstance(activity).showdialog();
            // Reported as soon as showdialog returns; if that call throws, exit is reported as
            // failed instead.
            exitSuccessed();

        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.EXIT);
            exitFailed(e);
        }
    }

    /**
     * 判断当前渠道包是否需要显示游戏的退出框
     */
    @Override
    public boolean isShowExitDialog() {
        return channelHasExitDialog;
    }

    @Override
    public String getSdkSubVersion() {
        return "1";
    }

    @Override
    public String getChannelSdkVersion() {
        return "3.0";
    }

    @Override
    public void checkUpdate(Activity activity) {
    }

    public void initSuccessed() {
        Log.d(tag, "init successed");

        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier().onSuccess();
        }

    }

    public void initFailed(Throwable t) {
        Log.e(tag, "init failed");
        printThrowableInfo(t);

        if (QuickSDK.getInstance().getInitNotifier() != null) {

            // The second argument is always empty; a null exception message is passed through
            // unchanged here, unlike the String overload, which maps null to an empty string.
            QuickSDK.getInstance().getInitNotifier().onFailed(t.getMessage(), "");
        }
    }

    public void initFailed(String msg) {
        Log.e(tag, "init failed:" + msg);
        if (QuickSDK.getInstance().getInitNotifier() != null) {

            QuickSDK.getInstance().getInitNotifier().onFailed(msg == null ? "" : msg, "");
        }
    }

    public void exitSuccessed() {
        Log.d(tag, "exit successed");
        if (QuickSDK.getInstance().getExitNotifier() != null) {

            QuickSDK.getInstance().getExitNotifier().onSuccess();
        }
    }

    public void exitFailed(Throwable t) {
        Log.e(tag, "exit failed");
        printThrowableInfo(t);

        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onFailed(t.getMessage(), "");
        }
    }

    public void exitFailed(String msg) {
        Log.e(tag, "exit failed :" + msg);

        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onFailed(msg == null ? "" : msg, "");
        }

    }

    /**
     * Renders the full stack trace into a string and logs it between begin and end markers; t must
     * not be null.
     */
    public static void printThrowableInfo(Throwable t) {
        Log.e(tag, "====printThrowableInfo begin====");
        StringWriter writer = new StringWriter();
        PrintWriter pWriter = new PrintWriter(writer);
        t.printStackTrace(pWriter);
        String stackTrace = writer.toString();
        Log.e(tag, stackTrace);
        Log.e(tag, "====printThrowableInfo end====");
    }

    /**
     * 以下为单例实现
     */
    private static class AdapterHolder {
        private static SdkAdapter adapter = new SdkAdapter();
    }

    public static SdkAdapter getInstance() {
        return AdapterHolder.adapter;
    }

}

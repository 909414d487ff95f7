/*
 * The float button, laid over the activity's decor view at the top start corner while a user is
 * logged in. A tap opens the float window; logout ends the session and tells the kept listener.
 */
package com.valnonor.sdk.floatwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.domain.LogoutcallBack;
import com.valnonor.sdk.domain.OnLogoutListener;
import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.MResource;

public class FloatViewImpl {

    private static View floatView;
    private static Activity activity;
    private static OnLogoutListener logoutListener;
    private static ValnonorWindowImpl window;

    public static void show(final Activity act, OnLogoutListener listener) {
        logoutListener = listener;
        if (ValnonorSDKAppService.userinfo == null || (floatView != null && activity == act)) {
            return;
        }
        hide();
        activity = act;
        floatView = LayoutInflater.from(act).inflate(MResource.getIdByName(act, "layout", "valnonor_float_view"), null);
        floatView.findViewById(MResource.getIdByName(act, "id", "iv_float")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window = new ValnonorWindowImpl(act);
                window.showWindow();
            }
        });
        ((ViewGroup) act.getWindow().getDecorView()).addView(floatView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.TOP));
        Logger.msg("float view shown");
    }

    public static void hide() {
        if (floatView != null && floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        floatView = null;
        activity = null;
    }

    public static boolean isShowing() {
        return floatView != null;
    }

    /**
     * Ends the session from the SDK side (logout): the float window page that asks closes the
     * window itself, so only the button goes here.
     */
    public static void logout() {
        window = null;
        endSession();
        if (logoutListener != null) {
            logoutListener.logoutSuccess(new LogoutcallBack());
        }
    }

    /**
     * Ends the session from the game side (logout, destroy): also closes an open float window;
     * one the user already closed throws on a second close, which is ignored.
     */
    public static void recycle() {
        if (window != null) {
            try {
                window.closeWindow();
            } catch (RuntimeException e) {
                Logger.msg("float window already closed");
            }
            window = null;
        }
        endSession();
    }

    private static void endSession() {
        hide();
        ValnonorSDKAppService.userinfo = null;
        ValnonorSDKAppService.roleInfo = null;
    }
}

/*
 * Shows ValnonorWindow as an overlay added through the WindowManager, anchored at the top end, and
 * removes it when the user taps outside its content frame. showWindow with no argument opens the
 * main page; code 1 opens the coupon page.
 */
package com.valnonor.sdk.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

public class ValnonorWindowImpl {

    private Context mContext;
    private WindowManager mWindowManager;
    private ValnonorWindow valnonorWindow;

    public ValnonorWindowImpl(Context context) {
        this.mContext = context;

        init();
    }

    public void showWindow() {
        showWindow(0);
    }

    private void init() {
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

    }

    public void showWindow(int eventCode) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);//1003
        params.format = PixelFormat.RGBA_8888;
        // Not touch-modal, so touches outside the overlay's bounds pass to the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.END | Gravity.TOP;
        valnonorWindow = new ValnonorWindow(mContext,eventCode, new ValnonorWindow.ClickEmpty() {
            @Override
            public void onClick() {
                closeWindow();
            }
        });
        mWindowManager.addView(valnonorWindow.getRootView(), params);
    }

    public void closeWindow() {
        mWindowManager.removeView(valnonorWindow.getRootView());
        // Both references are cleared, so showing again needs a new ValnonorWindowImpl, as
        // CouponDialog creates one per tap.
        mWindowManager = null;
        valnonorWindow = null;

    }
}

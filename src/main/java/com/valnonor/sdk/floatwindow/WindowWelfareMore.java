/*
 * A back arrow asks the host window to drop this page, and an image hands Util.skipToBox a Bundle
 * with action id 8.
 */
package com.valnonor.sdk.floatwindow;

import android.os.Bundle;
import android.view.View;

import com.valnonor.sdk.util.Util;

/**
 * 礼包与点券的更多界面
 */
public class WindowWelfareMore extends BaseWindow {
    private final ValnonorWindow window;

    public WindowWelfareMore(ValnonorWindow window) {
        super(window.getContext());
        this.window = window;
    }

    /**
     * Lets the caller choose whether the host's navigation bar is hidden, whereas the one-argument
     * form never calls setHideNav.
     */
    public WindowWelfareMore(ValnonorWindow window, boolean hideNav) {
        super(window.getContext());
        this.window = window;
        setHideNav(hideNav);
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_window_welfare_more";
    }

    @Override
    protected void init() {
        findViewById("iv_back").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.addWindowToStack(null);
            }
        });
        findViewById("iv").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("actionId", 8);
                Util.skipToBox(window.getContext(), bundle);
            }
        });
    }
}

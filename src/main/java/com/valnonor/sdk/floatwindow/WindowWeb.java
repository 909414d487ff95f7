/*
 * A web page inside the float window (an event's page): back returns to the previous page, and
 * the bottom navigation is hidden.
 */
package com.valnonor.sdk.floatwindow;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class WindowWeb extends BaseWindow {

    private final ValnonorWindow window;
    private WebView wv;

    public WindowWeb(ValnonorWindow window, String title, String url) {
        super(window.getContext());
        this.window = window;
        // init ran in super(), before the fields above were set, so title and url are used here.
        ((TextView) findViewById("tv_title")).setText(title);
        wv.loadUrl(url);
        setHideNav(true);
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_window_web";
    }

    @Override
    protected void init() {
        findViewById("iv_back").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.addWindowToStack(null);
            }
        });
        wv = findViewById("wv");
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.setWebViewClient(new WebViewClient());
    }
}

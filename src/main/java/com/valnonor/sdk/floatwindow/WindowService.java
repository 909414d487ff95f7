/*
 * Shows the customer-service page in an embedded WebView inside the floating window, with a back
 * arrow that is visible only while the current page differs from the start address. init looks up
 * the views, wires the back arrow, configures the WebView settings and its client, and then loads
 * the address built by getUrl. Every page start, link click and page finish compares the URL
 * against that same address to decide the arrow's visibility. getUrl reads static user name, agent
 * id and app id fields from ValnonorSDKAppService, so those must be filled before init runs.
 */
package com.valnonor.sdk.floatwindow;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.ui.WebActivity;
import com.valnonor.sdk.util.Logger;

public class WindowService extends BaseWindow {
    private final ValnonorWindow window;
    private WebView wv;
    private ImageView ivBack;

    public WindowService(ValnonorWindow window) {
        super(window.getContext());
        this.window = window;
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_window_service";
    }

    @Override
    protected void init() {
        ivBack = findViewById("iv_back");
        wv = findViewById("wv");
        // Goes back one history entry, then hides the arrow if the WebView's current URL equals
        // the start address. The page callbacks below repeat the same check once the navigation
        // actually starts and finishes.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wv.goBack();
                if (wv.getUrl().equals(getUrl())) {
                    ivBack.setVisibility(View.INVISIBLE);
                } else {
                    ivBack.setVisibility(View.VISIBLE);
                }
            }
        });
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // JavaScript and DOM storage are switched on so the service page's scripts can run in this
        // view.
        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);
        //设置自动加载图片
        settings.setLoadsImagesAutomatically(true);
        //关闭应用缓存
        settings.setAppCacheEnabled(false);
        //设置开启本地dom存储
        settings.setDomStorageEnabled(true);

        // A WebView keeps only the last client it is given, so this client replaces the one set
        // just above. Each callback repeats the start-address check, so the arrow state follows
        // redirects as well as taps.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (url.equals(getUrl())) {
                    ivBack.setVisibility(View.INVISIBLE);
                } else {
                    ivBack.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.msg("url: " + url);

                if (url.equals(getUrl())) {
                    ivBack.setVisibility(View.INVISIBLE);
                } else {
                    ivBack.setVisibility(View.VISIBLE);
                }
                // Chatbot links are not loaded in place. A WebActivity is started instead, with a
                // fixed title and a fixed chatbot address carrying its own query, so any query on
                // the clicked link is dropped.
                if (url.startsWith("https://demo5.faqrobot.cn/webchatbot/h5chat.html")) {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("title", "智能客服");
                    intent.putExtra("url", "https://demo5.faqrobot.cn/webchatbot/h5chat.html?sysNum=YOUR_SYS_NUM&sourceId=YOUR_SOURCE_ID&lang=zh_CN");
                    mContext.startActivity(intent);
                    return true;
                }
                // Any scheme other than http or https, for example tel:, goes to the system as a
                // browsable VIEW intent with component and selector cleared, so it resolves like
                // an ordinary implicit link. If no app can handle it, the exception is ignored.
                // Returning true in both outcomes stops the WebView from loading the link itself.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        //没有能打开该链接的应用，忽略
                    }
                    return true;
                }
                // Plain web links return false, so the WebView loads them here.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (url.equals(getUrl())) {
                    ivBack.setVisibility(View.INVISIBLE);
                } else {
                    ivBack.setVisibility(View.VISIBLE);
                }
            }
        });

        wv.loadUrl(getUrl());
    }


    /**
     * Rebuilt on every call, so each arrow check compares against the current values of the three
     * static fields. For example, if the user name changes after loading, the start page no longer
     * matches and the arrow stays visible.
     */
    private String getUrl() {
        return "https://api.sdk-platform.example/sdkapicoupon2/sdkservicesdk/sdk_kefu_index?username=" + ValnonorSDKAppService.userinfo.username + "&type=android" + "&cpsId=" + ValnonorSDKAppService.agentid   + "&appid=" + ValnonorSDKAppService.appid;
    }
}

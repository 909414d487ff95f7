/*
 * A web page with a title bar (extras "title" and "url"). http and https links load in place;
 * other schemes go to an outside app. Back finishes the page.
 */
package com.valnonor.sdk.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.MResource;

/**
 * Subclasses change what leaving does by overriding back(). Both the title bar's arrow and the
 * system back key reach it, and WXH5PayActivity sets its result there before finishing.
 */
public class WebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "valnonor_activity_web"));
        findViewById(MResource.getIdByName(this, "id", "iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        ((TextView) findViewById(MResource.getIdByName(this, "id", "tv_title"))).setText(getIntent().getStringExtra("title"));
        WebView wv = findViewById(MResource.getIdByName(this, "id", "wv"));
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.msg("url: " + url);
                // Returning false lets the WebView load http and https links itself. Any other
                // scheme is handed to the system as ACTION_VIEW, and returning true keeps the
                // WebView from trying it.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // With no app able to open that scheme, the page stays where it is and a toast
                    // tells the user.
                    Toast.makeText(WebActivity.this, "未安装可打开该链接的应用", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });
        // The client is set before the first load, so links followed from the first page already
        // pass through the scheme check.
        wv.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // The back key is routed through back(), so a subclass override covers it as well as the
        // arrow.
        back();
    }

    protected void back() {
        finish();
    }
}

/*
 * Rebate screen that fetches the rebate text once during init and shows it; its back button passes
 * null to addWindowToStack on the shared window.
 */
package com.valnonor.sdk.floatwindow;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valnonor.sdk.util.GetDataImpl;
import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.ValnonorCallback;

/**
 * 充值返利
 */
public class WindowRebate extends BaseWindow {

    private final ValnonorWindow window;

    @Override
    protected String getLayoutId() {
        return "valnonor_window_rebate";
    }

    public WindowRebate(ValnonorWindow window) {
        super(window.getContext());
        this.window = window;
    }

    @Override
    protected void init() {
        findViewById("iv_back").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.addWindowToStack(null);
            }
        });

        getData();
    }

    private void getData() {
        GetDataImpl.getInstance(mContext).getRebate(new ValnonorCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // The text view is looked up only when the response arrives.
                TextView textView = findViewById("tv");

                // TextUtils.isEmpty treats both null and an empty response as "no rebate" and
                // shows the placeholder text.
                if(TextUtils.isEmpty(response)) {
                    textView.setText("暂无返利");
                } else {
                    // Turns literal backslash-r and backslash-n sequences from the response into
                    // real line breaks: the text a\nb written with a literal backslash shows on
                    // two lines.
                    textView.setText(response.replace("\\r", "\r").replace("\\n", "\n"));
                }
            }

            @Override
            public void onFail(Exception e) {
                Logger.msg(e.getLocalizedMessage());
            }
        });
    }
}

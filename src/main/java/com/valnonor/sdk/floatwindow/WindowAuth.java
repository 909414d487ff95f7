/*
 * Floating-window page that shows the user's real-name authentication status, fetched once through
 * GetDataImpl.getAuth when the page is built. It hides the bottom navigation, and its back button
 * returns to the previous page.
 */
package com.valnonor.sdk.floatwindow;

import android.view.View;
import android.widget.TextView;

import com.valnonor.sdk.domain.AuthResult;
import com.valnonor.sdk.util.GetDataImpl;
import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.ValnonorCallback;

public class WindowAuth extends BaseWindow {

    private ValnonorWindow window;

    public WindowAuth(ValnonorWindow window) {
        super(window.getContext());
        this.window = window;

        setHideNav(true);
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_window_auth";
    }

    private TextView tv;
    private TextView tvName;
    private TextView tvCard;

    @Override
    protected void init() {
        findViewById("iv_back").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null makes addWindowToStack pop this page and show the one below it.
                window.addWindowToStack(null);
            }
        });

        tv = findViewById("tv");
        tvName = findViewById("tv_name");
        tvCard = findViewById("tv_card");

        getData();
    }

    private void getData() {
        GetDataImpl.getInstance(mContext).getAuth(new ValnonorCallback<AuthResult>() {
            @Override
            public void onSuccess(AuthResult response) {
                // Only a status of 1 fills the name and ID card from the response body; otherwise
                // only the status text changes. A failed request is only logged, leaving the
                // fields as laid out.
                if (response.getA() == 1){
                    tv.setText("已认证");
                    tvName.setText(response.getC().getRealname());
                    tvCard.setText(response.getC().getId_card());
                }else {
                    tv.setText("未认证");
                }
            }

            @Override
            public void onFail(Exception e) {
                Logger.msg(e.getLocalizedMessage());
            }
        });
    }
}

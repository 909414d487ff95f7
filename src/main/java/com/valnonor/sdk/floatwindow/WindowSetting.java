/*
 * Settings page of the floating window, with a back arrow and entries for password, auth,
 * nickname, user agreement and privacy policy. init registers this class as the click listener of
 * each entry, and onClick dispatches by comparing the clicked view with the stored fields. The
 * password and auth entries push WindowPassword or WindowAuth onto the host window. The two
 * document entries open FloatWebActivity with a title and an address. The nickname entry opens a
 * dialog whose submission goes to the server through modifyNickname.
 */
package com.valnonor.sdk.floatwindow;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnonor.sdk.dialog.BaseDialog;
import com.valnonor.sdk.dialog.NicknameDialog;
import com.valnonor.sdk.domain.ABCResult;
import com.valnonor.sdk.util.GetDataImpl;
import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.ValnonorCallback;

public class WindowSetting extends BaseWindow implements View.OnClickListener {
    private ValnonorWindow window;
    private ImageView ivBack;
    private TextView tvAuth, tvPassword, tvNickname, tvPolicy, tvPrivacy, tvVersion;

    public WindowSetting(ValnonorWindow window) {
        super(window.getContext());
        this.window = window;
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_window_setting";
    }

    @Override
    protected void init() {
        ivBack = findViewById("iv_back");
        ivBack.setOnClickListener(this);
        tvPassword = findViewById("tv_password");
        tvPassword.setOnClickListener(this);
        tvAuth = findViewById("tv_auth");
        tvAuth.setOnClickListener(this);
        tvNickname = findViewById("tv_nickname");
        tvNickname.setOnClickListener(this);
        tvPolicy = findViewById("tv_policy");
        tvPolicy.setOnClickListener(this);
        tvPrivacy = findViewById("tv_privacy");
        tvPrivacy.setOnClickListener(this);
        tvVersion = findViewById("tv_version");
        // The version label shows a fixed value written here, not one read from the package.
        tvVersion.setText("版本：" + "2");
    }

    @Override
    public void onClick(View v) {
        if (v == ivBack) {
            // Passing null instead of a page is the back signal that the back arrows of these
            // pages send to the host window.
            window.addWindowToStack(null);
        } else if (v == tvNickname) {
            new NicknameDialog(mContext).setSubmit(new NicknameDialog.SubmitListener() {
                @Override
                public void onClick(BaseDialog dialog, View v, String nickname) {
                    modifyNickname(dialog, nickname);
                }
            }).show();
        } else if (v == tvPassword) {
            window.addWindowToStack(new WindowPassword(window));
        } else if (v == tvAuth) {
            window.addWindowToStack(new WindowAuth(window));
        } else if (v == tvPolicy) {
            //用户协议
            Intent intent = new Intent(mContext, FloatWebActivity.class);
            intent.putExtra("title", "用户协议");
            intent.putExtra("url", "http://api.sdk-platform.example/sdkapicouponv2/Agreement/xieyi");
            mContext.startActivity(intent);
        } else if (v == tvPrivacy) {
            //隐私政策
            Intent intent = new Intent(mContext, FloatWebActivity.class);
            intent.putExtra("title", "隐私政策");
            intent.putExtra("url", "http://api.sdk-platform.example/sdkapicouponv2/Agreement/yinsi");
            mContext.startActivity(intent);
        }
    }

    /**
     * The dialog closes only when the response's A field is "1". Any other reply leaves it open
     * for another try, and the server's message from B is toasted either way. A request failure
     * only logs the error and shows a generic toast, so the dialog also stays open.
     */
    private void modifyNickname(final BaseDialog dialog, String nickname) {
        GetDataImpl.getInstance(mContext).setNickname(nickname, new ValnonorCallback<ABCResult>() {
            @Override
            public void onSuccess(ABCResult response) {
                Toast.makeText(mContext, response.getB(), Toast.LENGTH_SHORT).show();
                if ("1".equals(response.getA()))
                    dialog.dismiss();
            }

            @Override
            public void onFail(Exception e) {
                Logger.msg(e.getLocalizedMessage());
                Toast.makeText(mContext, "修改失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}

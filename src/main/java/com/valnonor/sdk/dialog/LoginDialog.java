/*
 * Login dialog: user name and password go to the platform; a success fills the session user and
 * closes the dialog, a refusal or a failed request is reported and the dialog stays for a retry.
 */
package com.valnonor.sdk.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.domain.LoginErrorMsg;
import com.valnonor.sdk.domain.LoginResult;
import com.valnonor.sdk.domain.LogincallBack;
import com.valnonor.sdk.domain.OnLoginListener;
import com.valnonor.sdk.domain.UserInfo;
import com.valnonor.sdk.util.GetDataImpl;
import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.ValnonorCallback;

public class LoginDialog extends BaseDialog {

    /**
     * Gets exactly one call per login request: loginError for a refusal or a failed request,
     * loginSuccess otherwise; empty fields never reach it.
     */
    private final OnLoginListener listener;

    public LoginDialog(Context context, OnLoginListener listener) {
        super(context);
        this.listener = listener;
        setContentView("valnonor_dialog_login");
        // Back cannot close the dialog, so only a successful login dismisses it.
        setCancelable(false);
        final EditText etUsername = findViewById("et_username");
        final EditText etPassword = findViewById("et_password");
        setClickListener("tv_login", new DialogClickListener() {
            @Override
            public void onClick(BaseDialog dialog, View view) {
                // The user name is trimmed but the password is not, so spaces count in the
                // password.
                String username = etUsername.getText().toString().trim();
                String password = etPassword.getText().toString();
                // Empty fields show a toast only: no request is sent and the listener hears
                // nothing.
                if (TextUtils.isEmpty(username)) {
                    toast("请输入账号");
                } else if (TextUtils.isEmpty(password)) {
                    toast("请输入密码");
                } else {
                    login(view, username, password);
                }
            }
        });
    }

    private void login(final View button, String username, String password) {
        // Disabled while the request runs so repeated taps send no second login; both outcomes
        // enable it again.
        button.setEnabled(false);
        GetDataImpl.getInstance(getContext()).login(username, password, new ValnonorCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult response) {
                button.setEnabled(true);
                // Any code but 1 is a refusal; e.g. code 0 with its msg gives a toast and
                // loginError(0, msg), and the dialog stays open.
                if (response.getCode() != 1) {
                    error(response.getCode(), response.getMsg());
                    return;
                }
                UserInfo user = new UserInfo();
                user.username = response.getUsername();
                user.sign = response.getSign();
                user.trumpetusername = response.getTrumpetusername();
                user.discount = response.getDiscount();
                user.discount2 = response.getDiscount2();
                user.realNameType = response.getRealNameType();
                // Set before the listener runs, so a loginSuccess handler can already call
                // showPay, which reads discount and discount2 from here.
                ValnonorSDKAppService.userinfo = user;
                dismiss();
                LogincallBack callBack = new LogincallBack();
                callBack.username = user.username;
                callBack.sign = user.sign;
                // The int from the reply is widened to double here, since LogincallBack declares
                // RealNameType as double.
                callBack.RealNameType = user.realNameType;
                listener.loginSuccess(callBack);
            }

            @Override
            public void onFail(Exception e) {
                button.setEnabled(true);
                Logger.msg("login failed: " + e.getMessage());
                // A failed request is reported with code -1 and a fixed message; the exception
                // text only goes to the log.
                error(-1, "网络异常，请稍后再试");
            }
        });
    }

    /**
     * Each refusal both shows msg to the user and passes code and msg to the listener.
     */
    private void error(int code, String msg) {
        toast(msg);
        LoginErrorMsg errorMsg = new LoginErrorMsg();
        errorMsg.code = code;
        errorMsg.msg = msg;
        listener.loginError(errorMsg);
    }

    private void toast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Change-password form with old password, new password, confirmation and SMS code fields. The
 * three eye icons switch their own field between masked and visible text. The confirm button
 * checks the input locally and, if it passes, sends all four values through setPass. A result code
 * of "1" logs the user out and calls clickEmpty. The code button requests an SMS code and, when
 * the result says it was sent, starts a 60-second countdown on the button. The constructor calls
 * setHideNav(true) once init has run.
 */
package com.valnonor.sdk.floatwindow;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnonor.sdk.domain.ABCResult;
import com.valnonor.sdk.domain.ZBCResult;
import com.valnonor.sdk.util.CountDownTimerUtils;
import com.valnonor.sdk.util.GetDataImpl;
import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.ValnonorCallback;

/**
 * 修改密码
 */
public class WindowPassword extends BaseWindow implements View.OnClickListener {
    private ValnonorWindow window;
    private ImageView ivBack, iv1, iv2, iv3;
    private EditText etOld, etNew, etNew2, etYzm;
    private TextView tvConfirm;
    private Button btnYzm;

    @Override
    protected String getLayoutId() {
        return "valnonor_window_password";
    }

    public WindowPassword(ValnonorWindow window) {
        super(window.getContext());
        this.window = window;

        setHideNav(true);
    }

    @Override
    protected void init() {
        ivBack = findViewById("iv_back");
        ivBack.setOnClickListener(this);
        etOld = findViewById("et_old");
        etNew = findViewById("et_new");
        etNew2 = findViewById("et_new2");
        etYzm = findViewById("et_yzm");
        tvConfirm = findViewById("tv_confirm");
        tvConfirm.setOnClickListener(this);
        btnYzm = findViewById("btn_yzm");
        btnYzm.setOnClickListener(this);
        iv1 = findViewById("iv_1");
        iv1.setOnClickListener(this);
        iv2 = findViewById("iv_2");
        iv2.setOnClickListener(this);
        iv3 = findViewById("iv_3");
        iv3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v == ivBack) {
            // Passing null to addWindowToStack is the back action, the same one used by the rebate
            // screen.
            window.addWindowToStack(null);
        } else if(v == iv1) {
            // An icon's selected state means its field is currently visible. If the field is
            // visible it goes back to masked, otherwise it becomes visible, and the state is then
            // flipped. The first tap on an unselected icon shows the text and selects the icon.
            if(iv1.isSelected()) {
                etOld.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                etOld.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
            v.setSelected(!v.isSelected());
        } else if(v == iv2) {
            if(iv2.isSelected()) {
                etNew.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                etNew.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
            v.setSelected(!v.isSelected());
        } else if(v == iv3) {
            if(iv3.isSelected()) {
                etNew2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                etNew2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
            v.setSelected(!v.isSelected());
        } else if(v == tvConfirm) {
            String old = etOld.getText().toString();
            String newPass = etNew.getText().toString();
            String newPass2 = etNew2.getText().toString();
            String yzm = etYzm.getText().toString();
            // Checks run in this order, so new "abc" with confirmation "abd" reports the mismatch
            // even when the old password is empty. Two equal empty new passwords pass this check
            // and are caught by the empty check next.
            if(!newPass.equals(newPass2)) {
                Toast.makeText(mContext, "新密码前后不一致", Toast.LENGTH_SHORT).show();
            } else if(TextUtils.isEmpty(old) || TextUtils.isEmpty(newPass)) {
                Toast.makeText(mContext, "密码不能为空", Toast.LENGTH_SHORT).show();
            } else if(TextUtils.isEmpty(yzm)) {
                Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_SHORT).show();
            } else {
                GetDataImpl.getInstance(mContext).setPass(old, newPass, yzm, new ValnonorCallback<ABCResult>() {
                    @Override
                    public void onSuccess(ABCResult response) {
                        // The server's message in B is shown whatever the outcome. Only A equal to
                        // "1" leads to logout and closing the window.
                        Toast.makeText(mContext, response.getB(), Toast.LENGTH_SHORT).show();
                        if("1".equals(response.getA())) {
                            FloatViewImpl.logout();
                            window.clickEmpty();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        Logger.msg(e.getLocalizedMessage());
                        Toast.makeText(mContext, "修改密码失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else if(v == btnYzm) {
            GetDataImpl.getInstance(mContext).getPasswordYzm(new ValnonorCallback<ZBCResult>() {
                @Override
                public void onSuccess(ZBCResult response) {
                    // The message in D is always shown. Only Z equal to 1 starts a countdown of
                    // 60000 ms with 1000 ms ticks on btnYzm, followed by a second toast.
                    Toast.makeText(mContext, response.getD(), Toast.LENGTH_SHORT).show();
                    if(response.getZ() == 1) {
                        new CountDownTimerUtils(getContext(), btnYzm, 60000, 1000).start();
                        Toast.makeText(getContext(),"获取成功请查收短信",Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFail(Exception e) {
                    Toast.makeText(mContext, "发送验证码失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    Logger.msg(e.getLocalizedMessage());
                }
            });
        }
    }
}

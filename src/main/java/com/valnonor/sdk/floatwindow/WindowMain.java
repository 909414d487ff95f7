/*
 * Home page of the float window. init looks up the header views and action buttons, then requests
 * the user-center data. On success that data fills in the nickname, account name and avatar, and
 * decides whether btn1 is visible. onClick ignores every tap until the data has arrived. It then
 * either copies the account details to the clipboard, pushes the small-account or settings window,
 * confirms and performs a logout, or hands off to Util.skipToBox, with or without a bundle.
 */
package com.valnonor.sdk.floatwindow;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.dialog.BaseDialog;
import com.valnonor.sdk.domain.UserCencerResult;
import com.valnonor.sdk.util.GetDataImpl;
import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.Util;
import com.valnonor.sdk.util.ValnonorCallback;

/**
 * 悬浮窗主页
 */
public class WindowMain extends BaseWindow implements View.OnClickListener {

    private final ValnonorWindow window;
    private TextView tvCopy, tvNickname, tvUsername, tv1, tv2, tv3, tv4;
    private LinearLayout btn1, btn2, btn3;
    private ImageView ivUser;
    /**
     * Null until getMainData succeeds; onClick uses it as the guard for every button.
     */
    private UserCencerResult.CBean data;

    @Override
    protected String getLayoutId() {
        return "valnonor_window_main";
    }

    public WindowMain(ValnonorWindow window) {
        super(window.getContext());
        this.window = window;
    }

    @Override
    protected void init() {
        tvCopy = findViewById("tv_copy");
        tvCopy.setOnClickListener(this);
        tvNickname = findViewById("tv_nickname");
        tvUsername = findViewById("tv_username");
        ivUser = findViewById("iv_user");
        // Clips the avatar image to its view's outline.
        ivUser.setClipToOutline(true);
        tv1 = findViewById("tv_1");
        tv1.setOnClickListener(this);
        tv2 = findViewById("tv_2");
        tv2.setOnClickListener(this);
        tv3 = findViewById("tv_3");
        tv3.setOnClickListener(this);
        tv4 = findViewById("tv_4");
        tv4.setOnClickListener(this);
        btn1 = findViewById("btn_1");
        btn1.setOnClickListener(this);
        btn2 = findViewById("btn_2");
        btn2.setOnClickListener(this);
        btn3 = findViewById("btn_3");
        btn3.setOnClickListener(this);

        getData();
    }

    @Override
    public void onClick(View v) {
        // Every button, navigation included, does nothing while data is null, either before the
        // response arrives or after a failed fetch.
        if(data == null)
            return;

        if(v == tvCopy) {
            String appName = data.getGamename();
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // The copied text always holds the game name and the small-account name from userinfo.
            // Server, role name and role id are appended only when roleInfo is non-null.
            String userInfo = "游戏名："+appName + "\n游戏账号（小号账号）：" + ValnonorSDKAppService.userinfo.trumpetusername;
            if(ValnonorSDKAppService.roleInfo != null) {
                userInfo += "\n区服：" + ValnonorSDKAppService.roleInfo.getServerName() + "\n角色名：" + ValnonorSDKAppService.roleInfo.getName()
                        + "\n角色ID：" + ValnonorSDKAppService.roleInfo.getId();
            }
            ClipData clip = ClipData.newPlainText("simple text", userInfo);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getContext(), "复制成功", Toast.LENGTH_SHORT).show();
        } else if(v == tv1) {
            window.addWindowToStack(new WindowTrumpet(window));
        } else if(v == tv2) {
            window.addWindowToStack(new WindowSetting(window));
        } else if(v == tv3) {
            BaseDialog dialog = new BaseDialog(getContext());
            dialog.setContentView("valnonor_dialog_logout").setClickListener("tv_confirm", new BaseDialog.DialogClickListener() {
                @Override
                public void onClick(BaseDialog dialog, View v) {
                    dialog.dismiss();
                    // The flag is set before FloatViewImpl.logout() runs, so anything logout reads
                    // already sees it as true. clickEmpty is called last.
                    ValnonorSDKAppService.isCloseQuick = true;
                    FloatViewImpl.logout();
                    window.clickEmpty();
                }
            }).setClickListener("tv_cancel", new BaseDialog.DialogClickListener() {
                @Override
                public void onClick(BaseDialog dialog, View v) {
                    dialog.dismiss();
                }
            }).show();
        } else if(v == tv4) {
            Util.skipToBox(getContext());
        }else if(v == btn1) {
            Bundle bundle = new Bundle();
            // btn1 and btn2 build the same bundle, holding the main account username; they differ
            // only in the actionId value.
            bundle.putInt("actionId", 14);
            bundle.putString("username", ValnonorSDKAppService.userinfo.username);
            Util.skipToBox(getContext(), bundle);
        } else if(v == btn2) {
            Bundle bundle = new Bundle();
            bundle.putInt("actionId", 9);
            bundle.putString("username", ValnonorSDKAppService.userinfo.username);
            Util.skipToBox(getContext(), bundle);
        }
    }

    private void getData() {
        GetDataImpl.getInstance(getContext()).getMainData(new ValnonorCallback<UserCencerResult>() {
            @Override
            public void onSuccess(UserCencerResult response) {
                data = response.getC();
                // Falls back to the placeholder text "昵称" when the nickname is empty or null.
                tvNickname.setText(TextUtils.isEmpty(data.getUinfo().getNicename()) ? "昵称" : data.getUinfo().getNicename());
                tvUsername.setText("账号：" + ValnonorSDKAppService.userinfo.username);
                // Only avatars starting with "http", which includes https URLs, are loaded through
                // Glide. Anything else shows a drawable looked up by name through MResource.
                if(!TextUtils.isEmpty(data.getUinfo().getAvatar()) && data.getUinfo().getAvatar().startsWith("http")) {
                    Glide.with(ivUser.getContext())
                            .load(data.getUinfo().getAvatar())
                            .into(ivUser);
                } else {
                    ivUser.setImageResource(MResource.getIdByName(getRootView().getContext(), "drawable", "mily_user_logo"));
                }
                // btn1 is shown only when D is positive: D of 0 hides it and removes its space.
                btn1.setVisibility(response.getD() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(Exception e) {
                // data stays null after a failure, so all taps keep being ignored.
                Logger.msg(e.getLocalizedMessage());
            }
        });
    }

}

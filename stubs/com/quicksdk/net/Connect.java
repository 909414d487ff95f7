// Stand-in for the aggregator SDK's Connect: its own server check of a channel login; here a user
// passes when it carries a UID and a token.
package com.quicksdk.net;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;

public class Connect {
    private static final Connect instance = new Connect();

    public static Connect getInstance() { return instance; }

    public void login(Activity activity, UserInfo user, LoginNotifier notifier) {
        boolean valid = user != null && !TextUtils.isEmpty(user.getUID()) && !TextUtils.isEmpty(user.getToken());
        Log.d("Connect", "login check " + (valid ? "passed" : "failed"));
        if (notifier == null) return;
        if (valid) notifier.onSuccess(user);
        else notifier.onFailed("用户信息不完整", "");
    }
}

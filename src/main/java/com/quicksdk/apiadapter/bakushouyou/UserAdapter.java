/*
 * Connects a channel SDK's account flow to the framework's user callbacks. login opens the channel
 * login view; on success it shows the floating view, maps the real-name status onto
 * ExtendAdapter's adult and age settings, and passes username and sign to loginSuccessed.
 * loginSuccessed stores a new UserInfo in the shared userInfo field and verifies it through
 * Connect before forwarding the result to the login notifier. Logging out through logout or the
 * floating view clears userInfo in logoutSuccessed. Notifier forwards first check that a notifier
 * is registered, except switchAccountSuccessed, which hands the switch-account notifier straight
 * to Connect.
 */
package com.quicksdk.apiadapter.bakushouyou;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;
import com.quicksdk.notifier.LoginNotifier;
import com.valnonor.sdk.ValnonorSDKManager;
import com.valnonor.sdk.domain.LoginErrorMsg;
import com.valnonor.sdk.domain.LogincallBack;
import com.valnonor.sdk.domain.LogoutErrorMsg;
import com.valnonor.sdk.domain.LogoutcallBack;
import com.valnonor.sdk.domain.OnLoginListener;
import com.valnonor.sdk.domain.OnLogoutListener;

public class UserAdapter implements IUserAdapter {
    /**
     * Holds the account from the latest loginSuccessed or switchAccountSuccessed, set before
     * Connect has verified it; null before any login and after logoutSuccessed, so getUserInfo
     * returns null then.
     */
    private UserInfo userInfo = null;
    private String tag = ActivityAdapter.tag;

    public void login(final Activity activity) {
        Log.d(tag, "login");
        try {
            // Exceptions thrown while opening the login view are reported under the login node and
            // turned into loginFailed(Throwable).
            ValnonorSDKManager.getInstance(activity).showLogin(activity, false,new OnLoginListener() {

                @Override
                public void loginSuccess(LogincallBack info) {
                    // A listener is attached on each login success so that a logout from the
                    // floating view ends in logoutSuccessed or logoutFailed, the same path as
                    // logout.
                    ValnonorSDKManager.getInstance(activity).showFloatView(activity, new OnLogoutListener() {

                        @Override
                        public void logoutError(LogoutErrorMsg errorMsg) {
                            logoutFailed("注销登录失败,msg:"+errorMsg.msg);
                        }

                        @Override
                        public void logoutSuccess(LogoutcallBack info) {
                            logoutSuccessed();
                        }
                    });
                    String token = info.sign;
                    String username = info.username;
                    double realNameType = info.RealNameType;
                    // RealNameType is a double cast to int, so 1.0 selects case 1 (adult, age 18);
                    // a value outside 0 to 2 matches no case and leaves the ExtendAdapter settings
                    // from any earlier login unchanged.
                    switch ((int) realNameType) {
                        case 0://实名未填（未知用户）
                            ExtendAdapter.getInstance().setAdultChannel(false);
                            ExtendAdapter.getInstance().setAgeChannel(-1);
                            break;
                        case 1://实名认证成功，成人
                            ExtendAdapter.getInstance().setAdultChannel(true);
                            ExtendAdapter.getInstance().setAgeChannel(18);
                            break;
                        case 2://实名认证成功，未成年
                            ExtendAdapter.getInstance().setAdultChannel(true);
                            ExtendAdapter.getInstance().setAgeChannel(17);
                            break;
                    }

                    // The channel username serves as both uid and user name, and the sign becomes
                    // the token that Connect verifies.
                    loginSuccessed(activity, username, username, token);
                }

                @Override
                public void loginError(LoginErrorMsg msg) {
                    loginFailed("登录失败，msg： "+msg.msg);
                }

            });
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.LOGIN);
            loginFailed(e);
        }
    }


    public void logout(Activity activity) {
        Log.d(tag, "logout");
        try {
            // If recycle throws, logoutSuccessed is skipped, so userInfo stays set and the error
            // goes to logoutFailed(Throwable).
            ValnonorSDKManager.getInstance(activity).recycle();
            logoutSuccessed();
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.LOGOUT);
            logoutFailed(e);
        }
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isLevelUp) {
        Log.d(tag, "setGameRoleInfo");
        // There is no try block here, so a null gameRoleInfo or an exception from the channel SDK
        // propagates to the caller.
        CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);
        ValnonorSDKManager.getInstance(activity).setRoleDate(activity, gameRoleInfo.getGameRoleID(), gameRoleInfo.getGameRoleName(), gameRoleInfo.getGameRoleLevel(), gameRoleInfo.getServerID(),gameRoleInfo.getServerName(), null);
    }

    public UserInfo getUserInfo(Activity activity) {
        return userInfo;
    }

    public void loginSuccessed(Activity activity, String uid, String userName, String token) {
        Log.d(tag, "login successed");

        userInfo = new UserInfo();
        userInfo.setUID(uid);
        userInfo.setUserName(userName);
        userInfo.setToken(token);
        // The notifier gets the UserInfo returned by Connect rather than the locally built one, so
        // verified fields such as real name and age come from that response.
        Connect.getInstance().login(activity, userInfo, new LoginNotifier() {

            @Override
            public void onSuccess(UserInfo info) {
                Log.d(tag, "info.getUID()=======" + info.getUID());
                Log.d(tag, "info.getUserName()=======" + info.getUserName());
                Log.d(tag, "info.getRealName()=======" + info.getRealName());
                Log.d(tag, "info.getAge()=======" + info.getAge());
                Log.d(tag, "info.getExtra()=======" + info.getExtra());

                if (QuickSDK.getInstance().getLoginNotifier() != null) {
                    QuickSDK.getInstance().getLoginNotifier().onSuccess(info);
                }
            }

            @Override
            public void onFailed(String msg, String transactionID) {
                if (QuickSDK.getInstance().getLoginNotifier() != null) {
                    // Concatenating with an empty string turns a null transactionID into the text
                    // "null".
                    QuickSDK.getInstance().getLoginNotifier().onFailed("登录失败:" + msg, "" + transactionID);
                }
            }

            @Override
            public void onCancel() {
                if (QuickSDK.getInstance().getLoginNotifier() != null) {
                    QuickSDK.getInstance().getLoginNotifier().onCancel();
                }
            }
        });
    }

    public void loginFailed(Throwable e) {
        Log.e(tag, "login failed");
        SdkAdapter.printThrowableInfo(e);
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            // getMessage may be null and is forwarded unchanged, whereas the String overload below
            // replaces null with an empty string.
            QuickSDK.getInstance().getLoginNotifier().onFailed(e.getMessage(), "");
        }
    }

    public void loginFailed(String content) {
        Log.e(tag, "login failed content：" + content);
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onFailed((content == null ? "" : content), "");
        }
    }

    public void loginCanceled() {
        Log.d(tag, "login canceled");
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onCancel();
        }
    }

    public void switchAccountSuccessed(Activity activity, String uid, String userName, String token) {
        Log.d(tag, "switchAccount successed");

        userInfo = new UserInfo();
        userInfo.setUID(uid);
        userInfo.setUserName(userName);
        userInfo.setToken(token);
        // Connect reports success, failure or cancel directly to the switch-account notifier, with
        // no null check on it.
        Connect.getInstance().login(activity, userInfo, QuickSDK.getInstance().getSwitchAccountNotifier());
    }

    public void switchAccountFailed(String content) {
        Log.e(tag, "switchAccount failed content：" + content);
        if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
            QuickSDK.getInstance().getSwitchAccountNotifier().onFailed((content == null ? "" : content), "");
        }
    }

    public void switchAccountCanceled() {
        Log.d(tag, "switchAccount canceled");
        if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
            QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
        }
    }

    public void logoutSuccessed() {
        Log.d(tag, "logout successed");

        // userInfo is cleared before the notifier runs, so getUserInfo already returns null inside
        // onSuccess.
        userInfo = null;
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onSuccess();
        }
    }

    public void logoutFailed(Throwable e) {
        Log.e(tag, "logout failed");
        SdkAdapter.printThrowableInfo(e);
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onFailed(e.getMessage(), "");
        }
    }

    public void logoutFailed(String content) {
        Log.e(tag, "logout failed content：" + content);
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onFailed((content == null ? "" : content), "");
        }
    }

    public static UserAdapter getInstance() {
        return AdapterHolder.adapter;
    }

    /**
     * The holder class is initialised only on the first getInstance call, and JVM class
     * initialisation creates the shared adapter once, even with concurrent callers.
     */
    private static class AdapterHolder {
        private static UserAdapter adapter = new UserAdapter();
    }
}

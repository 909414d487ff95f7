/*
 * Connects the game's script layer to QuickSDK through static methods that share
 * JSBridge.mMainActivity and JSBridge.isLoaded, so that activity must be set before any method
 * here runs. Each request (init, login, role submit, pay, logout, exit) is posted to that
 * activity's UI thread via runOnUiThread. Results come back asynchronously through the notifiers
 * registered in QuickSetListener. They reach the game through ConchJNI.RunJS or
 * LayaPlatformCallback, or by finishing the activity. The load flag decides whether exit is
 * allowed, whether logout and account switch reach the script, and whether a successful init shows
 * the splash.
 */
package com.quadelio.bt2.quick;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import eldetia.game.PlatformInterface.LayaPlatformCallback;
import eldetia.game.browser.ConchJNI;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickGame {
    /**
     * The log tag shares the channel value, so every notifier log line is tagged "zf6".
     */
    private static final String TAG = QuickGame.CHANNEL;
    /**
     * The product code and key are passed unchanged to Sdk.init in QuickInit.
     */
    public static final String Product_Code = "YOUR_PRODUCT_CODE";
    public static final String Product_Key = "YOUR_PRODUCT_KEY";
    public static final String CHANNEL = "zf6";
    public static final String SUBCHANNEL = "android";
    /**
     * Returned with the permission result so the activity can tell this request apart from others.
     */
    public static final int REQUESTCODE = 10426;

    //初始化
    public static void QuickInit() {
        Log.e("Quick", "Init:" + JSBridge.mMainActivity);
        try {
            // If either permission is missing, both are requested together. The request is
            // asynchronous, so init below runs without waiting for the user's answer.
            if (ContextCompat.checkSelfPermission(JSBridge.mMainActivity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(JSBridge.mMainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(JSBridge.mMainActivity, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUESTCODE);
            }
            JSBridge.mMainActivity.runOnUiThread(() -> Sdk.getInstance().init(JSBridge.mMainActivity, Product_Code, Product_Key));
        } catch (Exception e) {
            // On an exception the permissions are requested again, but init is not attempted on
            // this path.
            ActivityCompat.requestPermissions(JSBridge.mMainActivity, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUESTCODE);
        }
    }


    //登录
    public static void QuickLogin() {
        Log.e("Quick", "Login:" + JSBridge.mMainActivity);
        // The login outcome arrives through the LoginNotifier set in QuickSetListener, not as a
        // return value.
        JSBridge.mMainActivity.runOnUiThread(() -> User.getInstance().login(JSBridge.mMainActivity));
    }

    //提交游戏角色信息
    public static void QuickSubmit(String info) {
        Log.e("Quick", "Submit");
        try {
            // Any missing key or malformed JSON throws here or at a getString below. The catch
            // only prints it, so nothing is sent to the SDK. Required keys are serverId,
            // serverName, roleName, roleId, vipLevel, gameRoleLevel, gameRolePower and type.
            JSONObject data = new JSONObject(info);
            final GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.setServerID(data.getString("serverId"));
            gameRoleInfo.setServerName(data.getString("serverName"));
            gameRoleInfo.setGameRoleName(data.getString("roleName"));
            gameRoleInfo.setGameRoleID(data.getString("roleId"));
            gameRoleInfo.setVipLevel(data.getString("vipLevel"));
            gameRoleInfo.setGameUserLevel(data.getString("gameRoleLevel"));
            // Creation time, party, gender, profession and friend list are fixed values rather
            // than input fields.
            gameRoleInfo.setRoleCreateTime("1111111111"); // 创建角色的时间
            gameRoleInfo.setPartyName("无");
            gameRoleInfo.setPartyId("1");
            gameRoleInfo.setGameRolePower(data.getString("gameRolePower")); //战力加成
            gameRoleInfo.setGameBalance("0");  // 用户游戏币余额
            gameRoleInfo.setGameRoleGender("男");
            gameRoleInfo.setPartyRoleId("1");
            gameRoleInfo.setPartyRoleName("无");
            gameRoleInfo.setProfessionId("1");
            gameRoleInfo.setProfession("无");
            gameRoleInfo.setFriendlist("无");
            // A type of 1 sends true as the last argument and any other value sends false.
            // org.json's getInt also accepts the string "1".
            if (data.getInt("type") == 1) {
                JSBridge.mMainActivity.runOnUiThread(() -> User.getInstance().setGameRoleInfo(JSBridge.mMainActivity, gameRoleInfo, true));
            } else {
                JSBridge.mMainActivity.runOnUiThread(() -> User.getInstance().setGameRoleInfo(JSBridge.mMainActivity, gameRoleInfo, false));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //支付
    public static void QuickPay(String payinfo) {
        try {
            // Unlike QuickSubmit, the VIP level is read from the key "vip". The other required
            // keys are serverId, serverName, roleName, roleId, gameRoleLevel, cpOrderId,
            // goodsName, goodsId, price, goodsDes and remark, and a missing one aborts the payment
            // in the catch.
            JSONObject data = new JSONObject(payinfo);
            final GameRoleInfo gameRoleInfo = new GameRoleInfo(); // 游戏角色信息

            gameRoleInfo.setServerID(data.getString("serverId"));  // 所在服务器的id
            gameRoleInfo.setServerName(data.getString("serverName")); // 所在服务器名称
            gameRoleInfo.setGameRoleName(data.getString("roleName")); // 角色名称

            gameRoleInfo.setGameRoleID(data.getString("roleId")); // 角色id

            gameRoleInfo.setRoleCreateTime("1111111111"); // 创建角色的时间
            gameRoleInfo.setGameUserLevel(data.getString("gameRoleLevel")); // 角色等级
            gameRoleInfo.setVipLevel(data.getString("vip"));
            gameRoleInfo.setGameBalance("0");  //用户游戏币余额
            gameRoleInfo.setPartyName("无");   //帮派名称

            OrderInfo orderInfo = new OrderInfo(); // 订单信息
            orderInfo.setCpOrderID(data.getString("cpOrderId")); // 厂商订单号
            orderInfo.setGoodsName(data.getString("goodsName")); // 道具名称
            orderInfo.setGoodsID(data.getString("goodsId")); // 道具id
            orderInfo.setCount(data.getInt("price"));     // 购买数量
            // Amount and unit price both come from "price", so a price of 6 gives 6.0 for each.
            orderInfo.setAmount(data.getDouble("price"));
            orderInfo.setGoodsDesc(data.getString("goodsDes")); //道具描述
            orderInfo.setPrice(data.getDouble("price")); // 道具单价
            orderInfo.setExtrasParams(data.getString("remark"));  //自定义参数

            // The pay result goes to the PayNotifier, which closes the game's waiting layer on
            // success, failure or cancel alike.
            JSBridge.mMainActivity.runOnUiThread(() -> Payment.getInstance().pay(JSBridge.mMainActivity, orderInfo, gameRoleInfo));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is logged after the try, so it appears whether or not the order was sent.
        Log.e("Quick", "Pay");
    }

    //注销登录
    public static void QuickLogout() {
        Log.e("Quick", "Logout");
        // Completion comes back through the LogoutNotifier, which calls loginoutLogin() in the
        // script only once loading is done.
        JSBridge.mMainActivity.runOnUiThread(() -> User.getInstance().logout(JSBridge.mMainActivity));
    }

    //退出界面
    public static void QuickExit() {
        Log.e("Quick", "Exit");
        // Exit requests are silently ignored until loading has finished.
        if (!JSBridge.isLoaded) {
            return;
        }
        JSBridge.mMainActivity.runOnUiThread(() -> {
            // When the channel provides its own exit dialog, the SDK exit is called directly.
            // Otherwise a local confirm dialog asks first, and Cancel just dismisses it.
            if (QuickSDK.getInstance().isShowExitDialog()) {
                JSBridge.mMainActivity.runOnUiThread(() -> Sdk.getInstance().exit(JSBridge.mMainActivity));
            } else {
                new AlertDialog.Builder(JSBridge.mMainActivity).setTitle("退出").setMessage("是否退出游戏?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming does not finish the activity itself; that happens in
                                // ExitNotifier.onSuccess.
                                JSBridge.mMainActivity.runOnUiThread(() -> Sdk.getInstance().exit(JSBridge.mMainActivity));
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
    }

    //渠道回调设置
    public static void QuickSetListener() {
        // Registers the callbacks that carry SDK results back to the game. The failure and cancel
        // handlers are left empty, so those outcomes never reach the script.
        Log.e("Quick", "SetListener");

        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                Log.d(QuickGame.TAG, ">>>>>>>>>>>>>>>>QuickSdk init success");
                // The splash dialog is shown only if loading has not finished yet;
                // closeSplashDialog later dismisses it and sets the flag.
                if (!JSBridge.isLoaded) {
                    MainActivity.mSplashDialog.showSplash();
                }
            }

            @Override
            public void onFailed(String message, String trace) {
            }

        });

        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                // Builds an object with userId, userName and token, and String.valueOf turns it
                // into JSON text for the platform callback. A put failure is only printed, and
                // whatever was already added is still sent.
                JSONObject data = new JSONObject();
                try {
                    data.put("userId", userInfo.getUID());
                    data.put("userName", userInfo.getUserName());
                    data.put("token", userInfo.getToken());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d(QuickGame.TAG, ">>>>>>>>>>>>>>>>QuickSdk login success");
                LayaPlatformCallback.GetInstance().LP_LoginCallback(String.valueOf(data));
                Toast.makeText(JSBridge.mMainActivity, "登录成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(final String message, String trace) {
                Log.e(QuickGame.TAG, ">>>>>>>>>>>>>>>>QuickSdk login failed:message = " + message + "&trace = " + trace);
            }
        });

        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {

            @Override
            public void onFailed(String message, String trace) {
            }

            @Override
            public void onSuccess() {
                Log.d(QuickGame.TAG, ">>>>>>>>>>>>>>>>QuickSdk logoutLogin success");
                // Logout and account switch both end in the same script call, and only after
                // loading; before that they are dropped.
                if (JSBridge.isLoaded) {
                    ConchJNI.RunJS("loginoutLogin()");
                }
            }
        });

        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {

            @Override
            public void onFailed(String message, String trace) {
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.d(QuickGame.TAG, ">>>>>>>>>>>>>>>>QuickSdk switch account start");
                // The new account's userInfo is not passed to the script.
                if (JSBridge.isLoaded) {
                    ConchJNI.RunJS("loginoutLogin()");
                }
            }

            @Override
            public void onCancel() {
            }
        });
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {

            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                Log.d(QuickGame.TAG, ">>>>>>>>>>>>>>>>QuickSdk pay success");
                // Unlike the logout calls, these run without checking isLoaded.
                ConchJNI.RunJS("closeWaitingLayer();");
            }

            @Override
            public void onFailed(String cpOrderID, String message, String trace) {
                Log.e(QuickGame.TAG, ">>>>>>>>>>>>>>>>QuickSdk pay failed: " + message);
                ConchJNI.RunJS("closeWaitingLayer();");
            }

            @Override
            public void onCancel(String cpOrderID) {
                Log.e(QuickGame.TAG, ">>>>>>>>>>>>>>>>QuickSdk pay cancel");
                ConchJNI.RunJS("closeWaitingLayer();");
            }
        });

        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                Log.d(QuickGame.TAG, ">>>>>>>>>>>>>>>>QuickSdk exit success");
                // In this class, finishing the activity here is what actually closes the game.
                JSBridge.mMainActivity.finish();
            }

            @Override
            public void onFailed(String message, String trace) {
            }
        });
    }
}

/*
 * The SDK's service. Its static fields hold the session: the logged-in user, the device, the
 * app settings read from the manifest meta-data, and the role the game last reported.
 */
package com.valnonor.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.valnonor.sdk.domain.DeviceMsg;
import com.valnonor.sdk.domain.RoleInfo;
import com.valnonor.sdk.domain.UserInfo;
import com.valnonor.sdk.util.Logger;

public class ValnonorSDKAppService extends Service {

    public static UserInfo userinfo;
    public static DeviceMsg dm;
    public static String gameid, appid, agentid;
    public static RoleInfo roleInfo;
    public static boolean isCloseQuick;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.msg("ValnonorSDKAppService onStartCommand, user: " + (userinfo == null ? "none" : userinfo.username));
        return START_NOT_STICKY;
    }
}

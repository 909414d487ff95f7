package com.quicksdk.apiadapter.bakushouyou;

import android.text.TextUtils;

import com.quicksdk.entity.GameRoleInfo;

/**
 * Keeps the role the game last reported (null included) and refuses a role without its role id or
 * server id.
 */
public class CheckGameRoleInfo {
    private static GameRoleInfo gameRoleInfo;

    public static void setGameRoleInfo(GameRoleInfo roleInfo) {
        gameRoleInfo = roleInfo;
        if (roleInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(roleInfo.getGameRoleID())) {
            throw new IllegalArgumentException("角色信息缺少角色ID");
        }
        if (TextUtils.isEmpty(roleInfo.getServerID())) {
            throw new IllegalArgumentException("角色信息缺少服务器ID");
        }
    }
}

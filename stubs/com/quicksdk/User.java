// Stand-in for the aggregator SDK's User entry: login, logout and role reports, handed to the
// channel's IUserAdapter.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;

public class User {
    private static final User instance = new User();

    public static User getInstance() { return instance; }

    public void login(Activity activity) { QuickSdkApplication.getAdapterFactory().adtUser().login(activity); }

    public void logout(Activity activity) { QuickSdkApplication.getAdapterFactory().adtUser().logout(activity); }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        QuickSdkApplication.getAdapterFactory().adtUser().setGameRoleInfo(activity, roleInfo, isCreateRole);
    }
}

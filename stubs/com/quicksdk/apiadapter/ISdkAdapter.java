// Stand-in for the aggregator SDK's channel contract for init, exit and versions.
package com.quicksdk.apiadapter;

import android.app.Activity;

public interface ISdkAdapter {
    void init(Activity activity);
    void exit(Activity activity);
    boolean isShowExitDialog();
    String getSdkSubVersion();
    String getChannelSdkVersion();
    void checkUpdate(Activity activity);
}

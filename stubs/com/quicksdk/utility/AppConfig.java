// Stand-in for the aggregator SDK's AppConfig: the channel settings from the manifest meta-data.
package com.quicksdk.utility;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AppConfig {
    private static final AppConfig instance = new AppConfig();
    private final Map<String, String> values = new HashMap<>();

    public static AppConfig getInstance() { return instance; }

    /** Reads every meta-data entry of the application (QuickSdkApplication calls it). */
    public void load(Context context) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            values.clear();
            if (meta != null) for (String key : meta.keySet()) values.put(key, String.valueOf(meta.get(key)));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getConfigValue(String key) { return values.get(key); }

    public String getChannelType() { return getConfigValue("quicksdk_channel_type"); }

    public String getProductCode() { return getConfigValue("quicksdk_product_code"); }
}

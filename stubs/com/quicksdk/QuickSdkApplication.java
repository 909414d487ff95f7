// Stand-in for the aggregator SDK's application base: loads the channel config from the manifest
// meta-data and creates the channel's AdapterFactory, through which Sdk/User/Payment/Extend dispatch.
package com.quicksdk;

import android.app.Application;

import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.utility.AppConfig;

public class QuickSdkApplication extends Application {
    private static IAdapterFactory factory;

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.getInstance().load(this);
        String channel = AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
        try {
            factory = (IAdapterFactory) Class.forName("com.quicksdk.apiadapter." + channel + ".AdapterFactory")
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("无法创建渠道适配器: " + channel, e);
        }
        factory.adtActivity().onApplicationInit(this);
    }

    /** The channel's adapter factory; exists once the application has been created. */
    public static IAdapterFactory getAdapterFactory() {
        if (factory == null) throw new IllegalStateException("QuickSdkApplication 尚未初始化");
        return factory;
    }
}

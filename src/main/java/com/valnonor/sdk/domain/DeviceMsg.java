/*
 * Holds the device id ValnonorSDKManager fills from ANDROID_ID.
 */
package com.valnonor.sdk.domain;

public class DeviceMsg {
    public String imeil;
}

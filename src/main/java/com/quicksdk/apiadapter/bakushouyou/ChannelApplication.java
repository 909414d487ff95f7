/*
 * Declares an Application subclass for the channel that adds no behavior of its own.
 */
package com.quicksdk.apiadapter.bakushouyou;

import android.app.Application;

public class ChannelApplication extends Application {

}

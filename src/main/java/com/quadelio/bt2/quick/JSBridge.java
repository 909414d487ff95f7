/*
 * Static hooks that forward state changes into the game's JavaScript through ConchJNI.RunJS and
 * hold the activity and load flag shared with QuickGame. isLoaded becomes true only in
 * closeSplashDialog and gates later script calls.
 */
package com.quadelio.bt2.quick;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import eldetia.game.browser.ConchJNI;

public class JSBridge {

	private static final String TAG = "JSBridge";
	public static Handler m_Handler = new Handler(Looper.getMainLooper());
	public static Activity mMainActivity = null;
	public static boolean isLoaded = false;
	
	public static void getChannel(){
		Log.d(TAG, ">>>>>>>>>>>>>>>>JFSdk getChannel jfgame_android");
		// The channel and subchannel literals match QuickGame.CHANNEL and SUBCHANNEL.
		ConchJNI.RunJS("changePackChannel(\'zf6\',YOUR_PRODUCT_CODE,\'android\')");
	}
	
	public static void closeSplashDialog(){
		Log.d(TAG, ">>>>>>>>>>>>>>>>close SplashDialog when start loading");
		MainActivity.mSplashDialog.dismissSplash();
		isLoaded = true;
	}
	
	public static void setGameRenderEnable(boolean enable){
		Log.d(TAG, ">>>>>>>>>>>>>>>>close setGameRenderEnable: " + enable);
		// Calls made before loading finishes are dropped, not queued.
		if (isLoaded)
		{
			ConchJNI.RunJS("setGameRenderEnable(" + enable + ")");
		}
	}

	public static void setVisChange(boolean enable){
		if (isLoaded)
		{
			Log.d(TAG, ">>>>>>>>>>>>>>>>close setVisChange: " + enable);
			ConchJNI.RunJS("onVisChange(" + enable + ")");
		}
	}
	
	/**
	 * QuickGame.QuickExit ignores this until isLoaded is true.
	 */
	public static void callexit(){
		Log.d(TAG, ">>>>>>>>>>>>>>>>callexit");
		QuickGame.QuickExit();
	}
}

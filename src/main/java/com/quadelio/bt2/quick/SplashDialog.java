package com.quadelio.bt2.quick;

import android.app.Dialog;
import android.content.Context;

import com.fsw.ydsg01zf2.bk.R;

/**
 * The game's loading cover: a full-screen dialog shown after SDK init and closed by the script
 * (JSBridge.closeSplashDialog) when loading starts. Back does not close it.
 */
public class SplashDialog extends Dialog {

	public SplashDialog(Context context) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		setContentView(R.layout.splash_dialog);
		setCancelable(false);
	}

	public void showSplash() {
		if (!isShowing()) {
			show();
		}
	}

	public void dismissSplash() {
		if (isShowing()) {
			dismiss();
		}
	}
}

/*
 * Helpers for float window actions: copying text to the clipboard with a toast, and opening the
 * platform's box app through its launch intent, with optional extras passed along.
 */
package com.valnonor.sdk.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class Util {
	/**
	 * The platform's box app, which the float window's links open.
	 */
	public static final String BOX_PACKAGE = "com.valnonor.box";

	public static void copy(Context context, String text) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
		Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
	}

	public static void skipToBox(Context context) {
		skipToBox(context, null);
	}

	public static void skipToBox(Context context, Bundle bundle) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(BOX_PACKAGE);
		// A null launch intent means the box has no launchable activity on this device, so the
		// user is told and nothing starts.
		if (intent == null) {
			Toast.makeText(context, "请先安装盒子", Toast.LENGTH_SHORT).show();
			return;
		}
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// NEW_TASK lets the call start the box from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}

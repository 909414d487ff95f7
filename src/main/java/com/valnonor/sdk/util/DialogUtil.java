/*
 * Keeps at most one progress dialog. Showing a new one dismisses the old one first, and dismissing
 * clears the field, so a repeat dismiss does nothing.
 */
package com.valnonor.sdk.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The one progress dialog shown while a request runs.
 */
public class DialogUtil {
	private static ProgressDialog dialog;

	public static void showDialog(Activity activity, String msg) {
		dismissDialog();
		dialog = new ProgressDialog(activity);
		dialog.setMessage(msg);
		dialog.show();
	}

	public static void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}

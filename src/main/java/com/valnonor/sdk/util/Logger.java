/*
 * Writes debug lines under one tag, and a null message logs as "null".
 */
package com.valnonor.sdk.util;

import android.util.Log;

public class Logger {
	public static void msg(String msg) {
		Log.d("Valnonor", String.valueOf(msg));
	}
}

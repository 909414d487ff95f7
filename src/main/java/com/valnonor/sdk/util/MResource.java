package com.valnonor.sdk.util;

import android.content.Context;

/**
 * Resource ids by name, so the SDK's code needs no R class.
 */
public class MResource {
	public static int getIdByName(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}

package com.valnonor.sdk.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reply callback; mType is the subclass's type argument, which NetUtil hands to Gson.
 */
public abstract class ValnonorCallback<T> {
	public Type mType;

	public ValnonorCallback() {
		mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}

	public abstract void onSuccess(T response);

	public abstract void onFail(Exception e);
}

/*
 * Base for the SDK's full-screen views over an Activity, like floatwindow.BaseWindow: the
 * constructor inflates the layout named by getLayoutId into a new FrameLayout (rootView) and then
 * calls init, so a field set in init must be declared without an initializer.
 */
package com.valnonor.sdk.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.valnonor.sdk.util.MResource;

public abstract class BaseView {

    protected Activity mContext;
    protected View rootView;

    public BaseView(Activity context) {
        mContext = context;
        rootView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", getLayoutId()), new FrameLayout(context), true);
        init();
    }

    protected abstract String getLayoutId();

    protected abstract void init();

    public <V extends View> V findViewById(final String idName) {
        return rootView.findViewById(MResource.getIdByName(mContext, "id", idName));
    }

    public View getRootView() {
        return rootView;
    }
}

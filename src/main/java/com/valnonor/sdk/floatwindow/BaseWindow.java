/*
 * Base for the pages of the floating window. The constructor inflates the layout named by
 * getLayoutId into a new FrameLayout, which becomes rootView, and then calls init. Because init
 * runs inside this constructor, subclass constructor bodies and field initializers run only after
 * it, so a field set in init must be declared without an initializer.
 */
package com.valnonor.sdk.floatwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.valnonor.sdk.util.MResource;

public abstract class BaseWindow {

    protected Context mContext;

    //控制隐藏底部Nav or not
    private boolean hideNav = false;

    public BaseWindow(Context context) {
        mContext = context;
        // With attachToRoot true, inflate returns the FrameLayout itself, so rootView is that
        // wrapper rather than the layout's top view.
        rootView = LayoutInflater.from(context).inflate(MResource.getIdByName(context,"layout",getLayoutId()),new FrameLayout(context),true);

        init();
    }

    protected abstract String getLayoutId();

    protected abstract void init();

    /**
     * 不注意检测类型报错不是bug
     */
    public <V extends View> V findViewById(final String idName) {
        // Searches only inside rootView, so it finds views from this page's own layout.
        return rootView.findViewById(MResource.getIdByName(getRootView().getContext(), "id", idName));
    }

    /**
     * 隐藏软键盘
     */
    protected void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null){
            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }
    }

    public Context getContext() {
        return mContext;
    }

    protected View rootView;

    protected View getRootView() {
        return rootView;
    }

    public boolean isHideNav() {
        return hideNav;
    }

    /**
     * Subclasses set this after init has run; ValnonorWindow.addWindowToStack reads it each time the
     * page comes to the top, to hide or show the bottom navigation.
     */
    public void setHideNav(boolean hideNav) {
        this.hideNav = hideNav;
    }
}

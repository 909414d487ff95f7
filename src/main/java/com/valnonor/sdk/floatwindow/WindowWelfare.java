/*
 * Hosts gift and coupon tabs, showing one child page at a time inside the body container. A
 * private stack records the pages, each tab click pushes its page, and addWindowToStack always
 * attaches whatever is on top.
 */
package com.valnonor.sdk.floatwindow;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valnonor.sdk.util.Logger;

import java.util.Stack;

public class WindowWelfare extends BaseWindow implements View.OnClickListener {
    private final ValnonorWindow window;
    private FrameLayout body;
    private Stack<BaseWindow> stacks;
    private TextView tvGift, tvCoupon;
    private WindowGift gift;
    private WindowCoupon coupon;

    public WindowWelfare(ValnonorWindow window) {
        super(window.getContext());
        this.window = window;
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_window_welfare";
    }
    @Override
    protected void init() {
        stacks = new Stack<>();
        tvGift = findViewById("tv_gift");
        tvGift.setOnClickListener(this);
        tvGift.setSelected(true);
        tvCoupon = findViewById("tv_coupon");
        tvCoupon.setOnClickListener(this);
        body = findViewById("body");
        // The gift page is given this page as its host. The coupon page is created on the first
        // tab click and reused after that.
        gift = new WindowGift(this);
        addWindowToStack(gift);
    }

    @Override
    public void onClick(View v) {
        if (v == tvGift) {
            tvGift.setSelected(true);
            tvCoupon.setSelected(false);
            addWindowToStack(gift);
        } else if (v == tvCoupon) {
            tvGift.setSelected(false);
            tvCoupon.setSelected(true);
            if (coupon == null)
                coupon = new WindowCoupon(window);
            addWindowToStack(coupon);
        }
    }

    /**
     * Clears the body, then pushes the given page or pops on null, and attaches the new top. body
     * is set in init, so init must run before any call.
     */
    public void addWindowToStack(BaseWindow window) {
        Logger.msg("addWindowToStack");
        body.removeAllViews();
        if (window != null) {
            stacks.push(window);
        } else {
            stacks.pop();
        }
        body.addView(stacks.peek().getRootView());
    }

}

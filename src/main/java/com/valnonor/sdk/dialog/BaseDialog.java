/*
 * Common base for the SDK's dialogs: it builds a title-less dialog with a transparent window
 * background and a light dim, resolves layouts and views by resource name instead of numeric ids,
 * and offers chainable setters that each return the dialog. Subclasses call setContentView with a
 * layout name first, then look up views and attach DialogClickListener handlers, which receive the
 * dialog so they can dismiss it.
 */
package com.valnonor.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valnonor.sdk.util.MResource;

public class BaseDialog extends Dialog {

    /**
     * Kept in step with the window setting by canceledOnTouchOutside(boolean); the constructor
     * applies this default of true.
     */
    boolean canceledOnTouchOutside = true;//默认可点击框外销毁

    public BaseDialog(Context context) {
        super(context, MResource.getIdByName(context, "style", "customDialog"));
        // Must come before any content is set, since a window feature cannot be requested once
        // content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 取消系统默认黑色背景
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.TRANSPARENT);
        getWindow().setBackgroundDrawable(gradientDrawable);

        dimAmount(0.2f);//默认遮罩较浅

        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Resolves the layout by name through MResource.getIdByName with type "layout"; it must run
     * before the string findViewById overload, which searches this content.
     */
    public BaseDialog setContentView(String layoutResID) {
        getWindow().setContentView(MResource.getIdByName(getContext(), "layout", layoutResID));
        return this;
    }

    public BaseDialog contentView(View view) {
        getWindow().setContentView(view);
        return this;
    }

    public BaseDialog contentView(View view, ViewGroup.LayoutParams params) {
        getWindow().setContentView(view, params);
        return this;
    }

    public BaseDialog layoutParams(ViewGroup.LayoutParams params) {
        // Only width and height are taken from params; other fields such as margins are ignored.
        getWindow().setLayout(params.width, params.height);
        return this;
    }

    public BaseDialog canceledOnTouchOutside(boolean b) {
        canceledOnTouchOutside = b;
        setCanceledOnTouchOutside(b);
        return this;
    }

    public BaseDialog gravity(int gravity) {
        getWindow().setGravity(gravity);
        return this;
    }

    public BaseDialog offset(int xOffset, int yOffset) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.x = xOffset;
        lp.y = yOffset;
        return this;
    }

    /**
     * 设置遮罩层透明度
     * @param alpha 0为完全透明,1为完全不透明
     */
    public BaseDialog dimAmount(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = alpha;
        return this;
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V findViewById(final String idName) {
        return (V) super.findViewById(MResource.getIdByName(getContext(), "id", idName));
    }

    /**
     * Adapts a DialogClickListener to a plain View.OnClickListener, passing the owning dialog
     * along with each click.
     */
    private class ViewClickWrapper implements View.OnClickListener {

        private final BaseDialog mDialog;
        private final DialogClickListener mListener;

        private ViewClickWrapper(final BaseDialog dialog, final DialogClickListener listener) {
            mDialog = dialog;
            mListener = listener;
        }

        @Override
        public void onClick(final View v) {
            mListener.onClick(mDialog, v);
        }
    }

    public BaseDialog setText(final String id, final CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
        return this;
    }

    public BaseDialog setVisible(final String id, final boolean isVisible) {
        // Hiding uses GONE, so the view also gives up its layout space.
        findViewById(id).setVisibility(isVisible ? View.VISIBLE : View.GONE);
        return this;
    }

    //点击事件
    public interface DialogClickListener {
        void onClick(BaseDialog dialog, View view);
    }

    public BaseDialog setClickListener(final String id, DialogClickListener listener) {
        findViewById(id).setOnClickListener(new ViewClickWrapper(this, listener));
        return this;
    }

    public BaseDialog setDismissListener(final DismissListener listener) {
        // A Dialog holds a single dismiss listener, so this replaces any set earlier.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                listener.onDismiss();
            }
        });
        return this;
    }
}

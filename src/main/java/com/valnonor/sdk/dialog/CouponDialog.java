/*
 * Bottom-anchored dialog listing deduction coupons. Picking a row closes the dialog and passes
 * that row's DeductionInfo to the caller's listener, while the go button closes it and opens the
 * floating window straight on its coupon page.
 */
package com.valnonor.sdk.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valnonor.sdk.adapter.DeductionAdapter;
import com.valnonor.sdk.domain.DeductionInfo;
import com.valnonor.sdk.floatwindow.ValnonorWindowImpl;

import java.util.List;

public class CouponDialog extends BaseDialog {
    public CouponDialog(final Context context, List<DeductionInfo> data, OnItemClickListener listener) {
        super(context);
        setContentView("valnonor_dialog_coupon");
        gravity(Gravity.BOTTOM);

        ListView lv = findViewById("lv");
        final DeductionAdapter couponAdapter = new DeductionAdapter(context,data);
        lv.setAdapter(couponAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses before calling back, so the listener runs with the dialog already
                // closed; the position indexes the list returned by the adapter's getMdatas.
                dismiss();
                listener.onItemClick(couponAdapter.getMdatas().get(position));
            }
        });

        findViewById("tv_go").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ValnonorWindowImpl valnonorWindow = new ValnonorWindowImpl(context);
                // Event code 1 makes ValnonorWindow.dealEvent open WindowCoupon with the bottom
                // navigation hidden.
                valnonorWindow.showWindow(1);
            }
        });
        findViewById("iv_back").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(DeductionInfo item);
    }
}

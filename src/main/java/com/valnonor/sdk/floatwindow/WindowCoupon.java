/*
 * Floating-window page listing coupons the user can claim. init loads the list through
 * GetDataImpl, marks coupons whose start time is not before today's midnight as new, and hands
 * them to the adapter. Tapping a row's child view claims that coupon and reloads the list when the
 * server reports success. A link pushes the more-welfare page with the same navigation setting.
 */
package com.valnonor.sdk.floatwindow;

import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.valnonor.sdk.adapter.BaseListViewAdapter;
import com.valnonor.sdk.adapter.CouponAdapter;
import com.valnonor.sdk.domain.ABCResult;
import com.valnonor.sdk.domain.CouponResult;
import com.valnonor.sdk.util.GetDataImpl;
import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.ValnonorCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class WindowCoupon extends BaseWindow {

    private final ValnonorWindow window;

    /**
     * Keeps the default hideNav of false, so the bottom navigation stays visible.
     */
    public WindowCoupon(ValnonorWindow window) {
        super(window.getContext());
        this.window = window;
    }

    private CouponAdapter couponAdapter;

    public WindowCoupon(ValnonorWindow window,boolean hideNav) {
        super(window.getContext());
        this.window = window;
        // Applied after init has run; the more link reads isHideNav only when tapped, so it still
        // sees this value.
        setHideNav(hideNav);
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_window_coupon";
    }

    @Override
    protected void init() {
        findViewById("ll_more").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.addWindowToStack(new WindowWelfareMore(window,isHideNav()));

            }
        });

        couponAdapter = new CouponAdapter();

        ListView lv = findViewById("lv");
        lv.setAdapter(couponAdapter);
        couponAdapter.setOnItemChildClickListener(new BaseListViewAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseListViewAdapter adapter, View view, int position) {
                gain(position);
            }
        });
        couponAdapter.setEmptyView(lv,"valnonor_layout_empty");
        getData();
    }

    private void getData() {
        GetDataImpl.getInstance(mContext).getCouponList(new ValnonorCallback<CouponResult>() {
            @Override
            public void onSuccess(CouponResult response) {

                // Today's midnight in the device's default time zone, e.g. a coupon starting at
                // 00:00:00 today counts as new, and one starting at 23:59:59 yesterday does not.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);

                final long todayLong = calendar.getTimeInMillis();

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Parsing in the calendar's zone keeps both sides of the comparison in the same
                // time zone.
                sdf.setTimeZone(calendar.getTimeZone());

                for (CouponResult.CBean.DataBean dataBean : response.getC().getData()) {

                    try {
                        long startLong = sdf.parse(dataBean.getStart_time()).getTime();
                        dataBean.setNew(startLong >= todayLong);
                        //开始时间不早于今天零点的标记为新

                    } catch (ParseException e) {
                        // A start time that fails to parse leaves that coupon's flag as it was,
                        // and the loop carries on.
                        e.printStackTrace();
                    }
                }
                couponAdapter.setNewInstance(response.getC().getData());

            }

            @Override
            public void onFail(Exception e) {
                Logger.msg(e.getLocalizedMessage());
            }
        });
    }

    private void gain(int position) {
        // Sends the id of the adapter item at the tapped position.
        GetDataImpl.getInstance(mContext).getCoupon(couponAdapter.getItem(position).getId(), new ValnonorCallback<ABCResult>() {
            @Override
            public void onSuccess(ABCResult response) {
                Toast.makeText(mContext,response.getB(), Toast.LENGTH_SHORT).show();

                // The server message is shown either way; only a status string of "1" triggers a
                // reload, so the claimed coupon's state refreshes.
                if ("1".equals(response.getA())) {
                    getData();
                }

            }

            @Override
            public void onFail(Exception e) {
                Logger.msg(e.getLocalizedMessage());
            }
        });
    }
}

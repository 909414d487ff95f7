/*
 * Rows of CouponDialog: a coupon's money, name and threshold; coupons not usable for this order
 * (av other than "1") are greyed.
 */
package com.valnonor.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valnonor.sdk.domain.DeductionInfo;
import com.valnonor.sdk.util.MResource;

import java.util.List;

/**
 * Keeps the caller's list by reference, so changes to that list show after notifyDataSetChanged.
 */
public class DeductionAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<DeductionInfo> mdatas;

    public DeductionAdapter(Context context, List<DeductionInfo> mdatas) {
        this.mContext = context;
        this.mdatas = mdatas;
    }

    public List<DeductionInfo> getMdatas() {
        return mdatas;
    }

    @Override
    public int getCount() {
        return mdatas.size();
    }

    @Override
    public DeductionInfo getItem(int position) {
        return mdatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated once and then reused; every view below is set on each call, alpha
        // included, so a reused row never keeps a previous coupon's grey.
        if (convertView == null) {
            // Layout and ids are resolved by name through MResource on every call.
            convertView = LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "valnonor_item_deduction"), parent, false);
        }
        DeductionInfo item = getItem(position);
        text(convertView, "tv_money").setText(item.getCoupon_money());
        text(convertView, "tv_name").setText(item.getName());
        // Example: pay_money "100" gives "满100可用".
        text(convertView, "tv_limit").setText("满" + item.getPay_money() + "可用");
        // Only av exactly "1" gives full opacity; any other value, null included, gives 0.4.
        convertView.findViewById(MResource.getIdByName(mContext, "id", "ll_item")).setAlpha("1".equals(item.getAv()) ? 1f : 0.4f);
        return convertView;
    }

    private TextView text(View row, String id) {
        return row.findViewById(MResource.getIdByName(mContext, "id", id));
    }
}

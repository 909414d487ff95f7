/*
 * Shows coupon rows from CouponResult.CBean.DataBean items, hides optional texts when they are
 * empty, and styles the button by claim status; taps on the view named btn go to an
 * OnItemChildClickListener.
 */
package com.valnonor.sdk.adapter;

import android.text.TextUtils;

import com.valnonor.sdk.domain.CouponResult;

public class CouponAdapter extends BaseListViewAdapter<CouponResult.CBean.DataBean> {

    public CouponAdapter() {
        super("valnonor_item_coupon");
        // Registers btn, so a tap on it reaches the child click listener with the row position.
        addChildClickViewIds("btn");
    }


    @Override
    protected void convert(BaseViewHolder helper, CouponResult.CBean.DataBean item) {
        // Clips bg to its outline, so its background shape also rounds the corners of the content.
        helper.getView("bg").setClipToOutline(true);
        // Status 1 gives btn the first label and leaves it unselected; any other status gives the
        // second label and selects it.
        helper.setText("tv_money",item.getCoupon_money())
                .setText("tv_limit","满"+item.getPay_money()+"可用")
                .setText("tv_name",item.getName())
                .setText("tv_desc",item.getCoupon_words())
                .setGone("tv_desc", TextUtils.isEmpty(item.getCoupon_words()))
                .setText("tv_time","有效期："+item.getTime())
                .setText("tv_number","剩余："+item.getRemain_number()+"张")
                .setText("btn",item.getStatus()==1?"领取":"已领取")
                .setText("tv_condition",item.getIs_vip())
                .setGone("tv_condition", TextUtils.isEmpty(item.getIs_vip()))
                .setSelected("iv",item.isNew())
                .setSelected("btn", item.getStatus() != 1);
    }
}

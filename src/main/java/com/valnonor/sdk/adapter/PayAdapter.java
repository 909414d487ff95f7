/*
 * Binds the rows of a single-choice payment list, picking an icon from the item's getZ value and
 * tracking the choice through each item's selected flag.
 */
package com.valnonor.sdk.adapter;

import android.text.TextUtils;

import com.valnonor.sdk.domain.PayListResult;

public class PayAdapter extends BaseListViewAdapter<PayListResult.DataBean> {

    public PayAdapter() {
        super("valnonor_item_pay");
    }

    @Override
    protected void convert(BaseViewHolder helper, PayListResult.DataBean item) {
        // With an empty balance the text is getB() alone; otherwise the balance is appended in
        // brackets.
        String text = TextUtils.isEmpty(item.getBalance()) ? item.getB() : item.getB() + "（余额：" + item.getBalance() + "）";
        helper.setSelected("iv_selector", item.isSelected()).setText("tv", text);
        String icon = null;
        // getZ values 1, 2 and 10 pick fixed icons; any other value chooses between two icons by
        // whether getB() contains a fixed substring.
        if (item.getZ() == 1) {
            icon = "valnonor_pay_ptb_normal";
        } else if (item.getZ() == 2) {
            icon = "valnonor_djqnormol_btn";
        } else if (item.getZ() == 10) {
            icon = "icon_star";
        } else {
            if (item.getB().contains("微信")) {
                icon = "valnonor_wechat_icon_normal";
            } else {
                icon = "valnonor_pay_alipaynormal_btn";
            }
        }
        helper.setImageResource("iv", icon);

    }

    /**
     * Clears every item, then selects position and redraws; a position out of range throws after
     * the others are already cleared.
     */
    public void select(int position) {
        for (PayListResult.DataBean dataBean : getData()) {
            dataBean.setSelected(false);
        }
        getItem(position).setSelected(true);
        notifyDataSetChanged();
    }

    /**
     * Returns the first selected item, or null when no item is selected.
     */
    public PayListResult.DataBean getSelectItem() {
        for (int i = 0; i < getData().size(); i++) {
            if (data.get(i).isSelected()) {
                return data.get(i);
            }
        }
        return null;
    }
}

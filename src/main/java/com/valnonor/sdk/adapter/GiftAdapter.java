/*
 * Binds gift rows, showing the copy or claim label on btn by status, with the limit text shown or
 * hidden by the adapter-wide type.
 */
package com.valnonor.sdk.adapter;

import com.valnonor.sdk.domain.GiftBean;

public class GiftAdapter extends BaseListViewAdapter<GiftBean> {
    /**
     * A value of 0 hides tv_limit; any other value shows it with the draw condition. Rows are
     * redrawn only after notifyDataSetChanged.
     */
    private int type = 0;

    public GiftAdapter() {
        super("valnonor_item_gift");
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftBean item) {
        // A status equal to "1" selects btn and gives it the first label; any other value, null
        // included, gives the second.
        helper.setText("tv_name", item.getName())
                .setSelected("tv_name", item.isNew())
                .setSelected("btn", "1".equals(item.getStatus()))
                .setText("btn", "1".equals(item.getStatus()) ? "复制" : "领取")
                .setText("tv_desc", item.getExcerpt())
                .setText("tv_tips", "领取方式：" + item.getCard_context())
                .setText("tv_time", "有效期：" + item.getEnd_time() + "\t剩余：" + item.getRemain_num());
        // Both branches set the visibility of tv_limit, so a recycled row never keeps the state
        // left by another mode.
        if (type == 0) {
            helper.setGone("tv_limit", true);
        } else {
            helper.setGone("tv_limit", false)
                    .setText("tv_limit", item.getDraw_condition());
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

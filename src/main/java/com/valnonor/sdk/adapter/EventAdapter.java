/*
 * Binds activity rows: title, date, a dot marking new items and a flag label tinted with the
 * item's own color string.
 */
package com.valnonor.sdk.adapter;

import com.valnonor.sdk.domain.ActivityResult;

public class EventAdapter extends BaseListViewAdapter<ActivityResult.ListsBean>{
    public EventAdapter() {
        super("valnonor_item_event");
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityResult.ListsBean item) {
        // getFlag_color goes to Color.parseColor, so a malformed color throws while the row is
        // bound.
        helper.setText("tv_title",item.getPost_title())
                .setSelected("iv_point",item.isNew())
                .setText("tv_desc",item.getFlag())
                .setBackgroundTint("tv_desc", item.getFlag_color())
                .setText("tv_time",item.getPost_date());
    }

}

/*
 * Lists trumpet accounts by nickname and shows tv_tag only on rows whose username equals the one
 * in ValnonorSDKAppService.userinfo.
 */
package com.valnonor.sdk.adapter;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.domain.FloatTrumpetResult;

public class TrumpAdapter extends BaseListViewAdapter<FloatTrumpetResult.CBean> {

    public TrumpAdapter() {
        super("valnonor_item_trumpet");
    }

    @Override
    protected void convert(BaseViewHolder helper, FloatTrumpetResult.CBean item) {
        // Calls equals on item.getUsername(), so a null username throws while the row is bound.
        helper.setText("tv_name",item.getNickname()).setGone("tv_tag",!item.getUsername().equals(ValnonorSDKAppService.userinfo.trumpetusername));
    }
}

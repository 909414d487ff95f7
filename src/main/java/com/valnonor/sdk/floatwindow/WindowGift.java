/*
 * Shows the game's gift packs under four tabs. The index of the tapped tab becomes the adapter
 * type, and that type is sent to getGiftList. Each row's button either reveals a code the row
 * already holds, copying it to the clipboard and showing it in a dialog, or sends a claim request
 * for that gift's id. A successful claim reloads the current tab and shows the returned code in
 * the same dialog layout. Gifts whose start time is at or after local midnight are flagged new
 * before the list is shown.
 */
package com.valnonor.sdk.floatwindow;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnonor.sdk.adapter.BaseListViewAdapter;
import com.valnonor.sdk.adapter.GiftAdapter;
import com.valnonor.sdk.dialog.BaseDialog;
import com.valnonor.sdk.domain.ABCResult;
import com.valnonor.sdk.domain.GiftBean;
import com.valnonor.sdk.util.GetDataImpl;
import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.Util;
import com.valnonor.sdk.util.ValnonorCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 游戏礼包
 */
public class WindowGift extends BaseWindow implements View.OnClickListener {

    private final WindowWelfare window;
    private TextView tv1, tv2, tv3, tv4;
    private GiftAdapter giftAdapter;
    /**
     * The order of this list defines the tab index given to setType: tv1 is 0 and tv4 is 3.
     */
    private List<TextView> tvs;

    public WindowGift(WindowWelfare window) {
        super(window.getContext());
        this.window = window;
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_window_gift";
    }

    @Override
    protected void init() {
        tv1 = findViewById("tv_1");
        tv1.setOnClickListener(this);
        tv2 = findViewById("tv_2");
        tv2.setOnClickListener(this);
        tv3 = findViewById("tv_3");
        tv3.setOnClickListener(this);
        tv4 = findViewById("tv_4");
        tv4.setOnClickListener(this);

        // Marks the first tab as selected at start; the first getData call sends whatever type the
        // adapter holds at that moment.
        tv1.setSelected(true);
        tvs = new ArrayList<>();
        tvs.add(tv1);
        tvs.add(tv2);
        tvs.add(tv3);
        tvs.add(tv4);

        giftAdapter = new GiftAdapter();
        ListView lv = findViewById("lv");
        lv.setAdapter(giftAdapter);
        giftAdapter.setEmptyView(lv, "valnonor_layout_empty");
        // Registers the child view id "btn" so that taps on it reach the child-click listener
        // below.
        giftAdapter.addChildClickViewIds("btn");
        giftAdapter.setOnItemChildClickListener(new BaseListViewAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseListViewAdapter adapter, View view, int position) {
                // When status is the string "1", the row's existing code is copied and shown
                // without any request. Any other status, including null, falls through to a claim.
                if("1".equals(giftAdapter.getItem(position).getStatus())) {
                    Util.copy(mContext, giftAdapter.getItem(position).getCode());
                    BaseDialog dialog = new BaseDialog(mContext);
                    dialog.setContentView("valnonor_dialog_gift_code").setText("tv_code", giftAdapter.getItem(position).getCode()).setClickListener("tv_confirm", new BaseDialog.DialogClickListener() {
                        @Override
                        public void onClick(BaseDialog dialog, View v) {
                            dialog.dismiss();
                        }
                    }).show();
                    return;
                }
                getGift(position);
            }
        });

        getData();
    }

    @Override
    public void onClick(View v) {
        // Clears every tab's selection and sets the type to the index of the tapped view: tapping
        // tv3 sets type 2.
        for(int i = 0; i < tvs.size(); i++) {
            tvs.get(i).setSelected(false);
            if(v == tvs.get(i)) {
                giftAdapter.setType(i);
            }
        }
        v.setSelected(true);
        // Resets the list before reloading, so the previous tab's items are not shown alongside
        // the new tab's request.
        giftAdapter.setNewInstance(null);
        getData();
    }

    private void getData() {
        GetDataImpl.getInstance(mContext).getGiftList(giftAdapter.getType(), new ValnonorCallback<List<GiftBean>>() {
            @Override
            public void onSuccess(List<GiftBean> response) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                long today = calendar.getTimeInMillis();
                for(GiftBean dataBean : response) {
                    // start_time is in seconds, so it is scaled to milliseconds before comparing
                    // with midnight; the 1000L operand keeps the product in long arithmetic.
                    dataBean.setNew(dataBean.getStart_time() * 1000L >= today);
                }
                giftAdapter.setNewInstance(response);
            }

            @Override
            public void onFail(Exception e) {
                // On failure the list keeps its current state, which is the reset list after a tab
                // switch.
                Logger.msg(e.getLocalizedMessage());
            }
        });
    }
    /**
     * Sends a claim for the id of the gift at the given row.
     */
    private void getGift(int position) {
        GetDataImpl.getInstance(mContext).getGift(giftAdapter.getItem(position).getId(), new ValnonorCallback<ABCResult>() {
            @Override
            public void onSuccess(ABCResult response) {
                // A is "1" on success. The list is then reloaded to refresh the row's status, and
                // the code from C is shown; otherwise the message in B is toasted.
                if("1".equals(response.getA())) {
                    getData();
                    BaseDialog dialog = new BaseDialog(mContext);
                    dialog.setContentView("valnonor_dialog_gift_code").setText("tv_code", response.getC()).setClickListener("tv_confirm", new BaseDialog.DialogClickListener() {
                        @Override
                        public void onClick(BaseDialog dialog, View v) {
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    Toast.makeText(mContext, response.getB(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Exception e) {
                Toast.makeText(mContext, "领取失败，请稍后再试", Toast.LENGTH_SHORT).show();
                Logger.msg(e.getLocalizedMessage());
            }
        });
    }
}

/*
 * Manages a list of trumpet accounts inside the floating window, with the host's navigation bar
 * hidden. init wires the buttons, attaches a TrumpAdapter to the ListView and loads the list
 * through getData. Tapping a row's edit icon or the add button opens an AddSupAccountDialog, whose
 * input goes to setName or addTrumpet, and a successful change calls getData again. The selected
 * state of the recycle button is the only mode flag. getData sends it to the server and checks it
 * again to decide whether the empty view may appear.
 */
package com.valnonor.sdk.floatwindow;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnonor.sdk.adapter.BaseListViewAdapter;
import com.valnonor.sdk.adapter.TrumpAdapter;
import com.valnonor.sdk.dialog.AddSupAccountDialog;
import com.valnonor.sdk.dialog.BaseDialog;
import com.valnonor.sdk.domain.ABCResult;
import com.valnonor.sdk.domain.FloatTrumpetResult;
import com.valnonor.sdk.domain.Result;
import com.valnonor.sdk.util.GetDataImpl;
import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.Util;
import com.valnonor.sdk.util.ValnonorCallback;

public class WindowTrumpet extends BaseWindow implements View.OnClickListener {
    private ValnonorWindow window;
    private ImageView ivBack;
    private TextView tvAdd, tvSell, tvRecycle;
    private TrumpAdapter trumpAdapter;
    private ListView lv;
    private LinearLayout llEmpty;

    public WindowTrumpet(ValnonorWindow window) {
        super(window.getContext());
        this.window = window;
        setHideNav(true);
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_window_trumpet";
    }

    @Override
    protected void init() {
        ivBack = findViewById("iv_back");
        ivBack.setOnClickListener(this);
        tvAdd = findViewById("tv_add");
        tvAdd.setOnClickListener(this);
        tvSell = findViewById("tv_sell");
        tvSell.setOnClickListener(this);
        tvRecycle = findViewById("tv_recycle");
        tvRecycle.setOnClickListener(this);
        trumpAdapter = new TrumpAdapter();
        lv = findViewById("lv");
        lv.setAdapter(trumpAdapter);
        llEmpty = findViewById("ll_empty");
        llEmpty.setOnClickListener(this);
        // Only taps on a row's iv_edit child reach this listener. The dialog is retitled for
        // renaming. position is final because the row is looked up only when the dialog is
        // submitted, so the adapter must still hold the same list at that time. The row's username
        // is sent as the account key, with the typed text as its new name.
        trumpAdapter.addChildClickViewIds("iv_edit");
        trumpAdapter.setOnItemChildClickListener(new BaseListViewAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseListViewAdapter adapter, View view, final int position) {
                new AddSupAccountDialog(mContext).setSubmit(new AddSupAccountDialog.AddListener() {
                    @Override
                    public void add(BaseDialog dialog, View v, String trumpet) {
                        dialog.dismiss();
                        setName(trumpAdapter.getItem(position).getUsername(), trumpet);
                    }
                }).setText("tv_title", "修改小号昵称").show();
            }
        });
        getData();
    }


    /**
     * Both branches replace the adapter's rows with the response's C value. Only in recycle mode
     * can an empty result show llEmpty: for example, with recycle selected and an empty C,
     * getCount is 0, 0 < 1, and the view becomes VISIBLE. In normal mode and on failure llEmpty
     * stays hidden.
     */
    private void getData() {
        GetDataImpl.getInstance(mContext).getTrumpets(tvRecycle.isSelected(), new ValnonorCallback<FloatTrumpetResult>() {
            @Override
            public void onSuccess(FloatTrumpetResult response) {
                if (tvRecycle.isSelected()) {
                    trumpAdapter.setNewInstance(response.getC());
                    llEmpty.setVisibility(trumpAdapter.getCount() < 1 ? View.VISIBLE : View.GONE);
                } else {
                    trumpAdapter.setNewInstance(response.getC());
                    llEmpty.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Exception e) {
                Logger.msg(e.getLocalizedMessage());
                llEmpty.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The list is reloaded after any reply the server returns, whatever its content, and the
     * server's message is toasted.
     */
    private void setName(String trumpet, String name) {
        GetDataImpl.getInstance(mContext).setTrumpetName(trumpet, name, new ValnonorCallback<ABCResult>() {
            @Override
            public void onSuccess(ABCResult response) {
                Toast.makeText(mContext, response.getB(), Toast.LENGTH_SHORT).show();
                getData();
            }

            @Override
            public void onFail(Exception e) {
                Toast.makeText(mContext, "修改失败，请稍后再试", Toast.LENGTH_SHORT).show();
                Logger.msg(e.getLocalizedMessage());
            }
        });
    }

    /**
     * Unlike setName, the list is reloaded only when the result code is 1. The server's message is
     * toasted on every reply.
     */
    private void addTrumpet(String trumpet) {
        GetDataImpl.getInstance(mContext).addTrumpet(trumpet, new ValnonorCallback<Result>() {
            @Override
            public void onSuccess(Result response) {
                Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                if (response.getCode() == 1) {
                    getData();
                }
            }

            @Override
            public void onFail(Exception e) {
                Toast.makeText(mContext, "修改失败，请稍后再试", Toast.LENGTH_SHORT).show();
                Logger.msg(e.getLocalizedMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == ivBack) {
            window.addWindowToStack(null);
        } else if (v == tvAdd) {
            new AddSupAccountDialog(mContext).setSubmit(new AddSupAccountDialog.AddListener() {
                @Override
                public void add(BaseDialog dialog, View v, String trumpet) {
                    dialog.dismiss();
                    addTrumpet(trumpet);
                }
            }).show();
        } else if (v == tvSell) {
            // The sell button and the empty view each hand Util.skipToBox a Bundle carrying their
            // own actionId, and this page's state is left unchanged.
            Bundle bundle = new Bundle();
            bundle.putInt("actionId", 13);
            Util.skipToBox(getContext(), bundle);
        } else if (v == tvRecycle) {
            // Flips the recycle mode and relabels the button to match. The list is cleared before
            // reloading so rows from the previous mode do not stay visible while the request runs.
            v.setSelected(!v.isSelected());
            tvRecycle.setText(v.isSelected() ? "取消" : "回收");
            trumpAdapter.setNewInstance(null);
            getData();
        } else if (v == llEmpty) {
            Bundle bundle = new Bundle();
            bundle.putInt("actionId", 14);
            Util.skipToBox(getContext(), bundle);
        }
    }
}

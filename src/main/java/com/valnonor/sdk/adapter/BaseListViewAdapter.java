/*
 * Backs a ListView with a list of items by inflating one row layout, named by a string, and
 * passing each row's BaseViewHolder and item to the subclass's convert method. Views inside a row
 * are addressed by resource names, which MResource.getIdByName resolves, rather than by integer
 * ids. The click listeners are attached again on every getView call, so each one captures the
 * row's current position. After setOnLoadMoreListener binds a ListView, a scroll listener waits
 * for an idle stop at the bottom, shows the footer in its loading state and asks for more data.
 * The caller then reports the result through loadMoreComplete, loadMoreFail or loadMoreEnd, which
 * clear the loading flag and update or remove the footer.
 */
package com.valnonor.sdk.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.MResource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Subclasses pass the row layout name to a constructor and implement convert; T is the item type
 * held in data.
 */
public abstract class BaseListViewAdapter<T> extends BaseAdapter {

    /**
     * Resource names of row views that get a child click listener; each addChildClickViewIds call
     * replaces the whole list, and it is read only when an OnItemChildClickListener is set.
     */
    protected List<String> childClickViewIds;
    /**
     * 加载更多底部视图的显示状态
     */
    public static final int STATUS_DEFAULT = 11;
    public static final int LOAD_FAIL = 22;
    public static final int STATUS_LOADING = 33;
    public static final int LOAD_END = 44;
    /**
     * Status the footer last showed; it stays at STATUS_DEFAULT until addFootView runs.
     */
    private int currentStatus = STATUS_DEFAULT;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    protected Context mContext;
    // item布局文件
    private String layoutId = "";
    /**
     * The list object passed in is kept, not copied, so changes made to it outside show up after
     * notifyDataSetChanged; the constructors turn null into an empty ArrayList, but setData stores
     * its argument as is.
     */
    protected List<T> data;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    /**
     * Set only by setOnLoadMoreListener; the scroll listener requests more only while this and
     * loadMoreEnable are true and mLoading is false.
     */
    private boolean openLoadMore = false;
    /**
     * Cleared by loadMoreEnd so no further requests fire; only loadMoreComplete and loadMoreFail
     * set it back to true.
     */
    private boolean loadMoreEnable = true;
    /**
     * Recomputed on every onScroll: true when the last row of the ListView, footer included, is
     * visible.
     */
    private boolean atBottom = false;
    /**
     * True from the moment a request is posted until a loadMore* method reports back, so more idle
     * events at the bottom can't start a second request.
     */
    private boolean mLoading = false;
    /**
     * Dereferenced by updateItem, setNewInstance's empty-view handling and the footer methods;
     * bindListView, setEmptyView or setOnLoadMoreListener must set it first.
     */
    private ListView listView;

    /**
     * Inflated in initLv; it is null until setOnLoadMoreListener runs, so the set*Text and
     * setDarkLoadMore calls do nothing before that.
     */
    private View loadMoreView;

    private View emptyView;

    public BaseListViewAdapter(String layoutId) {
        data = new ArrayList<>();
        this.layoutId = layoutId;
    }

    public BaseListViewAdapter(List<T> data) {
        this.data = null == data ? new ArrayList<T>() : data;
    }

    public BaseListViewAdapter(List<T> data, String layoutId) {
        this.data = null == data ? new ArrayList<T>() : data;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
        return data.get(position);
    }

    /**
     * Replaces the element only when the current one is non-null, then redraws just that row in
     * place, without notifyDataSetChanged.
     */
    public void setItem(int position, T t) {
        if (data.get(position) != null) {
            data.set(position, t);
            updateItem(position);
        }
    }

    /**
     * Rebinds the row only if it is on screen; the child index is the position minus the first
     * visible position. For example, with first 10 and position 12 it uses child 2. Passing that
     * child to getView reuses its holder.
     */
    public void updateItem(int position) {
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        if (position >= first && position <= last) {
            View view = listView.getChildAt(position - first);
            getView(position, view, listView);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The context is taken from the parent on each call, so mContext stays null until the
        // first row is built.
        mContext = parent.getContext();
        BaseViewHolder helper;
        // A new row stores its holder as the view tag, and a recycled row reads it back, so every
        // convertView passed in must have been created here.
        if (null == convertView) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Because a non-null root is given, inflate attaches the row to that throwaway
            // FrameLayout and returns the FrameLayout itself, which becomes the row view.
            convertView = inflater.inflate(MResource.getIdByName(mContext, "layout", layoutId), new FrameLayout(mContext));
            helper = new BaseViewHolder(convertView);
            convertView.setTag(helper);
        } else {
            helper = (BaseViewHolder) convertView.getTag();
        }
        // convert runs on every call, including for recycled rows, and before the listeners are
        // set.
        convert(helper, getItem(position));
        initClickListener(helper, position);
        return convertView;
    }

    /**
     * New listeners are set on each bind so a recycled row reports its current position, not the
     * one it was built for; child views whose names this row lacks are skipped.
     */
    private void initClickListener(BaseViewHolder helper, final int position) {
        if (mOnItemClickListener != null) {
            helper.convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performItemClick(v, position);
                }
            });
        }
        if (mOnItemChildClickListener != null) {
            for (String id : childClickViewIds) {
                if (helper.getView(id) != null) {
                    helper.getView(id).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            performItemChildClick(v, position);
                        }
                    });
                }
            }
        }
    }

    /**
     * Called on every bind, so it must set every view it ever changes; otherwise a recycled row
     * keeps values from an earlier item.
     */
    protected abstract void convert(BaseViewHolder helper, T item);

    private void performItemClick(View v, int position) {
        mOnItemClickListener.onItemClick(this, v, position);
    }

    private void performItemChildClick(View v, int position) {
        mOnItemChildClickListener.onItemChildClick(this, v, position);
    }

    public void bindListView(ListView lv) {
        listView = lv;
    }

    /**
     * Replaces the list, turning null into an empty list, and refreshes. When an empty view
     * exists, an empty list adds emptyView to the ListView's parent after removing it from any
     * parent it has. A non-empty list instead removes the ListView and adds it back to that same
     * parent, which places it last among the parent's children.
     */
    public void setNewInstance(List<T> list) {
        this.data = null == list ? new ArrayList<T>() : list;
        notifyDataSetChanged();
        if (emptyView != null) {
            ViewGroup group = (ViewGroup) listView.getParent();
            if (data.size() == 0) {
                if (emptyView.getParent() != null) {
                    ((ViewGroup) emptyView.getParent()).removeView(emptyView);
                }
                group.addView(emptyView);
            } else {
                if (listView.getParent() != null) {
                    ((ViewGroup) listView.getParent()).removeView(listView);
                }
                group.addView(listView);
            }
        }
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Swaps the list without notifying the ListView; the caller must call notifyDataSetChanged.
     */
    public void setData(List<T> data) {
        this.data = data;
    }

    /**
     * Appends and refreshes; a null data field is replaced by a new ArrayList first.
     */
    public void addData(List<T> list) {
        if (data == null) {
            data = new ArrayList<>();
        }
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(T t) {
        if (data == null) {
            data = new ArrayList<>();
        }
        data.add(t);
        notifyDataSetChanged();
    }


    /**
     * Discards earlier ids; call it before rows are bound, because the ids are read in
     * initClickListener.
     */
    public void addChildClickViewIds(String... viewIds) {
        childClickViewIds = new ArrayList<>();
        this.childClickViewIds.addAll(Arrays.asList(viewIds));
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener mOnItemChildClickListener) {
        this.mOnItemChildClickListener = mOnItemChildClickListener;
    }

    public interface OnItemClickListener {
        /**
         * position is the adapter position captured when the row was last bound.
         */
        void onItemClick(BaseListViewAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseListViewAdapter adapter, View view, int position);
    }

    /**
     * Wraps one row view; each method looks the child up by resource name on every call, with no
     * caching, and returns this so calls can be chained.
     */
    public static class BaseViewHolder {

        private View convertView;

        public BaseViewHolder(final View convertView) {
            this.convertView = convertView;
        }

        /**
         * The view is cast to TextView, so viewId must name a TextView.
         */
        public BaseViewHolder setText(String viewId, CharSequence value) {
            ((TextView) convertView.findViewById(MResource.getIdByName(convertView.getContext(), "id", viewId))).setText(value);
            return this;
        }

        /**
         * true gives GONE, which takes no space; false gives VISIBLE, never INVISIBLE.
         */
        public BaseViewHolder setGone(String viewId, boolean gone) {
            convertView.findViewById(MResource.getIdByName(convertView.getContext(), "id", viewId)).setVisibility(gone ? View.GONE : View.VISIBLE);
            return this;
        }

        public BaseViewHolder setSelected(String viewId, boolean selected) {
            convertView.findViewById(MResource.getIdByName(convertView.getContext(), "id", viewId)).setSelected(selected);
            return this;
        }

        /**
         * resId is a drawable name, resolved the same way as the view id.
         */
        public BaseViewHolder setImageResource(String viewId, String resId) {
            ((ImageView) convertView.findViewById(MResource.getIdByName(convertView.getContext(), "id", viewId))).setImageResource(MResource.getIdByName(convertView.getContext(), "drawable", resId));
            return this;
        }

        /**
         * colorStr goes through Color.parseColor, so it must be a form such as #RRGGBB or
         * #AARRGGBB or a known color name, or an IllegalArgumentException is thrown.
         */
        public BaseViewHolder setBackgroundTint(String viewId, String colorStr) {
            convertView.findViewById(MResource.getIdByName(convertView.getContext(), "id", viewId)).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(colorStr)));
            return this;
        }


        public View getConvertView() {
            return convertView;
        }

        /**
         * Returns null when the row has no view of that name; initClickListener checks for this.
         */
        public View getView(String viewId) {
            return convertView.findViewById(MResource.getIdByName(convertView.getContext(), "id", viewId));
        }
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    /**
     * Must run before any loadMore* call, since those use listView and the footer.
     * setOnScrollListener replaces any scroll listener the ListView had before.
     */
    public void setOnLoadMoreListener(ListView listView, RequestLoadMoreListener requestLoadMoreListener) {
        openLoadMore = true;
        this.listView = listView;
        mRequestLoadMoreListener = requestLoadMoreListener;
        initLv();
    }

    /**
     * Shows the failure footer and allows a new request at the next idle stop at the bottom.
     */
    public void loadMoreFail() {
        loadMoreEnable = true;
        mLoading = false;
        addFootView(LOAD_FAIL);
        Logger.msg("BaseListViewAdapter loadMoreFail");
    }

    /**
     * Removes the footer; the next request again needs atBottom and an idle scroll state.
     */
    public void loadMoreComplete() {
        loadMoreEnable = true;
        mLoading = false;
        removeFootView();
        Logger.msg("BaseListViewAdapter loadMoreComplete");
    }

    /**
     * Shows the end footer and disables requests until loadMoreComplete or loadMoreFail runs.
     */
    public void loadMoreEnd() {
        loadMoreEnable = false;
        mLoading = false;
        addFootView(LOAD_END);
        Logger.msg("BaseListViewAdapter loadMoreEnd");
    }

    /**
     * Remembers the state shown; the footer is removed first because addFooterView would add it
     * again.
     */
    private void addFootView(int status) {
        currentStatus = status;
        // Exactly one section is visible: end, fail, or loading for any other status.
        if (status == LOAD_END) {//设置显示状态
            loadMoreView.findViewById(MResource.getIdByName(loadMoreView.getContext(), "id", "ll_loading")).setVisibility(View.GONE);
            loadMoreView.findViewById(MResource.getIdByName(loadMoreView.getContext(), "id", "ll_end")).setVisibility(View.VISIBLE);
            loadMoreView.findViewById(MResource.getIdByName(loadMoreView.getContext(), "id", "ll_fail")).setVisibility(View.GONE);
        } else if (status == LOAD_FAIL) {
            loadMoreView.findViewById(MResource.getIdByName(loadMoreView.getContext(), "id", "ll_loading")).setVisibility(View.GONE);
            loadMoreView.findViewById(MResource.getIdByName(loadMoreView.getContext(), "id", "ll_end")).setVisibility(View.GONE);
            loadMoreView.findViewById(MResource.getIdByName(loadMoreView.getContext(), "id", "ll_fail")).setVisibility(View.VISIBLE);
        } else {
            loadMoreView.findViewById(MResource.getIdByName(loadMoreView.getContext(), "id", "ll_loading")).setVisibility(View.VISIBLE);
            loadMoreView.findViewById(MResource.getIdByName(loadMoreView.getContext(), "id", "ll_end")).setVisibility(View.GONE);
            loadMoreView.findViewById(MResource.getIdByName(loadMoreView.getContext(), "id", "ll_fail")).setVisibility(View.GONE);
        }
        removeFootView();
        listView.addFooterView(loadMoreView);
    }

    private void removeFootView() {
        // Removes only this footer view, leaving other footers in place.
        listView.removeFooterView(loadMoreView);
    }

    public void setLoadingText(String text) {
        if (loadMoreView != null) {
            ((TextView) loadMoreView.findViewById(MResource.getIdByName(loadMoreView.getContext(), "id", "tv_loading"))).setText(text);
        }
    }

    public void setEndText(String text) {
        if (loadMoreView != null) {
            ((TextView) loadMoreView.findViewById(MResource.getIdByName(loadMoreView.getContext(), "id", "tv_end"))).setText(text);
        }
    }

    public void setFailText(String text) {
        if (loadMoreView != null) {
            ((TextView) loadMoreView.findViewById(MResource.getIdByName(loadMoreView.getContext(), "id", "tv_fail"))).setText(text);
        }
    }

    /**
     * Recolors only the current footer to white, so it has an effect only after
     * setOnLoadMoreListener.
     */
    public void setDarkLoadMore() {
        if (loadMoreView != null) {
            ((ProgressBar) loadMoreView.findViewById(MResource.getIdByName(loadMoreView.getContext(), "id", "pb_loading"))).setProgressTintList(ColorStateList.valueOf(Color.WHITE));
            ((TextView) loadMoreView.findViewById(MResource.getIdByName(loadMoreView.getContext(), "id", "tv_loading"))).setTextColor(Color.WHITE);
            ((TextView) loadMoreView.findViewById(MResource.getIdByName(loadMoreView.getContext(), "id", "tv_end"))).setTextColor(Color.WHITE);
            ((TextView) loadMoreView.findViewById(MResource.getIdByName(loadMoreView.getContext(), "id", "tv_fail"))).setTextColor(Color.WHITE);
        }
    }


    /**
     * The footer is inflated with the ListView as its parent but not attached, so its layout
     * params fit a ListView.
     */
    private void initLv() {
        loadMoreView = LayoutInflater.from(listView.getContext()).inflate(MResource.getIdByName(listView.getContext(), "layout", "valnonor_layout_lv_foot"), listView, false);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // These checks run only when the scroll state changes; atBottom holds the result
                // of the latest onScroll.
                if (openLoadMore && loadMoreEnable && !mLoading) {
                    if (scrollState == SCROLL_STATE_IDLE && atBottom) {
                        mLoading = true;
                        // Posted, so the footer change and the listener callback run on a later
                        // pass of the UI thread's queue, after this scroll callback returns.
                        listView.post(new Runnable() {
                            @Override
                            public void run() {
                                addFootView(STATUS_LOADING);
                                // Moves to the last row, the footer, and brings it into view.
                                listView.setSelection(listView.getCount() - 1);
                                if (mRequestLoadMoreListener != null) {
                                    mRequestLoadMoreListener.onLoadMoreRequested();
                                }
                            }
                        });

                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with first 5, visible 6 and total 11, 5 + 6 = 11 gives true; a total of
                // 0 never counts, so an empty list can't trigger loading.
                atBottom = firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0;
            }
        });
    }

    /**
     * ListView.setEmptyView only switches visibility, so the inflated view still needs a place in
     * a layout, which setNewInstance gives it when the list is empty.
     */
    public void setEmptyView(ListView lv, String resId) {
        bindListView(lv);
        emptyView = LayoutInflater.from(listView.getContext()).inflate(MResource.getIdByName(listView.getContext(), "layout", resId), listView, false);
        listView.setEmptyView(emptyView);
    }

}

/*
 * Shows a paged list of game events inside the float window, plus a button that opens the rebate
 * screen and rows that open a web page built from the item's title and URL. init sets up the list
 * adapter and its load-more listener, then loads the first page. Every later load-more request
 * calls getData again, which reads the shared page counter. On success, items posted at or after
 * local midnight are flagged as new. The first page replaces the adapter's contents, later pages
 * are appended, and the adapter is told whether more pages remain.
 */
package com.valnonor.sdk.floatwindow;

import android.view.View;
import android.widget.ListView;

import com.valnonor.sdk.adapter.BaseListViewAdapter;
import com.valnonor.sdk.adapter.EventAdapter;
import com.valnonor.sdk.domain.ActivityResult;
import com.valnonor.sdk.util.GetDataImpl;
import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.ValnonorCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;

/**
 * 游戏活动
 */
public class WindowEvent extends BaseWindow {

    private final ValnonorWindow window;
    private EventAdapter eventAdapter;
    /**
     * Next page number to request, starting at 1. It only advances after a successful response, so
     * a failed load asks for the same page again. Set in init, which runs before field initializers.
     */
    private int page;
    @Override
    protected String getLayoutId() {
        return "valnonor_window_event";
    }

    public WindowEvent(ValnonorWindow window) {
        super(window.getContext());
        this.window = window;
    }

    @Override
    protected void init() {
        findViewById("iv_rebate").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pushes the rebate screen onto the shared ValnonorWindow stack; that screen's back
                // button passes null to the same method.
                window.addWindowToStack(new WindowRebate(window));
            }
        });

        ListView lv = findViewById("lv");
        lv.setAdapter(eventAdapter = new EventAdapter());
        // The load-more callback reuses getData, so it always requests whatever page the counter
        // currently holds.
        eventAdapter.setOnLoadMoreListener(lv, new BaseListViewAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData();
            }
        });
        eventAdapter.setDarkLoadMore();
        eventAdapter.setOnItemClickListener(new BaseListViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseListViewAdapter adapter, View view, int position) {
                ActivityResult.ListsBean data = eventAdapter.getItem(position);
                window.addWindowToStack(new WindowWeb(window, data.getPost_title(), data.getOpenurl()));
            }
        });

        // The first fetch runs with page still 1, so its response replaces rather than appends.
        page = 1;
        getData();
    }

    private void getData() {
        GetDataImpl.getInstance(mContext).getEvents(page, new ValnonorCallback<ActivityResult>() {
            @Override
            public void onSuccess(ActivityResult response) {
                // Builds local midnight today in the default time zone, which is the cut-off for
                // the new flag.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                long today = calendar.getTimeInMillis();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The formatter uses the calendar's zone, so parsed post dates and midnight are
                // compared in the same zone: a post at 09:30 today is flagged new, while one at
                // 23:59 yesterday is not.
                sdf.setTimeZone(calendar.getTimeZone());
                Iterator<ActivityResult.ListsBean> iterator = response.getLists().iterator();
                while(iterator.hasNext()) {
                    ActivityResult.ListsBean listsBean = iterator.next();
                    try {
                        listsBean.setNew(sdf.parse(listsBean.getPost_date()).getTime() >= today);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                if(page == 1) {
                    eventAdapter.setNewInstance(response.getLists());
                } else {
                    eventAdapter.addData(response.getLists());
                }
                // Advances after either branch, so a successful page 1 makes the next load-more
                // ask for page 2.
                page++;
                // With now_page 3 and total_page 3 the adapter is told loading has ended; with
                // now_page 2 it is told this load completed normally.
                if(response.getNow_page() >= response.getTotal_page()) {
                    eventAdapter.loadMoreEnd();
                } else {
                    eventAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onFail(Exception e) {
                // page is not advanced here, so a retried load requests the same page.
                eventAdapter.loadMoreFail();
                Logger.msg(e.getLocalizedMessage());
            }
        });
    }
}

/*
 * Calendar screen above a pull-to-refresh list. onCreate hides the action bar, asks for a
 * translucent status bar on API 19 and above, and then calls initView(). initView() looks views up
 * in the layout set by setContentView, so it must run after it. The list shows ten placeholder
 * rows, and its refresh and load-more gestures finish after fixed delays without adding data.
 * Tapping the month label switches the calendar to month view.
 */
package com.bradenia.killdebug.baselib.task;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.necer.calendar.Miui10Calendar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.decoration.LinearDividerDecoration;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TestMiui10Activity extends AppCompatActivity {


    TextView tvYear;
    TextView tvMonth;
    TextView tvWeek;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    CommonAdapter<String> adapter;
    /**
     * Filled before the adapter is built and then passed to it as its data.
     */
    List<String> dataList = new ArrayList<>();
    Miui10Calendar calendar;
    Activity activity;


    @Override

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // getSupportActionBar() returns null when the theme has no action bar, hence the check
        // before hiding it.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // FLAG_TRANSLUCENT_STATUS was introduced in KITKAT (API 19), so older devices skip this
        // step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        initView();

    }

    protected int getLayoutId() {
        return R.layout.activity_miui10;
    }


    protected void initView() {
        // Keeps a Context reference that the anonymous adapter and the decoration setup below use.
        activity = this;
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Ten empty strings give the list ten rows; convert() fills nothing, so each row shows
        // item_myduty exactly as inflated.
        for (int i = 0; i < 10; i++) {
            dataList.add("");
        }


        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The argument is a delay in milliseconds, so the load-more indicator closes 2000
                // ms later with no new rows.
                refreshLayout.finishLoadMore(2000);
            }

            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // Posted on the refresh layout's handler, so finishRefresh() runs on the UI thread 500 ms
                // after onRefresh() is called.
                TestMiui10Activity.this.refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TestMiui10Activity.this.refreshLayout.finishRefresh();
                    }
                }, 500);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        LinearDividerDecoration decoration = new LinearDividerDecoration(activity, LinearLayoutManager.VERTICAL);
        decoration.setDivider(ContextCompat.getDrawable(activity, R.drawable.shape_bg_item_task_divider_v1));
        decoration.setDrawBottom(true);
        recyclerView.addItemDecoration(decoration);
        adapter = new CommonAdapter<String>(activity, R.layout.item_myduty, dataList) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {

            }
        };
        recyclerView.setAdapter(adapter);


        tvYear = (TextView) findViewById(R.id.tv_year);
        tvMonth = (TextView) findViewById(R.id.tv_month);
        tvWeek = (TextView) findViewById(R.id.tv_week);

        List<String> strings = Arrays.asList("2018-10-01", "2018-11-19", "2018-11-20", "2018-05-23", "2019-01-01");
        // The listener reads calendar only when clicked, not when registered, so the assignment
        // below has already happened by the time the first tap arrives.
        tvMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.toMonth();
            }
        });


        calendar = (Miui10Calendar) findViewById(R.id.miui10Calendar);

    }

    /**
     * Seven weekday labels, with Monday first.
     */
    private final String[] weekDays = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

}

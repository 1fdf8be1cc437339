/*
 * Shows a report's summary as a two-entry list, service content and follow-up with suggestions,
 * both taken from one presenter.getReportSuggest response. setupListeners creates the presenter
 * and an adapter over the items field; loadData3 refills that same list and notifies the adapter,
 * so the list object must not be replaced. The first visible call to setUserVisibleAndNotify loads
 * behind a loading indicator; later loads come only from pull-to-refresh.
 */
package com.bradenia.killdebug.baselib.task.fragment;

import io.reactivex.functions.Consumer;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.bradenia.killdebug.baselib.BaseActivityPre;
import com.bradenia.killdebug.baselib.BaseFragment;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.R2;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.ReportBriefItem;
import com.bradenia.killdebug.baselib.bean.SuggestBean;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 报告简介
 */
public class ReportTabBriefFrag extends BaseFragment {

    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.recyclerView)
    RecyclerView mRecyclerView;
    TaskRepository presenter;

    String taskId, fragId;
    /**
     * Wraps the items list itself, so changes made to items appear after notifyDataSetChanged.
     */
    CommonAdapter<ReportBriefItem> adapter;

    public static ReportTabBriefFrag newInstance(String taskId, String fragId) {
        ReportTabBriefFrag fragment = new ReportTabBriefFrag();
        Bundle args = new Bundle();
        args.putString("taskId", taskId);
        args.putString("fragId", fragId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        taskId = arguments.getString("taskId");
        fragId = arguments.getString("fragId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_report_tab_brief;
    }

    @Override
    protected void setupListeners() {
        presenter = new TaskRepository((BaseActivityPre) activity);
        // Only pull-down refresh is active; onLoadMore merely closes the footer after 2000 ms.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData3();
            }
        });

        adapter = new CommonAdapter<ReportBriefItem>(activity, R.layout.item_of_report_base_intro, items) {
            @Override
            protected void convert(ViewHolder holder, final ReportBriefItem item, final int position) {
                // Each entry shows its heading above its body text.
                holder.setText(R.id.tv_up_text, item.getUpText());
                holder.setText(R.id.tv_down_text, item.getDownText());
            }
        };


        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Vertical list with the given drawable used as the divider between rows.
        DividerItemDecoration decor = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        decor.setDrawable(ContextCompat.getDrawable(activity, R.drawable.shape_bg_item_task_divider_tran));
        mRecyclerView.addItemDecoration(decor);
        mRecyclerView.setAdapter(adapter);

    }

    /**
     * Starts true and flips to false after the first automatic load, so later visibility changes
     * do not reload.
     */
    boolean loaded = true;

    List<ReportBriefItem> items = new ArrayList<>();

    @Override
    public void setUserVisibleAndNotify(boolean isVisibleToUser, boolean isVisibleChanged) {
        if (isVisibleToUser && loaded) {
            // Only this first load shows the loading indicator; a pull-to-refresh load relies on
            // the refresh header, though both paths call hideLoading when done.
            showLoading();
            loadData3();
            loaded = false;
        }
    }

    private void loadData3() {
        request(presenter.getReportSuggest(taskId, fragId), new BaseResponseObserver<SuggestBean>(application) {
            @Override
            public void onSuccess(BaseResponse<SuggestBean> baseResponse) {
                hideLoading();
                mRefreshLayout.finishRefresh();
                // Clearing first makes each response replace the entries rather than append,
                // keeping the list at exactly two items.
                items.clear();
                SuggestBean listBean = baseResponse.getData();
                // Headings are fixed here in Chinese: "service content" for getBaseInfo and
                // "follow-up and suggestions" for getSuggest.
                items.add(new ReportBriefItem("服务内容", listBean.getBaseInfo()));
                items.add(new ReportBriefItem("跟进与建议", listBean.getSuggest()));
                notifyAdapter();
            }


        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On failure the previous entries stay on screen; only the loading and refresh
                // indicators are closed.
                hideLoading();
                mRefreshLayout.finishRefresh();
            }
        });
    }


    private void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }
}

/*
 * Shows one task's paper records, each as a grid of images with a remarks line, inside a
 * pull-to-refresh list with an empty-state placeholder. The arguments carry the task and fragment
 * IDs. setupListeners creates the repository, the refresh callback and an adapter over paperList.
 * The first visible call to setUserVisibleAndNotify and each onRefresh both run loadData6, which
 * asks the repository for paper records, refills paperList in place and calls refreshEmptyView. It
 * inflates the same fragment and row layouts as ReportTabPhotosFrag, so those layouts must contain
 * every view id bound here.
 */
package com.bradenia.killdebug.baselib.task.fragment;

import io.reactivex.functions.Consumer;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.bradenia.killdebug.baselib.BaseActivityPre;
import com.bradenia.killdebug.baselib.BaseFragment;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.R2;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.ImageBean;
import com.bradenia.killdebug.baselib.bean.ReportTabPaperBean;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.view.MNineGridLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab that lists the paper records of one task, each an image set with remarks. It fetches once
 * when first visible, then again on each onRefresh callback.
 */
public class ReportTabPaperFrag extends BaseFragment {
    @BindView(R2.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.rl_load_empty)
    View rl_load_empty;

    CommonAdapter<ReportTabPaperBean> adapter;

    /**
     * Guards the initial fetch so that only the first visible notification loads; later loads come
     * from pull-to-refresh.
     */
    boolean firstLoad = true;

    TaskRepository presenter;
    String taskId;  //任务ID
    String fragId;    //Fragment ID

    /**
     * This list is only cleared and refilled, never reassigned, so it stays the list object the
     * adapter was built over.
     */
    List<ReportTabPaperBean> paperList = new ArrayList<>();

    /**
     * The keys here must match the ones initArguments reads; null IDs are stored as is and passed
     * to the request.
     */
    public static ReportTabPaperFrag newInstance(String taskId, String fragId) {
        ReportTabPaperFrag frag = new ReportTabPaperFrag();
        Bundle bundle = new Bundle();
        bundle.putString("taskId", taskId);
        bundle.putString("fragId", fragId);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        taskId = arguments.getString("taskId");
        fragId = arguments.getString("fragId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_report_tab_photos;
    }

    @Override
    protected void setupListeners() {
        // The host activity must be a BaseActivityPre, or this cast throws ClassCastException.
        presenter = new TaskRepository((BaseActivityPre) activity);
        // With load-more disabled, onLoadMore is not expected to fire; if it did, it would only
        // end the load-more state after 2000 ms.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData6();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.shape_bg_item_task_divider_tran));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        // Zeroes any padding the layout gives the list.
        mRecyclerView.setPadding(0, 0, 0, 0);

        adapter = new CommonAdapter<ReportTabPaperBean>(activity, R.layout.item_report_tab_photos, paperList) {
            @Override
            protected void convert(ViewHolder holder, ReportTabPaperBean reportTabPhotoBean, int position) {
                MNineGridLayout layout_nine_grid = (MNineGridLayout) holder.getView(R.id.layout_nine_grid);
                layout_nine_grid.setItemPosition(0);
                // A fresh image list is built on every bind, so a recycled row never keeps the
                // previous record's images. A null or empty imgs list gives the grid an empty
                // list.
                ArrayList<ImageBean> imageList = new ArrayList<>();
                if (reportTabPhotoBean.getImgs() != null && reportTabPhotoBean.getImgs().size() > 0) {
                    for (String imgs : reportTabPhotoBean.getImgs()) {
                        // Each image address is the record's url with the image name appended
                        // directly, with no separator added: a url of p/ and an image a.jpg give
                        // p/a.jpg. The same string is passed both parsed as a Uri and as plain
                        // text.
                        imageList.add(new ImageBean(Uri.parse(reportTabPhotoBean.getUrl() + imgs), reportTabPhotoBean.getUrl() + imgs));
                    }
                }
                layout_nine_grid.setUrlList(imageList);
                holder.setText(R.id.tv_remarks, TextUtils.isEmpty(reportTabPhotoBean.getRemarks()) ? "" : reportTabPhotoBean.getRemarks());
            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setUserVisibleAndNotify(boolean isVisble, boolean isViewShow) {
        // isViewShow is ignored. Only the first visible notification fetches, and only that load
        // shows the full-screen loading indicator; firstLoad is cleared once the request is
        // issued, even if it later fails.
        if (isVisble && firstLoad) {
            showLoading();
            loadData6();
            firstLoad = false;
        }
    }

    private void loadData6() {
        request(presenter.getReportPapers(taskId, fragId), new BaseResponseObserver<List<ReportTabPaperBean>>(application) {
                    @Override
                    public void onSuccess(BaseResponse<List<ReportTabPaperBean>> o) {
                        hideLoading();
                        mRefreshLayout.finishRefresh();
                        // Old rows are dropped first, so a null or empty response leaves the list
                        // empty and the placeholder appears.
                        paperList.clear();
                        if (o.getData() != null && o.getData().size() > 0) {
                            paperList.addAll(o.getData());
                        }
                        refreshEmptyView();
                    }
                }
                , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the loading indicator is hidden, the refresh ends, and the
                        // previous rows stay.
                        hideLoading();
                        mRefreshLayout.finishRefresh();
                    }
                });
    }

    private void refreshEmptyView() {
        // The adapter is notified first. The placeholder becomes visible on an empty list, and
        // otherwise INVISIBLE, which keeps its layout space.
        adapter.notifyDataSetChanged();
        if (paperList == null || paperList.size() == 0) {
            rl_load_empty.setVisibility(View.VISIBLE);
        } else {
            rl_load_empty.setVisibility(View.INVISIBLE);
        }
    }
}

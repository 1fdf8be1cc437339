/*
 * Shows one task's photo records, each as a grid of images with a remarks line, in a
 * pull-to-refresh list with an empty-state placeholder. newInstance and initArguments carry the
 * task and fragment IDs. setupListeners builds the repository, the refresh callback and an adapter
 * over photoList. The first visible call to setUserVisibleAndNotify and each onRefresh both run
 * loadData7, which fetches photo records, refills photoList in place and calls refreshEmptyView to
 * redraw the rows and toggle the placeholder. loadData7 depends on presenter and adapter, so
 * setupListeners must run before any load.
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
import com.bradenia.killdebug.baselib.bean.ReportTabPhotoBean;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.view.MNineGridLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab that lists the photo records of one task, each an image set with remarks. It fetches once
 * when first visible, then again on each onRefresh callback.
 */
public class ReportTabPhotosFrag extends BaseFragment {
    @BindView(R2.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.rl_load_empty)
    View rl_load_empty;

    CommonAdapter<ReportTabPhotoBean> adapter;

    /**
     * This is set to false when the first visible load starts. It is not reset on failure, so only
     * the onRefresh callback can retry.
     */
    boolean firstLoad = true;

    TaskRepository presenter;
    String taskId;  //任务ID
    String fragId;    //Fragment ID

    /**
     * Only cleared and refilled, never reassigned, so it remains the list object the adapter was
     * built over in setupListeners.
     */
    List<ReportTabPhotoBean> photoList = new ArrayList<>();

    /**
     * These key strings must match those read in initArguments; null IDs are stored unchanged and
     * passed to the request.
     */
    public static ReportTabPhotosFrag newInstance(String taskId, String fragId) {
        ReportTabPhotosFrag frag = new ReportTabPhotosFrag();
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
        // With load-more disabled, onLoadMore should not fire; if it did, it would just end the
        // load-more state after 2000 ms without fetching.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData7();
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
        // Removes any padding the layout sets on the list.
        mRecyclerView.setPadding(0, 0, 0, 0);

        adapter = new CommonAdapter<ReportTabPhotoBean>(activity, R.layout.item_report_tab_photos, photoList) {
            @Override
            protected void convert(ViewHolder holder, ReportTabPhotoBean reportTabPhotoBean, int position) {
                MNineGridLayout layout_nine_grid = (MNineGridLayout) holder.getView(R.id.layout_nine_grid);
                layout_nine_grid.setItemPosition(0);
                // A new image list is built on each bind, so recycled rows never carry the
                // previous record's images. A null or empty imgs list leaves the grid with an
                // empty list.
                ArrayList<ImageBean> imageList = new ArrayList<>();
                if (reportTabPhotoBean.getImgs() != null && reportTabPhotoBean.getImgs().size() > 0) {
                    for (String imgs : reportTabPhotoBean.getImgs()) {
                        // Each address is the record's url followed directly by the image name,
                        // with nothing inserted between them: a url of p/ and a name a.jpg give
                        // p/a.jpg. It is passed both as a parsed Uri and as text.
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
        // isViewShow is not used. The fetch and the full-screen loading indicator happen only on
        // the first visible notification; refreshes rely on the pull header instead.
        if (isVisble && firstLoad) {
            showLoading();
            loadData7();
            // Cleared once the request is issued, not when it completes, so showing the tab again
            // while the first request is still in flight starts no second one.
            firstLoad = false;
        }
    }

    private void loadData7() {
        request(presenter.getReportPhotos(taskId, fragId), new BaseResponseObserver<List<ReportTabPhotoBean>>(application) {
                    @Override
                    public void onSuccess(BaseResponse<List<ReportTabPhotoBean>> o) {
                        // hideLoading also runs after pull-to-refresh loads, where showLoading was
                        // never called; finishRefresh ends the pull header either way.
                        hideLoading();
                        mRefreshLayout.finishRefresh();
                        // Old rows are dropped first, so a null or empty response leaves the list
                        // empty and refreshEmptyView shows the placeholder.
                        photoList.clear();
                        if (o.getData() != null && o.getData().size() > 0) {
                            photoList.addAll(o.getData());
                        }
                        refreshEmptyView();
                    }
                }
                , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the loading indicator is hidden and the refresh finished, and
                        // the previous rows and placeholder state stay.
                        hideLoading();
                        mRefreshLayout.finishRefresh();
                    }
                });
    }

    private void refreshEmptyView() {
        // The adapter is notified before the placeholder is toggled. INVISIBLE rather than GONE
        // keeps the placeholder's layout space while rows are shown.
        adapter.notifyDataSetChanged();
        if (photoList == null || photoList.size() == 0) {
            rl_load_empty.setVisibility(View.VISIBLE);
        } else {
            rl_load_empty.setVisibility(View.INVISIBLE);
        }
    }
}

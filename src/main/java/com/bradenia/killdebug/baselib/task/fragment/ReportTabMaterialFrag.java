/*
 * Shows one task's pesticide usage records as a vertical list with a pull-to-refresh header and an
 * empty-state placeholder. newInstance packs the task and fragment IDs into arguments, and
 * initArguments reads them back. setupListeners creates the repository, the refresh callback and
 * an adapter over materialList. The first visible call to setUserVisibleAndNotify and every later
 * onRefresh both run loadData5. Its success handler refills materialList in place and then calls
 * refreshEmptyView to redraw the rows and toggle the placeholder. loadData5 uses presenter and
 * adapter, so setupListeners must have run before any load starts.
 */
package com.bradenia.killdebug.baselib.task.fragment;

import io.reactivex.functions.Consumer;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.bradenia.killdebug.baselib.BaseActivityPre;
import com.bradenia.killdebug.baselib.BaseFragment;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.R2;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.PesticideUsageBean;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab that lists the pesticide usage records of one task. It fetches once when it first becomes
 * visible, and again each time the onRefresh callback below fires.
 */
public class ReportTabMaterialFrag extends BaseFragment {
    @BindView(R2.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.rl_load_empty)
    View rl_load_empty;

    CommonAdapter<PesticideUsageBean> adapter;
    /**
     * Guards the initial fetch so that only the first visible notification loads; after that, new
     * data comes only through pull-to-refresh.
     */
    boolean firstLoad = true;

    TaskRepository presenter;
    String taskId;  //任务ID
    String fragId;    //Fragment ID

    /**
     * This list is only ever cleared and refilled, never reassigned, so it stays the same list
     * object handed to the adapter in setupListeners.
     */
    List<PesticideUsageBean> materialList = new ArrayList<>();

    /**
     * The key strings here must match the ones initArguments reads back; a null taskId or fragId
     * is stored as is and later passed to the request.
     */
    public static ReportTabMaterialFrag newInstance(String taskId, String fragId) {
        ReportTabMaterialFrag frag = new ReportTabMaterialFrag();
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
        return R.layout.fragment_report_tab_material;
    }

    @Override
    protected void setupListeners() {
        // The host activity has to be a BaseActivityPre, or this cast throws ClassCastException
        // while the listeners are set up.
        presenter = new TaskRepository((BaseActivityPre) activity);
        // Load-more is switched off, so onLoadMore below is not expected to fire; if it did, it
        // would only end the load-more state after 2000 ms without fetching anything.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData5();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);
            }
        });

        // Each row binds one record. Area, region and remarks go through TextUtils.isEmpty, so a
        // null value shows as an empty string, while the other fields are set as returned.
        adapter = new CommonAdapter<PesticideUsageBean>(activity, R.layout.item_of_report_base_material, materialList) {
            @Override
            protected void convert(ViewHolder holder, PesticideUsageBean taskSignBean, int position) {
                holder.setText(R.id.tv_up_text, taskSignBean.getName());
                TextView tv_drug_dengji_hao = (TextView) holder.getView(R.id.tv_drug_dengji_hao);
                TextView tv_drug_component = (TextView) holder.getView(R.id.tv_drug_component);
                TextView tv_drug_mix_ratio = (TextView) holder.getView(R.id.tv_drug_mix_ratio);
                TextView tv_goal_vermin = (TextView) holder.getView(R.id.tv_goal_vermin);
                TextView tv_use_way = (TextView) holder.getView(R.id.tv_use_way);
                TextView tv_handle_area = (TextView) holder.getView(R.id.tv_handle_area);
                TextView tv_drug_count = (TextView) holder.getView(R.id.tv_drug_count);
                // setSpanText is inherited from BaseFragment and receives the fixed label text
                // plus the record's batch number.
                setSpanText(tv_drug_dengji_hao, "农药登记证号:", taskSignBean.getBatchNumber());
                tv_drug_component.setText(taskSignBean.getActiveIngredient());
                tv_drug_mix_ratio.setText(taskSignBean.getRatio());
                tv_goal_vermin.setText(taskSignBean.getPest());
                tv_use_way.setText(taskSignBean.getUseType());
                tv_handle_area.setText(TextUtils.isEmpty(taskSignBean.getArea()) ? "" : taskSignBean.getArea());
                tv_drug_count.setText(taskSignBean.getNum() + taskSignBean.getUnit());
                holder.setText(R.id.tv_drug_use_address, TextUtils.isEmpty(taskSignBean.getRegion()) ? "" : taskSignBean.getRegion());
                holder.setText(R.id.tv_remarks, TextUtils.isEmpty(taskSignBean.getRemarks()) ? "" : taskSignBean.getRemarks());

            }
        };

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.shape_bg_item_task_divider_tran));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setUserVisibleAndNotify(boolean isVisble, boolean isViewShow) {
        // isViewShow is ignored. The fetch runs only when the tab is visible and no load has
        // started before, and the full-screen loading indicator is shown only for this first load,
        // since pull-to-refresh shows its own header.
        if (isVisble && firstLoad) {
            showLoading();
            loadData5();
            // Cleared as soon as the request is issued, not when it completes, so showing the tab
            // again while the first request is in flight starts no second request.
            firstLoad = false;
        }
    }

    private void loadData5() {
        request(presenter.getReportRecords(taskId, fragId), new BaseResponseObserver<List<PesticideUsageBean>>(application) {
                    @Override
                    public void onSuccess(BaseResponse<List<PesticideUsageBean>> o) {
                        // hideLoading also runs on refresh-triggered loads, where showLoading was
                        // never called; finishRefresh ends the pull header in both cases.
                        hideLoading();
                        mRefreshLayout.finishRefresh();
                        // Old rows are dropped first, so a null or empty response leaves the list
                        // empty and refreshEmptyView then shows the placeholder.
                        materialList.clear();
                        if (o.getData() != null && o.getData().size() > 0) {
                            materialList.addAll(o.getData());
                        }
                        refreshEmptyView();
                    }
                }
                , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the loading indicator is hidden and the refresh ends.
                        // The list and placeholder keep whatever the last successful load showed.
                        hideLoading();
                        mRefreshLayout.finishRefresh();
                    }
                });
    }

    private void refreshEmptyView() {
        // The adapter is notified before the placeholder is toggled. INVISIBLE rather than GONE
        // keeps the placeholder's layout space when rows exist.
        adapter.notifyDataSetChanged();
        if (materialList == null || materialList.size() == 0) {
            rl_load_empty.setVisibility(View.VISIBLE);
        } else {
            rl_load_empty.setVisibility(View.INVISIBLE);
        }
    }
}

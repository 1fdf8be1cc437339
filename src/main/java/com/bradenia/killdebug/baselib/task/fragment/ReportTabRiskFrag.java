/*
 * Shows a pull-to-refresh list of pest risk records for one task and fragId, fetched through
 * TaskRepository. Data loads the first time the fragment becomes visible and again on every
 * pull-down refresh. Each successful response replaces the contents of riskList, which the adapter
 * renders row by row, and then shows or hides an empty view. Tapping a row opens
 * RiskSuggestDetailActivity read-only for that record. setupListeners creates the repository, the
 * adapter and the listeners that the later calls rely on.
 */
package com.bradenia.killdebug.baselib.task.fragment;

import io.reactivex.functions.Consumer;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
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
import com.bradenia.killdebug.baselib.bean.PestRecordBean;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.task.RiskSuggestDetailActivity;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReportTabRiskFrag extends BaseFragment {

    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R2.id.rl_load_empty)
    View rl_load_empty;

    TaskRepository taskApi;
    String taskId;
    String fragId;
    boolean loaded = true;//可以加载数据
    /**
     * The adapter is built on this same list instance, so loadRisks changes it in place with clear
     * and addAll rather than assigning a new list, which the adapter would not see.
     */
    List<PestRecordBean> riskList = new ArrayList<>();

    CommonAdapter<PestRecordBean> adapter;

    /**
     * Both values travel in a Bundle under the keys "taskId" and "fragId", and initArguments reads
     * them back with the same keys; a key mismatch would leave the field null, because
     * Bundle.getString returns null for a missing key.
     */
    public static ReportTabRiskFrag newInstance(String taskId, String fragId) {
        ReportTabRiskFrag frag = new ReportTabRiskFrag();
        Bundle bundle = new Bundle();
        bundle.putString("taskId", taskId);
        bundle.putString("fragId", fragId);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected void initArguments(Bundle bundle) {
        taskId = bundle.getString("taskId");
        fragId = bundle.getString("fragId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_report_tab_risk;
    }

    @Override
    protected void setupListeners() {
        // The cast requires the host activity to be a BaseActivityPre, or a ClassCastException is
        // thrown here. loadRisks needs both taskApi and adapter, and both are created in this
        // method.
        taskApi = new TaskRepository((BaseActivityPre) activity);
        // Only pull-down refresh is active; the onLoadMore callback below is not triggered while
        // load-more is disabled.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // This only closes the load-more state, with 2000 as the delay argument; no data
                // is fetched.
                refreshLayout.finishLoadMore(2000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadRisks();
            }
        });
        // region 设置view
        adapter = new CommonAdapter<PestRecordBean>(activity, R.layout.item_of_report_tab_risk, riskList) {
            @Override
            protected void convert(ViewHolder holder, PestRecordBean bean, int pos) {
                ImageView iv = holder.getView(R.id.iv_detail);
                // INVISIBLE hides the detail icon but keeps its space in the row, so the text
                // layout stays the same as it would be with the icon shown.
                iv.setVisibility(View.INVISIBLE);
                TextView tv_time = holder.getView(R.id.tv_time);
                TextView tv_risk_vermin = holder.getView(R.id.tv_risk_vermin);
                TextView tv_risk_type = holder.getView(R.id.tv_risk_type);
                TextView tv_risk_level = holder.getView(R.id.tv_risk_level);
                TextView tv_risk_follow_count = holder.getView(R.id.tv_risk_follow_count);
                setSpanText(tv_time, "发现时间:", bean.getFirstTime());
                setSpanText(tv_risk_vermin, "风险害虫:", bean.getPest());
                setSpanText(tv_risk_type, "风险类别:", bean.getType());
                setSpanText(tv_risk_level, "风险等级:", bean.getGrade());
                // Appending "" turns the numeric count into a String, so a count of 3 is shown as
                // "3".
                setSpanText(tv_risk_follow_count, "跟进次数:", bean.getNums() + "");
            }
        };
        //设置布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        DividerItemDecoration divider = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        // A custom drawable replaces the default vertical divider between rows.
        divider.setDrawable(ContextCompat.getDrawable(activity, R.drawable.shape_bg_item_task_divider_tran));
        mRecyclerView.addItemDecoration(divider);
        //设置Adapter
        mRecyclerView.setAdapter(adapter);
        //设置事件
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The adapter is backed by riskList, so the clicked position indexes the same
                // record in that list.
                openRiskDetail(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        //endregion
    }

    public void openRiskDetail(int index) {
        Intent intent = new Intent(activity, RiskSuggestDetailActivity.class);
        intent.putExtra("taskId", taskId);
        // canEdit set to false opens the detail screen read-only, and riskId identifies the tapped
        // record.
        intent.putExtra("canEdit", false);
        intent.putExtra("riskId", riskList.get(index).getId());
        startActivity(intent);
    }

    @Override
    public void setUserVisibleAndNotify(boolean userVisible, boolean hasCurrentVisibleFragment) {
        // loaded starts true, so only the first visible call loads. After that, visibility changes
        // never reload, and only the listener's onRefresh callback calls loadRisks again.
        if (userVisible && loaded) {
            showLoading();
            loadRisks();
            loaded = false;
        }
    }

    private void loadRisks() {
        // Fetches the records for this fragment's taskId and fragId; both callbacks end the
        // refresh so the pull-down indicator does not stay open.
        request(taskApi.getReportDetails(taskId, fragId), new BaseResponseObserver<List<PestRecordBean>>(application) {
            @Override
            public void onSuccess(BaseResponse<List<PestRecordBean>> response) {
                hideLoading();
                mRefreshLayout.finishRefresh();
                // Clearing before adding replaces the rows instead of appending them, so repeated
                // refreshes do not duplicate records. With null or empty data the list stays
                // empty; for example, a response with zero items leaves size 0 and shows the empty
                // view.
                riskList.clear();
                if (response.getData() != null && response.getData().size() > 0) {
                    riskList.addAll(response.getData());
                }
                refreshEmptyState();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On error the loading indicator is hidden and the refresh ends; riskList and the
                // empty view keep their previous state.
                hideLoading();
                mRefreshLayout.finishRefresh();
            }
        });
    }

    private void refreshEmptyState() {
        // The adapter is notified first so the rows match riskList before the empty view is
        // toggled.
        adapter.notifyDataSetChanged();
        if (null == riskList || riskList.size() == 0) {
            rl_load_empty.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the empty view's layout space while rows are
            // present.
            rl_load_empty.setVisibility(View.INVISIBLE);
        }
    }
}

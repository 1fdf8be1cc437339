/*
 * Shows the risk list for the task whose id arrives in the intent, reloading it from
 * TaskRepository on every resume, on pull-to-refresh and on retry from the load-state view.
 * loadRisks refills the shared riskItems list that the adapter draws, and keeps the returned bean
 * in lastTask so the header row can open the previous risk record. The plus icon, a row tap and
 * the header row each start another screen under one request code. When that screen returns
 * RESULT_OK with operateFlag true, onActivityResult starts an animated refresh, which runs
 * loadRisks again through the refresh listener.
 */
package com.bradenia.killdebug.baselib.task;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.functions.Consumer;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.status.layout.callback.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.R2;
import com.bradenia.killdebug.baselib.bean.RiskItemBean;
import com.bradenia.killdebug.baselib.bean.RiskListBean;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.status.layout.core.LoadService;

public class RiskSuggestActivity extends BaseActivity {

    @BindView(R2.id.container_root) View                         container_root;
    @BindView(R2.id.tv_last_task_time) TextView                  tv_last_task_time;
    @BindView(R2.id.tv_risk_count) TextView                      tv_risk_count;
    @BindView(R2.id.refreshLayout) SmartRefreshLayout            mRefreshLayout;
    @BindView(R2.id.recyclerView) RecyclerView                   mRecyclerView;
    @BindView(R2.id.rl_load_empty) View                          rl_load_empty;
    @BindView(R2.id.load_empty_id_text) TextView                 load_empty_id_text;

    /**
     * Read from the "taskId" extra; passed to getRiskList and forwarded to every screen this one
     * opens.
     */
    String                                          taskId;
    TaskRepository                                  riskApi;
    /**
     * Forwarded to the editor as the "type" extra.
     */
    int taskType;
    /**
     * Shared by all three launches, so onActivityResult handles results from the editor, the
     * detail screen and the last-task screen alike.
     */
    final int                                       requestCode = 10001;
    CommonAdapter<RiskItemBean>                   adapter;
    /**
     * The adapter holds this same list instance, so it must be changed in place with clear and
     * addAll, never replaced, or the adapter would keep drawing the old list.
     */
    List<RiskItemBean>                                riskItems = new ArrayList<>();
    /**
     * Stays null until a load returns non-null data; clickLastTask relies on it.
     */
    RiskListBean lastTask;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_risk_suggest;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Null when the extra is missing.
        taskId = intent.getStringExtra("taskId");
    }

    @Override
    public void onRightClick() {
        // Opens the editor without a risk id, for adding a new risk.
        Intent intent = new Intent(activity, RiskSuggestEditorActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("type", taskType);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initViews() {
        initBackButton();
        setTitleText("风险跟进");
        setRightIcon(R.drawable.selector_ic_right_plus);
        setRightVisible(true);
        load_empty_id_text.setText("数据为空,请点击右上方添加数据");
        riskApi = new TaskRepository(this);
        // The load-state view wraps container_root; its retry callback reloads the list.
        loadService = new LoadService(container_root);
        loadService.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRisks();
            }
        });
        // Loading stays visible until a loadRisks callback switches to content or error; initViews
        // itself does not load, because onResume does.
        loadService.showLoading();
        //1.recyclerView
        mRefreshLayout.setEnableRefresh(true);
        // The whole list comes back in one response, so paging is turned off.
        mRefreshLayout.setEnableLoadMore(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.shape_bg_item_common_divider));
        mRecyclerView.addItemDecoration(itemDecoration);
        adapter = new CommonAdapter<RiskItemBean>(activity, R.layout.item_risk_suggest, riskItems) {
            @Override
            protected void convert(ViewHolder holder, RiskItemBean riskItem, int position) {
                ImageView iv_detail = holder.getView(R.id.iv_detail);
                app.getImageLoader().load(activity, riskItem.getImg(), iv_detail);
                // INVISIBLE rather than GONE keeps the row layout the same width whether or not
                // the item has an image.
                iv_detail.setVisibility(TextUtils.isEmpty(riskItem.getImg()) ? View.INVISIBLE : View.VISIBLE);
                TextView tv_time      = holder.getView(R.id.tv_time);
                TextView tv_vermin    = holder.getView(R.id.tv_risk_vermin);
                TextView tv_type      = holder.getView(R.id.tv_risk_type);
                TextView tv_level     = holder.getView(R.id.tv_risk_level);
                TextView tv_follow_count = holder.getView(R.id.tv_risk_follow_count);
                setItemTextStyled(tv_time, "发现时间:", riskItem.getFirstTime());
                setItemTextStyled(tv_vermin, "靶标:", riskItem.getPest());
                setItemTextStyled(tv_type, "风险类别:", riskItem.getType());
                setItemTextStyled(tv_level, "风险等级:", riskItem.getGrade());
                // Appending "" turns the numeric count into text.
                setItemTextStyled(tv_follow_count, "跟进次数:", riskItem.getNums() + "");
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                RiskSuggestActivity.this.onItemClick(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long clicks unconsumed.
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadRisks();
            }
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Only closes the indicator, since there is never more to load.
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and again after every return from a child screen.
        loadRisks();
    }

    private void loadRisks() {
        // Failures arrive by two routes: showError for errors reported through the response
        // observer, and the Consumer for errors thrown in the stream. Both stop the refresh
        // spinner and show the error state.
        subscribeWithErrorCallback(riskApi.getRiskList(taskId), new BaseResponseObserver<RiskListBean>(app) {
            @Override
            public void showError(String msg) {
                super.showError(msg);
                mRefreshLayout.finishRefresh();
                loadService.showError();
            }

            @Override
            public void onSuccess(BaseResponse<RiskListBean> result) {
                mRefreshLayout.finishRefresh();
                // Cleared first, so a result with null data leaves the list empty instead of
                // stale.
                riskItems.clear();
                showLastTask(result.getData());
                // Null data or an empty risk list both take the empty branch; with three risks the
                // header reads "本次问题列表(3)".
                if (result.getData() != null && result.getData().getRisk().size() > 0) {
                    riskItems.addAll(result.getData().getRisk());
                    tv_risk_count.setText("本次问题列表(" + riskItems.size() + ")");
                    rl_load_empty.setVisibility(View.GONE);
                } else {
                    tv_risk_count.setText("本次问题列表(0)");
                    rl_load_empty.setVisibility(View.VISIBLE);
                }
                // Content is shown even when empty, because the empty notice rl_load_empty sits
                // inside the content.
                loadService.showContent();
                adapter.notifyDataSetChanged();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mRefreshLayout.finishRefresh();
                loadService.showError();
            }
        });
    }

    private void showLastTask(RiskListBean riskListResult) {
        // Null data leaves the previous lastTask and header text unchanged.
        if (riskListResult == null) return;
        lastTask = riskListResult;
        tv_last_task_time.setText(TextUtils.isEmpty(riskListResult.getLastTime()) ? "暂无历史风险记录" : riskListResult.getLastTime());
    }

    @OnClick(R2.id.rl_last_task)
    public void clickLastTask() {
        // Only opens when an earlier record exists, which the code takes to mean lastTime is
        // non-empty.
        if (lastTask == null || TextUtils.isEmpty(lastTask.getLastTime())) {
            return;
        }
        Intent intent = new Intent(activity, LastRiskSuggestActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("lastTaskId", lastTask.getLastId());
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(activity, RiskSuggestDetailActivity.class);
        intent.putExtra("taskId", taskId);
        // The adapter position indexes riskItems directly, because the adapter draws that same
        // list.
        intent.putExtra("riskId", riskItems.get(position).getId());
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on results for this screen's request code that carry data and RESULT_OK.
        if (resultCode == RESULT_OK && data != null && requestCode == this.requestCode) {
            boolean operateFlag = data.getBooleanExtra("operateFlag", false);
            if (operateFlag) {
                loadService.showContent();
                // Shows content first so the refresh header is visible. SmartRefreshLayout's
                // autoRefresh takes a delay of 0 ms, a 250 ms animation and a drag rate of 1.5. It
                // then fires onRefresh, which calls loadRisks.
                mRefreshLayout.autoRefresh(0, 250, 1.5f);
            }
        }
    }

}

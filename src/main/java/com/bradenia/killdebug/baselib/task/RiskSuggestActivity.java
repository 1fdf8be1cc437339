package com.bradenia.killdebug.baselib.task;

import com.zhy.a.a.a.c;

import a.a.d.d;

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

import com.b.a.a.b_2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.c.e;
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

/**
 * Lists the risk items of one task and shows the previous task's record in a header. Every
 * onResume reloads the list, so it is fresh after any child screen closes.
 */
public class RiskSuggestActivity extends BaseActivity {

    @BindView(R2.id.container_root) View                         container_root;
    @BindView(R2.id.tv_last_task_time) TextView                  tv_last_task_time;
    @BindView(R2.id.tv_risk_count) TextView                      tv_risk_count;
    @BindView(R2.id.refreshLayout) SmartRefreshLayout            mRefreshLayout;
    @BindView(R2.id.recyclerView) RecyclerView                   mRecyclerView;
    @BindView(R2.id.rl_load_empty) View                          rl_load_empty;
    @BindView(R2.id.load_empty_id_text) TextView                 load_empty_id_text;

    String                                          taskId;
    TaskRepository                                  riskApi;
    int taskType;
    /**
     * The editor, detail and last-task screens share this code, so onActivityResult cannot tell
     * which one answered. Only the operateFlag extra matters.
     */
    final int                                       requestCode = 10001;
    com.zhy.a.a.a_2<RiskItemBean>                   adapter;
    /**
     * The adapter is built on this exact list. It is cleared and refilled in place and never
     * replaced, so the adapter keeps reading the current rows.
     */
    List<RiskItemBean>                                riskItems = new ArrayList<>();
    /**
     * Holds the last non-null summary. A null response leaves the old value here.
     */
    RiskListBean lastTask;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_risk_suggest;
    }

    @Override
    protected void readIntent(Intent intent) {
        // May be null if the caller leaves out the extra. It is passed unchanged to every request
        // and child screen.
        taskId = intent.getStringExtra("taskId");
    }

    @Override
    public void onRightAction() {
        Intent intent = new Intent(mContext, RiskSuggestEditorActivity.class);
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
        loadLayout = new com.b.a.b.a_2(container_root);
        loadLayout.a(new b_2() {
            @Override
            public void a() {
                loadRisks();
            }
        });
        loadLayout.c();
        //1.recyclerView
        mRefreshLayout.b(true);
        mRefreshLayout.a(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.shape_bg_item_common_divider));
        mRecyclerView.addItemDecoration(itemDecoration);
        adapter = new com.zhy.a.a.a_2<RiskItemBean>(mContext, R.layout.item_risk_suggest, riskItems) {
            @Override
            protected void a(c holder, RiskItemBean riskItem, int position) {
                ImageView iv_detail = holder.a(R.id.iv_detail);
                mApp.getImageLoader().displayImage(mContext, riskItem.getImg(), iv_detail);
                iv_detail.setVisibility(TextUtils.isEmpty(riskItem.getImg()) ? View.INVISIBLE : View.VISIBLE);
                TextView tv_time      = holder.a(R.id.tv_time);
                TextView tv_vermin    = holder.a(R.id.tv_risk_vermin);
                TextView tv_type      = holder.a(R.id.tv_risk_type);
                TextView tv_level     = holder.a(R.id.tv_risk_level);
                TextView tv_follow_count = holder.a(R.id.tv_risk_follow_count);
                setLabelText(tv_time, "发现时间:", riskItem.getFirstTime());
                setLabelText(tv_vermin, "靶标:", riskItem.getPest());
                setLabelText(tv_type, "风险类别:", riskItem.getType());
                setLabelText(tv_level, "风险等级:", riskItem.getGrade());
                setLabelText(tv_follow_count, "跟进次数:", riskItem.getNums() + "");
            }
        };
        adapter.a(new com.zhy.a.a.b_2.a_2() {
            @Override
            public void a(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes riskItems directly. This is valid because the adapter was
                // built on that same list.
                openDetail(position);
            }

            @Override
            public boolean b(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void bindListeners() {
        mRefreshLayout.a(new e() {
            @Override
            public void b(@NonNull j refreshLayout) {
                loadRisks();
            }
            @Override
            public void a(@NonNull j refreshLayout) {
                mRefreshLayout.h();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is the only load on first display, because initViews never calls loadRisks. It also
        // runs after onActivityResult, so every return from a child screen reloads the list.
        loadRisks();
    }

    private void loadRisks() {
        request(riskApi.getTaskSummary(taskId), new BaseResponseObserver<RiskListBean>(mApp) {
            @Override
            public void showError(String msg) {
                super.showError(msg);
                loadLayout.a();
            }

            @Override
            public void onSuccess(BaseResponse<RiskListBean> result) {
                // The list is cleared before the data check, so an empty or null response leaves
                // no stale rows. When data is present, getRisk() must be non-null.
                mRefreshLayout.g();
                riskItems.clear();
                showLastTask(result.getData());
                if (result.getData() != null && result.getData().getRisk().size() > 0) {
                    riskItems.addAll(result.getData().getRisk());
                    // Three items give "本次问题列表(3)". The null or empty branch below always shows 0
                    // and the empty view.
                    tv_risk_count.setText("本次问题列表(" + riskItems.size() + ")");
                    rl_load_empty.setVisibility(View.GONE);
                } else {
                    tv_risk_count.setText("本次问题列表(0)");
                    rl_load_empty.setVisibility(View.VISIBLE);
                }
                loadLayout.d();
                // Called after the list is refilled, because the adapter reads riskItems directly.
                adapter.notifyDataSetChanged();
            }
        }, new d<Throwable>() {
            @Override
            public void a(Throwable throwable) throws Exception {
                loadLayout.a();
            }
        });
    }

    private void showLastTask(RiskListBean riskListResult) {
        // A null summary leaves both the header text and lastTask unchanged.
        if (riskListResult == null) return;
        lastTask = riskListResult;
        tv_last_task_time.setText(TextUtils.isEmpty(riskListResult.getLastTime()) ? "暂无历史风险记录" : riskListResult.getLastTime());
    }

    @OnClick(R2.id.rl_last_task)
    public void clickLastTask() {
        // Clicks are ignored until a summary with a last time has loaded. This keeps the
        // previous-task screen from opening without that record.
        if (lastTask == null || TextUtils.isEmpty(lastTask.getLastTime())) {
            return;
        }
        Intent intent = new Intent(mContext, LastRiskSuggestActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("lastTaskId", lastTask.getLastId());
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void openDetail(int position) {
        Intent intent = new Intent(mContext, RiskSuggestDetailActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("riskId", riskItems.get(position).getId());
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Other results, other request codes and missing data are
        // ignored.
        if (resultCode == -1 && data != null && requestCode == this.requestCode) {
            boolean operateFlag = data.getBooleanExtra("operateFlag", false);
            // onResume runs after this and reloads anyway. This branch only adds the refresh
            // animation when a child reports a change.
            if (operateFlag) {
                loadLayout.d();
                mRefreshLayout.a(0, 250, 1.5f);
            }
        }
    }

}

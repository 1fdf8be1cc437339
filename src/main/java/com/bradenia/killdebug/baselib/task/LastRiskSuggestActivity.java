/*
 * Lists the risk assessments and suggestions recorded on a previous task and opens the detail
 * screen for a tapped entry. initViews builds a LoadService status wrapper, a pull-to-refresh
 * layout with load-more off, and a RecyclerView whose adapter renders riskList. initListeners then
 * runs the first loadRisks. loadRisks refills riskList and switches LoadService between content,
 * empty and error. Pull-to-refresh and LoadService's retry both call loadRisks, and an operateFlag
 * result from the detail screen starts an automatic refresh.
 */
package com.bradenia.killdebug.baselib.task;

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

import com.status.layout.callback.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.R2;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.RiskItemBean;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.util.DensityUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.status.layout.core.LoadService;

public class LastRiskSuggestActivity extends BaseActivity {

    @BindView(R2.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * lastTaskId drives the list query, while taskId is only forwarded to the detail screen.
     */
    String taskId, lastTaskId;
    TaskRepository riskApi;
    CommonAdapter<RiskItemBean> riskAdapter;
    /**
     * The request code used to start the detail screen, checked again in onActivityResult.
     */
    final int requestCode = 10001;
    /**
     * The adapter holds this same list instance. loadRisks therefore clears and refills it in
     * place, then notifies the adapter, instead of replacing the reference.
     */
    List<RiskItemBean> riskList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_last_risk_suggest;
    }

    @Override
    protected void handleIntent(Intent intent) {
        taskId = intent.getStringExtra("taskId");
        lastTaskId = intent.getStringExtra("lastTaskId");
    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitleText("上一次风险评估及建议记录");
        setRightVisible(false);
        riskApi = new TaskRepository(this);

        // LoadService wraps the refresh layout, shows loading until loadRisks answers, and its
        // retry listener reloads the list.
        loadService = new LoadService(mRefreshLayout);
        loadService.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRisks();
            }
        });
        loadService.showLoading();

        mRefreshLayout.setEnableRefresh(true);
        // The list arrives in one request with no paging, so load more is switched off.
        mRefreshLayout.setEnableLoadMore(false);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.shape_bg_item_common_divider));
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        DensityUtils.dpToPx(activity, 10.0F);
        riskAdapter = new CommonAdapter<RiskItemBean>(activity, R.layout.item_risk_suggest, riskList) {
            @Override
            protected void convert(ViewHolder holder, RiskItemBean itemBean, int position) {
                ImageView imageView = holder.getView(R.id.iv_detail);
                app.getImageLoader().load(activity, itemBean.getImg(), imageView);
                // INVISIBLE rather than GONE, so rows without an image keep the same layout.
                imageView.setVisibility(TextUtils.isEmpty(itemBean.getImg()) ? View.INVISIBLE : View.VISIBLE);
                TextView tv_time = holder.getView(R.id.tv_time);
                TextView tv_risk_vermin = holder.getView(R.id.tv_risk_vermin);
                TextView tv_risk_type = holder.getView(R.id.tv_risk_type);
                TextView tv_risk_level = holder.getView(R.id.tv_risk_level);
                TextView tv_risk_follow_count = holder.getView(R.id.tv_risk_follow_count);
                // Each line of the row is a fixed label followed by the bean value. The follow-up
                // count is turned into text, so 3 becomes "3".
                setItemText(tv_time, "首次发现时间:", itemBean.getFirstTime());
                setItemText(tv_risk_vermin, "靶标:", itemBean.getPest());
                setItemText(tv_risk_type, "风险类别:", itemBean.getType());
                setItemText(tv_risk_level, "风险等级:", itemBean.getGrade());
                setItemText(tv_risk_follow_count, "跟进次数:", itemBean.getNums() + "");
            }
        };
        riskAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                onImageAction(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(riskAdapter);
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
                // Load more is disabled, but any stray load-more callback is closed immediately.
                mRefreshLayout.finishLoadMore();
            }
        });
        loadRisks();
    }

    private void loadRisks() {
        // Fetches by lastTaskId. Both showError and the error Consumer stop the refresh animation
        // and show the error page.
        subscribeWithErrorCallback(riskApi.getLastRiskList(lastTaskId), new BaseResponseObserver<List<RiskItemBean>>(app) {
                    @Override
                    public void showError(String exception) {
                        super.showError(exception);
                        mRefreshLayout.finishRefresh();
                        loadService.showError();
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<RiskItemBean>> response) {
                        mRefreshLayout.finishRefresh();
                        // The old rows are cleared first, so a null or empty payload leaves no
                        // stale entries and shows the empty page.
                        riskList.clear();
                        if (response.getData() != null && response.getData().size() > 0) {
                            riskList.addAll(response.getData());
                            loadService.showContent();
                        } else {
                            loadService.showEmpty();
                        }
                        riskAdapter.notifyDataSetChanged();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mRefreshLayout.finishRefresh();
                        loadService.showError();
                    }
                });
    }

    @Override
    public void onImageAction(int pos) {
        // -1 is RecyclerView.NO_POSITION, meaning the tapped row is no longer bound, so the tap is
        // ignored.
        if (pos == -1)  return;
        Intent intent = new Intent(activity, LastRiskSuggestDetailActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("riskId", riskList.get(pos).getId());
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // Only an OK result from the detail screen with operateFlag true causes a reload.
            if (requestCode == this.requestCode) {
                boolean isNeedUpdate = data.getBooleanExtra("operateFlag", false);
                if (isNeedUpdate) {
                    // showContent replaces any empty or error page with the list. autoRefresh then
                    // plays the pull animation and fires onRefresh, which calls loadRisks.
                    loadService.showContent();
                    mRefreshLayout.autoRefresh(0, 250, 1.5f);
                }
            }
        }
    }


}

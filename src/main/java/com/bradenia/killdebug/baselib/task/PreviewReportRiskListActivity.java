/*
 * Shows the risk entries for one task and one risk name in a pull-to-refresh list. Each row shows
 * the first image, the first-found time, the target, the type, the grade and the follow-up count.
 * handleIntent reads taskId and riskName. initViews builds the LoadService status overlay, the
 * RecyclerView and an adapter over the shared risks list. initListeners wires pull-to-refresh and
 * starts the first loadRisks. Each load refills risks in place, notifies the adapter, and switches
 * the overlay to content, empty or error.
 */
package com.bradenia.killdebug.baselib.task;

import android.content.Intent;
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
import com.status.layout.callback.OnRefreshListener;
import com.status.layout.core.LoadService;
import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.RiskDetailBean;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.util.DensityUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class PreviewReportRiskListActivity extends BaseActivity {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * taskId and riskName come from the launching intent and are sent together on every risk
     * query; a missing extra leaves the field null.
     */
    String taskId;
    String riskName;
    TaskRepository taskRepository;


    /**
     * The adapter keeps a reference to risks, so loadRisks must clear and refill this same list;
     * assigning a new list would leave the adapter showing the old rows.
     */
    CommonAdapter<RiskDetailBean> riskAdapter;
    List<RiskDetailBean> risks = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_last_risk_suggest;
    }

    @Override
    protected void handleIntent(Intent intent) {
        taskId = intent.getStringExtra("taskId");
        riskName = intent.getStringExtra("riskName");
    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitle("风险评估及建议");
        setActionEnabled(false);
        taskRepository = new TaskRepository(this);
        // The LoadService covers the refresh layout with loading, empty and error states, and its
        // retry action reruns loadRisks.
        loadService = new LoadService(mRefreshLayout);
        loadService.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRisks();
            }
        });
        // The loading state is shown before any request is sent; loadRisks' callbacks later
        // replace it.
        loadService.showLoading();
        mRefreshLayout.setEnableRefresh(true);
        // Load-more is turned off because every risk arrives in one response; onLoadMore below
        // only closes the footer.
        mRefreshLayout.setEnableLoadMore(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.shape_bg_item_transparent_divider));
        mRecyclerView.addItemDecoration(itemDecoration);
        // 10 dp is converted to pixels and used as padding on all four sides, for example 30 px at
        // a display density of 3.
        int space = DensityUtils.dpToPx(activity, 10);
        mRecyclerView.setPadding(space, space, space, space);

        riskAdapter = new CommonAdapter<RiskDetailBean>(activity, R.layout.item_risk_suggest, risks) {

            @Override
            protected void convert(ViewHolder holder, RiskDetailBean bean, int position) {
                ImageView ivDetail = holder.getView(R.id.iv_detail);
                String url = bean.getUrl();
                List<String> imgs = bean.getImgs();
                // The first image name is appended to the bean's url prefix; a null or empty image
                // list leaves image null, and the loader is called with null for that row.
                String image = null;
                if (imgs != null && imgs.size() > 0) {
                    image = url + imgs.get(0);
                }
                app.getImageLoader().load(activity, image, ivDetail);
                TextView tvTime = holder.getView(R.id.tv_time);
                TextView tvVermin = holder.getView(R.id.tv_risk_vermin);
                TextView tvType = holder.getView(R.id.tv_risk_type);
                TextView tvLevel = holder.getView(R.id.tv_risk_level);
                TextView tvFollowCount = holder.getView(R.id.tv_risk_follow_count);

                setItemTextStyled(tvTime, "首次发现时间:", bean.getFirstTime());
                setItemTextStyled(tvVermin, "靶标:", bean.getPest());
                setItemTextStyled(tvType, "风险类别:", bean.getType());
                setItemTextStyled(tvLevel, "风险等级:", bean.getGrade());
                // Concatenating with "" turns the follow-up count into text for the styled label.
                setItemTextStyled(tvFollowCount, "跟进次数:", bean.getNums() + "");
                // The right-hand arrow is hidden because tapping a row does nothing on this
                // screen.
                holder.setVisible(R.id.iv_right, false);
            }
        };

        riskAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Forwards to the activity's onItemClick, which is empty here.
                PreviewReportRiskListActivity.this.onItemClick(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });

        mRecyclerView.setAdapter(riskAdapter);
    }

    @Override
    protected void initListeners() {
        // 事件

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadRisks();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Closes the load-more indicator right away, because there is never a further page
                // to fetch.
                mRefreshLayout.finishLoadMore();
            }
        });

        // The first fetch runs here, after initViews has created taskRepository, loadService and
        // riskAdapter, which loadRisks uses.
        loadRisks();
    }

    /**
     * Requests risks for taskId and riskName. Server-reported errors arrive in showError and
     * thrown errors in the Consumer. Both stop the refresh animation and show the error overlay,
     * whose retry calls this method again.
     */
    private void loadRisks() {
        subscribeWithErrorCallback(taskRepository.getRisksByName(taskId, riskName), new BaseResponseObserver<List<RiskDetailBean>>(app) {
            @Override
            public void showError(String message) {
                super.showError(message);
                mRefreshLayout.finishRefresh();
                loadService.showError();
            }

            @Override
            public void onSuccess(BaseResponse<List<RiskDetailBean>> data) {

                mRefreshLayout.finishRefresh();
                // The list is cleared before adding, so a refresh replaces the rows rather than
                // appending to them; a null or empty response leaves the list empty and shows the
                // empty state.
                risks.clear();
                if (data.getData() != null && data.getData().size() > 0) {
                    risks.addAll(data.getData());
                    loadService.showSuccess();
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

    /**
     * Left empty, so row taps do nothing.
     */
    @Override
    public void onItemClick(int position) {
    }

}

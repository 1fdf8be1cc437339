/*
 * Shows a pull-to-refresh list of customer work orders fetched through MessagePresenter and opens
 * a detail screen for a tapped row. handleIntent stores an optional title. initViews builds the
 * status layer, the refresh layout, the list and its adapter, then makes the first request.
 * loadOrders refills the orders list that the adapter renders, and it serves the first load, the
 * pull-to-refresh gesture and the retry from the status page. Tapping a row sends that row's bean
 * to CustomerWorkOrderDetailActivity under the detailBean key.
 */
package com.bradenia.killdebug.operater.message;

import io.reactivex.functions.Consumer;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.status.layout.callback.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.baselib.widget.DividerItemDecoration2;
import com.bradenia.killdebug.baselib.util.DensityUtils;
import com.bradenia.killdebug.operater.R;
import com.bradenia.killdebug.baselib.callback.ApiCallback;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.operater.bean.CustomerWorkOrderBean;
import com.bradenia.killdebug.operater.presenter.MessagePresenter;
import com.bradenia.killdebug.operater.util.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

public class CustomerWorkOrderActivity extends BaseActivity {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Optional screen title taken from the launching intent; initViews falls back to the default
     * title when it is null or empty.
     */
    String titleName;
    MessagePresenter presenter;

    /**
     * The adapter is built over this very list, and loadOrders changes it in place, so reassigning
     * the field would leave the adapter rendering the old list.
     */
    List<CustomerWorkOrderBean> orders = new ArrayList<>();
    com.zhy.adapter.recyclerview.CommonAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_work_order;
    }

    @Override
    protected void handleIntent(Intent intent) {
        titleName = intent.getStringExtra("titleName");
    }

    @Override
    protected void initViews() {
        initTitleBar();
        if (TextUtils.isEmpty(titleName)) {
            setTitleText("客户工单");
        } else {
            setTitleText(titleName);
        }

        presenter = new MessagePresenter(this);

        // The status layer wraps the refresh layout so that loading, content, empty and error
        // pages can stand in for it, and its refresh listener lets the user retry through
        // loadOrders.
        loadService = new com.status.layout.core.LoadService(mRefreshLayout);
        loadService.showLoading();
        loadService.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrders();
            }
        });

        // Load-more is switched off here, so onLoadMore below only closes the footer after a 2000
        // ms delay if it is ever reached.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadOrders();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        DividerItemDecoration2 divider = new DividerItemDecoration2(activity, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(activity, R.drawable.shape_bg_item_task_divider));
        divider.setDrawLastDivider(true);
        mRecyclerView.addItemDecoration(divider);

        int padding = DensityUtils.dpToPx(activity, 5.0F);
        mRecyclerView.setPadding(padding, 0, padding, 0);

        adapter = new com.zhy.adapter.recyclerview.CommonAdapter<CustomerWorkOrderBean>(activity, R.layout.item_customer_work_order, orders) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, CustomerWorkOrderBean bean, int i) {
                holder.setText(R.id.tv_customer, bean.getCustomer());
                // Defaults to now, so a row still shows a time when parsing fails.
                long time = System.currentTimeMillis();
                try {
                    // The bean's time is treated as seconds, and appending three zeros multiplies
                    // it by 1000; for example, 1600000000 becomes 1600000000 000 ms. A non-numeric
                    // value makes parseLong throw, and the current time is kept.
                    time = Long.parseLong(bean.getTime() + "000");
                } catch (Exception e) {
                    // keep the current time when the timestamp is not a number
                }
                holder.setText(R.id.tv_time, TimeFormatter.formatMillis(time));
                holder.setText(R.id.tv_title, bean.getTitle());
                if (TextUtils.isEmpty(bean.getContent())) {
                    holder.setText(R.id.tv_content, "");
                } else {
                    // Content longer than 15 characters is cut to its first 15 plus an ellipsis,
                    // so 20 characters show as 15 followed by "...", while exactly 15 show
                    // unchanged.
                    if (bean.getContent().length() > 15) {
                        holder.setText(R.id.tv_content, bean.getContent().substring(
                                0, 15) + "...");
                    } else {
                        holder.setText(R.id.tv_content, bean.getContent());
                    }
                }
            }
        };
        adapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                CustomerWorkOrderActivity.this.onItemClick(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);

        // This is the first fetch, made while the status layer is already showing its loading
        // page.
        loadOrders();
    }

    /**
     * Fetches the work orders and replaces the list. Each of the three callbacks calls
     * finishRefresh, so the pull-to-refresh spinner is stopped whatever the outcome.
     */
    private void loadOrders() {
        subscribeWithErrorCallback(presenter.getCustomerWorkOrders()
                , new ApiCallback<List<CustomerWorkOrderBean>>(activity) {
                    @Override
                    public void onFailure(String msg) {
                        // Keeps the base callback's failure handling, then stops the spinner; the
                        // status page is left as it was.
                        super.onFailure(msg);
                        mRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<CustomerWorkOrderBean>> response) {
                        mRefreshLayout.finishRefresh();
                        // Clearing before adding means a refresh replaces rows instead of
                        // appending duplicates, and a null or empty result shows the empty page.
                        orders.clear();
                        List<CustomerWorkOrderBean> data = response.getData();
                        if (data != null && data.size() > 0) {
                            orders.addAll(data);
                            loadService.showContent();
                        } else {
                            loadService.showEmpty();
                        }
                        // Needed because the list was changed in place, outside the adapter.
                        adapter.notifyDataSetChanged();
                    }
                }
                , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A Throwable stops the spinner and switches to the error page, from which
                        // the status layer's refresh listener can retry.
                        mRefreshLayout.finishRefresh();
                        loadService.showError();
                    }
                });
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(activity, CustomerWorkOrderDetailActivity.class);
        // The detail screen reads this bean with getParcelableExtra under the same detailBean key,
        // so the two keys must stay in step.
        intent.putExtra("detailBean", orders.get(position));
        startActivity(intent);
    }
}

/*
 * Lists a member's past tasks page by page within a date range: pull-to-refresh reloads page 1 and
 * load-more fetches the next page. initViews sets up the date picker, the LoadService, the
 * divider, the adapter and the listeners, fills in the default dates, then calls loadTasks(false).
 * Each filter change also calls loadTasks(false): a picked date whose callback asks for a refresh,
 * or a customer chosen from the popup. loadTasks shares pageIndex, totalCount and the tasks list
 * with its response callbacks, and the adapter draws that list using the inherited showStatus.
 * Tapping a row opens TaskInfoActivity with that task's id.
 */
package com.bradenia.killdebug.baselib.task;

import io.reactivex.functions.Consumer;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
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
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.R2;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.DeviceGroup;
import com.bradenia.killdebug.baselib.bean.TaskBean;
import com.bradenia.killdebug.baselib.bean.TaskPageResult;
import com.bradenia.killdebug.baselib.decoration.LinearDividerDecoration;
import com.bradenia.killdebug.baselib.location.BeanCopier;
import com.bradenia.killdebug.baselib.location.DatePickerHelper;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.util.DateUtil;
import com.bradenia.killdebug.baselib.view.popup.CustomerSelectPopup;
import com.bradenia.killdebug.baselib.view.popup.SearchPopupBase;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.status.layout.core.LoadService;

public class HistoryTaskActivity extends TaskShowStatusActivity {

    @BindView(R2.id.container_root)
    View container_root;
    @BindView(R2.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R2.id.iv_start_time)
    ImageView iv_start_time;
    @BindView(R2.id.tv_end_time)
    TextView tv_end_time;
    @BindView(R2.id.iv_end_time)
    ImageView iv_end_time;
    @BindView(R2.id.fl_choose_customer)
    View fl_choose_customer;
    @BindView(R2.id.tv_choose_customer)
    TextView tv_choose_customer;
    @BindView(R2.id.iv_choose_customer)
    ImageView iv_choose_customer;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.recyclerView)
    RecyclerView mRecyclerView;
    CommonAdapter<TaskBean> adapter;

    /**
     * Created during field initialisation with this activity, before initViews runs.
     */
    TaskRepository taskApi = new TaskRepository(this);
    /**
     * Backing list of the adapter; page 1 results replace its contents and later pages append to
     * it.
     */
    List<TaskBean> tasks = new ArrayList<>();

    DatePickerHelper datePicker;
    /**
     * Last customer picked in the popup; null until one is chosen, and handed back to the popup
     * when it reopens.
     */
    DeviceGroup selectedCustomer;
    LinearLayoutManager layoutManager;

    /**
     * 1-based page of the latest request; moved forward before a load-more request and moved back
     * by one when that request fails.
     */
    int pageIndex = 1;
    int pageSize = 20;

    /**
     * Member filter sent with every request; taken from the Intent and replaced when a customer is
     * picked.
     */
    String memberId;

    /**
     * setDefaultDates replaces these initial values; they are the dates the pickers open on.
     */
    Date startDate = new Date();
    Date endDate = new Date();
    /**
     * Total task count from the last successful response, used to decide whether more pages
     * remain.
     */
    int totalCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_task;
    }

    @Override
    protected void handleIntent(Intent intent) {
        memberId=intent.getStringExtra("memberId");
    }

    @Override
    protected void initViews() {
        initBackButton();
        setTitleText("\u5386\u53f2\u4efb\u52a1");
        datePicker = new DatePickerHelper(this, new DatePickerHelper.OnDateSelectedListener() {
            @Override
            public void onPickerResult(boolean refresh, boolean isStartTime) {
                // When the picker closes, the matching arrow turns back; the list reloads from
                // page 1 only when the listener is told refresh is true.
                if (isStartTime) {
                    rotateArrow(HistoryTaskActivity.this.iv_start_time, true);
                } else {
                    rotateArrow(HistoryTaskActivity.this.iv_end_time, true);
                }
                if (refresh) {
                    loadTasks(false);
                }
            }
        });
        // This LoadService wraps the refresh layout, and its retry reloads page 1.
        loadService = new LoadService(mRefreshLayout);
        loadService.showLoading();
        loadService.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTasks(false);
            }
        });
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);

        layoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(layoutManager);
        LinearDividerDecoration linearDividerDecoration = new LinearDividerDecoration(activity, LinearLayoutManager.VERTICAL);
        linearDividerDecoration.setDivider(ContextCompat.getDrawable(activity, R.drawable.shape_bg_item_task_divider_v1));
        linearDividerDecoration.setDrawBottom(true);
        mRecyclerView.addItemDecoration(linearDividerDecoration);

        adapter = new CommonAdapter<TaskBean>(activity, R.layout.item_history_task, tasks) {
            @Override
            protected void convert(ViewHolder holder, TaskBean t, int pos) {
                holder.setText(R.id.tv_name, t.getName());
                holder.setText(R.id.tv_address, t.getAddress());
                holder.setText(R.id.tv_time, t.getTime());
                holder.setText(R.id.tv_service, t.getService());
                holder.setText(R.id.tv_label, t.getLabel());
                TextView tv_item_task_status = holder.getView(R.id.tv_item_task_status);
                showStatus(t, tv_item_task_status);

                // INVISIBLE rather than GONE keeps each row's layout the same whether or not the
                // coordinate flag is 1.
                holder.getView(R.id.iv_coordinate).setVisibility(t.getCoordinateFlag() == 1 ? View.VISIBLE : View.INVISIBLE);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                HistoryTaskActivity.this.onItemClick(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadTasks(true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadTasks(false);
            }
        });

        // The dates must be filled in before the first loadTasks, which reads the date text views.
        setDefaultDates();

        // The customer chooser appears only when the Intent brought no memberId.
        fl_choose_customer.setVisibility(TextUtils.isEmpty(memberId)?View.VISIBLE:View.GONE);
        loadTasks(false);
    }

    private void setDefaultDates() {
        startDate = DateUtil.getDefaultStartDate();
        endDate = DateUtil.getDefaultEndDate();
        String defaultStart = DateUtil.getDefaultStartDateString();
        String defaultEnd = DateUtil.getDefaultEndDateString();
        tv_start_time.setText(defaultStart);
        tv_end_time.setText(defaultEnd);

        datePicker.setStartTime(startDate);
        datePicker.setEndTime(endDate);
    }

    private void loadTasks(final boolean isLoadMore) {
        if (isLoadMore) {
            pageIndex += 1;
        } else {
            pageIndex = 1;
        }

        // The request uses whatever text the two time views show, not startDate and endDate.
        String start = tv_start_time.getText().toString();
        String end = tv_end_time.getText().toString();
        subscribeWithErrorCallback(taskApi.getHistoryTasks(memberId, start, end, pageIndex, pageSize),
                new BaseResponseObserver<TaskPageResult>(app) {
                    @Override
                    public void onSuccess(BaseResponse<TaskPageResult> result) {
                        loadService.showContent();
                        TaskPageResult pageResult = result.getData();
                        // pageIndex is overwritten with the page the server reports, and that
                        // value decides below whether the list is replaced or appended.
                        pageIndex = pageResult.getPage().getPageIndex();
                        totalCount = result.getData().getPage().getTotal();

                        List<TaskBean> newTasks = pageResult.getList();
                        if (pageIndex == 1) {
                            tasks.clear();
                        }
                        if (newTasks != null && newTasks.size() > 0) {
                            tasks.addAll(newTasks);
                        }
                        adapter.notifyDataSetChanged();
                        if (pageIndex == 1) {
                            mRefreshLayout.finishRefresh();
                            if (tasks.size() == 0) {
                                loadService.showEmpty();
                            } else {
                                // After a successful reload with rows, the list scrolls back to
                                // the top.
                                layoutManager.scrollToPosition(0);
                            }
                        } else {
                            // Example with pageSize 20 and a total of 45: page 2 gives 40 loaded,
                            // which is less than 45, so finishLoadMore(1000) is called. Page 3
                            // gives 60, which is at least 45, so finishLoadMoreWithNoMoreData() is
                            // called. With a total of at most 20, a later page resets pageIndex to 1.
                            if (totalCount <= pageSize) {
                                pageIndex = 1;//重新回到第一页
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                int loadedCount = pageIndex * pageSize;
                                if (loadedCount >= totalCount) {
                                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    mRefreshLayout.finishLoadMore(1000);
                                }
                            }
                        }
                    }

                    @Override
                    public void showError(String msg) {
                        super.showError(msg);

                        // pageIndex already holds the value set before the request. A failed
                        // load-more, with an index above 1, calls finishLoadMore() and leaves the
                        // loaded rows in place.
                        if (pageIndex == 1) {
                            mRefreshLayout.finishRefresh();
                            loadService.showError();
                        } else {
                            pageIndex -= 1;
                            mRefreshLayout.finishLoadMore();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // This path decides by isLoadMore rather than pageIndex, and it calls
                        // loadService.showError() only when reloading.
                        if (isLoadMore) {
                            pageIndex -= 1;
                            mRefreshLayout.finishLoadMore();
                        } else {
                            mRefreshLayout.finishRefresh();
                            loadService.showError();
                        }
                    }
                });
    }

    @OnClick(R2.id.fl_start_time)
    public void chooseStartTime() {
        // Opens the picker on the current start date and turns the arrow; the picker callback
        // turns it back.
        datePicker.showStartTimePicker(tv_start_time, startDate);
        rotateArrow(iv_start_time, false);
    }

    @OnClick(R2.id.fl_end_time)
    public void chooseEndTime() {
        datePicker.showEndTimePicker(tv_end_time, endDate);
        rotateArrow(iv_end_time, false);
    }

    @OnClick(R2.id.fl_choose_customer)
    public void chooseCustomer() {
        rotateArrow(iv_choose_customer, false);
        CustomerSelectPopup popup = new CustomerSelectPopup.Builder(activity)
                .build();

        popup.setSingleSelectListener(new SearchPopupBase.SingleSelectListener<DeviceGroup>() {
            @Override
            public void onSelected(DeviceGroup customer) {
                // The stored customer is the value returned by BeanCopier.copyDeviceGroup, not the
                // popup's own object.
                selectedCustomer = BeanCopier.copyDeviceGroup(customer);
                applySelectedCustomer();
            }
        });

        // Passes the current choice, null before the first pick, so the popup can mark it.
        popup.setSelectedCustomer(selectedCustomer);
        popup.showPopupWindow();
        // Closing the popup, with or without a choice, turns the arrow back.
        popup.setOnDismissListener(new razerdp.basepopup.BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rotateArrow(iv_choose_customer, true);
            }
        });
    }

    /**
     * Switches the member filter to the chosen customer, shows its name and reloads from page 1.
     */
    private void applySelectedCustomer() {
        memberId = selectedCustomer.getMemberId();
        tv_choose_customer.setText(selectedCustomer.getName());
        loadTasks(false);
    }

    private void rotateArrow(View view, boolean fromDown) {
        // fromDown true animates rotation from -180 to 0 degrees and false from 0 to -180, each
        // over 200 ms, always starting at the fixed angle rather than the current one.
        float start = -180;
        float end = 0;
        if (!fromDown) {
            start = 0;
            end = -180;
        }
        view.clearAnimation();
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", start, end);
        animator.setDuration(200);
        animator.start();
    }


    @Override
    public void onItemClick(int position) {
        // position indexes tasks directly, so it has to match the list the adapter currently
        // shows.
        Intent intent = new Intent(activity, TaskInfoActivity.class);
        intent.putExtra("taskId", tasks.get(position).getTaskId());
        startActivity(intent);
    }
}

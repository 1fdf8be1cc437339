package com.bradenia.killdebug.baselib.task;

import a.a.d.d;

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

import com.b.a.a.b_2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.c.e;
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
import com.zhy.a.a.a.c;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Paged list of past tasks, filtered by a date range. When no memberId is passed in, it is also
 * filtered by a customer picked in a popup.
 */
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
    com.zhy.a.a.a_2<TaskBean> adapter;

    TaskRepository taskApi = new TaskRepository(this);
    /**
     * The adapter is built on this list, so pages are appended to it or cleared from it in place,
     * never replaced.
     */
    List<TaskBean> tasks = new ArrayList<>();

    DatePickerHelper datePicker;
    DeviceGroup selectedCustomer;
    LinearLayoutManager layoutManager;

    /**
     * Page index starting at 1. loadTasks moves it before each request, and onSuccess overwrites
     * it with the page the server reports.
     */
    int pageIndex = 1;
    int pageSize = 20;

    String memberId;

    Date startDate = new Date();
    Date endDate = new Date();
    int totalCount;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_history_task;
    }

    @Override
    protected void readIntentExtras(Intent intent) {
        memberId=intent.getStringExtra("memberId");
    }

    @Override
    protected void initViews() {
        setupBackButton();
        setTitleText("\u5386\u53f2\u4efb\u52a1");
        // The picker must exist before setDefaultDates, which hands it the default dates.
        datePicker = new DatePickerHelper(this, new DatePickerHelper.DateChangeListener() {
            @Override
            public void onDateChanged(boolean refresh, boolean isStartTime) {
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
        loadService = new com.b.a.b.a_2(mRefreshLayout);
        loadService.c();
        loadService.a(new b_2() {
            @Override
            public void a() {
                loadTasks(false);
            }
        });
        mRefreshLayout.b(true);
        mRefreshLayout.a(true);

        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        LinearDividerDecoration linearDividerDecoration = new LinearDividerDecoration(mContext, 1);
        linearDividerDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.shape_bg_item_task_divider_v1));
        linearDividerDecoration.setShowLastDivider(true);
        mRecyclerView.addItemDecoration(linearDividerDecoration);

        adapter = new com.zhy.a.a.a_2<TaskBean>(mContext, R.layout.item_history_task, tasks) {
            @Override
            protected void a(c holder, TaskBean t, int pos) {
                holder.a(R.id.tv_name, t.getName());
                holder.a(R.id.tv_address, t.getAddress());
                holder.a(R.id.tv_time, t.getTime());
                holder.a(R.id.tv_service, t.getService());
                holder.a(R.id.tv_label, t.getLabel());
                TextView tv_item_task_status = holder.a(R.id.tv_item_task_status);
                showStatus(t, tv_item_task_status);

                // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or
                // not the flag is set.
                holder.a(R.id.iv_coordinate).setVisibility(t.getCoordinateFlag() == 1 ? View.VISIBLE : View.INVISIBLE);
            }
        };
        // b returns false, so that callback does nothing. Only a opens the task.
        adapter.a(new com.zhy.a.a.b_2.a_2() {
            @Override
            public void a(View view, RecyclerView.ViewHolder holder, int position) {
                openTaskInfo(position);
            }

            @Override
            public boolean b(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);
        // a asks for the next page, and b reloads from page 1.
        mRefreshLayout.a(new e() {
            @Override
            public void a(@NonNull j refreshLayout) {
                loadTasks(true);
            }

            @Override
            public void b(@NonNull j refreshLayout) {
                loadTasks(false);
            }
        });

        // Must run before the first loadTasks, because requests read the dates from the two
        // TextViews.
        setDefaultDates();

        // The customer filter is offered only when no memberId came in the intent.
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

        datePicker.setStartDate(startDate);
        datePicker.setEndDate(endDate);
    }

    private void loadTasks(final boolean isLoadMore) {
        if (isLoadMore) {
            pageIndex += 1;
        } else {
            pageIndex = 1;
        }

        // The label texts are what is sent, not startDate or endDate.
        String start = tv_start_time.getText().toString();
        String end = tv_end_time.getText().toString();
        subscribe(taskApi.getPagedTasks(memberId, start, end, pageIndex, pageSize),
                new BaseResponseObserver<TaskPageResult>(mActivity) {
                    @Override
                    public void onSuccess(BaseResponse<TaskPageResult> result) {
                        loadService.d();
                        TaskPageResult pageResult = result.getData();
                        pageIndex = pageResult.getPage().getPageIndex();
                        totalCount = result.getData().getPage().getTotal();

                        List<TaskBean> newTasks = pageResult.getList();
                        // Rows are cleared only when the server reports page 1, so a reload never
                        // mixes with older pages.
                        if (pageIndex == 1) {
                            tasks.clear();
                        }
                        if (newTasks != null && newTasks.size() > 0) {
                            tasks.addAll(newTasks);
                        }
                        adapter.notifyDataSetChanged();
                        if (pageIndex == 1) {
                            mRefreshLayout.g();
                            if (tasks.size() == 0) {
                                loadService.b();
                            } else {
                                layoutManager.scrollToPosition(0);
                            }
                        } else {
                            // Example with pageSize 20 and a total of 45: page 2 gives 40 loaded,
                            // which is less than 45, so c(1000) is called. Page 3 gives 60, which
                            // is at least 45, so i() is called. With a total of at most 20, a
                            // later page resets pageIndex to 1.
                            if (totalCount <= pageSize) {
                                pageIndex = 1;//重新回到第一页
                                mRefreshLayout.i();
                            } else {
                                int loadedCount = pageIndex * pageSize;
                                if (loadedCount >= totalCount) {
                                    mRefreshLayout.i();
                                } else {
                                    mRefreshLayout.c(1000);
                                }
                            }
                        }
                    }

                    @Override
                    public void showError(String msg) {
                        super.showError(msg);

                        // pageIndex already holds the value set before the request. A failed
                        // load-more, with an index above 1, calls h() and leaves the loaded rows
                        // in place.
                        if (pageIndex == 1) {
                            mRefreshLayout.g();
                            loadService.a();
                        } else {
                            mRefreshLayout.h();
                        }

                    }
                }, new d<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        // This path decides by isLoadMore rather than pageIndex, and it always
                        // calls loadService.a().
                        if (isLoadMore) {
                            mRefreshLayout.h();
                        } else {
                            mRefreshLayout.g();
                        }
                        loadService.a();
                    }
                });
    }

    @OnClick(R2.id.fl_start_time)
    public void chooseStartTime() {
        datePicker.showStartPicker(tv_start_time, startDate);
        rotateArrow(iv_start_time, false);
    }

    @OnClick(R2.id.fl_end_time)
    public void chooseEndTime() {
        datePicker.showEndPicker(tv_end_time, endDate);
        rotateArrow(iv_end_time, false);
    }

    @OnClick(R2.id.fl_choose_customer)
    public void chooseCustomer() {
        rotateArrow(iv_choose_customer, false);
        CustomerSelectPopup popup = new CustomerSelectPopup.Builder(mContext)
                .build();

        popup.setSingleSelectListener(new SearchPopupBase.SingleSelectListener<DeviceGroup>() {
            @Override
            public void onSelected(DeviceGroup customer) {
                selectedCustomer = BeanCopier.copyDeviceGroup(customer);
                // applySelectedCustomer replaces memberId, so later requests use the chosen
                // customer's id and start again from page 1.
                applySelectedCustomer();
            }
        });

        // The current selection is handed to the popup. It is null before the first pick.
        popup.setSelectedCustomer(selectedCustomer);
        popup.j();
        popup.a(new razerdp.basepopup.c.b_2() {
            @Override
            public void onDismiss() {
                rotateArrow(iv_choose_customer, true);
            }
        });
    }

    private void applySelectedCustomer() {
        memberId = selectedCustomer.getMemberId();
        tv_choose_customer.setText(selectedCustomer.getName());
        loadTasks(false);
    }

    /**
     * fromDown true turns the view from -180 to 0 degrees, and false from 0 to -180, over 200 ms.
     * Opening a picker or the popup uses false, and closing uses true.
     */
    private void rotateArrow(View view, boolean fromDown) {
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
    public void openTaskInfo(int position) {
        Intent intent = new Intent(mContext, TaskInfoActivity.class);
        // position indexes tasks, the same list the adapter shows. TaskInfoActivity receives only
        // the task id.
        intent.putExtra("taskId", tasks.get(position).getTaskId());
        startActivity(intent);
    }
}

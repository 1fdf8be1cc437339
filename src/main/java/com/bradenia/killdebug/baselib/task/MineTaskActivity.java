/*
 * Shows the user's own tasks for a date picked on a calendar, in a list whose rows show each
 * task's fields and a status view. Picking a date goes through formatDate, which fills the date
 * heading and stores the request date in selectedDate. loadTasks then passes selectedDate to
 * TaskApi.getMineTasks and replaces the shared tasks list in place. Tapping a row calls openTask,
 * which picks a screen by the task status. The menu from showCreateMenu starts one of two
 * task-creation screens, and onResume acts only once a date has been stored.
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
import butterknife.OnClick;

import com.necer.calendar.Miui10Calendar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.api.TaskApi;
import com.bradenia.killdebug.baselib.bean.ApiResponse;
import com.bradenia.killdebug.baselib.bean.TaskBean;
import com.bradenia.killdebug.baselib.bean.TaskStatus;
import com.bradenia.killdebug.baselib.net.ApiCallback;
import com.bradenia.killdebug.baselib.view.dialog.CreateTypeDialog;
import com.zhy.a.a.a.c;

import java.util.ArrayList;
import java.util.List;

/**
 * classDes: 我的任务查看列表
 */
public class MineTaskActivity extends TaskShowStatusActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    Miui10Calendar calendar;
    ImageView stateIcon;
    TextView chooseTimeView;

    LinearLayoutManager layoutManager;

    List<TaskBean> tasks = new ArrayList<>();

    com.zhy.a.a.a_2<TaskBean> adapter;

    /**
     * Mirrors the last expand state the calendar listener reported; clickExpand reads it to choose
     * which calendar call to make.
     */
    boolean expanded;

    TaskApi taskRepository;

    /**
     * Request form of the picked date, with the day padded to two digits and the month left
     * unpadded; it stays null until formatDate has run.
     */
    String selectedDate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_task;
    }

    @Override
    public void showCreateMenu() {
        CreateTypeDialog.Builder builder = new CreateTypeDialog.Builder(context);
        builder.addItem(1L, "临时客户任务");
        builder.addItem(0L, "常规客户任务");
        CreateTypeDialog dialog = builder.build();
        dialog.show(anchorView);
        dialog.setOnItemSelectedListener(new CreateTypeDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(long id, String name) {
                // Id 0 (the regular customer task item) opens AddTaskActivity; every other id,
                // including 1 for the temporary customer task, opens AddTempTaskActivity.
                Class targetClass = id == 0L ? AddTaskActivity.class : AddTempTaskActivity.class;

                Intent intent = new Intent(context, targetClass);
                startActivity(intent);
            }

            @Override
            public void onValueSelected(String key, String value) {

            }
        });
    }

    @Override
    protected void initViews() {
        showBack();
        setTitleText("我的任务");

        setRightText("新建任务");
        setRightTextSize(17.0F);
        setRightPadding(10.0F);
        setRightVisible(true);

        taskRepository = new TaskApi(this);
        mRefreshLayout.a(false);
        layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.shape_bg_item_task_divider));
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setItemAnimator(null);
        // The adapter holds this same tasks list, so loadTasks must change it in place and never
        // reassign the field, or the rows would stop tracking it.
        adapter = new com.zhy.a.a.a_2<TaskBean>(context, R.layout.item_task, tasks) {
            @Override
            protected void a(c holder, TaskBean item, int position) {
                holder.a(R.id.tv_name, item.getName());
                holder.a(R.id.tv_address, item.getAddress());
                holder.a(R.id.tv_time, item.getTime());
                holder.a(R.id.tv_service, item.getService());
                holder.a(R.id.tv_label, item.getLabel());

                TextView statusView = (TextView) holder.a(R.id.tv_item_task_status);
                showTaskStatus(statusView, item.getStatus());
            }

        };

        // Row taps pass the adapter position to openTask; the long-press callback returns false,
        // so long presses are not consumed here.
        adapter.a(new com.zhy.a.a.b_2.a_2() {
            @Override
            public void a(View view, RecyclerView.ViewHolder holder, int position) {
                openTask(position);
            }

            @Override
            public boolean b(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);

        // The b callback is the one that reloads tasks; the a callback only calls d(2000) on the
        // layout.
        mRefreshLayout.a(new com.scwang.smartrefresh.layout.c.e() {
            @Override
            public void a(@NonNull j refreshLayout) {
                refreshLayout.d(2000);
            }

            @Override
            public void b(@NonNull j refreshLayout) {
                loadTasks();
            }
        });

        calendar = (Miui10Calendar) findViewById(R.id.calendar);
        stateIcon = (ImageView) findViewById(R.id.iv_state);
        chooseTimeView = (TextView) findViewById(R.id.tv_choose_time);

        calendar.setOnCalendarChangedListener(new com.necer.c.a_2() {
            @Override
            public void a(com.necer.b.b_2 localDate, boolean isClick) {
                // formatDate also updates selectedDate, so it has to run before the j() call that
                // follows, which can lead to a request for the date.
                chooseTimeView.setText(formatDate(localDate));

                mRefreshLayout.j();
            }


            @Override
            public void a(boolean expand) {
                expanded = expand;
                stateIcon.setImageResource(expanded ? R.drawable.ic_arrow_collapse
                        : R.drawable.ic_arrow_expand);
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Before any date has been formatted there is no request date, so nothing is triggered on
        // resume.
        if (selectedDate != null) {
            mRefreshLayout.j();
        }
    }

    @OnClick(R.id.iv_state)
    public void clickExpand() {
        // Expanded calls d() on the calendar and collapsed calls e(); the icon is switched later,
        // when the calendar reports its new state.
        if (expanded) {
            calendar.d();
        } else {
            calendar.e();
        }

    }

    // Builds the displayed date text and remembers the selected date for the request
    private String formatDate(com.necer.b.b_2 date) {
        StringBuilder result = new StringBuilder();
        // Heading text is year年month月day日, with only the day zero-padded; for example, month 3 and
        // day 5 give "3月05日".
        result.append(date.a.d())
                .append("年")
                .append(date.a.e())
                .append("月");
        if (date.a.f() < 10) {
            result.append("0");
        }
        result.append(date.a.f())
                .append("日");

        // The same fields joined by hyphens with the same day padding, so month 3 and day 5 end in
        // "-3-05".
        if (date.a.f() < 10) {
            selectedDate = date.a.d() + "-" + date.a.e() + "-0" + date.a.f();
        } else {
            selectedDate = date.a.d() + "-" + date.a.e() + "-" + date.a.f();
        }


        return result.toString();
    }

    @Override
    public void openTask(int index) {
        // The index is the adapter position, which lines up with tasks because the adapter is
        // built on this same list.
        TaskBean task = tasks.get(index);
        int status = task.getStatus();
        String taskId = task.getTaskId();
        Intent intent = null;
        // Waiting and accepted tasks open TaskInfoActivity, serving opens ServiceStartActivity,
        // and report-submitted or finished open PreviewReportActivity. Any other status code
        // leaves intent null, so nothing opens.
        if (status == TaskStatus.WAIT_ACCEPT.getCode()) {
            intent = new Intent(context, TaskInfoActivity.class);
        } else if (status == TaskStatus.ACCEPTED.getCode()) {
            intent = new Intent(context, TaskInfoActivity.class);
        } else if (status == TaskStatus.SERVING.getCode()) {
            intent = new Intent(context, ServiceStartActivity.class);

        } else if (status == TaskStatus.REPORT_SUBMITTED.getCode()) {
            intent = new Intent(context, PreviewReportActivity.class);
        } else if (status == TaskStatus.FINISHED.getCode()) {
            intent = new Intent(context, PreviewReportActivity.class);
        }

        if (intent != null) {
            // Each target screen receives the task id and the task's isToday value as extras.
            intent.putExtra("taskId", taskId);
            intent.putExtra("isToday", task.getIsToday());
            context.startActivity(intent);
        }
    }

    private void loadTasks() {
        // Failure, success and throwable handlers all call g() on the refresh layout, so each
        // outcome ends the same way.
        request(taskRepository.getMineTasks(selectedDate), new ApiCallback<List<TaskBean>>(activity) {
                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        mRefreshLayout.g();
                    }

                    @Override
                    public void onSuccess(ApiResponse<List<TaskBean>> response) {
                        mRefreshLayout.g();
                        List<TaskBean> items = response.getData();
                        // The list is cleared even when the response data is null or empty, so a
                        // day with no tasks shows an empty list.
                        tasks.clear();
                        if (items != null && items.size() > 0) {
                            tasks.addAll(items);
                        }

                        adapter.notifyDataSetChanged();
                    }
                },
                new a.a.d.d<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        showToast(throwable.getMessage());
                        mRefreshLayout.g();
                    }
                });
    }

}

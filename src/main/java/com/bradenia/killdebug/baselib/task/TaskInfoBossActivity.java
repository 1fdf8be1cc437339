/*
 * Shows one task's details to the boss and lets them approve a submitted report. handleIntent
 * stores the task id, and initViews creates a TaskRepository and calls loadTaskInfo. When
 * getTaskDetail succeeds, the record is kept in taskInfo and bindTaskInfo fills the views.
 * taskInfo is shared by the click handlers, which ignore taps until it has loaded. The title bar's
 * right action appears only for a submitted report. Confirming it sends checkReport, and on
 * success the screen switches itself to the finished state without reloading.
 */
package com.bradenia.killdebug.baselib.task;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.callback.ApiCallback;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.ResultBean;
import com.bradenia.killdebug.baselib.bean.WorkRecord;
import com.bradenia.killdebug.baselib.bean.enums.TaskStatus;
import com.bradenia.killdebug.baselib.location.DialogUtils;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.view.dialog.ReminderDialog;

import io.reactivex.functions.Consumer;

//老板报告情况
public class TaskInfoBossActivity extends BaseActivity {
    @BindView(R.id.tv_task_status)
    TextView tv_task_status;
    @BindView(R.id.btn_ok)
    Button btn_ok;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_contact)
    TextView tv_contact;
    @BindView(R.id.tv_mobile)
    TextView tv_mobile;
    @BindView(R.id.tv_label)
    TextView tv_label;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_device_num)
    TextView tv_device_num;
    @BindView(R.id.tv_remarks)
    TextView tv_remarks;
    @BindView(R.id.tv_history_count)
    TextView tv_history_count;

    /**
     * Holds whatever the "taskId" extra carried, or null when the extra is absent. Both
     * getTaskDetail and checkReport receive this value.
     */
    String taskId;

    TaskRepository taskPresenter;
    /**
     * Null until getTaskDetail succeeds, so every click handler checks it before use.
     * markReportFinished changes its status in place.
     */
    WorkRecord taskInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_info_boss;
    }

    @Override
    protected void handleIntent(Intent intent) {
        taskId = intent.getStringExtra("taskId");
    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitleText("任务详情");
        // Created here, before loadTaskInfo, because loadTaskInfo and submitReport both call
        // through this repository.
        taskPresenter = new TaskRepository(this);
        loadTaskInfo();
    }

    /**
     * Fetches the task record asynchronously. Only onSuccess stores the data and binds the views;
     * on failure taskInfo stays null and the screen keeps its layout defaults.
     */
    private void loadTaskInfo() {
        subscribe(
                taskPresenter
                        .getTaskDetail(taskId),
                new ApiCallback<WorkRecord>(activity) {
                    @Override
                    public void onFailure(String errorMsg) {
                        super.onFailure(errorMsg);
                    }

                    @Override
                    public void onSuccess(BaseResponse<WorkRecord> response) {
                        taskInfo = response.getData();
                        bindTaskInfo();
                    }
                }
        );
    }

    @Override
    public void onRightClick() {
        // The report is sent only from onConfirm. Dismissing the reminder dialog any other way
        // sends nothing.
        DialogUtils.showReminderDialog(activity, "审核任务", "完成任务的审核", new ReminderDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                submitReport();
            }
        });
    }

    /**
     * Maps the numeric status to a status text and a button label. A code that matches none of the
     * five branches leaves both at their layout values. For example, REPORT_SUBMITTED shows the
     * submitted text, sets the button to the report label and reveals the right action titled
     * "审核".
     */
    private void bindTaskInfo() {
        int status = taskInfo.getStatus();
        if (status == TaskStatus.WAIT_ACCEPT.getCode()) {
            tv_task_status.setText(R.string.str_wait_serve);
            btn_ok.setText("接受任务");
        } else if (status == TaskStatus.ACCEPTED.getCode()) {
            tv_task_status.setText(R.string.str_accepted);
            btn_ok.setText("抵达签到");
        } else if (status == TaskStatus.SERVING.getCode()) {
            tv_task_status.setText(R.string.str_serving);
            btn_ok.setText("服务进行中");
        } else if (status == TaskStatus.REPORT_SUBMITTED.getCode()) {
            tv_task_status.setText(R.string.str_report_submitted);
            btn_ok.setText("查看报告");

            // This is the only place the review action is shown, so the boss can review only a
            // task whose report has been submitted.
            setRightVisible(true);
            setRightText("审核");

        } else if (status == TaskStatus.FINISHED.getCode()) {
            tv_task_status.setText(R.string.str_finished);
            btn_ok.setText("查看报告");
        }

        tv_name.setText(taskInfo.getName());
        tv_address.setText(taskInfo.getAddress());
        tv_contact.setText(taskInfo.getContact());
        tv_mobile.setText(taskInfo.getMobile());
        tv_label.setText(taskInfo.getLabel());
        tv_time.setText(taskInfo.getTime());
        // The server sends the device line as ready text, such as "鼠饵站8个,粘鼠板6个". The
        // history count gets its unit here, so 5 becomes "5次".
        tv_device_num.setText(taskInfo.getDevice());
        tv_remarks.setText(taskInfo.getRemarks());

        // getHistoryCount is joined to the unit by string concatenation, so a count of 0 still
        // shows as "0次".
        tv_history_count.setText(taskInfo.getHistoryCount() + "次");

    }

    @OnClick(R.id.fl_history_count)
    public void clickHistory() {
        if (taskInfo == null) {
            return;
        }
        // Passes the record's memberId, not the task id, so the history screen lists that member's
        // earlier tasks.
        Intent intent = new Intent(activity, HistoryTaskActivity.class);
        intent.putExtra("memberId", taskInfo.getMemberId());
        startActivity(intent);
    }

    @OnClick(R.id.btn_ok)
    public void clickBtnOk() {
        if (taskInfo == null) {
            return;
        }

        // Only the two report statuses open the preview. In the three earlier statuses the
        // button's label changes, but tapping it does nothing on this screen.
        if (taskInfo.getStatus() == TaskStatus.REPORT_SUBMITTED.getCode()
                || taskInfo.getStatus() == TaskStatus.FINISHED.getCode()) {
            Intent intent = new Intent(activity, PreviewReportActivity.class);
            // Uses the id from the loaded record rather than the taskId field, and adds isFromBoss
            // so the preview knows this screen opened it.
            intent.putExtra("taskId", taskInfo.getId());
            intent.putExtra("isFromBoss", true);
            startActivity(intent);
        }
    }

    private void submitReport() {
        // Every result path calls dismissLoadingDialog, including the Throwable handler below, so
        // the loading indicator cannot stay up.
        showLoadingDialog("正在提交数据...");
        subscribeWithErrorCallback(
                taskPresenter
                        .checkReport(taskId),
                new ApiCallback<ResultBean>(activity) {
                    @Override
                    public void onFailure(String errorMsg) {
                        super.onFailure(errorMsg);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(BaseResponse<ResultBean> response) {
                        dismissLoadingDialog();
                        // A response can arrive yet still report failure in its data. In that case
                        // the status is left alone, so the right action stays visible and the boss
                        // can confirm again.
                        if (response.getData().isSuccess()) {
                            showToast("提交成功");
                            markReportFinished();
                        } else {
                            showToast("提交失败,请重试");
                        }
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoadingDialog();
                    }
                }
        );
    }

    /**
     * Updates the screen and the cached record locally instead of fetching again. The button
     * already shows the report label, so it needs no change. Because the status becomes FINISHED,
     * clickBtnOk still opens the preview, and hiding the right action stops a second review from
     * this screen.
     */
    private void markReportFinished() {
        tv_task_status.setText(R.string.str_finished);
        taskInfo.setStatus(TaskStatus.FINISHED.getCode());
        setRightVisible(false);
    }
}

/*
 * Abstract activity base that paints a status badge onto a TextView. The text is white and comes
 * from the bean's status name, and the background drawable is chosen by comparing the numeric
 * status with five TaskStatus codes. One overload reads a TaskBean and the other a WorkRecord, and
 * both use the same code-to-colour mapping.
 */
package com.bradenia.killdebug.baselib.task;

import android.widget.TextView;

import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.bean.TaskBean;
import com.bradenia.killdebug.baselib.bean.enums.TaskStatus;
import com.bradenia.killdebug.baselib.bean.WorkRecord;

public abstract class TaskShowStatusActivity extends BaseActivity {


    public void showStatus(TaskBean taskBean, TextView tv_task_status) {
        tv_task_status.setTextColor(getColorCompat(android.R.color.white));
        tv_task_status.setText(taskBean.getStatusName());
        int status = taskBean.getStatus();

        // Mapping: waiting to accept is blue, accepted is yellow, serving is red, report submitted
        // is purple, finished is green. A code matching none of the five changes only the text and
        // colour, so the view keeps whatever background it had before.
        if (status == TaskStatus.WAIT_ACCEPT.getCode()) {
            tv_task_status.setBackground(getDrawableCompat(R.drawable.shape_bg_blue_tv));
        } else if (status == TaskStatus.ACCEPTED.getCode()) {
            tv_task_status.setBackground(getDrawableCompat(R.drawable.shape_bg_yellow_tv));
        } else if (status == TaskStatus.SERVING.getCode()) {
            tv_task_status.setBackground(getDrawableCompat(R.drawable.shape_bg_red_tv));
        } else if (status == TaskStatus.REPORT_SUBMITTED.getCode()) {
            tv_task_status.setBackground(getDrawableCompat(R.drawable.shape_bg_purple_tv));
        } else if (status == TaskStatus.FINISHED.getCode()) {
            tv_task_status.setBackground(getDrawableCompat(R.drawable.shape_bg_green_tv));
        }

    }

    /**
     * Same mapping as the TaskBean overload, so a colour change in one must be repeated here to
     * keep task and work-record badges consistent.
     */
    public void showStatus(WorkRecord workRecord, TextView tvState) {
        int status = workRecord.getStatus();
        tvState.setTextColor(getColorCompat(android.R.color.white));
        tvState.setText(workRecord.getStatusName());
        if (status == TaskStatus.WAIT_ACCEPT.getCode()) {
            tvState.setBackground(getDrawableCompat(R.drawable.shape_bg_blue_tv));
        } else if (status == TaskStatus.ACCEPTED.getCode()) {
            tvState.setBackground(getDrawableCompat(R.drawable.shape_bg_yellow_tv));
        } else if (status == TaskStatus.SERVING.getCode()) {
            tvState.setBackground(getDrawableCompat(R.drawable.shape_bg_red_tv));
        } else if (status == TaskStatus.REPORT_SUBMITTED.getCode()) {
            tvState.setBackground(getDrawableCompat(R.drawable.shape_bg_purple_tv));
        } else if (status == TaskStatus.FINISHED.getCode()) {
            tvState.setBackground(getDrawableCompat(R.drawable.shape_bg_green_tv));
        }
    }
}

/*
 * Status badge helper for activities built on BaseActivityPre: it sets white text and the bean's
 * status name, then picks a background drawable by matching the status against five TaskStatus
 * codes. Only a TaskBean overload is offered.
 */
package com.bradenia.killdebug.baselib.task;

import android.widget.TextView;

import com.bradenia.killdebug.baselib.BaseActivityPre;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.bean.TaskBean;
import com.bradenia.killdebug.baselib.bean.enums.TaskStatus;

public abstract class TaskShowStatusActivityPre extends BaseActivityPre {


    public void showStatus(TaskBean taskBean, TextView tv) {
        tv.setTextColor(getColorCompat(android.R.color.white));
        tv.setText(taskBean.getStatusName());
        int status = taskBean.getStatus();

        // If the status matches none of the five codes, no branch runs and the previous background
        // stays.
        if (status == TaskStatus.WAIT_ACCEPT.getCode()) {
            tv.setBackground(getDrawableCompat(R.drawable.shape_bg_blue_tv));
        } else if (status == TaskStatus.ACCEPTED.getCode()) {
            tv.setBackground(getDrawableCompat(R.drawable.shape_bg_yellow_tv));
        } else if (status == TaskStatus.SERVING.getCode()) {
            tv.setBackground(getDrawableCompat(R.drawable.shape_bg_red_tv));
        } else if (status == TaskStatus.REPORT_SUBMITTED.getCode()) {
            tv.setBackground(getDrawableCompat(R.drawable.shape_bg_purple_tv));
        } else if (status == TaskStatus.FINISHED.getCode()) {
            tv.setBackground(getDrawableCompat(R.drawable.shape_bg_green_tv));
        }

    }

}

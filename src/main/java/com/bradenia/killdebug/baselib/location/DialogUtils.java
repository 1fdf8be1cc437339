/*
 * Static shortcuts that each build one custom dialog through its builder, configure it from the
 * arguments and show it at once, returning nothing to the caller. The check-in and report-success
 * dialogs stamp the current time themselves. The edit dialog and the four-argument reminder dialog
 * get their cancel listeners on the created dialog rather than through the builder.
 */
package com.bradenia.killdebug.baselib.location;

import android.app.Activity;
import android.view.View;

import com.bradenia.killdebug.baselib.util.DateUtil;
import com.bradenia.killdebug.baselib.view.dialog.CheckInDialog;
import com.bradenia.killdebug.baselib.view.dialog.DeletePictureDialog;
import com.bradenia.killdebug.baselib.view.dialog.EditDialog;
import com.bradenia.killdebug.baselib.view.dialog.ReminderDialog;
import com.bradenia.killdebug.baselib.view.dialog.ReportSuccessDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DialogUtils {

    /**
     * The arrival time shown is the moment this method runs, formatted by DateUtil.formatDateTime;
     * the cancel label is fixed and onClickListener is the only click hook passed in.
     */
    public static void showCheckInDialog(Activity activity, String message, String address, String okText, View.OnClickListener onClickListener) {
        String arriveTime = DateUtil.formatDateTime(new Date());
        CheckInDialog.Builder builder = new CheckInDialog.Builder(activity)
                .cancelable(true)
                .message(message)
                .address(address)
                .arriveTime(arriveTime)
                .cancelText("取消").okText(okText)
                .listener(onClickListener);
        CheckInDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * arriveTime is shown exactly as passed, while the leave time is the current moment formatted
     * as yyyy-MM-dd HH:mm:ss in the default locale, with 24-hour hours.
     */
    public static void showReportSuccessDialog(Activity activity, String title, String name,
                                               String address, String arriveTime,
                                               String cancelText, String okText, View.OnClickListener okListener) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String atime = sdf.format(new Date());
        ReportSuccessDialog.Builder builder = new ReportSuccessDialog.Builder(activity)
                .setCancelable(true)
                .setTitle(title)
                .setName(name)
                .setAddress(address)
                .setArriveTime(arriveTime)
                .setLeaveTime(atime)
                .setCancelText(cancelText)
                .setOkText(okText)
                .setOnOkClickListener(okListener);
        ReportSuccessDialog successDialog = builder.build();
        successDialog.show();
    }

    /**
     * position is handed to the dialog unchanged together with the confirm listener; the dialog is
     * built cancelable.
     */
    public static void showDeletePictureDialog(Activity activity, int position, DeletePictureDialog.OnConfirmListener listener) {
        DeletePictureDialog.Builder builder = new DeletePictureDialog.Builder(activity)
                .setCancelable(true)
                .setPosition(position)
                .setListener(listener);
        DeletePictureDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * The hint argument becomes the dialog title and value becomes the input's hint text; the
     * cancel listener is set after create().
     */
    public static void showEditDialog(Activity activity, String hint, String value,
                                      EditDialog.CancelListener cancelListener, EditDialog.InputListener inputListener) {
        EditDialog.Builder builder = new EditDialog.Builder(activity)
                .title(hint)
                .hint(value)
                .cancelable(true)
                .confirmListener(inputListener);
        EditDialog dialog = builder.create();
        dialog.setCancelListener(cancelListener);
        dialog.show();
    }

    /**
     * Overload that takes a cancel listener and builds the dialog with cancelable(false); the
     * three-listener-free variant below is cancelable instead.
     */
    public static void showReminderDialog(Activity activity, String title, String message,
                                          ReminderDialog.CancelListener cancelListener, ReminderDialog.ConfirmListener confirmListener) {
        ReminderDialog.Builder builder = new ReminderDialog.Builder(activity)
                .title(title)
                .content(message)
                .cancelable(false)
                .confirmListener(confirmListener);
        ReminderDialog dialog = builder.create();
        dialog.setCancelListener(cancelListener);
        dialog.show();
    }

    /**
     * Cancelable overload with only a confirm listener; no cancel listener is attached.
     */
    public static void showReminderDialog(Activity activity, String title, String message,
                                          ReminderDialog.ConfirmListener confirmListener) {
        ReminderDialog.Builder builder = new ReminderDialog.Builder(activity)
                .title(title)
                .content(message)
                .cancelable(true)
                .confirmListener(confirmListener);
        ReminderDialog dialog = builder.create();
        dialog.show();
    }
}

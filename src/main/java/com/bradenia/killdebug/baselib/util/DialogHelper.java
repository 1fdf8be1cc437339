package com.bradenia.killdebug.baselib.util;

import android.app.Activity;
import android.view.View;

import com.bradenia.killdebug.baselib.view.dialog.ReminderDialog;

/**
 * Dialog helpers of the older screens, built on the app's reminder dialog.
 */
public class DialogHelper {

    /**
     * A cancelable confirm dialog whose OK button reads okText; OK dismisses it and calls
     * okListener with the OK view.
     */
    public static void showConfirm(Activity activity, String title, String message, String okText,
                                   final View.OnClickListener okListener) {
        ReminderDialog.Builder builder = new ReminderDialog.Builder(activity)
                .title(title)
                .content(message)
                .cancelable(true);
        final ReminderDialog[] holder = new ReminderDialog[1];
        builder.confirmListener(new ReminderDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (okListener != null) {
                    okListener.onClick(holder[0] == null ? null : holder[0].getWindow().getDecorView());
                }
            }
        });
        ReminderDialog dialog = builder.create();
        holder[0] = dialog;
        dialog.setOkText(okText);
        dialog.show();
    }
}

/*
 * Implements the permission library's Rationale hook. When a request needs explaining, it shows a
 * dialog that lists the readable names of the permissions and then either resumes or cancels the
 * pending request through the given RequestExecutor.
 */
package com.bradenia.killdebug.baselib.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.bradenia.killdebug.baselib.R;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 * Explains, before the system asks again, which permissions are needed; continue re-requests
 * them, cancel gives up the request.
 */
public class RationaleDialog implements Rationale<List<String>> {

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        // Turns raw permission strings into readable names, one per line in the message.
        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = context.getString(R.string.message_permission_rationale, TextUtils.join("\n", permissionNames));

        // Not cancelable, so back or an outside tap cannot close the dialog; the user must pick a
        // button, so the executor always gets execute or cancel.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.resume, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs the system permission request again.
                        executor.execute();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ends the request, so the library reports the permissions as denied.
                        executor.cancel();
                    }
                })
                .show();
    }
}

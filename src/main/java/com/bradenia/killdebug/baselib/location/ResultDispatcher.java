/*
 * Runs a contact pick in three steps: request READ_CONTACTS through AndPermission, launch the
 * picker via ContactUtil once granted, then read the chosen contact when the activity forwards its
 * result to onActivityResult. Denials lead to a dialog pointing to the app settings only when the
 * permission is permanently denied. Unlike the picture helpers, nothing here checks
 * isAllowAddPicture.
 */
package com.bradenia.killdebug.baselib.location;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;

import com.bradenia.killdebug.baselib.BaseActivityPre;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.permission.RationaleDialog;
import com.bradenia.killdebug.baselib.util.ContactUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Permission;

import java.util.List;

/**
 * Picks a contact once READ_CONTACTS is granted and hands the two-element contact info to the
 * activity through onContactPicked.
 */
public class ResultDispatcher extends BaseActivityHolder {

    public ResultDispatcher(BaseActivityPre activityPre) {
        super(activityPre);
    }

    /**
     * Entry point; the pick starts only from the permission callback, never directly.
     */
    public void requestPickContact() {
        checkContactPermission();
    }

    private void startPickContact() {
        if (activityRef.get() == null) {
            return;
        }
        // onActivityResult only reacts to ContactUtil.REQUEST_PICK_CONTACT, so the pick must come
        // back under that code.
        ContactUtil.pickContact(activityRef.get());
    }

    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Any other result code or request code is ignored without feedback.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ContactUtil.REQUEST_PICK_CONTACT) {
                Uri uri = data.getData();
                String[] contactInfo = ContactUtil.readContactInfo(activityRef.get(), uri);
                // A null or wrongly sized array from readContactInfo produces a toast instead of a
                // callback.
                if (contactInfo != null && contactInfo.length == 2) {
                    handleContactInfo(contactInfo);
                } else {
                    if (activityRef.get() != null) {
                        activityRef.get().showToast("没有获取到联系人数据");
                    }
                }
            }
        }
    }

    private void handleContactInfo(String[] contactInfo) {
        if (activityRef.get() == null) {
            return;
        }
        activityRef.get().onContactPicked(contactInfo);
    }

    private void checkContactPermission() {
        final String[] permissions = {"android.permission.READ_CONTACTS"};
        // Granted and denied both go to handlePermissionResult, which picks, shows the settings
        // dialog or does nothing.
        AndPermission.with(activityRef.get())
                .runtime()
                .permission(permissions)
                .rationale(new RationaleDialog())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> granted) {
                        Log.d("readContactPermission", "======checkReadContactPermission获取权限成功");
                        handlePermissionResult(true, permissions);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> denied) {
                        Log.d("readContactPermission", "======checkReadContactPermission获取权限失败");
                        handlePermissionResult(false, permissions);
                    }
                })
                .start();
    }

    private void handlePermissionResult(boolean allowed, String[] permissions) {
        if (activityRef.get() == null) {
            return;
        }
        // A granted callback is verified again with hasPermissions; a denial without the permanent
        // flag shows no dialog, so requestPickContact can simply be called again.
        if (allowed) {
            // 检查该权限是否已经获取
            if (AndPermission.hasPermissions(activityRef.get(), permissions)) {
                startPickContact();
            } else {
                // 如果该权限被拒绝过，则显示对话框
                showPermissionDeniedDialog(activityRef.get(), permissions);
            }
        } else if (AndPermission.hasAlwaysDeniedPermission(activityRef.get(), permissions)) {
            // 如果该权限被拒绝过，则显示对话框
            showPermissionDeniedDialog(activityRef.get(), permissions);
        }
    }

    /**
     * Non-cancelable dialog naming the permissions one per line, with a settings button and a
     * cancel button that only closes it.
     */
    private void showPermissionDeniedDialog(Context context, String[] permissions) {
        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = context.getString(R.string.message_permission_always_failed, TextUtils.join("\n", permissionNames));

        new AlertDialog.Builder(activityRef.get())
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * Opens this app's settings screen; the outcome is not observed, so the user must start the
     * pick again afterwards.
     */
    private void openAppSettings() {
        if (activityRef.get() == null) {
            return;
        }
        AndPermission.with(activityRef.get())
                .runtime()
                .setting()
                .start();
    }
}

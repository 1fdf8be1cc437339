/*
 * Takes a single photo with the system camera for the hosting activity. Once the CAMERA permission
 * is confirmed it creates a target file, passes its content Uri to the camera and, when the
 * activity forwards the result under request code 0, reports that one picture through
 * onChoosePicturesChanged. The Uri and path of each launch wait in two queues until the result
 * arrives, so every launch needs exactly one matching result to keep them paired.
 */
package com.bradenia.killdebug.baselib.location;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;

import com.bradenia.killdebug.baselib.BaseActivityPre;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.bean.ImageBean;
import com.bradenia.killdebug.baselib.permission.RationaleDialog;
import com.bradenia.killdebug.baselib.util.FileUriHelper;
import com.bradenia.killdebug.baselib.util.StorageFiles;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class ResultHandler extends BaseActivityHolder {

    /**
     * Uris and file paths are offered together in openCamera and polled together in
     * onActivityResult, so the heads of both queues belong to the same photo.
     */
    protected LinkedBlockingQueue<Uri> pendingUris = new LinkedBlockingQueue<>();
    protected LinkedBlockingQueue<String> pendingPaths = new LinkedBlockingQueue<>();
    /**
     * Holds only the latest photo; cleared on every camera result.
     */
    protected ArrayList<ImageBean> images = new ArrayList<>();

    public ResultHandler(BaseActivityPre activityPre) {
        super(activityPre);
    }

    public void requestCamera() {
        checkCameraPermission();
    }

    private void openCamera() {
        if (activityRef.get() == null) {
            return;
        }

        // The camera writes into this file through EXTRA_OUTPUT, so the result is taken from the
        // queued Uri and path rather than from the returned Intent.
        File file = StorageFiles.createSystemPhotoFile(activityRef.get());
        Uri uri = FileUriHelper.getUriForFile(activityRef.get(), file);
        String path = file.getAbsolutePath();

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        // Queued before launching so they are waiting when the result comes back.
        pendingUris.offer(uri);
        pendingPaths.offer(path);

        activityRef.get().startActivityForResult(intent, 0);
    }

    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // data is never read, so a null Intent does not matter here.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                images.clear();
                images.add(new ImageBean(pendingUris.poll(), pendingPaths.poll()));
                dispatchImages(images);
            } else {
                images.clear();
                pendingUris.poll();
                pendingPaths.poll();
            }
        }
    }

    private void dispatchImages(List<ImageBean> dataList) {
        if (activityRef.get() == null) {
            return;
        }
        activityRef.get().onChoosePicturesChanged(dataList);
    }

    protected void checkCameraPermission() {
        final String[] permissions = {"android.permission.CAMERA"};
        // Both outcomes go to handlePermissionResult, which decides between opening the camera,
        // the settings dialog or nothing.
        AndPermission.with(activityRef.get())
                .runtime()
                .permission(permissions)
                .rationale(new RationaleDialog())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> granted) {
                        Log.d("checkPermissions", "获取权限成功");
                        handlePermissionResult(true, permissions);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> denied) {
                        Log.d("checkPermissions", "获取权限失败");
                        handlePermissionResult(false, permissions);
                    }
                })
                .start();
    }

    private void handlePermissionResult(boolean allowed, String[] permissions) {
        if (activityRef.get() == null) {
            return;
        }

        // No camera is opened while the activity disallows adding pictures, even with the
        // permission granted.
        if (!activityRef.get().isAllowAddPicture()) {
            return;
        }
        // Granted is rechecked with hasPermissions; a denial shows the dialog only if the user has
        // permanently refused.
        if (allowed) {
            // 检查该权限是否已经获取
            if (AndPermission.hasPermissions(activityRef.get(), permissions)) {
                openCamera();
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
     * Non-cancelable dialog naming the permissions one per line; settings opens the app's settings
     * page, cancel just closes it.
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

/*
 * Drives adding pictures for the hosting activity: it requests camera and storage permissions,
 * then opens either a single-image crop flow or a multi-select gallery, and merges the returned
 * results into images before handing them to the activity. images mixes remote http(s) entries,
 * local entries and placeholder entries whose Uri is null. The gallery result only edits local
 * entries, and a placeholder is re-appended while the list is below the activity's maximum.
 * previewMode, set before checkPermissions, picks the flow, and the activity must forward its
 * onActivityResult here for request codes 1, 3 and 500.
 */
package com.bradenia.killdebug.baselib.location;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;

import com.bradenia.killdebug.baselib.BaseActivityPre;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.UriUtils;
import com.bradenia.killdebug.baselib.bean.ImageBean;
import com.bradenia.killdebug.baselib.permission.RationaleDialog;
import com.winfo.photoselector.PhotoSelector;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.List;

public class PictureHelper extends BaseActivityHolder {

    /**
     * Current picture list as last dispatched; seeded from the activity's getSelectedPictures when
     * it is empty at gallery launch.
     */
    ArrayList<ImageBean> images = new ArrayList<>();

    /**
     * true opens the single-picture crop flow, false the multi-select gallery.
     */
    boolean previewMode;

    public PictureHelper(BaseActivityPre activityPre) {
        super(activityPre);
    }

    public void setPreviewMode(boolean previewMode) {
        this.previewMode = previewMode;
    }

    /**
     * Single selection with camera and crop mode 2; the cropped result comes back under request
     * code 3.
     */
    private void launchPreview() {
        PhotoSelector.builder()
                .setShowCamera(true)
                .setSingle(true)
                .setCrop(true)
                .setCropMode(2)
                .setMaterialDesign(false)
                .setStatusBarColor(activityRef.get().getColorCompat(android.R.color.black))
                .setToolBarColor(activityRef.get().getColorCompat(android.R.color.black))
                .setBottomBarColor(activityRef.get().getColorCompat(android.R.color.black))
                .start(activityRef.get(), 3);
    }

    private void launchSelector() {
        // An empty list is seeded from the activity, so the gallery pre-selects pictures the
        // activity already holds.
        if (images.size() == 0) {
            List<ImageBean> pictures = activityRef.get().getSelectedPictures();
            if (pictures != null && pictures.size() > 0) {
                images.addAll(pictures);
            }
        }
        // Only local Uris go into the pre-selection; remote http/https entries and null-Uri
        // placeholders are left out of the gallery's selection.
        ArrayList<Uri> uris = new ArrayList<>();
        for (ImageBean image : images) {
            if (image.getUri() != null) {
                String scheme = image.getUri().getScheme();
                if ("http".equals(scheme) || "https".equals(scheme)) {
                    continue;
                }
                uris.add(image.getUri());
            }
        }
        int size = images.size();
        int emptyIndex = -1;
        for (int i = 0; i < size; i++) {
            if (images.get(i).getUri() == null) {
                emptyIndex = i;
                break;
            }
        }
        // mulPic counts the non-placeholder entries, so the limit works out to the maximum minus
        // remote pictures: with max 9, 2 remote, 3 local and a placeholder, size is 6, mulPic 5
        // and uris 3, giving 9 - 5 + 3 = 7 local pictures selectable in total.
        int mulPic = emptyIndex != -1 ? size - 1 : size;
        PhotoSelector.builder()
                .setShowCamera(true)
                .setSelected(uris)
                .setMaxSelectCount(activityRef.get().getMaxPictureCount() - mulPic + uris.size())
                .setGridColumnCount(3)
                .setMaterialDesign(false)
                .setStatusBarColor(ContextCompat.getColor(activityRef.get(), android.R.color.black))
                .setToolBarColor(ContextCompat.getColor(activityRef.get(), android.R.color.black))
                .setBottomBarColor(ContextCompat.getColor(activityRef.get(), android.R.color.black))
                .start(activityRef.get(), 1);
    }

    /**
     * Does nothing once activityRef.get() yields null.
     */
    public void dispatchPictures(List<ImageBean> dataList) {
        if (activityRef.get() == null) {
            return;
        }
        activityRef.get().onChoosePicturesChanged(dataList);
    }

    public void dispatchText(String text) {
        if (activityRef.get() == null) {
            return;
        }
        activityRef.get().onTextAction(text);
    }

    private String getPath(Uri uri) {
        return uri.getPath();
    }

    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Cancelled results or a null Intent leave images untouched.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        if (requestCode == 1) {
            // select_result is treated as the complete local selection: local entries missing from
            // it are deleted and Uris not yet present are appended.
            final ArrayList<Uri> selected = data.getParcelableArrayListExtra("select_result");
            // Snapshot of the local entries, so images can be changed while this list is iterated.
            final ArrayList<ImageBean> compare = new ArrayList<>();
            for (ImageBean image : images) {
                if (image.getUri() != null) {
                    String scheme = image.getUri().getScheme();
                    if (scheme.equals("http") || scheme.equals("https")) {
                        continue;
                    }
                    compare.add(image);
                }
            }

            //遍历所有的图片找到被移除的图片 删除
            for (ImageBean bean : compare) {
                boolean find = false;
                for (Uri temp : selected) {
                    if (bean.getUri().equals(temp)) {
                        find = true;
                        break;
                    }
                }
                // The unselected entry is looked up again in images, skipping remote entries, and
                // its first match is removed.
                if (!find) {
                    int size = images.size();
                    int index = -1;
                    for (int i = 0; i < size; i++) {
                        String scheme = images.get(i).getUri().getScheme();
                        if (scheme.equals("http") || scheme.equals("https")) {
                            continue;
                        }
                        if (bean.getUri().equals(images.get(i).getUri())) {
                            index = i;
                            break;
                        }
                    }
                    if (index != -1) {
                        images.remove(index);
                    }
                }
            }

            // New Uris are appended with their path taken from uri.getPath().
            for (Uri uri : selected) {
                if (!containsUri(images, uri)) {
                    images.add(new ImageBean(uri, uri.getPath()));
                }
            }
            //最后移除其中的占位图片
            int index = -1;
            int size = images.size();
            for (int i = 0; i < size; i++) {
                if (images.get(i).getUri() == null) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                images.remove(index);
            }

            // Re-append the placeholder at the end while below the maximum; e.g. images [remote A,
            // local 1, local 2, placeholder] with selection [local 2, local 3] becomes [A, local
            // 2, local 3, placeholder], and with a maximum of 3 no placeholder would be added.
            if (images.size() < activityRef.get().getMaxPictureCount()) {
                images.add(new ImageBean());
            }
            dispatchPictures(images);
        } else if (requestCode == 3) {
            // Crop result: only the output file's path is passed on, through onTextAction rather
            // than the picture list.
            Uri resultUri = UCrop.getOutput(data);
            dispatchText(getPath(resultUri));
        } else if (requestCode == 500) {
            // Code 500 carries a complete ImageBean list under dataList that replaces images
            // outright before the placeholder rule is applied.
            ArrayList<ImageBean> dataList = data.getParcelableArrayListExtra("dataList");
            images.clear();
            images.addAll(dataList);
            if (images.size() < activityRef.get().getMaxPictureCount()) {
                images.add(new ImageBean());
            }
            dispatchPictures(images);
        }
    }

    public void clear() {
        images.clear();
    }

    /**
     * Replaces the contents rather than the list object, so the images field keeps the same
     * instance.
     */
    public void setImages(List<ImageBean> images) {
        this.images.clear();
        this.images.addAll(images);
    }

    /**
     * Entries with a null Uri never match; a null list yields false.
     */
    public boolean containsUri(ArrayList<ImageBean> data, Uri uri) {
        if (data != null) {
            for (ImageBean bean : data) {
                if (bean.getUri() != null && bean.getUri().equals(uri)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void checkPermissions() {
        if (activityRef.get() == null) {
            return;
        }

        final String[] permissions;
        // When UriUtils.isAndroidQ() holds, only camera and read access are requested; otherwise
        // write access to external storage is added.
        if (UriUtils.isAndroidQ()) {
            permissions = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"};
        } else {
            permissions = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        }
        AndPermission.with(activityRef.get())
                .runtime()
                .permission(permissions)
                .rationale(new RationaleDialog())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> granted) {
                        Log.e("checkPermissions", "获取权限成功");
                        handlePermissionResult(true, permissions);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> denied) {
                        Log.e("checkPermissions", "获取权限失败");
                        // fail is set only when READ_EXTERNAL_STORAGE is the sole denied
                        // permission and AppOpsManager reports MODE_ALLOWED for this uid and
                        // package.
                        boolean fail = false;
                        // Android Q 上仅读取存储被拒时，再通过 AppOpsManager 确认是否实际已允许
                        if (UriUtils.isAndroidQ()) {
                            if (denied.size() == 1 && denied.get(0).equals("android.permission.READ_EXTERNAL_STORAGE")) {
                                String op = AppOpsManager.permissionToOp("android.permission.READ_EXTERNAL_STORAGE");
                                if (!TextUtils.isEmpty(op)) {
                                    AppOpsManager opsManager = (AppOpsManager) activityRef.get().getSystemService(Context.APP_OPS_SERVICE);
                                    int mode = opsManager.checkOpNoThrow(op, Process.myUid(), activityRef.get().getPackageName());
                                    if (mode == AppOpsManager.MODE_ALLOWED) {
                                        fail = true;
                                    }
                                }
                            }
                        }
                        // In that case the chosen flow opens directly, without the
                        // isAllowAddPicture check that handlePermissionResult applies.
                        if (fail) {
                            if (previewMode) {
                                launchPreview();
                            } else {
                                launchSelector();
                            }
                        } else {
                            handlePermissionResult(false, permissions);
                        }
                    }
                })
                .start();
    }

    /**
     * Opens a flow only while the activity exists and allows adding pictures.
     */
    public void handlePermissionResult(boolean allowed, String[] permissions) {
        if (activityRef.get() == null) {
            return;
        }
        if (!activityRef.get().isAllowAddPicture()) {
            return;
        }
        // A granted callback is checked again against all requested permissions before launching;
        // a denial shows the settings dialog only for permanent denials and otherwise does
        // nothing, so checkPermissions can simply be called again.
        if (allowed) {
            // 检查该权限是否已经获取
            if (AndPermission.hasPermissions(activityRef.get(), permissions)) {
                if (previewMode) {
                    launchPreview();
                } else {
                    launchSelector();
                }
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
     * Lists the permissions by readable name, one per line, inside the
     * message_permission_always_failed text; the dialog cannot be cancelled, so the user must
     * press settings or cancel, and cancel only closes it.
     */
    public void showPermissionDeniedDialog(Context context, String[] permissions) {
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
     * Opens this app's system settings page through AndPermission; no result from it is handled
     * here.
     */
    public void openAppSettings() {
        if (activityRef.get() == null) {
            return;
        }

        AndPermission.with(activityRef.get())
                .runtime()
                .setting()
                .start();
    }
}

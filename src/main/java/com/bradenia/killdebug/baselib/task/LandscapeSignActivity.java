/*
 * Captures a handwritten signature in landscape mode, uploads it as an image, then records it
 * against a task through TaskRepository and returns the result to the caller. The OK button first
 * checks that the SignView holds a signature. requestStoragePermission then either uploads at once
 * or asks for the two storage permissions first. uploadSign saves the signature, opens a loading
 * dialog and hands the image to ImageUploadPresenter. The string the upload returns is passed to
 * submitSign as the image URL, and every failure path dismisses the dialog. Only a successful
 * submit finishes with RESULT_OK and the new image id.
 */
package com.bradenia.killdebug.baselib.task;

import io.reactivex.functions.Consumer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradenia.killdebug.baselib.BaseActivityPre;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.R2;
import com.bradenia.killdebug.baselib.UriUtils;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.IdBean;
import com.bradenia.killdebug.baselib.bean.ImageBean;
import com.bradenia.killdebug.baselib.location.ImageUploadPresenter;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.permission.RationaleDialog;
import com.bradenia.killdebug.baselib.view.SignView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.List;

public class LandscapeSignActivity extends BaseActivityPre {

    /**
     * Read from the launching Intent in handleIntent, with signType falling back to -1 when the
     * extra is absent. All three go to submitAutographImage and are echoed back in the result
     * Intent.
     */
    String taskId;
    String staffImgId;
    int signType;
    /**
     * Both helpers are created in initViews, so uploadSign and submitSign depend on initViews
     * having run first.
     */
    ImageUploadPresenter imageUploader;

    TaskRepository taskApi;
    @BindView(R2.id.sign_view)
    SignView signSurfaceView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_landscape_sign;
    }

    @Override
    protected void handleIntent(Intent intent) {
        taskId = intent.getStringExtra("taskId");
        staffImgId = intent.getStringExtra("staffImgId");
        signType = intent.getIntExtra("signType", -1);
    }

    @Override
    protected void initBeforeView() {
        // Locks the screen to landscape for the whole signing session.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    protected void initViews() {
        imageUploader = new ImageUploadPresenter(this);
        taskApi = new TaskRepository(this);
    }

    @OnClick(R2.id.tv_cancel)
    public void clickCancel() {
        finish();
    }

    @OnClick(R2.id.tv_reset)
    public void clickReset() {
        // Wipes the drawn strokes but keeps the screen open; nothing has been saved or uploaded at
        // this point.
        signSurfaceView.clearSignature();
    }

    @OnClick(R2.id.tv_ok)
    public void clickOk() {
        // An empty pad only produces a toast asking for a signature, with no permission request
        // and no upload.
        if (signSurfaceView.isSigned()) {
            requestStoragePermission();
        } else {
            showToast("请先添加签名");
        }
    }



    private void uploadSign() {
        // saveSignature returns a two-element array: index 0 is cast to the content Uri and index
        // 1 to the saved file path. Both go into one ImageBean.
        Object[] pathPair = signSurfaceView.saveSignature();
        Uri uri = (Uri) pathPair[0];
        String savePath = (String) pathPair[1];
        // This dialog stays up across the upload and submitSign. The upload failure, both submit
        // error paths and the submit success each dismiss it.
        showLoadingDialog("上传数据");

        ArrayList<ImageBean> imageList = new ArrayList<>();
        imageList.add(new ImageBean(uri, savePath));
        // Uploads under taskId to the app's autograph path. On success the returned string is used
        // as the image URL and forwarded to submitSign, leaving the dialog open.
        imageUploader.uploadImages(taskId, app.getAutographPath(), null, imageList, new ImageUploadPresenter.UploadCallback() {
            @Override
            public void onSuccess(String result) {
                submitSign(result);
            }

            @Override
            public void onFailure(String message) {
                dismissLoadingDialog();
                showToast("上传签名失败," + message);
            }
        });
    }

    /**
     * 申请存储权限后上传签名
     */
    public void requestStoragePermission() {
        // When UriUtils.isAndroidQ is true, the runtime storage request is skipped and the upload
        // starts immediately.
        if (UriUtils.isAndroidQ()) {
            uploadSign();
            return;
        }
        final String[] permissions = new String[]{
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
        };
        // Both callbacks pass the full requested array rather than the granted or denied list, so
        // onStoragePermissionResult checks the whole pair again.
        AndPermission.with(this)
                .runtime()
                .permission(permissions)
                .rationale(new RationaleDialog())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissionList) {
                        onStoragePermissionResult(true, permissions);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissionList) {
                        onStoragePermissionResult(false, permissions);
                    }
                })
                .start();
    }

    public void onStoragePermissionResult(boolean isGranted, String[] permissions) {
        // A grant is checked again with AndPermission.hasPermissions before uploading; if that check fails, the denied
        // dialog is shown instead.
        if (isGranted) {
            if (AndPermission.hasPermissions(activity, permissions)) {
                uploadSign();
            } else {
                showPermissionDeniedDialog(activity, permissions);
            }
        } else {
            // On denial the dialog only appears when AndPermission.hasAlwaysDeniedPermission returns true. Otherwise nothing happens
            // and the user can tap OK again.
            if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                showPermissionDeniedDialog(activity, permissions);
            }
        }
    }

    /**
     * The message lists the permissions returned by Permission.transformText, one per line. The dialog cannot be
     * cancelled, so the user has to press one of the two buttons.
     */
    public void showPermissionDeniedDialog(final Context context, String[] permissions) {
        List<String> permissionList = Permission.transformText(context, permissions);
        String message = context.getString(R.string.message_permission_always_failed,
                TextUtils.join("\n", permissionList));
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the app's permission settings screen. Nothing here retries the
                        // upload afterwards, so the user taps OK again on return.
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
     * 打开权限设置页
     */
    public void openAppSettings() {
        AndPermission.with(activity).runtime().setting().start();
    }

    /**
     * 提交签名
     */
    private void submitSign(final String imgUrl) {
        // Both the observer's showError and the error Consumer dismiss the loading dialog, so it
        // cannot stay up after a failed submit.
        subscribeWithErrorCallback(taskApi.submitAutographImage(staffImgId, taskId, signType, imgUrl),
                new BaseResponseObserver<IdBean>(app) {
                    @Override
                    public void showError(String exception) {
                        super.showError(exception);
                        dismissLoadingDialog();
                    }
                    @Override
                    public void onSuccess(BaseResponse<IdBean> response) {
                        dismissLoadingDialog();
                        // getData is used without a null check, so a successful response must
                        // carry an IdBean.
                        onSignSubmitted(imgUrl, response.getData().getId());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Returns signType, the new imgId, the uploaded imgUrl and staffImgId, so the caller can match
     * the result to the request it started.
     */
    private void onSignSubmitted(String imgUrl, String imgId) {
        showToast("签名提交成功");
        Intent intent = new Intent();
        intent.putExtra("signType", signType);
        intent.putExtra("imgId", imgId);
        intent.putExtra("imgUrl", imgUrl);
        intent.putExtra("staffImgId", staffImgId);
        setResult(RESULT_OK, intent);
        finish();
    }


}

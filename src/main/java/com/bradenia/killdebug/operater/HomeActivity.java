/*
 * Home menu of the operator app. Most tiles open another activity, and two tiles only show a tip
 * and disable themselves for three seconds. The screen also serves as the PermissionCallback for
 * AppUpdater. requestStoragePermission asks for both storage permissions through AndPermission and
 * stores the result in storagePermissionGranted. checkStoragePermission then either notifies
 * appUpdater or offers the app settings page. onActivityResult passes a successful settings result
 * back to appUpdater. Leaving needs two back presses within 2000 ms, and the second one clears the
 * static URLs held in UrlConstants.
 */
package com.bradenia.killdebug.operater;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.baselib.permission.RationaleDialog;
import com.bradenia.killdebug.baselib.config.UrlConstants;
import com.bradenia.killdebug.baselib.task.AddTaskActivity;
import com.bradenia.killdebug.baselib.task.HistoryTaskActivity;
import com.bradenia.killdebug.operater.MineTaskActivity;
import com.bradenia.killdebug.operater.update.AppUpdater;
import com.bradenia.killdebug.operater.update.PermissionCallback;
import com.bradenia.killdebug.operater.message.CustomerWorkOrderActivity;
import com.bradenia.killdebug.operater.message.EnterpriseAnnouncementActivity;
import com.bradenia.killdebug.operater.message.TaskAssistantActivity;
import com.bradenia.killdebug.operater.mine.FeedbackActivity;
import com.bradenia.killdebug.operater.mine.MineAccountActivity;
import com.bradenia.killdebug.operater.mine.UpdatePasswordActivity;
import com.bradenia.killdebug.operater.repository.LoginPresenter;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.List;

public class HomeActivity extends BaseActivity implements PermissionCallback {

    /**
     * Only the two tiles whose enabled state changes at runtime are bound as fields. The other
     * tiles exist here only as click methods.
     */
    @BindView(R.id.tv_baoxiao)
    TextView tv_baoxiao;
    @BindView(R.id.tv_work_report)
    TextView tv_work_report;

    // 上一次点击返回键的时间
    long lastBackPressedTime;
    /**
     * Null until initViews runs, so the permission and settings paths check it before calling it.
     */
    AppUpdater appUpdater;

    /**
     * Created with the activity, so it posts to the thread that built it. It carries only the
     * delayed re-enable runnables, which onDestroy removes.
     */
    Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitleText("安虫宝");
        setBackVisible(false);
        // The listener reacts only when the app is already the latest version, showing a toast.
        // For false it does nothing here.
        appUpdater = new AppUpdater(this, new AppUpdater.UpdateListener() {
            @Override
            public void onCheckResult(boolean isLatest) {
                if (isLatest) {
                    showToast("已经是最新版本！");
                }
            }
        });
    }

    private void startActivityOf(Class<?> clazz) {
        startActivity(new Intent(activity, clazz));
    }

    @OnClick(R.id.tv_task)
    public void clickTask() {
        startActivityOf(MineTaskActivity.class);
    }

    @OnClick(R.id.tv_duty)
    public void clickDuty() {
        startActivityOf(AddTaskActivity.class);
    }

    @OnClick(R.id.tv_service)
    public void clickService() {
        Intent intent = new Intent(activity, HistoryTaskActivity.class);
        intent.putExtra("isHistoryAlone", true);
        startActivity(intent);
    }

    @OnClick(R.id.tv_customer)
    public void clickCustomer() {
        startActivityOf(CustomerWorkOrderActivity.class);
    }

    @OnClick(R.id.tv_task_announcement)
    public void clickTaskAnno() {
        startActivityOf(TaskAssistantActivity.class);
    }

    @OnClick(R.id.tv_company_announcement)
    public void clickCompanyAnno() {
        startActivityOf(EnterpriseAnnouncementActivity.class);
    }

    /**
     * While the view is disabled it ignores taps, so tapping again within 3000 ms shows no second
     * toast. The posted runnable turns the view back on.
     */
    @OnClick(R.id.tv_baoxiao)
    public void clickBaoXiao() {
        showToast(resources.getString(R.string.home_disable_click_tip));
        tv_baoxiao.setEnabled(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_baoxiao.setEnabled(true);
            }
        }, 3000);
    }

    @OnClick(R.id.tv_work_report)
    public void clickWorkReport() {
        showToast(resources.getString(R.string.home_disable_click_tip));
        tv_work_report.setEnabled(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_work_report.setEnabled(true);
            }
        }, 3000);
    }

    @OnClick(R.id.tv_pwd_update)
    public void clickUpdatePwd() {
        startActivityOf(UpdatePasswordActivity.class);
    }

    @OnClick(R.id.tv_app_update)
    public void clickAppUpdate() {
        appUpdater.checkUpdate();
    }

    @OnClick(R.id.tv_feedback)
    public void clickFeedback() {
        startActivityOf(FeedbackActivity.class);
    }

    @OnClick(R.id.tv_mine_account)
    public void clickMineAccount() {
        startActivityOf(MineAccountActivity.class);
    }

    @OnClick(R.id.rl_video_online)
    public void clickVideoOnline() {
        Intent intent = new Intent(activity, VideoOnlineActivity.class);
        // Passes the current static value of UrlConstants.videoOnlineUrl. onBackPressed sets this
        // field to null.
        intent.putExtra("needUrl", UrlConstants.videoOnlineUrl);

        startActivity(intent);
    }

    @OnClick(R.id.tv_user_help)
    public void clickUserHelp() {
        Intent intent = new Intent(activity, UserHelpActivity.class);
        intent.putExtra("needUrl", UrlConstants.userHelpUrl);

        startActivity(intent);
    }

    /**
     * False until a request result arrives. Each onGranted or onDenied callback overwrites it, and
     * isStoragePermissionGranted reports it to the update code.
     */
    boolean storagePermissionGranted;

    @Override
    public void requestStoragePermission() {
        // Read and write are asked for together, and the same array is passed on to
        // checkStoragePermission so both callbacks check the same set.
        final String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        AndPermission.with(this)
                .runtime()
                .permission(permissions)
                .rationale(new RationaleDialog())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> list) {
                        storagePermissionGranted = true;
                        checkStoragePermission(true, permissions);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> list) {
                        storagePermissionGranted = false;
                        checkStoragePermission(false, permissions);
                    }
                })
                .start();
    }

    @Override
    public boolean isStoragePermissionGranted() {
        return storagePermissionGranted;
    }

    /**
     * Even after the granted callback, appUpdater is notified only if hasPermissions confirms
     * every permission in the array; otherwise the settings dialog is shown. After a denial the
     * dialog appears only when at least one permission is always denied, so a plain denial shows
     * nothing.
     */
    public void checkStoragePermission(boolean isGranted, String[] permissions) {
        if (isGranted) {
            if (AndPermission.hasPermissions(activity, permissions)) {
                if (appUpdater != null) appUpdater.onStoragePermissionGranted();
            } else {
                showPermissionDeniedDialog(activity, permissions);
            }
        } else {
            // Check has always Denied permission.
            if (AndPermission.hasAlwaysDeniedPermission(activity, permissions))
                showPermissionDeniedDialog(activity, permissions);
        }
    }

    public void showPermissionDeniedDialog(final Context context, String[] permissions) {
        // The resource's format argument receives readable permission names joined by newlines,
        // one per line.
        String message = context.getString(R.string.message_permission_always_failed,
                TextUtils.join("\n", Permission.transformText(context, permissions)));
        // setCancelable(false) means the dialog closes only through one of its two buttons. Cancel
        // takes no further action.
        new AlertDialog.Builder(activity)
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
     * 打开应用设置面板
     */
    public void openAppSettings() {
        AndPermission.with(activity).runtime().setting().start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the LoginPresenter.REQUEST_CODE_SETTING request with RESULT_OK reaches appUpdater.
        // Any other result is ignored here.
        if (requestCode == LoginPresenter.REQUEST_CODE_SETTING && resultCode == Activity.RESULT_OK && appUpdater != null)
            appUpdater.onSettingResult();
    }

    /**
     * 监听用户按下返回键
     */
    @Override
    public void onBackPressed() {
        // lastBackPressedTime starts at 0, so the first press always shows the toast. Example: a
        // press at 10,000 ms shows the toast and stores that time. A press at 11,500 ms gives
        // 1,500, which is at most 2000, so the app exits. A press at 12,500 ms instead gives
        // 2,500, which shows the toast again and starts a new window.
        if (System.currentTimeMillis() - lastBackPressedTime > 2000) {
            showToast("再按一次退出APP");
            lastBackPressedTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
            // Runs after super.onBackPressed. All four static URLs are cleared, including the two
            // that clickVideoOnline and clickUserHelp send on.
            UrlConstants.primaryUrl = null;
            UrlConstants.secondaryUrl = null;
            UrlConstants.videoOnlineUrl = null;
            UrlConstants.userHelpUrl = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any re-enable runnables still pending so none runs after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}

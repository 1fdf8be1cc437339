package com.bradenia.killdebug.operater.update;

import com.bradenia.killdebug.baselib.BaseActivityPre;
import com.bradenia.killdebug.operater.repository.LoginPresenter;

/**
 * App update from a screen: with the storage permission granted (asked through the host's
 * PermissionCallback first), it checks the version (v_332/checkVersion); a newer version brings the
 * update dialog, the download and the install, all done by LoginPresenter.
 */
public class AppUpdater {

    public interface UpdateListener {
        /**
         * The check is done and no update is shown: isLatest is true when this is the newest version.
         */
        void onCheckResult(boolean isLatest);
    }

    private final PermissionCallback host;
    private final LoginPresenter presenter;

    public <T extends BaseActivityPre & PermissionCallback> AppUpdater(T activity, final UpdateListener listener) {
        this.host = activity;
        this.presenter = new LoginPresenter(activity, new LoginPresenter.LoginView() {
            @Override
            public void onLoginStateChanged(boolean isLatest, boolean showToast) {
                if (listener != null) {
                    listener.onCheckResult(isLatest);
                }
            }
        });
    }

    /**
     * Asks for the storage permission first when it is not granted yet; the check then runs from
     * onStoragePermissionGranted.
     */
    public void checkUpdate() {
        if (host.isStoragePermissionGranted()) {
            presenter.checkVersion(true);
        } else {
            host.requestStoragePermission();
        }
    }

    public void onStoragePermissionGranted() {
        presenter.checkVersion(true);
    }

    /**
     * Back (RESULT_OK) from the settings page for installing unknown apps: the install goes on.
     */
    public void onSettingResult() {
        presenter.onInstallRequestResult();
    }
}

/*
 * Shows the signed-in user's profile and lets the user view or replace the avatar and log out.
 * initViews wraps the root in a LoadService that shows loading, error or content and reloads on
 * refresh. loadAccountInfo fetches the profile into accountInfo, which showAccountInfo,
 * clickAvatarDetail and saveAvatar all read. Replacing the avatar goes chooseAvatar, then
 * onTextAction with the picked path, then uploadAvatar, and saveAvatar runs only after a
 * successful upload. Logout asks for confirmation first, and the stored token is cleared and the
 * login screen opened only when the server logout succeeds.
 */
package com.bradenia.killdebug.operater.mine;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.status.layout.callback.OnRefreshListener;
import com.status.layout.core.LoadService;
import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.baselib.PictureDetailActivity;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.ImageBean;
import com.bradenia.killdebug.baselib.location.DialogUtils;
import com.bradenia.killdebug.baselib.location.ImageUploadPresenter;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.util.PrefsUtil;
import com.bradenia.killdebug.baselib.util.StorageFiles;
import com.bradenia.killdebug.baselib.view.dialog.ReminderDialog;
import com.bradenia.killdebug.operater.LoginActivity;
import com.bradenia.killdebug.operater.R;
import com.bradenia.killdebug.operater.bean.SuccessBean;
import com.bradenia.killdebug.operater.bean.UserProfileBean;
import com.bradenia.killdebug.operater.event.OperateTag;
import com.bradenia.killdebug.operater.repository.UserRepository;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

import io.reactivex.functions.Consumer;

public class MineAccountActivity extends BaseActivity {

    @BindView(R.id.container_root)
    View container_root;

    @BindView(R.id.civ_avatar)
    CircleImageView civ_avatar;

    @BindView(R.id.tv_company)
    TextView tv_company;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_auth)
    TextView tv_auth;

    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_job)
    TextView tv_job;
    @BindView(R.id.tv_part)
    TextView tv_part;
    @BindView(R.id.tv_mobile)
    TextView tv_mobile;
    @BindView(R.id.tv_weixin)
    TextView tv_weixin;
    @BindView(R.id.tv_email)
    TextView tv_email;
    @BindView(R.id.tv_qq)
    TextView tv_qq;

    /**
     * Stays null until the first successful load, which is why clickAvatarDetail returns early
     * while it is unset.
     */
    UserProfileBean accountInfo;

    UserRepository userApi;
    ImageUploadPresenter imageUploader;
    /**
     * Set by onTextAction before the upload starts; saveAvatar reads it once the upload succeeds.
     */
    String selectedAvatarPath;// 刚选择头像

    @Override
    protected void initViews() {
        initTitleBar();
        setTitle("我的");
        userApi = new UserRepository(this);
        imageUploader = new ImageUploadPresenter(this);
        loadService = new LoadService(container_root);
        loadService.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadAccountInfo();
            }
        });
        // The loading state is shown before the first request. The refresh listener reuses
        // loadAccountInfo, so retries take the same success and error paths.
        loadService.showLoading();
        loadAccountInfo();
    }

    private void loadAccountInfo() {
        subscribeWithErrorCallback(userApi.getUserInfo(), new BaseResponseObserver<UserProfileBean>(app) {

            // Both this override and the error consumer switch the page to its error state, so a
            // reported error and a thrown error each leave a page that can be refreshed.
            @Override
            public void showError(String message) {
                super.showError(message);
                loadService.showError();
            }

            @Override
            public void onSuccess(BaseResponse<UserProfileBean> response) {
                loadService.showSuccess();
                // Replaced on each successful load, including refreshes, before showAccountInfo
                // reads it.
                accountInfo = response.getData();
                showAccountInfo();
            }
        }, new Consumer<Throwable>() {

            @Override
            public void accept(Throwable throwable) throws Exception {
                loadService.showError();
            }
        });
    }

    private void showAccountInfo() {
        app.getImageLoader().load(activity, accountInfo.getLogo(), civ_avatar);
        tv_company.setText(accountInfo.getCompany());
        tv_address.setText(accountInfo.getAddress());

        // This label is fixed text and does not depend on any profile field.
        tv_auth.setText("已认证");

        tv_user_name.setText(accountInfo.getUsername());
        tv_job.setText(accountInfo.getJob());
        tv_part.setText(accountInfo.getDepartment());
        tv_mobile.setText(accountInfo.getMobile());
        tv_weixin.setText(accountInfo.getWechat());
        // Only the email falls back to placeholder text when empty; the other fields show the
        // profile value as given.
        tv_email.setText(TextUtils.isEmpty(accountInfo.getEmail()) ? "暂无" : accountInfo.getEmail());
        tv_qq.setText(accountInfo.getQq());
    }

    @OnClick(R.id.btn_logout)
    public void clickLogout() {
        // The app name fills the placeholder in the exit-tips string resource.
        String tips = String.format(resources.getString(R.string.exit_app_tips), resources.getString(R.string.app_name));
        DialogUtils.showReminderDialog(activity, "退出登录", tips, new ReminderDialog.ConfirmListener() {

            @Override
            public void onConfirm() {
                logout();
            }
        });
    }

    private void logout() {
        subscribeWithErrorCallback(userApi.logout(), new BaseResponseObserver<SuccessBean>(app) {

            @Override
            public void showError(String message) {
                super.showError(message);
                showToast("退出登录失败");
            }

            @Override
            public void onSuccess(BaseResponse<SuccessBean> response) {
                showToast("退出登录成功");
                // Both the stored token and the in-memory copy in StorageFiles are cleared, so
                // requests made later in this process do not reuse the old value.
                PrefsUtil.remove(app, StorageFiles.tokenKey);
                StorageFiles.savedToken = null;
                Intent intent = new Intent(activity, LoginActivity.class);
                startActivity(intent);
                // Removes this screen from the app object's tracking before finishing it, after
                // the login screen has been started.
                app.removeActivity(MineAccountActivity.this);
                finish();
            }
        }, new Consumer<Throwable>() {

            @Override
            public void accept(Throwable throwable) throws Exception {
                showToast("退出登录失败");
            }
        });
    }

    @OnClick(R.id.civ_avatar)
    public void clickAvatarDetail() {
        if (accountInfo == null) {
            return;
        }
        ArrayList<ImageBean> dataList = new ArrayList<>();
        // The Uri form is chosen from the logo value. A value that does not start with http is
        // treated as a local file path, which is what saveAvatar stores after an upload. Any other
        // value is parsed as a URL.
        if (TextUtils.isEmpty(accountInfo.getLogo())) {
            dataList.add(new ImageBean(Uri.parse(""), ""));
        } else if (!accountInfo.getLogo().startsWith("http") && !accountInfo.getLogo().startsWith("https")) {
            dataList.add(new ImageBean(Uri.fromFile(new File(accountInfo.getLogo())), accountInfo.getLogo()));
        } else {
            dataList.add(new ImageBean(Uri.parse(accountInfo.getLogo()), accountInfo.getLogo()));
        }
        Intent intent = new Intent(activity, PictureDetailActivity.class);
        // The viewer opens on index 0, the only item in dataList.
        intent.putExtra("currentItem", 0);
        intent.putExtra("dataList", dataList);
        intent.putExtra("deleteFlag", false);
        startActivityForResult(intent, 500);
    }

    @OnClick(R.id.iv_avatar_change)
    public void clickAvatar() {
        chooseAvatar();
    }

    private void chooseAvatar() {
        // Nothing happens when the base class provides no picture helper; otherwise preview mode
        // is set before the permission check runs.
        if (choosePictureHelper != null) {
            choosePictureHelper.setPreviewMode(true);
            choosePictureHelper.checkPermissions();
        }
    }

    @Override
    public void onTextAction(String path) {
        selectedAvatarPath = path;
        uploadAvatar(selectedAvatarPath);
    }

    private void saveAvatar() {
        if (TextUtils.isEmpty(selectedAvatarPath)) {
            return;
        }
        // The cached profile now holds a local path, so a later tap on the avatar opens the file
        // instead of the old URL.
        accountInfo.setLogo(selectedAvatarPath);
        // Posts the new path as an OperateTag event through the app, so subscribers outside this
        // screen receive it.
        app.postEvent(new OperateTag(selectedAvatarPath));
        app.getImageLoader().load(activity, selectedAvatarPath, civ_avatar);
    }

    private void uploadAvatar(String path) {
        if (TextUtils.isEmpty(path)) {
            showToast("图片不存在,请重新选择");
            return;
        }
        showLoadingDialog("正在上传头像...");
        ArrayList<ImageBean> datas = new ArrayList<>();
        datas.add(new ImageBean(Uri.fromFile(new File(path)), path));
        // Uploads a one-item list to the app's head-upload URL. The loading dialog is dismissed on
        // both success and failure.
        imageUploader.uploadImagesWithoutFolder(app.getUploadHeadUrl(), datas, new ImageUploadPresenter.UploadCallback() {

            @Override
            public void onSuccess(String urlResp) {
                dismissLoadingDialog();
                showToast("上传头像成功");
                saveAvatar();
            }

            @Override
            public void onFailure(String errorMsg) {
                dismissLoadingDialog();
                showToast("上传头像失败");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_account;
    }
}

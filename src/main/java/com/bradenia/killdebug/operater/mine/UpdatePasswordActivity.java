/*
 * Changes the account password. Three fields are checked locally, then the old and new values go
 * to UserRepository.changePassword while a progress dialog is shown. A response counts as success
 * only when its data reports success; only then is the new password written to preferences and the
 * screen closed.
 */
package com.bradenia.killdebug.operater.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.util.PrefsUtil;
import com.bradenia.killdebug.operater.R;
import com.bradenia.killdebug.operater.bean.SuccessBean;
import com.bradenia.killdebug.operater.repository.UserRepository;

import io.reactivex.functions.Consumer;

public class UpdatePasswordActivity extends BaseActivity {

    @BindView(R.id.et_old_pwd)
    EditText et_old_pwd;
    @BindView(R.id.et_new_pwd_1)
    EditText et_new_pwd_1;
    @BindView(R.id.et_new_pwd_2)
    EditText et_new_pwd_2;
    @BindView(R.id.btn_ok)
    Button btn_ok;

    private UserRepository userApi;

    @Override
    protected void initViews() {
        userApi = new UserRepository(this);
        initTitleBar();
        setTitle("修改密码");
    }

    /**
     * Checks run in this order and stop at the first failure, each with its own toast: empty old
     * password, empty new password, empty confirmation, mismatch, then new equal to old. The
     * comparisons use trimmed text, so " abc" and "abc" count as equal.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(et_old_pwd.getText().toString().trim())) {
            showToast("旧密码不能为空");
            return false;
        }
        if (TextUtils.isEmpty(et_new_pwd_1.getText().toString().trim())) {
            showToast("新密码不能为空");
            return false;
        }
        if (TextUtils.isEmpty(et_new_pwd_2.getText().toString().trim())) {
            showToast("确认新密码不能为空");
            return false;
        }
        if (!et_new_pwd_1.getText().toString().trim().equals(et_new_pwd_2.getText().toString().trim())) {
            // Both new-password fields are cleared and focus goes back to the first one, so the
            // user enters the pair again from scratch; the old-password field is kept.
            et_new_pwd_1.setText("");
            et_new_pwd_2.setText("");
            et_new_pwd_1.requestFocus();
            showToast("新密码两次输入的不一样");
            return false;
        }
        if (et_old_pwd.getText().toString().trim().equals(et_new_pwd_1.getText().toString().trim())) {
            et_new_pwd_1.setText("");
            et_new_pwd_2.setText("");
            et_new_pwd_1.requestFocus();
            showToast("新密码与旧密码不能一样");
            return false;
        }
        return true;
    }

    @OnClick({R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                if (!checkInput()) {
                    return;
                }
                // The values are read from the fields at click time, after validation has passed.
                updatePassword(et_old_pwd.getText().toString(), et_new_pwd_1.getText().toString());
                break;
            default:
                break;
        }
    }

    private void updatePassword(String oldPassword, String newPassword) {
        showProgressDialogById(R.string.modify_password_ing);
        subscribeWithErrorCallback(userApi.changePassword(oldPassword, newPassword), new BaseResponseObserver<SuccessBean>(app) {

            // The dialog is dismissed here, in onSuccess and in the consumer, so every outcome
            // handled in this class closes it.
            @Override
            public void showError(String message) {
                super.showError(message);
                dismissProgressDialog();
                showToast("修改密码失败！");
            }

            @Override
            public void onSuccess(BaseResponse<SuccessBean> response) {
                dismissProgressDialog();
                // A response can reach onSuccess and still carry a failed result, which gets the
                // same failure toast as an error.
                if (response.getData().isSuccess()) {
                    showToast("修改密码成功！");
                    // The new password is read from the field again when the response arrives and
                    // is stored under the key "password".
                    PrefsUtil.putValue(app, "password", et_new_pwd_1.getText().toString());
                    finish();
                } else {
                    showToast("修改密码失败！");
                }
            }
        }, new Consumer<Throwable>() {

            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProgressDialog();
                showToast("修改密码失败！");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_password;
    }

}

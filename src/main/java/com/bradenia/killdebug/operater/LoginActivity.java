/*
 * Drives the login screen. It fills the account and password fields from stored preferences, then
 * on the login button validates the input, saves it and asks LoginPresenter to check permissions.
 * The login request is sent only after the presenter answers through onLoginStateChanged. The
 * request goes through UserRepository with a push registration id taken from an EventBus event or
 * from the application. A returned token is written to StorageFiles and preferences before
 * MineTaskActivity replaces this screen. Views and click handlers are wired through the @BindView
 * and @OnClick annotations, which the generated LoginActivity_ViewBinding applies.
 */
package com.bradenia.killdebug.operater;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradenia.killdebug.baselib.BaseActivityPre;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.event.TextItem;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.util.ContactUtil;
import com.bradenia.killdebug.baselib.util.PrefsUtil;
import com.bradenia.killdebug.baselib.util.StorageFiles;
import com.bradenia.killdebug.operater.bean.TokenBean;
import com.bradenia.killdebug.operater.repository.LoginPresenter;
import com.bradenia.killdebug.operater.repository.UserRepository;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseActivityPre implements LoginPresenter.LoginView {

    @BindView(R.id.container_root)
    View container_root;

    @BindView(R.id.iv_login_top)
    ImageView iv_login_top;
    @BindView(R.id.et_account)
    EditText et_account;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.iv_clean_phone)
    ImageView iv_clean_phone;
    @BindView(R.id.clean_password)
    ImageView clean_password;
    @BindView(R.id.iv_show_pwd)
    ImageView iv_show_pwd;
    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.tv_contact)
    TextView tv_contact;
    @BindView(R.id.tv_bottom)
    View tv_bottom;
    /**
     * Shown in tv_contact and also dialed by clickContactPhone, so changing it changes both.
     */
    String contactPhone = "400-000-0000";

    /**
     * Tracks whether the password is shown as plain text; it starts false to match the masked
     * field.
     */
    boolean isPasswordVisible;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initBeforeView() {

        // From API 23 the window draws its own bar background with a transparent status bar and a
        // fullscreen layout, so content extends under the status bar. initViews turns off
        // fitsSystemWindows on the same versions so that no padding is added back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }


    /**
     * Created in initViews, which passes this activity as the LoginView that receives
     * onLoginStateChanged.
     */
    LoginPresenter presenter;
    UserRepository requester;

    @Override
    protected void initViews() {
        // Registers for EventBus so that onJPushEvent can receive the push registration id.
        enableEventBus();
        presenter = new LoginPresenter(this, this);
        requester = new UserRepository(this);

        // Prefills only when saveAccount stored an account earlier; each selection call moves the
        // cursor to the end of the restored text.
        if (PrefsUtil.contains2(app, "account")) {
            String account = (String) PrefsUtil.getValue(app, "account", "");
            String password = (String) PrefsUtil.getValue(app, "password", "");
            et_account.setText(account);
            et_account.setSelection(account.length());
            et_password.setText(password);
            et_password.setSelection(password.length());
        }

        tv_contact.setText(contactPhone);
        if (!"000".equals("000")) {
            tv_bottom.setVisibility(View.INVISIBLE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            container_root.setFitsSystemWindows(false);
        }
    }

    @Override
    protected void initListeners() {
        et_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The clear icon is visible only while the account field has text, so clickCleanPhone
            // can be tapped only when there is something to clear.
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    iv_clean_phone.setVisibility(View.INVISIBLE);
                } else {
                    iv_clean_phone.setVisibility(View.VISIBLE);
                }
            }
        });

        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The same visibility rule as the account field, applied to the password clear icon.
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    clean_password.setVisibility(View.INVISIBLE);
                } else {
                    clean_password.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @OnClick(R.id.tv_contact)
    public void clickContactPhone() {
        ContactUtil.dialPhone(activity, contactPhone);
    }

    @OnClick(R.id.iv_clean_phone)
    public void clickCleanPhone() {
        et_account.setText("");
    }

    @OnClick(R.id.iv_show_pwd)
    public void clickShowPwd() {
        // Each tap flips the state, and the eye icon swaps to match.
        if (isPasswordVisible) {//现在是可见的
            isPasswordVisible = false;
            iv_show_pwd.setImageResource(R.drawable.selector_ic_pwd_unsee);
            //设置EditText的密码为不可见的
            et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());

        } else {
            isPasswordVisible = true;
            iv_show_pwd.setImageResource(R.drawable.selector_ic_pwd);
            et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }

        //切换后将EditText光标置于末尾
        String pwdText = et_password.getText().toString();
        // Empty text is skipped because there is no later position to move to.
        if (!TextUtils.isEmpty(pwdText)) {
            et_password.setSelection(pwdText.length());
        }
    }

    @OnClick(R.id.clean_password)
    public void clickCleanPwd() {
        et_password.setText("");
    }


    /**
     * Only emptiness is checked, so any non-empty text passes with no format check.
     */
    private boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码");
            return false;
        }
        return true;
    }

    private boolean checkPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return false;
        }
        return true;
    }

    @OnClick(R.id.btn_login)
    public void clickLogin() {
        String account = et_account.getText().toString();
        String password = et_password.getText().toString();
        // Because && short-circuits, an empty account shows only the phone prompt, and the
        // password is checked only once the account is filled.
        if (checkPhone(account) && checkPassword(password)) {

            // Credentials are saved before the permission step and before the server replies, so
            // they stay stored even when the login later fails.
            saveAccount(account, password);

            // Does not log in by itself; the request is sent from onLoginStateChanged once the
            // presenter reports back.
            presenter.checkPermissions(false);
        }
    }

    private String pushRegId;

    /**
     * Receives the push registration id posted on EventBus; a later event overwrites an earlier
     * one.
     */
    @Subscribe
    public void onJPushEvent(TextItem textItem) {
        pushRegId = textItem.getText();
    }

    private void login(final String userId, String password) {
        // Falls back to the id held by the application and then to an empty string, so
        // requester.login never receives a null id.
        if (TextUtils.isEmpty(pushRegId)) {
            pushRegId = app.getRegistrationId();
        }
        if (TextUtils.isEmpty(pushRegId)) {
            pushRegId = "";
        }
        showProgressDialogById(R.string.login_ing);
        // Both failure routes show a toast and close the progress dialog: showError for a failed
        // response and the Consumer for a thrown error. Only onSuccess leaves the screen.
        subscribeWithErrorCallback(requester.login(pushRegId, userId, password),
                new BaseResponseObserver<TokenBean>(app) {
                    @Override
                    public void showError(String msg) {
                        super.showError(msg);
                        showToast("登录失败," + msg);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(BaseResponse<TokenBean> response) {
                        TokenBean bean = response.getData();
                        // With a null payload nothing is stored, but the screen still switches to
                        // MineTaskActivity.
                        if (bean != null) {
                            StorageFiles.savedUserId = userId;
                            // Concatenating with "" gives a String for the in-memory copy, while
                            // the preference receives the value returned by getToken.
                            StorageFiles.savedToken = bean.getToken() + "";
                            PrefsUtil.putValue(app, StorageFiles.tokenKey, bean.getToken());
                        }
                        dismissProgressDialog();
                        startActivityAndFinish(MineTaskActivity.class);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showToast("登录失败," + throwable.getMessage());
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Writes each credential only when it is non-blank after trimming and differs from the stored
     * value. For example, a password of "   " leaves the previously saved password in place.
     */
    private void saveAccount(String account, String password) {
        PrefsUtil.contains2(app, "account");
        String oAccount = (String) PrefsUtil.getValue(app, "account", "");
        String oPassword = (String) PrefsUtil.getValue(app, "password", "");
        if (!TextUtils.isEmpty(account)
                && account.trim().length() > 0
                && !account.equals(oAccount)) {
            PrefsUtil.putValue(app, "account", account);
        }

        if (!TextUtils.isEmpty(password)
                && password.trim().length() > 0
                && !password.equals(oPassword)) {
            PrefsUtil.putValue(app, "password", password);
        }
    }


    @Override
    public void onLoginStateChanged(boolean isGranted, boolean isAlways) {
        login(et_account.getText().toString(), et_password.getText().toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the settings screen with RESULT_OK re-runs the permission check. The null
        // guard covers a result that arrives before initViews has created the presenter.
        if (requestCode == LoginPresenter.REQUEST_CODE_SETTING
                && resultCode == RESULT_OK) {
            if (presenter != null) {
                presenter.recheckPermissions();
            }
        }
    }


}

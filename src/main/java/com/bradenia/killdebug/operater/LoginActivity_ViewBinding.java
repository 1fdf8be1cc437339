/*
 * Connects LoginActivity to its layout. The constructor looks up each annotated view by id, stores
 * it in the activity's field, and installs click listeners that forward to the matching @OnClick
 * methods. Each clickable view is also kept in a field here so that unbind can remove its listener
 * later. unbind may run only once; it clears the activity's view fields and those listeners.
 */
package com.bradenia.killdebug.operater;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View viewContact;
    private View viewCleanPhone;
    private View viewShowPwd;
    private View viewCleanPwd;
    private View viewLogin;

    /**
     * findRequiredView fails when an id is absent from the layout, so the layout must contain
     * every id looked up here.
     */
    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        // Reused for each clickable view, so a single lookup serves both the field cast and the
        // listener.
        View view;
        target.container_root = Utils.findRequiredView(source, R.id.container_root, "field 'container_root'");
        target.iv_login_top = Utils.findRequiredViewAsType(source, R.id.iv_login_top, "field 'iv_login_top'", ImageView.class);
        target.et_account = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'et_account'", EditText.class);
        target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_clean_phone, "field 'iv_clean_phone' and method 'clickCleanPhone'");
        target.iv_clean_phone = Utils.castView(view, R.id.iv_clean_phone, "field 'iv_clean_phone'", ImageView.class);
        viewCleanPhone = view;
        // The debouncing listener ignores further clicks until the main thread runs its next
        // posted task, so a quick double tap triggers the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCleanPhone();
            }
        });
        view = Utils.findRequiredView(source, R.id.clean_password, "field 'clean_password' and method 'clickCleanPwd'");
        target.clean_password = Utils.castView(view, R.id.clean_password, "field 'clean_password'", ImageView.class);
        viewCleanPwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCleanPwd();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_show_pwd, "field 'iv_show_pwd' and method 'clickShowPwd'");
        target.iv_show_pwd = Utils.castView(view, R.id.iv_show_pwd, "field 'iv_show_pwd'", ImageView.class);
        viewShowPwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickShowPwd();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'clickLogin'");
        target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
        viewLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_contact, "field 'tv_contact' and method 'clickContactPhone'");
        target.tv_contact = Utils.castView(view, R.id.tv_contact, "field 'tv_contact'", TextView.class);
        viewContact = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickContactPhone();
            }
        });
        target.tv_bottom = Utils.findRequiredView(source, R.id.tv_bottom, "field 'tv_bottom'");
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // Nulling target first makes a second unbind throw instead of running the cleanup twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container_root = null;
        target.iv_login_top = null;
        target.et_account = null;
        target.et_password = null;
        target.iv_clean_phone = null;
        target.clean_password = null;
        target.iv_show_pwd = null;
        target.btn_login = null;
        target.tv_contact = null;
        target.tv_bottom = null;

        // Listener removal uses the view references kept here, since the activity's fields have
        // just been set to null.
        viewCleanPhone.setOnClickListener(null);
        viewCleanPhone = null;
        viewCleanPwd.setOnClickListener(null);
        viewCleanPwd = null;
        viewShowPwd.setOnClickListener(null);
        viewShowPwd = null;
        viewLogin.setOnClickListener(null);
        viewLogin = null;
        viewContact.setOnClickListener(null);
        viewContact = null;
    }
}

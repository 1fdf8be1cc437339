/*
 * Connects ServiceStartActivity's layout to its fields and click handlers. The constructor looks
 * up each view in source, casts it into the matching target field, and wires six views to the
 * activity's click methods through DebouncingOnClickListener. It keeps the target and the
 * clickable views so that unbind can later null every field and detach every listener. The
 * constructor runs on the UI thread once the layout exists, and unbind may run only once.
 */
package com.bradenia.killdebug.baselib.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.bradenia.killdebug.baselib.R;

public class ServiceStartActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks the binding as cleared.
     */
    private ServiceStartActivity target;

    /**
     * Clickable views are kept only so unbind can remove their listeners; rl_name,
     * tv_preview_report and tv_leave have no field on the activity.
     */
    private View viewContactMobile;
    private View viewAddress;
    private View viewHistoryTask;
    private View viewPreviewReport;
    private View viewLeave;
    private View viewCheckReport;

    @UiThread
    public ServiceStartActivity_ViewBinding(final ServiceStartActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from source and puts the description
        // string in the message, so a layout lacking any of these ids fails here rather than
        // later.
        target.container_root = Utils.findRequiredView(source, R.id.container_root, "field 'container_root'");
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_contact_person = Utils.findRequiredViewAsType(source, R.id.tv_contact_person, "field 'tv_contact_person'", TextView.class);
        // Views that are both a field and a click target are found once and then cast with
        // castView, which fails when the view has the wrong type.
        view = Utils.findRequiredView(source, R.id.tv_contact_mobile, "field 'tv_contact_mobile' and method 'clickContactMobile'");
        target.tv_contact_mobile = Utils.castView(view, R.id.tv_contact_mobile, "field 'tv_contact_mobile'", TextView.class);
        viewContactMobile = view;
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables it
        // after the previous click, so rapid taps run clickContactMobile once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickContactMobile();
            }
        });
        target.tv_service = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tv_service'", TextView.class);
        target.tv_complete_service = Utils.findRequiredViewAsType(source, R.id.tv_complete_service, "field 'tv_complete_service'", TextView.class);
        target.tv_service_staff = Utils.findRequiredViewAsType(source, R.id.tv_service_staff, "field 'tv_service_staff'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_address, "field 'tv_address' and method 'clickAddress'");
        target.tv_address = Utils.castView(view, R.id.tv_address, "field 'tv_address'", TextView.class);
        viewAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAddress();
            }
        });
        target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
        target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_check_report, "field 'btn_check_report' and method 'clickCheckReport'");
        target.btn_check_report = Utils.castView(view, R.id.btn_check_report, "field 'btn_check_report'", TextView.class);
        viewCheckReport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCheckReport();
            }
        });
        target.ll_leave = Utils.findRequiredView(source, R.id.ll_leave, "field 'll_leave'");
        // rl_name is bound only for its click, which opens the history screen.
        view = Utils.findRequiredView(source, R.id.rl_name, "method 'clickToHistoryTask'");
        viewHistoryTask = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickToHistoryTask();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_preview_report, "method 'clickPreviewReport'");
        viewPreviewReport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickPreviewReport();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_leave, "method 'clickLeave'");
        viewLeave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickLeave();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ServiceStartActivity target = this.target;
        // A second unbind throws, because the first call nulls target just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container_root = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.tv_name = null;
        target.tv_contact_person = null;
        target.tv_contact_mobile = null;
        target.tv_service = null;
        target.tv_complete_service = null;
        target.tv_service_staff = null;
        target.tv_address = null;
        target.tv_status = null;
        target.iv_right = null;
        target.btn_check_report = null;
        target.ll_leave = null;

        // Listeners are cleared before the references are dropped, so these views stop calling
        // into the activity.
        viewContactMobile.setOnClickListener(null);
        viewContactMobile = null;
        viewAddress.setOnClickListener(null);
        viewAddress = null;
        viewCheckReport.setOnClickListener(null);
        viewCheckReport = null;
        viewHistoryTask.setOnClickListener(null);
        viewHistoryTask = null;
        viewPreviewReport.setOnClickListener(null);
        viewPreviewReport = null;
        viewLeave.setOnClickListener(null);
        viewLeave = null;
    }
}

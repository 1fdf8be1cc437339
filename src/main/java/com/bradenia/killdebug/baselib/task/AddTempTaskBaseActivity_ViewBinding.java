/*
 * Looks up each required view in a source view by id, stores it in the matching field of an
 * AddTempTaskBaseActivity, and wires six text views to that activity's click methods. The
 * constructor does every lookup and every listener setup in one pass. unbind reverses it by
 * nulling each assigned field and removing the six listeners. The six clickable views are also
 * kept in this object's own fields, because unbind still needs them after the activity's fields
 * are cleared. unbind may run only once: the first call nulls target, and a second call throws.
 */
package com.bradenia.killdebug.baselib.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradenia.killdebug.baselib.R;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * Keeps the target and the six clickable views from construction until unbind releases them.
 */
public class AddTempTaskBaseActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here to mean the bindings are
     * already cleared.
     */
    private AddTempTaskBaseActivity target;

    /**
     * Each of these six is the same view object stored in the matching tv_ field of the target. It
     * is kept here so unbind can still clear its click listener after the target field is nulled.
     */
    private View customerTypeView;
    private View serviceRangeView;
    private View taskLabelView;
    private View serviceDateView;
    private View serviceStartTimeView;
    private View serviceEndTimeView;

    @UiThread
    public AddTempTaskBaseActivity_ViewBinding(final AddTempTaskBaseActivity target, View source) {
        this.target = target;

        target.container_root = Utils.findRequiredView(source, R.id.container_root, "field 'container_root'");
        target.ll_customer_type = Utils.findRequiredViewAsType(source, R.id.ll_customer_type, "field 'll_customer_type'", LinearLayout.class);
        // One lookup serves both the field and the click handler. The raw View is fetched first,
        // then cast for the field and reused for the listener.
        View view = Utils.findRequiredView(source, R.id.tv_customer_type, "field 'tv_customer_type' and method 'clickCustomerType'");
        target.tv_customer_type = Utils.castView(view, R.id.tv_customer_type, "field 'tv_customer_type'", TextView.class);
        customerTypeView = view;
        // The listener calls back into the captured target. The debouncing base class ignores a
        // repeat click that lands before its re-enable step runs on the main thread, so a quick
        // double tap opens one picker rather than two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCustomerType();
            }
        });
        target.ll_customer_name = Utils.findRequiredViewAsType(source, R.id.ll_customer_name, "field 'll_customer_name'", LinearLayout.class);
        target.et_customer_name = Utils.findRequiredViewAsType(source, R.id.et_customer_name, "field 'et_customer_name'", EditText.class);
        target.ll_choose_device = Utils.findRequiredViewAsType(source, R.id.ll_choose_device, "field 'll_choose_device'", LinearLayout.class);
        target.flow_layout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'flow_layout'", TagFlowLayout.class);
        target.ll_contact_person = Utils.findRequiredViewAsType(source, R.id.ll_contact_person, "field 'll_contact_person'", LinearLayout.class);
        target.et_contact_person = Utils.findRequiredViewAsType(source, R.id.et_contact_person, "field 'et_contact_person'", EditText.class);
        target.ll_contact_phone = Utils.findRequiredViewAsType(source, R.id.ll_contact_phone, "field 'll_contact_phone'", LinearLayout.class);
        target.et_contact_phone = Utils.findRequiredViewAsType(source, R.id.et_contact_phone, "field 'et_contact_phone'", EditText.class);
        target.ll_customer_address = Utils.findRequiredViewAsType(source, R.id.ll_customer_address, "field 'll_customer_address'", LinearLayout.class);
        target.et_customer_address = Utils.findRequiredViewAsType(source, R.id.et_customer_address, "field 'et_customer_address'", EditText.class);
        target.ll_service_range = Utils.findRequiredViewAsType(source, R.id.ll_service_range, "field 'll_service_range'", LinearLayout.class);
        // view is reused for each clickable view. It is saved into serviceRangeView before being
        // reassigned, because otherwise unbind could not reach this view.
        view = Utils.findRequiredView(source, R.id.tv_service_range, "field 'tv_service_range' and method 'clickServiceRange'");
        target.tv_service_range = Utils.castView(view, R.id.tv_service_range, "field 'tv_service_range'", TextView.class);
        serviceRangeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickServiceRange();
            }
        });
        target.ll_task_label = Utils.findRequiredViewAsType(source, R.id.ll_task_label, "field 'll_task_label'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_task_label, "field 'tv_task_label' and method 'clickTaskLabel'");
        target.tv_task_label = Utils.castView(view, R.id.tv_task_label, "field 'tv_task_label'", TextView.class);
        taskLabelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickTaskLabel();
            }
        });
        target.ll_service_date = Utils.findRequiredViewAsType(source, R.id.ll_service_date, "field 'll_service_date'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_service_date, "field 'tv_service_date' and method 'clickServiceDate'");
        target.tv_service_date = Utils.castView(view, R.id.tv_service_date, "field 'tv_service_date'", TextView.class);
        serviceDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickServiceDate();
            }
        });
        target.ll_service_start_time = Utils.findRequiredViewAsType(source, R.id.ll_service_start_time, "field 'll_service_start_time'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_service_start_time, "field 'tv_service_start_time' and method 'clickServiceStartTime'");
        target.tv_service_start_time = Utils.castView(view, R.id.tv_service_start_time, "field 'tv_service_start_time'", TextView.class);
        serviceStartTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickServiceStartTime();
            }
        });
        target.ll_service_end_time = Utils.findRequiredViewAsType(source, R.id.ll_service_end_time, "field 'll_service_end_time'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_service_end_time, "field 'tv_service_end_time' and method 'clickServiceEndTime'");
        target.tv_service_end_time = Utils.castView(view, R.id.tv_service_end_time, "field 'tv_service_end_time'", TextView.class);
        serviceEndTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickServiceEndTime();
            }
        });
        // et_service_content has no click handler, so it is only assigned and is not among the six
        // saved views.
        target.et_service_content = Utils.findRequiredViewAsType(source, R.id.et_service_content, "field 'et_service_content'", EditText.class);
    }

    /**
     * Reads and nulls target first, so a second call fails fast with IllegalStateException instead
     * of running the clearing steps again.
     */
    @Override
    @CallSuper
    public void unbind() {
        AddTempTaskBaseActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field the constructor set on the activity, so the activity no longer holds
        // views once they are released. This list must match the constructor's assignments one for
        // one.
        target.container_root = null;
        target.ll_customer_type = null;
        target.tv_customer_type = null;
        target.ll_customer_name = null;
        target.et_customer_name = null;
        target.ll_choose_device = null;
        target.flow_layout = null;
        target.ll_contact_person = null;
        target.et_contact_person = null;
        target.ll_contact_phone = null;
        target.et_contact_phone = null;
        target.ll_customer_address = null;
        target.et_customer_address = null;
        target.ll_service_range = null;
        target.tv_service_range = null;
        target.ll_task_label = null;
        target.tv_task_label = null;
        target.ll_service_date = null;
        target.tv_service_date = null;
        target.ll_service_start_time = null;
        target.tv_service_start_time = null;
        target.ll_service_end_time = null;
        target.tv_service_end_time = null;
        target.et_service_content = null;

        // Each anonymous listener captures target, so each one is removed; left in place, it would
        // keep the activity reachable through its view. Each saved field is nulled only after its
        // listener is cleared.
        customerTypeView.setOnClickListener(null);
        customerTypeView = null;
        serviceRangeView.setOnClickListener(null);
        serviceRangeView = null;
        taskLabelView.setOnClickListener(null);
        taskLabelView = null;
        serviceDateView.setOnClickListener(null);
        serviceDateView = null;
        serviceStartTimeView.setOnClickListener(null);
        serviceStartTimeView = null;
        serviceEndTimeView.setOnClickListener(null);
        serviceEndTimeView = null;
    }
}

/*
 * Connects the views of BossAddTaskActivity to its fields and click handlers. The constructor
 * looks up each view by resource id inside a source View and stores it in the matching activity
 * field. For seven text views it also attaches a listener that calls the activity's click method,
 * and it keeps each of those views in a field of its own. unbind reverses the work: it nulls the
 * activity's fields, detaches those listeners and releases the kept views. unbind may succeed only
 * once, because a second call finds the target already cleared and throws IllegalStateException.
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

public class BossAddTaskActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, held until unbind; null here is how unbind detects that the bindings were
   * already cleared.
   */
  private BossAddTaskActivity target;

  /**
   * These seven fields keep the clickable views apart from the activity's own fields. unbind nulls
   * the activity's fields before it reaches the listeners, so it needs these references to detach
   * them.
   */
  private View customerTypeView;
  private View serviceStaffView;
  private View serviceRangeView;
  private View taskLabelView;
  private View serviceDateView;
  private View serviceStartTimeView;
  private View serviceEndTimeView;

  @UiThread
  public BossAddTaskActivity_ViewBinding(BossAddTaskActivity target, View source) {
    this.target = target;

    // findRequiredView throws when the id is not in the source hierarchy, and the quoted text
    // names the field in that error. The "AsType" variant also checks the view's class.
    target.container_root = Utils.findRequiredView(source, R.id.container_root, "field 'container_root'");
    target.ll_customer_type = Utils.findRequiredViewAsType(source, R.id.ll_customer_type, "field 'll_customer_type'", LinearLayout.class);
    // One local is reused for every view that is both a field and a click target. Each value is
    // copied into its own field before the local is reassigned.
    View view;
    // The description names both the field and the handler because a missing view would break
    // both.
    view = Utils.findRequiredView(source, R.id.tv_customer_type, "field 'tv_customer_type' and method 'clickCustomerType'");
    // castView checks that the view found is a TextView and throws with the quoted field name if
    // it is not.
    target.tv_customer_type = Utils.castView(view, R.id.tv_customer_type, "field 'tv_customer_type'", TextView.class);
    customerTypeView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls clickCustomerType only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCustomerType();
      }
    });
    target.ll_choose_device = Utils.findRequiredViewAsType(source, R.id.ll_choose_device, "field 'll_choose_device'", LinearLayout.class);
    target.flow_layout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'flow_layout'", TagFlowLayout.class);
    target.ll_service_staff = Utils.findRequiredViewAsType(source, R.id.ll_service_staff, "field 'll_service_staff'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_service_staff, "field 'tv_service_staff' and method 'clickServiceStaff'");
    target.tv_service_staff = Utils.castView(view, R.id.tv_service_staff, "field 'tv_service_staff'", TextView.class);
    serviceStaffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickServiceStaff();
      }
    });
    target.ll_service_range = Utils.findRequiredViewAsType(source, R.id.ll_service_range, "field 'll_service_range'", LinearLayout.class);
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
    // The service content EditText only gets a field; it has no click handler, so no view is kept
    // for unbind.
    target.et_service_content = Utils.findRequiredViewAsType(source, R.id.et_service_content, "field 'et_service_content'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled first, so any later unbind call hits
    // the null check and throws instead of clearing twice.
    BossAddTaskActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to views that belong to the
    // released layout.
    target.container_root = null;
    target.ll_customer_type = null;
    target.tv_customer_type = null;
    target.ll_choose_device = null;
    target.flow_layout = null;
    target.ll_service_staff = null;
    target.tv_service_staff = null;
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

    // The listeners are detached through the kept views and then the views are released, so this
    // binding no longer calls into the activity or holds its views.
    customerTypeView.setOnClickListener(null);
    customerTypeView = null;
    serviceStaffView.setOnClickListener(null);
    serviceStaffView = null;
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

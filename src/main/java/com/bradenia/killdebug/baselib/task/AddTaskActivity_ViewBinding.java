/*
 * Connects the views of an inflated add-task layout to an AddTaskActivity and routes taps on ten
 * of those views to the activity's chooser methods. The constructor looks up each required view by
 * id, casts it, and stores it in the activity's field. It also gives each clickable view a
 * debouncing click listener and keeps that view in a private field. unbind later nulls every
 * activity field and detaches those listeners, and may run only once per binding.
 */
package com.bradenia.killdebug.baselib.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.suke.widget.SwitchButton;
import com.bradenia.killdebug.baselib.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class AddTaskActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind; null afterwards is what marks the bindings
   * as already cleared.
   */
  private AddTaskActivity target;

  /**
   * These ten clickable views are kept here, apart from the activity's fields, so unbind can still
   * reach each one to detach its listener after the activity's references have been nulled.
   */
  private View tvCustomerTypeView;
  private View tvServiceRangeView;
  private View tvTaskLabelView;
  private View tvCustomerCombineView;
  private View tvServiceDateView;
  private View tvServiceStartTimeView;
  private View tvServiceEndTimeView;
  private View ivServiceFlowQuestionView;
  private View tvTaskTypeView;
  private View tvVerminEvaLabelView;

  @UiThread
  public AddTaskActivity_ViewBinding(AddTaskActivity target, View source) {
    this.target = target;

    target.container_root = Utils.findRequiredView(source, R.id.container_root, "field 'container_root'");
    // Scratch reference reused for every clickable view: found once, cast into the activity field,
    // stored in the matching private field, then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_customer_type, "field 'tv_customer_type' and method 'chooseCustomerType'");
    target.tv_customer_type = Utils.castView(view, R.id.tv_customer_type, "field 'tv_customer_type'", TextView.class);
    tvCustomerTypeView = view;
    // Butterknife's debouncing listener ignores further taps until the main thread re-enables
    // clicks, so a quick double tap opens the customer-type chooser only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseCustomerType();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service_range, "field 'tv_service_range' and method 'chooseServiceRange'");
    target.tv_service_range = Utils.castView(view, R.id.tv_service_range, "field 'tv_service_range'", TextView.class);
    tvServiceRangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseServiceRange();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_task_label, "field 'tv_task_label' and method 'chooseTaskLabel'");
    target.tv_task_label = Utils.castView(view, R.id.tv_task_label, "field 'tv_task_label'", TextView.class);
    tvTaskLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseTaskLabel();
      }
    });
    // The switches and the flow layout get no click handler, so lookup and cast happen in one call
    // and no extra reference is kept for unbind.
    target.sb_service_brief = Utils.findRequiredViewAsType(source, R.id.sb_service_brief, "field 'sb_service_brief'", SwitchButton.class);
    target.sb_material_use = Utils.findRequiredViewAsType(source, R.id.sb_material_use, "field 'sb_material_use'", SwitchButton.class);
    target.sb_risk_follow = Utils.findRequiredViewAsType(source, R.id.sb_risk_follow, "field 'sb_risk_follow'", SwitchButton.class);
    target.sb_scene_photo = Utils.findRequiredViewAsType(source, R.id.sb_scene_photo, "field 'sb_scene_photo'", SwitchButton.class);
    target.sb_device_check = Utils.findRequiredViewAsType(source, R.id.sb_device_check, "field 'sb_device_check'", SwitchButton.class);
    target.flow_layout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'flow_layout'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_customer_combine, "field 'tv_customer_combine' and method 'chooseServiceCombine'");
    target.tv_customer_combine = Utils.castView(view, R.id.tv_customer_combine, "field 'tv_customer_combine'", TextView.class);
    tvCustomerCombineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseServiceCombine();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service_date, "field 'tv_service_date' and method 'chooseServiceDate'");
    target.tv_service_date = Utils.castView(view, R.id.tv_service_date, "field 'tv_service_date'", TextView.class);
    tvServiceDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseServiceDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service_start_time, "field 'tv_service_start_time' and method 'chooseServiceStartTime'");
    target.tv_service_start_time = Utils.castView(view, R.id.tv_service_start_time, "field 'tv_service_start_time'", TextView.class);
    tvServiceStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseServiceStartTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service_end_time, "field 'tv_service_end_time' and method 'chooseServiceEndTime'");
    target.tv_service_end_time = Utils.castView(view, R.id.tv_service_end_time, "field 'tv_service_end_time'", TextView.class);
    tvServiceEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseServiceEndTime();
      }
    });
    target.et_need_time = Utils.findRequiredViewAsType(source, R.id.et_need_time, "field 'et_need_time'", EditText.class);
    target.et_service_content = Utils.findRequiredViewAsType(source, R.id.et_service_content, "field 'et_service_content'", EditText.class);
    // This view is stored as a plain View, so only the lookup is needed and no cast is made.
    view = Utils.findRequiredView(source, R.id.iv_service_flow_question, "field 'iv_service_flow_question' and method 'clickSFQuestion'");
    target.iv_service_flow_question = view;
    ivServiceFlowQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSFQuestion();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_task_type, "field 'tv_task_type' and method 'chooseTaskType'");
    target.tv_task_type = Utils.castView(view, R.id.tv_task_type, "field 'tv_task_type'", TextView.class);
    tvTaskTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseTaskType();
      }
    });
    target.et_task_name = Utils.findRequiredViewAsType(source, R.id.et_task_name, "field 'et_task_name'", EditText.class);
    target.et_task_number = Utils.findRequiredViewAsType(source, R.id.et_task_number, "field 'et_task_number'", EditText.class);
    // The evaluation container is bound as a plain View without a cast, since the activity only
    // needs it to change visibility.
    target.ll_vermin_eva = Utils.findRequiredView(source, R.id.ll_vermin_eva, "field 'll_vermin_eva'");
    target.sb_vermin_eva = Utils.findRequiredViewAsType(source, R.id.sb_vermin_eva, "field 'sb_vermin_eva'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.tv_vermin_eva_label, "field 'tv_vermin_eva_label' and method 'choosePestTaskLabel'");
    target.tv_vermin_eva_label = Utils.castView(view, R.id.tv_vermin_eva_label, "field 'tv_vermin_eva_label'", TextView.class);
    tvVerminEvaLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choosePestTaskLabel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddTaskActivity target = this.target;
    // A second call finds target already null and throws instead of nulling fields and listeners
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the activity's fields are nulled; the local copy is used for the
    // rest of the method.
    this.target = null;

    target.container_root = null;
    target.tv_customer_type = null;
    target.tv_service_range = null;
    target.tv_task_label = null;
    target.sb_service_brief = null;
    target.sb_material_use = null;
    target.sb_risk_follow = null;
    target.sb_scene_photo = null;
    target.sb_device_check = null;
    target.flow_layout = null;
    target.tv_customer_combine = null;
    target.tv_service_date = null;
    target.tv_service_start_time = null;
    target.tv_service_end_time = null;
    target.et_need_time = null;
    target.et_service_content = null;
    target.iv_service_flow_question = null;
    target.tv_task_type = null;
    target.et_task_name = null;
    target.et_task_number = null;
    target.ll_vermin_eva = null;
    target.sb_vermin_eva = null;
    target.tv_vermin_eva_label = null;

    // Removing each listener stops these views from holding anonymous listeners that reference the
    // activity after it has been unbound.
    tvCustomerTypeView.setOnClickListener(null);
    tvCustomerTypeView = null;
    tvServiceRangeView.setOnClickListener(null);
    tvServiceRangeView = null;
    tvTaskLabelView.setOnClickListener(null);
    tvTaskLabelView = null;
    tvCustomerCombineView.setOnClickListener(null);
    tvCustomerCombineView = null;
    tvServiceDateView.setOnClickListener(null);
    tvServiceDateView = null;
    tvServiceStartTimeView.setOnClickListener(null);
    tvServiceStartTimeView = null;
    tvServiceEndTimeView.setOnClickListener(null);
    tvServiceEndTimeView = null;
    ivServiceFlowQuestionView.setOnClickListener(null);
    ivServiceFlowQuestionView = null;
    tvTaskTypeView.setOnClickListener(null);
    tvTaskTypeView = null;
    tvVerminEvaLabelView.setOnClickListener(null);
    tvVerminEvaLabelView = null;
  }
}

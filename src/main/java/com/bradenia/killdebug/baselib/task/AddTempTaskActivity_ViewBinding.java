/*
 * Attaches the temporary-task form's views to fields of an AddTempTaskActivity and sends clicks on
 * nine of those views to its choose and click methods. The constructor looks up each view by id
 * under the given root and stores it on the activity, and for clickable views it also keeps the
 * view locally and installs a listener. unbind() then drops the field references and the listeners
 * in one pass, and it may run only once per binding.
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

/**
 * Holds the activity while bound; the listeners created here call straight into that activity.
 */
public class AddTempTaskActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); a null value is how a second unbind() is
   * detected.
   */
  private AddTempTaskActivity target;

  /**
   * These view fields exist only so unbind() can remove the click listeners later; none of them is
   * read anywhere else.
   */
  private View viewServiceRange;

  private View viewTaskLabel;

  private View viewCustomerCombine;

  private View viewServiceDate;

  private View viewServiceStartTime;

  private View viewServiceEndTime;

  private View viewServiceFlowQuestion;

  private View viewVerminEvaLabel;

  /**
   * The address book view has no matching activity field, so this is the only reference this class
   * keeps to it.
   */
  private View viewAddressBook;

  /**
   * Must run on the UI thread; source is the root that every id lookup searches under.
   */
  @UiThread
  public AddTempTaskActivity_ViewBinding(AddTempTaskActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException if the id is not under source, and the
    // quoted text names the field in that error message.
    target.container_root = Utils.findRequiredView(source, R.id.container_root, "field 'container_root'");
    target.et_customer_name = Utils.findRequiredViewAsType(source, R.id.et_customer_name, "field 'et_customer_name'", EditText.class);
    target.et_contact_person = Utils.findRequiredViewAsType(source, R.id.et_contact_person, "field 'et_contact_person'", EditText.class);
    target.et_contact_phone = Utils.findRequiredViewAsType(source, R.id.et_contact_phone, "field 'et_contact_phone'", EditText.class);
    target.et_customer_address = Utils.findRequiredViewAsType(source, R.id.et_customer_address, "field 'et_customer_address'", EditText.class);
    // Each clickable view is found once as a plain View, then cast for the typed field, and the
    // same instance is kept for the listener and for later cleanup.
    view = Utils.findRequiredView(source, R.id.tv_service_range, "field 'tv_service_range' and method 'chooseServiceRange'");
    target.tv_service_range = Utils.castView(view, R.id.tv_service_range, "field 'tv_service_range'", TextView.class);
    viewServiceRange = view;
    // The debouncing listener drops extra clicks that arrive before it re-enables itself, so a
    // fast double tap opens the chooser once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseServiceRange();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_task_label, "field 'tv_task_label' and method 'chooseTaskLabel'");
    target.tv_task_label = Utils.castView(view, R.id.tv_task_label, "field 'tv_task_label'", TextView.class);
    viewTaskLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseTaskLabel();
      }
    });
    target.sb_service_brief = Utils.findRequiredViewAsType(source, R.id.sb_service_brief, "field 'sb_service_brief'", SwitchButton.class);
    target.sb_material_use = Utils.findRequiredViewAsType(source, R.id.sb_material_use, "field 'sb_material_use'", SwitchButton.class);
    target.sb_risk_follow = Utils.findRequiredViewAsType(source, R.id.sb_risk_follow, "field 'sb_risk_follow'", SwitchButton.class);
    target.sb_scene_photo = Utils.findRequiredViewAsType(source, R.id.sb_scene_photo, "field 'sb_scene_photo'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.tv_customer_combine, "field 'tv_customer_combine' and method 'chooseServiceCombine'");
    target.tv_customer_combine = Utils.castView(view, R.id.tv_customer_combine, "field 'tv_customer_combine'", TextView.class);
    viewCustomerCombine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseServiceCombine();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service_date, "field 'tv_service_date' and method 'chooseServiceDate'");
    target.tv_service_date = Utils.castView(view, R.id.tv_service_date, "field 'tv_service_date'", TextView.class);
    viewServiceDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseServiceDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service_start_time, "field 'tv_service_start_time' and method 'chooseServiceStartTime'");
    target.tv_service_start_time = Utils.castView(view, R.id.tv_service_start_time, "field 'tv_service_start_time'", TextView.class);
    viewServiceStartTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseServiceStartTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service_end_time, "field 'tv_service_end_time' and method 'chooseServiceEndTime'");
    target.tv_service_end_time = Utils.castView(view, R.id.tv_service_end_time, "field 'tv_service_end_time'", TextView.class);
    viewServiceEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseServiceEndTime();
      }
    });
    target.et_need_time = Utils.findRequiredViewAsType(source, R.id.et_need_time, "field 'et_need_time'", EditText.class);
    target.et_service_content = Utils.findRequiredViewAsType(source, R.id.et_service_content, "field 'et_service_content'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_service_flow_question, "field 'iv_service_flow_question' and method 'clickSFQuestion'");
    // Stored as a plain View with no cast, so the layout may use any view type for this id.
    target.iv_service_flow_question = view;
    viewServiceFlowQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSFQuestion();
      }
    });
    target.et_task_name = Utils.findRequiredViewAsType(source, R.id.et_task_name, "field 'et_task_name'", EditText.class);
    target.et_task_number = Utils.findRequiredViewAsType(source, R.id.et_task_number, "field 'et_task_number'", EditText.class);
    // Also kept untyped; only the switch inside it and the label below get typed fields.
    target.ll_vermin_eva = Utils.findRequiredView(source, R.id.ll_vermin_eva, "field 'll_vermin_eva'");
    target.sb_vermin_eva = Utils.findRequiredViewAsType(source, R.id.sb_vermin_eva, "field 'sb_vermin_eva'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.tv_vermin_eva_label, "field 'tv_vermin_eva_label' and method 'choosePestTaskLabel'");
    target.tv_vermin_eva_label = Utils.castView(view, R.id.tv_vermin_eva_label, "field 'tv_vermin_eva_label'", TextView.class);
    viewVerminEvaLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choosePestTaskLabel();
      }
    });
    // Only the click handler is wired here, and the error text names only the method because no
    // field receives the view.
    view = Utils.findRequiredView(source, R.id.iv_address_book, "method 'clickAddressBook'");
    viewAddressBook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddressBook();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddTempTaskActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the cleanup below, so any later call fails the null check
    // above.
    this.target = null;

    // Nulling the fields drops the activity's references to the view tree.
    target.container_root = null;
    target.et_customer_name = null;
    target.et_contact_person = null;
    target.et_contact_phone = null;
    target.et_customer_address = null;
    target.tv_service_range = null;
    target.tv_task_label = null;
    target.sb_service_brief = null;
    target.sb_material_use = null;
    target.sb_risk_follow = null;
    target.sb_scene_photo = null;
    target.tv_customer_combine = null;
    target.tv_service_date = null;
    target.tv_service_start_time = null;
    target.tv_service_end_time = null;
    target.et_need_time = null;
    target.et_service_content = null;
    target.iv_service_flow_question = null;
    target.et_task_name = null;
    target.et_task_number = null;
    target.ll_vermin_eva = null;
    target.sb_vermin_eva = null;
    target.tv_vermin_eva_label = null;

    // Each listener captures the activity, so it is removed before the view reference is dropped;
    // otherwise a view that outlives the activity would keep the activity reachable.
    viewServiceRange.setOnClickListener(null);
    viewServiceRange = null;
    viewTaskLabel.setOnClickListener(null);
    viewTaskLabel = null;
    viewCustomerCombine.setOnClickListener(null);
    viewCustomerCombine = null;
    viewServiceDate.setOnClickListener(null);
    viewServiceDate = null;
    viewServiceStartTime.setOnClickListener(null);
    viewServiceStartTime = null;
    viewServiceEndTime.setOnClickListener(null);
    viewServiceEndTime = null;
    viewServiceFlowQuestion.setOnClickListener(null);
    viewServiceFlowQuestion = null;
    viewVerminEvaLabel.setOnClickListener(null);
    viewVerminEvaLabel = null;
    viewAddressBook.setOnClickListener(null);
    viewAddressBook = null;
  }
}

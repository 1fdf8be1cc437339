/*
 * Connects TaskInfoBossActivity's annotated fields and click methods to views found in the given
 * source view, and removes those links again in unbind. The constructor looks up each required id
 * and casts it to the field's type. For btn_ok and fl_history_count it installs a debouncing
 * listener that calls clickBtnOk or clickHistory. Those two views are also kept in private fields
 * so unbind can detach their listeners after the activity's fields are cleared. unbind works only
 * once.
 */
package com.bradenia.killdebug.baselib.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradenia.killdebug.baselib.R;

public class TaskInfoBossActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which marks the binding as spent.
   */
  private TaskInfoBossActivity target;

  /**
   * The same object as target.btn_ok, kept here because unbind nulls the activity's field before
   * it removes the listener.
   */
  private View btnOkView;
  private View historyView;

  @UiThread
  public TaskInfoBossActivity_ViewBinding(final TaskInfoBossActivity target, View source) {
      this.target = target;

      View view;
      target.tv_task_status = Utils.findRequiredViewAsType(source, R.id.tv_task_status, "field 'tv_task_status'", TextView.class);
      // Found as a plain View and then cast, because the same view needs both the typed field and
      // a listener. The description string appears in the library's error if the id is missing
      // from the layout.
      view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btn_ok' and method 'clickBtnOk'");
      target.btn_ok = Utils.castView(view, R.id.btn_ok, "field 'btn_ok'", Button.class);
      btnOkView = view;
      // ButterKnife's debouncing listener drops a repeat click that arrives before it re-enables
      // itself, so a quick double tap reaches clickBtnOk once.
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              target.clickBtnOk();
          }
      });
      target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
      target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
      target.tv_contact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tv_contact'", TextView.class);
      target.tv_mobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tv_mobile'", TextView.class);
      target.tv_label = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tv_label'", TextView.class);
      target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
      target.tv_device_num = Utils.findRequiredViewAsType(source, R.id.tv_device_num, "field 'tv_device_num'", TextView.class);
      target.tv_remarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tv_remarks'", TextView.class);
      target.tv_history_count = Utils.findRequiredViewAsType(source, R.id.tv_history_count, "field 'tv_history_count'", TextView.class);
      // fl_history_count has no field in the activity, only a click method, so it is found without
      // a cast.
      view = Utils.findRequiredView(source, R.id.fl_history_count, "method 'clickHistory'");
      historyView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              target.clickHistory();
          }
      });
  }

  @Override
  @CallSuper
  public void unbind() {
      // Reading target into a local before nulling the field lets the code below still clear the
      // activity's fields. A second call finds null and throws.
      TaskInfoBossActivity target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.tv_task_status = null;
      target.btn_ok = null;
      target.tv_name = null;
      target.tv_address = null;
      target.tv_contact = null;
      target.tv_mobile = null;
      target.tv_label = null;
      target.tv_time = null;
      target.tv_device_num = null;
      target.tv_remarks = null;
      target.tv_history_count = null;

      // Removing the listeners stops these views from keeping a reference to the activity through
      // the anonymous classes.
      btnOkView.setOnClickListener(null);
      btnOkView = null;
      historyView.setOnClickListener(null);
      historyView = null;
  }
}

/*
 * Assigns FeedbackActivity's annotated fields from views found in the given root, and sends
 * OK-button clicks to onViewClicked through a debouncing listener. unbind reverses this and may
 * run only once.
 */
package com.bradenia.killdebug.operater.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.bradenia.killdebug.operater.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View btnOkView;

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // change shows up at bind time.
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", MaterialSpinner.class);
    target.feedbackET = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'feedbackET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'submitBT' and method 'onViewClicked'");
    target.submitBT = Utils.castView(view, R.id.btn_ok, "field 'submitBT'", Button.class);
    // Kept here so unbind can still detach the listener after it has cleared the target's fields.
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinner = null;
    target.feedbackET = null;
    target.submitBT = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}

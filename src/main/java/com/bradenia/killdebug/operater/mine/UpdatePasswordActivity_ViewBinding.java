/*
 * Assigns UpdatePasswordActivity's three password fields and its OK button from the given root.
 * Debounced OK clicks are sent to onViewClicked with the clicked view, and that method switches on
 * its id. unbind clears all four fields and the listener, and a second call throws.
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

import com.bradenia.killdebug.operater.R;

public class UpdatePasswordActivity_ViewBinding implements Unbinder {
  private UpdatePasswordActivity target;

  private View btnOkView;

  @UiThread
  public UpdatePasswordActivity_ViewBinding(final UpdatePasswordActivity target, View source) {
    this.target = target;

    View view;
    target.et_old_pwd = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'et_old_pwd'", EditText.class);
    target.et_new_pwd_1 = Utils.findRequiredViewAsType(source, R.id.et_new_pwd_1, "field 'et_new_pwd_1'", EditText.class);
    target.et_new_pwd_2 = Utils.findRequiredViewAsType(source, R.id.et_new_pwd_2, "field 'et_new_pwd_2'", EditText.class);
    // Looked up once as a plain View, so the same view can be cast into btn_ok and also receive
    // the click listener.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btn_ok' and method 'onViewClicked'");
    target.btn_ok = Utils.castView(view, R.id.btn_ok, "field 'btn_ok'", Button.class);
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
    UpdatePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_old_pwd = null;
    target.et_new_pwd_1 = null;
    target.et_new_pwd_2 = null;
    target.btn_ok = null;

    // The listener refers to the activity, so it is removed before the last reference to the view
    // is dropped.
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}

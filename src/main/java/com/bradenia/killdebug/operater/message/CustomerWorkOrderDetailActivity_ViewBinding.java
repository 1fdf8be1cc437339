/*
 * Looks up the root container and content text view of CustomerWorkOrderDetailActivity in the
 * inflated view, assigns them to its fields, and nulls them on unbind.
 */
package com.bradenia.killdebug.operater.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradenia.killdebug.operater.R;

public class CustomerWorkOrderDetailActivity_ViewBinding implements Unbinder {
  private CustomerWorkOrderDetailActivity target;

  @UiThread
  public CustomerWorkOrderDetailActivity_ViewBinding(CustomerWorkOrderDetailActivity target,
      View source) {
    this.target = target;

    // The root is bound as a plain View, so only its presence is checked; the content view must
    // also be a TextView.
    target.container_root = Utils.findRequiredView(source, R.id.container_root, "field 'container_root'");
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerWorkOrderDetailActivity target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container_root = null;
    target.tv_content = null;
  }
}

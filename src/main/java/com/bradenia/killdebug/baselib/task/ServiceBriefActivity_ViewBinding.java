/*
 * Binds ServiceBriefActivity's three fields to views inside source. Clicks on iv_service_content
 * and iv_suggest are routed to clickServiceContent and clickSuggest through debounced listeners.
 * unbind clears those fields and listeners, and throws if the target was already cleared.
 */
package com.bradenia.killdebug.baselib.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradenia.killdebug.baselib.R;

public class ServiceBriefActivity_ViewBinding implements Unbinder {
  private ServiceBriefActivity target;

  /**
   * Kept only so unbind can remove the listeners from the two image views, which the activity has
   * no fields for.
   */
  private View viewServiceContent;

  private View viewSuggest;

  @UiThread
  public ServiceBriefActivity_ViewBinding(final ServiceBriefActivity target, View source) {
    this.target = target;

    View view;
    // Throws if a required id is missing from source or holds a view of another type.
    target.container_root = Utils.findRequiredViewAsType(source, R.id.container_root, "field 'container_root'", ViewGroup.class);
    target.et_service_content = Utils.findRequiredViewAsType(source, R.id.et_service_content, "field 'et_service_content'", EditText.class);
    target.et_suggest = Utils.findRequiredViewAsType(source, R.id.et_suggest, "field 'et_suggest'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_service_content, "method 'clickServiceContent'");
    viewServiceContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickServiceContent();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_suggest, "method 'clickSuggest'");
    viewSuggest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSuggest();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so this.target can be nulled, which makes a second unbind fail the null
    // check, while the fields below are still cleared.
    ServiceBriefActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container_root = null;
    target.et_service_content = null;
    target.et_suggest = null;

    viewServiceContent.setOnClickListener(null);
    viewServiceContent = null;
    viewSuggest.setOnClickListener(null);
    viewSuggest = null;
  }
}

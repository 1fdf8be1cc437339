/*
 * Assigns UserHelpActivity's web_view field from the view with id web_view under the given root,
 * and clears the field again in unbind.
 */
package com.bradenia.killdebug.operater;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UserHelpActivity_ViewBinding implements Unbinder {
  private UserHelpActivity target;

  @UiThread
  public UserHelpActivity_ViewBinding(UserHelpActivity target, View source) {
    this.target = target;

    target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserHelpActivity target = this.target;
    // The check runs before target is nulled, so a second unbind call throws IllegalStateException
    // instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.web_view = null;
  }
}

/*
 * Wires ShareContentActivity's view fields to views found by id under a source view and routes
 * taps on tv_share to clickShare, and unbind undoes both. Each lookup is required, so a missing
 * view or one of the wrong type fails during construction with a message naming the field or
 * method. unbind may run only once: a second call throws because target is already null.
 */
package com.bradenia.killdebug.baselib.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradenia.killdebug.baselib.R;

public class ShareContentActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as released.
   */
  private ShareContentActivity target;

  /**
   * Kept so that unbind can remove the click listener from tv_share.
   */
  private View shareView;

  @UiThread
  public ShareContentActivity_ViewBinding(final ShareContentActivity target, View source) {
    this.target = target;

    View view;
    target.container_root = Utils.findRequiredView(source, R.id.container_root, "field 'container_root'");
    target.fl_share = Utils.findRequiredViewAsType(source, R.id.fl_share, "field 'fl_share'", FrameLayout.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    target.tv_comment_content = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'tv_comment_content'", TextView.class);
    target.rv_comment_label = Utils.findRequiredViewAsType(source, R.id.rv_comment_label, "field 'rv_comment_label'", RecyclerView.class);
    target.tv_company = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tv_company'", TextView.class);
    target.tv_mobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tv_mobile'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'clickShare'");
    shareView = view;
    // The debouncing listener drops repeat taps that arrive before the previous click is handled,
    // so a quick burst calls clickShare once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickShare();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareContentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so that the activity holds no views after unbind.
    target.container_root = null;
    target.fl_share = null;
    target.iv_avatar = null;
    target.tv_title = null;
    target.tv_name = null;
    target.tv_comment = null;
    target.tv_comment_content = null;
    target.rv_comment_label = null;
    target.tv_company = null;
    target.tv_mobile = null;
    target.tv_address = null;

    // Removing the listener breaks the view's reference back to target.
    shareView.setOnClickListener(null);
    shareView = null;
  }
}

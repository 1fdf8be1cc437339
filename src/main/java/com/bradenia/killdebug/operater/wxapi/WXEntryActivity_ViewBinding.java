/*
 * Binds views and click handlers into a WXEntryActivity using ButterKnife helpers. The constructor
 * looks up each required view in source by id, casting it where a type is given, and assigns it to
 * the matching target field. The back and share views get DebouncingOnClickListeners that call
 * clickBack and clickShare on the target. unbind reverses all of this once, nulling every field
 * and listener; a second call throws.
 */
package com.bradenia.killdebug.operater.wxapi;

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

import com.suke.widget.SwitchButton;
import com.bradenia.killdebug.operater.R;

public class WXEntryActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private WXEntryActivity target;

  /**
   * Kept so that unbind can remove the click listener installed on it.
   */
  private View backView;

  private View shareView;

  @UiThread
  public WXEntryActivity_ViewBinding(final WXEntryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from source, and the quoted string names the
    // field in that error.
    target.container_root = Utils.findRequiredView(source, R.id.container_root, "field 'container_root'");
    target.sb_hide_name = Utils.findRequiredViewAsType(source, R.id.sb_hide_name, "field 'sb_hide_name'", SwitchButton.class);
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
    // The local view is reused for both click targets; each one is also stored in a field for
    // unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    backView = view;
    // DebouncingOnClickListener ignores clicks that follow another click too quickly, so a rapid
    // double tap calls clickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'clickShare'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickShare();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WXEntryActivity target = this.target;
    // target is cleared on the first call, so any later call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to the bound views.
    target.container_root = null;
    target.sb_hide_name = null;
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

    // Removing the listeners stops the views from calling into the former target after unbinding.
    backView.setOnClickListener(null);
    backView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}

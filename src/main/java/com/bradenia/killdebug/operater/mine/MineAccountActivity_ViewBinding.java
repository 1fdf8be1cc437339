/*
 * Assigns MineAccountActivity's profile views from the given root and wires three click targets:
 * the avatar image to clickAvatarDetail, the logout button to clickLogout and the avatar-change
 * icon to clickAvatar. Each click goes through a debouncing listener. unbind nulls every bound
 * field and detaches all three listeners, and a second call throws.
 */
package com.bradenia.killdebug.operater.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradenia.killdebug.operater.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineAccountActivity_ViewBinding implements Unbinder {
  private MineAccountActivity target;

  /**
   * The click-target views are kept here because unbind still needs them after clearing the
   * target's fields. btn_logout and iv_avatar_change have no field in the activity at all.
   */
  private View civAvatarView;

  private View btnLogoutView;

  private View ivAvatarChangeView;

  @UiThread
  public MineAccountActivity_ViewBinding(final MineAccountActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView returns a plain View, which matches container_root's type, so no cast is
    // needed.
    target.container_root = Utils.findRequiredView(source, R.id.container_root, "field 'container_root'");
    // This view is both a bound field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.civ_avatar, "field 'civ_avatar' and method 'clickAvatarDetail'");
    target.civ_avatar = Utils.castView(view, R.id.civ_avatar, "field 'civ_avatar'", CircleImageView.class);
    civAvatarView = view;
    // The debouncing listener drops a repeat click that arrives right after an accepted one, so a
    // quick double tap does not open the picture viewer twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAvatarDetail();
      }
    });
    // Each lookup throws with the quoted field name if the id is missing or the view is not a
    // TextView.
    target.tv_company = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tv_company'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_auth = Utils.findRequiredViewAsType(source, R.id.tv_auth, "field 'tv_auth'", TextView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_job = Utils.findRequiredViewAsType(source, R.id.tv_job, "field 'tv_job'", TextView.class);
    target.tv_part = Utils.findRequiredViewAsType(source, R.id.tv_part, "field 'tv_part'", TextView.class);
    target.tv_mobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tv_mobile'", TextView.class);
    target.tv_weixin = Utils.findRequiredViewAsType(source, R.id.tv_weixin, "field 'tv_weixin'", TextView.class);
    target.tv_email = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tv_email'", TextView.class);
    target.tv_qq = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'tv_qq'", TextView.class);
    // Only a click listener is attached here; the button itself is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'clickLogout'");
    btnLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLogout();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_avatar_change, "method 'clickAvatar'");
    ivAvatarChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAvatar();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineAccountActivity target = this.target;
    // target also serves as the bound flag: the first unbind sets it to null, and any later call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container_root = null;
    target.civ_avatar = null;
    target.tv_company = null;
    target.tv_address = null;
    target.tv_auth = null;
    target.tv_user_name = null;
    target.tv_job = null;
    target.tv_part = null;
    target.tv_mobile = null;
    target.tv_weixin = null;
    target.tv_email = null;
    target.tv_qq = null;

    // The listeners are removed so these views no longer reach the activity through their click
    // callbacks.
    civAvatarView.setOnClickListener(null);
    civAvatarView = null;
    btnLogoutView.setOnClickListener(null);
    btnLogoutView = null;
    ivAvatarChangeView.setOnClickListener(null);
    ivAvatarChangeView = null;
  }
}

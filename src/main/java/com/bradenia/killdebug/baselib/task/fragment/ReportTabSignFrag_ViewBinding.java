/*
 * Connects ReportTabSignFrag's view fields to views in its layout and wires three click targets to
 * its handlers, then undoes all of it in unbind. The constructor looks up each required view by
 * id, casting it where the field has a specific type, and keeps the three clickable views so
 * unbind can detach their listeners. The sign-in photo calls clickSignImg, and both the
 * add-comment area and the update link call clickSignComment. unbind may run only once: a second
 * call throws, and after it every bound field of the fragment is null.
 */
package com.bradenia.killdebug.baselib.task.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.bradenia.killdebug.baselib.R;
import com.zhy.view.flowlayout.TagFlowLayoutNoChoose;

public class ReportTabSignFrag_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the binding as already released.
   */
  private ReportTabSignFrag target;

  /**
   * Kept only so unbind can remove their click listeners.
   */
  private View rv1View;
  private View flNineGrid4View;
  private View tvUpdateCommentView;

  @UiThread
  public ReportTabSignFrag_ViewBinding(final ReportTabSignFrag target, View source) {
    this.target = target;

    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    // The description names both the field and the click method, so a missing view reports which
    // binding failed.
    view = Utils.findRequiredView(source, R.id.rv1, "field 'rv1' and method 'clickSignImg'");
    target.rv1 = Utils.castView(view, R.id.rv1, "field 'rv1'", ImageView.class);
    rv1View = view;
    // DebouncingOnClickListener ignores a click that arrives in quick succession after another, so
    // a double tap does not open the viewer twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSignImg();
      }
    });
    target.tv_sign_time = Utils.findRequiredViewAsType(source, R.id.tv_sign_time, "field 'tv_sign_time'", TextView.class);
    target.tv_sign_address = Utils.findRequiredViewAsType(source, R.id.tv_sign_address, "field 'tv_sign_address'", TextView.class);
    target.ll_staff_auto = Utils.findRequiredView(source, R.id.ll_staff_auto, "field 'll_staff_auto'");
    target.rv2 = Utils.findRequiredViewAsType(source, R.id.rv2, "field 'rv2'", RecyclerView.class);
    target.ll_customer_auto = Utils.findRequiredView(source, R.id.ll_customer_auto, "field 'll_customer_auto'");
    target.rv3 = Utils.findRequiredViewAsType(source, R.id.rv3, "field 'rv3'", RecyclerView.class);
    target.ll_nine_grid4 = Utils.findRequiredView(source, R.id.ll_nine_grid4, "field 'll_nine_grid4'");
    // Both comment targets route to the same handler, which itself decides whether commenting is
    // allowed.
    view = Utils.findRequiredView(source, R.id.fl_nine_grid4, "field 'fl_nine_grid4' and method 'clickSignComment'");
    target.fl_nine_grid4 = view;
    flNineGrid4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSignComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_update_comment, "field 'tv_update_comment' and method 'clickSignComment'");
    target.tv_update_comment = Utils.castView(view, R.id.tv_update_comment, "field 'tv_update_comment'", TextView.class);
    tvUpdateCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSignComment();
      }
    });
    target.ll_nine_grid41 = Utils.findRequiredView(source, R.id.ll_nine_grid41, "field 'll_nine_grid41'");
    target.iv_favor = Utils.findRequiredViewAsType(source, R.id.iv_favor, "field 'iv_favor'", ImageView.class);
    target.flow_layout_first = Utils.findRequiredViewAsType(source, R.id.flow_layout_first, "field 'flow_layout_first'", TagFlowLayoutNoChoose.class);
    target.tv_remarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tv_remarks'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportTabSignFrag target = this.target;
    // Stops a second unbind, since the fields and listeners are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.rv1 = null;
    target.tv_sign_time = null;
    target.tv_sign_address = null;
    target.ll_staff_auto = null;
    target.rv2 = null;
    target.ll_customer_auto = null;
    target.rv3 = null;
    target.ll_nine_grid4 = null;
    target.fl_nine_grid4 = null;
    target.tv_update_comment = null;
    target.ll_nine_grid41 = null;
    target.iv_favor = null;
    target.flow_layout_first = null;
    target.tv_remarks = null;

    // Detaching the listeners stops the views from keeping the fragment reachable through them.
    rv1View.setOnClickListener(null);
    rv1View = null;
    flNineGrid4View.setOnClickListener(null);
    flNineGrid4View = null;
    tvUpdateCommentView.setOnClickListener(null);
    tvUpdateCommentView = null;
  }
}

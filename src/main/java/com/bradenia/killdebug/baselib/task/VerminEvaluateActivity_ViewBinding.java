/*
 * Binds VerminEvaluateActivity's annotated fields and its clickDesc handler to views found under a
 * source view, and undoes this on unbind. Each lookup fails with a message naming the field if the
 * view is missing or of the wrong type.
 */
package com.bradenia.killdebug.baselib.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.view.MNineGridLayout;

public class VerminEvaluateActivity_ViewBinding implements Unbinder {
  private VerminEvaluateActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View view2131493158;

  @UiThread
  public VerminEvaluateActivity_ViewBinding(final VerminEvaluateActivity target, View source) {
    this.target = target;

    View view;
    target.container_root = Utils.findRequiredViewAsType(source, R.id.container_root, "field 'container_root'", ViewGroup.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_vermin, "field 'mRecyclerView'", RecyclerView.class);
    target.gridLayout = Utils.findRequiredViewAsType(source, R.id.layout_nine_grid, "field 'gridLayout'", MNineGridLayout.class);
    target.et_desc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'et_desc'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_desc, "method 'clickDesc'");
    view2131493158 = view;
    // A debouncing listener drops rapid repeat clicks, so clickDesc does not open several popups
    // at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDesc();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerminEvaluateActivity target = this.target;
    // A null target means unbind already ran; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container_root = null;
    target.mRecyclerView = null;
    target.gridLayout = null;
    target.et_desc = null;

    // Removing the listener drops the view's reference to the activity.
    view2131493158.setOnClickListener(null);
    view2131493158 = null;
  }
}

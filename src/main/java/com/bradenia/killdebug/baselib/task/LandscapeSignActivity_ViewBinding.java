/*
 * Connects LandscapeSignActivity to its inflated layout. The constructor fills the SignView field
 * and attaches debounced click listeners that call clickCancel, clickReset and clickOk. unbind
 * undoes every one of those steps.
 */
package com.bradenia.killdebug.baselib.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.view.SignView;

public class LandscapeSignActivity_ViewBinding implements Unbinder {
  private LandscapeSignActivity target;

  /**
   * The clickable views are kept so unbind can detach their listeners later.
   */
  private View viewCancel;

  private View viewReset;

  private View viewOk;

  @UiThread
  public LandscapeSignActivity_ViewBinding(final LandscapeSignActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw, naming the quoted field or method, when
    // the id is missing from the layout or has the wrong type.
    target.signSurfaceView = Utils.findRequiredViewAsType(source, R.id.sign_view, "field 'signSurfaceView'", SignView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'clickCancel'");
    viewCancel = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap does not run
    // the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset, "method 'clickReset'");
    viewReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickReset();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'clickOk'");
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOk();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LandscapeSignActivity target = this.target;
    // A second call throws, because target is set to null on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signSurfaceView = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewReset.setOnClickListener(null);
    viewReset = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}

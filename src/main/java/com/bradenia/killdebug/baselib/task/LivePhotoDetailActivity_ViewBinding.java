/*
 * Binds LivePhotoDetailActivity's root, image grid and remark field from the source view, and
 * routes taps on the additional icon to clickAdditional. unbind undoes both. The icon's view is
 * stored only so unbind can detach its listener. unbind clears the activity reference first, so a
 * second call throws IllegalStateException.
 */
package com.bradenia.killdebug.baselib.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.view.MNineGridLayout;

public class LivePhotoDetailActivity_ViewBinding implements Unbinder {
  private LivePhotoDetailActivity activity;

  private View additionalView;

  @UiThread
  public LivePhotoDetailActivity_ViewBinding(final LivePhotoDetailActivity activity, View source) {
    this.activity = activity;

    activity.container_root = Utils.findRequiredView(source, R.id.container_root, "field 'container_root'");
    activity.gridLayout = Utils.findRequiredViewAsType(source, R.id.layout_nine_grid, "field 'gridLayout'", MNineGridLayout.class);
    activity.et_mark = Utils.findRequiredViewAsType(source, R.id.et_mark, "field 'et_mark'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_additional, "method 'clickAdditional'");
    additionalView = view;
    // The debouncing listener drops a second tap that arrives before the first is handled, so a
    // quick double tap does not open the phrase popup twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clickAdditional();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LivePhotoDetailActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.container_root = null;
    activity.gridLayout = null;
    activity.et_mark = null;

    additionalView.setOnClickListener(null);
    additionalView = null;
  }
}

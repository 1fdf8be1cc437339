/*
 * Binds LivePhotoActivity's root, refresh layout and recycler view fields from the source view,
 * and clears them again in unbind. The root is bound as a plain View, so no type check is made for
 * it, while the other two are checked against their types. unbind can run only once, because the
 * activity reference is cleared first and a second call throws.
 */
package com.bradenia.killdebug.baselib.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.bradenia.killdebug.baselib.R;

public class LivePhotoActivity_ViewBinding implements Unbinder {
  private LivePhotoActivity activity;

  @UiThread
  public LivePhotoActivity_ViewBinding(LivePhotoActivity activity, View source) {
    this.activity = activity;

    activity.container_root = Utils.findRequiredView(source, R.id.container_root, "field 'container_root'");
    activity.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LivePhotoActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.container_root = null;
    activity.mRefreshLayout = null;
    activity.mRecyclerView = null;
  }
}

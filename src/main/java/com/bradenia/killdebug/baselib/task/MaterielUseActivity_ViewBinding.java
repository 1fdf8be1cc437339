/*
 * Connects MaterielUseActivity to its layout. The constructor looks up the refresh layout and
 * recycler view by id in the given root and assigns them to the activity's fields, failing if
 * either is absent or of the wrong type. unbind clears those fields and the stored target, and a
 * second call throws.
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

public class MaterielUseActivity_ViewBinding implements Unbinder {
  private MaterielUseActivity target;

  @UiThread
  public MaterielUseActivity_ViewBinding(MaterielUseActivity target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaterielUseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}

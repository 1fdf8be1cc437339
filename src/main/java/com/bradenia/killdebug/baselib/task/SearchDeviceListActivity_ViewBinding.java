/*
 * Binds the search screen's root, keyword field, clear icon, refresh layout and grid to fields of
 * a SearchDeviceListActivity, and wires clicks on the clear icon and the filter button to
 * clickClearIv and clickSearch. unbind sets those fields back to null and removes both click
 * listeners. It must follow construction, and a second call throws because the target is already
 * null.
 */
package com.bradenia.killdebug.baselib.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.bradenia.killdebug.baselib.R;

public class SearchDeviceListActivity_ViewBinding implements Unbinder {
    private SearchDeviceListActivity target;
    /**
     * The two clickable views are kept so unbind can remove their listeners; the filter button has
     * no field of its own on the activity.
     */
    private View clearView;
    private View filterButton;

    @UiThread
    public SearchDeviceListActivity_ViewBinding(final SearchDeviceListActivity target, View source) {
        this.target = target;

        target.container_root = Utils.findRequiredView(source, R.id.container_root, "field 'container_root'");
        target.keyET = Utils.findRequiredViewAsType(source, R.id.et_task_query_key, "field 'keyET'", EditText.class);
        View view;
        // The clear icon serves as both a field and a click target, so it is looked up once as a
        // plain view and then cast to ImageView.
        view = Utils.findRequiredView(source, R.id.iv_task_clear, "field 'clearIV' and method 'clickClearIv'");
        target.clearIV = Utils.castView(view, R.id.iv_task_clear, "field 'clearIV'", ImageView.class);
        clearView = view;
        // A debouncing listener drops a repeat tap that arrives while a previous click is still
        // being handled, so a double tap does not clear the field twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickClearIv();
            }
        });
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // Looked up only to attach its click handler; a missing id still throws at binding time.
        view = Utils.findRequiredView(source, R.id.tv_task_filter_btn, "method 'clickSearch'");
        filterButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSearch();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchDeviceListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container_root = null;
        target.keyET = null;
        target.clearIV = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;

        // Removing the listeners drops their references to the activity before the view references
        // are released.
        clearView.setOnClickListener(null);
        clearView = null;
        filterButton.setOnClickListener(null);
        filterButton = null;
    }
}

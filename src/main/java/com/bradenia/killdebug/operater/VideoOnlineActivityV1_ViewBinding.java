/*
 * Binds the activity's views by id and wires the search view's click to clickSearch, then reverses
 * all of it in unbind. The constructor fills the target's fields from the source view. unbind
 * clears those fields and the listener, and a second unbind throws.
 */
package com.bradenia.killdebug.operater;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

public class VideoOnlineActivityV1_ViewBinding implements Unbinder {
    private VideoOnlineActivityV1 target;

    private View searchView;

    @UiThread public VideoOnlineActivityV1_ViewBinding(final VideoOnlineActivityV1 target,
            View source) {
        this.target = target;

        View view;
        // Each findRequired call fails with the quoted field name if the layout lacks that id or
        // the view has the wrong type.
        target.container_root = Utils.findRequiredView(source, R.id.container_root,
                "field 'container_root'");
        target.rv_left = Utils.findRequiredViewAsType(source, R.id.rv_left, "field 'rv_left'",
                RecyclerView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'",
                Banner.class);
        target.tv_left_choose = Utils.findRequiredViewAsType(source, R.id.tv_left_choose,
                "field 'tv_left_choose'", TextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout,
                "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView,
                "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_search, "method 'clickSearch'");
        // The search view is kept so that unbind can remove its click listener.
        searchView = view;
        // The debouncing listener keeps rapid repeated taps from each opening the search screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.clickSearch();
            }
        });
    }

    @Override @CallSuper public void unbind() {
        VideoOnlineActivityV1 target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Because these fields are cleared here, the activity's error callbacks may find
        // mRefreshLayout null.
        target.container_root = null;
        target.rv_left = null;
        target.banner = null;
        target.tv_left_choose = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;

        searchView.setOnClickListener(null);
        searchView = null;
    }
}

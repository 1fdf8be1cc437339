/*
 * Connects a DeviceEditorTypeBaseActivity to its views and its remark-icon click, and undoes that
 * connection. The constructor writes each looked-up view into the activity's fields and sends
 * clicks on the remark icon to clickRemark. unbind clears those fields and removes the listener.
 */
package com.bradenia.killdebug.baselib.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.view.MNineGridLayout;

public class DeviceEditorTypeBaseActivity_ViewBinding implements Unbinder {
    private DeviceEditorTypeBaseActivity target;

    private View clickRemarkView;

    @UiThread
    public DeviceEditorTypeBaseActivity_ViewBinding(final DeviceEditorTypeBaseActivity target, View source) {
        this.target = target;

        // Each lookup throws if the view hierarchy lacks the id, naming the field in the message.
        target.container_root = Utils.findRequiredView(source, R.id.container_root, "field 'container_root'");

        target.tv_device_num = Utils.findRequiredViewAsType(source, R.id.tv_device_num, "field 'tv_device_num'", TextView.class);

        target.tv_device_area = Utils.findRequiredViewAsType(source, R.id.tv_device_area, "field 'tv_device_area'", TextView.class);

        target.et_service_content = Utils.findRequiredViewAsType(source, R.id.et_service_content, "field 'et_service_content'", EditText.class);

        target.gridLayout = Utils.findRequiredViewAsType(source, R.id.layout_nine_grid, "field 'gridLayout'", MNineGridLayout.class);

        clickRemarkView = Utils.findRequiredView(source, R.id.iv_service_content, "method 'clickRemark'");
        // The debouncing listener ignores a repeat click until the main thread has run again, so a
        // quick double tap opens the picker once.
        clickRemarkView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRemark();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceEditorTypeBaseActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container_root = null;
        target.tv_device_num = null;
        target.tv_device_area = null;
        target.et_service_content = null;
        target.gridLayout = null;

        // Removing the listener stops the view from holding the activity.
        clickRemarkView.setOnClickListener(null);
        clickRemarkView = null;
    }
}

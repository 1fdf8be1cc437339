/*
 * Concrete device editor that supplies its layout, then in initViews sets the title from the
 * intent, or blank if absent, shows a right-hand save label and calls initEditorViews to start
 * loading.
 */
package com.bradenia.killdebug.baselib.task;

import android.text.TextUtils;

import com.bradenia.killdebug.baselib.R;

public class DeviceEditorTypeSecondActivity extends DeviceEditorTypeBaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_editor_type_second;
    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitle(TextUtils.isEmpty(title) ? "" : title);
        setRightText("保存");
        setRightVisible(true);
        initEditorViews();
    }
}

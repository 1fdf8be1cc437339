/*
 * Editor variant used for modes other than TYPE3 and TYPE1: initViews sets the inherited title,
 * shows a "保存" button and calls initEditorViews.
 */
package com.bradenia.killdebug.baselib.task;

import android.text.TextUtils;

import com.bradenia.killdebug.baselib.R;

public class DeviceEditorTypeThreeActivity extends DeviceEditorTypeBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_editor_type_three;
    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitleText(TextUtils.isEmpty(super.title) ? "" : title);
        setRightText("保存");
        setRightVisible(true);
        initEditorViews();
    }

}

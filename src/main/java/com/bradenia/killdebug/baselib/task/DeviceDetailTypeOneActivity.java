/*
 * A concrete detail screen that supplies the type-one layout and, in initViews, sets the title
 * (empty if none was passed), shows an edit action, then runs the shared detail setup.
 */
package com.bradenia.killdebug.baselib.task;

import android.text.TextUtils;

import com.bradenia.killdebug.baselib.R;

public class DeviceDetailTypeOneActivity extends DeviceDetailTypeBaseActivity{

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_detail_type_one;
    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitleText(TextUtils.isEmpty(titleName) ? "" : titleName);
        setRightText("编辑");
        setRightVisible(true);
        initDetailViews();
    }

}

/*
 * Activity showing the risk-suggestion layout under a title bar with a fixed title, and filling
 * the risk-level line with a plain label followed by a coloured level word.
 */
package com.bradenia.killdebug.baselib.task;

import android.widget.TextView;

import com.bradenia.killdebug.baselib.BaseActivityRight;
import com.bradenia.killdebug.baselib.R;

import me.jamesxu.androidspan.AndroidSpan;

public class TestFuckActivity extends BaseActivityRight {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_risk_suggest;
    }

    @Override
    public void onDeleteClick() {

    }

    public void isTranslucentOrFloating() {

    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitleText("我的任务");
        TextView textView = findViewById(R.id.tv_risk_level);
        // If the layout has no tv_risk_level view, the span is skipped instead of failing on null.
        if (textView == null) {
            return;
        }
        // Produces "风险等级:中", where only the final character is drawn in color_f89f03.
        AndroidSpan builder = new AndroidSpan().
                drawCommonSpan("风险等级:").
                drawForegroundColor("中", getColorCompat(R.color.color_f89f03));
        textView.setText(builder.getSpanText());
    }
}

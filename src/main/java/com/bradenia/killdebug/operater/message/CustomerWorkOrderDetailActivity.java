/*
 * Shows the full content of one customer work order handed over by the list screen. handleIntent
 * reads the bean from the detailBean extra, and initViews then writes its content into the text
 * view.
 */
package com.bradenia.killdebug.operater.message;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.operater.R;
import com.bradenia.killdebug.operater.bean.CustomerWorkOrderBean;
import com.bradenia.killdebug.operater.presenter.MessagePresenter;

public class CustomerWorkOrderDetailActivity extends BaseActivity {
    @BindView(R.id.container_root)
    View container_root;
    @BindView(R.id.tv_content)
    TextView tv_content;

    String msgId;
    CustomerWorkOrderBean detailBean;
    MessagePresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_work_order_detail;
    }

    @Override
    protected void handleIntent(Intent intent) {
        msgId = intent.getStringExtra("msgId");
        // Read with the same key that CustomerWorkOrderActivity.onItemClick uses to put the bean.
        detailBean = intent.getParcelableExtra("detailBean");
    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitleText("工单详情");

        presenter = new MessagePresenter(this);

        // The content is shown in full here, unlike the list row, which cuts it to 15 characters.
        tv_content.setText(detailBean.getContent());
    }
}

package com.bradenia.killdebug.operater.message;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.b.a.a.b_2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;
import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.decoration.LinearDividerDecoration;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.util.DateUtil;
import com.bradenia.killdebug.baselib.util.DensityUtils;
import com.bradenia.killdebug.operater.R;
import com.bradenia.killdebug.operater.bean.MessageBean;
import com.bradenia.killdebug.operater.repository.MessageRepository;
import com.zhy.a.a.a.c;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageActivity extends BaseActivity {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    MessageRepository repository;
    List<MessageBean> messages = new ArrayList<>();
    com.zhy.a.a.a_2 adapter;
    int type;
    String titleName;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_system_message;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Defaults to -1 when the extra is absent. The value is only forwarded to the detail
        // screen on click.
        type = intent.getIntExtra("type", -1);
        titleName = intent.getStringExtra("titleName");
    }

    @Override
    protected void initView() {
        loadService = new com.b.a.b.a_2(mRefreshLayout);
        loadService.c();
        loadService.a(new b_2() {
            @Override
            public void a() {
                loadMessages();
            }
        });
        initToolbar();
        // A null or empty titleName falls back to the fixed default title.
        if (TextUtils.isEmpty(titleName)) {
            setTitleText("企业公告");
        } else {
            setTitleText(titleName);
        }
        repository = new MessageRepository(this);
        mRefreshLayout.a(false);
        mRefreshLayout.a(new com.scwang.smartrefresh.layout.c.e() {
            @Override
            public void a(@NonNull j refreshlayout) {
                refreshlayout.d(2000);
            }

            @Override
            public void b(@NonNull j refreshlayout) {
                loadMessages();
            }
        });
        mRefreshLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_e2dede));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        LinearDividerDecoration decoration = new LinearDividerDecoration(mContext, 1);
        decoration.setDivider(ContextCompat.getDrawable(mContext, R.drawable.shape_bg_item_task_divider));
        mRecyclerView.addItemDecoration(decoration);
        // Horizontal padding of 5dp, converted to pixels for the screen density.
        int dp5 = DensityUtils.dipToPx(mContext, 5.0F);
        mRecyclerView.setPadding(dp5, 0, dp5, 0);
        // The adapter wraps the messages list itself, so loads must change that list in place and
        // then notify. Assigning a new list would leave the adapter showing stale rows.
        adapter = new com.zhy.a.a.a_2<MessageBean>(mContext, R.layout.item_system_message, messages) {
            @Override
            protected void a(c holder, MessageBean messageBean, int position) {
                holder.a(R.id.tv_title, messageBean.getTitle());
                holder.a(R.id.tv_content, messageBean.getTitle());
                long time = System.currentTimeMillis();
                // If getTime() is null or non-numeric ("null000"), or the digits overflow a long,
                // parsing throws and the current time is shown instead. Example: "1700" becomes
                // 1700000 ms.
                try {
                    // the server sends seconds; appending "000" turns them into milliseconds
                    time = Long.parseLong(messageBean.getTime() + "000");
                } catch (Exception e) {

                }
                holder.a(R.id.tv_time, DateUtil.formatMillis(time));
            }
        };
        adapter.a(new com.zhy.a.a.b_2.a_2() {
            @Override
            public void a(View view, RecyclerView.ViewHolder holder, int position) {
                onItemClick(position);
            }

            @Override
            public boolean b(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);
        loadMessages();
    }

    /**
     * Reached from the initial load, the callback passed to loadService.a and the refresh layout's
     * second callback. Each run replaces the whole list.
     */
    private void loadMessages() {
        addSubscription(repository.getMessages(), new BaseResponseObserver<List<MessageBean>>(mActivity) {
            @Override
            public void showError(String error) {
                super.showError(error);
                mRefreshLayout.g();
            }

            @Override
            public void onSuccess(BaseResponse<List<MessageBean>> result) {
                mRefreshLayout.g();
                // Clearing first makes a reload replace rather than append. Null or empty data
                // leaves the list empty.
                messages.clear();
                List<MessageBean> datas = result.getData();
                if (null != datas && datas.size() > 0) {
                    messages.addAll(datas);
                    loadService.d();
                } else {
                    loadService.b();
                }
                // Runs on both branches, so an emptied list is redrawn too.
                adapter.notifyDataSetChanged();
            }
        }, new a.a.d.d<Throwable>() {
            @Override
            public void a(Throwable throwable) throws Exception {
                loadService.a();
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        adapter.notifyItemChanged(position);
        Intent intent = new Intent(mContext, MessageDetailActivity.class);
        intent.putExtra("type", type);
        // position indexes messages directly, so it is valid only while the list matches what the
        // adapter was last told.
        intent.putExtra("msgId", messages.get(position).getMessageId());
        startActivity(intent);
    }

}

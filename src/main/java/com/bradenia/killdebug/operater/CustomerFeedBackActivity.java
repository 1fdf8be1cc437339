/*
 * Screen that loads a list of messages from MessageRepository and shows each with its title,
 * content and formatted time. LoadService wraps the refresh layout to switch between loading,
 * content, empty and error states. Both its retry callback and pull-to-refresh call loadMessages,
 * which replaces the messages list in place and notifies the adapter. Tapping a row opens
 * MessageDetailActivity with the type from the launching intent and that message's id.
 * handleIntent has to run before initViews for the title and type to take effect.
 */
package com.bradenia.killdebug.operater;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.status.layout.callback.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.decoration.LinearDividerDecoration;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.util.DateUtil;
import com.bradenia.killdebug.baselib.util.DensityUtils;
import com.bradenia.killdebug.operater.bean.MessageBean;
import com.bradenia.killdebug.operater.message.MessageDetailActivity;
import com.bradenia.killdebug.operater.repository.MessageRepository;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.status.layout.core.LoadService;

/**
 * 客户反馈
 *
 */

public class CustomerFeedBackActivity extends BaseActivity {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    MessageRepository presenter;
    CommonAdapter adapter;
    List<MessageBean> messages = new ArrayList<>();
    /**
     * Set to -1 when the launching intent has no "type" extra, and passed on unchanged to the
     * detail screen.
     */
    int type;
    String titleName;

    @Override
    protected void handleIntent(Intent intent) {
        type = intent.getIntExtra("type", -1);
        titleName = intent.getStringExtra("titleName");
    }

    @Override
    protected void initViews() {

        // The loading state shows until the first response replaces it with content, empty or
        // error.
        loadService = new LoadService(mRefreshLayout);
        loadService.showLoading();
        loadService.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Retrying from the error or empty view repeats the same request.
                loadMessages();

            }
        });

        initTitleBar();
        // Falls back to the default title when the intent gave none or an empty one.
        if (TextUtils.isEmpty(titleName)) {
            setTitleText("客户反馈");
        } else {
            setTitleText(titleName);
        }

        presenter = new MessageRepository(this);

        // Only pull-to-refresh is active; the whole list comes from one call that takes no paging
        // arguments.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(2000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadMessages();
            }
        });
        mRefreshLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_e2dede));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));

        LinearDividerDecoration divider = new LinearDividerDecoration(activity, LinearLayoutManager.VERTICAL);
        divider.setDivider(ContextCompat.getDrawable(activity, R.drawable.shape_bg_item_task_divider));
        mRecyclerView.addItemDecoration(divider);

        int space = DensityUtils.dpToPx(activity,5);

        mRecyclerView.setPadding(space,0,space,0);

        // The adapter is built over the messages list, so loadMessages refills that list rather
        // than replacing it.
        adapter = new CommonAdapter<MessageBean>(activity, R.layout.item_system_message, messages) {
            @Override
            protected void convert(ViewHolder holder, MessageBean bean, int position) {

                holder.setText(R.id.tv_title, bean.getTitle());
                holder.setText(R.id.tv_content, bean.getContent());

                // The current time is shown when the stored time cannot be parsed.
                long millis = System.currentTimeMillis();
                try {
                    // The time is treated as seconds: appending "000" as text multiplies it by
                    // 1000, e.g. "1500" becomes 1500000 ms. A null value gives "null000", which
                    // fails to parse and keeps the fallback.
                    millis = Long.parseLong(bean.getTime() + "000");
                } catch (Exception e) {
                }
                holder.setText(R.id.tv_time, DateUtil.formatMillis(millis));

            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes the messages list that the adapter shows.
                onImageAction(position);

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mRecyclerView.setAdapter(adapter);

        loadMessages();

    }

    private void loadMessages() {

        // Three outcomes are handled: an error passed to showError, a success, and a thrown
        // failure. Each one ends the pull-to-refresh animation.
        subscribeWithErrorCallback(presenter.getMessages(), new BaseResponseObserver<List<MessageBean>>(app) {

            @Override
            public void showError(String error) {
                super.showError(error);
                mRefreshLayout.finishRefresh(); //结束加载
            }

            @Override
            public void onSuccess(BaseResponse<List<MessageBean>> data) {

                mRefreshLayout.finishRefresh(); //结束加载

                // Clearing before the refill makes a refresh replace the list rather than append
                // to it. A null or empty payload shows the empty state.
                messages.clear();
                List<MessageBean> messageBeans = data.getData();
                if (messageBeans != null && messageBeans.size() > 0) {
                    messages.addAll(messageBeans);
                    loadService.showContent();
                } else {
                    loadService.showEmpty();
                }
                adapter.notifyDataSetChanged();

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mRefreshLayout.finishRefresh();
                // The error view's retry calls loadMessages again.
                loadService.showError();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_feedback;
    }


    @Override
    public void onImageAction(int position) {

        // Rebinds the tapped row before leaving the screen.
        adapter.notifyItemChanged(position);

        Intent intent = new Intent(activity, MessageDetailActivity.class);
        intent.putExtra("type", type);
        // The message id is read from the list at the tapped position.
        intent.putExtra("msgId", messages.get(position).getMessageId());
        startActivity(intent);

    }

}

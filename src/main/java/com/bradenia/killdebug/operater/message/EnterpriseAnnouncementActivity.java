/*
 * Shows a list of announcement messages fetched from MessageRepository, with pull-to-refresh and
 * read/unread markers. initViews sets the title, the load-state wrapper, the refresh callbacks and
 * the adapter, then starts the first loadMessages. Every later load goes through that same method,
 * which refills the shared messages list the adapter renders. Tapping a row marks that entry read
 * locally and opens MessageDetailActivity with the message and its previous read flag.
 */
package com.bradenia.killdebug.operater.message;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.status.layout.callback.OnRefreshListener;
import com.status.layout.core.LoadService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.baselib.decoration.LinearDividerDecoration;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.util.DateUtil;
import com.bradenia.killdebug.baselib.util.DensityUtils;
import com.bradenia.killdebug.operater.R;
import com.bradenia.killdebug.operater.bean.MessageBean;
import com.bradenia.killdebug.operater.repository.MessageRepository;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseAnnouncementActivity extends BaseActivity {


    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    MessageRepository presenter;
    /**
     * Passed to the adapter in initViews and only changed in place, never reassigned; loadMessages
     * clears and refills it and then notifies the adapter.
     */
    List<MessageBean> messages = new ArrayList<>();
    CommonAdapter<MessageBean> messageAdapter;
    String titleName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_enterprise_announcement;
    }

    @Override
    protected void handleIntent(Intent intent) {
        titleName = intent.getStringExtra("titleName");
    }

    @Override
    protected void initViews() {
        initTitleBar();
        // titleName comes from the optional intent extra; when it is null or empty the fixed
        // announcement title is used instead.
        if (TextUtils.isEmpty(titleName)) {
            setTitle("企业公告");
        } else {
            setTitle(titleName);
        }
        presenter = new MessageRepository(this);
        // The load service wraps the refresh layout and starts in its loading state. Its refresh
        // callback reruns the same request, so a retry from the status views behaves like a
        // pull-to-refresh.
        loadService = new LoadService(mRefreshLayout);
        loadService.showLoading();
        loadService.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMessages();
            }
        });
        // Load-more is switched off. getMessages takes no page argument, so each load returns and
        // replaces the whole list, and onLoadMore below only closes the footer after 2000 ms.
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

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        LinearDividerDecoration linearDividerDecoration = new LinearDividerDecoration(activity, LinearLayoutManager.VERTICAL);
        linearDividerDecoration.setDivider(getDrawableCompat(R.drawable.shape_bg_item_task_divider_tran));
        linearDividerDecoration.setDrawTop(false);
        linearDividerDecoration.setDrawBottom(true);
        mRecyclerView.addItemDecoration(linearDividerDecoration);
        DensityUtils.dpToPx(activity, 10.0F);

        // Each row binds the title, a red dot shown only when isRead is 0, a short preview line
        // and the formatted time.
        messageAdapter = new CommonAdapter<MessageBean>(activity, R.layout.item_enterprise_announcement, messages) {
            @Override
            protected void convert(ViewHolder holder, MessageBean o, int position) {
                holder.setText(R.id.tv_title, o.getTitle());
                holder.setVisible(R.id.red_dot, o.getIsRead() == 0);
                // The preview is the title cut to 15 characters. A 20-character title shows its
                // first 15 followed by "...", a title of 15 or fewer is shown whole, and an empty
                // or null one gives a blank line.
                if (TextUtils.isEmpty(o.getTitle())) {
                    holder.setText(R.id.tv_content, "");
                } else if (o.getTitle().length() > 15) {
                    holder.setText(R.id.tv_content, o.getTitle().substring(0, 15) + "...");
                } else {
                    holder.setText(R.id.tv_content, o.getTitle());
                }
                // Defaults to now so a bad time still shows a valid date. For example, a raw 123
                // becomes 123000 ms, but any value that does not parse as a long keeps this
                // default.
                long time = System.currentTimeMillis();
                try {
                    // the server sends seconds, append "000" to get milliseconds
                    time = Long.parseLong(o.getTime() + "000");
                } catch (Exception ignored) {
                }
                holder.setText(R.id.tv_time, DateUtil.formatMillis(time));
            }
        };

        messageAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                EnterpriseAnnouncementActivity.this.onItemClick(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(messageAdapter);
        loadMessages();
    }

    /**
     * Requests the full message list. The observer's showError and the throwable consumer both
     * stop the refresh animation on failure, and only the consumer switches the load service to
     * its error view.
     */
    private void loadMessages() {
        subscribeWithErrorCallback(presenter.getMessages(),
                new BaseResponseObserver<List<MessageBean>>(app) {
                    @Override
                    public void showError(String s) {
                        super.showError(s);
                        mRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<MessageBean>> baseResponse) {
                        mRefreshLayout.finishRefresh();
                        // Cleared before the payload is checked, so an empty or null response
                        // removes rows from an earlier load instead of leaving them behind the
                        // empty view.
                        messages.clear();
                        List<MessageBean> list = baseResponse.getData();
                        if (list == null || list.size() <= 0) {
                            loadService.showEmpty();
                        } else {
                            messages.addAll(list);
                            loadService.showContent();
                        }
                        messageAdapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mRefreshLayout.finishRefresh();
                        loadService.showError();
                    }
                });
    }

    /**
     * Reads the old flag before overwriting it, because the detail screen only sends its mark-read
     * request when it receives 0; passing the updated value would skip that call. The row is set
     * to 1 and redrawn at once, so its red dot disappears without a reload.
     */
    @Override
    public void onItemClick(final int position) {

        int isRead = messages.get(position).getIsRead();
        messages.get(position).setIsRead(1);
        messageAdapter.notifyItemChanged(position);
        Intent intent = new Intent(activity, MessageDetailActivity.class);
        intent.putExtra("msgId", messages.get(position).getMessageId());
        intent.putExtra("detailBean", messages.get(position));
        intent.putExtra("isRead", isRead);
        startActivity(intent);
    }
}

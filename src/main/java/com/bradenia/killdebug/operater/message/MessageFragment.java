/*
 * Shows the list of message entries, each row with an icon, content, time and an unread badge, and
 * each opening a screen chosen by its type. setupViews builds the status layer, refresh layout and
 * adapter over the messages list and creates the presenter last. onResume calls loadMessages, so
 * the list is fetched again every time the fragment resumes. loadMessages replaces the list
 * contents in place and notifies the adapter, while openMessage reads the tapped row from the same
 * list.
 */
package com.bradenia.killdebug.operater.message;

import io.reactivex.functions.Consumer;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.status.layout.callback.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.bradenia.killdebug.baselib.BaseActivityPre;
import com.bradenia.killdebug.baselib.BaseFragment;
import com.bradenia.killdebug.operater.R;
import com.bradenia.killdebug.baselib.callback.ApiCallback;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.operater.bean.MessageBean;
import com.bradenia.killdebug.operater.presenter.MessagePresenter;
import com.bradenia.killdebug.operater.util.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Shared with the adapter and changed in place by loadMessages; openMessage indexes it by
     * adapter position, so its order must match what the adapter shows.
     */
    List<MessageBean> messages = new ArrayList<>();
    com.zhy.adapter.recyclerview.CommonAdapter adapter;
    MessagePresenter presenter;

    @Override
    protected void setupViews() {
        // The status layer wraps the refresh layout for its loading, empty and error pages, and
        // its retry reloads through loadMessages.
        loadService = new com.status.layout.core.LoadService(mRefreshLayout);
        loadService.showLoading();
        loadService.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMessages();
            }
        });

        tv_title.setText(R.string.message);

        // Load-more is off, so onLoadMore only closes the footer after 2000 ms if reached.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadMessages();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        adapter = new com.zhy.adapter.recyclerview.CommonAdapter<MessageBean>(activity, R.layout.item_message, messages) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, MessageBean messageBean, int i) {
                holder.setText(R.id.tv_title, messageBean.getTitle());
                // With no content, the row shows placeholder text and a blank time instead of
                // formatting a time.
                if (TextUtils.isEmpty(messageBean.getContent())) {
                    holder.setText(R.id.tv_content, "暂无消息");
                    holder.setText(R.id.tv_time, "");
                } else {
                    holder.setText(R.id.tv_content, messageBean.getContent());
                    // The time is taken as seconds, and three zeros are appended to make a
                    // millisecond string for TimeFormatter; for example, "1600000000" becomes
                    // "1600000000000".
                    holder.setText(R.id.tv_time, TimeFormatter.formatMillisText(messageBean.getTime() + "000"));
                }

                int type = messageBean.getType();
                // Uses the same type split as openMessage: 2 and 0 each get their own icon, and
                // every other value shares the third.
                if (type == 2) {
                    holder.setImageResource(R.id.iv, R.drawable.ic_announcement_manger);
                } else if (type == 0) {
                    holder.setImageResource(R.id.iv, R.drawable.ic_mail);
                } else {
                    holder.setImageResource(R.id.iv, R.drawable.ic_announcement);
                }
                String unread = messageBean.getUnreadCount();
                // The badge shows only for a non-empty count other than "0", such as "3". It is
                // hidden explicitly in every other case, because a recycled row may still have it
                // visible.
                if (!TextUtils.isEmpty(unread) && !unread.equals("0")) {
                    holder.setVisible(R.id.tv_unread_count, true);
                    holder.setText(R.id.tv_unread_count, unread);
                } else {
                    holder.setVisible(R.id.tv_unread_count, false);
                }
            }
        };
        adapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                openMessage(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);

        // The host activity must be a BaseActivityPre or this cast throws. loadMessages
        // dereferences presenter, so setupViews must have run before onResume calls it.
        presenter = new MessagePresenter((BaseActivityPre) activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadMessages();
    }

    /**
     * Fetch-and-replace flow as in the activity list screens, sent through the fragment's request
     * method.
     */
    private void loadMessages() {
        request(presenter.getMessages()
                , new ApiCallback<List<MessageBean>>(activity) {
                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        mRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<MessageBean>> response) {
                        mRefreshLayout.finishRefresh();
                        // Clearing first makes a refresh replace rows rather than append them, and
                        // null or empty data shows the empty page.
                        messages.clear();
                        List<MessageBean> data = response.getData();
                        if (data != null && data.size() > 0) {
                            messages.addAll(data);
                            loadService.showContent();
                        } else {
                            loadService.showEmpty();
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A Throwable stops the spinner and shows the error page, from which the
                        // status layer can retry.
                        mRefreshLayout.finishRefresh();
                        loadService.showError();
                    }
                });
    }

    private void openMessage(int position) {
        Intent intent = null;
        MessageBean messageBean = messages.get(position);
        int type = messageBean.getType();
        // Type 2 opens TaskAssistantActivity, type 0 opens EnterpriseAnnouncementActivity, and any
        // other value opens SystemMessageActivity, matching the icon split in the adapter.
        if (type == 2) {
            intent = new Intent(activity, TaskAssistantActivity.class);
        } else if (type == 0) {
            intent = new Intent(activity, EnterpriseAnnouncementActivity.class);
        } else {
            intent = new Intent(activity, SystemMessageActivity.class);
        }
        if (intent == null) return;
        // The target screen receives the row's type under "type" and its title under "titleName".
        intent.putExtra("type", messageBean.getType());
        intent.putExtra("titleName", messageBean.getTitle());
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }
}

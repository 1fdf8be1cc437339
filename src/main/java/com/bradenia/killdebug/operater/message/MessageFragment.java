package com.bradenia.killdebug.operater.message;

import a.a.d.d;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.b.a.a.b_2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;
import com.bradenia.killdebug.baselib.BaseActivityPre;
import com.bradenia.killdebug.baselib.BaseFragment;
import com.bradenia.killdebug.operater.R;
import com.bradenia.killdebug.operater.callback.ResultCallback;
import com.bradenia.killdebug.operater.bean.ApiResponse;
import com.bradenia.killdebug.operater.bean.MessageBean;
import com.bradenia.killdebug.operater.presenter.MessagePresenter;
import com.bradenia.killdebug.operater.util.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Message overview tab. Each row leads to a screen chosen by the message type.
 */
public class MessageFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    List<MessageBean> messages = new ArrayList<>();
    com.zhy.a.a.a_2 adapter;
    MessagePresenter presenter;

    @Override
    protected void initView() {
        statusLayout = new com.b.a.b.a_2(mRefreshLayout);
        statusLayout.c();
        statusLayout.a(new b_2() {
            @Override
            public void a() {
                loadMessages();
            }
        });

        tv_title.setText(R.string.message);

        mRefreshLayout.a(false);
        mRefreshLayout.a(new com.scwang.smartrefresh.layout.c.e() {
            @Override
            public void a(@NonNull j refreshLayout) {
                refreshLayout.d(2000);
            }

            @Override
            public void b(@NonNull j refreshLayout) {
                loadMessages();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        // Type codes: 2, 0, and anything else. The icon chosen here must stay in step with the
        // screen openMessage picks for the same type.
        adapter = new com.zhy.a.a.a_2<MessageBean>(activity, R.layout.item_message, messages) {
            @Override
            protected void a(com.zhy.a.a.a.c holder, MessageBean messageBean, int i) {
                holder.a(R.id.tv_title, messageBean.getTitle());
                // Without content, the row shows a placeholder and a blank time instead of
                // formatting the timestamp.
                if (TextUtils.isEmpty(messageBean.getContent())) {
                    holder.a(R.id.tv_content, "暂无消息");
                    holder.a(R.id.tv_time, "");
                } else {
                    holder.a(R.id.tv_content, messageBean.getContent());
                    // "000" turns seconds into millisecond text, e.g. "1500000000" becomes
                    // "1500000000000".
                    holder.a(R.id.tv_time, TimeFormatter.formatMillisText(messageBean.getTime() + "000"));
                }

                int type = messageBean.getType();
                if (type == 2) {
                    holder.a(R.id.iv, R.drawable.ic_announcement_manger);
                } else if (type == 0) {
                    holder.a(R.id.iv, R.drawable.ic_mail);
                } else {
                    holder.a(R.id.iv, R.drawable.ic_announcement);
                }
                String unread = messageBean.getUnreadCount();
                // The badge is hidden for null, empty or "0". Any other string, even a non-numeric
                // one, is shown as-is.
                if (!TextUtils.isEmpty(unread) && !unread.equals("0")) {
                    holder.a(R.id.tv_unread_count, true);
                    holder.a(R.id.tv_unread_count, unread);
                } else {
                    holder.a(R.id.tv_unread_count, false);
                }
            }
        };
        adapter.a(new com.zhy.a.a.b_2.a_2() {
            @Override
            public void a(View view, RecyclerView.ViewHolder holder, int position) {
                openMessage(position);
            }

            @Override
            public boolean b(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);

        // loadMessages dereferences presenter, so initView must run before onResume and the retry
        // or refresh callbacks.
        presenter = new MessagePresenter((BaseActivityPre) activity);
    }

    /**
     * Reloads on every resume, including on return from the screens openMessage starts.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadMessages();
    }

    private void loadMessages() {
        subscribe(presenter.getMessages()
                , new ResultCallback<List<MessageBean>>(context) {
                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        mRefreshLayout.g();
                    }

                    @Override
                    public void onSuccess(ApiResponse<List<MessageBean>> response) {
                        mRefreshLayout.g();
                        // Cleared before the null check so a null or empty response leaves no
                        // stale rows.
                        messages.clear();
                        List<MessageBean> data = response.getData();
                        if (data != null && data.size() > 0) {
                            messages.addAll(data);
                            statusLayout.d();
                        } else {
                            statusLayout.b();
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                , new d<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        statusLayout.a();
                    }
                });
    }

    /**
     * Uses the same type mapping as the row icon: 2 opens the task assistant, 0 opens enterprise
     * announcements, and other values open system messages.
     */
    private void openMessage(int position) {
        Intent intent = null;
        MessageBean messageBean = messages.get(position);
        int type = messageBean.getType();
        if (type == 2) {
            intent = new Intent(activity, TaskAssistantActivity.class);
        } else if (type == 0) {
            intent = new Intent(activity, EnterpriseAnnouncementActivity.class);
        } else {
            intent = new Intent(activity, SystemMessageActivity.class);
        }
        if (intent == null) return;
        // The target screen receives the type and the row title, the title under "titleName".
        intent.putExtra("type", messageBean.getType());
        intent.putExtra("titleName", messageBean.getTitle());
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }
}

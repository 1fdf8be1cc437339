package com.bradenia.killdebug.operater.message.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.b.a.a.b_2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;
import com.bradenia.killdebug.baselib.BaseActivityPre;
import com.bradenia.killdebug.baselib.BaseFragment;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.decoration.LinearDividerDecoration;
import com.bradenia.killdebug.baselib.event.CodeHolder;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.util.DateUtil;
import com.bradenia.killdebug.baselib.util.DensityUtils;
import com.bradenia.killdebug.operater.R;
import com.bradenia.killdebug.operater.bean.MessageBean;
import com.bradenia.killdebug.operater.repository.MessageRepository;
import com.bradenia.killdebug.operater.message.MessageDetailActivity;
import com.zhy.a.a.a.c;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Shows enterprise announcements as one unpaged list. Every load replaces the whole list, whether
 * it comes from event code 1, a pull, a retry or setup.
 */
public class EnterpriseAnnoFrag extends BaseFragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    List<MessageBean> messages = new ArrayList<>();
    com.zhy.a.a.a_2<MessageBean> adapter;
    MessageRepository repository;

    public static EnterpriseAnnoFrag newInstance() {
        return new EnterpriseAnnoFrag();
    }

    @Subscribe
    public void onMessageAnnoEvent(CodeHolder codeHolder) {
        // Only code 1 concerns this list. TaskAnnoFrag reacts to code 2, and every other code is
        // ignored here.
        if (codeHolder.getCode() != 1) {
            return;
        }
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_anno_common;
    }

    @Override
    protected void setupListeners() {
        enableEventBus();
        // The host activity must be a BaseActivityPre, or this cast throws ClassCastException.
        repository = new MessageRepository((BaseActivityPre) activity);

        loadService = new com.b.a.b.a_2(mRefreshLayout);
        loadService.c();
        loadService.a(new b_2() {
            @Override
            public void a() {
                loadData();
            }
        });

        mRefreshLayout.a(false);
        mRefreshLayout.a(new com.scwang.smartrefresh.layout.c.e() {
            @Override
            public void a(@NonNull j refreshlayout) {
                refreshlayout.d(2000);
            }

            @Override
            public void b(@NonNull j refreshlayout) {
                loadData();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        LinearDividerDecoration dividerDecoration = new LinearDividerDecoration(activity, 1);
        dividerDecoration.setDivider(getDrawableRes(R.drawable.shape_bg_item_task_divider_tran));
        dividerDecoration.setDrawTop(false);
        dividerDecoration.setDrawBottom(true);
        mRecyclerView.addItemDecoration(dividerDecoration);

        DensityUtils.dip2px(activity, 10f);

        adapter = new com.zhy.a.a.a_2<MessageBean>(activity, R.layout.item_enterprise_announcement, messages) {
            @Override
            protected void a(c holder, MessageBean record, int position) {
                holder.a(R.id.tv_title, record.getTitle());
                holder.a(R.id.red_dot, record.getIsRead() == 0);
                // A null or empty title gives an empty content line. Otherwise the content repeats
                // the title, cut to its first 15 characters plus "..." when longer; a 20-character
                // title shows 15 characters and "...".
                if (TextUtils.isEmpty(record.getTitle())) {
                    holder.a(R.id.tv_content, "");
                } else {
                    if (record.getTitle().length() > 15) {
                        holder.a(R.id.tv_content, record.getTitle().substring(0, 15) + "...");
                    } else {
                        holder.a(R.id.tv_content, record.getTitle());
                    }
                }
                // This stays the current time when the value cannot be parsed. A null time becomes
                // "null000", fails to parse and falls back to now.
                long time = System.currentTimeMillis();
                try {
                    // the server sends seconds
                    time = Long.parseLong(record.getTime() + "000");
                } catch (Exception ignore) {
                }
                holder.a(R.id.tv_time, DateUtil.formatMillis(time));
            }
        };
        adapter.a(new com.zhy.a.a.b_2.a_2() {
            @Override
            public void a(View view, RecyclerView.ViewHolder holder, int position) {
                //打开详情
                openDetail(position);
            }

            @Override
            public boolean b(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);
        loadData();
    }

    /**
     * The list is cleared before new data is added, so repeated loads never duplicate rows.
     */
    private void loadData() {
        request(repository.getMessages(),
                new BaseResponseObserver<List<MessageBean>>(application) {
                    @Override
                    public void showError(String errorMsg) {
                        super.showError(errorMsg);
                        mRefreshLayout.g();
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<MessageBean>> response) {
                        mRefreshLayout.g();
                        messages.clear();
                        List<MessageBean> list = response.getData();
                        // Null and empty data are treated alike, and the list is left empty.
                        if (list != null && list.size() > 0) {
                            messages.addAll(list);
                            loadService.d();
                        } else {
                            loadService.b();
                        }
                        adapter.notifyDataSetChanged();
                    }
                }, new a.a.d.d<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        loadService.a();
                    }
                });
    }

    /**
     * The item is marked read locally before the detail opens, so its red dot is gone on return.
     * The position must be a valid index into messages.
     */
    public void openDetail(int position) {
        messages.get(position).setIsRead(1);
        adapter.notifyItemChanged(position);
        Intent intent = new Intent(activity, MessageDetailActivity.class);
        intent.putExtra("msgId", messages.get(position).getMsgId());
        // Passing the bean as an extra requires MessageBean to be Serializable or Parcelable.
        intent.putExtra("detailBean", messages.get(position));
        startActivity(intent);
    }

}

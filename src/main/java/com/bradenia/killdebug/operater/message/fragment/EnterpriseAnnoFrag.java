/*
 * Shows a pull-to-refresh list of announcements that arrives in one request from
 * MessageRepository. A LoadService wrapped around the refresh layout shows the loading, empty and
 * error states. setupListeners builds the repository, state view, refresh handlers and adapter,
 * then starts the first load. Later loads come from pull-to-refresh, the state view's retry, or an
 * event bus CodeHolder with code 1. Each successful load replaces the contents of messages, and
 * tapping a row marks it read locally and opens MessageDetailActivity with that message.
 */
package com.bradenia.killdebug.operater.message.fragment;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.status.layout.core.LoadService;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import io.reactivex.functions.Consumer;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.status.layout.callback.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class EnterpriseAnnoFrag extends BaseFragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * loadAnnouncements clears and refills this list in place, and openDetail indexes it with the
     * adapter positions it receives from clicks.
     */
    List<MessageBean> messages = new ArrayList<>();
    CommonAdapter<MessageBean> adapter;
    MessageRepository repository;

    public static EnterpriseAnnoFrag newInstance() {
        return new EnterpriseAnnoFrag();
    }

    @Subscribe
    public void onMessageAnnoEvent(CodeHolder codeHolder) {
        // Only code 1 reloads this list and every other code is ignored here, while TaskAnnoFrag
        // reacts to code 2.
        if (codeHolder.getCode() != 1) {
            return;
        }
        loadAnnouncements();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_anno_common;
    }

    @Override
    protected void setupListeners() {
        enableEventBus();
        // The cast requires the hosting activity to be a BaseActivityPre, otherwise it throws
        // ClassCastException; the repository has to exist before loadAnnouncements runs at the end
        // of this method.
        repository = new MessageRepository((BaseActivityPre) activity);

        // The state view covers the refresh layout while loading, empty or failed, and its retry
        // callback reloads the same list.
        loadService = new LoadService(mRefreshLayout);
        loadService.showLoading();
        loadService.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAnnouncements();
            }
        });

        // Announcements come in one unpaged request, so load-more is switched off.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // If load-more ever fires, this only closes the footer after 2000 ms without
                // requesting anything.
                refreshlayout.finishLoadMore(2000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadAnnouncements();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        LinearDividerDecoration dividerDecoration = new LinearDividerDecoration(activity, LinearLayoutManager.VERTICAL);
        dividerDecoration.setDivider(getDrawableRes(R.drawable.shape_bg_item_task_divider_tran));
        dividerDecoration.setDrawTop(false);
        dividerDecoration.setDrawBottom(true);
        mRecyclerView.addItemDecoration(dividerDecoration);

        DensityUtils.dpToPx(activity, 10f);

        adapter = new CommonAdapter<MessageBean>(activity, R.layout.item_enterprise_announcement, messages) {
            @Override
            protected void convert(ViewHolder holder, MessageBean record, int position) {
                holder.setText(R.id.tv_title, record.getTitle());
                holder.setVisible(R.id.red_dot, record.getIsRead() == 0);
                // The preview is the title cut to 15 characters plus "...", so a 20-character
                // title shows its first 15 characters and "..."; a null or empty title gives an
                // empty preview, and a title of 15 or fewer characters is shown whole.
                if (TextUtils.isEmpty(record.getTitle())) {
                    holder.setText(R.id.tv_content, "");
                } else {
                    if (record.getTitle().length() > 15) {
                        holder.setText(R.id.tv_content, record.getTitle().substring(0, 15) + "...");
                    } else {
                        holder.setText(R.id.tv_content, record.getTitle());
                    }
                }
                // Appending "000" to the time turns 1700000000 into 1700000000000; if getTime() is
                // null, "null000" fails to parse and the current time stays in place.
                long time = System.currentTimeMillis();
                try {
                    // the server sends seconds
                    time = Long.parseLong(record.getTime() + "000");
                } catch (Exception ignore) {
                }
                holder.setText(R.id.tv_time, DateUtil.formatMillis(time));
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                //打开详情
                openDetail(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);
        loadAnnouncements();
    }

    /**
     * The whole list is fetched and the old contents are replaced, never appended to, and each
     * callback path stops the refresh animation.
     */
    private void loadAnnouncements() {
        request(repository.getMessages(),
                new BaseResponseObserver<List<MessageBean>>(application) {
                    // On a server-reported failure the base observer's handling runs and then only
                    // the pull animation stops, so the current rows and state view stay as they
                    // are.
                    @Override
                    public void showError(String errorMsg) {
                        super.showError(errorMsg);
                        mRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<MessageBean>> response) {
                        mRefreshLayout.finishRefresh();
                        messages.clear();
                        List<MessageBean> list = response.getData();
                        // A null list and an empty list both show the empty state, but the adapter
                        // is still notified so the old rows are removed.
                        if (list != null && list.size() > 0) {
                            messages.addAll(list);
                            loadService.showContent();
                        } else {
                            loadService.showEmpty();
                        }
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    // An error delivered as a Throwable switches to the error state, whose retry
                    // callback calls loadAnnouncements again.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mRefreshLayout.finishRefresh();
                        loadService.showError();
                    }
                });
    }

    /**
     * The read flag is read before it is set to 1, so the detail screen receives the state the
     * message had when tapped, while the row redraws at once without its red dot. Passing the bean
     * as an extra needs MessageBean to be Serializable or Parcelable for putExtra to accept it.
     */
    public void openDetail(int position) {
        int isRead = messages.get(position).getIsRead();
        messages.get(position).setIsRead(1);
        adapter.notifyItemChanged(position);
        Intent intent = new Intent(activity, MessageDetailActivity.class);
        intent.putExtra("msgId", messages.get(position).getMessageId());
        intent.putExtra("detailBean", messages.get(position));
        intent.putExtra("isRead", isRead);
        startActivity(intent);
    }

}

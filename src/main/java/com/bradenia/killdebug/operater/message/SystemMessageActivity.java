/*
 * Shows a pull-to-refresh list of messages fetched through MessageRepository, with loading, empty
 * and error states drawn by a LoadService wrapped around the refresh layout. handleIntent stores
 * the type and title extras. initViews builds the status wrapper, refresh listener,
 * divider-decorated RecyclerView and adapter, then starts the first load. Each load replaces the
 * contents of the messages list that the adapter reads, then notifies the adapter. Tapping a row
 * opens MessageDetailActivity with the stored type and that row's message id.
 */
package com.bradenia.killdebug.operater.message;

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
import com.bradenia.killdebug.operater.R;
import com.bradenia.killdebug.operater.bean.MessageBean;
import com.bradenia.killdebug.operater.repository.MessageRepository;

import java.util.ArrayList;
import java.util.List;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.status.layout.core.LoadService;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import io.reactivex.functions.Consumer;

public class SystemMessageActivity extends BaseActivity {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    MessageRepository repository;
    /**
     * The adapter built in initViews holds this same list, so loads clear and refill it rather
     * than reassign it; a new list would leave the adapter showing the old one.
     */
    List<MessageBean> messages = new ArrayList<>();
    CommonAdapter adapter;
    /**
     * Read from the "type" extra, with -1 when the extra is absent, and passed unchanged to the
     * detail screen on every item click.
     */
    int type;
    String titleName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_message;
    }

    @Override
    protected void handleIntent(Intent intent) {
        type = intent.getIntExtra("type", -1);
        titleName = intent.getStringExtra("titleName");
    }

    @Override
    protected void initViews() {
        // The error view's reload listener calls loadMessages again, so a failed load can be
        // retried from the status screen as well as by pulling down.
        loadService = new LoadService(mRefreshLayout);
        loadService.showLoading();
        loadService.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMessages();
            }
        });
        initTitleBar();
        // A missing or empty titleName falls back to a fixed default title.
        if (TextUtils.isEmpty(titleName)) {
            setTitleText("企业公告");
        } else {
            setTitleText(titleName);
        }
        // Must exist before the loadMessages call at the end of this method, which reads
        // repository.
        repository = new MessageRepository(this);
        // Load-more is switched off, so onLoadMore below only ends the gesture after 2000 ms and
        // never fetches another page.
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
        LinearDividerDecoration decoration = new LinearDividerDecoration(activity, LinearLayoutManager.VERTICAL);
        decoration.setDivider(ContextCompat.getDrawable(activity, R.drawable.shape_bg_item_task_divider));
        mRecyclerView.addItemDecoration(decoration);
        // Five dp converted to pixels for the current density, applied as left and right padding
        // only.
        int dp5 = DensityUtils.dpToPx(activity, 5.0F);
        mRecyclerView.setPadding(dp5, 0, dp5, 0);
        adapter = new CommonAdapter<MessageBean>(activity, R.layout.item_system_message, messages) {
            @Override
            protected void convert(ViewHolder holder, MessageBean messageBean, int position) {
                holder.setText(R.id.tv_title, messageBean.getTitle());
                holder.setText(R.id.tv_content, messageBean.getContent());
                // The current time is the fallback whenever the server value cannot be parsed: a
                // time of "1234" becomes 1234000 ms, while a non-numeric value leaves the current
                // time in place.
                long time = System.currentTimeMillis();
                try {
                    // the server sends seconds; appending "000" turns them into milliseconds
                    time = Long.parseLong(messageBean.getTime() + "000");
                } catch (Exception e) {

                }
                holder.setText(R.id.tv_time, DateUtil.formatMillis(time));
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                SystemMessageActivity.this.onItemClick(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);
        loadMessages();
    }

    /**
     * Reached from the initial load, the loadService reload listener and the refresh layout's
     * onRefresh. Each run replaces the whole list.
     */
    private void loadMessages() {
        subscribeWithErrorCallback(repository.getMessages(), new BaseResponseObserver<List<MessageBean>>(app) {
            @Override
            public void showError(String error) {
                super.showError(error);
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(BaseResponse<List<MessageBean>> result) {
                // The refresh indicator is stopped on every outcome; the showError and Throwable
                // paths below do the same.
                mRefreshLayout.finishRefresh();
                messages.clear();
                List<MessageBean> datas = result.getData();
                // A null or empty data list shows the empty state, and the old items are already
                // cleared above so none linger behind it.
                if (null != datas && datas.size() > 0) {
                    messages.addAll(datas);
                    loadService.showContent();
                } else {
                    loadService.showEmpty();
                }
                adapter.notifyDataSetChanged();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Stream errors end in the status error view, whose reload listener set in
                // initViews retries the load.
                mRefreshLayout.finishRefresh();
                loadService.showError();
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // Rebinds the tapped row before leaving, so convert runs again for it with the current
        // item.
        adapter.notifyItemChanged(position);
        Intent intent = new Intent(activity, MessageDetailActivity.class);
        intent.putExtra("type", type);
        // position indexes messages directly, which holds because the adapter renders that same
        // list.
        intent.putExtra("msgId", messages.get(position).getMessageId());
        startActivity(intent);
    }

}

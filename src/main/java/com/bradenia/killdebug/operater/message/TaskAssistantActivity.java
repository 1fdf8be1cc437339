/*
 * Lists task assistant messages with pull-to-refresh. initViews sets up the status layer, the
 * refresh layout and a TaskAssistantAdapter over the tasks list, then calls loadTasks. loadTasks
 * fetches through MessagePresenter.getMessages, flags each returned bean as coming from the task
 * assistant, and replaces the list contents. The status layer's retry and the pull-to-refresh
 * gesture both run loadTasks again.
 */
package com.bradenia.killdebug.operater.message;

import io.reactivex.functions.Consumer;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.status.layout.callback.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.operater.R;
import com.bradenia.killdebug.operater.adapter.TaskAssistantAdapter;
import com.bradenia.killdebug.baselib.callback.ApiCallback;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.operater.bean.MessageBean;
import com.bradenia.killdebug.operater.presenter.MessagePresenter;

import java.util.ArrayList;
import java.util.List;

public class TaskAssistantActivity extends BaseActivity {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * The adapter holds this same list, so loadTasks changes it in place rather than reassigning
     * it.
     */
    List<MessageBean> tasks = new ArrayList<>();
    TaskAssistantAdapter adapter;
    MessagePresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_assistant;
    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitleText("任务助手");

        presenter = new MessagePresenter(this);

        // The status layer wraps the refresh layout for its loading, empty and error pages, and
        // its retry reloads through loadTasks.
        loadService = new com.status.layout.core.LoadService(mRefreshLayout);
        loadService.showLoading();
        loadService.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTasks();
            }
        });

        // As in the other list screens, the second callback here calls loadTasks to reload the
        // list.
        mRefreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more is not switched off on this screen, so a pull-up can reach this
                // callback, which only closes the footer after 2000 ms without loading anything.
                refreshLayout.finishLoadMore(2000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadTasks();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new TaskAssistantAdapter(activity, tasks);
        adapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                TaskAssistantActivity.this.onItemClick(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);

        loadTasks();
    }

    private void loadTasks() {
        // Uses the same getMessages request as MessageFragment; what sets these rows apart is the
        // flag set below.
        subscribeWithErrorCallback(presenter.getMessages()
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
                        tasks.clear();
                        List<MessageBean> data = response.getData();
                        if (data != null && data.size() > 0) {
                            for (MessageBean messageBean : data) {
                                // Each bean is flagged before it enters the list and before
                                // notifyDataSetChanged, so the adapter already sees the flag when
                                // it binds the row.
                                messageBean.setFromTaskAssistant(true);
                            }
                            tasks.addAll(data);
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

    @Override
    public void onItemClick(int position) {
    }
}

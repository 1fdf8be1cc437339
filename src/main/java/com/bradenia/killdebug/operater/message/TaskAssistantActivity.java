package com.bradenia.killdebug.operater.message;

import a.a.d.d;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.b.a.a.b_2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;
import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.operater.R;
import com.bradenia.killdebug.operater.adapter.TaskAssistantAdapter;
import com.bradenia.killdebug.operater.callback.ResultCallback;
import com.bradenia.killdebug.operater.bean.ApiResponse;
import com.bradenia.killdebug.operater.bean.MessageBean;
import com.bradenia.killdebug.operater.presenter.MessagePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Task assistant list. It fetches the same message feed as MessageFragment and flags each item for
 * TaskAssistantAdapter.
 */
public class TaskAssistantActivity extends BaseActivity {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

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

        loadService = new com.b.a.b.a_2(mRefreshLayout);
        loadService.c();
        loadService.a(new b_2() {
            @Override
            public void a() {
                loadTasks();
            }
        });

        // Unlike the other list screens, the second callback here does not call loadTasks, so it
        // never reloads.
        mRefreshLayout.a(new com.scwang.smartrefresh.layout.c.e() {
            @Override
            public void a(@NonNull j refreshLayout) {
                refreshLayout.d(2000);
            }

            @Override
            public void b(@NonNull j refreshLayout) {
                refreshLayout.e(2000);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new TaskAssistantAdapter(activity, tasks);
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

        loadTasks();
    }

    /**
     * Calls presenter.getMessages, the same request MessageFragment uses.
     */
    private void loadTasks() {
        subscribeWithErrorCallback(presenter.getMessages()
                , new ResultCallback<List<MessageBean>>(activity) {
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
                        tasks.clear();
                        List<MessageBean> data = response.getData();
                        if (data != null && data.size() > 0) {
                            // The flag is set on every item before it enters tasks, so the adapter
                            // sees it from the first bind.
                            for (MessageBean messageBean : data) {
                                messageBean.setFromTaskAssistant(true);
                            }
                            tasks.addAll(data);
                            loadService.d();
                        } else {
                            loadService.b();
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                , new d<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        loadService.a();
                    }
                });
    }

    /**
     * Row taps reach here but do nothing.
     */
    @Override
    public void onItemClick(int position) {
    }
}

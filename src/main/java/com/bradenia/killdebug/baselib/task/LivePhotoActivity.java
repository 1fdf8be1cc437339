/*
 * Lists the work-photo entries of one task, each row showing up to four thumbnails and a remark,
 * and lets the user add, open or delete an entry. The task id comes from the launching intent and
 * is passed to every repository call and to the detail screen. loadData needs the presenter,
 * loadService and adapter built in initViews, so initViews must run before initListeners triggers
 * the first load. Adding or opening an entry starts LivePhotoDetailActivity for a result, and a
 * returned operateFlag triggers a pull-to-refresh reload. A long press asks for confirmation,
 * deletes the entry on the server, and only then removes the row locally.
 */
package com.bradenia.killdebug.baselib.task;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.status.layout.callback.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.R2;
import com.bradenia.killdebug.baselib.bean.AttachmentBean;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.ResultBean;
import com.bradenia.killdebug.baselib.decoration.GridDividerDecoration;
import com.bradenia.killdebug.baselib.location.DialogUtils;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.view.dialog.ReminderDialog;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.status.layout.core.LoadService;

public class LivePhotoActivity extends BaseActivity {
    @BindView(R2.id.container_root)
    View container_root;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Read in handleIntent and forwarded to every request and to the detail screen.
     */
    String taskId;
    TaskRepository presenter;
    CommonAdapter<AttachmentBean> adapter;
    /**
     * The add flow and the open flow share this request code, so onActivityResult treats both
     * results alike.
     */
    final int requestCode = 10001;
    /**
     * Backing list owned by the outer adapter. It is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the same instance.
     */
    List<AttachmentBean> dataList = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_photo;
    }

    @Override
    public void onRightClick() {
        // Launching without a workId opens the detail screen in create mode.
        Intent intent = new Intent(activity, LivePhotoDetailActivity.class);
        intent.putExtra("taskId", taskId);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void handleIntent(Intent intent) {
        taskId = intent.getStringExtra("taskId");
    }

    @Override
    protected void initViews() {
        initTitleBar();
        initBackButton();
        setTitleText("现场工作照");
        setRightIcon(R.drawable.selector_ic_right_plus);
        setRightVisible(true);
        presenter = new TaskRepository(this);
        // LoadService wraps container_root to switch between status views, and its retry callback
        // reloads the list.
        loadService = new LoadService(container_root);
        loadService.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        loadService.showLoading();
        mRefreshLayout.setEnableRefresh(true);
        // Only pull-to-refresh is used. The whole list comes from one call, so load-more is off
        // and onLoadMore just ends the gesture.
        mRefreshLayout.setEnableLoadMore(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        DividerItemDecoration decoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.shape_bg_item_task_divider_tran));
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setPadding(0, 0, 0, 0);
        adapter = new CommonAdapter<AttachmentBean>(activity, R.layout.item_live_photo, dataList) {
            @Override
            protected void convert(ViewHolder holder, AttachmentBean entity, final int position) {
                // Each entry shows at most four thumbnails
                ArrayList<String> imageBeans = new ArrayList<>();
                // Image paths are relative: each one is joined to the entry's getUrl value by
                // plain string concatenation.
                if (entity.getImgs() != null) {
                    for (String url : entity.getImgs()) {
                        // The limit is checked before each add, so a list of six names yields the
                        // first four.
                        if (imageBeans.size() >= 4) {
                            break;
                        }
                        imageBeans.add(entity.getUrl() + url);
                    }
                }
                RecyclerView gridLayout = holder.getView(R.id.inner_rv);
                // Captured so the inner listener below can reach the row holder.
                final ViewHolder rowHolder = holder;
                GridDividerDecoration decoration = new GridDividerDecoration(activity, R.drawable.shape_bg_item_task_divider_v1);
                decoration.setIncludeEdge(true);
                // Rows are recycled, so an inner list may still carry the decoration added on an
                // earlier bind. Removing it first keeps the spacing from stacking up.
                if (gridLayout.getItemDecorationCount() > 0) {
                    gridLayout.removeItemDecorationAt(0);
                }
                gridLayout.addItemDecoration(decoration);
                // Four columns match the four-thumbnail cap, so an entry's thumbnails fit in one
                // row.
                gridLayout.setLayoutManager(new GridLayoutManager(activity, 4));
                // A new inner adapter is built on every bind, replacing whatever adapter the
                // recycled row held.
                CommonAdapter adapter = new CommonAdapter<String>(activity, R.layout.item_live_photo_inner, imageBeans) {
                    @Override
                    protected void convert(ViewHolder holder, String bean, int position) {
                        ImageView imageView = holder.getView(R.id.iv_inner);
                        app.getImageLoader().load(activity, bean, imageView);
                    }
                };
                adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int innerPosition) {
                        // Tapping a thumbnail opens the whole entry at the row's current position,
                        // the same as tapping the row.
                        LivePhotoActivity.this.onItemClick(rowHolder.getAdapterPosition());
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int innerPosition) {
                        return false;
                    }
                });
                gridLayout.setAdapter(adapter);
                holder.setText(R.id.tv_remarks, TextUtils.isEmpty(entity.getRemarks()) ? "" : entity.getRemarks());
            }

        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                LivePhotoActivity.this.onItemClick(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Uses the holder's current position, which can differ from the bound position
                // after earlier removals.
                confirmDelete(holder.getAdapterPosition());
                return true;
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * The position is captured when the dialog opens and is used unchanged when the user confirms.
     */
    public void confirmDelete(final int position) {
        DialogUtils.showReminderDialog(activity, "删除数据", "你确定要删除该数据吗", new ReminderDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                deleteItem(position);
            }
        });
    }
    @Override
    public void onItemClick(int position) {
        // A stale or out-of-range position makes dataList.get throw. The catch only logs it, so
        // the tap then does nothing.
        try {
            Intent intent = new Intent(activity, LivePhotoDetailActivity.class);
            intent.putExtra("taskId", taskId);
            // Passing workId opens the detail screen in edit mode for this entry.
            intent.putExtra("workId", dataList.get(position).getId());
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListeners() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                mRefreshLayout.finishLoadMore();
            }
        });
        // First load of the list.
        loadData();
    }

    private void loadData() {
        // subscribeWithErrorCallback takes a response observer for server results and a separate
        // Consumer for stream errors. Each of the three paths ends the refresh animation, so the
        // pull indicator is released whatever happens.
        subscribeWithErrorCallback(presenter.getWorkImages(taskId), new BaseResponseObserver<List<AttachmentBean>>(app) {
            @Override
            public void showError(String err) {
                super.showError(err);
                mRefreshLayout.finishRefresh();
                loadService.showError();
            }

            @Override
            public void onSuccess(BaseResponse<List<AttachmentBean>> response) {
                mRefreshLayout.finishRefresh();
                // The list is cleared before the response is checked, so a null or empty result
                // shows the empty state with no stale rows behind it.
                dataList.clear();
                if (response.getData() != null && response.getData().size() > 0) {
                    dataList.addAll(response.getData());
                    adapter.notifyDataSetChanged();
                    loadService.showContent();
                } else {
                    adapter.notifyDataSetChanged();
                    loadService.showEmpty("数据为空,请点击右上方添加数据", null);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mRefreshLayout.finishRefresh();
                loadService.showError();
            }
        });
    }

    private void deleteItem(final int position) {
        // The entry is looked up by position when the request starts, and the same position is
        // removed on success.
        subscribeWithErrorCallback(presenter.deleteWorkImageById(dataList.get(position).getId(), taskId), new BaseResponseObserver<ResultBean>(app) {
            @Override
            public void showError(String err) {
                super.showError(err);
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(BaseResponse<ResultBean> response) {
                dismissLoadingDialog();
                // Local removal happens only after the server confirms the delete.
                removeItem(position);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissLoadingDialog();
                showToast("删除数据失败:" + throwable.getMessage());
            }
        });
    }

    private void removeItem(int position) {
        showToast("删除数据成功");
        dataList.remove(position);
        // notifyItemRemoved updates just that row, and later rows shift down by one. This is why
        // the long-press handler reads the holder's current position.
        adapter.notifyItemRemoved(position);
        // Deleting the last entry switches to the same empty state that an empty load shows.
        if (dataList.size() == 0) {
            loadService.showEmpty("数据为空,请点击右上方添加数据", null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the detail screen finished with RESULT_OK and operateFlag set to true.
        // Backing out without saving leaves the list untouched.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == this.requestCode) {
                if (data.getBooleanExtra("operateFlag", false)) {
                    // Content is shown first so the refresh layout is visible again if an empty or
                    // error view was covering it. autoRefresh then starts at once with a 250 ms
                    // pull animation and fires onRefresh, which calls loadData.
                    loadService.showContent();
                    mRefreshLayout.autoRefresh(0, 250, 1.5f);
                }
            }
        }
    }
}

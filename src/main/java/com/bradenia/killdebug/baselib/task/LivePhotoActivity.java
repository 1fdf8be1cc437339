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

import com.b.a.a.b_2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.c.e;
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
import com.zhy.a.a.a.c;

import a.a.d.d;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the live work photo entries of one task. A tap opens an entry for editing, a long press
 * asks to delete it, and the title-bar button opens an empty entry.
 */
public class LivePhotoActivity extends BaseActivity {
    @BindView(R2.id.container_root)
    View container_root;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.recyclerView)
    RecyclerView mRecyclerView;
    String taskId;
    TaskRepository presenter;
    com.zhy.a.a.a_2<AttachmentBean> adapter;
    /**
     * Used for every launch of LivePhotoDetailActivity. onActivityResult reacts only to results
     * carrying this code.
     */
    final int requestCode = 10001;
    List<AttachmentBean> dataList = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_photo;
    }

    @Override
    public void onRightClick() {
        // No "workId" extra is passed, so the detail screen starts a new entry.
        Intent intent = new Intent(context, LivePhotoDetailActivity.class);
        intent.putExtra("taskId", taskId);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void readIntent(Intent intent) {
        taskId = intent.getStringExtra("taskId");
    }

    @Override
    protected void initView() {
        initTitleBar();
        showBackButton();
        setTitleText("现场工作照");
        setRightImage(R.drawable.selector_ic_right_plus);
        setRightVisible(true);
        presenter = new TaskRepository(this);
        loadService = new com.b.a.b.a_2(container_root);
        loadService.a(new b_2() {
            @Override
            public void a() {
                loadData();
            }
        });
        loadService.c();
        mRefreshLayout.b(true);
        mRefreshLayout.a(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.shape_bg_item_task_divider_tran));
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setPadding(0, 0, 0, 0);
        adapter = new com.zhy.a.a.a_2<AttachmentBean>(context, R.layout.item_live_photo, dataList) {
            @Override
            protected void a(c holder, AttachmentBean entity, final int position) {
                // Each entry shows at most four thumbnails
                ArrayList<String> imageBeans = new ArrayList<>();
                if (entity.getImgs() != null) {
                    for (String url : entity.getImgs()) {
                        // The check runs before each add, so with six image names only the first
                        // four are shown, one per column of the four-column grid below.
                        if (imageBeans.size() >= 4) {
                            break;
                        }
                        // Image names are relative and are prefixed with the entry's url.
                        imageBeans.add(entity.getUrl() + url);
                    }
                }
                RecyclerView gridLayout = holder.a(R.id.inner_rv);
                GridDividerDecoration decoration = new GridDividerDecoration(context, R.drawable.shape_bg_item_task_divider_v1);
                decoration.setIncludeEdge(true);
                // Rows are recycled, so the decoration added by an earlier bind is removed first.
                // Otherwise dividers would stack on every reuse. Each bind adds exactly one, so
                // removing index 0 is enough.
                if (gridLayout.getItemDecorationCount() > 0) {
                    gridLayout.removeItemDecorationAt(0);
                }
                gridLayout.addItemDecoration(decoration);
                gridLayout.setLayoutManager(new GridLayoutManager(context, 4));
                // A new inner adapter over this row's list is built on every bind, so a recycled
                // row never keeps the previous entry's images.
                com.zhy.a.a.a_2 adapter = new com.zhy.a.a.a_2<String>(context, R.layout.item_live_photo_inner, imageBeans) {
                    @Override
                    protected void a(c holder, String bean, int position) {
                        ImageView imageView = holder.a(R.id.iv_inner);
                        app.getImageLoader().loadImage(context, bean, imageView);
                    }
                };
                adapter.a(new com.zhy.a.a.b_2.a_2() {
                    @Override
                    public void a(View view, RecyclerView.ViewHolder holder, int innerPosition) {
                        // Tapping a thumbnail opens the whole entry at the outer position, the
                        // same as tapping the row.
                        openDetail(position);
                    }

                    @Override
                    public boolean b(View view, RecyclerView.ViewHolder holder, int innerPosition) {
                        return false;
                    }
                });
                gridLayout.setAdapter(adapter);
                holder.a(R.id.tv_remarks, TextUtils.isEmpty(entity.getRemarks()) ? "" : entity.getRemarks());
            }

        };
        adapter.a(new com.zhy.a.a.b_2.a_2() {
            @Override
            public void a(View view, RecyclerView.ViewHolder holder, int position) {
                openDetail(position);
            }

            @Override
            public boolean b(View view, RecyclerView.ViewHolder holder, int position) {
                // Uses the holder's current adapter position, which reflects rows removed since
                // this row was bound.
                confirmDelete(holder.getAdapterPosition());
                return true;
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    public void confirmDelete(final int position) {
        DialogUtils.showConfirmDialog(context, "删除数据", "你确定要删除该数据吗", new ReminderDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                deleteItem(position);
            }
        });
    }
    @Override
    public void openDetail(int position) {
        // The try also covers dataList.get, so a position no longer in the list only prints a
        // stack trace and opens nothing.
        try {
            Intent intent = new Intent(context, LivePhotoDetailActivity.class);
            intent.putExtra("taskId", taskId);
            intent.putExtra("workId", dataList.get(position).getId());
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initRefresh() {
        mRefreshLayout.a(new e() {
            @Override
            public void b(@NonNull j refreshLayout) {
                loadData();
            }

            @Override
            public void a(@NonNull j refreshlayout) {
                mRefreshLayout.h();
            }
        });
        loadData();
    }

    private void loadData() {
        subscribe(presenter.getTaskPests(taskId), new BaseResponseObserver<List<AttachmentBean>>(app) {
            @Override
            public void showError(String err) {
                super.showError(err);
                loadService.a();
            }

            @Override
            public void onSuccess(BaseResponse<List<AttachmentBean>> response) {
                mRefreshLayout.g();
                // The list is cleared before the check, so a null or empty response also removes
                // the old rows.
                dataList.clear();
                if (response.getData() != null && response.getData().size() > 0) {
                    dataList.addAll(response.getData());
                    adapter.notifyDataSetChanged();
                    loadService.d();
                } else {
                    // Notified in both branches so the view always matches the cleared list.
                    adapter.notifyDataSetChanged();
                    loadService.b("数据为空,请点击右上方添加数据", null);
                }
            }
        }, new d<Throwable>() {
            @Override
            public void a(Throwable throwable) throws Exception {
                loadService.a();
            }
        });
    }

    private void deleteItem(final int position) {
        // The index into dataList is taken when deletion is confirmed. The same index is removed
        // locally on success.
        subscribe(presenter.deleteLivePhoto(dataList.get(position).getId(), taskId), new BaseResponseObserver<ResultBean>(app) {
            @Override
            public void showError(String err) {
                super.showError(err);
                hideLoading();
            }

            @Override
            public void onSuccess(BaseResponse<ResultBean> response) {
                hideLoading();
                removeItem(position);
            }
        }, new d<Throwable>() {
            @Override
            public void a(Throwable throwable) throws Exception {
                hideLoading();
                showToast("删除数据失败:" + throwable.getMessage());
            }
        });
    }

    /**
     * Removes the row locally without reloading. When the last row goes, the empty message is
     * shown.
     */
    private void removeItem(int position) {
        showToast("删除数据成功");
        dataList.remove(position);
        adapter.notifyItemRemoved(position);
        if (dataList.size() == 0) {
            loadService.b("数据为空,请点击右上方添加数据", null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the detail screen returned RESULT_OK with "operateFlag" set. Leaving
        // with back sends no data, so the list stays unchanged.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == this.requestCode) {
                if (data.getBooleanExtra("operateFlag", false)) {
                    loadService.d();
                    mRefreshLayout.a(0, 250, 1.5f);
                }
            }
        }
    }
}

/*
 * Shows the materiel records of one task in a pull-to-refresh list, fetched through TaskRepository
 * for the taskId taken from the launching intent. initViews builds the title bar, the load-state
 * wrapper and the adapter over materielList. initListeners then wires refresh and starts the first
 * fetch. Tapping a row opens the detail screen, and the title-bar plus opens the editor, both
 * under one request code. When either returns RESULT_OK with operateFlag true, the list refreshes
 * itself.
 */
package com.bradenia.killdebug.baselib.task;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.status.layout.callback.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.R2;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.MaterielBean;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.util.DensityUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.status.layout.core.LoadService;

public class MaterielUseActivity extends BaseActivity {

    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Created in initViews; loadMaterielList calls it, so it must be set before the first fetch.
     */
    TaskRepository repository;

    String taskId;
    int type;

    CommonAdapter<MaterielBean> adapter;
    /**
     * Both launches below use this code, so onActivityResult handles a return from the detail
     * screen and from the editor alike.
     */
    final int requestCode = 10001;
    /**
     * The adapter is built around this list object, so responses clear and refill it in place
     * rather than assigning a new list.
     */
    List<MaterielBean> materielList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_materiel_use;
    }

    @Override
    protected void handleIntent(Intent intent) {
        taskId = intent.getStringExtra("taskId");
    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitleText("物料使用");
        setRightIcon(R.drawable.selector_ic_right_plus);
        setRightVisible(true);

        repository = new TaskRepository(this);

        // Switches the refresh layout between loading, content, empty and error states; its retry
        // callback reruns the same fetch.
        loadService = new LoadService(mRefreshLayout);
        loadService.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMaterielList();
            }
        });
        // The loading state stays until the first response switches to content, empty or error.
        loadService.showLoading();

        mRefreshLayout.setEnableRefresh(true);
        // Only pull-down refresh is used, because each response brings the whole list.
        mRefreshLayout.setEnableLoadMore(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.shape_bg_item_common_divider));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        DensityUtils.dpToPx(activity, 10.0F);
        mRecyclerView.setPadding(0, 0, 0, 0);
        // Each row shows the name, the dosage followed directly by the unit with no separator
        // (dosage 5 and unit kg show as 5kg), and the use area.
        adapter = new CommonAdapter<MaterielBean>(activity, R.layout.item_materiel_use, materielList) {
            @Override
            protected void convert(ViewHolder holder, MaterielBean bean, int position) {
                TextView tv_drug_name = holder.getView(R.id.tv_drug_name);
                TextView tv_drug_count = holder.getView(R.id.tv_drug_count);
                TextView tv_drug_use_address = holder.getView(R.id.tv_drug_use_address);
                setItemTextStyled(tv_drug_name, "物料名称:", bean.getName());
                setItemTextStyled(tv_drug_count, "物料用量:", bean.getDosage() + bean.getUnit());
                setItemTextStyled(tv_drug_use_address, "使用区域:", bean.getUseArea());

                ImageView iv_detail = holder.getView(R.id.iv_detail);
                // With no image URL the icon is INVISIBLE rather than GONE, so it keeps its space
                // and rows stay aligned; the loader is still called.
                iv_detail.setVisibility(TextUtils.isEmpty(bean.getImageUrl()) ? View.INVISIBLE : View.VISIBLE);
                app.getImageLoader().load(activity, bean.getImageUrl(), iv_detail);

            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Forwards to the activity's own onItemClick, which reads materielList at the
                // adapter position.
                MaterielUseActivity.this.onItemClick(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadMaterielList();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more is disabled above; this only closes the footer if it is ever
                // triggered.
                mRefreshLayout.finishLoadMore();
            }
        });
        // First fetch on opening; the loading state shown in initViews stays until it answers.
        loadMaterielList();
    }

    /**
     * Fetches the full list for taskId and replaces materielList, and every outcome calls
     * finishRefresh so the pull-down header does not stay open. Errors reported through the
     * observer reach showError, and throwables passed to subscribeWithErrorCallback reach the
     * Consumer. Both end in the error state, whose retry calls this method again.
     */
    private void loadMaterielList() {
        subscribeWithErrorCallback(repository.getMaterielList(taskId), new BaseResponseObserver<List<MaterielBean>>(app) {
            @Override
            public void showError(String s) {
                super.showError(s);
                mRefreshLayout.finishRefresh();
                loadService.showError();
            }

            @Override
            public void onSuccess(BaseResponse<List<MaterielBean>> response) {
                mRefreshLayout.finishRefresh();
                // Cleared before the check, so an empty result removes rows that were shown
                // before.
                materielList.clear();
                // Null and zero-size data both go to the empty state; notifyDataSetChanged runs in
                // both branches because the list was just cleared.
                if (response.getData() != null && response.getData().size() > 0) {
                    materielList.addAll(response.getData());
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

    @Override
    public void onItemClick(int position) {
        // Passes the tapped record as a Parcelable extra, which the detail screen reads under the
        // key materielBean.
        Intent intent = new Intent(activity, MaterielUseDetailActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("type", type);
        intent.putExtra("materielBean", materielList.get(position));
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onRightClick() {
        // Unlike the edit path from the detail screen, the editor gets no materielBean extra here.
        Intent intent = new Intent(activity, MaterielUseEditorActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("type", type);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only when the child reports RESULT_OK with operateFlag true; a cancelled child
        // leaves the list as it is.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == MaterielUseActivity.this.requestCode) {
                if (data.getBooleanExtra("operateFlag", false)) {
                    // Content is shown first, so the refresh header can be seen even if the empty
                    // or error state was on screen.
                    loadService.showContent();
                    // Starts a refresh with no delay, a 250 ms animation and drag rate 1.5; it
                    // fires onRefresh, which calls loadMaterielList.
                    mRefreshLayout.autoRefresh(0, 250, 1.5f);
                }
            }
        }
    }
}

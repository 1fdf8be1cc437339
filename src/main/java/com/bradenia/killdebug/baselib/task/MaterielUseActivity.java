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

import com.b.a.a.b_2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.c.e;
import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.R2;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.MaterielBean;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.util.DensityUtils;
import com.zhy.a.a.a.c;

import a.a.d.d;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the material-use records of one task. The detail and editor screens it opens both return
 * here under the same request code.
 */
public class MaterielUseActivity extends BaseActivity {

    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.recyclerView)
    RecyclerView mRecyclerView;

    TaskRepository repository;

    String taskId;
    int type;

    com.zhy.a.a.a_2<MaterielBean> adapter;
    /**
     * Shared by the detail and editor launches, so onActivityResult cannot tell which screen
     * returned and handles both alike.
     */
    final int requestCode = 10001;
    /**
     * The adapter is built over this list, and loads change it in place with clear and addAll
     * rather than replacing it.
     */
    List<MaterielBean> materielList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_materiel_use;
    }

    @Override
    protected void loadIntentExtras(Intent intent) {
        // Null if the launcher leaves out the extra. It is passed unchanged to the repository and
        // to both child screens.
        taskId = intent.getStringExtra("taskId");
    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitleText("物料使用");
        setRightButtonIcon(R.drawable.selector_ic_right_plus);
        showRightButton(true);

        repository = new TaskRepository(this);

        mLoadService = new com.b.a.b.a_2(mRefreshLayout);
        // The retry callback reloads the same task's list.
        mLoadService.a(new b_2() {
            @Override
            public void a() {
                loadMaterielList();
            }
        });
        mLoadService.c();

        mRefreshLayout.b(true);
        mRefreshLayout.a(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.shape_bg_item_common_divider));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        DensityUtils.dp2px(mContext, 10.0F);
        mRecyclerView.setPadding(0, 0, 0, 0);
        // The amount row joins dosage and unit with no separator, so a dosage of 5 with unit "ml"
        // shows "5ml".
        adapter = new com.zhy.a.a.a_2<MaterielBean>(mContext, R.layout.item_materiel_use, materielList) {
            @Override
            protected void a(c holder, MaterielBean bean, int position) {
                TextView tv_drug_name = holder.a(R.id.tv_drug_name);
                TextView tv_drug_count = holder.a(R.id.tv_drug_count);
                TextView tv_drug_use_address = holder.a(R.id.tv_drug_use_address);
                setLabelText(tv_drug_name, "物料名称:", bean.getName());
                setLabelText(tv_drug_count, "物料用量:", bean.getDosage() + bean.getUnit());
                setLabelText(tv_drug_use_address, "使用区域:", bean.getUseArea());

                ImageView iv_detail = holder.a(R.id.iv_detail);
                // INVISIBLE rather than GONE, so a row without an image URL still keeps the icon's
                // space.
                iv_detail.setVisibility(TextUtils.isEmpty(bean.getImageUrl()) ? View.INVISIBLE : View.VISIBLE);
                mApplication.getImageLoader().loadImage(mContext, bean.getImageUrl(), iv_detail);

            }
        };
        adapter.a(new com.zhy.a.a.b_2.a_2() {
            @Override
            public void a(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // position indexes materielList, the list this adapter draws from.
                openDetail(position);
            }

            @Override
            public boolean b(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initRefresh() {
        mRefreshLayout.a(new e() {
            @Override
            public void b(@NonNull j refreshLayout) {
                loadMaterielList();
            }

            @Override
            public void a(@NonNull j refreshLayout) {
                mRefreshLayout.h();
            }
        });
        // Needs the repository and adapter, so it must run after initViews has set them.
        loadMaterielList();
    }

    private void loadMaterielList() {
        subscribe(repository.getMaterielList(taskId), new BaseResponseObserver<List<MaterielBean>>(mApplication) {
            @Override
            public void showError(String s) {
                super.showError(s);
                mLoadService.a();
            }

            @Override
            public void onSuccess(BaseResponse<List<MaterielBean>> response) {
                mRefreshLayout.g();
                // Cleared before either branch, so an empty or null response also drops rows from
                // an earlier load. That is why both branches notify the adapter.
                materielList.clear();
                if (response.getData() != null && response.getData().size() > 0) {
                    materielList.addAll(response.getData());
                    adapter.notifyDataSetChanged();
                    mLoadService.d();
                } else {
                    adapter.notifyDataSetChanged();
                    // The empty state points the user to the top-right button, which opens the
                    // editor.
                    mLoadService.b("数据为空,请点击右上方添加数据", null);
                }
            }
        }, new d<Throwable>() {
            @Override
            public void a(Throwable throwable) throws Exception {
                mLoadService.a();
            }
        });
    }

    @Override
    public void openDetail(int position) {
        Intent intent = new Intent(mContext, MaterielUseDetailActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("type", type);
        // The detail screen reads this Parcelable back under the same "materielBean" key.
        intent.putExtra("materielBean", materielList.get(position));
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onRightButtonClick() {
        Intent intent = new Intent(mContext, MaterielUseEditorActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("type", type);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return that carries data with operateFlag true triggers a reload. A
        // cancelled or unflagged return keeps the current list.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == MaterielUseActivity.this.requestCode) {
                if (data.getBooleanExtra("operateFlag", false)) {
                    mLoadService.d();
                    mRefreshLayout.a(0, 250, 1.5f);
                }
            }
        }
    }
}

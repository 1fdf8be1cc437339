/*
 * Shows a preview summary for one task and device type. Each row is a group with a name, a count
 * and a small table. initViews wraps container_root in a LoadService and sets up a pull-to-refresh
 * layout and the outer adapter over summaries, then calls loadData. The LoadService retry and the
 * pull-down gesture both call loadData again. loadData refills summaries, and refreshList then
 * either notifies the adapter or shows the empty state. For each bound row, loadInnerTable turns
 * the header list and row lists into columns and shows them in a horizontal inner list.
 */
package com.bradenia.killdebug.baselib.task;

import io.reactivex.functions.Consumer;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.bradenia.killdebug.baselib.bean.DeviceSummarizeBean;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.status.layout.core.LoadService;

public class DeviceSummarizeActivity extends BaseActivity {
    @BindView(R2.id.container_root)
    View container_root;
    @BindView(R2.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Outer adapter, built over the summaries list below, which loadData therefore keeps as the
     * same instance and refills in place instead of replacing.
     */
    CommonAdapter<DeviceSummarizeBean> adapter;

    /**
     * Holds the groups from the last successful load; onSuccess in loadData empties and refills
     * it.
     */
    List<DeviceSummarizeBean> summaries=new ArrayList<>();

    /**
     * Both come from the launching Intent extras and are sent unchanged with every
     * previewTaskSummary request; a missing extra leaves the field null.
     */
    String taskId;
    String deviceType;

    TaskRepository taskApi;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_summarize;
    }

    @Override
    protected void handleIntent(Intent intent) {
        taskId=intent.getStringExtra("taskId");
        deviceType=intent.getStringExtra("deviceType");
    }

    @Override
    protected void initViews() {
        initBackButton();
        setTitleText("汇总预览");
        taskApi=new TaskRepository(this);
        // The load state is attached to container_root. Its OnRefreshListener callback calls loadData again.
        loadService =new LoadService(container_root);
        loadService.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        loadService.showLoading();


        // Only pull-down refresh is used; load more is switched off, and if onLoadMore is ever
        // triggered it just closes its indicator after 2000 ms.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });

        adapter=new CommonAdapter<DeviceSummarizeBean>(activity, R.layout.item_device_summarize,summaries) {
            @Override
            protected void convert(ViewHolder holder, DeviceSummarizeBean s, int position) {
                // A row counts as empty when its tdData is null or has no rows; then tv_empty is
                // shown and the inner table is hidden, though the inner table is still built.
                View tv_empty=holder.getView(R.id.tv_empty);
                // The heading shows the group name with its count in parentheses, e.g. name Pump
                // and num 3 give Pump(3).
                holder.setText(R.id.tv_up_text,s.getName()+"("+s.getNum()+")");
                List<List<String>>  tds=summaries.get(position).getTdData();
                boolean isShowEmptyView=tds==null||summaries.get(position).getTdData().size()==0;
                tv_empty.setVisibility(isShowEmptyView?View.VISIBLE:View.GONE);

                RecyclerView inner_rv=holder.getView(R.id.inner_rv);
                // A fresh inner adapter is set on every bind, because a recycled holder may still
                // show another row's table.
                loadInnerTable(inner_rv,position);
                inner_rv.setVisibility(isShowEmptyView?View.GONE:View.VISIBLE);
            }


        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        DividerItemDecoration dividerItemDecoration=new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getDrawableCompat(R.drawable.shape_bg_item_task_divider_tran));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setAdapter(adapter);

        // First load; the LoadService stays in its loading state until loadData reports content,
        // empty or error.
        loadData();
    }

    // Builds one column per header: the header followed by that column's cell from every row.
    private void loadInnerTable(RecyclerView inner_rv, int position) {
        // Each inner list is one column: index 0 holds the header and the rest hold that column's
        // cell from each row, in row order.
        ArrayList<ArrayList<String>>  innerRv=new ArrayList<>();
        // Worked example for type 1: headers [Name, Stock] and rows [[A, 3], [B, 0], [C, x]] give
        // columns [Name, A, B, C] and [Stock, 是, 否, x], provided isNumeric rejects x.
        int type=summaries.get(position).getType();
        List<String> ths=summaries.get(position).getThData();
        List<List<String>>  tds=summaries.get(position).getTdData();
        // Only a non-empty ArrayList of headers is transposed; a null header list or another List
        // type gives an empty table.
        if(ths!=null  &&  ths instanceof ArrayList){
            if(ths.size()>0){
                for( int i=0;i<ths.size();i++){
                    String item=ths.get(i);
                    ArrayList<String> bigCells=new ArrayList<>();
                    bigCells.add(item);

                    if(tds!=null && tds.size()>0){
                        int smallSize=tds.size();
                        for (int s=0;s<smallSize;s++){
                            List<String> cells=tds.get(s);
                            if(cells!=null&&cells.size()>0) {
                                int cellSize=cells.size();
                                // Running f up to the row length and matching f==i takes cell i
                                // only when the row has that many cells, so shorter rows add
                                // nothing and columns can end up with different lengths.
                                for(int f=0;f<cellSize;f++){
                                    if(f==i){
                                        // The first column is copied as text unchanged, even for
                                        // type 1.
                                        if(f==0){
                                            bigCells.add(cells.get(f));
                                        }else{
                                            // For type 1, numeric cells are shown as yes (>= 1) or no
                                            if(type==1){
                                                boolean isBool= isNumeric(cells.get(f));
                                                if(!isBool){
                                                    bigCells.add(cells.get(f));
                                                }else {
                                                    // If parseInt throws, productNum stays 0 and the
                                                    // cell gets 否.
                                                    int productNum=0;
                                                    try {
                                                        productNum=Integer.parseInt(cells.get(f));
                                                    } catch (Exception e) {
                                                    }
                                                    if(productNum>=1){
                                                        bigCells.add("是");
                                                    }else{
                                                        bigCells.add("否");
                                                    }
                                                }
                                            }else{
                                                bigCells.add(cells.get(f));
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }

                    innerRv.add(bigCells);

                }
            }
        }

        CommonAdapter<ArrayList<String>> smallAdapter=new CommonAdapter<ArrayList<String>>(activity, R.layout.item_device_summarize_inner,innerRv) {
            @Override
            protected void convert(ViewHolder holder, ArrayList<String> smallDatas, int smallPosition) {
                LinearLayout hs_small_table = holder.getView(R.id.ll_check_inner);
               // Removes the cell views added for an earlier column, since the holder is reused.
               hs_small_table.removeAllViews() ;
                for (int s=0;s<smallDatas.size();s++){
                    TextView textView=new TextView(DeviceSummarizeActivity.this.activity);
                    textView.setText(smallDatas.get(s));
                    textView.setTextColor(getColorCompat(R.color.color_848484));
                    // The header cell at index 0 gets the tinted background; every data cell is
                    // white.
                    textView.setBackgroundColor(getColorCompat(s==0?R.color.color_fff3e3:android.R.color.white));
                    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    textView.setPadding(dpToPx(20),dpToPx(10),dpToPx(20),dpToPx(10));
                    textView.setGravity(Gravity.CENTER);
                    hs_small_table.addView(textView,params);
                }
            }
        };

        // Columns are laid out side by side, so the table reads left to right across the headers.
        inner_rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL,false));
        inner_rv.setAdapter(smallAdapter);
    }

    private void loadData() {
        // Both failure routes, showError on the observer and the Throwable consumer, stop the
        // pull-down animation and switch the LoadService to its error view, leaving the rows
        // already in summaries untouched.
        subscribeWithErrorCallback(taskApi.previewTaskSummary(taskId,deviceType), new BaseResponseObserver<List<DeviceSummarizeBean>>(app) {
            @Override
            public void showError(String msg) {
                super.showError(msg);
                mRefreshLayout.finishRefresh();
                loadService.showError();
            }

            @Override
            public void onSuccess(BaseResponse<List<DeviceSummarizeBean>> result) {
                // Content is shown before refreshList, which may still switch to the empty view
                // when the result list is empty.
                loadService.showContent();
                summaries.clear();
                summaries.addAll(result.getData());
                refreshList();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mRefreshLayout.finishRefresh();
                loadService.showError();
            }
        });
    }

    private void refreshList() {
        // When the list is empty, the adapter is not notified; loadService.showEmpty() runs instead.
        mRefreshLayout.finishRefresh();
        if (summaries.size() == 0) {
            loadService.showEmpty();
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}

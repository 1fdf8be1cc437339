/*
 * Shows one category's lessons as a paged, pull-to-refresh list that opens a lesson's video page
 * on tap. newInstance packs a name and category id into the arguments, and initArguments reads
 * them back. loadData sets up the repository, refresh listeners, adapter and divider, then
 * autoRefresh triggers the first request. requestPage serves both refresh and load-more: it moves
 * the page counter, asks the repository for that page, and in its callbacks replaces or appends
 * items and closes the refresh or load-more state.
 */
package com.bradenia.killdebug.operater;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.functions.Consumer;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.bradenia.killdebug.baselib.BaseActivityPre;
import com.bradenia.killdebug.baselib.BaseFragment;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.decoration.LinearDividerDecoration;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.operater.bean.LessonBean;
import com.bradenia.killdebug.operater.bean.LessonListBean;
import com.bradenia.killdebug.operater.repository.ProductRepository;

import java.util.ArrayList;
import java.util.List;

public class VideoOnlineFrag extends BaseFragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    String fragmentName;
    String categoryId;
    CommonAdapter<LessonBean> adapter;
    ProductRepository presenter;
    int totalCount;
    /**
     * page starts at 1 and holds the page last requested or reported by the server; each request
     * asks for pageSize items.
     */
    int page = 1;
    int pageSize = 20;
    List<LessonBean> items = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_online;
    }

    /**
     * The values go into a Bundle under the same keys that initArguments reads back.
     */
    public static VideoOnlineFrag newInstance(String name, String categoryId) {
        VideoOnlineFrag fragment = new VideoOnlineFrag();
        Bundle bundle = new Bundle();
        bundle.putString("fragmentName", name);
        bundle.putString("categoryId", categoryId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        fragmentName = arguments.getString("fragmentName");
        categoryId = arguments.getString("categoryId");
    }

    @Override
    protected void loadData() {
        // The host activity has to be a BaseActivityPre for this cast. presenter is created here,
        // before any refresh can call requestPage.
        presenter = new ProductRepository((BaseActivityPre) activity);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        // onRefresh reloads from page 1 and onLoadMore asks for the next page; the boolean
        // passed to requestPage tells them apart.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestPage(false, categoryId);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestPage(true, categoryId);
            }
        });
        adapter = new CommonAdapter<LessonBean>(activity, R.layout.item_video_online_right, items) {
            @Override
            protected void convert(ViewHolder holder, LessonBean lesson, int position) {
                ImageView imageView = holder.getView(R.id.iv_detail);
                application.getImageLoader().load(activity, lesson.getLogo(), imageView);
                holder.setText(R.id.tv_title, lesson.getTitle());
                holder.setText(R.id.tv_content, lesson.getIntro());

            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        LinearDividerDecoration itemDecoration = new LinearDividerDecoration(activity, LinearLayoutManager.VERTICAL);
        itemDecoration.setDivider(ContextCompat.getDrawable(activity, R.drawable.shape_bg_item_common_divider));
        itemDecoration.setDrawBottom(true);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(adapter);
        // autoRefresh runs after the adapter is attached and fires onRefresh, so the first request
        // goes through requestPage(false, ...).
        mRefreshLayout.autoRefresh();
    }

    /**
     * adapter is created in loadData, so this listener setup depends on loadData having run first.
     */
    @Override
    protected void setupListeners() {
        // A row click opens the detail page, with position indexing items directly;
        // onItemLongClick returns false.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                openDetail(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
    }


    //打开视频详情页
    private void openDetail(int position) {
        Intent intent = new Intent(activity, VideoDetailActivity.class);
        intent.putExtra("videoId", items.get(position).getId());
        startActivity(intent);
    }

    private void requestPage(final boolean loadMore, String categoryId) {
        // Load-more advances page before the request and refresh resets it to 1. For example,
        // after page 2 has loaded, load-more requests page 3 and refresh requests page 1.
        if (loadMore) {
            page++;
        } else {
            page = 1;
        }
        // requestedPage keeps the number that was sent, because page can be overwritten by another
        // response before a failure callback reads it.
        final int requestedPage = page;
        request(presenter.getProductsByCategory(categoryId, page, pageSize),
                new BaseResponseObserver<LessonListBean>(application) {
                    @Override
                    public void onSuccess(BaseResponse<LessonListBean> listBean) {
                        LessonListBean bean = listBean.getData();
                        // page takes the server's current page, so later load-more steps continue
                        // from what the server reports.
                        page = bean.getPager().getCurrentPage();
                        totalCount = listBean.getData().getPager().getTotalCount();
                        List<LessonBean> lessonBeans = bean.getList();
                        // A first-page response clears the old items before adding, so refresh
                        // replaces the list while later pages append to it.
                        if (page == 1) {
                            items.clear();
                        }
                        if (lessonBeans != null && lessonBeans.size() > 0) {
                            items.addAll(lessonBeans);
                        }
                        adapter.notifyDataSetChanged();
                        if (page == 1) {
                            mRefreshLayout.finishRefresh();
                            items.size();
                        } else {
                            // When everything fits in one page (totalCount 15, pageSize 20), page
                            // returns to 1 and load-more is closed. Otherwise loading ends once
                            // page * pageSize reaches totalCount. With 45 items, page 2 gives 40 <
                            // 45 and keeps loading; page 3 gives 60 >= 45 and stops.
                            if (totalCount <= pageSize) {
                                page = 1;
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            } else if (page * pageSize >= totalCount) {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                // The load-more indicator closes after 1000 ms and further loading
                                // stays possible.
                                mRefreshLayout.finishLoadMore(1000);
                            }
                        }
                    }

                    @Override
                    public void showError(String msg) {
                        super.showError(msg);
                        // No success has overwritten page here, so page 1 marks a refresh. A
                        // failed load-more rolls page back by one: a failed request for page 3
                        // leaves page at 2, and the next load-more asks for 3 again.
                        if (page == 1) {
                            mRefreshLayout.finishRefresh();
                        } else {
                            mRefreshLayout.finishLoadMore();
                            page = requestedPage - 1;
                        }
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // This failure path decides by loadMore instead of page. It applies the
                        // same rollback for load-more and leaves page unchanged on refresh.
                        if (loadMore) {
                            mRefreshLayout.finishLoadMore();
                            page = requestedPage - 1;
                        } else {
                            mRefreshLayout.finishRefresh();
                        }
                    }
                });
    }


}

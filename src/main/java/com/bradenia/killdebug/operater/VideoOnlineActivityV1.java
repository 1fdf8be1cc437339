/*
 * Shows a two-pane video browser: channels on the left, a paged list of videos on the right, and
 * an image banner above them. initViews builds adapters over the shared channelList, bannerList
 * and videoList. loadChannelsAndBanners then fetches channels and banners together, and on success
 * loadFirstChannelVideos fetches page one for the first channel. Selecting a channel, pulling to
 * refresh and loading more all go through loadVideos, which keeps pageNum, totalCount and
 * selectedChannelId in step with the list. Clicking a banner or a video opens VideoDetailActivity
 * with a videoId extra, and the search view opens SearchVideoActivity.
 */
package com.bradenia.killdebug.operater;

import a.a.d.d;
import a.a.e_2;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.b.a.a.b_2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.c.e;
import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.baselib.SchedulerProvider;
import com.bradenia.killdebug.baselib.widget.ListDividerDecoration;
import com.bradenia.killdebug.operater.bean.BannerBean;
import com.bradenia.killdebug.operater.bean.BaseResponse;
import com.bradenia.killdebug.operater.bean.ChannelBean;
import com.bradenia.killdebug.operater.bean.VideoBean;
import com.bradenia.killdebug.operater.bean.VideoPageBean;
import com.bradenia.killdebug.operater.data.VideoRepository;
import com.bradenia.killdebug.operater.loader.BannerImageLoader;
import com.bradenia.killdebug.operater.net.BaseObserver;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.a.a.a.c;

import java.util.ArrayList;
import java.util.List;

public class VideoOnlineActivityV1 extends BaseActivity implements OnBannerListener {

    @BindView(R.id.container_root) View container_root;

    @BindView(R.id.rv_left) RecyclerView rv_left;
    @BindView(R.id.banner) Banner banner;
    @BindView(R.id.tv_left_choose) TextView tv_left_choose;
    @BindView(R.id.refreshLayout) SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;

    com.zhy.a.a.a_2<ChannelBean> leftAdapter;
    com.zhy.a.a.a_2<VideoBean> rightAdapter;

    /**
     * These backing lists are handed by reference to the adapters, so they are cleared and
     * refilled in place and never replaced; each notifyDataSetChanged then sees the new contents.
     */
    List<ChannelBean> channelList = new ArrayList<>();
    List<BannerBean> bannerList = new ArrayList<>();
    List<VideoBean> videoList = new ArrayList<>();

    VideoRepository videoRepository;

    /**
     * One-based page counter; it is advanced before a load-more request is sent and then
     * overwritten by the page number the server reports.
     */
    int pageNum = 1;
    int pageSize = 20;
    /**
     * Total video count from the last accepted response; it is compared with pageNum * pageSize to
     * decide whether more pages remain.
     */
    int totalCount;
    /**
     * Refresh and load-more both reuse this id, so it must be set before either gesture can fire.
     */
    String selectedChannelId;
    /**
     * Incremented for every loadVideos request; only the latest request may change the list.
     */
    int videoRequestId;

    @Override protected int getLayoutId() {
        return R.layout.activity_video_online_v1;
    }

    @Override protected void initViews() {
        initTitleBar();
        setTitleText("培训课程");
        videoRepository = new VideoRepository(this);

        // The callback given here calls loadChannelsAndBanners again, restarting the whole initial
        // chain from the channel and banner fetch.
        loadingLayout = new com.b.a.b.a_2(container_root);
        loadingLayout.a(new b_2() {
            @Override public void a() {
                loadChannelsAndBanners();
            }
        });
        loadingLayout.c();

        //下拉刷新
        mRefreshLayout.b(true);
        mRefreshLayout.a(true);
        // Both callbacks pass selectedChannelId: b requests page one again, and a asks for the
        // next page with isLoadMore true.
        mRefreshLayout.a(new e() {
            @Override public void b(@NonNull com.scwang.smartrefresh.layout.a.j refreshLayout) {
                loadVideos(false, selectedChannelId);
            }

            @Override public void a(@NonNull com.scwang.smartrefresh.layout.a.j refreshLayout) {
                loadVideos(true, selectedChannelId);
            }
        });

        // Banner clicks come back to OnBannerClick because this activity registers itself as the
        // banner listener.
        banner.setDelayTime(3000).setBannerStyle(1)
                .setIndicatorGravity(7)
                .setImageLoader(new BannerImageLoader())
                .setOnBannerListener(this);

        // Only a channel whose selected flag is set gets the rounded background and white text;
        // the others get no background and grey text. For that reason, selectChannel must clear
        // every flag before setting one.
        leftAdapter = new com.zhy.a.a.a_2<ChannelBean>(context, R.layout.item_video_online_left, channelList) {
            @Override protected void a(c holder, ChannelBean channel, int position) {
                TextView view = (TextView) holder.a(R.id.tv_name);
                boolean selected = channel.isSelected();
                view.setText(channel.getName());
                view.setBackground(
                        selected ? getDrawableCompat(R.drawable.shape_bg_video_corner) : null);
                view.setTextColor(getColorCompat(selected ? android.R.color.white : R.color.color_7d7d7d));
            }
        };

        rightAdapter = new com.zhy.a.a.a_2<VideoBean>(context, R.layout.item_video_online_right, videoList) {
            @Override protected void a(c holder, VideoBean videoBean, int position) {
                ImageView view = (ImageView) holder.a(R.id.iv_detail);
                // Each row's image is loaded from the video's URL through the application's image
                // loader.
                app.getImageLoader().displayImage(context, videoBean.getImageUrl(), view);
                holder.a(R.id.tv_title, videoBean.getTitle());
                holder.a(R.id.tv_content, videoBean.getContent());
            }
        };

        rv_left.setLayoutManager(new LinearLayoutManager(context));
        ListDividerDecoration dividerItemDecoration = new ListDividerDecoration(context, 1);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.shape_bg_item_video_divider_v1));
        dividerItemDecoration.setShowFirstDivider(false);
        dividerItemDecoration.setShowLastDivider(true);
        rv_left.addItemDecoration(dividerItemDecoration);

        rv_left.setAdapter(leftAdapter);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        ListDividerDecoration dividerItemDecoration1 = new ListDividerDecoration(context, 1);
        dividerItemDecoration1.setDrawable(ContextCompat.getDrawable(context, R.drawable.shape_bg_item_task_divider));
        dividerItemDecoration1.setShowLastDivider(true);
        mRecyclerView.addItemDecoration(dividerItemDecoration1);
        mRecyclerView.setAdapter(rightAdapter);

        loadChannelsAndBanners();
    }

    @Override protected void initListeners() {
        //左边分类列表点击回调
        leftAdapter.a(new com.zhy.a.a.b_2.a_2() {
            @Override public void a(View view, RecyclerView.ViewHolder holder, int position) {
                // -1 equals RecyclerView.NO_POSITION, which a holder reports when it no longer
                // maps to an item; passing it on would make selectChannel index channelList at -1.
                if (position == -1) return;
                selectChannel(position);
            }

            @Override public boolean b(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        //右边视频点击回调
        rightAdapter.a(new com.zhy.a.a.b_2.a_2() {
            @Override public void a(View view, RecyclerView.ViewHolder holder, int position) {
                openVideoDetail(position);
            }

            @Override public boolean b(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override public void OnBannerClick(int position) {
        // Clicks that arrive before any banner data exists are ignored. Otherwise the position
        // indexes bannerList, whose order matches the URL list built in loadFirstChannelVideos.
        if (bannerList == null || bannerList.size() == 0) return;
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("videoId", bannerList.get(position).getVideoId());
        startActivity(intent);
    }

    @OnClick(R.id.tv_search) public void clickSearch() {
        startActivity(new Intent(context, SearchVideoActivity.class));
    }

    /**
     * 加载分类列表和轮播图
     */
    private void loadChannelsAndBanners() {
        // Both requests go to e_2.a with a callback that receives both responses at once. It
        // refills channelList and bannerList, skipping null data, and only after that does the
        // success handler start loading the first channel's videos. On error, loadingLayout.a is
        // called and no video request is made.
        e_2.a(videoRepository.getChannelList(), videoRepository.getBannerList(),
                new a.a.d.b_2<BaseResponse<List<ChannelBean>>, BaseResponse<List<BannerBean>>, Boolean>() {
                    @Override
                    public Boolean a(BaseResponse<List<ChannelBean>> channelResponse,
                            BaseResponse<List<BannerBean>> bannerResponse) throws Exception {
                        // Clearing first keeps a retry from appending duplicate channels or
                        // banners.
                        channelList.clear();
                        bannerList.clear();
                        if (channelResponse.getData() != null) {
                            channelList.addAll(channelResponse.getData());
                        }
                        if (bannerResponse.getData() != null) {
                            bannerList.addAll(bannerResponse.getData());
                        }
                        return true;
                    }
                }).a(SchedulerProvider.applySchedulers()).a(new d<Boolean>() {

            @Override public void a(Boolean aBoolean) throws Exception {
                loadFirstChannelVideos();
            }
        }, new d<Throwable>() {
            @Override public void a(Throwable throwable) throws Exception {
                loadingLayout.a();
            }
        });
    }

    /**
     * 加载第一个频道的视频列表
     */
    private void loadFirstChannelVideos() {
        // With no channels there is nothing to select, so the initial load ends with an empty left
        // pane and no video request is sent.
        if (channelList == null || channelList.size() == 0) {
            loadingLayout.d();
            return;
        }
        // Picks the first channel and resets paging before the request, so later refresh and
        // load-more gestures use this channel.
        selectedChannelId = channelList.get(0).getId();
        pageNum = 1;
        subscribe(videoRepository.getVideoList(selectedChannelId, pageNum, pageSize),
                new BaseObserver<VideoPageBean>(app) {

                    @Override public void onSuccess(BaseResponse<VideoPageBean> response) {
                        loadingLayout.d();

                        // The banner is updated only here, after the first video page has arrived,
                        // so its images appear together with the initial list.
                        if (bannerList != null && bannerList.size() > 0) {
                            List<String> imgUrlList = new ArrayList<>();
                            for (BannerBean banner : bannerList) {
                                imgUrlList.add(banner.getImageUrl());
                            }
                            banner.update(imgUrlList);
                        }

                        // The first channel is marked selected only once its videos have loaded;
                        // if the request fails, no channel is highlighted.
                        channelList.get(0).setSelected(true);
                        leftAdapter.notifyDataSetChanged();
                        tv_left_choose.setText(channelList.get(0).getName());

                        VideoPageBean pageBean = response.getData();
                        // The server's page number replaces the local one, so the branches below
                        // follow the page that was actually returned.
                        pageNum = pageBean.getPageInfo().getPageNum();
                        totalCount = response.getData().getPageInfo().getTotalCount();
                        List<VideoBean> list = pageBean.getList();
                        if (pageNum == 1) {
                            videoList.clear();
                        }
                        if (list != null && list.size() > 0) {
                            videoList.addAll(list);
                        }
                        rightAdapter.notifyDataSetChanged();

                        // Page one takes the refresh branch; later pages compare what has been
                        // loaded with totalCount.
                        if (pageNum == 1) {
                            mRefreshLayout.g();
                            if (videoList.size() == 0) {
                            } else {
                            }
                        } else {
                            // Worked case with pageSize 20 and totalCount 45: page 2 gives 40 <
                            // 45, so more can load, while page 3 gives 60 >= 45 and the no-more
                            // branch runs. A total of 20 or fewer takes the first branch and
                            // resets pageNum to 1.
                            if (totalCount <= pageSize) {
                                pageNum = 1;
                                mRefreshLayout.i();
                            } else {
                                if (pageNum * pageSize >= totalCount) {
                                    mRefreshLayout.i();
                                } else {
                                    mRefreshLayout.c(1000);
                                }
                            }
                        }
                    }

                    // Calls loadingLayout.a and ends whichever gesture matches the current page.
                    @Override public void onFailure(String message) {
                        super.onFailure(message);
                        loadingLayout.a();
                        if (pageNum == 1) {
                            mRefreshLayout.g();
                        } else {
                            mRefreshLayout.h();
                        }
                    }
                }
                , new d<Throwable>() {

                    @Override public void a(Throwable throwable) throws Exception {
                        // unbind sets the bound views to null, so this error may arrive after the
                        // views are gone.
                        if (mRefreshLayout == null) return;
                        loadingLayout.a();
                        mRefreshLayout.g();
                    }
                });
    }

    /**
     * 加载视频列表数据
     */
    private void loadVideos(boolean isLoadMore, String channelId) {
        // Load-more advances pageNum before the request and refresh resets it to 1; for example,
        // while showing page 2, a load-more asks for page 3.
        if (isLoadMore) {
            pageNum++;
        } else {
            pageNum = 1;
        }
        // Each call takes a new id that its callbacks capture. A response whose id no longer
        // matches videoRequestId belongs to a superseded request, such as one for an earlier
        // channel, and must not touch videoList or pageNum.
        final int requestId = ++videoRequestId;
        subscribe(videoRepository.getVideoList(channelId, pageNum, pageSize),
                new BaseObserver<VideoPageBean>(app) {

                    @Override public void onSuccess(BaseResponse<VideoPageBean> response) {
                        // A stale response only ends its own load-more gesture and leaves the list
                        // for the newer request to update.
                        if (requestId != videoRequestId) {
                            if (isLoadMore) mRefreshLayout.h();
                            return;
                        }
                        VideoPageBean pageBean = response.getData();
                        // As in loadFirstChannelVideos, the server's page number and total replace
                        // the local ones.
                        pageNum = pageBean.getPageInfo().getPageNum();
                        totalCount = response.getData().getPageInfo().getTotalCount();
                        List<VideoBean> list = pageBean.getList();
                        if (pageNum == 1) {
                            videoList.clear();
                        }
                        if (list != null && list.size() > 0) {
                            videoList.addAll(list);
                        }
                        rightAdapter.notifyDataSetChanged();

                        if (pageNum == 1) {
                            mRefreshLayout.g();
                            if (videoList.size() == 0) {
                            } else {
                            }
                        } else {
                            // Same test for remaining pages as in loadFirstChannelVideos.
                            if (totalCount <= pageSize) {
                                pageNum = 1;
                                mRefreshLayout.i();
                            } else {
                                if (pageNum * pageSize >= totalCount) {
                                    mRefreshLayout.i();
                                } else {
                                    mRefreshLayout.c(1000);
                                }
                            }
                        }
                    }

                    @Override public void onFailure(String message) {
                        super.onFailure(message);
                        // Stale failures are dropped the same way as stale successes, so only the
                        // current request can roll back pageNum.
                        if (requestId != videoRequestId) {
                            if (isLoadMore) mRefreshLayout.h();
                            return;
                        }
                        if (pageNum == 1) {
                            mRefreshLayout.g();
                        } else {
                            mRefreshLayout.h();
                        }
                        // Undoes the increment made before the request, so the next load-more asks
                        // for the same page again; for example, page 2 is loaded, a load-more asks
                        // for 3 and fails, and pageNum returns to 2.
                        if (isLoadMore) pageNum--;
                    }
                }
                , new d<Throwable>() {

                    // For a stream error, a load-more ends its gesture and rolls back pageNum only
                    // if it is still the current request, while a refresh just ends the refresh.
                    @Override public void a(Throwable throwable) throws Exception {
                        //如果是加载更多
                        if (isLoadMore) {
                            mRefreshLayout.h();
                            if (requestId == videoRequestId) pageNum--;
                        } else {//如果是刷新的话
                            mRefreshLayout.g();
                        }
                    }
                });
    }

    /**
     * 选择频道，并加载该频道视频列表
     */
    private void selectChannel(int position) {
        // Tapping the channel that is already selected does nothing, so no duplicate request is
        // sent.
        if (channelList.get(position).isSelected()) return;
        // After the early return above, isSelected is always true here.
        boolean isSelected = !channelList.get(position).isSelected();
        for (ChannelBean channel : channelList) {
            channel.setSelected(false);
        }
        channelList.get(position).setSelected(isSelected);
        leftAdapter.notifyDataSetChanged();

        // The new id is stored before loadVideos so that later refresh and load-more gestures
        // follow this channel. Page 1 is requested, and any older request still in flight is
        // ignored through videoRequestId.
        selectedChannelId = channelList.get(position).getId();
        loadVideos(false, selectedChannelId);
        tv_left_choose.setText(channelList.get(position).getName());
    }

    /**
     * 打开视频详情界面
     */
    private void openVideoDetail(int position) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        // The position indexes videoList, the same list the right adapter displays.
        intent.putExtra("videoId", videoList.get(position).getId());
        startActivity(intent);
    }

    @Override protected void onStart() {
        super.onStart();
        // Banner auto-play runs only while the activity is started, paired with the stop in
        // onStop.
        banner.startAutoPlay();
    }

    @Override protected void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }
}

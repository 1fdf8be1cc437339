/*
 * Builds the training-course home screen: a banner of top lessons above tabs of lesson categories,
 * with a search shortcut in the title bar. loadData zips the category and top-lesson requests, so
 * the combined result arrives only when both succeed. The combiner copies the data into bannerList
 * and categoryList, and the success consumer calls setupContent, which turns those lists into
 * banner images and ViewPager tabs. Banner taps open VideoDetailActivity for the tapped lesson,
 * and auto-play runs between onStart and onStop.
 */
package com.bradenia.killdebug.operater;

import com.status.layout.callback.OnRefreshListener;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.status.layout.core.LoadService;
import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.operater.adapter.VideoOnlinePagerAdapter;
import com.bradenia.killdebug.operater.bean.LessonCategoryBean;
import com.bradenia.killdebug.operater.bean.TopLessonBean;
import com.bradenia.killdebug.operater.image.GlideImageLoader;
import com.bradenia.killdebug.operater.repository.ProductRepository;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * ==============================================================
 * 描述: 在线视频主页面
 * ===============================================================
 */
public class VideoOnlineActivity extends BaseActivity implements OnBannerListener {

    @BindView(R.id.container_root)
    View container_root;

    @BindView(R.id.banner)
    Banner banner;

    @BindView(R.id.slide_tab_layout)
    SlidingTabLayout slide_tab_layout;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    VideoOnlinePagerAdapter adapter;
    ProductRepository presenter;
    /**
     * Both lists are filled by the zip combiner and read by setupContent. bannerList is also read
     * by OnBannerClick, where banner position i maps to bannerList entry i.
     */
    List<TopLessonBean> bannerList = new ArrayList<>();
    List<LessonCategoryBean> categoryList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_online;
    }

    public void openSearch() {
        Intent intent = new Intent(activity, SearchVideoActivity.class);
        startActivity(intent);
    }

    /**
     * The title bar's right icon, set to a search image in initViews, leads here.
     */
    @Override
    public void onRightClick() {
        openSearch();
    }


    @Override
    protected void initViews() {
        initTitleBar();
        setTitle("培训课程");
        setRightIcon(R.drawable.ic_search);
        setBackVisible(true);
        presenter = new ProductRepository(this);
        loadService = new LoadService(container_root);
        loadService.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        loadService.showLoading();
        // setDelayTime is in milliseconds, so slides change every 3 seconds.
        banner.setDelayTime(3000)
                .setBannerStyle(1)
                .setIndicatorGravity(7)
                .setImageLoader(new GlideImageLoader())
                .setOnBannerListener(this);
        loadData();
    }

    private void loadData() {
        // Categories and top lessons are requested together. On success setupContent runs; on
        // failure only loadService.showError() is called.
        subscribeWithErrorCallback(Observable.zip(
                presenter.getCategories(),
                presenter.getTopLessons(),
                new BiFunction<BaseResponse<List<LessonCategoryBean>>,
                        BaseResponse<List<TopLessonBean>>, Boolean>() {
                    @Override
                    public Boolean apply(
                            BaseResponse<List<LessonCategoryBean>> categoryBeans,
                            BaseResponse<List<TopLessonBean>> topList) throws Exception {
                        // Null data from either response is skipped, so an empty category or
                        // banner list still makes the combiner return true and counts as success.
                        if (categoryBeans.getData() != null) {
                            categoryList.addAll(categoryBeans.getData());
                        }
                        if (topList.getData() != null) {
                            bannerList.addAll(topList.getData());
                        }
                        return true;
                    }
                }), new Consumer<Boolean>() {
            // The Boolean carries no information; reaching this consumer means both zipped
            // requests succeeded.
            @Override
            public void accept(Boolean success) throws Exception {
                loadService.showContent();
                setupContent();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                loadService.showError();
            }
        });
    }

    private void setupContent() {
        //显示banner
        if (bannerList != null && bannerList.size() > 0) {
            List<String> images = new ArrayList<>();
            for (TopLessonBean detail : bannerList) {
                images.add(detail.getCover());
            }
            banner.update(images);
        }
        //显示分类列表
        List<String> strings = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        // Titles and ids are built in one pass, so index i in both lists refers to the same
        // category. For example, categories ("3", "A") and ("7", "B") give titles [A, B] and ids
        // ["3", "7"].
        for (LessonCategoryBean category : categoryList) {
            ids.add(category.getId());
            strings.add(category.getName());
        }
        // Each setupContent call builds a new adapter and replaces the one the ViewPager had.
        adapter = new VideoOnlinePagerAdapter(getSupportFragmentManager());
        adapter.setTitles(strings);
        adapter.setIds(ids);
        viewPager.setAdapter(adapter);
        slide_tab_layout.setViewPager(viewPager, strings.toArray(new String[strings.size()]));
    }

    @Override
    public void OnBannerClick(int position) {
        // position indexes bannerList directly. This matches the banner because the images list
        // was built from bannerList in the same order.
        if (bannerList == null || bannerList.size() == 0) {
            return;
        }
        Intent intent = new Intent(activity, VideoDetailActivity.class);
        intent.putExtra("videoId", bannerList.get(position).getId());
        startActivity(intent);
    }

    /**
     * 开始轮播
     */
    @Override
    protected void onStart() {
        super.onStart();
        //开始轮播
        banner.startAutoPlay();
    }

    /**
     * 结束轮播
     */
    @Override
    protected void onStop() {
        super.onStop();
        //结束轮播
        banner.stopAutoPlay();
    }
}

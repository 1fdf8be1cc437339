/*
 * Fetches one lesson by the "videoId" intent extra, then shows its title, intro, cover and detail
 * text and starts its video in an inline JzvdStd player. A LoadService around container_root shows
 * loading until the request ends and offers a retry that repeats the same request. The player
 * follows the activity's lifecycle: back goes to the player first, every pause releases all
 * videos, and destroy clears the player's mContext field through ReflectUtil.
 */
package com.bradenia.killdebug.operater;

import io.reactivex.functions.Consumer;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.status.layout.callback.OnRefreshListener;
import com.status.layout.core.LoadService;
import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.util.ReflectUtil;
import com.bradenia.killdebug.operater.bean.LessonDetailBean;
import com.bradenia.killdebug.operater.repository.ProductRepository;

/**
 * ==============================================================
 * 描述: 视频详情页
 * ==============================================================
 */
public class VideoDetailActivity extends BaseActivity {

    @BindView(R.id.container_root)
    View container_root;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_intro)
    TextView tv_intro;

    @BindView(R.id.video_player)
    JzvdStd video_player;

    @BindView(R.id.tv_detail)
    TextView tv_detail;

    /**
     * Read once in handleIntent and reused unchanged by every retry.
     */
    String videoId;
    ProductRepository presenter;
    LessonDetailBean detail;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_detail;
    }

    @Override
    protected void handleIntent(Intent intent) {
        videoId = intent.getStringExtra("videoId");
    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitle("视频详情");
        // loadService must exist before the first loadDetail call, since every response path of
        // loadDetail uses it.
        loadService = new LoadService(container_root);
        loadService.showLoading();
        loadService.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDetail();
            }
        });
        // presenter is created before the first loadDetail call below and before any retry can
        // reach it.
        presenter = new ProductRepository(this);
        loadDetail();
    }

    private void loadDetail() {
        // Both failure paths, showError and the Throwable callback, call loadService.showError(). Success
        // calls loadService.showContent() before filling the views.
        subscribeWithErrorCallback(presenter.getProductDetail(videoId),
                new BaseResponseObserver<LessonDetailBean>(app) {

                    @Override
                    public void showError(String msg) {
                        super.showError(msg);
                        loadService.showError();
                    }

                    @Override
                    public void onSuccess(BaseResponse<LessonDetailBean> bean) {
                        loadService.showContent();
                        detail = bean.getData();
                        showDetail();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loadService.showError();
                    }
                });
    }

    //显示视频详情并准备播放
    private void showDetail() {
        // With no data, the views stay empty even though loadService has already switched to
        // content.
        if (detail == null) {
            return;
        }
        tv_title.setText(detail.getTitle());
        tv_intro.setText(detail.getIntro());
        // The cover image is loaded into the player's own thumbnail view, not into a separate
        // ImageView.
        app.getImageLoader().load(activity, detail.getCover(), video_player.thumbImageView);
        // The same URL is passed to both Jzvd.clearSavedProgress and the player's setUp().
        final String videoUrl = detail.getVideo();
        // Clearing saved progress for this URL makes playback start from the beginning instead of
        // from a stored position.
        Jzvd.clearSavedProgress(activity, videoUrl);
        // The player sits inline on the page (jiaozivideoplayer 7: 1 is SCREEN_FULLSCREEN).
        video_player.setUp(videoUrl, "", Jzvd.SCREEN_NORMAL);
        // Performing a click on the start button begins playback as soon as the detail is shown,
        // without a user tap.
        video_player.startButton.performClick();
        tv_detail.setText(detail.getDetail());
    }


    @Override
    public void onBackPressed() {
        // When Jzvd.backPress() returns true, the back press is consumed and the activity stays open.
        if (Jzvd.backPress()) return;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Jzvd.releaseAllVideos() runs on every pause, not only when the activity finishes.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (video_player != null) {
                // Any exception from the reflective write is caught and ignored, so onDestroy
                // still completes.
                ReflectUtil.setFieldValue(video_player, "mContext", null);
            }
        } catch (Exception e) {

        }
    }
}

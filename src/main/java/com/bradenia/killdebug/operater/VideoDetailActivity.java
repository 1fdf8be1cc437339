package com.bradenia.killdebug.operater;

import a.a.d.d;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.b.a.a.b_2;
import com.b.a.b.a_2;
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

    String videoId;
    ProductRepository presenter;
    LessonDetailBean detail;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_detail;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // The lesson id sent to getProductDetail. OnBannerClick and VideoOnlineFrag.openDetail
        // both put it under the "videoId" key.
        videoId = intent.getStringExtra("videoId");
    }

    @Override
    protected void initViews() {
        initToolbar();
        setTitle("视频详情");
        imageLoader = new a_2(container_root);
        imageLoader.c();
        // The callback registered here calls loadDetail again, so the same request can be sent
        // repeatedly.
        imageLoader.a(new b_2() {
            @Override
            public void a() {
                loadDetail();
            }
        });
        presenter = new ProductRepository(this);
        loadDetail();
    }

    private void loadDetail() {
        // Both failure paths, showError and the Throwable callback, call imageLoader.a(). Success
        // calls imageLoader.d() before filling the views.
        subscribeWithErrorCallback(presenter.getProductDetail(videoId),
                new BaseResponseObserver<LessonDetailBean>(app) {

                    @Override
                    public void showError(String msg) {
                        super.showError(msg);
                        imageLoader.a();
                    }

                    @Override
                    public void onSuccess(BaseResponse<LessonDetailBean> bean) {
                        imageLoader.d();
                        detail = bean.getData();
                        showDetail();
                    }
                }, new d<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        imageLoader.a();
                    }
                });
    }

    //显示视频详情并准备播放
    private void showDetail() {
        // A successful response with null data leaves every view empty.
        if (detail == null) {
            return;
        }
        tv_title.setText(detail.getTitle());
        tv_intro.setText(detail.getIntro());
        app.getImageLoader().displayImage(activity, detail.getCover(), video_player.aa);
        // The same URL is passed to both JzvdStd.a and the player's own a().
        final String videoUrl = detail.getVideo();
        JzvdStd.a(activity, videoUrl);
        video_player.a(videoUrl, "", 1);
        video_player.p.performClick();
        tv_detail.setText(detail.getDetail());
    }


    @Override
    public void onBackPressed() {
        // When Jzvd.b() returns true, the back press is consumed and the activity stays open.
        if (Jzvd.b()) return;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Jzvd.a() runs on every pause, not only when the activity finishes.
        Jzvd.a();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy(). It sets the player's "mContext" field to null by
        // reflection, and any exception, such as a missing field, is swallowed.
        try {
            if (video_player != null) {
                ReflectUtil.setFieldValue(video_player, "mContext", null);
            }
        } catch (Exception e) {

        }
    }
}

/*
 * Shows a swipeable gallery of ImageBean items passed in the intent, with a one-based
 * "position/total" counter and an optional delete button. Deleting removes the current item after
 * confirmation and reflows the pager. Leaving through the counter or the back key returns the
 * possibly shortened list under "dataList". Photo taps arrive as PhotoTapEvent over EventBus and
 * slide the top bar out or back in.
 */
package com.bradenia.killdebug.baselib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bradenia.killdebug.baselib.adapter.PhotoPagerAdapter;
import com.bradenia.killdebug.baselib.bean.ImageBean;
import com.bradenia.killdebug.baselib.event.PhotoTapEvent;
import com.bradenia.killdebug.baselib.location.DialogUtils;
import com.bradenia.killdebug.baselib.view.dialog.DeletePictureDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class PictureDetailActivity extends BaseActivity {

    @BindView(R2.id.view_pager)
    ViewPager view_pager;
    @BindView(R2.id.fl_top)
    FrameLayout fl_top;
    @BindView(R2.id.tv_count)
    TextView tv_count;
    @BindView(R2.id.tv_delete)
    TextView tv_delete;
    RequestOptions imageOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.ic_image)
            .error(R.drawable.ic_img_load_fail);
    RequestOptions imageOptionsNoCache = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontTransform().placeholder(R.drawable.ic_image)
            .error(R.drawable.ic_img_load_fail);
    PhotoPagerAdapter pagerAdapter;
    ArrayList<ImageBean> imageList;
    /**
     * Zero-based index of the shown page, kept in sync by the page listener and by
     * removeCurrentImage.
     */
    int currentPosition;

    boolean deleteEnabled;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_detail;
    }

    @Override
    protected void handleIntent(Intent intent) {
        currentPosition = intent.getIntExtra("currentItem", 0);
        // Defaults to true, so the delete button shows unless the caller passes false.
        deleteEnabled = intent.getBooleanExtra("deleteFlag", true);
        imageList = intent.getParcelableArrayListExtra("dataList");
    }

    @Override
    protected void initViews() {
        enableEventBus();
        pagerAdapter = new PhotoPagerAdapter(activity, imageList);
        view_pager.setAdapter(pagerAdapter);
        view_pager.setCurrentItem(currentPosition);
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // Shows a one-based counter: position 0 of 5 items reads "1/5".
                tv_count.setText((currentPosition + 1) + "/" + imageList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tv_count.setText((currentPosition + 1) + "/" + imageList.size());
        tv_delete.setVisibility(deleteEnabled ? View.VISIBLE : View.GONE);
    }

    @OnClick(R2.id.tv_count)
    public void clickBack() {
        Intent intent = new Intent();
        // Always returns RESULT_OK with the current list, even when nothing was deleted.
        intent.putParcelableArrayListExtra("dataList", imageList);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Routes the back key through clickBack so the list is returned as a result instead of the
        // default cancel.
        clickBack();
    }

    @OnClick(R2.id.tv_delete)
    public void clickDelete() {
        // The confirm callback ignores clickIndex and removes whatever currentPosition holds when
        // the user confirms.
        DialogUtils.showDeletePictureDialog(activity,
                currentPosition, new DeletePictureDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(int clickIndex) {
                        removeCurrentImage();
                    }
                });
    }

    /**
     * Example with 3 items on index 2: after removal the count is 2, the position equals the count
     * and becomes 1, and the counter reads "2/2". Deleting the only item finishes the screen and
     * returns the empty list.
     */
    private void removeCurrentImage() {
        int count = imageList.size();
        imageList.remove(currentPosition);
        count--;
        if (count == 0) {
            clickBack();
            return;
        }
        if (currentPosition == count) {
            currentPosition--;
        }
        tv_count.setText((currentPosition + 1) + "/" + count);
        // Drops the pager's current page views, then notifies the adapter and reselects the
        // adjusted position.
        view_pager.removeAllViews();
        pagerAdapter.notifyDataSetChanged();
        view_pager.setCurrentItem(currentPosition);
    }

    @Subscribe
    public void onPhotoTapEvent(PhotoTapEvent event) {
        toggleTopBar();
    }

    private void toggleTopBar() {
        if (fl_top.getVisibility() == View.VISIBLE) {
            hideTopBar();
        } else {
            showTopBar();
        }
    }

    private void hideTopBar() {
        // Slides the bar up by its own height over 300 ms and hides it at the end. The null check
        // covers unbind() clearing fl_top before the animation finishes.
        ObjectAnimator animator = ObjectAnimator.ofFloat(fl_top, "translationY",
                0, -fl_top.getHeight()).setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (fl_top != null) {
                    fl_top.setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }

    private void showTopBar() {
        // Animates from the current offset back to 0. Visibility is set at the start so the bar
        // can be seen sliding in.
        ObjectAnimator animator = ObjectAnimator.ofFloat(fl_top, "translationY",
                fl_top.getTranslationY(), 0).setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (fl_top != null) {
                    fl_top.setVisibility(View.VISIBLE);
                }
            }
        });
        animator.start();
        animator.start();
    }
}

/*
 * Adapts NineGridLayout for report images. Each cell gets a 2 dp padding. An image is loaded
 * through the application's image loader, while a null url shows a plus placeholder with a white
 * stroke. Clicks are posted on the default EventBus as ImageClickEvent instead of being handled
 * here.
 */
package com.bradenia.killdebug.baselib.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.bradenia.killdebug.baselib.MApplication;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.bean.ImageBean;
import com.bradenia.killdebug.baselib.event.ImageClickEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MNineGridLayout extends NineGridLayout {

    public MNineGridLayout(Context context) {
        super(context);
    }

    public MNineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onImageBound(RatioImageView imageView, Uri url) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        MApplication application = (MApplication) context.getApplicationContext();
        // The view must be created with an Activity context, or this cast throws.
        Activity activity = (Activity) context;
        imageView.setPadding(DensityUtil.dp2px(2), DensityUtil.dp2px(2), DensityUtil.dp2px(2), DensityUtil.dp2px(2));
        // A null url marks the add cell, which gets a stroked background and the plus drawable.
        if (url == null) {
            imageView.setBackgroundResource(R.drawable.shape_of_view_stroke2_white);
            application.getImageLoader().load(activity, R.drawable.bg_plus_gray, imageView);
        } else {
            // Resource 0 clears any stroke left from a recycled add cell.
            imageView.setBackgroundResource(0);
            application.getImageLoader().load(activity, url, imageView);
        }
    }

    @Override
    protected boolean onSingleImageLayout(RatioImageView imageView, Uri singleImgUrl, int type) {
        // Returns true for every single-image case, adding no special handling.
        return true;
    }

    @Override
    protected void onImageClick(int index, Uri url, ArrayList<ImageBean> urlList) {
        //通过EventBus发送图片点击事件
        EventBus.getDefault().post(
                new ImageClickEvent(added, itemPosition, index, url, urlList));
    }
}

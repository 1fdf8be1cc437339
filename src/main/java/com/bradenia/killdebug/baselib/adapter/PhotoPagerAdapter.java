/*
 * Pages through a list of images, showing each in its own zoomable PhotoView loaded by Glide. All
 * views are built up front in populateViews, at construction and again on every
 * notifyDataSetChanged, and kept in photoViews by index. instantiateItem attaches the view for a
 * position and destroyItem detaches it. Because getItemPosition always answers POSITION_NONE,
 * ViewPager re-adds every page after a data change and so picks up the rebuilt views. A tap on any
 * photo posts a PhotoTapEvent on the default EventBus.
 */
package com.bradenia.killdebug.baselib.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.PhotoView;
import com.bradenia.killdebug.baselib.MApplication;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.bean.ImageBean;
import com.bradenia.killdebug.baselib.event.PhotoTapEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PhotoPagerAdapter extends PagerAdapter {

    private Activity activity;
    /**
     * Holds the caller's list by reference, so changes to it show up only after
     * notifyDataSetChanged rebuilds the views.
     */
    private List<ImageBean> images;
    /**
     * Index i holds the view for images.get(i).
     */
    private List<PhotoView> photoViews = new ArrayList<>();
    /**
     * Used for non-http Uris: Glide caches both original and transformed data on disk, shows a
     * placeholder while loading and a fallback drawable on error.
     */
    RequestOptions fullImageOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.ic_image)
            .error(R.drawable.ic_img_load_fail);
    /**
     * Used for http and https Uris; the same as fullImageOptions plus fitCenter scaling.
     */
    RequestOptions thumbImageOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .fitCenter()
            .placeholder(R.drawable.ic_image)
            .error(R.drawable.ic_img_load_fail);

    public PhotoPagerAdapter(Activity activity, List<ImageBean> images) {
        this.activity = activity;
        this.images = images;
        populateViews();
    }

    private void populateViews() {
        // Clearing first makes the loop below start at index 0, so exactly images.size() new views
        // are built each time.
        photoViews.clear();
        List<PhotoView> tempPhotoViews = new ArrayList<>();

        // One LayoutParams object is shared by all the views; it fills the pager both ways and
        // centres the content.
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        for (int i = photoViews.size(); i < images.size(); i++) {
            PhotoView photoView = new PhotoView(activity);
            photoView.setLayoutParams(params);
            tempPhotoViews.add(photoView);
            photoView.setAdjustViewBounds(true);
            // With an MApplication, images load by Uri and the options are chosen by scheme;
            // otherwise they load by getName().
            if(activity.getApplication() instanceof MApplication ){
                // The scheme comparison is case-sensitive, so a scheme such as "HTTP" takes the
                // fullImageOptions branch.
                if(images.get(i).getUri().getScheme().equals("http") || images.get(i).getUri().getScheme().equals("https")){
                    Glide.with(activity)
                            .load(images.get(i).getUri())
                            .apply(thumbImageOptions)
                            .into(photoView);
                }else {
                    Glide.with(activity)
                            .load(images.get(i).getUri())
                            .apply(fullImageOptions)
                            .into(photoView);
                }
            }else {
                Glide.with(activity)
                        .load(images.get(i).getName())
                        .into(photoView);
            }

            // Each view gets its own listener, and the posted event carries no position or tap
            // coordinates.
            photoView.setOnPhotoTapListener(new com.github.chrisbanes.photoview.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    EventBus.getDefault().post(new PhotoTapEvent());
                }
            });
        }
        // New views are collected in a temporary list and added together once the loop ends.
        photoViews.addAll(tempPhotoViews);
        tempPhotoViews.clear();
    }

    @Override
    public int getCount() {
        return this.images.size();
    }

    @Override
    public void notifyDataSetChanged() {
        // Views are rebuilt before the superclass notifies the pager, so getCount and
        // instantiateItem already see the new list.
        populateViews();

        super.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The position must be below photoViews.size(), which equals getCount after each
        // populateViews.
        container.addView(photoViews.get(position));
        Log.i("TAG", "instantiateItem: " + photoViews.get(position).getScaleType());
        return photoViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object is removed directly, since photoViews may already hold rebuilt views.
        try {
            // Any exception from removeView is swallowed.
            container.removeView((View) object);
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes ViewPager treat every page as gone after notifyDataSetChanged, so it destroys the
        // pages and re-instantiates them from the rebuilt photoViews.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the view itself as the page object, so an identity check is
        // enough.
        return arg0 == arg1;
    }

}

/*
 * Wraps Glide's RequestBuilder so that each chained option or load call returns an
 * AppRequestBuilder with the same TranscodeType, and callers can keep chaining the renamed
 * methods. Every method forwards to one inherited RequestBuilder method and casts the result. The
 * cast holds because the inherited call returns this builder or a clone of it, and Object.clone
 * keeps the runtime class. Builders come from the package-private constructor, which
 * AppRequestManager.asType calls. Options build up on one builder until a load method supplies the
 * model.
 */
package com.bradenia.killdebug.baselib;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * <p>title:图片加载请求</p>
 */
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {



    /**
     * Every method casts the inherited result to AppRequestBuilder<TranscodeType>. The generic
     * part is unchecked, so only the raw class is verified at run time. A ClassCastException
     * arises only when the result is not an AppRequestBuilder at all.
     */
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> setSizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // Scales the target size before loading, so 0.5 against a 400 by 300 target loads at about
        // 200 by 150.
        return (AppRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> setFlag(boolean flag) {
        // The flag goes to useUnlimitedSourceGeneratorsPool; true runs the load on Glide's
        // unbounded executor instead of the regular source pool.
        return (AppRequestBuilder<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> setDownsample(@NonNull DiskCacheStrategy strategy) {
        // Goes to diskCacheStrategy, so this decides what is read from and written to the disk
        // cache; setDownsampleCompat sets downsampling.
        return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> setPriority(@NonNull Priority priority) {
        return (AppRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> setPlaceholderRes(@DrawableRes int resourceId) {
        // Shown while the load runs; setErrorRes sets the drawable shown if it fails.
        return (AppRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> setErrorRes(@DrawableRes int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.error(resourceId);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> setSkipFlag(boolean flag) {
        // True makes this request neither read from nor write to the memory cache; disk caching is
        // set separately through setDownsample.
        return (AppRequestBuilder<TranscodeType>) super.skipMemoryCache(flag);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> setOverrideSize(int width, int height) {
        // Fixes the load size in pixels whatever the target's size; for example, 200, 200 asks for
        // a 200 by 200 result.
        return (AppRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> setOption(@NonNull Key k) {
        // The key goes to signature and becomes part of the cache key, so a changed key makes a
        // fresh load instead of a cache hit.
        return (AppRequestBuilder<TranscodeType>) super.signature(k);
    }

    @CheckResult
    @NonNull
    public <Y> AppRequestBuilder<TranscodeType> setOptionValue(@NonNull Option<Y> k, @NonNull Y param) {
        // Stores param under k, replacing an earlier value for the same Option; Y ties the value's
        // type to the Option's at compile time.
        return (AppRequestBuilder<TranscodeType>) super.set(k, param);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> setDecodeClass(@NonNull Class<?> t) {
        return (AppRequestBuilder<TranscodeType>) super.decode(t);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> setDownsampleCompat(@NonNull DownsampleStrategy strategy) {
        // Decides how the source is scaled down toward the requested size; this is separate from
        // the disk cache strategy.
        return (AppRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> noAnimation() {
        return (AppRequestBuilder<TranscodeType>) super.dontAnimate();
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> noTransform() {
        // Removes every transformation set so far, including one set earlier through centerCrop or
        // setTransformation.
        return (AppRequestBuilder<TranscodeType>) super.dontTransform();
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> centerCrop() {
        // Covariant override, so calls made through a plain RequestBuilder reference also land
        // here; the same holds for fitCenter, centerInside and circleCrop.
        return (AppRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType>  fitCenter() {
        return (AppRequestBuilder<TranscodeType>) super.fitCenter();
    }


    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> centerInside() {
        return (AppRequestBuilder<TranscodeType>) super.centerInside();
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> setTransformation(@NonNull Transformation<Bitmap> transforamtion) {
        // Sets the transformation for bitmaps and the types Glide derives from them, replacing an
        // earlier one such as centerCrop instead of adding to it.
        return (AppRequestBuilder<TranscodeType>) super.transform(transforamtion);
    }


    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> circleCrop() {
        return (AppRequestBuilder<TranscodeType>) super.circleCrop();
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType>  setAutoClone() {
        // Also locks the builder; each later option call changes and returns a clone and leaves
        // this builder as it was.
        return (AppRequestBuilder<TranscodeType>) super.autoClone();
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> applyOptions(@NonNull BaseRequestOptions<?> o) {
        // Copies only the values set on o, so a value that o leaves unset keeps the value this
        // builder already has.
        return (AppRequestBuilder<TranscodeType>) super.apply(o);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> setListener(@Nullable RequestListener<TranscodeType> requestListener) {
        // Replaces every listener set before; null leaves the builder with no listener.
        return (AppRequestBuilder<TranscodeType>) super.listener(requestListener);
    }


    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> setThumbnailMultiplier(float sizeMultiplier) {
        // Starts a second load at this fraction of the target size, such as 40 by 30 for 0.1 on
        // 400 by 300, shown until the full image arrives; the value must lie from 0 to 1.
        return (AppRequestBuilder<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> load(@Nullable Object model) {
        // Covariant override of load(Object); the typed loaders below bind to the inherited
        // String, Uri, File and Integer overloads.
        return (AppRequestBuilder<TranscodeType>) super.load(model);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> loadString(@Nullable String string) {
        return (AppRequestBuilder<TranscodeType>) super.load(string);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> loadUri(@Nullable Uri uri) {
        return (AppRequestBuilder<TranscodeType>) super.load(uri);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> loadFile(@Nullable File file) {
        return (AppRequestBuilder<TranscodeType>) super.load(file);
    }

    /**
     * Declared as a boxed Integer, so null is allowed and the call binds to load(Integer).
     */
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> loadResource(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> cloneBuilder() {
        // The copy is still an AppRequestBuilder because clone keeps the runtime class, and it can
        // be changed and loaded apart from this one.
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * Package-private, so only code in this package, such as AppRequestManager.asType, creates
     * builders; the raw Class is passed on as the transcode type.
     */
    AppRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager,
                      @NonNull Class transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
}

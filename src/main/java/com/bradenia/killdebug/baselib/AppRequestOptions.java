/*
 * Holds Glide request options whose setters return AppRequestOptions, so chains keep the subtype.
 * AppRequestManager converts any other RequestOptions into one of these. Each method forwards to
 * one inherited method and casts the result. The cast relies on the inherited call returning this
 * object or a clone, and both are AppRequestOptions at run time. The object can be changed until
 * lockOptions; copyOptions and unlockOptions return a copy that can be changed.
 */
package com.bradenia.killdebug.baselib;

import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends RequestOptions implements Cloneable {

    @CheckResult
    @NonNull
    public AppRequestOptions setSizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The annotation limits the value to 0 to 1; for example, 0.25 on an 800 by 600 target
        // loads about 200 by 150.
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    public AppRequestOptions setFlag(boolean flag) {
        // Passed to useUnlimitedSourceGeneratorsPool, which picks the unbounded executor when the
        // value is true.
        return (AppRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @CheckResult
    @NonNull
    public AppRequestOptions setDownsample(@NonNull DiskCacheStrategy strategy) {
        // Despite its name this sets the disk cache strategy; setDownsampleCompat sets the
        // downsample strategy.
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    @CheckResult
    @NonNull
    public AppRequestOptions setPriority(@NonNull Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @CheckResult
    @NonNull
    public AppRequestOptions setPlaceholderRes(@DrawableRes int resourceId) {
        // The placeholder is shown while the load runs; setErrorRes covers the failure case.
        return (AppRequestOptions) super.placeholder(resourceId);
    }

    @CheckResult
    @NonNull
    public AppRequestOptions setErrorRes(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.error(resourceId);
    }

    @CheckResult
    @NonNull
    public AppRequestOptions setSkipFlag(boolean flag) {
        // True keeps the request from reading or writing the memory cache.
        return (AppRequestOptions) super.skipMemoryCache(flag);
    }

    @CheckResult
    @NonNull
    public AppRequestOptions setOverrideSize(int width, int height) {
        // A size in pixels used instead of the target's own size.
        return (AppRequestOptions) super.override(width, height);
    }

    @CheckResult
    @NonNull
    public AppRequestOptions setOption(@NonNull Key k) {
        // The key joins the cache key, so changing it forces a fresh load rather than a cache hit.
        return (AppRequestOptions) super.signature(k);
    }

    @CheckResult
    public AppRequestOptions copyOptions() {
        // The copy keeps every set value but comes back unlocked and without autoClone, so it can
        // be changed even when this object is locked.
        return (AppRequestOptions) super.clone();
    }

    @CheckResult
    @NonNull
    public <Y> AppRequestOptions setOptionValue(@NonNull Option<Y> k, @NonNull Y param) {
        // Replaces any earlier value stored for the same Option.
        return (AppRequestOptions) super.set(k, param);
    }

    @CheckResult
    @NonNull
    public AppRequestOptions setDecodeClass(@NonNull Class<?> t) {
        return (AppRequestOptions) super.decode(t);
    }

    @CheckResult
    @NonNull
    public AppRequestOptions setDownsampleCompat(@NonNull DownsampleStrategy strategy) {
        return (AppRequestOptions) super.downsample(strategy);
    }

    @CheckResult
    @NonNull
    public AppRequestOptions dontAnimate() {
        // Named as the inherited method: RequestOptions already has a static noAnimation().
        return (AppRequestOptions) super.dontAnimate();
    }

    @CheckResult
    @NonNull
    public AppRequestOptions noTransform() {
        // Drops every transformation set so far.
        return (AppRequestOptions) super.dontTransform();
    }

    @CheckResult
    @NonNull
    public AppRequestOptions centerCrop() {
        // Covariant overrides here and in the next three transformation methods keep calls made
        // through a RequestOptions reference returning this subtype.
        return (AppRequestOptions) super.centerCrop();
    }

    @CheckResult
    @NonNull
    public AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    @CheckResult
    @NonNull
    public AppRequestOptions centerInside() {
        return (AppRequestOptions) super.centerInside();
    }

    @CheckResult
    @NonNull
    public AppRequestOptions setTransformation(@NonNull Transformation<Bitmap> transforamtion) {
        // Sets the bitmap transformation, replacing one set earlier, such as centerCrop.
        return (AppRequestOptions) super.transform(transforamtion);
    }

    @CheckResult
    @NonNull
    public AppRequestOptions circleCrop() {
        return (AppRequestOptions) super.circleCrop();
    }

    @CheckResult
    @NonNull
    public AppRequestOptions setAutoClone() {
        // Also locks the object; later setters return a changed clone and leave this one as it
        // was.
        return (AppRequestOptions) super.autoClone();
    }


    /**
     * Only values set on options are copied; for example, options holding just a placeholder leave
     * this object's disk cache strategy untouched.
     */
    @CheckResult
    @NonNull
    public AppRequestOptions applyOptions(@NonNull BaseRequestOptions<?> options) {
        // Accepts any BaseRequestOptions. AppRequestManager uses it to copy plain options into a new
        // AppRequestOptions.
        return (AppRequestOptions) super.apply(options);
    }

    @NonNull
    public AppRequestOptions lockOptions() {
        // After locking, any setter throws IllegalStateException unless autoClone is on.
        return (AppRequestOptions) super.lock();
    }

    @NonNull
    public AppRequestOptions unlockOptions() {
        // Glide has no public unlock; a clone is an unlocked copy.
        return (AppRequestOptions) super.clone();
    }
}

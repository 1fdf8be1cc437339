package com.bradenia.killdebug.baselib;

import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

import com.bumptech.glide.f.f;
import com.bumptech.glide.i;
import com.bumptech.glide.load.b.j;
import com.bumptech.glide.load.g;
import com.bumptech.glide.load.h;
import com.bumptech.glide.load.l;

public final class AppRequestOptions extends f implements Cloneable {

    @CheckResult
    @NonNull
    public AppRequestOptions setSizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The 0.0 to 1.0 range is an annotation for lint only. Nothing here checks it at run time.
        return (AppRequestOptions) super.b(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    public AppRequestOptions setFlag(boolean flag) {
        return (AppRequestOptions) super.a(flag);
    }

    @CheckResult
    @NonNull
    public AppRequestOptions setDownsample(@NonNull j strategy) {
        // The two downsample setters differ only by the package of their parameter type. That
        // declared type decides which inherited a(...) runs.
        return (AppRequestOptions) super.a(strategy);
    }

    @CheckResult
    @NonNull
    public AppRequestOptions setPriority(@NonNull i priority) {
        return (AppRequestOptions) super.a(priority);
    }

    @CheckResult
    @NonNull
    public AppRequestOptions setPlaceholderRes(@DrawableRes int resourceId) {
        // b(int) and a(int) are separate inherited methods. Swapping the letter between the two
        // resource setters calls the other one.
        return (AppRequestOptions) super.a(resourceId);
    }

    @CheckResult
    @NonNull
    public AppRequestOptions setErrorRes(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.b(resourceId);
    }

    @CheckResult
    @NonNull
    public AppRequestOptions setSkipFlag(boolean flag) {
        return (AppRequestOptions) super.b(flag);
    }

    @CheckResult
    @NonNull
    public AppRequestOptions setOverrideSize(int width, int height) {
        // Width and height are passed on unchanged, with no check here for zero or negative sizes.
        return (AppRequestOptions) super.a(width, height);
    }

    @CheckResult
    @NonNull
    public AppRequestOptions setOption(@NonNull g k) {
        return (AppRequestOptions) super.a(k);
    }

    @CheckResult
    public AppRequestOptions copyOptions() {
        return (AppRequestOptions) super.b();
    }

    @CheckResult
    @NonNull
    public <Y> AppRequestOptions setOptionValue(@NonNull h<Y> k, @NonNull Y param) {
        // The generic Y ties the value's type to the key's type at compile time.
        return (AppRequestOptions) super.a(k, param);
    }

    @CheckResult
    @NonNull
    public AppRequestOptions setDecodeClass(@NonNull Class<?> t) {
        return (AppRequestOptions) super.a(t);
    }

    @CheckResult
    @NonNull
    public AppRequestOptions setDownsampleCompat(@NonNull com.bumptech.glide.load.d.a.j strategy) {
        return (AppRequestOptions) super.a(strategy);
    }

    @CheckResult
    @NonNull
    public AppRequestOptions noAnimation() {
        return (AppRequestOptions) super.e();
    }

    @CheckResult
    @NonNull
    public AppRequestOptions noTransform() {
        return (AppRequestOptions) super.f();
    }

    @CheckResult
    @NonNull
    public AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.g();
    }

    @CheckResult
    @NonNull
    public AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.h();
    }

    @CheckResult
    @NonNull
    public AppRequestOptions centerInside() {
        return (AppRequestOptions) super.i();
    }

    @CheckResult
    @NonNull
    public AppRequestOptions setTransformation(@NonNull l<Bitmap> transforamtion) {
        return (AppRequestOptions) super.a(transforamtion);
    }

    @CheckResult
    @NonNull
    public AppRequestOptions circleCrop() {
        return (AppRequestOptions) super.j();
    }

    @CheckResult
    @NonNull
    public AppRequestOptions setAutoClone() {
        return (AppRequestOptions) super.k();
    }


    @CheckResult
    @NonNull
    public AppRequestOptions applyOptions(@NonNull com.bumptech.glide.f.a_2<?> options) {
        // Accepts any a_2<?>. AppRequestManager uses it to copy plain options into a new
        // AppRequestOptions.
        return (AppRequestOptions) super.b(options);
    }

    @NonNull
    public AppRequestOptions lockOptions() {
        return (AppRequestOptions) super.l();
    }

    @NonNull
    public AppRequestOptions unlockOptions() {
        return (AppRequestOptions) super.m();
    }
}

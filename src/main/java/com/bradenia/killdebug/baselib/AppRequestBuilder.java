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

import com.bumptech.glide.f.e;
import com.bumptech.glide.i;
import com.bumptech.glide.k;
import com.bumptech.glide.load.b.j;
import com.bumptech.glide.load.g;
import com.bumptech.glide.load.h;
import com.bumptech.glide.load.l;

import java.io.File;

/**
 * <p>title:图片加载请求</p>
 */
public class AppRequestBuilder<TranscodeType> extends k implements Cloneable {



    /**
     * Every method casts the inherited result to AppRequestBuilder<TranscodeType>. The generic
     * part is unchecked, so only the raw class is verified at run time. A ClassCastException
     * arises only when the result is not an AppRequestBuilder at all. The inherited names belong
     * to k, not to f, so the same letter here need not match the call of the same name in
     * AppRequestOptions.
     */
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> setSizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.b(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> setFlag(boolean flag) {
        return (AppRequestBuilder<TranscodeType>) super.a(flag);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> setDownsample(@NonNull j strategy) {
        return (AppRequestBuilder<TranscodeType>) super.a(strategy);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> setPriority(@NonNull i priority) {
        return (AppRequestBuilder<TranscodeType>) super.a(priority);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> setPlaceholderRes(@DrawableRes int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.a(resourceId);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> setErrorRes(@DrawableRes int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.b(resourceId);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> setSkipFlag(boolean flag) {
        return (AppRequestBuilder<TranscodeType>) super.b(flag);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> setOverrideSize(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.a(width, height);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> setOption(@NonNull g k) {
        return (AppRequestBuilder<TranscodeType>) super.a(k);
    }

    @CheckResult
    @NonNull
    public <Y> AppRequestBuilder<TranscodeType> setOptionValue(@NonNull h<Y> k, @NonNull Y param) {
        return (AppRequestBuilder<TranscodeType>) super.a(k, param);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> setDecodeClass(@NonNull Class<?> t) {
        return (AppRequestBuilder<TranscodeType>) super.a(t);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> setDownsampleCompat(@NonNull com.bumptech.glide.load.d.a.j strategy) {
        // Both downsample setters call a(...). The parameter's declared type alone picks the
        // overload.
        return (AppRequestBuilder<TranscodeType>) super.a(strategy);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> noAnimation() {
        return (AppRequestBuilder<TranscodeType>) super.e();
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> noTransform() {
        return (AppRequestBuilder<TranscodeType>) super.f();
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> centerCrop() {
        return (AppRequestBuilder<TranscodeType>) super.g();
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType>  fitCenter() {
        return (AppRequestBuilder<TranscodeType>) super.h();
    }


    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> centerInside() {
        return (AppRequestBuilder<TranscodeType>) super.i();
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> setTransformation(@NonNull l<Bitmap> transforamtion) {
        return (AppRequestBuilder<TranscodeType>) super.a(transforamtion);
    }


    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> circleCrop() {
        return (AppRequestBuilder<TranscodeType>) super.j();
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType>  setAutoClone() {
        return (AppRequestBuilder<TranscodeType>) super.k();
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> applyOptions(@NonNull com.bumptech.glide.f.a_2<?> o) {
        // This uses a(o), while AppRequestOptions.applyOptions uses b(options). Each follows its
        // own base class.
        return (AppRequestBuilder<TranscodeType>) super.a(o);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> setListener(@Nullable e<TranscodeType> requestListener) {
        // The listener's type is bound to TranscodeType, so an Drawable builder only takes a
        // Drawable listener.
        return (AppRequestBuilder<TranscodeType>) super.a(requestListener);
    }


    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> setThumbnailMultiplier(float sizeMultiplier) {
        // a(float) and b(float) are separate methods, as used by setSizeMultiplier. Swapping the
        // letter calls the other one.
        return (AppRequestBuilder<TranscodeType>) super.a(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> load(@Nullable Object model) {
        return (AppRequestBuilder<TranscodeType>) super.a(model);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> loadString(@Nullable String string) {
        // Overloads are chosen by the argument's static type. This stays on the String overload
        // even for null, and does not go to the Object one.
        return (AppRequestBuilder<TranscodeType>) super.a(string);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> loadUri(@Nullable Uri uri) {
        return (AppRequestBuilder<TranscodeType>) super.a(uri);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> loadFile(@Nullable File file) {
        return (AppRequestBuilder<TranscodeType>) super.a(file);
    }

    /**
     * Declared as a boxed Integer, so null is allowed and the call binds to an Integer overload.
     * An int argument, as in setPlaceholderRes, can resolve to a different a(...).
     */
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> loadResource(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.a(resourceId);
    }

    @CheckResult
    public AppRequestBuilder<TranscodeType> cloneBuilder() {
        // Unlike the other methods, this has no @NonNull.
        return (AppRequestBuilder<TranscodeType>) super.a();
    }

    /**
     * Package-private, so outside this package builders come only from AppRequestManager. The raw
     * Class leaves TranscodeType unchecked.
     */
    AppRequestBuilder(@NonNull com.bumptech.glide.e_2 glide, @NonNull com.bumptech.glide.l requestManager,
                      @NonNull Class transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
}

package com.bradenia.killdebug.baselib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.c.h;
import com.bumptech.glide.c.m;
import com.bumptech.glide.f.f;
import com.bumptech.glide.k;
import com.bumptech.glide.l;

import java.io.File;

/**
 * 图片请求管理，创建的请求均为 AppRequestBuilder
 */
public class AppRequestManager extends l {


    public AppRequestManager(@NonNull com.bumptech.glide.e_2 glide, @NonNull h connectivityMonitorFactory, @NonNull m requestTracker, @NonNull Context context) {
        super(glide, connectivityMonitorFactory, requestTracker, context);
    }

    @NonNull
    public synchronized AppRequestManager applyDefaultOptions(@NonNull f options) {
        // Synchronized on this manager instance. The result is cast back to AppRequestManager.
        return (AppRequestManager) super.b(options);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder<Bitmap>) super.f();
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.g();
    }


    /**
     * 所有请求都经由这里创建，保证返回 AppRequestBuilder
     */
    @Override
    @CheckResult
    @NonNull
    public k a(@NonNull Class resourceClass) {
        // Every caller of a(Class), inherited code included, gets an AppRequestBuilder through
        // dynamic dispatch. The casts in asBitmap, asDrawable and the load methods depend on this.
        return asType(resourceClass);
    }

    @CheckResult
    @NonNull
    public <ResourceType> AppRequestBuilder<ResourceType> asType(@NonNull Class<ResourceType> resourceClass) {
        return new AppRequestBuilder<>(a, this, resourceClass, b);
    }

    @Override
    protected void a(@NonNull f toAdd) {
        // An AppRequestOptions passes through as it is. Any other f is first copied into a new
        // AppRequestOptions, so this override only ever hands AppRequestOptions to super.a.
        if (toAdd instanceof AppRequestOptions) {
            super.a(toAdd);
        } else {
            super.a(new AppRequestOptions().applyOptions(toAdd));
        }
    }


    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> loadString(@Nullable String string) {
        // The Drawable type argument is an unchecked cast. Only the AppRequestBuilder class is
        // verified at run time.
        return (AppRequestBuilder<Drawable>) super.a(string);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> loadUri(@Nullable Uri uri) {
        return (AppRequestBuilder<Drawable>) super.a(uri);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> loadFile(@Nullable File file) {
        return (AppRequestBuilder<Drawable>) super.a(file);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> loadResource(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (AppRequestBuilder<Drawable>) super.a(resourceId);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> loadObject(@Nullable Object model) {
        return (AppRequestBuilder<Drawable>) super.a(model);
    }
}

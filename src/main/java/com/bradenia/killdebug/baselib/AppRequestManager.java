/*
 * Makes Glide's request manager hand out AppRequestBuilder and keep AppRequestOptions. The
 * as(Class) override routes every builder creation, including those begun by the inherited
 * asBitmap, asDrawable and load methods, through asType, and that is what lets the other methods
 * cast. setRequestOptions turns plain options into AppRequestOptions before storing them, and
 * applyDefaultOptions merges more defaults into what is stored.
 */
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * 图片请求管理，创建的请求均为 AppRequestBuilder
 */
public class AppRequestManager extends RequestManager {


    /**
     * Hands the Glide instance, the Lifecycle the manager follows, the RequestManagerTreeNode and
     * the Context to RequestManager unchanged.
     */
    public AppRequestManager(@NonNull Glide glide, @NonNull Lifecycle connectivityMonitorFactory, @NonNull RequestManagerTreeNode requestTracker, @NonNull Context context) {
        super(glide, connectivityMonitorFactory, requestTracker, context);
    }

    @NonNull
    public synchronized AppRequestManager applyDefaultOptions(@NonNull RequestOptions options) {
        // Synchronized like the inherited method; it merges options into the current defaults
        // instead of replacing them and returns this manager.
        return (AppRequestManager) super.applyDefaultRequestOptions(options);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<Bitmap> asBitmap() {
        // super.asBitmap() calls the overridden as(Class) and then applies bitmap decoding, so it
        // already holds an AppRequestBuilder.
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }


    /**
     * 所有请求都经由这里创建，保证返回 AppRequestBuilder
     */
    @Override
    @CheckResult
    @NonNull
    public RequestBuilder as(@NonNull Class resourceClass) {
        // Every caller of as(Class), inherited code included, gets an AppRequestBuilder through
        // dynamic dispatch. The casts in asBitmap, asDrawable and the load methods depend on this.
        return asType(resourceClass);
    }

    @CheckResult
    @NonNull
    public <ResourceType> AppRequestBuilder<ResourceType> asType(@NonNull Class<ResourceType> resourceClass) {
        // Uses the glide and context fields inherited from RequestManager, and passes this manager
        // so the builder's requests are tracked by it.
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions toAdd) {
        // An AppRequestOptions passes through as it is. Any other options are first copied into a new
        // AppRequestOptions, so this override only ever hands AppRequestOptions to super.
        if (toAdd instanceof AppRequestOptions) {
            super.setRequestOptions(toAdd);
        } else {
            super.setRequestOptions(new AppRequestOptions().applyOptions(toAdd));
        }
    }


    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> loadString(@Nullable String string) {
        // The inherited load starts from asDrawable and so from as(Class), which makes the result
        // a Drawable AppRequestBuilder carrying the model; the next four methods work the same
        // way.
        return (AppRequestBuilder<Drawable>) super.load(string);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> loadUri(@Nullable Uri uri) {
        return (AppRequestBuilder<Drawable>) super.load(uri);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> loadFile(@Nullable File file) {
        return (AppRequestBuilder<Drawable>) super.load(file);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> loadResource(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (AppRequestBuilder<Drawable>) super.load(resourceId);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> loadObject(@Nullable Object model) {
        return (AppRequestBuilder<Drawable>) super.load(model);
    }
}

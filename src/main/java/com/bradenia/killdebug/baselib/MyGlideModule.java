/*
 * Configures Glide for the whole app. Manifest module parsing is turned off. When external storage
 * is mounted, the disk cache is placed in a "glide" folder under the external cache directory with
 * a byte-size limit.
 */
package com.bradenia.killdebug.baselib;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.AppGlideModule;

public class MyGlideModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Any failure here, such as getExternalCacheDir() returning null, is swallowed, and
            // the builder keeps Glide's default disk cache.
            try {
                // 自定义磁盘缓存目录
                String mGlideCacheDir = "glide";
                //设置磁盘缓存位置
                long cacheSizeBytes = 20971520L;
                builder.setDiskCache(new DiskLruCacheFactory(context.getExternalCacheDir().getAbsolutePath(), mGlideCacheDir, cacheSizeBytes));
            } catch (Exception e) {
            }
        }
    }
}

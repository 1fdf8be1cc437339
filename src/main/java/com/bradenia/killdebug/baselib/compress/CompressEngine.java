/*
 * Compresses one image from a file or content uri and writes the result to a target. compress
 * reads the whole source into memory through readAll and returns the source unchanged when it is
 * small enough. Otherwise it reads the image bounds, decodes with the sample size from
 * computeSampleSize, and encodes with config.format, stepping the quality down while a size limit
 * is exceeded. The bytes go to targetUri, or to a new file from newCacheFile when no target is
 * given. All settings come from the CompressConfig passed to the constructor.
 */
package com.bradenia.killdebug.baselib.compress;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Luban-style compression of one image: sources no larger than ignoreBy KB are left as they are;
 * others are decoded with a power-of-two sample size (bounded by maxWidth/maxHeight when set) and
 * written as JPEG to the target, lowering the quality until the file fits minFileSize KB when
 * that is set.
 */
class CompressEngine {
    /**
     * Subfolder of the app cache dir, used when config.targetDir is null.
     */
    private static final String DEFAULT_DISK_CACHE_DIR = "luban_disk_cache";
    /**
     * Used when config.quality is 0 or negative.
     */
    private static final int DEFAULT_QUALITY = 60;

    private final CompressConfig config;

    CompressEngine(CompressConfig config) {
        this.config = config;
    }

    /**
     * Returns srcUri itself when no compression was needed, otherwise the uri of the written file.
     */
    Uri compress(int ignoreBy, Uri srcUri, Uri targetUri) throws IOException {
        Context context = config.context;
        ContentResolver resolver = context.getContentResolver();
        byte[] source = readAll(resolver, srcUri);
        // ignoreBy is in KB, so ignoreBy 100 keeps any source of at most 102400 bytes as it is;
        // the long multiply keeps a large ignoreBy from overflowing int.
        if (source.length <= ignoreBy * 1024L) {
            return srcUri;
        }

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(source, 0, source.length, bounds);
        // A bounds-only decode fills outWidth and outHeight without allocating pixels; zero or
        // negative sizes mean the bytes are not a decodable image.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + srcUri);
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = computeSampleSize(bounds.outWidth, bounds.outHeight);
        Bitmap bitmap = BitmapFactory.decodeByteArray(source, 0, source.length, options);
        if (bitmap == null) {
            throw new IOException("cannot decode: " + srcUri);
        }

        // Example: config.quality 0 gives quality 60.
        int quality = config.quality > 0 ? config.quality : DEFAULT_QUALITY;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(config.format, quality, out);
        if (config.minFileSize > 0) {
            // Example: starting at 60 the loop tries 50, 40, 30, 20 and 10, then stops at 10 even
            // if the output is still over minFileSize KB, so there are at most five re-encodes
            // from the default.
            while (out.size() > config.minFileSize * 1024L && quality > 10) {
                quality -= 10;
                out.reset();
                bitmap.compress(config.format, quality, out);
            }
        }
        // The encoded bytes are already held in out, so the bitmap's pixel memory can be freed
        // before the write.
        bitmap.recycle();

        Uri result = targetUri != null ? targetUri : Uri.fromFile(newCacheFile(context));
        OutputStream target;
        // Plain file uris are written directly, creating missing parent folders; any other scheme
        // goes through the ContentResolver.
        if ("file".equals(result.getScheme())) {
            File file = new File(result.getPath());
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            target = new FileOutputStream(file);
        } else {
            target = resolver.openOutputStream(result);
            if (target == null) {
                throw new IOException("cannot write: " + result);
            }
        }
        try {
            out.writeTo(target);
        } finally {
            target.close();
        }
        return result;
    }

    /**
     * The largest power of two that brings the image within maxWidth x maxHeight (when set) and,
     * like Luban, keeps the long side around 1280 px.
     */
    private int computeSampleSize(int width, int height) {
        int sample = 1;
        int longSide = Math.max(width, height);
        // Example: a 4000x3000 image has long side 4000; 4000/2 = 2000 >= 1280 gives sample 2,
        // then 4000/4 = 1000 < 1280 stops, so it decodes at 2000x1500.
        while (longSide / (sample * 2) >= 1280) {
            sample *= 2;
        }
        if (config.maxWidth > 0) {
            // Example: with maxWidth 800 and a 4000-wide image at sample 2, 2000 > 800 gives
            // sample 4, then 1000 > 800 gives 8, and 500 stops the loop.
            while (width / sample > config.maxWidth) {
                sample *= 2;
            }
        }
        if (config.maxHeight > 0) {
            while (height / sample > config.maxHeight) {
                sample *= 2;
            }
        }
        return sample;
    }

    private File newCacheFile(Context context) {
        File dir = config.targetDir != null ? new File(config.targetDir)
                : new File(context.getCacheDir(), DEFAULT_DISK_CACHE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The current millis plus a random number from 0 to 999 makes each name unlikely to
        // repeat, even for files written in the same millisecond.
        return new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
    }

    private static byte[] readAll(ContentResolver resolver, Uri uri) throws IOException {
        // A file uri is opened as a path because openInputStream on the resolver is not used for
        // that scheme here; openInputStream may return null, which the next check turns into an
        // IOException.
        InputStream in = "file".equals(uri.getScheme())
                ? new java.io.FileInputStream(uri.getPath()) : resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open: " + uri);
        }
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toByteArray();
        } finally {
            in.close();
        }
    }
}

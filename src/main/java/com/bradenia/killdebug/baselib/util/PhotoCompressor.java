/*
 * Produces upload copies of photos in a cache subfolder. compressImage passes the source to
 * ImageCompressor; when the source uri comes back unchanged, it copies the source bytes into the
 * target. compressImageWithSize decodes a downsampled, mutable bitmap, draws watermark lines over
 * its bottom, and steps the JPEG quality down until the size limit is met. Both name the file by
 * current millis and list index, and return null when reading or writing fails.
 */
package com.bradenia.killdebug.baselib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import com.bradenia.killdebug.baselib.compress.ImageCompressor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Makes the upload copy of a picked or taken photo: a compressed JPEG in the app's cache, named
 * by time and the photo's index in its list, optionally with a watermark text drawn at the
 * bottom.
 */
public class PhotoCompressor {
    /**
     * Subfolder of the cache dir; newTarget creates it when it is missing.
     */
    private static final String DIR = "upload_compress";
    private static final int LONG_SIDE = 1280;

    private PhotoCompressor() {
    }

    /**
     * Compresses the image (Luban-style); a small image is copied as it is. Returns null when the
     * image cannot be read.
     */
    public static File compressImage(Context context, int index, Uri uri) {
        // The target file is passed to the compressor as its output uri; it is also where the
        // source is copied if compression is skipped.
        File target = newTarget(context, index);
        Uri result = ImageCompressor.create(context, uri, Uri.fromFile(target)).compress();
        if (result == null) {
            return null;
        }
        if (result.equals(uri)) {
            // Not compressed: upload a copy of the source.
            try {
                copy(context, uri, target);
            } catch (IOException e) {
                return null;
            }
            return target;
        }
        // Any other result is used as a file path, which is where the compressor wrote its output.
        return new File(result.getPath());
    }

    /**
     * Draws the watermark (one line per '\n') over the bottom of the image and writes it as JPEG;
     * when maxKb is above 0 the quality is lowered until the file fits maxKb KB.
     */
    public static File compressImageWithSize(Context context, int index, Uri uri, String watermark, int maxKb) {
        Bitmap source;
        try {
            source = decodeSampled(context, uri);
        } catch (IOException e) {
            return null;
        }
        if (source == null) {
            return null;
        }
        // Drawing needs a mutable bitmap, so a decode that came back immutable is copied to a
        // mutable ARGB_8888 bitmap.
        Bitmap bitmap = source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        drawWatermark(bitmap, watermark);

        int quality = 80;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality drops by 10 while the JPEG is over maxKb KB, stopping at 10 (80, 70 … 10). An
        // image still too big at 10 is written as it is, and a maxKb of 0 or less skips the loop.
        // The 1024L keeps the product in long.
        while (maxKb > 0 && out.size() > maxKb * 1024L && quality > 10) {
            quality -= 10;
            // reset empties the buffer, so each pass measures only its own bytes.
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        File target = newTarget(context, index);
        try {
            OutputStream os = new FileOutputStream(target);
            try {
                // The file is written once, from the last pass's bytes.
                out.writeTo(os);
            } finally {
                os.close();
            }
        } catch (IOException e) {
            return null;
        }
        return target;
    }

    private static void drawWatermark(Bitmap bitmap, String watermark) {
        if (watermark == null || watermark.length() == 0) {
            return;
        }
        // Lines are drawn top-down, so the last line sits on the lowest baseline.
        String[] lines = watermark.split("\n");
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // Text size grows with width, with 16 px as the minimum: a 1280 px wide image gets about
        // 45.7 px.
        paint.setTextSize(Math.max(16f, bitmap.getWidth() / 28f));
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        float lineHeight = paint.getTextSize() * 1.3f;
        float margin = paint.getTextSize() / 2f;
        // The first baseline is raised one line height for each extra line, so the last line lands
        // one margin above the bottom: 3 lines at size 40 give y = height − 20 − 104.
        float y = bitmap.getHeight() - margin - lineHeight * (lines.length - 1);
        for (String line : lines) {
            canvas.drawText(line, margin, y, paint);
            y += lineHeight;
        }
    }

    private static Bitmap decodeSampled(Context context, Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so the sample size is chosen without decoding
        // the whole image.
        bounds.inJustDecodeBounds = true;
        InputStream in = open(context, uri);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        int sample = 1;
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        // Doubles the sample while the halved long side stays at least LONG_SIDE: a 5000 px side
        // gives sample 2 (2500 px), since 4 would give 1250.
        while (longSide / (sample * 2) >= LONG_SIDE) {
            sample *= 2;
        }
        // A second stream is opened for the real decode, because the bounds pass consumed and
        // closed the first.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        options.inMutable = true;
        in = open(context, uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private static InputStream open(Context context, Uri uri) throws IOException {
        // file uris are opened by path; other schemes go through the content resolver, whose null
        // result becomes an IOException below.
        InputStream in = "file".equals(uri.getScheme())
                ? new FileInputStream(uri.getPath()) : context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open: " + uri);
        }
        return in;
    }

    private static void copy(Context context, Uri uri, File target) throws IOException {
        InputStream in = open(context, uri);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int n;
                // Copies in 8 KB blocks until read reports end of stream; both streams are closed
                // in the finally blocks even on failure.
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private static File newTarget(Context context, int index) {
        File dir = new File(context.getCacheDir(), DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Millis plus list index keeps the names of one batch apart when several photos are
        // written within the same millisecond.
        return new File(dir, System.currentTimeMillis() + "_" + index + ".jpg");
    }
}

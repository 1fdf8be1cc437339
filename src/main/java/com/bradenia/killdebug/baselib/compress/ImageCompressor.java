/*
 * Builder-style front end for compressing one image. A factory stores the source Uri and a
 * CompressConfig whose uri is the target, and the setters change that config and return this for
 * chaining. compress then hands the config, the source and the target to CompressEngine. On
 * failure it logs and returns null. When the engine returns the source itself, it logs that the
 * image was not compressed and returns the source.
 */
package com.bradenia.killdebug.baselib.compress;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;

public class ImageCompressor {
  private static String DISK_CACHE_DIR = "luban_disk_cache";
  private Uri srcUri;
  private CompressConfig config;

  private ImageCompressor(Context context, Uri srcUri) {
    config = new CompressConfig(context, srcUri);
  }

  /**
   * Also records the cache directory and minimum file size, which only createWithCache supplies.
   */
  private ImageCompressor(Context context, Uri srcUri, String targetDir, int length) {
    config = new CompressConfig(context, srcUri);
    config.targetDir = targetDir;
    config.minFileSize = length;
  }


  public static ImageCompressor createWithCache(Context c, Uri srcUri, Uri targetUri, String DIR, int length) {
    ImageCompressor ic = new ImageCompressor(c, targetUri, DIR, length);
    ic.srcUri = srcUri;
    return ic;
  }


  public static ImageCompressor create(Context c, Uri srcUri, Uri targetUri) {
    ImageCompressor ic = new ImageCompressor(c, targetUri);
    ic.srcUri = srcUri;
    return ic;
  }


  public Uri compress() {
    Uri file = null;
    try {
      // An IOException is logged and leaves file null, so it ends in the null return below.
      file = new CompressEngine(config).compress(config.ignoreBy, srcUri , config.uri);
    } catch (IOException e) {
      Log.e("Luban", "IOException=====" + e.getMessage());
    }


    if (file == null) {
      Log.e("Luban", srcUri.getPath() + "&&compressImage result is null");
      return null;
    }

    if (file.equals(srcUri)) {
      Log.e("Luban", srcUri.getPath() + "&&compressImage result is not compress");
      return srcUri;
    }

    return file;
  }

  /**
   * The value is passed to the engine as the first argument of compress; it starts at 3.
   */
  public ImageCompressor setIgnoreBy(int size) {
    this.config.ignoreBy = size;
    return this;
  }



  public ImageCompressor setMaxWidth(int width) {
    this.config.maxWidth = width;
    return this;
  }

  public ImageCompressor setMaxHeight(int height) {
    this.config.maxHeight = height;
    return this;
  }

  public ImageCompressor setQuality(int quality) {
    this.config.quality = quality;
    return this;
  }

}

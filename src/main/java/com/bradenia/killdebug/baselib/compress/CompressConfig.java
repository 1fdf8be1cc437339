/*
 * Holds the settings for one image compression: the context, target Uri, size limits, output
 * format, quality, cache directory and ignoreBy threshold.
 */
package com.bradenia.killdebug.baselib.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

class CompressConfig {
  Context context;
  Uri uri;
  int maxWidth;
  int maxHeight;
  int minFileSize;
  Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
  /**
   * Stays 3 unless setIgnoreBy changes it.
   */
  int ignoreBy = 3;
  int quality;
  String targetDir;

  CompressConfig(Context context, Uri uri){
    this.context = context;
    this.uri = uri;
  }
}

package com.bradenia.killdebug.baselib.bean;

import android.graphics.Bitmap;

/**
 * What is handed to WeChatShare. A report link sets title, path (the description line) and url; a
 * picture share sets bitmap and imagePath (the saved file of that bitmap).
 */
public class ImageInfo {

    public String title;

    public String path;

    public String url;

    public Bitmap bitmap;

    public String imagePath;
}

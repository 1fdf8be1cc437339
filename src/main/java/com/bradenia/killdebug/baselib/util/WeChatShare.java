/*
 * Builds a WeChat media message from an ImageInfo and sends it through the IWXAPI given at
 * construction. A non-empty url selects a web page message, with the app icon as thumbnail when a
 * context is given. Otherwise a picture message is built from the bitmap, from the decoded
 * imagePath, or from the path alone. The scene enum picks timeline or chat, and the result is
 * whatever sendReq returns.
 */
package com.bradenia.killdebug.baselib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bradenia.killdebug.baselib.bean.ImageInfo;
import com.bradenia.killdebug.baselib.bean.enums.ShareScene;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Shares to WeChat through the given API object. An ImageInfo with a url is shared as a web page
 * (title, path as the description line); one with a bitmap or imagePath is shared as a picture.
 */
public class WeChatShare {
    /**
     * Thumbnails are scaled to this exact square, so a non-square source is stretched.
     */
    private static final int THUMB_SIZE = 150;

    private final IWXAPI wxApi;

    public WeChatShare(IWXAPI wxApi) {
        this.wxApi = wxApi;
    }

    public boolean share(ShareScene scene, ImageInfo info) {
        return share(null, scene, info);
    }

    /**
     * With a context, a web page share carries the app icon as its thumbnail.
     */
    public boolean share(Context context, ShareScene scene, ImageInfo info) {
        // A missing API object or info gives false before any message is built.
        if (wxApi == null || info == null) {
            return false;
        }
        WXMediaMessage message;
        if (!TextUtils.isEmpty(info.url)) {
            message = new WXMediaMessage(new WXWebpageObject(info.url));
            message.title = info.title;
            message.description = info.path;
            Bitmap icon = appIcon(context);
            if (icon != null) {
                message.setThumbImage(Bitmap.createScaledBitmap(icon, THUMB_SIZE, THUMB_SIZE, true));
            }
        } else {
            Bitmap bitmap = info.bitmap;
            // A given bitmap takes precedence over imagePath; decodeFile gives null for a missing
            // or unreadable file, which leads to the path-only branch.
            if (bitmap == null && !TextUtils.isEmpty(info.imagePath)) {
                bitmap = BitmapFactory.decodeFile(info.imagePath);
            }
            WXImageObject imageObject;
            if (bitmap != null) {
                imageObject = new WXImageObject(bitmap);
            } else {
                // Without pixels the image object carries only the path, and the message gets no
                // thumbnail.
                imageObject = new WXImageObject();
                imageObject.setImagePath(info.imagePath);
            }
            message = new WXMediaMessage(imageObject);
            message.title = info.title;
            message.description = info.path;
            if (bitmap != null) {
                message.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true));
            }
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the kind prefix plus current millis, so requests made in different
        // milliseconds get different tags.
        req.transaction = (TextUtils.isEmpty(info.url) ? "img" : "webpage") + System.currentTimeMillis();
        req.message = message;
        // Any scene other than the timeline value, including null, goes to a chat session.
        req.scene = scene == ShareScene.Type_WXSceneTimeline
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return wxApi.sendReq(req);
    }

    /**
     * Only a BitmapDrawable icon yields a bitmap; any other drawable type, a null context or a
     * failed lookup gives null.
     */
    private static Bitmap appIcon(Context context) {
        if (context == null) {
            return null;
        }
        try {
            Drawable drawable = context.getPackageManager().getApplicationIcon(context.getPackageName());
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
        } catch (Exception e) {
            // No icon: the page is shared without a thumbnail.
        }
        return null;
    }
}

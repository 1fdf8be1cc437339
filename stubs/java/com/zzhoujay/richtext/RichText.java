// Stand-in replacement for RichText (not served): only the members this app calls.
package com.zzhoujay.richtext;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows HTML in a TextView. Images are not downloaded in this replacement: each shows as a grey
 * box of the size the fix callback settles on, and a tap on it reports all image urls and its index.
 */
public class RichText {
    private static File cacheDir;
    private final RichTextConfig config;
    private final TextView textView;

    RichText(RichTextConfig config, TextView textView) {
        this.config = config;
        this.textView = textView;
    }

    public static void initCacheDir(Context context) {
        cacheDir = context.getCacheDir();
    }

    public static RichTextConfig.RichTextConfigBuild from(String source) {
        return new RichTextConfig.RichTextConfigBuild(source);
    }

    /** Releases what renderings bound to tag hold; nothing loads in the background here, so nothing is left. */
    public static void clear(Object tag) {
    }

    void generateAndSet() {
        final List<String> imageUrls = new ArrayList<>();
        final float density = textView.getResources().getDisplayMetrics().density;
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                ImageHolder holder = new ImageHolder(source, imageUrls.size());
                imageUrls.add(source);
                int width = (int) (120 * density);
                int height = (int) (90 * density);
                ImageHolder.SizeHolder sizeHolder = new ImageHolder.SizeHolder(width, height);
                if (config.imageFixCallback != null) {
                    config.imageFixCallback.onInit(holder);
                    config.imageFixCallback.onLoading(holder);
                    config.imageFixCallback.onSizeReady(holder, width, height, sizeHolder);
                }
                holder.setSize(sizeHolder.getWidth(), sizeHolder.getHeight());
                Drawable placeholder = new ColorDrawable(0xFFEEEEEE);
                placeholder.setBounds(0, 0, Math.max(1, sizeHolder.getWidth()), Math.max(1, sizeHolder.getHeight()));
                return placeholder;
            }
        };
        String source = config.source == null ? "" : config.source;
        Spanned spanned = Html.fromHtml(source, imageGetter, null);
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
        for (int i = 0; i < images.length; i++) {
            final int position = i;
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (config.onImageClickListener != null) {
                        config.onImageClickListener.imageClicked(imageUrls, position);
                    }
                }
            }, text.getSpanStart(images[i]), text.getSpanEnd(images[i]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (images.length > 0) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setText(text);
    }
}

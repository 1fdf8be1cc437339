// Stand-in replacement for RichText (not served): only the members this app calls.
package com.zzhoujay.richtext;

import android.widget.TextView;

import com.zzhoujay.richtext.callback.ImageFixCallback;
import com.zzhoujay.richtext.callback.OnImageClickListener;

/** The options of one rendering. */
public class RichTextConfig {
    final String source;
    /**
     * autoFix, resetSize and cacheType are stored, but RichText in this stub never reads them,
     * whereas the real library uses them to size images and to cache.
     */
    boolean autoFix = true;
    boolean resetSize;
    CacheType cacheType = CacheType.all;
    ImageFixCallback imageFixCallback;
    OnImageClickListener onImageClickListener;

    RichTextConfig(String source) {
        this.source = source;
    }

    public static class RichTextConfigBuild {
        private final RichTextConfig config;

        RichTextConfigBuild(String source) {
            config = new RichTextConfig(source);
        }

        public RichTextConfigBuild autoFix(boolean autoFix) {
            config.autoFix = autoFix;
            return this;
        }

        public RichTextConfigBuild fixImage(ImageFixCallback callback) {
            config.imageFixCallback = callback;
            return this;
        }

        public RichTextConfigBuild resetSize(boolean resetSize) {
            config.resetSize = resetSize;
            return this;
        }

        public RichTextConfigBuild imageClick(OnImageClickListener listener) {
            config.onImageClickListener = listener;
            return this;
        }

        public RichTextConfigBuild cache(CacheType cacheType) {
            config.cacheType = cacheType;
            return this;
        }

        /** Renders the text into textView. */
        public RichText into(TextView textView) {
            RichText richText = new RichText(config, textView);
            richText.generateAndSet();
            return richText;
        }
    }
}

// Stand-in replacement for Banner (not served): only the members this app calls.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * Loads one banner image into the view createImageView made (an ImageView). The app's loader
 * overrides displayImage with a View parameter, so this is typed on View.
 */
public abstract class ImageLoader implements ImageLoaderInterface<View> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}

package com.bradenia.killdebug.baselib.event;

import android.net.Uri;

import com.bradenia.killdebug.baselib.bean.ImageBean;

import java.util.ArrayList;

/**
 * Posted by a nine-grid when one of its cells is clicked.
 */
public class ImageClickEvent {
    /** True when the grid is an added item of a list: the click is an action on that item. */
    public boolean imageAction;
    /** The grid's item position in its list (-1 when the grid is not in a list). */
    public int imageIndex;
    /** The index of the clicked cell in the grid. */
    public int position;
    /** The clicked image; null for the add tile. */
    public Uri source;
    /** The grid's images. */
    public ArrayList<ImageBean> imageList;

    public ImageClickEvent(boolean imageAction, int imageIndex, int position, Uri source,
                           ArrayList<ImageBean> imageList) {
        this.imageAction = imageAction;
        this.imageIndex = imageIndex;
        this.position = position;
        this.source = source;
        this.imageList = imageList;
    }
}

/*
 * Pairs an Android Uri with a display title; both are fixed in the constructor and only read
 * afterwards.
 */
package com.bradenia.killdebug.baselib.event;

import android.net.Uri;

public class UriWithTitle {
    private Uri uri;
    private String title;

    public UriWithTitle(Uri uri, String title) {
        this.uri = uri;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public Uri getUri() {
        return uri;
    }
}

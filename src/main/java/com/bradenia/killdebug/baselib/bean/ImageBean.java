/*
 * Pairs an Android Uri with a name so that an image reference can be passed as a Parcelable.
 * Unlike the other beans it has no Gson annotations, and it is built directly through the
 * two-argument constructor.
 */
package com.bradenia.killdebug.baselib.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class ImageBean implements Parcelable {

    private Uri uri;
    private String name;

    public String getName() {
        return name;
    }

    public Uri getUri() {
        return uri;
    }

    public ImageBean() {
    }

    public ImageBean(Uri uri, String name) {
        this.uri = uri;
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable writes the Uri's class name before its data, and writes a null marker
        // when uri is null.
        dest.writeParcelable(this.uri, flags);
        dest.writeString(this.name);
    }

    protected ImageBean(Parcel in) {
        // The class loader lets readParcelable resolve the Uri class named in the parcel; a uri
        // written as null reads back as null.
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.name = in.readString();
    }

    public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel source) {
            return new ImageBean(source);
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };
}

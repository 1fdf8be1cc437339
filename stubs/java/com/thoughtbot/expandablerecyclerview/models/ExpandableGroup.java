// Stand-in replacement for ExpandableRecyclerView's ExpandableGroup (not served): only the members this app calls.
package com.thoughtbot.expandablerecyclerview.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** A titled group of child items. */
public class ExpandableGroup<T extends Parcelable> implements Parcelable {
    private String title;
    private List<T> items;

    public ExpandableGroup(String title, List<T> items) {
        this.title = title;
        this.items = items;
    }

    /** Reads a group written by writeToParcel; a null parcel gives an untitled, empty group. */
    @SuppressWarnings("unchecked")
    protected ExpandableGroup(Parcel in) {
        // A group parcelled without items comes back here with an empty list, where the library's
        // reader leaves items null.
        items = new ArrayList<>();
        if (in == null) {
            return;
        }
        title = in.readString();
        byte hasItems = in.readByte();
        if (hasItems == 0x01) {
            int size = in.readInt();
            Class<?> type = (Class<?>) in.readSerializable();
            for (int i = 0; i < size; i++) {
                items.add((T) in.readParcelable(type.getClassLoader()));
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public List<T> getItems() {
        return items;
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public String toString() {
        return "ExpandableGroup{title='" + title + "', items=" + items + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        if (items == null || items.isEmpty()) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeInt(items.size());
            dest.writeSerializable(items.get(0).getClass());
            for (T item : items) {
                dest.writeParcelable(item, flags);
            }
        }
    }
}

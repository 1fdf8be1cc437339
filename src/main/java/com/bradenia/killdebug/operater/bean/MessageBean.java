/*
 * Holds one row of the notice overview list, parsed by Gson and handed between screens as a
 * Parcelable. The reply fills id, title, time, content, read state, kind and unread count.
 * fromTaskAssistant has no Gson annotations and is set locally, yet it survives parceling. Read
 * state and that flag are the only mutable fields.
 */
package com.bradenia.killdebug.operater.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageBean implements Parcelable {

    @Expose
    @SerializedName("id")
    private String messageId;
    @Expose
    @SerializedName("title")
    private String title;
    /**
     * Unlike the time fields in the other beans, this one is an int, so the reply must carry a
     * number for this key.
     */
    @Expose
    @SerializedName("time")
    private int time;
    @Expose
    @SerializedName("content")
    private String content;
    /**
     * isRead is an int flag rather than a boolean; setIsRead changes it locally without a new
     * request.
     */
    @Expose
    @SerializedName("isRead")
    private int isRead;
    /**
     * Kind of the overview row: 2 task assistant, 0 enterprise announcements, other system messages.
     */
    @Expose
    @SerializedName("type")
    private int type;
    /**
     * unreadCount arrives as a string, not a number.
     */
    @Expose
    @SerializedName("unreadCount")
    private String unreadCount;
    /**
     * Set by TaskAssistantActivity on the rows it lists; not part of the reply.
     */
    private boolean fromTaskAssistant;

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public int getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public String getUnreadCount() {
        return unreadCount;
    }

    public boolean isFromTaskAssistant() {
        return fromTaskAssistant;
    }

    public void setFromTaskAssistant(boolean fromTaskAssistant) {
        this.fromTaskAssistant = fromTaskAssistant;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is messageId, title, time, content, isRead, type, unreadCount, then the flag.
        // The Parcel constructor reads the same sequence, and a mismatch shifts every later field.
        dest.writeString(this.messageId);
        dest.writeString(this.title);
        dest.writeInt(this.time);
        dest.writeString(this.content);
        dest.writeInt(this.isRead);
        dest.writeInt(this.type);
        dest.writeString(this.unreadCount);
        // The flag is stored as an int, 1 for true and 0 for false; the reader treats any value
        // other than 1 as false.
        dest.writeInt(this.fromTaskAssistant ? 1 : 0);
    }

    public MessageBean() {
    }

    protected MessageBean(Parcel in) {
        this.messageId = in.readString();
        this.title = in.readString();
        this.time = in.readInt();
        this.content = in.readString();
        this.isRead = in.readInt();
        this.type = in.readInt();
        this.unreadCount = in.readString();
        this.fromTaskAssistant = in.readInt() == 1;
    }

    public static final Parcelable.Creator<MessageBean> CREATOR = new Parcelable.Creator<MessageBean>() {
        @Override
        public MessageBean createFromParcel(Parcel source) {
            return new MessageBean(source);
        }

        @Override
        public MessageBean[] newArray(int size) {
            return new MessageBean[size];
        }
    };
}

package com.bradenia.killdebug.baselib.event;

/**
 * Posted by ShareReportPopup when a share target is picked: the screen that shows the report
 * shares its link to WeChat. scene 0 is a chat session, any other value the timeline.
 */
public class ShareEvent {
    public int scene;
    public String url;
    public String title;
    /** The description line shown under the title. */
    public String path;

    public ShareEvent(int scene, String url, String title, String path) {
        this.scene = scene;
        this.url = url;
        this.title = title;
        this.path = path;
    }
}

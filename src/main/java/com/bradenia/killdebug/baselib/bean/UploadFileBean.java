package com.bradenia.killdebug.baselib.bean;

/**
 * A local file to be uploaded, named by its path.
 */
public class UploadFileBean {

    private String path;

    public UploadFileBean(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}

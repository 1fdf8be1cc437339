package com.bradenia.killdebug.baselib.bean;

/**
 * A task type choice (单次任务 "0", 循环任务 "1"), built by the screen. Its id is its code.
 */
public class CodeOption {

    private String id;

    private String name;

    private boolean selected;

    public String getId() {
        return id;
    }

    public String getCode() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCode(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

package com.bradenia.killdebug.baselib.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the area tree of the device filter. As DeviceCheckActivity fills it, name holds the
 * area id, code the parent id and value the shown name. level is the depth, -1 for the root.
 */
public class TreeNode {

    private String name;

    private String code;

    private String value;

    private int level;

    private boolean expanded;

    private TreeNode parent;

    /**
     * Never null on a new node, so children can be added to it directly.
     */
    private List<TreeNode> children = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public TreeNode getParent() {
        return parent;
    }

    public void setParent(TreeNode parent) {
        this.parent = parent;
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public void setChildren(List<TreeNode> children) {
        this.children = children;
    }
}

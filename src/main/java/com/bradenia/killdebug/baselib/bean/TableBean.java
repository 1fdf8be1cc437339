/*
 * A table parsed from JSON: a name, an integer type, a num string, header cells in thData and body
 * rows in tdData.
 */
package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TableBean {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("type")
    private int type;
    @Expose
    @SerializedName("num")
    private String num;
    @Expose
    @SerializedName("thData")
    private List<String> thData;
    /**
     * Each inner list is one row of cell strings. Nothing here checks that a row has as many cells
     * as thData has headers; for example, three headers may come with a two-cell row.
     */
    @Expose
    @SerializedName("tdData")
    private List<List<String>> tdData;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getNum() {
        return num;
    }

    public List<String> getThData() {
        return thData;
    }

    public List<List<String>> getTdData() {
        return tdData;
    }
}

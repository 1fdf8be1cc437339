/*
 * Holds a list of RiskItemBean entries together with lastId and lastTime strings read from the
 * same JSON object.
 */
package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RiskListBean {

    @Expose
    @SerializedName("lastId")
    private String lastId;
    @Expose
    @SerializedName("lastTime")
    private String lastTime;
    /**
     * Null when the risk key is absent, so callers need a null check before iterating.
     */
    @Expose
    @SerializedName("risk")
    private List<RiskItemBean> risk;

    public String getLastId() {
        return lastId;
    }

    public String getLastTime() {
        return lastTime;
    }

    public List<RiskItemBean> getRisk() {
        return risk;
    }
}

/*
 * Records one pesticide application as read from JSON: product name, batch number, active
 * ingredient, ratio, quantity and unit, usage method, target pest, treated region, treated area
 * and remarks. Every field is a String exposed by a getter with no setters, so the object stays as
 * Gson built it.
 */
package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PesticideUsageBean {

    @Expose
    @SerializedName("name")
    private String name;//名称
    @Expose
    @SerializedName("batchNumber")
    private String batchNumber;//批号
    @Expose
    @SerializedName("activeIngredient")
    private String activeIngredient;//有效成分
    @Expose
    @SerializedName("ratio")
    private String ratio;//比例
    /**
     * num and ratio are kept as text, not numbers, so callers that compute with them must parse
     * them and deal with empty or malformed strings themselves.
     */
    @Expose
    @SerializedName("num")
    private String num;//数量
    @Expose
    @SerializedName("unit")
    private String unit;//单位
    @Expose
    @SerializedName("useType")
    private String useType;//使用方式
    @Expose
    @SerializedName("pest")
    private String pest;//处理有害生物
    @Expose
    @SerializedName("region")
    private String region;//防治区域
    @Expose
    @SerializedName("area")
    private String area;//施药面积（单位）
    @Expose
    @SerializedName("remarks")
    private String remarks;//备注

    public String getName() {
        return name;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    public String getActiveIngredient() {
        return activeIngredient;
    }

    public String getRatio() {
        return ratio;
    }

    public String getNum() {
        return num;
    }

    public String getUnit() {
        return unit;
    }

    public String getUseType() {
        return useType;
    }

    public String getPest() {
        return pest;
    }

    public String getRegion() {
        return region;
    }

    public String getArea() {
        return area;
    }

    public String getRemarks() {
        return remarks;
    }
}

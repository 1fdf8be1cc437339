/*
 * Carries one material-use record: Gson fills the fourteen string fields from the reply, several
 * keys are offered under two getter names so each screen reads its own, and the Parcel constructor
 * and writeToParcel copy the same fields in one fixed order. All values stay strings as sent, so
 * numbers such as the dosage are not parsed here.
 */
package com.bradenia.killdebug.baselib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One material-use record of a task (task/getMateriel). The list, detail and editor screens read
 * its values under different names; each group of getters below reads one key, the keys being
 * those task/saveMateriel stores. Parcelable: the screens pass it in Intents.
 */
public class MaterielBean implements Parcelable {

    @Expose
    @SerializedName("materielId")
    private String materielId;

    @Expose
    @SerializedName("drugId")
    private String drugId;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("batchNumber")
    private String batchNumber;

    @Expose
    @SerializedName("activeIngredient")
    private String activeIngredient;

    @Expose
    @SerializedName("ratio")
    private String ratio;

    @Expose
    @SerializedName("nums")
    private String nums;

    @Expose
    @SerializedName("unit")
    private String unit;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("pest")
    private String pest;

    @Expose
    @SerializedName("area")
    private String area;

    @Expose
    @SerializedName("region")
    private String region;

    @Expose
    @SerializedName("remarks")
    private String remarks;

    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;

    /**
     * Id of the record; the editor sends it back as materielId.
     */
    public String getRecId() {
        return materielId;
    }

    /**
     * Reads materielId, so it returns the same value as getRecId; the drug itself is identified by
     * getDrugId.
     */
    public String getDrugType() {
        return materielId;
    }

    public String getDrugId() {
        return drugId;
    }

    public String getName() {
        return name;
    }

    public String getDrugName() {
        return name;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    public String getComponent() {
        return activeIngredient;
    }

    public String getMixRatio() {
        return ratio;
    }

    /**
     * nums is kept as text, so a value such as "2.5" comes back unchanged and any parsing is left
     * to the caller.
     */
    public String getDosage() {
        return nums;
    }

    public String getDrugCount() {
        return nums;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * Use ways, comma-joined names.
     */
    public String getUseWay() {
        return type;
    }

    public String getPestType() {
        return type;
    }

    /**
     * Target pests, comma-joined names.
     */
    public String getGoalVermin() {
        return pest;
    }

    public String getPestNames() {
        return pest;
    }

    /**
     * Area treated (面积).
     */
    public String getUseSquare() {
        return area;
    }

    public String getSquare() {
        return area;
    }

    /**
     * Where it was used (使用区域).
     */
    public String getUseArea() {
        return region;
    }

    public String getUseAddress() {
        return region;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getMark() {
        return remarks;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Gson creates instances through this no-argument constructor and then sets the exposed
     * fields; the Parcel constructor below is only for unparceling.
     */
    public MaterielBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; moving, adding or dropping
     * a field in only one of the two methods shifts every later value into the wrong field.
     */
    protected MaterielBean(Parcel in) {
        this.materielId = in.readString();
        this.drugId = in.readString();
        this.name = in.readString();
        this.batchNumber = in.readString();
        this.activeIngredient = in.readString();
        this.ratio = in.readString();
        this.nums = in.readString();
        this.unit = in.readString();
        this.type = in.readString();
        this.pest = in.readString();
        this.area = in.readString();
        this.region = in.readString();
        this.remarks = in.readString();
        this.imageUrl = in.readString();
    }

    /**
     * Writes every field as a string, nulls included, so a field the reply left out comes back as
     * null after unparceling, not as an empty string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.materielId);
        dest.writeString(this.drugId);
        dest.writeString(this.name);
        dest.writeString(this.batchNumber);
        dest.writeString(this.activeIngredient);
        dest.writeString(this.ratio);
        dest.writeString(this.nums);
        dest.writeString(this.unit);
        dest.writeString(this.type);
        dest.writeString(this.pest);
        dest.writeString(this.area);
        dest.writeString(this.region);
        dest.writeString(this.remarks);
        dest.writeString(this.imageUrl);
    }

    /**
     * No field is a file descriptor, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by its name when rebuilding a MaterielBean from a Parcel, so it
     * must stay public, static and named CREATOR.
     */
    public static final Creator<MaterielBean> CREATOR = new Creator<MaterielBean>() {
        @Override
        public MaterielBean createFromParcel(Parcel source) {
            return new MaterielBean(source);
        }

        @Override
        public MaterielBean[] newArray(int size) {
            return new MaterielBean[size];
        }
    };
}

/*
 * Holds a flat record of twenty-three string values and lets it travel between Android components
 * as a Parcelable. Values are filled through the setters or by Gson, which the annotation on one
 * field serves. writeToParcel then flattens them in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. No value is checked, converted or
 * defaulted, so each field stays null until it is set.
 */
package com.gb.huixiangshou.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CommodityTasteInfo implements Parcelable {
    private String COMPANY;
    private String SHOPID;
    /**
     * The JSON key is CREATOR, but this field cannot share that name with the static
     * Parcelable.Creator field below. So the field is called creator, and the annotation maps the
     * key onto it. Gson skips static fields by default, so the two do not collide during parsing.
     */
    @SerializedName(value = "CREATOR")
    private String creator;
    private String CREATE_DATE;
    private String MODIFIER;
    private String MODI_DATE;
    private String FLAG;
    private String IsUpdate;
    private String DC001;
    private String DC002;
    private String DC003;
    private String UDF01;
    private String UDF02;
    private String UDF03;
    private String UDF04;
    private String UDF05;
    private String UDF06;
    private String UDF07;
    private String UDF08;
    private String UDF09;
    private String UDF10;
    private String UDF11;
    private String UDF12;

    public String getCOMPANY() {
        return COMPANY;
    }

    public void setCOMPANY(String COMPANY) {
        this.COMPANY = COMPANY;
    }

    public String getSHOPID() {
        return SHOPID;
    }

    public void setSHOPID(String SHOPID) {
        this.SHOPID = SHOPID;
    }

    /**
     * Keeps the upper-case accessor name that matches the JSON key while reading and writing the
     * renamed creator field.
     */
    public String getCREATOR() {
        return creator;
    }

    public void setCREATOR(String CREATOR) {
        this.creator = CREATOR;
    }

    public String getCREATE_DATE() {
        return CREATE_DATE;
    }

    public void setCREATE_DATE(String CREATE_DATE) {
        this.CREATE_DATE = CREATE_DATE;
    }

    public String getMODIFIER() {
        return MODIFIER;
    }

    public void setMODIFIER(String MODIFIER) {
        this.MODIFIER = MODIFIER;
    }

    public String getMODI_DATE() {
        return MODI_DATE;
    }

    public void setMODI_DATE(String MODI_DATE) {
        this.MODI_DATE = MODI_DATE;
    }

    public String getFLAG() {
        return FLAG;
    }

    public void setFLAG(String FLAG) {
        this.FLAG = FLAG;
    }

    public String getIsUpdate() {
        return IsUpdate;
    }

    /**
     * No this. prefix is needed because the parameter isUpdate differs in case from the field
     * IsUpdate, and Java names are case-sensitive.
     */
    public void setIsUpdate(String isUpdate) {
        IsUpdate = isUpdate;
    }

    public String getDC001() {
        return DC001;
    }

    public void setDC001(String DC001) {
        this.DC001 = DC001;
    }

    public String getDC002() {
        return DC002;
    }

    public void setDC002(String DC002) {
        this.DC002 = DC002;
    }

    public String getDC003() {
        return DC003;
    }

    public void setDC003(String DC003) {
        this.DC003 = DC003;
    }

    public String getUDF01() {
        return UDF01;
    }

    public void setUDF01(String UDF01) {
        this.UDF01 = UDF01;
    }

    public String getUDF02() {
        return UDF02;
    }

    public void setUDF02(String UDF02) {
        this.UDF02 = UDF02;
    }

    public String getUDF03() {
        return UDF03;
    }

    public void setUDF03(String UDF03) {
        this.UDF03 = UDF03;
    }

    public String getUDF04() {
        return UDF04;
    }

    public void setUDF04(String UDF04) {
        this.UDF04 = UDF04;
    }

    public String getUDF05() {
        return UDF05;
    }

    public void setUDF05(String UDF05) {
        this.UDF05 = UDF05;
    }

    public String getUDF06() {
        return UDF06;
    }

    public void setUDF06(String UDF06) {
        this.UDF06 = UDF06;
    }

    public String getUDF07() {
        return UDF07;
    }

    public void setUDF07(String UDF07) {
        this.UDF07 = UDF07;
    }

    public String getUDF08() {
        return UDF08;
    }

    public void setUDF08(String UDF08) {
        this.UDF08 = UDF08;
    }

    public String getUDF09() {
        return UDF09;
    }

    public void setUDF09(String UDF09) {
        this.UDF09 = UDF09;
    }

    public String getUDF10() {
        return UDF10;
    }

    public void setUDF10(String UDF10) {
        this.UDF10 = UDF10;
    }

    public String getUDF11() {
        return UDF11;
    }

    public void setUDF11(String UDF11) {
        this.UDF11 = UDF11;
    }

    public String getUDF12() {
        return UDF12;
    }

    public void setUDF12(String UDF12) {
        this.UDF12 = UDF12;
    }

    /**
     * Returns 0 because only strings are written, so there are no file descriptors to flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field as a string in a fixed order that the Parcel constructor must mirror
     * exactly. Adding, removing or reordering a field here without the same change there shifts
     * every later value into the wrong field. A null field is written as null and reads back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.COMPANY);
        dest.writeString(this.SHOPID);
        dest.writeString(this.creator);
        dest.writeString(this.CREATE_DATE);
        dest.writeString(this.MODIFIER);
        dest.writeString(this.MODI_DATE);
        dest.writeString(this.FLAG);
        dest.writeString(this.IsUpdate);
        dest.writeString(this.DC001);
        dest.writeString(this.DC002);
        dest.writeString(this.DC003);
        dest.writeString(this.UDF01);
        dest.writeString(this.UDF02);
        dest.writeString(this.UDF03);
        dest.writeString(this.UDF04);
        dest.writeString(this.UDF05);
        dest.writeString(this.UDF06);
        dest.writeString(this.UDF07);
        dest.writeString(this.UDF08);
        dest.writeString(this.UDF09);
        dest.writeString(this.UDF10);
        dest.writeString(this.UDF11);
        dest.writeString(this.UDF12);
    }

    /**
     * Leaves every field null until the setters fill them.
     */
    public CommodityTasteInfo() {
    }

    /**
     * Rebuilds an instance by reading the strings back in exactly the order writeToParcel wrote
     * them; for example, the third string read is the one written from creator. The constructor is
     * protected, so outside code recreates instances through CREATOR instead.
     */
    protected CommodityTasteInfo(Parcel in) {
        this.COMPANY = in.readString();
        this.SHOPID = in.readString();
        this.creator = in.readString();
        this.CREATE_DATE = in.readString();
        this.MODIFIER = in.readString();
        this.MODI_DATE = in.readString();
        this.FLAG = in.readString();
        this.IsUpdate = in.readString();
        this.DC001 = in.readString();
        this.DC002 = in.readString();
        this.DC003 = in.readString();
        this.UDF01 = in.readString();
        this.UDF02 = in.readString();
        this.UDF03 = in.readString();
        this.UDF04 = in.readString();
        this.UDF05 = in.readString();
        this.UDF06 = in.readString();
        this.UDF07 = in.readString();
        this.UDF08 = in.readString();
        this.UDF09 = in.readString();
        this.UDF10 = in.readString();
        this.UDF11 = in.readString();
        this.UDF12 = in.readString();
    }

    /**
     * Required by the Parcelable contract: Android looks up this public static field to recreate
     * objects of this class from a Parcel.
     */
    public static final Parcelable.Creator<CommodityTasteInfo> CREATOR = new Parcelable.Creator<CommodityTasteInfo>() {
        // Delegates to the Parcel constructor, so the read order is kept in one place.
        @Override
        public CommodityTasteInfo createFromParcel(Parcel source) {
            return new CommodityTasteInfo(source);
        }

        // Returns an array of the requested size whose slots all start as null.
        @Override
        public CommodityTasteInfo[] newArray(int size) {
            return new CommodityTasteInfo[size];
        }
    };
}

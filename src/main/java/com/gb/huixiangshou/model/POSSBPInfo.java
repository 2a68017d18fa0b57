/*
 * Line-item record that is filled from JSON through Gson field annotations and passed between
 * Android components as a Parcelable. An item can hold nested items in packagePOSSBPInfoList,
 * which are written and read through the same CREATOR. Two amounts, SBP011 and SBP015, are each
 * stored twice: as a double and as a String bound to the JSON key. Their setters update both
 * copies, while their getters parse only the string. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them.
 */
package com.gb.huixiangshou.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class POSSBPInfo implements Parcelable {
    /**
     * The Parcel framework calls CREATOR to rebuild instances, and so does createTypedArrayList
     * for the nested list. Both calls delegate to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<POSSBPInfo> CREATOR = new Parcelable.Creator<POSSBPInfo>() {
        @Override
        public POSSBPInfo createFromParcel(Parcel source) {
            return new POSSBPInfo(source);
        }

        @Override
        public POSSBPInfo[] newArray(int size) {
            return new POSSBPInfo[size];
        }
    };
    private String SBP005;
    private int SBP009;
    private String SBP010;
    /**
     * sbp011 has no SerializedName, and Gson matches JSON keys case-sensitively. A JSON key
     * "SBP011" therefore fills only strSBP011, and sbp011 stays 0.0 unless setSBP011 is called.
     */
    private double sbp011;
    @SerializedName("SBP011")
    private String strSBP011;
    private String SBP004;
    private String SBP003;
    private String SBP026;
    private String SBP027;
    private String SBP016;
    private String SBP017;
    private String SBP032;
    private String SBP014;
    private double sbp015;
    @SerializedName("SBP015")
    private String strSBP015;
    private String PSQuantity;
    private String TFQuantity;

    /**
     * Nested items of the same type. The no-argument constructor starts this list empty, but the
     * setter and the Parcel constructor can leave it null.
     */
    private ArrayList<POSSBPInfo> packagePOSSBPInfoList;

    public ArrayList<POSSBPInfo> getPackagePOSSBPInfoList() {
        return packagePOSSBPInfoList;
    }

    public void setPackagePOSSBPInfoList(ArrayList<POSSBPInfo> packagePOSSBPInfoList) {
        this.packagePOSSBPInfoList = packagePOSSBPInfoList;
    }

    public POSSBPInfo() {
        packagePOSSBPInfoList = new ArrayList<>();
    }

    /**
     * Reads fields in the same order writeToParcel wrote them. Swapping any two reads of the same
     * type would silently put values into the wrong fields.
     */
    protected POSSBPInfo(Parcel in) {
        this.SBP005 = in.readString();
        this.SBP009 = in.readInt();
        this.SBP010 = in.readString();
        this.sbp011 = in.readDouble();
        this.strSBP011 = in.readString();
        this.SBP004 = in.readString();
        this.SBP003 = in.readString();
        this.SBP026 = in.readString();
        this.SBP027 = in.readString();
        this.SBP016 = in.readString();
        this.SBP017 = in.readString();
        this.SBP032 = in.readString();
        this.SBP014 = in.readString();
        this.sbp015 = in.readDouble();
        this.strSBP015 = in.readString();
        this.PSQuantity = in.readString();
        this.TFQuantity = in.readString();
        // Rebuilds the nested list recursively through CREATOR. If the list was written as null,
        // it comes back null rather than empty.
        this.packagePOSSBPInfoList = in.createTypedArrayList(POSSBPInfo.CREATOR);
    }

    public String getSBP005() {
        return SBP005;
    }

    public void setSBP005(String SBP005) {
        this.SBP005 = SBP005;
    }

    public int getSBP009() {
        return SBP009;
    }

    public void setSBP009(int SBP009) {
        this.SBP009 = SBP009;
    }

    public String getSBP010() {
        return SBP010;
    }

    public void setSBP010(String SBP010) {
        this.SBP010 = SBP010;
    }

    /**
     * Parses strSBP011 after removing commas, so "1,234.5" gives 1234.5; the sbp011 double is not
     * consulted. A null string throws NullPointerException, and non-numeric text throws
     * NumberFormatException.
     */
    public double getSBP011() {
        return Double.parseDouble(strSBP011.replace(",", ""));
    }

    /**
     * Writes both copies so the getter agrees with the double: setting 1234.5 stores "1234.5",
     * which parses back to 1234.5.
     */
    public void setSBP011(double sbp011) {
        this.sbp011 = sbp011;
        this.strSBP011 = String.valueOf(sbp011);
    }

    public String getSBP004() {
        return SBP004;
    }

    public void setSBP004(String SBP004) {
        this.SBP004 = SBP004;
    }

    public String getSBP003() {
        return SBP003;
    }

    public void setSBP003(String SBP003) {
        this.SBP003 = SBP003;
    }

    public String getSBP026() {
        return SBP026;
    }

    public void setSBP026(String SBP026) {
        this.SBP026 = SBP026;
    }

    public String getSBP027() {
        return SBP027;
    }

    public void setSBP027(String SBP027) {
        this.SBP027 = SBP027;
    }

    public String getSBP016() {
        return SBP016;
    }

    public void setSBP016(String SBP016) {
        this.SBP016 = SBP016;
    }

    public String getSBP017() {
        return SBP017;
    }

    public void setSBP017(String SBP017) {
        this.SBP017 = SBP017;
    }

    public String getSBP032() {
        return SBP032;
    }

    public void setSBP032(String SBP032) {
        this.SBP032 = SBP032;
    }

    public String getSBP014() {
        return SBP014;
    }

    public void setSBP014(String SBP014) {
        this.SBP014 = SBP014;
    }

    /**
     * Same comma-stripping parse as getSBP011, applied to strSBP015; it fails the same way on null
     * or non-numeric text.
     */
    public double getSBP015() {
        return Double.parseDouble(strSBP015.replace(",", ""));
    }

    /**
     * Keeps sbp015 and strSBP015 in step, as setSBP011 does for its pair.
     */
    public void setSBP015(double sbp015) {
        this.sbp015 = sbp015;
        this.strSBP015 = String.valueOf(sbp015);
    }

    public String getPSQuantity() {
        return PSQuantity;
    }

    public void setPSQuantity(String PSQuantity) {
        this.PSQuantity = PSQuantity;
    }

    public String getTFQuantity() {
        return TFQuantity;
    }

    public void setTFQuantity(String TFQuantity) {
        this.TFQuantity = TFQuantity;
    }


    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.SBP005);
        dest.writeInt(this.SBP009);
        dest.writeString(this.SBP010);
        dest.writeDouble(this.sbp011);
        dest.writeString(this.strSBP011);
        dest.writeString(this.SBP004);
        dest.writeString(this.SBP003);
        dest.writeString(this.SBP026);
        dest.writeString(this.SBP027);
        dest.writeString(this.SBP016);
        dest.writeString(this.SBP017);
        dest.writeString(this.SBP032);
        dest.writeString(this.SBP014);
        dest.writeDouble(this.sbp015);
        dest.writeString(this.strSBP015);
        dest.writeString(this.PSQuantity);
        dest.writeString(this.TFQuantity);
        // Writes each nested item through its own writeToParcel, so deeper nesting is written
        // recursively.
        dest.writeTypedList(this.packagePOSSBPInfoList);
    }
}

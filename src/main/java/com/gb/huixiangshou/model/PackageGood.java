/*
 * Parcelable holder for five strings: GP_No, GP_Name, BasicQuantity, HProductNo and Remark.
 * writeToParcel and the protected Parcel constructor handle these fields in the same fixed order,
 * and CREATOR uses that constructor to rebuild instances on the receiving side.
 */
package com.gb.huixiangshou.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PackageGood implements Parcelable {

    /**
     * Called by the Parcel framework to recreate single instances and arrays.
     */
    public static final Parcelable.Creator<PackageGood> CREATOR = new Parcelable.Creator<PackageGood>() {
        @Override
        public PackageGood createFromParcel(Parcel source) {
            return new PackageGood(source);
        }

        @Override
        public PackageGood[] newArray(int size) {
            return new PackageGood[size];
        }
    };
    private String GP_No;
    private String GP_Name;
    private String BasicQuantity;
    private String HProductNo;
    private String Remark;

    /**
     * Returns the same static CREATOR field, so it adds no behaviour beyond direct field access.
     */
    public static Parcelable.Creator<PackageGood> getCREATOR() {
        return CREATOR;
    }

    public String getGP_No() {
        return GP_No;
    }

    public void setGP_No(String GP_No) {
        this.GP_No = GP_No;
    }

    public String getGP_Name() {
        return GP_Name;
    }

    public void setGP_Name(String GP_Name) {
        this.GP_Name = GP_Name;
    }

    public String getBasicQuantity() {
        return BasicQuantity;
    }

    public void setBasicQuantity(String basicQuantity) {
        BasicQuantity = basicQuantity;
    }

    public String getHProductNo() {
        return HProductNo;
    }

    public void setHProductNo(String HProductNo) {
        this.HProductNo = HProductNo;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor; adding a field
        // means adding it at the same position in both places.
        dest.writeString(this.GP_No);
        dest.writeString(this.GP_Name);
        dest.writeString(this.BasicQuantity);
        dest.writeString(this.HProductNo);
        dest.writeString(this.Remark);
    }

    /**
     * Leaves every field null until the setters are called.
     */
    public PackageGood() {
    }

    /**
     * Reads the strings back in the order writeToParcel wrote them.
     */
    protected PackageGood(Parcel in) {
        this.GP_No = in.readString();
        this.GP_Name = in.readString();
        this.BasicQuantity = in.readString();
        this.HProductNo = in.readString();
        this.Remark = in.readString();
    }
}

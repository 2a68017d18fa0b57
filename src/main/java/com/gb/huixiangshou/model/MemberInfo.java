/*
 * Carries a member record of eight strings and implements Android's Parcelable so it can be passed
 * in an Intent or Bundle. writeToParcel writes the fields in a fixed order and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order; the two lists must
 * stay aligned, because Parcel strings carry no field tags and a mismatch shifts values into the
 * wrong fields.
 */
package com.gb.huixiangshou.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MemberInfo implements Parcelable {
    private String rowid;
    private String ms001;
    private String ms002;
    private String ms008;
    private String udf06;
    private String create_date;
    private String Amount;
    private String BuyCount;

    public String getRowid() {
        return rowid;
    }

    public void setRowid(String rowid) {
        this.rowid = rowid;
    }

    public String getMs001() {
        return ms001;
    }

    public void setMs001(String ms001) {
        this.ms001 = ms001;
    }

    public String getMs002() {
        return ms002;
    }

    public void setMs002(String ms002) {
        this.ms002 = ms002;
    }

    public String getMs008() {
        return ms008;
    }

    public void setMs008(String ms008) {
        this.ms008 = ms008;
    }

    public String getUdf06() {
        return udf06;
    }

    public void setUdf06(String udf06) {
        this.udf06 = udf06;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getBuyCount() {
        return BuyCount;
    }

    public void setBuyCount(String buyCount) {
        BuyCount = buyCount;
    }


    /**
     * Returns 0 because no field holds a file descriptor, the only content kind this bitmask
     * reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rowid);
        dest.writeString(ms001);
        dest.writeString(ms002);
        dest.writeString(ms008);
        dest.writeString(udf06);
        dest.writeString(create_date);
        dest.writeString(Amount);
        dest.writeString(BuyCount);
    }

    /**
     * No-argument constructor for filling an instance through the setters; declaring the Parcel
     * constructor removes Java's implicit default, so this one must stay.
     */
    public MemberInfo() {

    }

    protected MemberInfo(Parcel in) {
        rowid = in.readString();
        ms001 = in.readString();
        ms002 = in.readString();
        ms008 = in.readString();
        udf06 = in.readString();
        create_date = in.readString();
        Amount = in.readString();
        BuyCount = in.readString();
    }

    /**
     * Android finds this public static field by the exact name CREATOR when unparcelling, so
     * renaming or removing it makes reading a MemberInfo from a Parcel fail at runtime.
     */
    public static final Parcelable.Creator<MemberInfo> CREATOR = new Parcelable.Creator<MemberInfo>() {
        public MemberInfo createFromParcel(Parcel source) {
            return new MemberInfo(source);
        }

        public MemberInfo[] newArray(int size) {
            return new MemberInfo[size];
        }
    };
}

/*
 * Holds one record of seventy nullable String values, each with a plain getter and setter, and
 * makes the record Parcelable so a whole instance can be written into an Android Parcel and
 * rebuilt from one. The values fall into two runs. The first holds company, shop, audit, flag, CM
 * and UDF values. The second repeats several of those names with a trailing 1 and adds CC values.
 * writeToParcel and the Parcel constructor walk all seventy fields in the same fixed order, and
 * the static CREATOR connects that constructor to Android's unparceling. One Gson annotation maps
 * the JSON key CREATOR onto the instance field creator.
 */
package com.gb.huixiangshou.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

//支付方式
public class CheckoutMode implements Parcelable {
    /**
     * Unannotated fields are matched by Gson's default naming to a JSON key spelled exactly like
     * the field, upper case included, so renaming a field changes which key fills it.
     */
    private String COMPANY;

    public String getCOMPANY() {
        return COMPANY;
    }

    /**
     * The parameter has the same name as the field and shadows it, so the this qualifier is what
     * makes the assignment reach the field; the same holds for most setters below.
     */
    public void setCOMPANY(String COMPANY) {
        this.COMPANY = COMPANY;
    }

    private String SHOPID;

    public String getSHOPID() {
        return SHOPID;
    }

    public void setSHOPID(String SHOPID) {
        this.SHOPID = SHOPID;
    }

    /**
     * Java allows only one field named CREATOR per class, and that name is taken by the static
     * Parcelable factory below, so this value lives in creator and the annotation keeps it bound
     * to the JSON key CREATOR.
     */
    @SerializedName("CREATOR")
    private String creator;

    /**
     * Reads the per-record creator value, not the static Parcelable CREATOR factory that shares
     * its spelling.
     */
    public String getCREATOR() {
        return creator;
    }

    /**
     * Writes only the per-record creator field; the static CREATOR factory is final and is not
     * touched.
     */
    public void setCREATOR(String CREATOR) {
        this.creator = CREATOR;
    }

    private String CREATE_DATE;

    public String getCREATE_DATE() {
        return CREATE_DATE;
    }

    public void setCREATE_DATE(String CREATE_DATE) {
        this.CREATE_DATE = CREATE_DATE;
    }

    private String MODIFIER;

    public String getMODIFIER() {
        return MODIFIER;
    }

    public void setMODIFIER(String MODIFIER) {
        this.MODIFIER = MODIFIER;
    }

    private String MODI_DATE;

    public String getMODI_DATE() {
        return MODI_DATE;
    }

    public void setMODI_DATE(String MODI_DATE) {
        this.MODI_DATE = MODI_DATE;
    }

    private String FLAG;

    public String getFLAG() {
        return FLAG;
    }

    public void setFLAG(String FLAG) {
        this.FLAG = FLAG;
    }

    /**
     * Gson matches fields, not setters, so the JSON key is IsUpdate with a capital I, as the field
     * is spelled, even though the setter parameter is lower case.
     */
    private String IsUpdate;

    public String getIsUpdate() {
        return IsUpdate;
    }

    public void setIsUpdate(String isUpdate) {
        this.IsUpdate = isUpdate;
    }

    /**
     * CM001 through CM024 are twenty-four String fields here, whereas CheckoutModeInfo declares
     * CM008, CM018, CM019, CM022 and CM023 as Boolean; in this class all twenty-four stay String.
     */
    private String CM001;

    public String getCM001() {
        return CM001;
    }

    public void setCM001(String CM001) {
        this.CM001 = CM001;
    }

    private String CM002;

    public String getCM002() {
        return CM002;
    }

    public void setCM002(String CM002) {
        this.CM002 = CM002;
    }

    private String CM003;

    public String getCM003() {
        return CM003;
    }

    public void setCM003(String CM003) {
        this.CM003 = CM003;
    }

    private String CM004;

    public String getCM004() {
        return CM004;
    }

    public void setCM004(String CM004) {
        this.CM004 = CM004;
    }

    private String CM005;

    public String getCM005() {
        return CM005;
    }

    public void setCM005(String CM005) {
        this.CM005 = CM005;
    }

    private String CM006;

    public String getCM006() {
        return CM006;
    }

    public void setCM006(String CM006) {
        this.CM006 = CM006;
    }

    private String CM007;

    public String getCM007() {
        return CM007;
    }

    public void setCM007(String CM007) {
        this.CM007 = CM007;
    }

    private String CM008;

    public String getCM008() {
        return CM008;
    }

    public void setCM008(String CM008) {
        this.CM008 = CM008;
    }

    private String CM009;

    public String getCM009() {
        return CM009;
    }

    public void setCM009(String CM009) {
        this.CM009 = CM009;
    }

    private String CM010;

    public String getCM010() {
        return CM010;
    }

    public void setCM010(String CM010) {
        this.CM010 = CM010;
    }

    private String CM011;

    public String getCM011() {
        return CM011;
    }

    public void setCM011(String CM011) {
        this.CM011 = CM011;
    }

    private String CM012;

    public String getCM012() {
        return CM012;
    }

    public void setCM012(String CM012) {
        this.CM012 = CM012;
    }

    private String CM013;

    public String getCM013() {
        return CM013;
    }

    public void setCM013(String CM013) {
        this.CM013 = CM013;
    }

    private String CM014;

    public String getCM014() {
        return CM014;
    }

    public void setCM014(String CM014) {
        this.CM014 = CM014;
    }

    private String CM015;

    public String getCM015() {
        return CM015;
    }

    public void setCM015(String CM015) {
        this.CM015 = CM015;
    }

    private String CM016;

    public String getCM016() {
        return CM016;
    }

    public void setCM016(String CM016) {
        this.CM016 = CM016;
    }

    private String CM017;

    public String getCM017() {
        return CM017;
    }

    public void setCM017(String CM017) {
        this.CM017 = CM017;
    }

    private String CM018;

    public String getCM018() {
        return CM018;
    }

    public void setCM018(String CM018) {
        this.CM018 = CM018;
    }

    private String CM019;

    public String getCM019() {
        return CM019;
    }

    public void setCM019(String CM019) {
        this.CM019 = CM019;
    }

    private String CM020;

    public String getCM020() {
        return CM020;
    }

    public void setCM020(String CM020) {
        this.CM020 = CM020;
    }

    private String CM021;

    public String getCM021() {
        return CM021;
    }

    public void setCM021(String CM021) {
        this.CM021 = CM021;
    }

    private String CM022;

    public String getCM022() {
        return CM022;
    }

    public void setCM022(String CM022) {
        this.CM022 = CM022;
    }

    private String CM023;

    public String getCM023() {
        return CM023;
    }

    public void setCM023(String CM023) {
        this.CM023 = CM023;
    }

    private String CM024;

    public String getCM024() {
        return CM024;
    }

    public void setCM024(String CM024) {
        this.CM024 = CM024;
    }

    /**
     * ShortKey is written and read between CM024 and UDF01, at position 33 of the Parcel order,
     * and must keep the same position in both lists.
     */
    private String ShortKey;

    public String getShortKey() {
        return ShortKey;
    }

    public void setShortKey(String shortKey) {
        this.ShortKey = shortKey;
    }

    /**
     * UDF01 through UDF12 are twelve more String fields with no logic attached; they close the
     * first run at Parcel position 45.
     */
    private String UDF01;

    public String getUDF01() {
        return UDF01;
    }

    public void setUDF01(String UDF01) {
        this.UDF01 = UDF01;
    }

    private String UDF02;

    public String getUDF02() {
        return UDF02;
    }

    public void setUDF02(String UDF02) {
        this.UDF02 = UDF02;
    }

    private String UDF03;

    public String getUDF03() {
        return UDF03;
    }

    public void setUDF03(String UDF03) {
        this.UDF03 = UDF03;
    }

    private String UDF04;

    public String getUDF04() {
        return UDF04;
    }

    public void setUDF04(String UDF04) {
        this.UDF04 = UDF04;
    }

    private String UDF05;

    public String getUDF05() {
        return UDF05;
    }

    public void setUDF05(String UDF05) {
        this.UDF05 = UDF05;
    }

    private String UDF06;

    public String getUDF06() {
        return UDF06;
    }

    public void setUDF06(String UDF06) {
        this.UDF06 = UDF06;
    }

    private String UDF07;

    public String getUDF07() {
        return UDF07;
    }

    public void setUDF07(String UDF07) {
        this.UDF07 = UDF07;
    }

    private String UDF08;

    public String getUDF08() {
        return UDF08;
    }

    public void setUDF08(String UDF08) {
        this.UDF08 = UDF08;
    }

    private String UDF09;

    public String getUDF09() {
        return UDF09;
    }

    public void setUDF09(String UDF09) {
        this.UDF09 = UDF09;
    }

    private String UDF10;

    public String getUDF10() {
        return UDF10;
    }

    public void setUDF10(String UDF10) {
        this.UDF10 = UDF10;
    }

    private String UDF11;

    public String getUDF11() {
        return UDF11;
    }

    public void setUDF11(String UDF11) {
        this.UDF11 = UDF11;
    }

    private String UDF12;

    public String getUDF12() {
        return UDF12;
    }

    public void setUDF12(String UDF12) {
        this.UDF12 = UDF12;
    }


    /**
     * From COMPANY1 on, a second run of twenty-five fields starts: eight suffixed copies of the
     * leading names, then CC001 to CC005, then UDF011 to UDF121. These fields are independent of
     * the unsuffixed ones, so setting COMPANY1 never changes COMPANY.
     */
    private String COMPANY1;

    public String getCOMPANY1() {
        return COMPANY1;
    }

    public void setCOMPANY1(String COMPANY1) {
        this.COMPANY1 = COMPANY1;
    }

    private String SHOPID1;

    public String getSHOPID1() {
        return SHOPID1;
    }

    public void setSHOPID1(String SHOPID1) {
        this.SHOPID1 = SHOPID1;
    }

    /**
     * CREATOR1 does not clash with the static CREATOR, so it needs no annotation and maps to the
     * key CREATOR1 by default.
     */
    private String CREATOR1;

    public String getCREATOR1() {
        return CREATOR1;
    }

    public void setCREATOR1(String CREATOR1) {
        this.CREATOR1 = CREATOR1;
    }

    private String CREATE_DATE1;

    public String getCREATE_DATE1() {
        return CREATE_DATE1;
    }

    public void setCREATE_DATE1(String CREATE_DATE1) {
        this.CREATE_DATE1 = CREATE_DATE1;
    }

    private String MODIFIER1;

    public String getMODIFIER1() {
        return MODIFIER1;
    }

    public void setMODIFIER1(String MODIFIER1) {
        this.MODIFIER1 = MODIFIER1;
    }

    private String MODI_DATE1;

    public String getMODI_DATE1() {
        return MODI_DATE1;
    }

    public void setMODI_DATE1(String MODI_DATE1) {
        this.MODI_DATE1 = MODI_DATE1;
    }

    private String FLAG1;

    public String getFLAG1() {
        return FLAG1;
    }

    public void setFLAG1(String FLAG1) {
        this.FLAG1 = FLAG1;
    }

    private String IsUpdate1;

    public String getIsUpdate1() {
        return IsUpdate1;
    }

    public void setIsUpdate1(String isUpdate1) {
        this.IsUpdate1 = isUpdate1;
    }

    /**
     * CC001 through CC005 have no counterpart in the first run; they sit at Parcel positions 54 to
     * 58.
     */
    private String CC001;

    public String getCC001() {
        return CC001;
    }

    public void setCC001(String CC001) {
        this.CC001 = CC001;
    }

    private String CC002;

    public String getCC002() {
        return CC002;
    }

    public void setCC002(String CC002) {
        this.CC002 = CC002;
    }

    private String CC003;

    public String getCC003() {
        return CC003;
    }

    public void setCC003(String CC003) {
        this.CC003 = CC003;
    }

    private String CC004;

    public String getCC004() {
        return CC004;
    }

    public void setCC004(String CC004) {
        this.CC004 = CC004;
    }

    private String CC005;

    public String getCC005() {
        return CC005;
    }

    public void setCC005(String CC005) {
        this.CC005 = CC005;
    }

    /**
     * UDF011, UDF021 and so on up to UDF121 are the last twelve fields and also the last twelve
     * values written to and read from the Parcel.
     */
    private String UDF011;

    public String getUDF011() {
        return UDF011;
    }

    public void setUDF011(String UDF011) {
        this.UDF011 = UDF011;
    }

    private String UDF021;

    public String getUDF021() {
        return UDF021;
    }

    public void setUDF021(String UDF021) {
        this.UDF021 = UDF021;
    }

    private String UDF031;

    public String getUDF031() {
        return UDF031;
    }

    public void setUDF031(String UDF031) {
        this.UDF031 = UDF031;
    }

    private String UDF041;

    public String getUDF041() {
        return UDF041;
    }

    public void setUDF041(String UDF041) {
        this.UDF041 = UDF041;
    }

    private String UDF051;

    public String getUDF051() {
        return UDF051;
    }

    public void setUDF051(String UDF051) {
        this.UDF051 = UDF051;
    }

    private String UDF061;

    public String getUDF061() {
        return UDF061;
    }

    public void setUDF061(String UDF061) {
        this.UDF061 = UDF061;
    }

    private String UDF071;

    public String getUDF071() {
        return UDF071;
    }

    public void setUDF071(String UDF071) {
        this.UDF071 = UDF071;
    }

    private String UDF081;

    public String getUDF081() {
        return UDF081;
    }

    public void setUDF081(String UDF081) {
        this.UDF081 = UDF081;
    }

    private String UDF091;

    public String getUDF091() {
        return UDF091;
    }

    public void setUDF091(String UDF091) {
        this.UDF091 = UDF091;
    }

    private String UDF101;

    public String getUDF101() {
        return UDF101;
    }

    public void setUDF101(String UDF101) {
        this.UDF101 = UDF101;
    }

    private String UDF111;

    public String getUDF111() {
        return UDF111;
    }

    public void setUDF111(String UDF111) {
        this.UDF111 = UDF111;
    }

    private String UDF121;

    public String getUDF121() {
        return UDF121;
    }

    public void setUDF121(String UDF121) {
        this.UDF121 = UDF121;
    }


    /**
     * Returning 0 declares that the Parcel carries no file descriptors, which matches the code,
     * since every value written is a String.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all seventy fields with writeString, which accepts null, so fields that were never
     * set come back as null. The order is the whole format, because the Parcel constructor reads
     * by position. Any field added, removed or moved here must change at the same place in that
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // COMPANY is the first of the seventy strings and UDF121 the last, matching the first and
        // last reads in the constructor.
        dest.writeString(this.COMPANY);
        dest.writeString(this.SHOPID);
        // The instance field creator goes in third place, which is where the constructor reads it
        // back.
        dest.writeString(this.creator);
        dest.writeString(this.CREATE_DATE);
        dest.writeString(this.MODIFIER);
        dest.writeString(this.MODI_DATE);
        dest.writeString(this.FLAG);
        dest.writeString(this.IsUpdate);
        dest.writeString(this.CM001);
        dest.writeString(this.CM002);
        dest.writeString(this.CM003);
        dest.writeString(this.CM004);
        dest.writeString(this.CM005);
        dest.writeString(this.CM006);
        dest.writeString(this.CM007);
        dest.writeString(this.CM008);
        dest.writeString(this.CM009);
        dest.writeString(this.CM010);
        dest.writeString(this.CM011);
        dest.writeString(this.CM012);
        dest.writeString(this.CM013);
        dest.writeString(this.CM014);
        dest.writeString(this.CM015);
        dest.writeString(this.CM016);
        dest.writeString(this.CM017);
        dest.writeString(this.CM018);
        dest.writeString(this.CM019);
        dest.writeString(this.CM020);
        dest.writeString(this.CM021);
        dest.writeString(this.CM022);
        dest.writeString(this.CM023);
        dest.writeString(this.CM024);
        // Position 33: eight leading values plus twenty-four CM values come before ShortKey.
        dest.writeString(this.ShortKey);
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
        // The suffixed run starts at position 46, right after UDF12 at 45, because 8 + 24 + 1 + 12
        // = 45.
        dest.writeString(this.COMPANY1);
        dest.writeString(this.SHOPID1);
        dest.writeString(this.CREATOR1);
        dest.writeString(this.CREATE_DATE1);
        dest.writeString(this.MODIFIER1);
        dest.writeString(this.MODI_DATE1);
        dest.writeString(this.FLAG1);
        dest.writeString(this.IsUpdate1);
        dest.writeString(this.CC001);
        dest.writeString(this.CC002);
        dest.writeString(this.CC003);
        dest.writeString(this.CC004);
        dest.writeString(this.CC005);
        // UDF011 is the 59th value, because 45 + 8 suffixed values + 5 CC values = 58.
        dest.writeString(this.UDF011);
        dest.writeString(this.UDF021);
        dest.writeString(this.UDF031);
        dest.writeString(this.UDF041);
        dest.writeString(this.UDF051);
        dest.writeString(this.UDF061);
        dest.writeString(this.UDF071);
        dest.writeString(this.UDF081);
        dest.writeString(this.UDF091);
        dest.writeString(this.UDF101);
        dest.writeString(this.UDF111);
        dest.writeString(this.UDF121);
    }

    /**
     * Leaves every field null so that values can arrive afterward through the setters. When a
     * no-argument constructor exists, Gson uses it, so parsed instances start from this all-null
     * state.
     */
    public CheckoutMode() {
    }

    /**
     * Rebuilds an instance by calling readString seventy times in exactly the order writeToParcel
     * wrote them. A mismatch raises no error; it shifts each later value into the wrong field.
     * Being protected, it is reached through CREATOR or a subclass.
     */
    protected CheckoutMode(Parcel in) {
        this.COMPANY = in.readString();
        this.SHOPID = in.readString();
        // The third read restores the instance creator value, not the static CREATOR.
        this.creator = in.readString();
        this.CREATE_DATE = in.readString();
        this.MODIFIER = in.readString();
        this.MODI_DATE = in.readString();
        this.FLAG = in.readString();
        this.IsUpdate = in.readString();
        this.CM001 = in.readString();
        this.CM002 = in.readString();
        this.CM003 = in.readString();
        this.CM004 = in.readString();
        this.CM005 = in.readString();
        this.CM006 = in.readString();
        this.CM007 = in.readString();
        this.CM008 = in.readString();
        this.CM009 = in.readString();
        this.CM010 = in.readString();
        this.CM011 = in.readString();
        this.CM012 = in.readString();
        this.CM013 = in.readString();
        this.CM014 = in.readString();
        this.CM015 = in.readString();
        this.CM016 = in.readString();
        this.CM017 = in.readString();
        this.CM018 = in.readString();
        this.CM019 = in.readString();
        this.CM020 = in.readString();
        this.CM021 = in.readString();
        this.CM022 = in.readString();
        this.CM023 = in.readString();
        this.CM024 = in.readString();
        this.ShortKey = in.readString();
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
        // Position 46: the second run is read back from COMPANY1, the same offset writeToParcel
        // used.
        this.COMPANY1 = in.readString();
        this.SHOPID1 = in.readString();
        this.CREATOR1 = in.readString();
        this.CREATE_DATE1 = in.readString();
        this.MODIFIER1 = in.readString();
        this.MODI_DATE1 = in.readString();
        this.FLAG1 = in.readString();
        this.IsUpdate1 = in.readString();
        this.CC001 = in.readString();
        this.CC002 = in.readString();
        this.CC003 = in.readString();
        this.CC004 = in.readString();
        this.CC005 = in.readString();
        this.UDF011 = in.readString();
        this.UDF021 = in.readString();
        this.UDF031 = in.readString();
        this.UDF041 = in.readString();
        this.UDF051 = in.readString();
        this.UDF061 = in.readString();
        this.UDF071 = in.readString();
        this.UDF081 = in.readString();
        this.UDF091 = in.readString();
        this.UDF101 = in.readString();
        this.UDF111 = in.readString();
        // The seventieth and last read. A field appended to the class must be read after this line
        // and written after UDF121 in writeToParcel.
        this.UDF121 = in.readString();
    }

    /**
     * Android looks up this factory by the exact name CREATOR when unparceling, so the field must
     * stay public static final under that name. That is why the per-record value is called
     * creator.
     */
    public static final Creator<CheckoutMode> CREATOR = new Creator<CheckoutMode>() {
        @Override
        public CheckoutMode createFromParcel(Parcel source) {
            // Hands the Parcel to the protected constructor, so all ordering rules live in that
            // constructor and in writeToParcel.
            return new CheckoutMode(source);
        }

        @Override
        public CheckoutMode[] newArray(int size) {
            // Returns an array of the requested length with every slot null; a size of 0 gives an
            // empty array.
            return new CheckoutMode[size];
        }
    };
}

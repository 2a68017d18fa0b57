/*
 * Holds one record of forty-five nullable fields with plain getters and setters and no other
 * behavior. Its field names match the first forty-five fields of CheckoutMode, but five of its CM
 * values are Boolean instead of String. It has none of the suffixed or CC fields and is not
 * Parcelable, so nothing in it depends on field order. With no Parcelable CREATOR factory to clash
 * with, the creator value keeps the field name CREATOR directly.
 */
package com.gb.huixiangshou.model;

//支付方式
public class CheckoutModeInfo {
    private String COMPANY;

    public String getCOMPANY() {
        return COMPANY;
    }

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
     * Named CREATOR directly, so under Gson's default naming it binds to the JSON key CREATOR
     * without an annotation. Unlike CheckoutMode, this class has no static CREATOR field for it to
     * collide with.
     */
    private String CREATOR;

    public String getCREATOR() {
        return CREATOR;
    }

    /**
     * The parameter shadows the field of the same name, as in every setter here, so the this
     * qualifier is needed for the value to land in the field; without it the parameter would be
     * assigned to itself.
     */
    public void setCREATOR(String CREATOR) {
        this.CREATOR = CREATOR;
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
     * The JSON key is IsUpdate, as the field is spelled, because Gson matches fields and the
     * lower-case setter parameter plays no part.
     */
    private String IsUpdate;

    public String getIsUpdate() {
        return IsUpdate;
    }

    public void setIsUpdate(String isUpdate) {
        this.IsUpdate = isUpdate;
    }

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

    /**
     * CM008 is the first of five Boolean fields. As a boxed Boolean it is null until set, so
     * unboxing getCM008() into a boolean throws NullPointerException when no value was given.
     * Treat null as a case apart from false.
     */
    private Boolean CM008;

    public Boolean getCM008() {
        return CM008;
    }

    public void setCM008(Boolean CM008) {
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

    /**
     * CM018 is Boolean as well, with the same null case as CM008.
     */
    private Boolean CM018;

    public Boolean getCM018() {
        return CM018;
    }

    public void setCM018(Boolean CM018) {
        this.CM018 = CM018;
    }

    /**
     * CM019 is the third Boolean field; it is likewise null until set.
     */
    private Boolean CM019;

    public Boolean getCM019() {
        return CM019;
    }

    public void setCM019(Boolean CM019) {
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

    /**
     * CM022 and CM023 complete the five Boolean fields, and every other CM value in this class is
     * a String.
     */
    private Boolean CM022;

    public Boolean getCM022() {
        return CM022;
    }

    public void setCM022(Boolean CM022) {
        this.CM022 = CM022;
    }

    private Boolean CM023;

    public Boolean getCM023() {
        return CM023;
    }

    public void setCM023(Boolean CM023) {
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
     * ShortKey keeps the same capitalization as in CheckoutMode, so the same JSON key fills both
     * classes.
     */
    private String ShortKey;

    public String getShortKey() {
        return ShortKey;
    }

    public void setShortKey(String ShortKey) {
        this.ShortKey = ShortKey;
    }

    /**
     * UDF01 through UDF12 are the last twelve fields, all String, matching the same-named fields
     * in CheckoutMode.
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

    /**
     * UDF12 is the last field. CheckoutMode goes on past this point with its suffixed run, which
     * has no counterpart here.
     */
    private String UDF12;

    public String getUDF12() {
        return UDF12;
    }

    public void setUDF12(String UDF12) {
        this.UDF12 = UDF12;
    }
}

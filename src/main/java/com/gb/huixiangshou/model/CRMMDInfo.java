/*
 * Holds one record as a mutable bag of String values with a getter and setter pair for each field
 * and no other logic. Nothing is validated, parsed or defaulted: every field starts null, each
 * setter stores exactly the reference it receives, and each getter hands it back. Callers may
 * therefore set fields in any order, and must parse any numeric or date text themselves. The class
 * declares no constructor, equals or hashCode, so instances come from the implicit no-argument
 * constructor and compare by identity.
 */
package com.gb.huixiangshou.model;

/**
 * @description 营业信息表
 */

public class CRMMDInfo {

    /**
     * The upper-case audit fields keep the exact spelling of their accessors. Under JavaBeans
     * naming, getCOMPANY yields the property name COMPANY unchanged, because a name whose first
     * two letters are capitals is not decapitalized.
     */
    private String COMPANY;
    private String SHOPID;
    private String CREATOR;
    private String CREATE_DATE;
    private String MODIFIER;
    private String MODI_DATE;
    private String FLAG;
    /**
     * IsUpdate is a String, not a boolean, so any text including null is accepted and no true or
     * false meaning is enforced here.
     */
    private String IsUpdate;

    /**
     * MD001 through MD014 are fourteen independent String slots; this class gives none of them a
     * type, a range or a relation to another field.
     */
    private String MD001;
    private String MD002;
    private String MD003;
    private String MD004;
    private String MD005;
    private String MD006;
    private String MD007;
    private String MD008;
    private String MD009;
    private String MD010;
    private String MD011;
    private String MD012;
    private String MD013;
    private String MD014;

    /**
     * These fields start with a capital letter, so their JavaBeans property names differ from the
     * field names: getBusinessDate maps to businessDate and getDeviceNo maps to deviceNo.
     */
    private String BusinessDate;
    private String Area;
    private String ClassesNo;
    private String ClassesIndex;
    private String DeviceNo;

    /**
     * cash, redscores and whitescores are held as text. A value such as 12.50 is stored and
     * returned exactly as given, so any sum or comparison needs parsing by the caller.
     */
    private String redscores;
    private String whitescores;
    private String cash;
    private String goodsif;

    /**
     * Twelve UDF slots, all plain Strings with no meaning assigned in this class.
     */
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

    public String getCREATOR() {
        return CREATOR;
    }

    public void setCREATOR(String CREATOR) {
        this.CREATOR = CREATOR;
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

    /**
     * The getter is named getIsUpdate rather than isIsUpdate, so the bean property is isUpdate and
     * is read as a String, not as a boolean.
     */
    public String getIsUpdate() {
        return IsUpdate;
    }

    /**
     * The bare name IsUpdate refers to the field because Java is case-sensitive and the parameter
     * is isUpdate. Renaming the parameter to IsUpdate would turn this into a self-assignment and
     * leave the field unchanged.
     */
    public void setIsUpdate(String isUpdate) {
        IsUpdate = isUpdate;
    }

    public String getMD001() {
        return MD001;
    }

    public void setMD001(String MD001) {
        this.MD001 = MD001;
    }

    public String getMD002() {
        return MD002;
    }

    public void setMD002(String MD002) {
        this.MD002 = MD002;
    }

    public String getMD003() {
        return MD003;
    }

    public void setMD003(String MD003) {
        this.MD003 = MD003;
    }

    public String getMD004() {
        return MD004;
    }

    public void setMD004(String MD004) {
        this.MD004 = MD004;
    }

    public String getMD005() {
        return MD005;
    }

    public void setMD005(String MD005) {
        this.MD005 = MD005;
    }

    public String getMD006() {
        return MD006;
    }

    public void setMD006(String MD006) {
        this.MD006 = MD006;
    }

    public String getMD007() {
        return MD007;
    }

    public void setMD007(String MD007) {
        this.MD007 = MD007;
    }

    public String getMD008() {
        return MD008;
    }

    public void setMD008(String MD008) {
        this.MD008 = MD008;
    }

    public String getMD009() {
        return MD009;
    }

    public void setMD009(String MD009) {
        this.MD009 = MD009;
    }

    public String getMD010() {
        return MD010;
    }

    public void setMD010(String MD010) {
        this.MD010 = MD010;
    }

    public String getMD011() {
        return MD011;
    }

    public void setMD011(String MD011) {
        this.MD011 = MD011;
    }

    public String getMD012() {
        return MD012;
    }

    public void setMD012(String MD012) {
        this.MD012 = MD012;
    }

    public String getMD013() {
        return MD013;
    }

    public void setMD013(String MD013) {
        this.MD013 = MD013;
    }

    public String getMD014() {
        return MD014;
    }

    public void setMD014(String MD014) {
        this.MD014 = MD014;
    }

    public String getBusinessDate() {
        return BusinessDate;
    }

    /**
     * This setter and the ones for Area, ClassesNo, ClassesIndex and DeviceNo omit this. safely
     * only because each parameter name differs in case from its field.
     */
    public void setBusinessDate(String businessDate) {
        BusinessDate = businessDate;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public String getClassesNo() {
        return ClassesNo;
    }

    public void setClassesNo(String classesNo) {
        ClassesNo = classesNo;
    }

    public String getClassesIndex() {
        return ClassesIndex;
    }

    public void setClassesIndex(String classesIndex) {
        ClassesIndex = classesIndex;
    }

    public String getDeviceNo() {
        return DeviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        DeviceNo = deviceNo;
    }

    public String getRedscores() {
        return redscores;
    }

    public void setRedscores(String redscores) {
        this.redscores = redscores;
    }

    public String getWhitescores() {
        return whitescores;
    }

    public void setWhitescores(String whitescores) {
        this.whitescores = whitescores;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getGoodsif() {
        return goodsif;
    }

    public void setGoodsif(String goodsif) {
        this.goodsif = goodsif;
    }

    /**
     * Every UDF getter returns null until the matching setter is called, since no field has an
     * initializer.
     */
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
}

/*
 * Holds one record as a set of String fields, each read and written through its own getter and
 * setter. No method validates, converts or combines values. A setter stores the reference it is
 * given, null included, and the matching getter returns that same reference. Every field is null
 * until its setter runs, and only the implicit no-argument constructor exists, so a caller fills
 * the object field by field. Any numeric or date meaning of a value must be parsed by whoever
 * reads it.
 */
package com.gb.huixiangshou.model;

/**
 * Unlike PayRecordInfo and PlusMinsrInfo, this class does not implement Serializable, so Java
 * serialization of an instance throws NotSerializableException.
 */
public class PayGoldCoinsInfo {
    /**
     * Under JavaBeans naming, getCOMPANY maps to the property COMPANY, not company, because a name
     * whose first two letters are capitals keeps its case. Tools that match bean properties by
     * name therefore expect the upper-case key.
     */
    private String COMPANY;
    private String SHOPID;
    private String CREATOR;
    private String CREATE_DATE;
    private String MODIFIER;
    private String MODI_DATE;
    private String FLAG;
    /**
     * The field begins with a capital, but getIsUpdate and setIsUpdate expose it as the bean
     * property isUpdate, since Introspector lowercases the first letter when the second letter is
     * lowercase.
     */
    private String IsUpdate;
    /**
     * Each numbered slot is a separate String that no other field is derived from. Adding or
     * renaming one means editing its getter and setter pair by hand.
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
     * Stored as plain text with no format enforced. Comparing two values as strings only orders
     * dates correctly when every writer uses the same fixed-width, year-first form.
     */
    private String BusinessDate;
    private String Area;
    private String ClassesNo;
    private String ClassesIndex;
    private String DeviceNo;
    /**
     * These four fields start in lowercase, while the fields around them start with capitals. The
     * bean properties come out as redscores, whitescores, cash and goodsif all the same.
     */
    private String redscores;
    private String whitescores;
    /**
     * This is an amount kept as text. A reader must parse it, for example with new
     * BigDecimal(getCash()), and that call throws on null or on non-numeric text.
     */
    private String cash;
    private String goodsif;
    /**
     * UDF01 through UDF12 are twelve independent text slots. This class gives them no meaning and
     * sets no default for them.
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

    /**
     * Returns the stored reference as it is, which is null if setCOMPANY was never called.
     */
    public String getCOMPANY() {
        return COMPANY;
    }

    public void setCOMPANY(String value) {
        this.COMPANY = value;
    }

    public String getSHOPID() {
        return SHOPID;
    }

    public void setSHOPID(String value) {
        this.SHOPID = value;
    }

    public String getCREATOR() {
        return CREATOR;
    }

    public void setCREATOR(String value) {
        this.CREATOR = value;
    }

    public String getCREATE_DATE() {
        return CREATE_DATE;
    }

    public void setCREATE_DATE(String value) {
        this.CREATE_DATE = value;
    }

    public String getMODIFIER() {
        return MODIFIER;
    }

    public void setMODIFIER(String value) {
        this.MODIFIER = value;
    }

    public String getMODI_DATE() {
        return MODI_DATE;
    }

    public void setMODI_DATE(String value) {
        this.MODI_DATE = value;
    }

    public String getFLAG() {
        return FLAG;
    }

    public void setFLAG(String value) {
        this.FLAG = value;
    }

    /**
     * The property name seen by bean tools is isUpdate. Because the type is String rather than
     * boolean, the getter keeps the get prefix.
     */
    public String getIsUpdate() {
        return IsUpdate;
    }

    public void setIsUpdate(String value) {
        this.IsUpdate = value;
    }

    public String getMD001() {
        return MD001;
    }

    public void setMD001(String value) {
        this.MD001 = value;
    }

    public String getMD002() {
        return MD002;
    }

    public void setMD002(String value) {
        this.MD002 = value;
    }

    public String getMD003() {
        return MD003;
    }

    public void setMD003(String value) {
        this.MD003 = value;
    }

    public String getMD004() {
        return MD004;
    }

    public void setMD004(String value) {
        this.MD004 = value;
    }

    public String getMD005() {
        return MD005;
    }

    public void setMD005(String value) {
        this.MD005 = value;
    }

    public String getMD006() {
        return MD006;
    }

    public void setMD006(String value) {
        this.MD006 = value;
    }

    public String getMD007() {
        return MD007;
    }

    public void setMD007(String value) {
        this.MD007 = value;
    }

    public String getMD008() {
        return MD008;
    }

    public void setMD008(String value) {
        this.MD008 = value;
    }

    public String getMD009() {
        return MD009;
    }

    public void setMD009(String value) {
        this.MD009 = value;
    }

    public String getMD010() {
        return MD010;
    }

    public void setMD010(String value) {
        this.MD010 = value;
    }

    public String getMD011() {
        return MD011;
    }

    public void setMD011(String value) {
        this.MD011 = value;
    }

    public String getMD012() {
        return MD012;
    }

    public void setMD012(String value) {
        this.MD012 = value;
    }

    public String getMD013() {
        return MD013;
    }

    public void setMD013(String value) {
        this.MD013 = value;
    }

    public String getMD014() {
        return MD014;
    }

    public void setMD014(String value) {
        this.MD014 = value;
    }

    /**
     * The property name comes out as businessDate, so JSON or bean mappers use the lowercase first
     * letter even though the field starts with a capital.
     */
    public String getBusinessDate() {
        return BusinessDate;
    }

    public void setBusinessDate(String value) {
        this.BusinessDate = value;
    }

    /**
     * The bean property is area while the field is Area. PlayClassifyDetailInfo also yields the
     * property area, from a lowercase field.
     */
    public String getArea() {
        return Area;
    }

    public void setArea(String value) {
        this.Area = value;
    }

    public String getClassesNo() {
        return ClassesNo;
    }

    public void setClassesNo(String value) {
        this.ClassesNo = value;
    }

    public String getClassesIndex() {
        return ClassesIndex;
    }

    public void setClassesIndex(String value) {
        this.ClassesIndex = value;
    }

    public String getDeviceNo() {
        return DeviceNo;
    }

    public void setDeviceNo(String value) {
        this.DeviceNo = value;
    }

    public String getRedscores() {
        return redscores;
    }

    /**
     * The parameter has the same name as the field, so this. is required. Without it the
     * assignment would write the parameter to itself and leave the field unchanged.
     */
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

    /**
     * This returns the raw text. Nothing here turns it into a boolean, so a caller has to compare
     * the string itself.
     */
    public String getGoodsif() {
        return goodsif;
    }

    public void setGoodsif(String goodsif) {
        this.goodsif = goodsif;
    }

    public String getUDF01() {
        return UDF01;
    }

    public void setUDF01(String value) {
        this.UDF01 = value;
    }

    public String getUDF02() {
        return UDF02;
    }

    public void setUDF02(String value) {
        this.UDF02 = value;
    }

    public String getUDF03() {
        return UDF03;
    }

    public void setUDF03(String value) {
        this.UDF03 = value;
    }

    public String getUDF04() {
        return UDF04;
    }

    public void setUDF04(String value) {
        this.UDF04 = value;
    }

    public String getUDF05() {
        return UDF05;
    }

    public void setUDF05(String value) {
        this.UDF05 = value;
    }

    public String getUDF06() {
        return UDF06;
    }

    public void setUDF06(String value) {
        this.UDF06 = value;
    }

    public String getUDF07() {
        return UDF07;
    }

    public void setUDF07(String value) {
        this.UDF07 = value;
    }

    public String getUDF08() {
        return UDF08;
    }

    public void setUDF08(String value) {
        this.UDF08 = value;
    }

    public String getUDF09() {
        return UDF09;
    }

    public void setUDF09(String value) {
        this.UDF09 = value;
    }

    public String getUDF10() {
        return UDF10;
    }

    public void setUDF10(String value) {
        this.UDF10 = value;
    }

    public String getUDF11() {
        return UDF11;
    }

    public void setUDF11(String value) {
        this.UDF11 = value;
    }

    public String getUDF12() {
        return UDF12;
    }

    /**
     * This is the last setter. As with the others, it overwrites any earlier value with no check.
     */
    public void setUDF12(String value) {
        this.UDF12 = value;
    }

}

/*
 * Carries one record made of 37 SB fields and a group of mixed-case fields such as Area, DeviceNo,
 * Status and the ShopProfits values. It also has the same eight general fields and twelve UDF
 * fields as SeatOrderInfo. Every member is a String reached through a plain getter and setter
 * pair, so values go in through setters and come back unchanged through getters, with no
 * validation, derived value or required call order. Unlike SeatOrderInfo it does not implement
 * Serializable, so Java serialization of it, directly or as a non-transient field of a
 * serializable object, fails with NotSerializableException. It defines no equals, hashCode or
 * toString, so comparison and hashing use object identity.
 */
package com.gb.huixiangshou.model;

public class SelectedPos {
    /**
     * Does nothing beyond default initialization, so every field starts null. Declaring it
     * explicitly keeps a public no-argument constructor for reflective creation even if other
     * constructors are added.
     */
    public SelectedPos() {
    }

    /**
     * COMPANY through IsUpdate match SeatOrderInfo in name and type, so a value read from one
     * class can be passed to the same-named setter of the other without conversion.
     */
    private String COMPANY;

    private String SHOPID;

    private String CREATOR;

    /**
     * Kept as text, like MODI_DATE. No format is enforced, so date ordering or parsing is left to
     * callers.
     */
    private String CREATE_DATE;

    private String MODIFIER;

    private String MODI_DATE;

    private String FLAG;

    /**
     * JavaBeans naming turns getIsUpdate into a property called isUpdate, which differs in case
     * from this field name.
     */
    private String IsUpdate;

    /**
     * SB001 to SB037 are 37 separate String slots with identical accessors. Nothing here ties them
     * together, orders them or requires any of them to be set.
     */
    private String SB001;

    private String SB002;

    private String SB003;

    private String SB004;

    private String SB005;

    private String SB006;

    private String SB007;

    private String SB008;

    private String SB009;

    private String SB010;

    private String SB011;

    private String SB012;

    private String SB013;

    private String SB014;

    private String SB015;

    private String SB016;

    private String SB017;

    private String SB018;

    private String SB019;

    private String SB020;

    private String SB021;

    private String SB022;

    private String SB023;

    private String SB024;

    private String SB025;

    private String SB026;

    private String SB027;

    private String SB028;

    private String SB029;

    private String SB030;

    private String SB031;

    private String SB032;

    private String SB033;

    private String SB034;

    private String SB035;

    private String SB036;

    private String SB037;

    /**
     * From Area onward the accessors use mixed-case names, so JavaBeans naming lowercases their
     * first letter: getArea gives property area and getOnLinePO gives onLinePO. All-caps names
     * such as getSB001 or getCOMPANY keep SB001 and COMPANY. A mapper keyed by property name needs
     * the lowercased forms for this group only.
     */
    private String Area;

    private String ClassesNo;

    private String ClassesIndex;

    private String DeviceNo;

    /**
     * Status is free text, like IsProcess and ShopProfitsIsCalu. No set of allowed values is
     * enforced, so callers decide what each value means and must handle null before comparing.
     */
    private String Status;

    private String TrackingNo;

    private String OnLinePO;

    private String OnLineSendMode;

    private String OnLineAddressID;

    /**
     * Like ProcessDate, this time is stored as unparsed text. A malformed or null value shows up
     * only where a caller converts it.
     */
    private String OnLineSendTime;

    private String SuperPO;

    private String IsProcess;

    private String ProcessDate;

    /**
     * ShopAmount and the ShopProfits fields are stored as String and never parsed here. For
     * example, setShopAmount("abc") succeeds, and the failure appears only when a caller converts
     * the text, as new BigDecimal("abc") would throw NumberFormatException.
     */
    private String ShopAmount;

    private String ShopProfits;

    /**
     * The three rate fields are independent. Nothing relates them to each other or to ShopProfits,
     * so any calculation combining them lives outside this class.
     */
    private String ShopProfitsRate1;

    private String ShopProfitsRate2;

    private String ShopProfitsRate3;

    private String ShopProfitsIsCalu;

    /**
     * UDF01 to UDF12 mirror the UDF fields of SeatOrderInfo one for one, each with the same name
     * and String type.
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
     * Getters return the stored reference directly. Because String is immutable, a caller cannot
     * change this object's state through the returned value.
     */
    public String getCOMPANY() {
        return this.COMPANY;
    }

    /**
     * Setters overwrite without checks or synchronization, so null clears the value and concurrent
     * writers on a shared instance are not coordinated.
     */
    public void setCOMPANY(String value) {
        this.COMPANY = value;
    }

    public String getSHOPID() {
        return this.SHOPID;
    }

    public void setSHOPID(String value) {
        this.SHOPID = value;
    }

    public String getCREATOR() {
        return this.CREATOR;
    }

    public void setCREATOR(String value) {
        this.CREATOR = value;
    }

    public String getCREATE_DATE() {
        return this.CREATE_DATE;
    }

    public void setCREATE_DATE(String value) {
        this.CREATE_DATE = value;
    }

    public String getMODIFIER() {
        return this.MODIFIER;
    }

    public void setMODIFIER(String value) {
        this.MODIFIER = value;
    }

    public String getMODI_DATE() {
        return this.MODI_DATE;
    }

    public void setMODI_DATE(String value) {
        this.MODI_DATE = value;
    }

    public String getFLAG() {
        return this.FLAG;
    }

    public void setFLAG(String value) {
        this.FLAG = value;
    }

    public String getIsUpdate() {
        return this.IsUpdate;
    }

    public void setIsUpdate(String value) {
        this.IsUpdate = value;
    }

    public String getSB001() {
        return this.SB001;
    }

    public void setSB001(String value) {
        this.SB001 = value;
    }

    public String getSB002() {
        return this.SB002;
    }

    public void setSB002(String value) {
        this.SB002 = value;
    }

    public String getSB003() {
        return this.SB003;
    }

    public void setSB003(String value) {
        this.SB003 = value;
    }

    public String getSB004() {
        return this.SB004;
    }

    public void setSB004(String value) {
        this.SB004 = value;
    }

    public String getSB005() {
        return this.SB005;
    }

    public void setSB005(String value) {
        this.SB005 = value;
    }

    public String getSB006() {
        return this.SB006;
    }

    public void setSB006(String value) {
        this.SB006 = value;
    }

    public String getSB007() {
        return this.SB007;
    }

    public void setSB007(String value) {
        this.SB007 = value;
    }

    public String getSB008() {
        return this.SB008;
    }

    public void setSB008(String value) {
        this.SB008 = value;
    }

    public String getSB009() {
        return this.SB009;
    }

    public void setSB009(String value) {
        this.SB009 = value;
    }

    public String getSB010() {
        return this.SB010;
    }

    public void setSB010(String value) {
        this.SB010 = value;
    }

    public String getSB011() {
        return this.SB011;
    }

    public void setSB011(String value) {
        this.SB011 = value;
    }

    public String getSB012() {
        return this.SB012;
    }

    public void setSB012(String value) {
        this.SB012 = value;
    }

    public String getSB013() {
        return this.SB013;
    }

    public void setSB013(String value) {
        this.SB013 = value;
    }

    public String getSB014() {
        return this.SB014;
    }

    public void setSB014(String value) {
        this.SB014 = value;
    }

    public String getSB015() {
        return this.SB015;
    }

    public void setSB015(String value) {
        this.SB015 = value;
    }

    public String getSB016() {
        return this.SB016;
    }

    public void setSB016(String value) {
        this.SB016 = value;
    }

    public String getSB017() {
        return this.SB017;
    }

    public void setSB017(String value) {
        this.SB017 = value;
    }

    public String getSB018() {
        return this.SB018;
    }

    public void setSB018(String value) {
        this.SB018 = value;
    }

    public String getSB019() {
        return this.SB019;
    }

    public void setSB019(String value) {
        this.SB019 = value;
    }

    public String getSB020() {
        return this.SB020;
    }

    public void setSB020(String value) {
        this.SB020 = value;
    }

    public String getSB021() {
        return this.SB021;
    }

    public void setSB021(String value) {
        this.SB021 = value;
    }

    public String getSB022() {
        return this.SB022;
    }

    public void setSB022(String value) {
        this.SB022 = value;
    }

    public String getSB023() {
        return this.SB023;
    }

    public void setSB023(String value) {
        this.SB023 = value;
    }

    public String getSB024() {
        return this.SB024;
    }

    public void setSB024(String value) {
        this.SB024 = value;
    }

    public String getSB025() {
        return this.SB025;
    }

    public void setSB025(String value) {
        this.SB025 = value;
    }

    public String getSB026() {
        return this.SB026;
    }

    public void setSB026(String value) {
        this.SB026 = value;
    }

    public String getSB027() {
        return this.SB027;
    }

    public void setSB027(String value) {
        this.SB027 = value;
    }

    public String getSB028() {
        return this.SB028;
    }

    public void setSB028(String value) {
        this.SB028 = value;
    }

    public String getSB029() {
        return this.SB029;
    }

    public void setSB029(String value) {
        this.SB029 = value;
    }

    public String getSB030() {
        return this.SB030;
    }

    public void setSB030(String value) {
        this.SB030 = value;
    }

    public String getSB031() {
        return this.SB031;
    }

    public void setSB031(String value) {
        this.SB031 = value;
    }

    public String getSB032() {
        return this.SB032;
    }

    public void setSB032(String value) {
        this.SB032 = value;
    }

    public String getSB033() {
        return this.SB033;
    }

    public void setSB033(String value) {
        this.SB033 = value;
    }

    public String getSB034() {
        return this.SB034;
    }

    public void setSB034(String value) {
        this.SB034 = value;
    }

    public String getSB035() {
        return this.SB035;
    }

    public void setSB035(String value) {
        this.SB035 = value;
    }

    public String getSB036() {
        return this.SB036;
    }

    public void setSB036(String value) {
        this.SB036 = value;
    }

    public String getSB037() {
        return this.SB037;
    }

    public void setSB037(String value) {
        this.SB037 = value;
    }

    public String getArea() {
        return this.Area;
    }

    /**
     * A new value simply replaces the old one. No other field is recomputed or cleared when Area
     * changes.
     */
    public void setArea(String value) {
        this.Area = value;
    }

    public String getClassesNo() {
        return this.ClassesNo;
    }

    public void setClassesNo(String value) {
        this.ClassesNo = value;
    }

    public String getClassesIndex() {
        return this.ClassesIndex;
    }

    public void setClassesIndex(String value) {
        this.ClassesIndex = value;
    }

    public String getDeviceNo() {
        return this.DeviceNo;
    }

    public void setDeviceNo(String value) {
        this.DeviceNo = value;
    }

    public String getStatus() {
        return this.Status;
    }

    public void setStatus(String value) {
        this.Status = value;
    }

    public String getTrackingNo() {
        return this.TrackingNo;
    }

    public void setTrackingNo(String value) {
        this.TrackingNo = value;
    }

    public String getOnLinePO() {
        return this.OnLinePO;
    }

    public void setOnLinePO(String value) {
        this.OnLinePO = value;
    }

    public String getOnLineSendMode() {
        return this.OnLineSendMode;
    }

    public void setOnLineSendMode(String value) {
        this.OnLineSendMode = value;
    }

    public String getOnLineAddressID() {
        return this.OnLineAddressID;
    }

    public void setOnLineAddressID(String value) {
        this.OnLineAddressID = value;
    }

    public String getOnLineSendTime() {
        return this.OnLineSendTime;
    }

    public void setOnLineSendTime(String value) {
        this.OnLineSendTime = value;
    }

    public String getSuperPO() {
        return this.SuperPO;
    }

    public void setSuperPO(String value) {
        this.SuperPO = value;
    }

    /**
     * The name starts with Is but the type is String, so JavaBeans treats this as a String
     * property named isProcess, not as a boolean property named process.
     */
    public String getIsProcess() {
        return this.IsProcess;
    }

    public void setIsProcess(String value) {
        this.IsProcess = value;
    }

    public String getProcessDate() {
        return this.ProcessDate;
    }

    public void setProcessDate(String value) {
        this.ProcessDate = value;
    }

    public String getShopAmount() {
        return this.ShopAmount;
    }

    public void setShopAmount(String value) {
        this.ShopAmount = value;
    }

    public String getShopProfits() {
        return this.ShopProfits;
    }

    public void setShopProfits(String value) {
        this.ShopProfits = value;
    }

    public String getShopProfitsRate1() {
        return this.ShopProfitsRate1;
    }

    public void setShopProfitsRate1(String value) {
        this.ShopProfitsRate1 = value;
    }

    public String getShopProfitsRate2() {
        return this.ShopProfitsRate2;
    }

    public void setShopProfitsRate2(String value) {
        this.ShopProfitsRate2 = value;
    }

    public String getShopProfitsRate3() {
        return this.ShopProfitsRate3;
    }

    public void setShopProfitsRate3(String value) {
        this.ShopProfitsRate3 = value;
    }

    /**
     * Same case as getIsProcess: a String return type, so bean tools see a String property
     * shopProfitsIsCalu and no boolean accessor exists.
     */
    public String getShopProfitsIsCalu() {
        return this.ShopProfitsIsCalu;
    }

    public void setShopProfitsIsCalu(String value) {
        this.ShopProfitsIsCalu = value;
    }

    public String getUDF01() {
        return this.UDF01;
    }

    public void setUDF01(String value) {
        this.UDF01 = value;
    }

    public String getUDF02() {
        return this.UDF02;
    }

    public void setUDF02(String value) {
        this.UDF02 = value;
    }

    public String getUDF03() {
        return this.UDF03;
    }

    public void setUDF03(String value) {
        this.UDF03 = value;
    }

    public String getUDF04() {
        return this.UDF04;
    }

    public void setUDF04(String value) {
        this.UDF04 = value;
    }

    public String getUDF05() {
        return this.UDF05;
    }

    public void setUDF05(String value) {
        this.UDF05 = value;
    }

    public String getUDF06() {
        return this.UDF06;
    }

    public void setUDF06(String value) {
        this.UDF06 = value;
    }

    public String getUDF07() {
        return this.UDF07;
    }

    public void setUDF07(String value) {
        this.UDF07 = value;
    }

    public String getUDF08() {
        return this.UDF08;
    }

    public void setUDF08(String value) {
        this.UDF08 = value;
    }

    public String getUDF09() {
        return this.UDF09;
    }

    public void setUDF09(String value) {
        this.UDF09 = value;
    }

    public String getUDF10() {
        return this.UDF10;
    }

    public void setUDF10(String value) {
        this.UDF10 = value;
    }

    public String getUDF11() {
        return this.UDF11;
    }

    public void setUDF11(String value) {
        this.UDF11 = value;
    }

    public String getUDF12() {
        return this.UDF12;
    }

    /**
     * The last of the twelve UDF setters. Like the others it keeps only the most recent value,
     * with no history and no change notification.
     */
    public void setUDF12(String value) {
        this.UDF12 = value;
    }
}

/*
 * Mutable data holder for one record. It carries company and shop identifiers, creator and
 * modifier audit strings, a flag, twenty-three numbered PC values, business date, area, classes
 * and device fields, and twelve UDF slots. Each field has its own getter and setter, and no field
 * depends on another. Nothing is validated, parsed or defaulted, so a field holds exactly what was
 * last set, or null if it was never set.
 */
package com.gb.huixiangshou.model;

public class POSPCInfo {
/**
 * COMPANY and SHOPID are plain strings with no format check; an empty string and null are both
 * accepted and kept as they are.
 */
private String COMPANY;
private String SHOPID;
private String CREATOR;
/**
 * CREATE_DATE and MODI_DATE are held as text, so no date parsing happens here. Sorting or
 * comparing them as dates is left to callers, and the result depends on the string format they
 * were given.
 */
private String CREATE_DATE;
private String MODIFIER;
private String MODI_DATE;
private String FLAG;
/**
 * IsUpdate is a String here, but PackageDetailInfo declares a field with the same name as a
 * primitive boolean. Code that copies values between the two classes has to convert, for example
 * mapping the text "true" to true.
 */
private String IsUpdate;
private String PC001;
private String PC002;
private String PC003;
private String PC004;
private String PC005;
private String PC006;
private String PC007;
/**
 * PC008 is the only numeric field in the class. It is a boxed Double, so it can be null; unboxing
 * it into a double before it has been set throws NullPointerException.
 */
private Double PC008;
private String PC009;
private String PC010;
private String PC011;
private String PC012;
private String PC013;
private String PC014;
private String PC015;
private String PC016;
private String PC017;
private String PC018;
private String PC019;
private String PC020;
private String PC021;
private String PC022;
private String PC023;

/**
 * BusinessDate, Area, ClassesNo, ClassesIndex and DeviceNo are strings too. Sorting ClassesIndex
 * as text puts "10" before "2", so callers that need numeric order must parse it first.
 */
private String BusinessDate;
private String Area;
private String ClassesNo;
private String ClassesIndex;
private String DeviceNo;

/**
 * UDF01 to UDF12 are free string slots. This class gives them no fixed meaning and never reads
 * them itself.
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
     * This is the only constructor, and it leaves every field null, PC008 included. A new instance
     * has to be filled through the setters before its values mean anything.
     */
    public POSPCInfo() {
    }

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

    public String getIsUpdate() {
        return IsUpdate;
    }

    /**
     * The parameter is lower-case isUpdate, so assigning to IsUpdate needs no this qualifier.
     * Renaming the parameter to IsUpdate without adding this would make the line assign the
     * parameter to itself and drop the value.
     */
    public void setIsUpdate(String isUpdate) {
        IsUpdate = isUpdate;
    }

    public String getPC001() {
        return PC001;
    }

    public void setPC001(String PC001) {
        this.PC001 = PC001;
    }

    public String getPC002() {
        return PC002;
    }

    public void setPC002(String PC002) {
        this.PC002 = PC002;
    }

    public String getPC003() {
        return PC003;
    }

    public void setPC003(String PC003) {
        this.PC003 = PC003;
    }

    public String getPC004() {
        return PC004;
    }

    public void setPC004(String PC004) {
        this.PC004 = PC004;
    }

    public String getPC005() {
        return PC005;
    }

    public void setPC005(String PC005) {
        this.PC005 = PC005;
    }

    public String getPC006() {
        return PC006;
    }

    public void setPC006(String PC006) {
        this.PC006 = PC006;
    }

    public String getPC007() {
        return PC007;
    }

    public void setPC007(String PC007) {
        this.PC007 = PC007;
    }

    /**
     * Returns the boxed value unchanged, null included; callers doing arithmetic must check for
     * null first.
     */
    public Double getPC008() {
        return PC008;
    }

    /**
     * Accepts null, which clears the value; no range or sign check is applied.
     */
    public void setPC008(Double PC008) {
        this.PC008 = PC008;
    }

    public String getPC009() {
        return PC009;
    }

    public void setPC009(String PC009) {
        this.PC009 = PC009;
    }

    public String getPC010() {
        return PC010;
    }

    public void setPC010(String PC010) {
        this.PC010 = PC010;
    }

    public String getPC011() {
        return PC011;
    }

    public void setPC011(String PC011) {
        this.PC011 = PC011;
    }

    public String getPC012() {
        return PC012;
    }

    public void setPC012(String PC012) {
        this.PC012 = PC012;
    }

    public String getPC013() {
        return PC013;
    }

    public void setPC013(String PC013) {
        this.PC013 = PC013;
    }

    public String getPC014() {
        return PC014;
    }

    public void setPC014(String PC014) {
        this.PC014 = PC014;
    }

    public String getPC015() {
        return PC015;
    }

    public void setPC015(String PC015) {
        this.PC015 = PC015;
    }

    public String getPC016() {
        return PC016;
    }

    public void setPC016(String PC016) {
        this.PC016 = PC016;
    }

    public String getPC017() {
        return PC017;
    }

    public void setPC017(String PC017) {
        this.PC017 = PC017;
    }

    public String getPC018() {
        return PC018;
    }

    public void setPC018(String PC018) {
        this.PC018 = PC018;
    }

    public String getPC019() {
        return PC019;
    }

    public void setPC019(String PC019) {
        this.PC019 = PC019;
    }

    public String getPC020() {
        return PC020;
    }

    public void setPC020(String PC020) {
        this.PC020 = PC020;
    }

    public String getPC021() {
        return PC021;
    }

    public void setPC021(String PC021) {
        this.PC021 = PC021;
    }

    public String getPC022() {
        return PC022;
    }

    public void setPC022(String PC022) {
        this.PC022 = PC022;
    }

    public String getPC023() {
        return PC023;
    }

    public void setPC023(String PC023) {
        this.PC023 = PC023;
    }

    public String getBusinessDate() {
        return BusinessDate;
    }

    /**
     * The same pattern as setIsUpdate: the parameter is lower-case, so the plain assignment
     * reaches the field. That holds for Area, ClassesNo, ClassesIndex and DeviceNo below as well.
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

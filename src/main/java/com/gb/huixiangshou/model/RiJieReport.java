/*
 * Holds one record of string columns as a mutable bean, with a getter and setter that read or
 * write each field directly. The fields are nine header fields, EI001 through EI023, a status, and
 * UDF01 through UDF12. It shares the header, status and UDF layout with ReportInfo; where
 * ReportInfo has PI001–PI025 and an area field, this class has the EI001–EI023 block. No method
 * validates or converts a value, and every field is null until set.
 */
package com.gb.huixiangshou.model;

public class RiJieReport {
    /**
     * ROWINDEX is a String, so ordering records by it compares text: "10" sorts before "9" unless
     * the caller parses it.
     */
    private String ROWINDEX;
    private String COMPANY;
    private String SHOPID;
    private String CREATOR;
    /**
     * CREATE_DATE and MODI_DATE are Strings, so dates are stored as whatever text the caller
     * supplies and are neither parsed nor checked here.
     */
    private String CREATE_DATE;
    private String MODIFIER;
    private String MODI_DATE;
    /**
     * FLAG and IsUpdate have no fixed set of allowed values in this class; any string, or null, is
     * accepted.
     */
    private String FLAG;
    private String IsUpdate;

    /**
     * The class declares no constructor, so only the implicit no-argument one exists and every
     * record is filled by calling setters after construction.
     */
    public String getROWINDEX() {
        return ROWINDEX;
    }

    public void setROWINDEX(String ROWINDEX) {
        this.ROWINDEX = ROWINDEX;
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
     * The parameter isUpdate differs from the field IsUpdate only by case, which Java treats as a
     * different name, so the unqualified assignment reaches the field. The other setters need this
     * because their parameters match the field names exactly.
     */
    public void setIsUpdate(String isUpdate) {
        IsUpdate = isUpdate;
    }

    /**
     * These accessors use EI001 to EI023 before the lines that declare them. Java allows this
     * because field order inside a class does not limit access from methods.
     */
    public String getEI001() {
        return EI001;
    }

    public void setEI001(String EI001) {
        this.EI001 = EI001;
    }

    public String getEI002() {
        return EI002;
    }

    public void setEI002(String EI002) {
        this.EI002 = EI002;
    }

    public String getEI003() {
        return EI003;
    }

    public void setEI003(String EI003) {
        this.EI003 = EI003;
    }

    public String getEI004() {
        return EI004;
    }

    public void setEI004(String EI004) {
        this.EI004 = EI004;
    }

    public String getEI005() {
        return EI005;
    }

    public void setEI005(String EI005) {
        this.EI005 = EI005;
    }

    public String getEI006() {
        return EI006;
    }

    public void setEI006(String EI006) {
        this.EI006 = EI006;
    }

    public String getEI007() {
        return EI007;
    }

    public void setEI007(String EI007) {
        this.EI007 = EI007;
    }

    public String getEI008() {
        return EI008;
    }

    public void setEI008(String EI008) {
        this.EI008 = EI008;
    }

    public String getEI009() {
        return EI009;
    }

    public void setEI009(String EI009) {
        this.EI009 = EI009;
    }

    public String getEI010() {
        return EI010;
    }

    public void setEI010(String EI010) {
        this.EI010 = EI010;
    }

    public String getEI011() {
        return EI011;
    }

    public void setEI011(String EI011) {
        this.EI011 = EI011;
    }

    public String getEI012() {
        return EI012;
    }

    public void setEI012(String EI012) {
        this.EI012 = EI012;
    }

    public String getEI013() {
        return EI013;
    }

    public void setEI013(String EI013) {
        this.EI013 = EI013;
    }

    public String getEI014() {
        return EI014;
    }

    public void setEI014(String EI014) {
        this.EI014 = EI014;
    }

    public String getEI015() {
        return EI015;
    }

    public void setEI015(String EI015) {
        this.EI015 = EI015;
    }

    public String getEI016() {
        return EI016;
    }

    public void setEI016(String EI016) {
        this.EI016 = EI016;
    }

    public String getEI017() {
        return EI017;
    }

    public void setEI017(String EI017) {
        this.EI017 = EI017;
    }

    public String getEI018() {
        return EI018;
    }

    public void setEI018(String EI018) {
        this.EI018 = EI018;
    }

    public String getEI019() {
        return EI019;
    }

    public void setEI019(String EI019) {
        this.EI019 = EI019;
    }

    public String getEI020() {
        return EI020;
    }

    public void setEI020(String EI020) {
        this.EI020 = EI020;
    }

    public String getEI021() {
        return EI021;
    }

    public void setEI021(String EI021) {
        this.EI021 = EI021;
    }

    public String getEI022() {
        return EI022;
    }

    public void setEI022(String EI022) {
        this.EI022 = EI022;
    }

    public String getEI023() {
        return EI023;
    }

    public void setEI023(String EI023) {
        this.EI023 = EI023;
    }

    /**
     * The 23 EI fields use fixed three-digit numbering. Code that builds accessor names from an
     * index must pad the number, so 7 becomes getEI007.
     */
    private String EI001;
    private String EI002;
    private String EI003;
    private String EI004;
    private String EI005;
    private String EI006;
    private String EI007;
    private String EI008;
    private String EI009;
    private String EI010;
    private String EI011;
    private String EI012;
    private String EI013;
    private String EI014;
    private String EI015;
    private String EI016;
    private String EI017;
    private String EI018;
    private String EI019;
    private String EI020;
    private String EI021;
    private String EI022;
    private String EI023;

    /**
     * getStatus and setStatus come before the status field they use. The lowercase field name sets
     * it apart from the uppercase header fields and gives the JavaBeans property status.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private String status;

    /**
     * Like the EI accessors, the UDF01 to UDF12 accessors sit above their fields, and all twelve
     * are plain pass-through pairs.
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

    /**
     * setUDF12 is the last accessor. Every field here has its own getter and setter, so adding a
     * field means declaring it and writing a matching pair.
     */
    public void setUDF12(String UDF12) {
        this.UDF12 = UDF12;
    }

    /**
     * The UDF fields have no initializers, so a new record returns null from each getUDF method
     * until its setter runs.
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


}

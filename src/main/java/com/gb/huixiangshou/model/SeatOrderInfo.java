/*
 * Holds one record as mutable properties: eight general fields (COMPANY through IsUpdate), twelve
 * STS fields and twelve UDF fields, all String, plus one boolean selection flag. Every getter
 * returns its field and every setter stores the argument as given, with no validation, conversion
 * or null check, so unset String fields read as null and isSelected reads false. No call order is
 * required. The class implements Serializable but defines no equals, hashCode or toString, so two
 * instances holding equal values still compare unequal and hash by identity.
 */
package com.gb.huixiangshou.model;

import java.io.Serializable;

/**
 * 座位订单基础信息表
 */
public class SeatOrderInfo implements Serializable {

    /**
     * Pinning the stream version lets older serialized instances still be read after compatible
     * edits. Changing this number makes Java serialization reject older streams with
     * InvalidClassException. A field added later is restored as null when an older stream is read.
     */
    private static final long serialVersionUID = 5468335797443850679L;

    private String COMPANY;

    private String SHOPID;

    private String CREATOR;

    /**
     * Dates are plain text and no format is checked, so sorting or comparing them depends on the
     * format callers write.
     */
    private String CREATE_DATE;

    private String MODIFIER;

    private String MODI_DATE;

    private String FLAG;

    /**
     * Under JavaBeans naming the accessors getIsUpdate and setIsUpdate define a property called
     * isUpdate, while all-caps accessors such as getCOMPANY keep COMPANY. Tools that bind by
     * property name and tools that bind by field name therefore see different keys for this one
     * field.
     */
    private String IsUpdate;

    /**
     * STS001 to STS012 are twelve independent String slots with identical accessors. Nothing here
     * orders them, links them or requires any of them to be set.
     */
    private String STS001;

    private String STS002;

    private String STS003;

    private String STS004;

    private String STS005;

    private String STS006;

    private String STS007;

    private String STS008;

    private String STS009;

    private String STS010;

    private String STS011;

    private String STS012;

    /**
     * These twelve UDF fields, like COMPANY through IsUpdate, have the same names and String type
     * as in SelectedPos.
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
     * The only non-String field. It starts false and is not transient, so it is serialized with
     * the rest. Its accessors isSelected and setSelected expose it under the bean property name
     * selected, not isSelected.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getCOMPANY() {
        return this.COMPANY;
    }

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

    public String getSTS001() {
        return this.STS001;
    }

    public void setSTS001(String value) {
        this.STS001 = value;
    }

    public String getSTS002() {
        return this.STS002;
    }

    public void setSTS002(String value) {
        this.STS002 = value;
    }

    public String getSTS003() {
        return this.STS003;
    }

    public void setSTS003(String value) {
        this.STS003 = value;
    }

    public String getSTS004() {
        return this.STS004;
    }

    public void setSTS004(String value) {
        this.STS004 = value;
    }

    public String getSTS005() {
        return this.STS005;
    }

    public void setSTS005(String value) {
        this.STS005 = value;
    }

    public String getSTS006() {
        return this.STS006;
    }

    public void setSTS006(String value) {
        this.STS006 = value;
    }

    public String getSTS007() {
        return this.STS007;
    }

    public void setSTS007(String value) {
        this.STS007 = value;
    }

    public String getSTS008() {
        return this.STS008;
    }

    public void setSTS008(String value) {
        this.STS008 = value;
    }

    public String getSTS009() {
        return this.STS009;
    }

    public void setSTS009(String value) {
        this.STS009 = value;
    }

    public String getSTS010() {
        return this.STS010;
    }

    public void setSTS010(String value) {
        this.STS010 = value;
    }

    public String getSTS011() {
        return this.STS011;
    }

    public void setSTS011(String value) {
        this.STS011 = value;
    }

    public String getSTS012() {
        return this.STS012;
    }

    public void setSTS012(String value) {
        this.STS012 = value;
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
     * Like every setter here, it keeps only the latest reference passed in, so null clears the
     * value, and no listener is told of the change.
     */
    public void setUDF12(String value) {
        this.UDF12 = value;
    }
}

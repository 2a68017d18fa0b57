/*
 * Holds one record of twenty-three string fields, each reached only through its own getter and
 * setter. The getter reads the field and the setter replaces it, with no check or conversion. No
 * constructor is declared, so the implicit no-arg one creates an instance whose fields are all
 * null, and callers fill it through setters in any order. Dates, flags and RightValue are kept as
 * raw strings, so any parsing or comparison happens in the calling code.
 */
package com.gb.huixiangshou.model;

/**
 * No equals or hashCode is declared, so two instances with identical fields are unequal and hash
 * by identity; unlike BuyGoldCoinsInfo, this class does not implement Serializable.
 */
public class AccountRightInfo {
    private String COMPANY;
    private String SHOPID;
    private String CREATOR;
    private String CREATE_DATE;
    private String MODIFIER;
    private String MODI_DATE;
    private String FLAG;
    private String ISUPDATE;
    /**
     * Under JavaBeans naming, getAccountNo maps to property accountNo with a lowercase first
     * letter, while getCOMPANY keeps COMPANY because its first two letters are uppercase.
     */
    private String AccountNo;
    private String Pno;
    private String RightValue;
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


    public String getISUPDATE() {
        return ISUPDATE;
    }

    public void setISUPDATE(String value) {
        this.ISUPDATE = value;
    }


    public String getAccountNo() {
        return AccountNo;
    }

    public void setAccountNo(String value) {
        this.AccountNo = value;
    }


    public String getPno() {
        return Pno;
    }

    public void setPno(String value) {
        this.Pno = value;
    }


    /**
     * RightValue is a String, so a numeric value such as 10 arrives as "10" and must be parsed by
     * the caller before any arithmetic.
     */
    public String getRightValue() {
        return RightValue;
    }

    public void setRightValue(String value) {
        this.RightValue = value;
    }


    /**
     * The twelve UDF fields have identical plain accessors; getUDF01 keeps the property name UDF01
     * because its second letter is uppercase.
     */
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

    public void setUDF12(String value) {
        this.UDF12 = value;
    }

}

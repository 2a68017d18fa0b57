/*
 * Carries one record of twenty string fields, each read or replaced directly through a getter and
 * setter with no validation. The class implements Serializable, and every field is a String, so
 * the whole object can be written by Java serialization without extra handling. Only the implicit
 * no-arg constructor exists, so a new instance starts with every field null.
 */
package com.gb.huixiangshou.model;

import java.io.Serializable;

/**
 * No equals or hashCode is declared, so instances compare by identity even when every field
 * matches.
 */
public class BuyGoldCoinsInfo implements Serializable {
    private String COMPANY;
    private String SHOPID;
    private String CREATOR;
    private String CREATE_DATE;
    private String MODIFIER;
    private String MODI_DATE;
    private String FLAG;
    /**
     * IsUpdate differs in case from the ISUPDATE field of AccountRightInfo; under JavaBeans naming
     * getIsUpdate yields property isUpdate, not ISUPDATE.
     */
    private String IsUpdate;
    private String MBR000;
    private String MBR001;
    private String MBR002;
    private String MBR003;
    private String MBR004;
    private String Remark;
    /**
     * The lowercase fields from status onward map to properties of the same name, such as getCash
     * to cash, while uppercase ones like MBR000 keep their case.
     */
    private String status;
    private String cash;
    private String goodsif;
    private String grade;
    private String redscores;
    private String whitescores;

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


    public String getIsUpdate() {
        return IsUpdate;
    }

    public void setIsUpdate(String value) {
        this.IsUpdate = value;
    }


    public String getMBR000() {
        return MBR000;
    }

    public void setMBR000(String value) {
        this.MBR000 = value;
    }


    public String getMBR001() {
        return MBR001;
    }

    public void setMBR001(String value) {
        this.MBR001 = value;
    }


    public String getMBR002() {
        return MBR002;
    }

    public void setMBR002(String value) {
        this.MBR002 = value;
    }


    public String getMBR003() {
        return MBR003;
    }

    public void setMBR003(String value) {
        this.MBR003 = value;
    }


    public String getMBR004() {
        return MBR004;
    }

    public void setMBR004(String value) {
        this.MBR004 = value;
    }


    public String getRemark() {
        return Remark;
    }

    public void setRemark(String value) {
        this.Remark = value;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * cash is held as text, so an amount like 12.50 is stored as "12.50" and any sum or comparison
     * needs parsing first; an unset cash stays null.
     */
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

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    /**
     * redscores and whitescores are also strings, so numeric checks on them belong to the caller.
     */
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
}

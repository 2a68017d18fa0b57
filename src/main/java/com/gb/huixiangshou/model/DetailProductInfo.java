/*
 * Plain record of six string values with a getter and setter for each; nothing is parsed, checked
 * or derived, and unset fields stay null.
 */
package com.gb.huixiangshou.model;

public class DetailProductInfo {

    private String DProductNo;
    private String Unit;
    /**
     * Dosage and BasicQuantity are strings, so any numeric use needs parsing by the caller.
     */
    private String Dosage;
    private String BasicQuantity;
    private String HProductNo;
    private String Te_Gp;

    public String getTe_Gp() {
        return Te_Gp;
    }

    /**
     * Assigns without this. because the parameter te_Gp differs in case from the field Te_Gp.
     */
    public void setTe_Gp(String te_Gp) {
        Te_Gp = te_Gp;
    }

    public String getDProductNo() {
        return DProductNo;
    }

    public void setDProductNo(String DProductNo) {
        this.DProductNo = DProductNo;
    }

    public String getBasicQuantity() {
        return BasicQuantity;
    }

    public void setBasicQuantity(String BasicQuantity) {
        this.BasicQuantity = BasicQuantity;
    }

    public String getDosage() {
        return Dosage;
    }

    public void setDosage(String Dosage) {
        this.Dosage = Dosage;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String Unit) {
        this.Unit = Unit;
    }

    public String getHProductNo() {
        return HProductNo;
    }

    public void setHProductNo(String HProductNo) {
        this.HProductNo = HProductNo;
    }
}

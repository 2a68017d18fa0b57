/*
 * Holds one row of string attributes and one integer quantity as a mutable bean, with a getter and
 * setter for each field. No method validates, converts or copies a value, so values pass through
 * exactly as set. Every String field stays null until its setter is called.
 */
package com.gb.huixiangshou.model;

public class PosPackage {
    /**
     * ProductNo
     */
    private String ProductNo;
    /**
     * Seq
     */
    private String Seq;
    /**
     * DProductNo
     */
    private String DProductNo;
    /**
     * ProductName
     */
    private String ProductName;
    /**
     * ProductSpec
     */
    private String ProductSpec;
    /**
     * ProductDesc
     */
    private String ProductDesc;
    /**
     * Unit
     */
    private String Unit;
    /**
     * Dosage
     */
    private String Dosage;
    /**
     * LossRate
     */
    private String LossRate;
    /**
     * FixedLoss
     */
    private String FixedLoss;
    /**
     * Te_Gp
     */
    private String Te_Gp;
    /**
     * Remark
     */
    private String Remark;
    /**
     * GP_Name
     */
    private String GP_Name;

    /**
     * BasicQuantity
     */
    private int BasicQuantity;


    /**
     * Each accessor pair reads or writes one field directly. Under JavaBeans naming, getProductNo
     * gives the property productNo. getDProductNo and getGP_Name keep their leading capitals
     * because their first two letters are uppercase.
     */
    public String getProductNo() {
        return ProductNo;
    }

    public void setProductNo(String productNo) {
        ProductNo = productNo;
    }

    public String getSeq() {
        return Seq;
    }

    public void setSeq(String seq) {
        Seq = seq;
    }

    public String getDProductNo() {
        return DProductNo;
    }

    public void setDProductNo(String DProductNo) {
        // The parameter has the same name as the field, so the this qualifier is required. Without
        // it, the parameter would be assigned to itself and the field would stay null.
        this.DProductNo = DProductNo;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getProductSpec() {
        return ProductSpec;
    }

    public void setProductSpec(String productSpec) {
        ProductSpec = productSpec;
    }

    public String getProductDesc() {
        return ProductDesc;
    }

    public void setProductDesc(String productDesc) {
        ProductDesc = productDesc;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public String getDosage() {
        return Dosage;
    }

    public void setDosage(String dosage) {
        Dosage = dosage;
    }

    /**
     * LossRate, like Dosage and FixedLoss, is stored as text. Any arithmetic on it needs parsing
     * by the caller, which must cope with null or non-numeric values.
     */
    public String getLossRate() {
        return LossRate;
    }

    public void setLossRate(String lossRate) {
        LossRate = lossRate;
    }

    public String getFixedLoss() {
        return FixedLoss;
    }

    public void setFixedLoss(String fixedLoss) {
        FixedLoss = fixedLoss;
    }

    public String getTe_Gp() {
        return Te_Gp;
    }

    public void setTe_Gp(String te_Gp) {
        Te_Gp = te_Gp;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getGP_Name() {
        return GP_Name;
    }

    public void setGP_Name(String GP_Name) {
        this.GP_Name = GP_Name;
    }

    /**
     * BasicQuantity is a primitive int, so an unset instance reports 0 and a caller cannot tell
     * "never set" from an explicit zero.
     */
    public int getBasicQuantity() {
        return BasicQuantity;
    }

    public void setBasicQuantity(int basicQuantity) {
        BasicQuantity = basicQuantity;
    }
}

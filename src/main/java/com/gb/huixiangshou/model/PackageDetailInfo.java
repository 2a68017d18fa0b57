/*
 * Mutable record for one package-detail row. It holds audit strings, header and detail product
 * numbers, unit, dosage, quantity and loss values, three boolean flags, effective and expiry
 * dates, UDF slots, and product and GP name fields. There is only getter and setter access, with
 * no validation or cross-field rules. Numeric-looking values are kept as strings, so nothing here
 * parses them or does arithmetic.
 */
package com.gb.huixiangshou.model;

public class PackageDetailInfo {
private String COMPANY;
private String SHOPID;
private String CREATOR;
private String CREATE_DATE;
private String MODIFIER;
private String MODI_DATE;
private String FLAG;
/**
 * IsUpdate is a primitive boolean here, unlike the String field of the same name in POSPCInfo. It
 * starts false and cannot express "unknown".
 */
private boolean IsUpdate;
private String HProductNo;
private String Seq;
private String DProductNo;
private String Unit;
private String MinUnit;
private String Dosage;
/**
 * BasicQuantity, LossRate and FixedLoss, like Dosage above, are strings. Before any calculation,
 * callers must parse them and handle null or non-numeric text.
 */
private String BasicQuantity;
private String LossRate;
private String FixedLoss;
private String Te_Gp;
/**
 * SubstituteMaterial and StanCost, like IsUpdate, default to false because they are primitives.
 */
private boolean SubstituteMaterial;
/**
 * Both dates are strings, and nothing checks that EffectiveDate comes before ExpiryDate.
 */
private String EffectiveDate;
private String ExpiryDate;
private boolean StanCost;
private String Remark;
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
 * ProductName, MaterialType, ProductNo and FeedingDistance are separate from HProductNo and
 * DProductNo. This class keeps no link between any of these values.
 */
private String ProductName;
private String MaterialType;
private String ProductNo;
private String FeedingDistance;

    /**
     * PackageGood also has a GP_Name field; nothing in this class copies values to or from it.
     */
    private String GP_Name;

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
     * This follows the JavaBean "is" prefix for boolean getters, which doubles the prefix because
     * the field itself is named IsUpdate.
     */
    public boolean isIsUpdate() {
        return IsUpdate;
    }

    public void setIsUpdate(boolean isUpdate) {
        IsUpdate = isUpdate;
    }

    public String getHProductNo() {
        return HProductNo;
    }

    public void setHProductNo(String HProductNo) {
        this.HProductNo = HProductNo;
    }

    public String getSeq() {
        return Seq;
    }

    /**
     * Seq is text, so ordering rows by it as text puts "10" before "2".
     */
    public void setSeq(String seq) {
        Seq = seq;
    }

    public String getDProductNo() {
        return DProductNo;
    }

    public void setDProductNo(String DProductNo) {
        this.DProductNo = DProductNo;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public String getMinUnit() {
        return MinUnit;
    }

    public void setMinUnit(String minUnit) {
        MinUnit = minUnit;
    }

    public String getDosage() {
        return Dosage;
    }

    /**
     * Unlike most setters here, the parameter has the same name as the field, so the this
     * qualifier is required. Without it, the line would assign the parameter to itself.
     */
    public void setDosage(String Dosage) {
        this.Dosage = Dosage;
    }

    public String getBasicQuantity() {
        return BasicQuantity;
    }

    public void setBasicQuantity(String basicQuantity) {
        BasicQuantity = basicQuantity;
    }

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

    public boolean isSubstituteMaterial() {
        return SubstituteMaterial;
    }

    public void setSubstituteMaterial(boolean substituteMaterial) {
        SubstituteMaterial = substituteMaterial;
    }

    public String getEffectiveDate() {
        return EffectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        EffectiveDate = effectiveDate;
    }

    public String getExpiryDate() {
        return ExpiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        ExpiryDate = expiryDate;
    }

    public boolean isStanCost() {
        return StanCost;
    }

    public void setStanCost(boolean stanCost) {
        StanCost = stanCost;
    }

    public String getMaterialType() {
        return MaterialType;
    }

    public void setMaterialType(String materialType) {
        MaterialType = materialType;
    }

    public String getFeedingDistance() {
        return FeedingDistance;
    }

    public void setFeedingDistance(String feedingDistance) {
        FeedingDistance = feedingDistance;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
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

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getProductNo() {
        return ProductNo;
    }

    public void setProductNo(String productNo) {
        ProductNo = productNo;
    }

    public String getGP_Name() {
        return GP_Name;
    }

    /**
     * Stores the given name as is, null included.
     */
    public void setGP_Name(String GP_Name) {
        this.GP_Name = GP_Name;
    }
}

/*
 * Plain mutable record of forty string values with a getter and setter for each. It is made
 * Serializable so a whole instance can be written to and read from a Java object stream, or passed
 * where Serializable is required. Nothing is computed, validated or linked between fields: values
 * named like amounts, quantities and dates stay text, so parsing and comparing them is left to
 * callers. Any field not set stays null.
 */
package com.gb.huixiangshou.model;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the runtime derives one from the class's
 * structure. Adding, removing or renaming a field changes that value, and bytes written under the
 * old shape can then fail to load. Default serialization stores fields by name, so the exact
 * capitalisation of the names is part of the stored form. No equals or hashCode is overridden, so
 * two instances holding identical values are still different keys in a HashMap or HashSet.
 */
public class CouponManagerInfo implements Serializable {
    private String COMPANY;
    private String SHOPID;
    /**
     * Unlike CommodityTasteInfo, this class can name a field CREATOR, because it declares no
     * static Creator field that would clash with it.
     */
    private String CREATOR;
    private String CREATE_DATE;
    private String MODIFIER;
    private String MODI_DATE;
    private String FLAG;
    private String IsUpdate;
    /**
     * Held as a String, so any ordering a caller applies is textual: "10" orders before "9" under
     * String.compareTo.
     */
    private String ID;
    /**
     * Amount1 and Amount2 are strings, so turning them into numbers, for example with new
     * BigDecimal("12.50"), is up to the caller. A null or empty value throws at that point.
     */
    private String Amount1;
    private String Amount2;
    private String Quantity1;
    private String Quantity2;
    private String Quantity3;
    /**
     * Nothing ties LimitQuantity to Quantity1 through Quantity3, and the setters accept any
     * string, including one that is not a number.
     */
    private String LimitQuantity;
    /**
     * StartDate and EndDate carry no format or ordering check, so an EndDate earlier than
     * StartDate is stored as given.
     */
    private String StartDate;
    private String EndDate;
    /**
     * Free text, with no set of allowed values enforced here.
     */
    private String Status;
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
     * The fields from CardNo to HEADIMG follow the same pattern: independent strings that start
     * null, with no link enforced to the fields above.
     */
    private String CardNo;
    private String MemberNo;
    private String GetDate;
    private String UseDate;
    private String BillType;
    private String BillNo;
    private String MS001;
    private String MS002;
    /**
     * Stored as a plain string; the class does not load, decode or check what it refers to.
     */
    private String HEADIMG;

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
     * Assigning without this. works because the parameter isUpdate and the field IsUpdate differ
     * in case.
     */
    public void setIsUpdate(String isUpdate) {
        IsUpdate = isUpdate;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getAmount1() {
        return Amount1;
    }

    public void setAmount1(String Amount1) {
        this.Amount1 = Amount1;
    }

    public String getAmount2() {
        return Amount2;
    }

    public void setAmount2(String Amount2) {
        this.Amount2 = Amount2;
    }

    public String getQuantity1() {
        return Quantity1;
    }

    public void setQuantity1(String Quantity1) {
        this.Quantity1 = Quantity1;
    }

    public String getQuantity2() {
        return Quantity2;
    }

    public void setQuantity2(String Quantity2) {
        this.Quantity2 = Quantity2;
    }

    public String getQuantity3() {
        return Quantity3;
    }

    public void setQuantity3(String Quantity3) {
        this.Quantity3 = Quantity3;
    }

    public String getLimitQuantity() {
        return LimitQuantity;
    }

    public void setLimitQuantity(String LimitQuantity) {
        this.LimitQuantity = LimitQuantity;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String StartDate) {
        this.StartDate = StartDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String EndDate) {
        this.EndDate = EndDate;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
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

    public String getCardNo() {
        return CardNo;
    }

    public void setCardNo(String CardNo) {
        this.CardNo = CardNo;
    }

    public String getMemberNo() {
        return MemberNo;
    }

    public void setMemberNo(String MemberNo) {
        this.MemberNo = MemberNo;
    }

    public String getGetDate() {
        return GetDate;
    }

    public void setGetDate(String GetDate) {
        this.GetDate = GetDate;
    }

    public String getUseDate() {
        return UseDate;
    }

    public void setUseDate(String UseDate) {
        this.UseDate = UseDate;
    }

    public String getBillType() {
        return BillType;
    }

    public void setBillType(String BillType) {
        this.BillType = BillType;
    }

    public String getBillNo() {
        return BillNo;
    }

    public void setBillNo(String BillNo) {
        this.BillNo = BillNo;
    }

    public String getMS001() {
        return MS001;
    }

    public void setMS001(String MS001) {
        this.MS001 = MS001;
    }

    public String getMS002() {
        return MS002;
    }

    public void setMS002(String MS002) {
        this.MS002 = MS002;
    }

    public String getHEADIMG() {
        return HEADIMG;
    }

    public void setHEADIMG(String HEADIMG) {
        this.HEADIMG = HEADIMG;
    }
}

/*
 * Holds one record of thirty String fields covering amounts, quantities, a limit, a date range, a
 * status and a remark, next to audit and UDF slots. Each field has a getter and setter that store
 * and return the value untouched. Nothing here parses amounts or dates, or checks a quantity
 * against LimitQuantity, so such rules belong to the caller. It implements Serializable without a
 * declared serialVersionUID, so changing the set of fields changes the computed serial version.
 */
package com.gb.huixiangshou.model;

import java.io.Serializable;

public class PlusMinsrInfo implements Serializable{
    /**
     * The declaration puts its commas at the start of the continuation line. Moving a field into
     * or out of the list must keep exactly one comma between each pair of names.
     */
    private String COMPANY, SHOPID, CREATOR, CREATE_DATE, MODIFIER, MODI_DATE, FLAG, IsUpdate, ID,Amount1
            ,Amount2,Quantity1,Quantity2,LimitQuantity,StartDate, EndDate,Status,Remark,UDF01,UDF02,UDF03,UDF04,
            UDF05,UDF06,UDF07,UDF08,UDF09,UDF10,UDF11,UDF12;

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

    public void setIsUpdate(String isUpdate) {
        IsUpdate = isUpdate;
    }

    /**
     * The bean property is ID, because both leading letters are capitals.
     */
    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getAmount1() {
        return Amount1;
    }

    /**
     * The bare assignment reaches the field Amount1, because the parameter amount1 differs in
     * case. The bean property is amount1.
     */
    public void setAmount1(String amount1) {
        Amount1 = amount1;
    }

    public String getAmount2() {
        return Amount2;
    }

    public void setAmount2(String amount2) {
        Amount2 = amount2;
    }

    public String getQuantity1() {
        return Quantity1;
    }

    public void setQuantity1(String quantity1) {
        Quantity1 = quantity1;
    }

    public String getQuantity2() {
        return Quantity2;
    }

    public void setQuantity2(String quantity2) {
        Quantity2 = quantity2;
    }

    /**
     * This is a limit kept as text. Comparing it with Quantity1 or Quantity2 needs numeric parsing
     * first, because as strings "10" sorts before "9".
     */
    public String getLimitQuantity() {
        return LimitQuantity;
    }

    public void setLimitQuantity(String limitQuantity) {
        LimitQuantity = limitQuantity;
    }

    /**
     * StartDate and EndDate are free text. Nothing checks that StartDate comes before EndDate, or
     * that either one is set.
     */
    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    /**
     * The status is returned as stored, and this class gives no value a special meaning.
     */
    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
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

    /**
     * This is the last setter. It overwrites the field with whatever it is given, null included.
     */
    public void setUDF12(String UDF12) {
        this.UDF12 = UDF12;
    }
}

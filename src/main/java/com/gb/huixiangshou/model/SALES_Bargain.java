/*
 * Models a product bargain or promotion record as a serializable bean of 35 String fields, exposed
 * through getters and setters that store and return values unchanged. It shares the COMPANY
 * through FLAG header with RoleRightInfo and RoregroundInfo, then adds product, amount, quantity,
 * price, date-window and status fields. No field is typed, parsed or cross-checked, so every
 * numeric, date and status rule sits with the caller.
 */
package com.gb.huixiangshou.model;

import java.io.Serializable;

/**
 * Without an explicit serialVersionUID, Java computes one from the class structure. Any field
 * change breaks deserialization of instances written before that change.
 */
public class SALES_Bargain implements Serializable {
	private String COMPANY;
	private String SHOPID;
	private String CREATOR;
	private String CREATE_DATE;
	private String MODIFIER;
	private String MODI_DATE;
	private String FLAG;
	/**
	 * This field is spelled IsUpdate, while the other models use ISUPDATE. The accessors are
	 * getIsUpdate and setIsUpdate, so name-based mapping must use this exact casing.
	 */
	private String IsUpdate;
	/**
	 * ID is text, so leading zeros survive: "007" and "7" are different IDs.
	 */
	private String ID;
	private String ProductNo;
	private String ProductName;
	/**
	 * Amounts, quantities and prices are stored as text. Comparing them as strings is lexical:
	 * "10" sorts before "9", so parse them before any numeric comparison.
	 */
	private String Amount1;
	private String Amount2;
	private String Quantity1;
	private String Quantity2;
	private String Quantity3;
	/**
	 * LimitQuantity is a plain string with no relation to the Quantity fields enforced here.
	 */
	private String LimitQuantity;
	/**
	 * StartDate and EndDate are unvalidated strings, and nothing ensures that the start comes
	 * before the end.
	 */
	private String StartDate;
	private String EndDate;
	private String Price1;
	private String Price2;
	/**
	 * Status is free text, and no set of allowed values is enforced here.
	 */
	private String Status;
	private String Remark;
	/**
	 * UDF01 through UDF12 are twelve spare string slots with no meaning fixed by this class.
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
	public String getCOMPANY() {
		return this.COMPANY;
	}
	public void setCOMPANY(String COMPANY) {
		this.COMPANY = COMPANY;
	}
	public String getSHOPID() {
		return this.SHOPID;
	}
	public void setSHOPID(String SHOPID) {
		this.SHOPID = SHOPID;
	}
	public String getCREATOR() {
		return this.CREATOR;
	}
	public void setCREATOR(String CREATOR) {
		this.CREATOR = CREATOR;
	}
	public String getCREATE_DATE() {
		return this.CREATE_DATE;
	}
	public void setCREATE_DATE(String CREATE_DATE) {
		this.CREATE_DATE = CREATE_DATE;
	}
	public String getMODIFIER() {
		return this.MODIFIER;
	}
	public void setMODIFIER(String MODIFIER) {
		this.MODIFIER = MODIFIER;
	}
	public String getMODI_DATE() {
		return this.MODI_DATE;
	}
	public void setMODI_DATE(String MODI_DATE) {
		this.MODI_DATE = MODI_DATE;
	}
	public String getFLAG() {
		return this.FLAG;
	}
	public void setFLAG(String FLAG) {
		this.FLAG = FLAG;
	}
	public String getIsUpdate() {
		return this.IsUpdate;
	}
	public void setIsUpdate(String IsUpdate) {
		this.IsUpdate = IsUpdate;
	}
	public String getID() {
		return this.ID;
	}
	public void setID(String ID) {
		this.ID = ID;
	}
	public String getProductNo() {
		return this.ProductNo;
	}
	public void setProductNo(String ProductNo) {
		this.ProductNo = ProductNo;
	}
	public String getProductName() {
		return this.ProductName;
	}
	public void setProductName(String ProductName) {
		this.ProductName = ProductName;
	}
	public String getAmount1() {
		return this.Amount1;
	}
	public void setAmount1(String Amount1) {
		this.Amount1 = Amount1;
	}
	public String getAmount2() {
		return this.Amount2;
	}
	public void setAmount2(String Amount2) {
		this.Amount2 = Amount2;
	}
	public String getQuantity1() {
		return this.Quantity1;
	}
	public void setQuantity1(String Quantity1) {
		this.Quantity1 = Quantity1;
	}
	public String getQuantity2() {
		return this.Quantity2;
	}
	public void setQuantity2(String Quantity2) {
		this.Quantity2 = Quantity2;
	}
	public String getQuantity3() {
		return this.Quantity3;
	}
	public void setQuantity3(String Quantity3) {
		this.Quantity3 = Quantity3;
	}
	public String getLimitQuantity() {
		return this.LimitQuantity;
	}
	public void setLimitQuantity(String LimitQuantity) {
		this.LimitQuantity = LimitQuantity;
	}
	public String getStartDate() {
		return this.StartDate;
	}
	public void setStartDate(String StartDate) {
		this.StartDate = StartDate;
	}
	public String getEndDate() {
		return this.EndDate;
	}
	public void setEndDate(String EndDate) {
		this.EndDate = EndDate;
	}
	public String getPrice1() {
		return this.Price1;
	}
	public void setPrice1(String Price1) {
		this.Price1 = Price1;
	}
	public String getPrice2() {
		return this.Price2;
	}
	public void setPrice2(String Price2) {
		this.Price2 = Price2;
	}
	public String getStatus() {
		return this.Status;
	}
	public void setStatus(String Status) {
		this.Status = Status;
	}
	public String getRemark() {
		return this.Remark;
	}
	public void setRemark(String Remark) {
		this.Remark = Remark;
	}
	public String getUDF01() {
		return this.UDF01;
	}
	public void setUDF01(String UDF01) {
		this.UDF01 = UDF01;
	}
	public String getUDF02() {
		return this.UDF02;
	}
	public void setUDF02(String UDF02) {
		this.UDF02 = UDF02;
	}
	public String getUDF03() {
		return this.UDF03;
	}
	public void setUDF03(String UDF03) {
		this.UDF03 = UDF03;
	}
	public String getUDF04() {
		return this.UDF04;
	}
	public void setUDF04(String UDF04) {
		this.UDF04 = UDF04;
	}
	public String getUDF05() {
		return this.UDF05;
	}
	public void setUDF05(String UDF05) {
		this.UDF05 = UDF05;
	}
	public String getUDF06() {
		return this.UDF06;
	}
	public void setUDF06(String UDF06) {
		this.UDF06 = UDF06;
	}
	public String getUDF07() {
		return this.UDF07;
	}
	public void setUDF07(String UDF07) {
		this.UDF07 = UDF07;
	}
	public String getUDF08() {
		return this.UDF08;
	}
	public void setUDF08(String UDF08) {
		this.UDF08 = UDF08;
	}
	public String getUDF09() {
		return this.UDF09;
	}
	public void setUDF09(String UDF09) {
		this.UDF09 = UDF09;
	}
	public String getUDF10() {
		return this.UDF10;
	}
	public void setUDF10(String UDF10) {
		this.UDF10 = UDF10;
	}
	public String getUDF11() {
		return this.UDF11;
	}
	public void setUDF11(String UDF11) {
		this.UDF11 = UDF11;
	}
	public String getUDF12() {
		return this.UDF12;
	}
	public void setUDF12(String UDF12) {
		this.UDF12 = UDF12;
	}
}

/*
 * Holds one role-right record as a serializable bag of 23 String fields, exposed through matching
 * getters and setters. The class contains no logic: every setter stores its argument as given and
 * every getter returns it unchanged. Nothing is validated, converted or defaulted, and no call
 * order is required. The first eight fields repeat the header block (COMPANY through ISUPDATE)
 * that RoregroundInfo and SALES_Bargain also carry.
 */
package com.gb.huixiangshou.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes that ID, and copies serialized before the change then fail to
 * deserialize.
 */
public class RoleRightInfo implements Serializable {
	/**
	 * These header fields start as null and stay null until a setter runs. Dates are kept as raw
	 * strings, so any format comes from whoever fills them.
	 */
	private String COMPANY;
	private String SHOPID;
	private String CREATOR;
	private String CREATE_DATE;
	private String MODIFIER;
	private String MODI_DATE;
	private String FLAG;
	private String ISUPDATE;
	/**
	 * RoleNo, Pno and RightValue are the fields this model does not share with the other models.
	 * RightValue is a String, so any numeric or flag reading of it is left to the caller.
	 */
	private String RoleNo;
	private String Pno;
	private String RightValue;
	/**
	 * UDF01 through UDF12 are twelve untyped string slots with no meaning fixed by this class.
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
	 * None of the getters substitutes a default, so a field that was never set returns null.
	 */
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
	public String getISUPDATE() {
		return this.ISUPDATE;
	}
	public void setISUPDATE(String ISUPDATE) {
		this.ISUPDATE = ISUPDATE;
	}
	public String getRoleNo() {
		return this.RoleNo;
	}
	public void setRoleNo(String RoleNo) {
		this.RoleNo = RoleNo;
	}
	public String getPno() {
		return this.Pno;
	}
	public void setPno(String Pno) {
		this.Pno = Pno;
	}
	public String getRightValue() {
		return this.RightValue;
	}
	public void setRightValue(String RightValue) {
		this.RightValue = RightValue;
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

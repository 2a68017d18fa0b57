/*
 * Holds one record as strings: creation and modification stamps, company and shop ids, flags, a
 * Pno code, a Pna value with CNPna and ENPna variants, a parent reference and depth, further coded
 * fields and twelve UDF slots, plus a boolean selection flag. It is Serializable, so the whole
 * object, including that flag, goes through Java serialization. Every accessor stores or returns
 * its value unchanged, with no cross-field checks.
 */
package com.gb.huixiangshou.model;

import java.io.Serializable;

/**
 * Like MoneyAccountInfo it declares no serialVersionUID, so any change to its fields or methods
 * alters the computed identifier and stops objects serialized before the change from being read
 * back.
 */
public class NewRoleInfo implements Serializable {
	private String COMPANY;
	private String SHOPID;
	private String CREATOR;
	private String CREATE_DATE;
	private String MODIFIER;
	private String MODI_DATE;
	private String FLAG;
	private String ISUPDATE;
	private String Pno;
	private String Pna;
	private String CNPna;
	private String ENPna;
	/**
	 * ParentPnoNo and Depth are plain strings; no parent reference or child list is kept, and
	 * nothing checks that Depth agrees with the chain of ParentPnoNo values.
	 */
	private String ParentPnoNo;
	private String Depth;
	private String workno;
	private String Xh;
	private String PaHead;
	private String Remark;
	/**
	 * RightValue and Effective are text and are not parsed here, so a caller treating either as a
	 * number or a boolean must convert it and handle null.
	 */
	private String RightValue;
	private String NameSpace;
	private String Show;
	private String pxh;
	private String Effective;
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
	 * isSelect is public and not transient, so it can be changed without the setter and is
	 * included when the object is serialized; unlike the string fields it defaults to false rather
	 * than null.
	 */
	public boolean isSelect;
	/**
	 * A field and a method can share the name isSelect because Java keeps fields and methods in
	 * separate namespaces; bean introspection reads isSelect and setSelect as a boolean property
	 * named select, not isSelect.
	 */
	public boolean isSelect(){
		return isSelect;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}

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
	/**
	 * For Pno, Pna, Xh, Remark and the other fields whose second letter is lowercase, bean
	 * introspection gives a property name with a lowercase first letter (pno, pna, xh), while
	 * field-based mapping keeps the capital.
	 */
	public String getPno() {
		return Pno;
	}
	public void setPno(String value) {
		this.Pno = value;
	}
	public String getPna() {
		return Pna;
	}
	public void setPna(String value) {
		this.Pna = value;
	}
	public String getCNPna() {
		return CNPna;
	}
	public void setCNPna(String value) {
		this.CNPna = value;
	}
	public String getENPna() {
		return ENPna;
	}
	public void setENPna(String value) {
		this.ENPna = value;
	}
	public String getParentPnoNo() {
		return ParentPnoNo;
	}
	public void setParentPnoNo(String value) {
		this.ParentPnoNo = value;
	}
	public String getDepth() {
		return Depth;
	}
	public void setDepth(String value) {
		this.Depth = value;
	}
	public String getWorkno() {
		return workno;
	}
	public void setWorkno(String workno) {
		this.workno = workno;
	}
	public String getXh() {
		return Xh;
	}
	public void setXh(String value) {
		this.Xh = value;
	}
	public String getPaHead() {
		return PaHead;
	}
	public void setPaHead(String value) {
		this.PaHead = value;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String value) {
		this.Remark = value;
	}
	public String getRightValue() {
		return RightValue;
	}
	public void setRightValue(String value) {
		this.RightValue = value;
	}
	public String getNameSpace() {
		return NameSpace;
	}
	public void setNameSpace(String value) {
		this.NameSpace = value;
	}
	public String getShow() {
		return Show;
	}
	public void setShow(String value) {
		this.Show = value;
	}
	public String getPxh() {
		return pxh;
	}
	public void setPxh(String pxh) {
		this.pxh = pxh;
	}
	public String getEffective() {
		return Effective;
	}
	public void setEffective(String value) {
		this.Effective = value;
	}
	/**
	 * UDF01 to UDF12 are twelve spare string slots with identical accessors; nothing here gives
	 * them any meaning.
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

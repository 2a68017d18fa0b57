/*
 * Holds one member record as a flat set of string fields: creation and modification stamps,
 * company and shop identifiers, flags, thirty-eight coded fields MS001 to MS038, currency and tax
 * settings, an OpenID, three location code and name pairs, and twelve UDF slots. Every accessor
 * stores or returns its value unchanged, so there are no invariants, ordering rules or cross-field
 * checks, and any field may be null, empty or malformed. The class implements no serialization
 * interface and declares no constructor, leaving Java's default one.
 */
package com.gb.huixiangshou.model;

public class MemberInformation {
	private String COMPANY;
	private String SHOPID;
	/**
	 * CREATOR is an ordinary string field with ordinary accessors; it has nothing to do with the
	 * Parcelable CREATOR in MemberInfo, since this class is not Parcelable.
	 */
	private String CREATOR;
	/**
	 * CREATE_DATE and MODI_DATE are text, so no date format is enforced, and any ordering of them
	 * is by string comparison unless callers parse them first.
	 */
	private String CREATE_DATE;
	private String MODIFIER;
	private String MODI_DATE;
	private String FLAG;
	/**
	 * status is the one lowercase field in this group, so its accessors are getStatus and
	 * setStatus while its neighbours use getFLAG and getIsUpdate; code that looks accessors up by
	 * name must use these exact spellings.
	 */
	private String status;
	private String IsUpdate;
	/**
	 * MS001 through MS038 run without gaps, thirty-eight fields with identical accessors; adding
	 * one means adding both its getter and setter in the same pattern.
	 */
	private String MS001;
	private String MS002;
	private String MS003;
	private String MS004;
	private String MS005;
	private String MS006;
	private String MS007;
	private String MS008;
	private String MS009;
	private String MS010;
	private String MS011;
	private String MS012;
	private String MS013;
	private String MS014;
	private String MS015;
	private String MS016;
	private String MS017;
	private String MS018;
	private String MS019;
	private String MS020;
	private String MS021;
	private String MS022;
	private String MS023;
	private String MS024;
	private String MS025;
	private String MS026;
	private String MS027;
	private String MS028;
	private String MS029;
	private String MS030;
	private String MS031;
	private String MS032;
	private String MS033;
	private String MS034;
	private String MS035;
	private String MS036;
	private String MS037;
	private String MS038;
	/**
	 * Currency, PaymentMode and TaxCategory are free text; nothing here restricts them to a fixed
	 * set of values.
	 */
	private String Currency;
	private String PaymentMode;
	private String TaxCategory;
	/**
	 * TaxRate is kept as a string rather than a number, so a caller computing tax must parse it
	 * and decide what to do with null or non-numeric text.
	 */
	private String TaxRate;
	private String OpenID;
	/**
	 * provCode, cityCode and boroCode each have a matching name field (provName, cityName,
	 * boroName) stored separately; setting one never updates its partner, so callers must keep
	 * each pair consistent.
	 */
	private String provCode;
	private String provName;
	private String cityCode;
	private String cityName;
	private String boroCode;
	private String boroName;
	/**
	 * UDF01 to UDF12 are twelve extra string slots with the same plain accessors; nothing in this
	 * class assigns them any meaning.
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
	 * Standard JavaBeans introspection keeps a property name unchanged when its first two letters
	 * are capitals, so getCOMPANY, getSHOPID and getMS001 yield COMPANY, SHOPID and MS001,
	 * matching their fields.
	 */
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
	/**
	 * Underscored names such as CREATE_DATE and MODI_DATE also pass through introspection
	 * unchanged, since their first two letters are capitals.
	 */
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
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * Here bean introspection lowercases the first letter, giving the property isUpdate while the
	 * field is IsUpdate; the same split applies to Currency, PaymentMode, TaxCategory, TaxRate and
	 * OpenID, so a field-based mapper and an accessor-based one see different key names.
	 */
	public String getIsUpdate() {
		return IsUpdate;
	}
	public void setIsUpdate(String value) {
		this.IsUpdate = value;
	}
	public String getMS001() {
		return MS001;
	}
	public void setMS001(String value) {
		this.MS001 = value;
	}
	public String getMS002() {
		return MS002;
	}
	public void setMS002(String value) {
		this.MS002 = value;
	}
	public String getMS003() {
		return MS003;
	}
	public void setMS003(String value) {
		this.MS003 = value;
	}
	public String getMS004() {
		return MS004;
	}
	public void setMS004(String value) {
		this.MS004 = value;
	}
	public String getMS005() {
		return MS005;
	}
	public void setMS005(String value) {
		this.MS005 = value;
	}
	public String getMS006() {
		return MS006;
	}
	public void setMS006(String value) {
		this.MS006 = value;
	}
	public String getMS007() {
		return MS007;
	}
	public void setMS007(String value) {
		this.MS007 = value;
	}
	public String getMS008() {
		return MS008;
	}
	public void setMS008(String value) {
		this.MS008 = value;
	}
	public String getMS009() {
		return MS009;
	}
	public void setMS009(String value) {
		this.MS009 = value;
	}
	public String getMS010() {
		return MS010;
	}
	public void setMS010(String value) {
		this.MS010 = value;
	}
	public String getMS011() {
		return MS011;
	}
	public void setMS011(String value) {
		this.MS011 = value;
	}
	public String getMS012() {
		return MS012;
	}
	public void setMS012(String value) {
		this.MS012 = value;
	}
	public String getMS013() {
		return MS013;
	}
	public void setMS013(String value) {
		this.MS013 = value;
	}
	public String getMS014() {
		return MS014;
	}
	public void setMS014(String value) {
		this.MS014 = value;
	}
	public String getMS015() {
		return MS015;
	}
	public void setMS015(String value) {
		this.MS015 = value;
	}
	public String getMS016() {
		return MS016;
	}
	public void setMS016(String value) {
		this.MS016 = value;
	}
	public String getMS017() {
		return MS017;
	}
	public void setMS017(String value) {
		this.MS017 = value;
	}
	public String getMS018() {
		return MS018;
	}
	public void setMS018(String value) {
		this.MS018 = value;
	}
	public String getMS019() {
		return MS019;
	}
	public void setMS019(String value) {
		this.MS019 = value;
	}
	public String getMS020() {
		return MS020;
	}
	public void setMS020(String value) {
		this.MS020 = value;
	}
	public String getMS021() {
		return MS021;
	}
	public void setMS021(String value) {
		this.MS021 = value;
	}
	public String getMS022() {
		return MS022;
	}
	public void setMS022(String value) {
		this.MS022 = value;
	}
	public String getMS023() {
		return MS023;
	}
	public void setMS023(String value) {
		this.MS023 = value;
	}
	public String getMS024() {
		return MS024;
	}
	public void setMS024(String value) {
		this.MS024 = value;
	}
	public String getMS025() {
		return MS025;
	}
	public void setMS025(String value) {
		this.MS025 = value;
	}
	public String getMS026() {
		return MS026;
	}
	public void setMS026(String value) {
		this.MS026 = value;
	}
	public String getMS027() {
		return MS027;
	}
	public void setMS027(String value) {
		this.MS027 = value;
	}
	public String getMS028() {
		return MS028;
	}
	public void setMS028(String value) {
		this.MS028 = value;
	}
	public String getMS029() {
		return MS029;
	}
	public void setMS029(String value) {
		this.MS029 = value;
	}
	public String getMS030() {
		return MS030;
	}
	public void setMS030(String value) {
		this.MS030 = value;
	}
	public String getMS031() {
		return MS031;
	}
	public void setMS031(String value) {
		this.MS031 = value;
	}
	public String getMS032() {
		return MS032;
	}
	public void setMS032(String value) {
		this.MS032 = value;
	}
	public String getMS033() {
		return MS033;
	}
	public void setMS033(String value) {
		this.MS033 = value;
	}
	public String getMS034() {
		return MS034;
	}
	public void setMS034(String value) {
		this.MS034 = value;
	}
	public String getMS035() {
		return MS035;
	}
	public void setMS035(String value) {
		this.MS035 = value;
	}
	public String getMS036() {
		return MS036;
	}
	public void setMS036(String value) {
		this.MS036 = value;
	}
	public String getMS037() {
		return MS037;
	}
	public void setMS037(String value) {
		this.MS037 = value;
	}
	public String getMS038() {
		return MS038;
	}
	public void setMS038(String value) {
		this.MS038 = value;
	}
	public String getCurrency() {
		return Currency;
	}
	public void setCurrency(String value) {
		this.Currency = value;
	}
	public String getPaymentMode() {
		return PaymentMode;
	}
	public void setPaymentMode(String value) {
		this.PaymentMode = value;
	}
	public String getTaxCategory() {
		return TaxCategory;
	}
	public void setTaxCategory(String value) {
		this.TaxCategory = value;
	}
	public String getTaxRate() {
		return TaxRate;
	}
	public void setTaxRate(String value) {
		this.TaxRate = value;
	}
	public String getOpenID() {
		return OpenID;
	}
	public void setOpenID(String value) {
		this.OpenID = value;
	}

	public String getProvCode() {
		return provCode;
	}

	public void setProvCode(String provCode) {
		this.provCode = provCode;
	}

	public String getProvName() {
		return provName;
	}

	public void setProvName(String provName) {
		this.provName = provName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getBoroCode() {
		return boroCode;
	}

	public void setBoroCode(String boroCode) {
		this.boroCode = boroCode;
	}

	public String getBoroName() {
		return boroName;
	}

	public void setBoroName(String boroName) {
		this.boroName = boroName;
	}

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
	/**
	 * Like every setter in this class, setUDF12 accepts null and overwrites the previous value
	 * without returning it.
	 */
	public void setUDF12(String value) {
		this.UDF12 = value;
	}
	
}

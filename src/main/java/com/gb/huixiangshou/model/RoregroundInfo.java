/*
 * Holds one account's login, role and permission flags, and lets it travel between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must move the 41 instance
 * fields in exactly the same order, because a Parcel keeps no field names. The static CREATOR
 * rebuilds instances through that constructor. The JSON name of one field is remapped so that it
 * can coexist with that static member.
 */
package com.gb.huixiangshou.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The annotation silences unused-member warnings for the many accessors this class itself never
 * calls.
 */
@SuppressWarnings("unused")
public class RoregroundInfo implements Parcelable{
	private String COMPANY;
	private String SHOPID;
	/**
	 * The Parcelable contract needs a static field named CREATOR, so the instance field is named
	 * CREATOR1. The annotation still reads and writes it under the JSON key "CREATOR". Gson skips
	 * static fields by default, so the Parcelable creator never takes part in JSON.
	 */
	@SerializedName("CREATOR")
	private String CREATOR1;
	private String CREATE_DATE;
	private String MODIFIER;
	private String MODI_DATE;
	private String FLAG;
	private String ISUPDATE;
	/**
	 * From here to IsAPPLogin are the account fields. Like the header above, they start as null.
	 */
	private String Account_No;
	private String Account_Name;
	private String LoginNo;
	private String PassWord;
	private String RegTime;
	private String WorkCard;
	private String RegCode;
	private String IsSuper;
	private String Remark;
	private String IsAPPLogin;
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
	 * Only the eleven flags from IsRoomAdd to IsLock have an initial value. An instance made by
	 * the no-arg constructor therefore returns "" for an unset flag, while every other field
	 * returns null. IsSuper and IsAPPLogin are not in this group.
	 */
	private String IsRoomAdd = "";
	private String IsGoodsAdd = "";
	private String IsSystemSet = "";
	private String IsMemberManager = "";
	private String IsCashManager = "";
	private String IsPriceChange = "";
	private String IsDiscount = "";
	private String IsFree = "";
	private String IsMoling = "";
	private String IsReportManager = "";
	private String IsLock = "";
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
	/**
	 * The accessor names keep the JSON-style name CREATOR but work on CREATOR1, so bean users
	 * never see the renamed field.
	 */
	public String getCREATOR() {
		return this.CREATOR1;
	}
	public void setCREATOR(String CREATOR) {
		this.CREATOR1 = CREATOR;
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
	public String getAccount_No() {
		return this.Account_No;
	}
	public void setAccount_No(String Account_No) {
		this.Account_No = Account_No;
	}
	public String getAccount_Name() {
		return this.Account_Name;
	}
	public void setAccount_Name(String Account_Name) {
		this.Account_Name = Account_Name;
	}
	public String getLoginNo() {
		return this.LoginNo;
	}
	public void setLoginNo(String LoginNo) {
		this.LoginNo = LoginNo;
	}
	public String getPassWord() {
		return this.PassWord;
	}
	public void setPassWord(String PassWord) {
		this.PassWord = PassWord;
	}
	public String getRegTime() {
		return this.RegTime;
	}
	public void setRegTime(String RegTime) {
		this.RegTime = RegTime;
	}
	public String getWorkCard() {
		return this.WorkCard;
	}
	public void setWorkCard(String WorkCard) {
		this.WorkCard = WorkCard;
	}
	public String getRegCode() {
		return this.RegCode;
	}
	public void setRegCode(String RegCode) {
		this.RegCode = RegCode;
	}
	public String getIsSuper() {
		return this.IsSuper;
	}
	public void setIsSuper(String IsSuper) {
		this.IsSuper = IsSuper;
	}
	public String getRemark() {
		return this.Remark;
	}
	public void setRemark(String Remark) {
		this.Remark = Remark;
	}
	public String getIsAPPLogin() {
		return this.IsAPPLogin;
	}
	public void setIsAPPLogin(String IsAPPLogin) {
		this.IsAPPLogin = IsAPPLogin;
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
	public String getIsRoomAdd() {
		return this.IsRoomAdd;
	}
	public void setIsRoomAdd(String IsRoomAdd) {
		this.IsRoomAdd = IsRoomAdd;
	}
	public String getIsGoodsAdd() {
		return this.IsGoodsAdd;
	}
	public void setIsGoodsAdd(String IsGoodsAdd) {
		this.IsGoodsAdd = IsGoodsAdd;
	}
	public String getIsSystemSet() {
		return this.IsSystemSet;
	}
	public void setIsSystemSet(String IsSystemSet) {
		this.IsSystemSet = IsSystemSet;
	}
	public String getIsMemberManager() {
		return this.IsMemberManager;
	}
	public void setIsMemberManager(String IsMemberManager) {
		this.IsMemberManager = IsMemberManager;
	}
	public String getIsCashManager() {
		return this.IsCashManager;
	}
	public void setIsCashManager(String IsCashManager) {
		this.IsCashManager = IsCashManager;
	}
	public String getIsPriceChange() {
		return this.IsPriceChange;
	}
	public void setIsPriceChange(String IsPriceChange) {
		this.IsPriceChange = IsPriceChange;
	}
	public String getIsDiscount() {
		return this.IsDiscount;
	}
	public void setIsDiscount(String IsDiscount) {
		this.IsDiscount = IsDiscount;
	}
	public String getIsFree() {
		return this.IsFree;
	}
	public void setIsFree(String IsFree) {
		this.IsFree = IsFree;
	}
	public String getIsMoling() {
		return this.IsMoling;
	}
	public void setIsMoling(String IsMoling) {
		this.IsMoling = IsMoling;
	}
	public String getIsReportManager() {
		return this.IsReportManager;
	}
	public void setIsReportManager(String IsReportManager) {
		this.IsReportManager = IsReportManager;
	}
	public String getIsLock() {
		return this.IsLock;
	}
	public void setIsLock(String IsLock) {
		this.IsLock = IsLock;
	}
	/**
	 * Gives callers and reflective builders a way to create an empty instance and fill it through
	 * the setters. Field initializers still run here, which is how the flags get their "" values.
	 */
	public RoregroundInfo() {
	}
	/* Parcel序列化实现 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		 dest.writeString(this.COMPANY);
		 dest.writeString(this.SHOPID);
		 dest.writeString(this.CREATOR1);
		 dest.writeString(this.CREATE_DATE);
		 dest.writeString(this.MODIFIER);
		 dest.writeString(this.MODI_DATE);
		 dest.writeString(this.FLAG);
		 dest.writeString(this.ISUPDATE);
		 dest.writeString(this.Account_No);
		 dest.writeString(this.Account_Name);
		 dest.writeString(this.LoginNo);
		 dest.writeString(this.PassWord);
		 dest.writeString(this.RegTime);
		 dest.writeString(this.WorkCard);
		 dest.writeString(this.RegCode);
		 dest.writeString(this.IsSuper);
		 dest.writeString(this.Remark);
		 dest.writeString(this.IsAPPLogin);
		 dest.writeString(this.UDF01);
		 dest.writeString(this.UDF02);
		 dest.writeString(this.UDF03);
		 dest.writeString(this.UDF04);
		 dest.writeString(this.UDF05);
		 dest.writeString(this.UDF06);
		 dest.writeString(this.UDF07);
		 dest.writeString(this.UDF08);
		 dest.writeString(this.UDF09);
		 dest.writeString(this.UDF10);
		 dest.writeString(this.UDF11);
		 dest.writeString(this.UDF12);
		 dest.writeString(this.IsRoomAdd);
		 dest.writeString(this.IsGoodsAdd);
		 dest.writeString(this.IsSystemSet);
		 dest.writeString(this.IsMemberManager);
		 dest.writeString(this.IsCashManager);
		 dest.writeString(this.IsPriceChange);
		 dest.writeString(this.IsDiscount);
		 dest.writeString(this.IsFree);
		 dest.writeString(this.IsMoling);
		 dest.writeString(this.IsReportManager);
		 dest.writeString(this.IsLock);
	}
	/**
	 * Reads the fields back in the exact order writeToParcel used. If a value were written after
	 * SHOPID but not read here, CREATOR1 would receive it and every later field would shift by
	 * one. The field initializers run before these reads, but each assignment overwrites them, so
	 * a flag written as null comes back as null, not "".
	 */
	protected RoregroundInfo(Parcel in) {
		this.COMPANY = in.readString();
		this.SHOPID = in.readString();
		this.CREATOR1 = in.readString();
		this.CREATE_DATE = in.readString();
		this.MODIFIER = in.readString();
		this.MODI_DATE = in.readString();
		this.FLAG = in.readString();
		this.ISUPDATE = in.readString();
		this.Account_No = in.readString();
		this.Account_Name = in.readString();
		this.LoginNo = in.readString();
		this.PassWord = in.readString();
		this.RegTime = in.readString();
		this.WorkCard = in.readString();
		this.RegCode = in.readString();
		this.IsSuper = in.readString();
		this.Remark = in.readString();
		this.IsAPPLogin = in.readString();
		this.UDF01 = in.readString();
		this.UDF02 = in.readString();
		this.UDF03 = in.readString();
		this.UDF04 = in.readString();
		this.UDF05 = in.readString();
		this.UDF06 = in.readString();
		this.UDF07 = in.readString();
		this.UDF08 = in.readString();
		this.UDF09 = in.readString();
		this.UDF10 = in.readString();
		this.UDF11 = in.readString();
		this.UDF12 = in.readString();
		this.IsRoomAdd = in.readString();
		this.IsGoodsAdd = in.readString();
		this.IsSystemSet = in.readString();
		this.IsMemberManager = in.readString();
		this.IsCashManager = in.readString();
		this.IsPriceChange = in.readString();
		this.IsDiscount = in.readString();
		this.IsFree = in.readString();
		this.IsMoling = in.readString();
		this.IsReportManager = in.readString();
		this.IsLock = in.readString();
	}
	/**
	 * Android finds this creator by the exact name CREATOR when it unparcels the object, so this
	 * name cannot change.
	 */
	public static final Parcelable.Creator<RoregroundInfo> CREATOR = new Parcelable.Creator<RoregroundInfo>() {
		@Override
		public RoregroundInfo createFromParcel(Parcel source) {
			// Delegates to the protected Parcel constructor, which holds the read order.
			return new RoregroundInfo(source);
		}
		@Override
		public RoregroundInfo[] newArray(int size) {
			// Returns an array of nulls of the requested size; the framework fills the slots.
			return new RoregroundInfo[size];
		}
	};
}

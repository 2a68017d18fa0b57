/*
 * Holds amount and count values, mostly strings plus one Double, behind plain getters and setters.
 * It is Serializable, so instances can go through a Java object stream or into an Intent as a
 * Serializable extra.
 */
package com.gb.huixiangshou.model;

import java.io.Serializable;

/**
 * With no explicit serialVersionUID, Java derives the stream identifier from the class structure,
 * so adding, removing or retyping a field changes it and data written in the earlier shape no
 * longer deserializes.
 */
public class MoneyAccountInfo implements Serializable {
	private String SB002;
	private String SB023;
	private String ShopAmount;
	private String count;

	/**
	 * discountAmount1 is the only numeric field and is a boxed Double that starts as null, so
	 * unboxing it into a double without a null check throws NullPointerException.
	 */
	private Double discountAmount1;
	private String discountAmount2;
	private String sb015;
	private String payment0;
	private String payment1;

	public String getSB002() {
		return SB002;
	}
	public void setSB002(String value) {
		this.SB002 = value;
	}
	public String getSB023() {
		return SB023;
	}
	public void setSB023(String value) {
		this.SB023 = value;
	}
	public String getShopAmount() {
		return ShopAmount;
	}
	public void setShopAmount(String value) {
		this.ShopAmount = value;
	}
	public Double getDiscountAmount1() {
		return discountAmount1;
	}

	public void setDiscountAmount1(Double discountAmount1) {
		this.discountAmount1 = discountAmount1;
	}

	public String getDiscountAmount2() {
		return discountAmount2;
	}

	public void setDiscountAmount2(String discountAmount2) {
		this.discountAmount2 = discountAmount2;
	}

	public String getSb015() {
		return sb015;
	}

	public void setSb015(String sb015) {
		this.sb015 = sb015;
	}

	public String getPayment0() {
		return payment0;
	}

	public void setPayment0(String payment0) {
		this.payment0 = payment0;
	}

	public String getPayment1() {
		return payment1;
	}

	public void setPayment1(String payment1) {
		this.payment1 = payment1;
	}

	private String POtype;

	public String getPOtype() {
		return POtype;
	}
	public void setPOtype(String value) {
		this.POtype = value;
	}
	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}

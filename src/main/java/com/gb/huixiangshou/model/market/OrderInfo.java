/*
 * Describes one order header as strings: company, shop id and name, order and sub-order numbers,
 * total amount, two discount amounts, three payment values and the order type. It implements
 * Serializable without declaring a serialVersionUID, so Java derives one from the class shape.
 * Adding or removing fields therefore stops earlier serialized instances from loading.
 */
package com.gb.huixiangshou.model.market;

import java.io.Serializable;

public class OrderInfo implements Serializable{




	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	private String company;// 水平公司字段

	private String SHOPID;

   public String getSHOPID() {
	  return SHOPID;
   }

   public void setSHOPID(String value) {
	  this.SHOPID = value;
   }
   /// <summary>
   /// 门店名称
   /// </summary>
	private String shopname;

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	private String SB002;

	public String getSB002() {
		return SB002;
	}

	public void setSB002(String value) {
		this.SB002 = value;
	}
   /// <summary>
   /// 订单编号
   /// </summary>
	private String po;

   /**
    * The order number and the SB023 sub-order number are separate fields; nothing here derives one
    * from the other.
    */
   public String getPo() {
	   return po;
   }

   public void setPo(String po) {
	   this.po = po;
   }

   /// 子单编号
   private String SB023;

   public String getSB023() {
	  return SB023;
   }

   public void setSB023(String value) {
	  this.SB023 = value;
   }

   /// <summary>
   /// 订单总金额
   /// </summary>
	private String ShopAmount;

	/**
	 * ShopAmount is text that the caller must parse; nothing here subtracts the discount amounts
	 * or checks them against the total.
	 */
	public String getShopAmount() {
		return ShopAmount;
	}

	public void setShopAmount(String value) {
		this.ShopAmount = value;
	}

	public String getDiscountAmount1() {
		return discountAmount1;
	}

	public void setDiscountAmount1(String discountAmount1) {
		this.discountAmount1 = discountAmount1;
	}

	private String discountAmount1;

	public String getDiscountAmount2() {
		return discountAmount2;
	}

	public void setDiscountAmount2(String discountAmount2) {
		this.discountAmount2 = discountAmount2;
	}

	private String discountAmount2;

	public String getSb015() {
		return sb015;
	}

	public void setSb015(String sb015) {
		this.sb015 = sb015;
	}

	private String sb015;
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

	public String getPayment2() {
		return payment2;
	}

	public void setPayment2(String payment2) {
		this.payment2 = payment2;
	}

	/**
	 * payment0, payment1 and payment2 are three independent string fields; nothing sums them or
	 * checks them against ShopAmount.
	 */
	private String payment0;
	private String payment1;
	private String payment2;
	/// <summary>
   /// 订单类型,订单类型   普通订单、团购订单...
   /// </summary>
	private String POtype;

   public String getPOtype() {
      return POtype;
   }

   public void setPOtype(String value) {
      this.POtype = value;
   }

}

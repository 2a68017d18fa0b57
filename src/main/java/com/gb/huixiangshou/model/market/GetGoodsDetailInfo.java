/*
 * Carries the detail of one goods item for display: identifiers, name and spec, descriptive text,
 * price and quantity figures, origin, three picture addresses, supplier and shop name. Every value
 * is a string passed straight through its getter and setter. Numbers therefore arrive as text, and
 * nothing is computed or checked here. Each field is null until it is set.
 */
package com.gb.huixiangshou.model.market;

public class GetGoodsDetailInfo {

    private String ProductNo;      // 商品编号
    private String ProductName;    // 商品名称
    private String ProductSpec;    // 商品规格                        
    private String unit;
    private String GoodsDetail;    // 商品详细描述                      
    /**
     * Prices, discount, quantities and fare are strings, so any arithmetic, such as retail price
     * times a quantity, needs the caller to parse them first and to handle null or non-numeric
     * text.
     */
    private String StanPrice;      // 标准价                    
    private String RetailPrice;    // 零售价                      
    private String Bonus;          // 折扣                        
    private String InventoryQty;   // 可订量                      
    private String cityName;
    private String SellQty;        // 销售量                      
    private String Fare;           // 运费                       
    private String OriginalVend;   // 产地                         
    private String PicAddress1;    // 商品图片1                            
    private String PicAddress2;    // 商品图片2                           
    private String PicAddress3;    // 商品图片3                          
    /**
     * SupplierNo and shopname are separate fields; setting one never fills the other.
     */
    private String SupplierNo;     // 商家名称
    private String shopname;// 订单中商家名称

	/**
	 * Plain accessor that returns null unless setShopname was called.
	 */
	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public String getProductNo() {
		return ProductNo;
	}

	public void setProductNo(String value) {
		this.ProductNo = value;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String value) {
		this.ProductName = value;
	}

	public String getProductSpec() {
		return ProductSpec;
	}

	public void setProductSpec(String value) {
		this.ProductSpec = value;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getGoodsDetail() {
		return GoodsDetail;
	}

	public void setGoodsDetail(String value) {
		this.GoodsDetail = value;
	}

	public String getStanPrice() {
		return StanPrice;
	}

	public void setStanPrice(String value) {
		this.StanPrice = value;
	}

	public String getRetailPrice() {
		return RetailPrice;
	}

	public void setRetailPrice(String value) {
		this.RetailPrice = value;
	}

	public String getBonus() {
		return Bonus;
	}

	public void setBonus(String value) {
		this.Bonus = value;
	}

	/**
	 * InventoryQty and SellQty are not compared here, so nothing prevents a sold quantity above
	 * the orderable one.
	 */
	public String getInventoryQty() {
		return InventoryQty;
	}

	public void setInventoryQty(String value) {
		this.InventoryQty = value;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getSellQty() {
		return SellQty;
	}

	public void setSellQty(String value) {
		this.SellQty = value;
	}

	public String getFare() {
		return Fare;
	}

	public void setFare(String value) {
		this.Fare = value;
	}

	public String getOriginalVend() {
		return OriginalVend;
	}

	public void setOriginalVend(String value) {
		this.OriginalVend = value;
	}

	/**
	 * The three picture addresses are independent; a missing picture is simply null rather than
	 * shifted from another slot.
	 */
	public String getPicAddress1() {
		return PicAddress1;
	}

	public void setPicAddress1(String value) {
		this.PicAddress1 = value;
	}

	public String getPicAddress2() {
		return PicAddress2;
	}

	public void setPicAddress2(String value) {
		this.PicAddress2 = value;
	}

	public String getPicAddress3() {
		return PicAddress3;
	}

	public void setPicAddress3(String value) {
		this.PicAddress3 = value;
	}

	public String getSupplierNo() {
		return SupplierNo;
	}

	public void setSupplierNo(String value) {
		this.SupplierNo = value;
	}
    
}

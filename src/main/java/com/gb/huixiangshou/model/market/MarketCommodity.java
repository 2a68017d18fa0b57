/*
 * Represents one market goods line as shown and picked in the app, with product, price and stock
 * data plus UI state for selection, deletion and whether to show the shop name. It implements
 * Android's Parcelable so instances can be passed between components. writeToParcel writes a fixed
 * sequence of values, and the Parcel constructor, reached through CREATOR, reads the same sequence
 * back. isSelect and isDelete are not part of that sequence, so a copy rebuilt from a Parcel has
 * both false.
 */
package com.gb.huixiangshou.model.market;

import android.os.Parcel;
import android.os.Parcelable;

public class MarketCommodity implements Parcelable{

    /**
     * 是否选择
     */
    private boolean isSelect;

    /**
     * Not written to the Parcel, so this flag reads false after the object is rebuilt from one.
     */
    private boolean isDelete;


    /**
     * 商品数量
     */
    private int number;

    /**
     * 唯一标识
     * "rowid":"0",
     */
    private String rowid;
    /**
     * COMPANY          
     */
    private String COMPANY ;
    
    /**
     *  SHOPID 农民门店
     **/
    private String SHOPID ;
    
    /**
     *  Property
     **/
    private String Property ;
    
    /**
     * 商品编号  糯米  0000
     **/
    private String ProductNo ;
    
    /***
     *  ProductName
     **/
    private String ProductName ;
    
    /****
     *  规格 如何 一碗 一斤等
     **/
    private String ProductSpec ;
   
    /***
     * 单位 如：包
     ****/
    private String Unit ;

    /****
     *  商品类别
     **/
    private String Classify_2 ;

    /***
     *  标准价    StanPrice into double
     **/
    private double StanPrice ;

    /**
     *  零售价
     **/
    private double RetailPrice ;

    /***
     *  4000
     *  货源量
     **/
    private String Bonus ;

    /***
     * 2000
     * 库存量
     **/
    private String InventoryQty ;

    /***
     *  图片1
     **/
    private String PicAddress1  ;
    
    /****
     *  图片2
     **/
    private String PicAddress2  ;
    
    /*****
     *  适用客户
     **/
    private String ManyBuy  ;
    
    /***
     *  商家
    PC_NAME
    SB021
     **/
    private String SupplierNo ;
    private String shopname;
    /**
     *  是否展示商家名称
     */
    private boolean isShowShopName;

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    /**
     * Returns the static CREATOR instance; every call yields the same object.
     */
    public static Creator<MarketCommodity> getCREATOR() {
        return CREATOR;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }



    public boolean isShowShopName() {
        return isShowShopName;
    }

    public void setShowShopName(boolean showShopName) {
        isShowShopName = showShopName;
    }

    /**
     * Quantity as an int, 0 on a new instance; unlike the selection flags, it is parcelled.
     */
    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getRowid() {
        return rowid;
    }

    public void setRowid(String rowid) {
        this.rowid = rowid;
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

	public String getProperty() {
		return Property;
	}

	public void setProperty(String value) {
		this.Property = value;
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
		return Unit;
	}

	public void setUnit(String value) {
		this.Unit = value;
	}

	public String getClassify_2() {
		return Classify_2;
	}

	public void setClassify_2(String value) {
		this.Classify_2 = value;
	}

	/**
	 * Prices are doubles defaulting to 0.0, while Bonus and InventoryQty stay strings, so
	 * arithmetic mixing them needs parsing on the string side.
	 */
	public double getStanPrice() {
		return StanPrice;
	}

	public void setStanPrice(double value) {
		this.StanPrice = value;
	}

	public double getRetailPrice() {
		return RetailPrice;
	}

	public void setRetailPrice(double value) {
		this.RetailPrice = value;
	}

	public String getBonus() {
		return Bonus;
	}

	public void setBonus(String value) {
		this.Bonus = value;
	}

	public String getInventoryQty() {
		return InventoryQty;
	}

	public void setInventoryQty(String value) {
		this.InventoryQty = value;
	}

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

	public String getManyBuy() {
		return ManyBuy;
	}

	public void setManyBuy(String value) {
		this.ManyBuy = value;
	}

	public String getSupplierNo() {
		return SupplierNo;
	}

	public void setSupplierNo(String value) {
		this.SupplierNo = value;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	/**
	 * Returns 0 because no file descriptors are written into the Parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes 20 values in a fixed order: 9 strings, the two prices as doubles, 7 more strings,
	 * number as an int and isShowShopName as a byte. The Parcel constructor must read them in
	 * exactly this order with the same types, so a new field has to go at the same position in
	 * both.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.rowid);
		dest.writeString(this.COMPANY);
		dest.writeString(this.SHOPID);
		dest.writeString(this.Property);
		dest.writeString(this.ProductNo);
		dest.writeString(this.ProductName);
		dest.writeString(this.ProductSpec);
		dest.writeString(this.Unit);
		dest.writeString(this.Classify_2);
		dest.writeDouble(this.StanPrice);
		dest.writeDouble(this.RetailPrice);
		dest.writeString(this.Bonus);
		dest.writeString(this.InventoryQty);
		dest.writeString(this.PicAddress1);
		dest.writeString(this.PicAddress2);
		dest.writeString(this.ManyBuy);
		dest.writeString(this.SupplierNo);
		dest.writeString(this.shopname);
		dest.writeInt(this.number);
		// Encodes the flag as byte 1 for true and 0 for false, which the constructor decodes.
		dest.writeByte(isShowShopName ? (byte) 1 : (byte) 0);
	}

    /**
     * Leaves strings null, number 0, prices 0.0 and all flags false, for instances filled through
     * setters.
     */
    public MarketCommodity() {
    }

    /**
     * Reads back what writeToParcel wrote, in the same order; one value out of place shifts every
     * later field, so a skipped readString before the prices would make StanPrice read from string
     * data.
     */
    protected MarketCommodity(Parcel in) {
		this.rowid = in.readString();
		this.COMPANY = in.readString();
		this.SHOPID = in.readString();
		this.Property = in.readString();
		this.ProductNo = in.readString();
		this.ProductName = in.readString();
		this.ProductSpec = in.readString();
		this.Unit = in.readString();
		this.Classify_2 = in.readString();
		this.StanPrice = in.readDouble();
		this.RetailPrice = in.readDouble();
		this.Bonus = in.readString();
		this.InventoryQty = in.readString();
		this.PicAddress1 = in.readString();
		this.PicAddress2 = in.readString();
		this.ManyBuy = in.readString();
		this.SupplierNo = in.readString();
		this.shopname = in.readString();
		this.number = in.readInt();
		// Any nonzero byte counts as true, so the 1 from writeToParcel restores true.
		this.isShowShopName = (in.readByte() != 0);
	}

    /**
     * Android looks up this public static field named CREATOR to rebuild instances, and
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<MarketCommodity> CREATOR = new Creator<MarketCommodity>() {
		@Override
		public MarketCommodity createFromParcel(Parcel source) {
			return new MarketCommodity(source);
		}

		@Override
		public MarketCommodity[] newArray(int size) {
			// Returns an array of the requested size with every slot null.
			return new MarketCommodity[size];
		}
	};
}

/*
 * Holds one shop advertisement record as plain string properties. These are identity keys
 * (company, shop, ad number), audit stamps for who created or last modified it and when, the ad's
 * content and placement, two picture addresses, twelve generic UDF slots, a region as
 * province/city/district code and name pairs, a start and end date, a storage platform and a url.
 * Each field is reached only through its own getter and setter, with no state shared between
 * fields and no required order of calls. No value is parsed, trimmed or checked, so a field is
 * null until its setter runs and then returns exactly what was stored.
 */
package com.gb.huixiangshou.model;

/**
 * Has only the implicit no-argument constructor, so a new instance starts with every field null
 * and callers fill it one setter at a time.
 */
public class ShopPurchaseAd {
	
	
	/// <summary>
    /// COMPANY
    /// </summary>
    private String COMPANY ;
    
    /**
     * Returns the stored value as is; null until setCOMPANY has been called.
     */
    public String getCOMPANY()
    {
        return COMPANY;
        
    }
    
    /**
     * Accepts any string, including null or empty, and overwrites the previous value.
     */
    public void setCOMPANY(String value)
    {

    	this.COMPANY = value;
    }

    /// <summary>
    /// SHOPID
    /// </summary>
    private String SHOPID ;
    
    public String getSHOPID()
    {
        return SHOPID;
        
    }
    
    public void setSHOPID(String value)
    {

        this.SHOPID = value;
    }

    /// <summary>
    /// CREATOR
    /// </summary>
    private String CREATOR ;
    
    public String getCREATOR()
    {
        return CREATOR;
        
    }
    
    public void setCREATOR(String value)
    {

        this.CREATOR = value;
    }

    /// <summary>
    /// CREATE_DATE
    /// </summary>
    private String CREATE_DATE ;
    
    /**
     * The creation date is kept as text with no format imposed here, so any parsing or comparison
     * is left to the caller.
     */
    public String getCREATE_DATE()
    {
        return CREATE_DATE;
        
    }
    
    public void setCREATE_DATE(String value)
    {

        this.CREATE_DATE = value;
    }

    /// <summary>
    /// MODIFIER  
    /// </summary>
    private String MODIFIER  ;
    
    public String getMODIFIER()
    {
        return MODIFIER ;
    }
    
    public void setMODIFIER(String value)
    {
        this.MODIFIER =value;
    }

    /// <summary>
    /// MODI_DATE
    /// </summary>
    private String MODI_DATE ;
    
    public String getMODI_DATE()
    {
        return MODI_DATE;
        
    }
    
    /**
     * Like CREATE_DATE, the modification date is stored unvalidated; nothing here keeps it later
     * than the creation date.
     */
    public void setMODI_DATE(String value)
    {

        this.MODI_DATE = value;
    }

    /// <summary>
    /// FLAG
    /// </summary>
    private String FLAG;
    
    public String getFLAG()
    {
        return FLAG;
        
    }
    
    /**
     * FLAG takes any string; this class assigns no meaning or allowed set of values to it.
     */
    public void setFLAG(String value)
    {

        this.FLAG = value;
    }

    /// <summary>
    /// AD_No
    /// </summary>
    private String AD_No;
    
    public String getAD_No()
    {
        return AD_No;
        
    }
    
    public void setAD_No(String value)
    {

        this.AD_No = value;
    }

    /// <summary>
    /// AD_Name
    /// </summary>
    private String AD_Name;
    
    public String getAD_Name()
    {
        return AD_Name;
        
    }
    
    public void setAD_Name(String value)
    {

        this.AD_Name = value;
    }

    /// <summary>
    /// Seq
    /// </summary>
    private String Seq;
    
    /**
     * Seq is a string, so ordering records by it compares text: "10" sorts before "9" unless the
     * caller converts it to a number first.
     */
    public String getSeq()
    {
        return Seq;
        
    }
    
    public void setSeq(String value)
    {

        this.Seq = value;
    }

    /// <summary>
    /// AD_Type
    /// </summary>
    private String AD_Type;
    
    public String getAD_Type()
    {
        return AD_Type;
        
    }
    
    /**
     * AD_Type and AD_Location are free text here; no fixed set of values restricts them.
     */
    public void setAD_Type(String value)
    {

        this.AD_Type = value;
    }

    /// <summary>
    /// AD_Location
    /// </summary>
    private String AD_Location;
    
    public String getAD_Location()
    {
        return AD_Location;
        
    }
    
    public void setAD_Location(String value)
    {

        this.AD_Location = value;
    }

    /// <summary>
    /// ProductNo
    /// </summary>
    private String ProductNo;
    
    /**
     * Returns the product number exactly as set; nothing here checks that it matches an existing
     * product.
     */
    public String getProductNo()
    {
        return ProductNo;
        
    }
    
    public void setProductNo(String value)
    {

        this.ProductNo = value;
    }

    /// <summary>
    /// Classify
    /// </summary>
    private String Classify;
    
    public String getClassify()
    {
        return Classify;
        
    }
    
    public void setClassify(String value)
    {

        this.Classify = value;
    }

    /// <summary>
    /// ShopClassify
    /// </summary>
    private String ShopClassify;
    
    public String getShopClassify()
    {
        return ShopClassify;
        
    }
    
    public void setShopClassify(String value)
    {

        this.ShopClassify = value;
    }

    /// <summary>
    /// PicAddress1
    /// </summary>
    private String PicAddress1;
    
    /**
     * The two picture addresses are independent fields; setting one never fills or clears the
     * other.
     */
    public String getPicAddress1()
    {
        return PicAddress1;
        
    }
    
    public void setPicAddress1(String value)
    {

        this.PicAddress1 = value;
    }

    /// <summary>
    /// PicAddress2
    /// </summary>
    private String PicAddress2;
    
    public String getPicAddress2()
    {
        return PicAddress2;
        
    }
    
    public void setPicAddress2(String value)
    {

        this.PicAddress2 = value;
    }

    /// <summary>
    /// ADDetail
    /// </summary>
    private String ADDetail;
    
    public String getADDetail()
    {
        return ADDetail;
        
    }
    
    public void setADDetail(String value)
    {

        this.ADDetail = value;
    }

    /// <summary>
    /// Remark
    /// </summary>
    private String Remark;
    
    public String getRemark()
    {
        return Remark;
        
    }
    
    public void setRemark(String value)
    {

        this.Remark = value;
    }

    /// <summary>
    /// UDF01
    /// </summary>
    private String UDF01;
    
    /**
     * UDF01 through UDF12 are twelve generic string slots with identical get/set behaviour and no
     * meaning assigned in this class.
     */
    public String getUDF01()
    {
        return UDF01;
        
    }
    
    public void setUDF01(String value)
    {

        this.UDF01 = value;
    }

    /// <summary>
    /// UDF02
    /// </summary>
    private String UDF02;
    
    public String getUDF02()
    {
        return UDF02;
        
    }
    
    public void setUDF02(String value)
    {

        this.UDF02 = value;
    }

    /// <summary>
    /// UDF03
    /// </summary>
    private String UDF03;
    
    public String getUDF03()
    {
        return UDF03;
        
    }
    
    public void setUDF03(String value)
    {

        this.UDF03 = value;
    }

    /// <summary>
    /// UDF04
    /// </summary>
    private String UDF04;
    
    public String getUDF04()
    {
        return UDF04;
        
    }
    
    public void setUDF04(String value)
    {

        this.UDF04 = value;
    }

    /// <summary>
    /// UDF05
    /// </summary>
    private String UDF05;
    
    public String getUDF05()
    {
        return UDF05;
        
    }
    
    public void setUDF05(String value)
    {

        this.UDF05 = value;
    }

    /// <summary>
    /// UDF06
    /// </summary>
    private String UDF06;
    
    public String getUDF06()
    {
        return UDF06;
        
    }
    
    public void setUDF06(String value)
    {

        this.UDF06 = value;
    }

    /// <summary>
    /// UDF07
    /// </summary>
    private String UDF07;
    
    public String getUDF07()
    {
        return UDF07;
        
    }
    
    public void setUDF07(String value)
    {

        this.UDF07 = value;
    }

    /// <summary>
    /// UDF08
    /// </summary>
    private String UDF08;
    
    public String getUDF08()
    {
        return UDF08;
        
    }
    
    public void setUDF08(String value)
    {

        this.UDF08 = value;
    }

    /// <summary>
    /// UDF09
    /// </summary>
    private String UDF09;
    
    public String getUDF09()
    {
        return UDF09;
        
    }
    
    public void setUDF09(String value)
    {

        this.UDF09 = value;
    }

    /// <summary>
    /// UDF10
    /// </summary>
    private String UDF10;
    
    public String getUDF10()
    {
        return UDF10;
        
    }
    
    public void setUDF10(String value)
    {

        this.UDF10 = value;
    }

    /// <summary>
    /// UDF11 
    /// </summary>
    private String UDF11 ;
    
    public String getUDF11()
    {
        return UDF11 ;
        
    }
    
    public void setUDF11(String value)
    {

        // The extra spaces around UDF11 and UDF12 are only whitespace; the field names are still
        // UDF11 and UDF12.
        this.UDF11  = value;
    }

    /// <summary>
    /// UDF12  
    /// </summary>
    private String UDF12  ;
    
    public String getUDF12()
    {
        return UDF12  ;
        
    }
    
    public void setUDF12(String value)
    {

        this.UDF12   = value;
    }

    /**
     * The region is held as three code/name pairs; setting a code does not update its name or the
     * reverse, so callers must keep each pair consistent.
     */
    private String provCode;
    private String provName;
    private String cityCode;
    private String cityName;
    private String boroCode;
    private String boroName;
    private String startDate;       // 广告开始时间   
    private String endDate;         // 广告结束时间
    private String defaultplatform; // 文件保存的哪个平台
    /**
     * url has no format check; an empty or relative value is stored as given.
     */
    private String url;

	/**
	 * The region getters and setters are plain pass-throughs, and null stays null.
	 */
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
	
	

	public String getStartDate() {
		return startDate;
	}

	/**
	 * Stored as text without checks; nothing here ensures startDate comes before endDate or that
	 * either parses as a date.
	 */
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getDefaultplatform() {
		return defaultplatform;
	}

	/**
	 * The platform value is stored as given and is not tied by any code here to url or the picture
	 * addresses.
	 */
	public void setDefaultplatform(String defaultplatform) {
		this.defaultplatform = defaultplatform;
	}
	

	

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	

   
}

/*
 * Holds one row of SBP-coded string fields, labelled as product number, minimum and maximum
 * purchase quantity, supplier, batch number and wholesale price, plus a separate supplier number.
 * Each field is read and written through a plain getter and setter.
 */
package com.gb.huixiangshou.model.market;

public class MarketPossbp {

	/**
	 * Only SBP026 starts as an empty string, so getSBP026 returns "" rather than null on a fresh
	 * instance; every other field starts null.
	 */
	public MarketPossbp()
	{
		SBP026 = "";
	}

	 ///编号	

	private String SBP003 ;
	 
	 public String getSBP003()
	 {
		
	     return SBP003 ;
	 }


	 public void setSBP003(String value)
	 {
		 SBP003 = value;
	 }
        ///产品编号
	 private String SBP004 ;

	 public String getSBP004()
	 {
		
	     return SBP004 ;
	 }


	 public void setSBP004(String value)
	 {

	     SBP004 = value;
	 }
        ///最少购买数量
	 private String SBP009 ;

	 public String getSBP009()
	 {
		
	     return SBP009 ;
	 }


	 /**
	  * Minimum and maximum quantities are strings that are never compared here, so a minimum above
	  * the maximum is stored as given.
	  */
	 public void setSBP009(String value)
	 {

	     SBP009 = value;
	 }
        ///最多购买数量
	 private String SBP010 ;

	 public String getSBP010()
	 {
		
	     return SBP010 ;
	 }


	 public void setSBP010(String value)
	 {

	     SBP010 = value;
	 }
        ///供应商编号
	 private String SBP015 ;

	 public String getSBP015()
	 {
		
	     return SBP015 ;
	 }


	 public void setSBP015(String value)
	 {

	     SBP015 = value;
	 }
        
	 private String SBP021;//商品批号
	 
	 public String getSBP021()
	 {
		
	     return SBP021 ;
	 }


	 public void setSBP021(String value)
	 {

	     SBP021 = value;
	 }
        
	 private String SBP026;//批发价
	 
	 public String getSBP026()
	 {
		
	     return SBP026 ;
	 }


	 public void setSBP026(String value)
	 {

	     SBP026 = value;
	 }
        
	 private String SupplierNo;//供应商编号
	 
	 public String getSupplierNo()
	 {
		
	     return SupplierNo ;
	 }


	 /**
	  * SupplierNo is a field separate from SBP015; setting one leaves the other unchanged.
	  */
	 public void setSupplierNo(String value)
	 {

	     SupplierNo = value;
	 }
}

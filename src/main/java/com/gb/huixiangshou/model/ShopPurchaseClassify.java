/*
 * Holds one product classification entry as strings: its number, display name, the number of its
 * parent entry and a picture url. Each value is set and read through a plain accessor and is null
 * by default.
 */
package com.gb.huixiangshou.model;

/// <summary>
/// 门市因应需求，赋予时令商品、丸药商品...等清单农民销售区，此档主要告诉农民，如何区分商品，如何将商品反映在前端画面
/// </summary>


public class ShopPurchaseClassify {
	
	/// <summary>
    /// 编号
    /// </summary>
    private String ClassifyNo ;
    
    public String getClassifyNo()
    {
    	
        return ClassifyNo;
    }
    
    public void setClassifyNo(String value)
    {

        this.ClassifyNo = value;
    }

    /// <summary>
    /// 区分名称
    /// </summary>
    private String ClassifyName ;
    
    public String getClassifyName()
    {
        return ClassifyName;
    }
    
    public void setClassifyName(String value)
    {

        this.ClassifyName = value;
    }

    /// <summary>
    /// 上层编号
    /// </summary>
    private String ParentNo;
    
    public String getParentNo()
    {
        return ParentNo;
    }
    
    /**
     * ParentNo only stores another entry's number; nothing here checks that the parent exists or
     * that the chain of parents ends rather than loops.
     */
    public void setParentNo(String value)
    {

        this.ParentNo  = value;
    }
    /**
     * 分类图片url
     */
    private String pictureurl;

    public String getPictureurl() {
        return pictureurl;
    }

    public void setPictureurl(String pictureurl) {
        this.pictureurl = pictureurl;
    }
}

/*
 * Carries one product entry as a mutable, Serializable bean. It holds text fields for codes, name,
 * prices, barcode, unit, picture path and grouping, plus a boolean selection flag and an int
 * quantity. Accessors store and return values without checks or conversion.
 */
package com.gb.huixiangshou.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class's structure. Adding,
 * removing or retyping a field changes it, and instances serialized before the change then fail to
 * deserialize.
 */
public class CommodityInfo implements Serializable{
    private String ProductNo;           //商品代码
    private String ProductName;         //商品名称
    /**
     * Prices are text, so any arithmetic on them must parse them first.
     */
    private String RetailPrice;         //零售价格
    private String UPC_BarCode;         //UPC码
    private String Unit;                //计量单位
    private String PicAddress1;         //商品图片所在路径
    private String Property;            //商品属性
    private String SellPrice1;          //销售价格
    private String HProductNo;          //特价商品原编号
    private String Classify_2;          //下级分类码
    /**
     * This field is public and also reachable through isSelect() and setSelect(), so direct writes
     * and setter writes change the same state. It defaults to false and, not being transient, is
     * serialized with the object.
     */
    public boolean isSelect;            //判断是否选择状态
    private String BasicQuantity;       //基本单位的数量
    private String DProductNo;          //搭配编号
    /**
     * A primitive int reports 0 until setDosage is called, so an unset quantity cannot be told
     * apart from a real 0.
     */
    private int Dosage;                 //商品数量
    private String Seq;                 //搭配编号序号
    private String Te_Gp;               //搭配类型

    public String getSeq() {
        return Seq;
    }

    public void setSeq(String seq) {
        Seq = seq;
    }

    public String getTe_Gp() {
        return Te_Gp;
    }

    public void setTe_Gp(String te_Gp) {
        Te_Gp = te_Gp;
    }

    public String getDProductNo() {
        return DProductNo;
    }

    public void setDProductNo(String DProductNo) {
        this.DProductNo = DProductNo;
    }

    public String getBasicQuantity() {
        return BasicQuantity;
    }

    public void setBasicQuantity(String basicQuantity) {
        BasicQuantity = basicQuantity;
    }

    public int getDosage() {
        return Dosage;
    }

    public void setDosage(int dosage) {
        Dosage = dosage;
    }

    public String getHProductNo() {
        return HProductNo;
    }

    public void setHProductNo(String HProductNo) {
        this.HProductNo = HProductNo;
    }

    /**
     * The accessor pair is named isSelect/setSelect, so bean introspection sees a boolean property
     * called select, not isSelect.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getClassify_2() {
        return Classify_2;
    }

    public void setClassify_2(String classify_2) {
        Classify_2 = classify_2;
    }

    public String getProductNo() {
        return ProductNo;
    }

    public void setProductNo(String productNo) {
        ProductNo = productNo;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getRetailPrice() {
        return RetailPrice;
    }

    public void setRetailPrice(String retailPrice) {
        RetailPrice = retailPrice;
    }

    public String getUPC_BarCode() {
        return UPC_BarCode;
    }

    public void setUPC_BarCode(String UPC_BarCode) {
        this.UPC_BarCode = UPC_BarCode;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public String getPicAddress1() {
        return PicAddress1;
    }

    public void setPicAddress1(String picAddress1) {
        PicAddress1 = picAddress1;
    }

    public String getProperty() {
        return Property;
    }

    public void setProperty(String property) {
        Property = property;
    }

    public String getSellPrice1() {
        return SellPrice1;
    }

    public void setSellPrice1(String sellPrice1) {
        SellPrice1 = sellPrice1;
    }
}

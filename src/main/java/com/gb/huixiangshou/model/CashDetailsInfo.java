/*
 * Carries nine String values for one set of cash details, each with a plain getter and setter and
 * no validation, defaults or arithmetic, so every field is null until set.
 */
package com.gb.huixiangshou.model;

public class CashDetailsInfo {
    /**
     * Field names mix cases, with SB002 beside sb015. JavaBeans property names follow the
     * accessors: getSB002 stays SB002, while getSb015 becomes sb015.
     */
    private String SB002;
    private String SB023;
    private String ShopAmount;
    private String discountAmount1;
    private String discountAmount2;
    private String sb015;
    private String payment0;
    private String payment1;
    private String POtype;

    public String getSB002() {
        return SB002;
    }

    public void setSB002(String SB002) {
        this.SB002 = SB002;
    }

    public String getSB023() {
        return SB023;
    }

    public void setSB023(String SB023) {
        this.SB023 = SB023;
    }

    public String getShopAmount() {
        return ShopAmount;
    }

    /**
     * The bare ShopAmount is the field because the parameter is shopAmount; Java names are
     * case-sensitive, so the two are distinct.
     */
    public void setShopAmount(String shopAmount) {
        ShopAmount = shopAmount;
    }

    public String getDiscountAmount1() {
        return discountAmount1;
    }

    public void setDiscountAmount1(String discountAmount1) {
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

    public String getPOtype() {
        return POtype;
    }

    public void setPOtype(String POtype) {
        this.POtype = POtype;
    }
}

/*
 * Carries one payment record as thirteen String fields declared in a single statement, each behind
 * a getter and setter that store and return the value untouched. It implements Serializable
 * without declaring a serialVersionUID, so the runtime computes one from the class structure.
 * Adding, removing or renaming a field therefore stops earlier serialized instances from
 * deserializing.
 */
package com.gb.huixiangshou.model;

import java.io.Serializable;

public class PayRecordInfo implements Serializable{
    /**
     * Field names mix case, as SB002 against sb015. Bean properties follow the getters: getSB002
     * gives SB002, and getSb015 gives sb015.
     */
    private String SB002, SB029, SB036, SB023, ShopAmount, discountAmount1, discountAmount2, payment0, payment1, payment2, po, POtype, sb015;

    public String getSB029() {
        return SB029;
    }

    public void setSB029(String SB029) {
        this.SB029 = SB029;
    }

    public String getSB036() {
        return SB036;
    }

    public void setSB036(String SB036) {
        this.SB036 = SB036;
    }

    public String getSB002() {
        return SB002;
    }

    public void setSB002(String SB002) {
        this.SB002 = SB002;
    }

    public String getPo() {
        return po;
    }

    public void setPo(String po) {
        this.po = po;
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
     * The parameter differs from the field ShopAmount only in case, so the bare assignment reaches
     * the field without this. The bean property is shopAmount.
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

    public String getPayment2() {
        return payment2;
    }

    public void setPayment2(String payment2) {
        this.payment2 = payment2;
    }

    /**
     * Since the first two letters are capitals, the bean property stays POtype rather than pOtype.
     */
    public String getPOtype() {
        return POtype;
    }

    public void setPOtype(String POtype) {
        this.POtype = POtype;
    }
}

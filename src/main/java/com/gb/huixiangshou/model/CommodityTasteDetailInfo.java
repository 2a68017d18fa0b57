/*
 * Holds one detail record as a Serializable bean: a Boolean selection marker, the shared audit
 * fields, thirteen numbered DI slots and twelve UDF slots. Every getter returns what was last set,
 * and every setter stores its argument unchanged, null included. All fields start null, including
 * Selected, and calls may come in any order.
 */
package com.gb.huixiangshou.model;

import java.io.Serializable;

/**
 * As in CommodityInfo, no serialVersionUID is declared, so changing the field list changes the
 * derived identifier. Instances serialized before such a change then fail to deserialize.
 */
public class CommodityTasteDetailInfo implements Serializable{
    /**
     * Selected is a Boolean wrapper, not a primitive, so it is null until set. A test written as
     * if (info.getSelected()) unboxes it and throws NullPointerException on a fresh instance,
     * whereas Boolean.TRUE.equals(info.getSelected()) is false there.
     */
    private Boolean Selected;   //用于返回的参数判断是否点击
    /**
     * These audit fields match the same-named fields in ClassifyInfo and CommodityClassifyInfo.
     */
    private String COMPANY;     //公司代码
    private String SHOPID;      //店名
    private String CREATOR;     //建档人
    private String CREATE_DATE; //建档日期
    private String MODIFIER;    //修改人
    private String MODI_DATE;   //更改日期
    private String FLAG;        //可有可无
    private String IsUpdate;    //可有可无
    /**
     * Type, number and name live in DI001 to DI003. Looking up or comparing entries by number
     * therefore means reading getDI002 as text.
     */
    private String DI001;       //味道类型
    private String DI002;       //味道编号
    private String DI003;       //味道名称
    /**
     * DI004 to DI013 keep full accessors, so callers can still read and write them exactly like
     * DI001 to DI003.
     */
    private String DI004;       //可有可无
    private String DI005;       //可有可无
    private String DI006;       //可有可无
    private String DI007;       //可有可无
    private String DI008;       //可有可无
    private String DI009;       //可有可无
    private String DI010;       //可有可无
    private String DI011;       //可有可无
    private String DI012;       //可有可无
    private String DI013;       //可有可无
    /**
     * UDF01 to UDF12 are spare text slots with accessors of matching name.
     */
    private String UDF01;       //UDF字段备用
    private String UDF02;
    private String UDF03;
    private String UDF04;
    private String UDF05;
    private String UDF06;
    private String UDF07;
    private String UDF08;
    private String UDF09;
    private String UDF10;
    private String UDF11;
    private String UDF12;

    /**
     * This returns the wrapper itself, so it can be null. As a get- accessor it is recognised for
     * the Boolean type, whereas JavaBeans introspection accepts an is- prefix only for primitive
     * boolean.
     */
    public Boolean getSelected() {
        return Selected;
    }

    /**
     * Accepts null, which puts the marker back into its initial unset state.
     */
    public void setSelected(Boolean selected) {
        Selected = selected;
    }

    public String getCOMPANY() {
        return COMPANY;
    }

    public void setCOMPANY(String COMPANY) {
        this.COMPANY = COMPANY;
    }

    public String getSHOPID() {
        return SHOPID;
    }

    public void setSHOPID(String SHOPID) {
        this.SHOPID = SHOPID;
    }

    public String getCREATOR() {
        return CREATOR;
    }

    public void setCREATOR(String CREATOR) {
        this.CREATOR = CREATOR;
    }

    public String getCREATE_DATE() {
        return CREATE_DATE;
    }

    public void setCREATE_DATE(String CREATE_DATE) {
        this.CREATE_DATE = CREATE_DATE;
    }

    public String getMODIFIER() {
        return MODIFIER;
    }

    public void setMODIFIER(String MODIFIER) {
        this.MODIFIER = MODIFIER;
    }

    public String getMODI_DATE() {
        return MODI_DATE;
    }

    public void setMODI_DATE(String MODI_DATE) {
        this.MODI_DATE = MODI_DATE;
    }

    public String getFLAG() {
        return FLAG;
    }

    public void setFLAG(String FLAG) {
        this.FLAG = FLAG;
    }

    public String getIsUpdate() {
        return IsUpdate;
    }

    /**
     * The bare assignment reaches the field only because the parameter's first letter is
     * lowercase.
     */
    public void setIsUpdate(String isUpdate) {
        IsUpdate = isUpdate;
    }

    public String getDI001() {
        return DI001;
    }

    /**
     * Parameter and field share the name DI001, so this. is needed. Without it the assignment
     * would change only the parameter.
     */
    public void setDI001(String DI001) {
        this.DI001 = DI001;
    }

    public String getDI002() {
        return DI002;
    }

    public void setDI002(String DI002) {
        this.DI002 = DI002;
    }

    public String getDI003() {
        return DI003;
    }

    public void setDI003(String DI003) {
        this.DI003 = DI003;
    }

    public String getDI004() {
        return DI004;
    }

    public void setDI004(String DI004) {
        this.DI004 = DI004;
    }

    public String getDI005() {
        return DI005;
    }

    public void setDI005(String DI005) {
        this.DI005 = DI005;
    }

    public String getDI006() {
        return DI006;
    }

    public void setDI006(String DI006) {
        this.DI006 = DI006;
    }

    public String getDI007() {
        return DI007;
    }

    public void setDI007(String DI007) {
        this.DI007 = DI007;
    }

    public String getDI008() {
        return DI008;
    }

    public void setDI008(String DI008) {
        this.DI008 = DI008;
    }

    public String getDI009() {
        return DI009;
    }

    public void setDI009(String DI009) {
        this.DI009 = DI009;
    }

    public String getDI010() {
        return DI010;
    }

    public void setDI010(String DI010) {
        this.DI010 = DI010;
    }

    public String getDI011() {
        return DI011;
    }

    public void setDI011(String DI011) {
        this.DI011 = DI011;
    }

    public String getDI012() {
        return DI012;
    }

    public void setDI012(String DI012) {
        this.DI012 = DI012;
    }

    public String getDI013() {
        return DI013;
    }

    public void setDI013(String DI013) {
        this.DI013 = DI013;
    }

    public String getUDF01() {
        return UDF01;
    }

    public void setUDF01(String UDF01) {
        this.UDF01 = UDF01;
    }

    public String getUDF02() {
        return UDF02;
    }

    public void setUDF02(String UDF02) {
        this.UDF02 = UDF02;
    }

    public String getUDF03() {
        return UDF03;
    }

    public void setUDF03(String UDF03) {
        this.UDF03 = UDF03;
    }

    public String getUDF04() {
        return UDF04;
    }

    public void setUDF04(String UDF04) {
        this.UDF04 = UDF04;
    }

    public String getUDF05() {
        return UDF05;
    }

    public void setUDF05(String UDF05) {
        this.UDF05 = UDF05;
    }

    public String getUDF06() {
        return UDF06;
    }

    public void setUDF06(String UDF06) {
        this.UDF06 = UDF06;
    }

    public String getUDF07() {
        return UDF07;
    }

    public void setUDF07(String UDF07) {
        this.UDF07 = UDF07;
    }

    public String getUDF08() {
        return UDF08;
    }

    public void setUDF08(String UDF08) {
        this.UDF08 = UDF08;
    }

    public String getUDF09() {
        return UDF09;
    }

    public void setUDF09(String UDF09) {
        this.UDF09 = UDF09;
    }

    public String getUDF10() {
        return UDF10;
    }

    public void setUDF10(String UDF10) {
        this.UDF10 = UDF10;
    }

    public String getUDF11() {
        return UDF11;
    }

    public void setUDF11(String UDF11) {
        this.UDF11 = UDF11;
    }

    public String getUDF12() {
        return UDF12;
    }

    /**
     * As with every setter here, passing null clears the slot.
     */
    public void setUDF12(String UDF12) {
        this.UDF12 = UDF12;
    }
}

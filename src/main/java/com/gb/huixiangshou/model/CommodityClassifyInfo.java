/*
 * Holds a flat record of Strings as a mutable bean: the shared audit fields, thirteen numbered PPI
 * slots, an area value and twelve UDF slots. Each getter returns the stored value unchanged and
 * each setter overwrites it, null included, with no validation or conversion. All fields start
 * null, and calls may come in any order.
 */
package com.gb.huixiangshou.model;

/**
 * Unlike CommodityInfo and CommodityTasteDetailInfo, this class is not Serializable. Writing an
 * object graph that contains an instance with ObjectOutputStream throws NotSerializableException.
 */
public class CommodityClassifyInfo {
    /**
     * These audit fields repeat the names and types used in ClassifyInfo and
     * CommodityTasteDetailInfo.
     */
    private String COMPANY;         //公司代码
    private String SHOPID;          //店名
    private String CREATOR;         //建档人
    private String CREATE_DATE;     //建档日期
    private String MODIFIER;        //修改人
    private String MODI_DATE;       //更改日期
    private String FLAG;            //可有可无
    private String IsUpdate;        //可有可无
    /**
     * PPI001 to PPI013 are numbered slots with no meaning recorded in this class. Their accessors
     * follow the field names exactly, for example getPPI007 and setPPI007.
     */
    private String PPI001;
    private String PPI002;
    private String PPI003;
    private String PPI004;
    private String PPI005;
    private String PPI006;
    private String PPI007;
    private String PPI008;
    private String PPI009;
    private String PPI010;
    private String PPI011;
    private String PPI012;
    private String PPI013;
    /**
     * The only lowercase field besides none of the others. getArea and setArea give it the bean
     * property name area.
     */
    private String area;               //可有可无
    /**
     * UDF01 to UDF12 are spare text slots with accessors of matching name.
     */
    private String UDF01;           //UDF字段备用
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
     * The bare assignment works only because the parameter's first letter differs from the
     * field's.
     */
    public void setIsUpdate(String isUpdate) {
        IsUpdate = isUpdate;
    }

    public String getPPI001() {
        return PPI001;
    }

    /**
     * Here the parameter has the field's exact name, so this. is required. A bare PPI001 = PPI001
     * would assign the parameter to itself and leave the field null.
     */
    public void setPPI001(String PPI001) {
        this.PPI001 = PPI001;
    }

    public String getPPI002() {
        return PPI002;
    }

    public void setPPI002(String PPI002) {
        this.PPI002 = PPI002;
    }

    public String getPPI003() {
        return PPI003;
    }

    public void setPPI003(String PPI003) {
        this.PPI003 = PPI003;
    }

    public String getPPI004() {
        return PPI004;
    }

    public void setPPI004(String PPI004) {
        this.PPI004 = PPI004;
    }

    public String getPPI005() {
        return PPI005;
    }

    public void setPPI005(String PPI005) {
        this.PPI005 = PPI005;
    }

    public String getPPI006() {
        return PPI006;
    }

    public void setPPI006(String PPI006) {
        this.PPI006 = PPI006;
    }

    public String getPPI007() {
        return PPI007;
    }

    public void setPPI007(String PPI007) {
        this.PPI007 = PPI007;
    }

    public String getPPI008() {
        return PPI008;
    }

    public void setPPI008(String PPI008) {
        this.PPI008 = PPI008;
    }

    public String getPPI009() {
        return PPI009;
    }

    public void setPPI009(String PPI009) {
        this.PPI009 = PPI009;
    }

    public String getPPI010() {
        return PPI010;
    }

    public void setPPI010(String PPI010) {
        this.PPI010 = PPI010;
    }

    public String getPPI011() {
        return PPI011;
    }

    public void setPPI011(String PPI011) {
        this.PPI011 = PPI011;
    }

    public String getPPI012() {
        return PPI012;
    }

    public void setPPI012(String PPI012) {
        this.PPI012 = PPI012;
    }

    public String getPPI013() {
        return PPI013;
    }

    public void setPPI013(String PPI013) {
        this.PPI013 = PPI013;
    }

    public String getArea() {
        return area;
    }

    /**
     * Parameter and field share the name area, so the this. qualifier is what makes the store
     * reach the field.
     */
    public void setArea(String area) {
        this.area = area;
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
     * Passing null clears the slot back to its initial value.
     */
    public void setUDF12(String UDF12) {
        this.UDF12 = UDF12;
    }
}

/*
 * Holds one record as thirty-nine String fields, each reached through a getter and setter that
 * pass the value through unchanged. Fields start as null and are filled one by one after the
 * implicit no-argument constructor. No method checks or relates any two fields, and the class does
 * not implement Serializable.
 */
package com.gb.huixiangshou.model;

public class PlayClassifyDetailInfo {
    /**
     * All thirty-nine fields share one declaration and one type. Changing the type of one field
     * means moving it out of this statement first.
     */
    private String COMPANY, SHOPID, CREATOR, CREATE_DATE, MODIFIER, MODI_DATE, FLAG, IsUpdate, PPP001, PPP002, PPP003,
            PPP004, PPP005, PPP006,PPP007, PPP008, PPP009, PPP010, PPP011,PPP012, PPP013, PPP014, PPP015,PPP016, PPP017,
            PPP018,UDF01,UDF02,UDF03,UDF04,UDF05,UDF06,UDF07,UDF08,UDF09,UDF10,UDF11,UDF12, area;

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
     * The parameter isUpdate differs from the field IsUpdate only by its first letter, so the bare
     * assignment targets the field. The bean property is isUpdate.
     */
    public void setIsUpdate(String isUpdate) {
        IsUpdate = isUpdate;
    }

    /**
     * PPP001 through PPP018 are eighteen independent slots. Because the names start with two
     * capitals, each bean property keeps its upper-case spelling, as PPP001.
     */
    public String getPPP001() {
        return PPP001;
    }

    public void setPPP001(String PPP001) {
        this.PPP001 = PPP001;
    }

    public String getPPP002() {
        return PPP002;
    }

    public void setPPP002(String PPP002) {
        this.PPP002 = PPP002;
    }

    public String getPPP003() {
        return PPP003;
    }

    public void setPPP003(String PPP003) {
        this.PPP003 = PPP003;
    }

    public String getPPP004() {
        return PPP004;
    }

    public void setPPP004(String PPP004) {
        this.PPP004 = PPP004;
    }

    public String getPPP005() {
        return PPP005;
    }

    public void setPPP005(String PPP005) {
        this.PPP005 = PPP005;
    }

    public String getPPP006() {
        return PPP006;
    }

    public void setPPP006(String PPP006) {
        this.PPP006 = PPP006;
    }

    public String getPPP007() {
        return PPP007;
    }

    public void setPPP007(String PPP007) {
        this.PPP007 = PPP007;
    }

    public String getPPP008() {
        return PPP008;
    }

    public void setPPP008(String PPP008) {
        this.PPP008 = PPP008;
    }

    public String getPPP009() {
        return PPP009;
    }

    public void setPPP009(String PPP009) {
        this.PPP009 = PPP009;
    }

    public String getPPP010() {
        return PPP010;
    }

    public void setPPP010(String PPP010) {
        this.PPP010 = PPP010;
    }

    public String getPPP011() {
        return PPP011;
    }

    public void setPPP011(String PPP011) {
        this.PPP011 = PPP011;
    }

    public String getPPP012() {
        return PPP012;
    }

    public void setPPP012(String PPP012) {
        this.PPP012 = PPP012;
    }

    public String getPPP013() {
        return PPP013;
    }

    public void setPPP013(String PPP013) {
        this.PPP013 = PPP013;
    }

    public String getPPP014() {
        return PPP014;
    }

    public void setPPP014(String PPP014) {
        this.PPP014 = PPP014;
    }

    public String getPPP015() {
        return PPP015;
    }

    public void setPPP015(String PPP015) {
        this.PPP015 = PPP015;
    }

    public String getPPP016() {
        return PPP016;
    }

    public void setPPP016(String PPP016) {
        this.PPP016 = PPP016;
    }

    public String getPPP017() {
        return PPP017;
    }

    public void setPPP017(String PPP017) {
        this.PPP017 = PPP017;
    }

    public String getPPP018() {
        return PPP018;
    }

    public void setPPP018(String PPP018) {
        this.PPP018 = PPP018;
    }

    /**
     * Here the field itself is lowercase, unlike the upper-case neighbours in its declaration. The
     * getter and setter still produce the property area.
     */
    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * UDF01 through UDF12 follow the same pattern: each setter replaces the value, null included,
     * and each getter returns it unchanged.
     */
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

    public void setUDF12(String UDF12) {
        this.UDF12 = UDF12;
    }
}

package com.gb.huixiangshou.model;

/**
 * A flat row of strings: nine header columns (ROWINDEX to IsUpdate), the slots PI001 to PI025,
 * status, area, and UDF01 to UDF12. No field is checked or converted on the way in or out.
 */
public class ReportInfo {

    /**
     * ROWINDEX
     */
    private String ROWINDEX;
    /**
     * COMPANY
     */
    private String COMPANY;
    /**
     * SHOPID
     */
    private String SHOPID;
    /**
     * CREATOR
     */
    private String CREATOR;
    /**
     * CREATE_DATE
     */
    private String CREATE_DATE;
    /**
     * MODIFIER
     */
    private String MODIFIER;
    /**
     * MODI_DATE
     */
    private String MODI_DATE;
    /**
     * FLAG
     */
    private String FLAG;
    /**
     * IsUpdate
     */
    private String IsUpdate;
    /**
     * PI001
     */
    private String PI001;
    /**
     * PI002
     */
    private String PI002;
    /**
     * PI003
     */
    private String PI003;
    /**
     * PI004
     */
    private String PI004;
    /**
     * PI005
     */
    private String PI005;
    /**
     * PI006
     */
    private String PI006;
    /**
     * PI007
     */
    private String PI007;
    /**
     * PI008
     */
    private String PI008;
    /**
     * PI009
     */
    private String PI009;
    /**
     * PI010
     */
    private String PI010;
    /**
     * PI011
     */
    private String PI011;
    /**
     * PI012
     */
    private String PI012;
    /**
     * PI013
     */
    private String PI013;
    /**
     * PI014
     */
    private String PI014;
    /**
     * PI015
     */
    private String PI015;
    /**
     * PI016
     */
    private String PI016;
    /**
     * PI017
     */
    private String PI017;
    /**
     * PI018
     */
    private String PI018;
    /**
     * PI019
     */
    private String PI019;
    /**
     * PI020
     */
    private String PI020;
    /**
     * PI021
     */
    private String PI021;
    /**
     * PI022
     */
    private String PI022;
    /**
     * PI023
     */
    private String PI023;
    /**
     * PI024
     */
    private String PI024;
    /**
     * PI025
     */
    private String PI025;

    /**
     * status and area sit between the PI and UDF blocks and are the only lower-case fields here,
     * so their accessors are getStatus/getArea rather than an upper-case form.
     */
    private String status;
    private String area;

    /**
     * UDF01
     */
    private String UDF01;
    /**
     * UDF02
     */
    private String UDF02;
    /**
     * UDF03
     */
    private String UDF03;
    /**
     * UDF04
     */
    private String UDF04;
    /**
     * UDF05
     */
    private String UDF05;
    /**
     * UDF06
     */
    private String UDF06;
    /**
     * UDF07
     */
    private String UDF07;
    /**
     * UDF08
     */
    private String UDF08;
    /**
     * UDF09
     */
    private String UDF09;
    /**
     * UDF10
     */
    private String UDF10;
    /**
     * UDF11
     */
    private String UDF11;
    /**
     * UDF12
     */
    private String UDF12;

    /**
     * This is the only constructor, so every field starts null and is filled only through setters.
     * The super() call runs nothing beyond Object's constructor.
     */
    public ReportInfo() {
        super();
    }

    /**
     * Gets the ROWINDEX
     *
     * @return ROWINDEX
     */
    public String getROWINDEX() {
        // ROWINDEX is a String, so any ordering on it compares text: "10" sorts before "9" unless
        // every value has the same width.
        return this.ROWINDEX;
    }

    /**
     * Sets the ROWINDEX
     *
     * @param rOWINDEX ROWINDEX
     */
    public void setROWINDEX(String rOWINDEX) {
        this.ROWINDEX = rOWINDEX;
    }

    /**
     * Gets the COMPANY
     *
     * @return COMPANY
     */
    public String getCOMPANY() {
        return this.COMPANY;
    }

    /**
     * Sets the COMPANY
     *
     * @param cOMPANY COMPANY
     */
    public void setCOMPANY(String cOMPANY) {
        this.COMPANY = cOMPANY;
    }

    /**
     * Gets the SHOPID
     *
     * @return SHOPID
     */
    public String getSHOPID() {
        return this.SHOPID;
    }

    /**
     * Sets the SHOPID
     *
     * @param sHOPID SHOPID
     */
    public void setSHOPID(String sHOPID) {
        this.SHOPID = sHOPID;
    }

    /**
     * Gets the CREATOR
     *
     * @return CREATOR
     */
    public String getCREATOR() {
        return this.CREATOR;
    }

    /**
     * Sets the CREATOR
     *
     * @param cREATOR CREATOR
     */
    public void setCREATOR(String cREATOR) {
        this.CREATOR = cREATOR;
    }

    /**
     * Gets the CREATE_DATE
     *
     * @return CREATE_DATE
     */
    public String getCREATE_DATE() {
        // CREATE_DATE is plain text with no enforced format. String comparison follows time order
        // only when every value uses the same fixed-width layout.
        return this.CREATE_DATE;
    }

    /**
     * Sets the CREATE_DATE
     *
     * @param cREATE_DATE CREATE_DATE
     */
    public void setCREATE_DATE(String cREATE_DATE) {
        this.CREATE_DATE = cREATE_DATE;
    }

    /**
     * Gets the MODIFIER
     *
     * @return MODIFIER
     */
    public String getMODIFIER() {
        return this.MODIFIER;
    }

    /**
     * Sets the MODIFIER
     *
     * @param mODIFIER MODIFIER
     */
    public void setMODIFIER(String mODIFIER) {
        this.MODIFIER = mODIFIER;
    }

    /**
     * Gets the MODI_DATE
     *
     * @return MODI_DATE
     */
    public String getMODI_DATE() {
        return this.MODI_DATE;
    }

    /**
     * Sets the MODI_DATE
     *
     * @param mODI_DATE MODI_DATE
     */
    public void setMODI_DATE(String mODI_DATE) {
        this.MODI_DATE = mODI_DATE;
    }

    /**
     * Gets the FLAG
     *
     * @return FLAG
     */
    public String getFLAG() {
        return this.FLAG;
    }

    /**
     * Sets the FLAG
     *
     * @param fLAG FLAG
     */
    public void setFLAG(String fLAG) {
        // FLAG is stored as a String, so any flag meaning depends on the exact text that callers
        // agree on, including case.
        this.FLAG = fLAG;
    }

    /**
     * Gets the IsUpdate
     *
     * @return IsUpdate
     */
    public String getIsUpdate() {
        return this.IsUpdate;
    }

    /**
     * Sets the IsUpdate
     *
     * @param isUpdate IsUpdate
     */
    public void setIsUpdate(String isUpdate) {
        // IsUpdate is a String, not a boolean. Its accessors are getIsUpdate/setIsUpdate, unlike
        // getISUPDATE in the role classes.
        this.IsUpdate = isUpdate;
    }

    /**
     * Gets the PI001
     *
     * @return PI001
     */
    public String getPI001() {
        // Each PI slot stands alone. Setting one never clears or changes another, and slots that
        // are never set stay null.
        return this.PI001;
    }

    /**
     * Sets the PI001
     *
     * @param pI001 PI001
     */
    public void setPI001(String pI001) {
        this.PI001 = pI001;
    }

    /**
     * Gets the PI002
     *
     * @return PI002
     */
    public String getPI002() {
        return this.PI002;
    }

    /**
     * Sets the PI002
     *
     * @param pI002 PI002
     */
    public void setPI002(String pI002) {
        this.PI002 = pI002;
    }

    /**
     * Gets the PI003
     *
     * @return PI003
     */
    public String getPI003() {
        return this.PI003;
    }

    /**
     * Sets the PI003
     *
     * @param pI003 PI003
     */
    public void setPI003(String pI003) {
        this.PI003 = pI003;
    }

    /**
     * Gets the PI004
     *
     * @return PI004
     */
    public String getPI004() {
        return this.PI004;
    }

    /**
     * Sets the PI004
     *
     * @param pI004 PI004
     */
    public void setPI004(String pI004) {
        this.PI004 = pI004;
    }

    /**
     * Gets the PI005
     *
     * @return PI005
     */
    public String getPI005() {
        return this.PI005;
    }

    /**
     * Sets the PI005
     *
     * @param pI005 PI005
     */
    public void setPI005(String pI005) {
        this.PI005 = pI005;
    }

    /**
     * Gets the PI006
     *
     * @return PI006
     */
    public String getPI006() {
        return this.PI006;
    }

    /**
     * Sets the PI006
     *
     * @param pI006 PI006
     */
    public void setPI006(String pI006) {
        this.PI006 = pI006;
    }

    /**
     * Gets the PI007
     *
     * @return PI007
     */
    public String getPI007() {
        return this.PI007;
    }

    /**
     * Sets the PI007
     *
     * @param pI007 PI007
     */
    public void setPI007(String pI007) {
        this.PI007 = pI007;
    }

    /**
     * Gets the PI008
     *
     * @return PI008
     */
    public String getPI008() {
        return this.PI008;
    }

    /**
     * Sets the PI008
     *
     * @param pI008 PI008
     */
    public void setPI008(String pI008) {
        this.PI008 = pI008;
    }

    /**
     * Gets the PI009
     *
     * @return PI009
     */
    public String getPI009() {
        return this.PI009;
    }

    /**
     * Sets the PI009
     *
     * @param pI009 PI009
     */
    public void setPI009(String pI009) {
        this.PI009 = pI009;
    }

    /**
     * Gets the PI010
     *
     * @return PI010
     */
    public String getPI010() {
        return this.PI010;
    }

    /**
     * Sets the PI010
     *
     * @param pI010 PI010
     */
    public void setPI010(String pI010) {
        this.PI010 = pI010;
    }

    /**
     * Gets the PI011
     *
     * @return PI011
     */
    public String getPI011() {
        return this.PI011;
    }

    /**
     * Sets the PI011
     *
     * @param pI011 PI011
     */
    public void setPI011(String pI011) {
        this.PI011 = pI011;
    }

    /**
     * Gets the PI012
     *
     * @return PI012
     */
    public String getPI012() {
        return this.PI012;
    }

    /**
     * Sets the PI012
     *
     * @param pI012 PI012
     */
    public void setPI012(String pI012) {
        this.PI012 = pI012;
    }

    /**
     * Gets the PI013
     *
     * @return PI013
     */
    public String getPI013() {
        return this.PI013;
    }

    /**
     * Sets the PI013
     *
     * @param pI013 PI013
     */
    public void setPI013(String pI013) {
        this.PI013 = pI013;
    }

    /**
     * Gets the PI014
     *
     * @return PI014
     */
    public String getPI014() {
        return this.PI014;
    }

    /**
     * Sets the PI014
     *
     * @param pI014 PI014
     */
    public void setPI014(String pI014) {
        this.PI014 = pI014;
    }

    /**
     * Gets the PI015
     *
     * @return PI015
     */
    public String getPI015() {
        return this.PI015;
    }

    /**
     * Sets the PI015
     *
     * @param pI015 PI015
     */
    public void setPI015(String pI015) {
        this.PI015 = pI015;
    }

    /**
     * Gets the PI016
     *
     * @return PI016
     */
    public String getPI016() {
        return this.PI016;
    }

    /**
     * Sets the PI016
     *
     * @param pI016 PI016
     */
    public void setPI016(String pI016) {
        this.PI016 = pI016;
    }

    /**
     * Gets the PI017
     *
     * @return PI017
     */
    public String getPI017() {
        return this.PI017;
    }

    /**
     * Sets the PI017
     *
     * @param pI017 PI017
     */
    public void setPI017(String pI017) {
        this.PI017 = pI017;
    }

    /**
     * Gets the PI018
     *
     * @return PI018
     */
    public String getPI018() {
        return this.PI018;
    }

    /**
     * Sets the PI018
     *
     * @param pI018 PI018
     */
    public void setPI018(String pI018) {
        this.PI018 = pI018;
    }

    /**
     * Gets the PI019
     *
     * @return PI019
     */
    public String getPI019() {
        return this.PI019;
    }

    /**
     * Sets the PI019
     *
     * @param pI019 PI019
     */
    public void setPI019(String pI019) {
        this.PI019 = pI019;
    }

    /**
     * Gets the PI020
     *
     * @return PI020
     */
    public String getPI020() {
        return this.PI020;
    }

    /**
     * Sets the PI020
     *
     * @param pI020 PI020
     */
    public void setPI020(String pI020) {
        this.PI020 = pI020;
    }

    /**
     * Gets the PI021
     *
     * @return PI021
     */
    public String getPI021() {
        return this.PI021;
    }

    /**
     * Sets the PI021
     *
     * @param pI021 PI021
     */
    public void setPI021(String pI021) {
        this.PI021 = pI021;
    }

    /**
     * Gets the PI022
     *
     * @return PI022
     */
    public String getPI022() {
        return this.PI022;
    }

    /**
     * Sets the PI022
     *
     * @param pI022 PI022
     */
    public void setPI022(String pI022) {
        this.PI022 = pI022;
    }

    /**
     * Gets the PI023
     *
     * @return PI023
     */
    public String getPI023() {
        return this.PI023;
    }

    /**
     * Sets the PI023
     *
     * @param pI023 PI023
     */
    public void setPI023(String pI023) {
        this.PI023 = pI023;
    }

    /**
     * Gets the PI024
     *
     * @return PI024
     */
    public String getPI024() {
        return this.PI024;
    }

    /**
     * Sets the PI024
     *
     * @param pI024 PI024
     */
    public void setPI024(String pI024) {
        this.PI024 = pI024;
    }

    /**
     * Gets the PI025
     *
     * @return PI025
     */
    public String getPI025() {
        return this.PI025;
    }

    /**
     * Sets the PI025
     *
     * @param pI025 PI025
     */
    public void setPI025(String pI025) {
        this.PI025 = pI025;
    }

    /**
     * Gets the status
     *
     * @return status
     */
    public String getStatus() {
        return this.status;
    }

    /**
     * Sets the status
     *
     * @param status status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Gets the area
     *
     * @return area
     */
    public String getArea() {
        return this.area;
    }

    /**
     * Sets the area
     *
     * @param area area
     */
    public void setArea(String area) {
        this.area = area;
    }

    /**
     * Gets the UDF01
     *
     * @return UDF01
     */
    public String getUDF01() {
        // The UDF slots keep whatever reference is passed in, null included; nothing here supplies
        // a default.
        return this.UDF01;
    }

    /**
     * Sets the UDF01
     *
     * @param uDF01 UDF01
     */
    public void setUDF01(String uDF01) {
        this.UDF01 = uDF01;
    }

    /**
     * Gets the UDF02
     *
     * @return UDF02
     */
    public String getUDF02() {
        return this.UDF02;
    }

    /**
     * Sets the UDF02
     *
     * @param uDF02 UDF02
     */
    public void setUDF02(String uDF02) {
        this.UDF02 = uDF02;
    }

    /**
     * Gets the UDF03
     *
     * @return UDF03
     */
    public String getUDF03() {
        return this.UDF03;
    }

    /**
     * Sets the UDF03
     *
     * @param uDF03 UDF03
     */
    public void setUDF03(String uDF03) {
        this.UDF03 = uDF03;
    }

    /**
     * Gets the UDF04
     *
     * @return UDF04
     */
    public String getUDF04() {
        return this.UDF04;
    }

    /**
     * Sets the UDF04
     *
     * @param uDF04 UDF04
     */
    public void setUDF04(String uDF04) {
        this.UDF04 = uDF04;
    }

    /**
     * Gets the UDF05
     *
     * @return UDF05
     */
    public String getUDF05() {
        return this.UDF05;
    }

    /**
     * Sets the UDF05
     *
     * @param uDF05 UDF05
     */
    public void setUDF05(String uDF05) {
        this.UDF05 = uDF05;
    }

    /**
     * Gets the UDF06
     *
     * @return UDF06
     */
    public String getUDF06() {
        return this.UDF06;
    }

    /**
     * Sets the UDF06
     *
     * @param uDF06 UDF06
     */
    public void setUDF06(String uDF06) {
        this.UDF06 = uDF06;
    }

    /**
     * Gets the UDF07
     *
     * @return UDF07
     */
    public String getUDF07() {
        return this.UDF07;
    }

    /**
     * Sets the UDF07
     *
     * @param uDF07 UDF07
     */
    public void setUDF07(String uDF07) {
        this.UDF07 = uDF07;
    }

    /**
     * Gets the UDF08
     *
     * @return UDF08
     */
    public String getUDF08() {
        return this.UDF08;
    }

    /**
     * Sets the UDF08
     *
     * @param uDF08 UDF08
     */
    public void setUDF08(String uDF08) {
        this.UDF08 = uDF08;
    }

    /**
     * Gets the UDF09
     *
     * @return UDF09
     */
    public String getUDF09() {
        return this.UDF09;
    }

    /**
     * Sets the UDF09
     *
     * @param uDF09 UDF09
     */
    public void setUDF09(String uDF09) {
        this.UDF09 = uDF09;
    }

    /**
     * Gets the UDF10
     *
     * @return UDF10
     */
    public String getUDF10() {
        return this.UDF10;
    }

    /**
     * Sets the UDF10
     *
     * @param uDF10 UDF10
     */
    public void setUDF10(String uDF10) {
        this.UDF10 = uDF10;
    }

    /**
     * Gets the UDF11
     *
     * @return UDF11
     */
    public String getUDF11() {
        return this.UDF11;
    }

    /**
     * Sets the UDF11
     *
     * @param uDF11 UDF11
     */
    public void setUDF11(String uDF11) {
        this.UDF11 = uDF11;
    }

    /**
     * Gets the UDF12
     *
     * @return UDF12
     */
    public String getUDF12() {
        return this.UDF12;
    }

    /**
     * Sets the UDF12
     *
     * @param uDF12 UDF12
     */
    public void setUDF12(String uDF12) {
        this.UDF12 = uDF12;
    }
}

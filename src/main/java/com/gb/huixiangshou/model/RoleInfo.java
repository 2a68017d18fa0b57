package com.gb.huixiangshou.model;

import java.io.Serializable;

/**
 * Serializable, so instances can be handed on through Java serialization. Every non-transient
 * field is written out, the isSelect flag included.
 */
public class RoleInfo  implements Serializable {
    /**
     * isSelect is public and starts false. It can be written directly, bypassing setSelect.
     * Because the accessors are isSelect()/setSelect(), the bean property name is "select", not
     * "isSelect".
     */
    public boolean isSelect;
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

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
     * ISUPDATE
     */
    private String ISUPDATE;
    /**
     * RoleNo
     */
    private String RoleNo;
    /**
     * RoleNa
     */
    private String RoleNa;
    /**
     * Status
     */
    private String Status;
    /**
     * Remark
     */
    private String Remark;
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
        this.FLAG = fLAG;
    }

    /**
     * Gets the ISUPDATE
     *
     * @return ISUPDATE
     */
    public String getISUPDATE() {
        // Here ISUPDATE is spelt all in capitals, so its accessors are getISUPDATE/setISUPDATE,
        // not the getIsUpdate found in the report classes.
        return this.ISUPDATE;
    }

    /**
     * Sets the ISUPDATE
     *
     * @param iSUPDATE ISUPDATE
     */
    public void setISUPDATE(String iSUPDATE) {
        this.ISUPDATE = iSUPDATE;
    }

    /**
     * Gets the RoleNo
     *
     * @return RoleNo
     */
    public String getRoleNo() {
        // RoleNo and RoleNa are separate strings. Nothing here keeps them consistent, and either
        // can be null or empty.
        return this.RoleNo;
    }

    /**
     * Sets the RoleNo
     *
     * @param roleNo RoleNo
     */
    public void setRoleNo(String roleNo) {
        this.RoleNo = roleNo;
    }

    /**
     * Gets the RoleNa
     *
     * @return RoleNa
     */
    public String getRoleNa() {
        return this.RoleNa;
    }

    /**
     * Sets the RoleNa
     *
     * @param roleNa RoleNa
     */
    public void setRoleNa(String roleNa) {
        this.RoleNa = roleNa;
    }

    /**
     * Gets the Status
     *
     * @return Status
     */
    public String getStatus() {
        // The field is Status with a capital, but its accessors are getStatus/setStatus, the same
        // names the report classes use for their lower-case status.
        return this.Status;
    }

    /**
     * Sets the Status
     *
     * @param status Status
     */
    public void setStatus(String status) {
        this.Status = status;
    }

    /**
     * Gets the Remark
     *
     * @return Remark
     */
    public String getRemark() {
        // Remark accepts any text, including null, with no length limit applied here.
        return this.Remark;
    }

    /**
     * Sets the Remark
     *
     * @param remark Remark
     */
    public void setRemark(String remark) {
        this.Remark = remark;
    }

    /**
     * Gets the UDF01
     *
     * @return UDF01
     */
    public String getUDF01() {
        // UDF01 to UDF12 are stored as given and stay null until set, like the header fields
        // above.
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

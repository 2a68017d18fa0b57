/*
 * Holds one record of cash-related fields as Strings with paired getters and setters. There is no
 * constructor besides the implicit no-argument one, no validation and no computed value, so each
 * field stays null until its setter is called.
 */
package com.gb.huixiangshou.model;

public class CashRecordInfo {
    private String COMPANY;
    private String SHOPID;
    private String CREATE_DATE;
    private String CREATOR;

    private String ID;
    private String mode;
    /**
     * WithdrawCash and ServiceCash are text, so a caller reading them must parse the value, and
     * this class keeps no relation between the two.
     */
    private String WithdrawCash;
    private String ServiceCash;
    /**
     * Status and IsBankProcess accept any String; this class enforces no set of allowed values.
     */
    private String Status;
    private String IsBankProcess;
    private String Remark;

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

    public String getCREATE_DATE() {
        return CREATE_DATE;
    }

    public void setCREATE_DATE(String CREATE_DATE) {
        this.CREATE_DATE = CREATE_DATE;
    }

    public String getCREATOR() {
        return CREATOR;
    }

    public void setCREATOR(String CREATOR) {
        this.CREATOR = CREATOR;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getWithdrawCash() {
        return WithdrawCash;
    }

    /**
     * These setters drop this. because the parameter names start lower-case and therefore do not
     * shadow the capitalized fields.
     */
    public void setWithdrawCash(String withdrawCash) {
        WithdrawCash = withdrawCash;
    }

    public String getServiceCash() {
        return ServiceCash;
    }

    public void setServiceCash(String serviceCash) {
        ServiceCash = serviceCash;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getIsBankProcess() {
        return IsBankProcess;
    }

    public void setIsBankProcess(String isBankProcess) {
        IsBankProcess = isBankProcess;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }
}

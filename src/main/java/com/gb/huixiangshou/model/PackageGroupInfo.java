package com.gb.huixiangshou.model;

/**
 * One group of a set meal, BOM_GProduct row read through c3 GetCommSelectDataInfo3 (PackageGroup).
 * Every value is text; GP_No holds a number because the next group number is GP_No + 1.
 */
public class PackageGroupInfo {
    private String GP_No;
    private String GP_Name;
    private String BasicQuantity;
    private String Remark;

    public String getGP_No() {
        return GP_No;
    }

    public void setGP_No(String GP_No) {
        this.GP_No = GP_No;
    }

    public String getGP_Name() {
        return GP_Name;
    }

    public void setGP_Name(String GP_Name) {
        this.GP_Name = GP_Name;
    }

    public String getBasicQuantity() {
        return BasicQuantity;
    }

    public void setBasicQuantity(String BasicQuantity) {
        this.BasicQuantity = BasicQuantity;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }
}

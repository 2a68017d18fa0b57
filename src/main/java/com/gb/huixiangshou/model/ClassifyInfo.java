/*
 * Holds one flat record of text values as a mutable bean: every field is a String, each getter
 * returns the stored value unchanged, and each setter overwrites it with whatever is passed, null
 * included. Nothing here validates, parses or converts, so flags, rates, dates and sequence
 * numbers stay text until a caller interprets them. A new instance has every field null, and calls
 * may come in any order.
 */
package com.gb.huixiangshou.model;

public class ClassifyInfo {
    /**
     * The eight fields from here to IsUpdate appear with identical names and accessors in
     * CommodityClassifyInfo and CommodityTasteDetailInfo. The three classes share no supertype, so
     * each copy is edited on its own.
     */
    private String COMPANY;             //公司代码
    private String SHOPID;              //店名
    private String CREATOR;             //建档人
    /**
     * Dates are held as text in whatever format the caller supplies. Ordering two values with
     * compareTo is chronological only when both use a fixed-width, year-first layout such as
     * 2-digit month and day.
     */
    private String CREATE_DATE;         //建档日期
    private String MODIFIER;            //修改人
    private String MODI_DATE;           //更改日期
    private String FLAG;                //可有可无
    private String IsUpdate;            //可有可无

    private String ClassifyType;        //分类类型
    private String ClassifyNo;          //分类代码
    private String ClassifyName;        //分类名称
    private String AccountTitle_1;      //存了可有可无的数据
    private String AccountTitle_2;      //存了可有可无的数据
    private String AccountTitle_3;      //存了可有可无的数据
    private String DepartNo;            //部门
    /**
     * Nothing checks for Y or N, so any text is stored. A test such as "Y".equals(getIsRoyalty())
     * is false both for "y" and for null.
     */
    private String IsRoyalty;           //是否提成  Y（是）、N（不是）
    /**
     * Rates are strings, so arithmetic needs a parse first. For example, Double.parseDouble("15")
     * gives 15.0, while an empty or non-numeric value makes that parse throw
     * NumberFormatException.
     */
    private String RoyaltyRate;         //提成基准
    private String MaxDepositRate;      //折扣最大值%
    private String BeforeSqe;           //上一个序号
    private String IsRanking;           //排序
    private String TouchDisplay;        //可有可无的值
    private String MoneyEdit;           //可有可无的值
    private String Printer;             //是否打印标签
    private String IsWeight;            //可有可无的值
    /**
     * Refers to another record only by its ClassifyNo text and is never resolved here. Building a
     * hierarchy means matching ParentNo against ClassifyNo across a set of records.
     */
    private String ParentNo;            //父类代码
    private String Status;              //状态
    private String Remark;              //备注
    private String pictureurl;          //图片地址
    /**
     * Twelve spare text slots, UDF01 to UDF12, each with a getter and setter of matching name.
     */
    private String UDF01;               //UDF字段备用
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
     * The parameter differs from the field only in its first letter, which is why the bare
     * assignment reaches the field. Renaming the parameter to IsUpdate would make it assign to
     * itself and leave the field unchanged.
     */
    public void setIsUpdate(String isUpdate) {
        IsUpdate = isUpdate;
    }

    /**
     * Accessors capitalise the property after get/set, so JavaBeans introspection sees
     * classifyType while the field is ClassifyType. Code that maps by field name and code that
     * maps by accessor therefore see different keys.
     */
    public String getClassifyType() {
        return ClassifyType;
    }

    public void setClassifyType(String classifyType) {
        ClassifyType = classifyType;
    }

    public String getClassifyNo() {
        return ClassifyNo;
    }

    public void setClassifyNo(String classifyNo) {
        ClassifyNo = classifyNo;
    }

    public String getClassifyName() {
        return ClassifyName;
    }

    public void setClassifyName(String classifyName) {
        ClassifyName = classifyName;
    }

    public String getAccountTitle_1() {
        return AccountTitle_1;
    }

    public void setAccountTitle_1(String accountTitle_1) {
        AccountTitle_1 = accountTitle_1;
    }

    public String getAccountTitle_2() {
        return AccountTitle_2;
    }

    public void setAccountTitle_2(String accountTitle_2) {
        AccountTitle_2 = accountTitle_2;
    }

    public String getAccountTitle_3() {
        return AccountTitle_3;
    }

    public void setAccountTitle_3(String accountTitle_3) {
        AccountTitle_3 = accountTitle_3;
    }

    public String getDepartNo() {
        return DepartNo;
    }

    public void setDepartNo(String departNo) {
        DepartNo = departNo;
    }

    public String getIsRoyalty() {
        return IsRoyalty;
    }

    public void setIsRoyalty(String isRoyalty) {
        IsRoyalty = isRoyalty;
    }

    public String getRoyaltyRate() {
        return RoyaltyRate;
    }

    public void setRoyaltyRate(String royaltyRate) {
        RoyaltyRate = royaltyRate;
    }

    public String getMaxDepositRate() {
        return MaxDepositRate;
    }

    public void setMaxDepositRate(String maxDepositRate) {
        MaxDepositRate = maxDepositRate;
    }

    public String getBeforeSqe() {
        return BeforeSqe;
    }

    public void setBeforeSqe(String beforeSqe) {
        BeforeSqe = beforeSqe;
    }

    public String getIsRanking() {
        return IsRanking;
    }

    public void setIsRanking(String isRanking) {
        IsRanking = isRanking;
    }

    public String getTouchDisplay() {
        return TouchDisplay;
    }

    public void setTouchDisplay(String touchDisplay) {
        TouchDisplay = touchDisplay;
    }

    public String getMoneyEdit() {
        return MoneyEdit;
    }

    public void setMoneyEdit(String moneyEdit) {
        MoneyEdit = moneyEdit;
    }

    public String getPrinter() {
        return Printer;
    }

    public void setPrinter(String printer) {
        Printer = printer;
    }

    public String getIsWeight() {
        return IsWeight;
    }

    public void setIsWeight(String isWeight) {
        IsWeight = isWeight;
    }

    public String getParentNo() {
        return ParentNo;
    }

    public void setParentNo(String parentNo) {
        ParentNo = parentNo;
    }

    public String getStatus() {
        return Status;
    }

    /**
     * Status is free text; no set of allowed values is enforced.
     */
    public void setStatus(String status) {
        Status = status;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    /**
     * The field is all lowercase, so this accessor pair gives a property named pictureurl, unlike
     * the capitalised fields around it.
     */
    public String getPictureurl() {
        return pictureurl;
    }

    public void setPictureurl(String pictureurl) {
        this.pictureurl = pictureurl;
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
     * Like every setter in the class it accepts null, which returns the slot to its initial state.
     */
    public void setUDF12(String UDF12) {
        this.UDF12 = UDF12;
    }
}

/*
 * Mutable record of thirteen string values with a getter and setter for each. Nothing is computed
 * here: TotalAmount is stored on its own and is not derived from TotalAmount1 to TotalAmount5.
 * Likewise TotalCount is not derived from Count1 to Count3, so the class keeps no sum consistent.
 */
package com.gb.huixiangshou.model;

public class FinancialInfo {
    /**
     * Every value, including those named like amounts and counts, is text, so arithmetic needs
     * parsing first. For example, Double.parseDouble("3.5") works, but the same call throws on
     * null or non-numeric input.
     */
    private String Scores;
    private String Cash1;
    private String Cash2;
    private String TotalAmount;
    private String TotalAmount1;
    private String TotalAmount2;
    private String TotalAmount3;
    private String TotalAmount4;
    private String TotalAmount5;
    private String Count1;
    private String Count2;
    private String Count3;
    private String TotalCount;

    public String getScores() {
        return Scores;
    }

    /**
     * The setters assign without this. because each parameter starts lower-case and each field
     * starts upper-case, so no name is shadowed.
     */
    public void setScores(String scores) {
        Scores = scores;
    }

    public String getCash1() {
        return Cash1;
    }

    public void setCash1(String cash1) {
        Cash1 = cash1;
    }

    public String getCash2() {
        return Cash2;
    }

    public void setCash2(String cash2) {
        Cash2 = cash2;
    }

    public String getTotalAmount1() {
        return TotalAmount1;
    }

    public void setTotalAmount1(String totalAmount1) {
        TotalAmount1 = totalAmount1;
    }

    public String getTotalAmount2() {
        return TotalAmount2;
    }

    public void setTotalAmount2(String totalAmount2) {
        TotalAmount2 = totalAmount2;
    }

    public String getTotalAmount3() {
        return TotalAmount3;
    }

    public void setTotalAmount3(String totalAmount3) {
        TotalAmount3 = totalAmount3;
    }

    public String getTotalAmount4() {
        return TotalAmount4;
    }

    public void setTotalAmount4(String totalAmount4) {
        TotalAmount4 = totalAmount4;
    }

    public String getTotalAmount5() {
        return TotalAmount5;
    }

    public void setTotalAmount5(String totalAmount5) {
        TotalAmount5 = totalAmount5;
    }

    /**
     * Declared after the numbered totals but independent of them: setting TotalAmount1 does not
     * change what this returns.
     */
    public String getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        TotalAmount = totalAmount;
    }

    public String getCount1() {
        return Count1;
    }

    public void setCount1(String count1) {
        Count1 = count1;
    }

    public String getCount2() {
        return Count2;
    }

    public void setCount2(String count2) {
        Count2 = count2;
    }

    public String getCount3() {
        return Count3;
    }

    public void setCount3(String count3) {
        Count3 = count3;
    }

    public String getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(String totalCount) {
        TotalCount = totalCount;
    }
}

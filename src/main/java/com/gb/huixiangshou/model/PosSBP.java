/*
 * Carries one line of values as a mutable bean with plain getters and setters. It holds strings,
 * two doubles, and two fields that start with non-null values.
 */
package com.gb.huixiangshou.model;

public class PosSBP {
    private String SBP003;
    private String SBP004;
    private String SBP009;
    /**
     * SBP010 and SBP015 start at 0.0, so an unset value reads as zero rather than failing.
     */
    private double SBP010;
    private double SBP015;
    /**
     * Every new instance starts with "I" here and "" in SBP026, not null. Passing null to either
     * setter replaces that starting value.
     */
    private String SBP021 = "I";
    private String SBP026 = "";
    private String SBP027;

    public String getSBP027() {
        return SBP027;
    }

    /**
     * These setters share their parameter's name with the field, so the this qualifier is what
     * makes the assignment reach the field.
     */
    public void setSBP027(String SBP027) {
        this.SBP027 = SBP027;
    }




    /**
     * 编号
     * @return
     */
    public String getSBP004() {
        return SBP004;
    }

    public void setSBP004(String SBP004) {
        this.SBP004 = SBP004;
    }

    /**
     *产品
     * @return
     */
    public String getSBP009() {
        return SBP009;
    }

    public void setSBP009(String SBP009) {
        this.SBP009 = SBP009;
    }

    /**
     *数量
     * @return
     */
    public double getSBP010() {
        return SBP010;
    }

    public void setSBP010(double SBP010) {
        this.SBP010 = SBP010;
    }

    /**
     *价格
     * @return
     */
    public double getSBP015() {
        return SBP015;
    }

    public void setSBP015(double SBP015) {
        this.SBP015 = SBP015;
    }

    /**
     *状态
     * @return
     */
    public String getSBP021() {
        return SBP021;
    }

    public void setSBP021(String SBP021) {
        this.SBP021 = SBP021;
    }

    /**
     * 折扣码
     * @return
     */
    public String getSBP026() {
        return SBP026;
    }

    public void setSBP026(String SBP026) {
        this.SBP026 = SBP026;
    }

    /**
     *套包编号
     * @return
     */
    public String getSBP003() {
        return SBP003;
    }

    public void setSBP003(String SBP003) {
        this.SBP003 = SBP003;
    }
}

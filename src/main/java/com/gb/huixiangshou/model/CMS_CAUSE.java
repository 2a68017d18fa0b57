/*
 * Wraps a single string, CauseName_CN, behind a plain getter and setter.
 */
package com.gb.huixiangshou.model;

public class CMS_CAUSE {
    private String CauseName_CN;

    public String getCauseName_CN() {
        return CauseName_CN;
    }

    public void setCauseName_CN(String value) {
        this.CauseName_CN = value;
    }
}

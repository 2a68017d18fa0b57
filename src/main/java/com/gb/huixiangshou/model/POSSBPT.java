/*
 * Plain holder for five string values, SPT002, SPT003, SPT005, SPT006 and SPT007, each with a
 * getter and setter and no logic. With no constructor declared, every field starts null.
 */
package com.gb.huixiangshou.model;

public class POSSBPT {
    /**
     * The numbering skips SPT001 and SPT004; this class has no field for them.
     */
    private String SPT002;
    private String SPT003;
    private String SPT005;
    private String SPT006;
    private String SPT007;

    public String getSPT002() {
        return SPT002;
    }

    public void setSPT002(String SPT002) {
        this.SPT002 = SPT002;
    }

    public String getSPT003() {
        return SPT003;
    }

    public void setSPT003(String SPT003) {
        this.SPT003 = SPT003;
    }

    public String getSPT005() {
        return SPT005;
    }

    public void setSPT005(String SPT005) {
        this.SPT005 = SPT005;
    }

    public String getSPT006() {
        return SPT006;
    }

    public void setSPT006(String SPT006) {
        this.SPT006 = SPT006;
    }

    public String getSPT007() {
        return SPT007;
    }

    public void setSPT007(String SPT007) {
        this.SPT007 = SPT007;
    }
}

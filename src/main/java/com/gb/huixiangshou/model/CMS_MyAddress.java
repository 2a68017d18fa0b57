/*
 * Holds one address record of eight strings and a Boolean default flag, read and written through
 * plain getters and setters, and it is Serializable because String and Boolean both are.
 */
package com.gb.huixiangshou.model;

import java.io.Serializable;

public class CMS_MyAddress implements Serializable {

    private String COMPANY;
    private String SHOPID;
    private String MemberNo;
    private String ID;
    private String Contact;
    private String Mobile;
    private String Area;
    private String Address;
    /**
     * DefaultAddr is a Boolean, so it has three states; a new instance holds null, and unboxing
     * it, as in if (a.getDefaultAddr()), throws NullPointerException.
     */
    private Boolean DefaultAddr;

    public String getCOMPANY() {
        return COMPANY;
    }

    public void setCOMPANY(String value) {
        this.COMPANY = value;
    }


    public String getSHOPID() {
        return SHOPID;
    }

    public void setSHOPID(String value) {
        this.SHOPID = value;
    }


    public String getMemberNo() {
        return MemberNo;
    }

    public void setMemberNo(String value) {
        this.MemberNo = value;
    }


    public String getID() {
        return ID;
    }

    public void setID(String value) {
        this.ID = value;
    }


    public String getContact() {
        return Contact;
    }

    public void setContact(String value) {
        this.Contact = value;
    }


    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String value) {
        this.Mobile = value;
    }


    public String getArea() {
        return Area;
    }

    public void setArea(String value) {
        this.Area = value;
    }


    public String getAddress() {
        return Address;
    }

    public void setAddress(String value) {
        this.Address = value;
    }


    /**
     * The getter uses the get prefix because JavaBeans reserves is for primitive boolean only; the
     * property name is defaultAddr.
     */
    public Boolean getDefaultAddr() {
        return DefaultAddr;
    }

    public void setDefaultAddr(Boolean value) {
        this.DefaultAddr = value;
    }

}

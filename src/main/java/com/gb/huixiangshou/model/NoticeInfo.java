/*
 * Holds a record of plain String values as a mutable JavaBean, with each private field read and
 * written only through its own public getter and setter. No method checks, trims or converts a
 * value, so a null or empty string passes through unchanged, and a getter returns exactly the last
 * value given to its setter. Fields are independent of one another, so no call order is needed
 * beyond setting a value before reading it.
 */
package com.gb.huixiangshou.model;

public class NoticeInfo {

      /**
       * The upper-case names carry into the bean property names: under the JavaBeans naming rule,
       * getCOMPANY gives the property COMPANY, because a name whose first two letters are capitals
       * is not lower-cased.
       */
      private String COMPANY;
      private String SHOPID;
      private String CREATOR;
      /**
       * Both date fields are kept as text, so no format or ordering is enforced on them.
       */
      private String CREATE_DATE;
      private String MODIFIER;
      private String MODI_DATE;
      private String FLAG;
      /**
       * IsUpdate and Title are in mixed case, so their bean property names differ from the field
       * names: getIsUpdate gives isUpdate, and getTitle gives title.
       */
      private String IsUpdate;
      private String status;

      private String ID;
      private String Title;
      private String Msg;
      /**
       * The twelve UDF fields all follow one pattern, each with its own getter and setter, and
       * none shares storage with another.
       */
      private String UDF01;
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
     * The parameter name is lower-case, so the bare name IsUpdate on the left can only be the
     * field, and no this is needed; setTitle and setMsg work the same way.
     */
    public void setIsUpdate(String isUpdate) {
        IsUpdate = isUpdate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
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

    public void setUDF12(String UDF12) {
        this.UDF12 = UDF12;
    }

    /**
     * This constructor sets nothing, so every field starts as null until its setter is called.
     */
    public NoticeInfo() {
    }
}

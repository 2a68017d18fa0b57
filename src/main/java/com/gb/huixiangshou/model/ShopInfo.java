/*
 * Holds one shop record as Gson fills it from a shop-service reply, matching each JSON key to a
 * field of the same name. pos_runmodel is the only field with its own key mapping. There are no
 * setters. Values arrive through deserialization, or by direct assignment to the three public
 * fields. Every getter returns its field unchanged. A key missing from the reply leaves a String
 * field null and a boolean field false.
 */
package com.gb.huixiangshou.model;

import com.google.gson.annotations.SerializedName;

/**
 * A shop (CMS_Shop row) as the shop services return it. SHOPID, COMPANY and UDF01 are read
 * both as fields and through their getters.
 */
public class ShopInfo {
    /**
     * Public, so callers can read or assign it directly. getSHOPID returns this same field, so
     * both ways of reading agree.
     */
    public String SHOPID;
    /**
     * Public like SHOPID. getCOMPANY reads the same field.
     */
    public String COMPANY;
    private String ShopName;
    private String LogoUrl;
    private String Mobile;
    private String Phone;
    private String Contact;
    private String Address;
    private String Remark;
    private String ShopCategory;
    private String ShopDiscount;
    private String License;
    private String Latitude;
    private String Longitude;
    private String provCode;
    private String provName;
    private String cityCode;
    private String cityName;
    private String boroCode;
    private String boroName;
    private String circleCode;
    private String circleName;
    private String ParentShopID;
    private String parentid;
    private String code;
    /**
     * A primitive boolean, so a missing key leaves it false rather than null. Its getter is
     * getBank_check, not isBank_check.
     */
    private boolean bank_check;
    private String bank_name;
    private String bank_account;
    private String bank_user;
    private String Cash1;
    private String Cash2;
    private String Cash3;
    /**
     * Public like SHOPID and COMPANY. getUDF01 returns the same field.
     */
    public String UDF01;
    private String UDF06;
    // sent by the business form's edit mode (BusinessInformationFragment.getJson): POS mode, hours,
    // minimum order, the new password and the licence and ID photos
    private String UDF02;
    /**
     * UDF03, UDF07, Password, LicensePhoto and IDPhoto are private and have no getter. Outside
     * this class, only reflection such as Gson's reads or writes them.
     */
    private String UDF03;
    private String UDF07;
    private String Password;
    private String LicensePhoto;
    private String IDPhoto;
    /**
     * Also primitive, so it is false when the reply omits it. getStatus returns it as is.
     */
    private boolean status;
    /**
     * The is* flags are text, not booleans, so callers compare them as strings.
     */
    private String isGoodsAdd;
    private String isReportManager;
    private String isSystemSet;
    private String isCashManager;
    private String isSuper;
    private String isChainManager;
    /**
     * Without this mapping Gson would look for the key "pos_runmodel". The reply's "POS_RunModel"
     * would then be ignored and the field left null.
     */
    @SerializedName("POS_RunModel")
    private String pos_runmodel;

    public String getSHOPID() {
        return SHOPID;
    }

    public String getCOMPANY() {
        return COMPANY;
    }

    public String getShopName() {
        return ShopName;
    }

    public String getLogoUrl() {
        return LogoUrl;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getPhone() {
        return Phone;
    }

    public String getContact() {
        return Contact;
    }

    public String getAddress() {
        return Address;
    }

    public String getRemark() {
        return Remark;
    }

    public String getShopCategory() {
        return ShopCategory;
    }

    public String getShopDiscount() {
        return ShopDiscount;
    }

    public String getLicense() {
        return License;
    }

    public String getLatitude() {
        return Latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public String getProvCode() {
        return provCode;
    }

    public String getProvName() {
        return provName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getBoroCode() {
        return boroCode;
    }

    public String getBoroName() {
        return boroName;
    }

    public String getCircleCode() {
        return circleCode;
    }

    public String getCircleName() {
        return circleName;
    }

    public String getParentShopID() {
        return ParentShopID;
    }

    public String getParentid() {
        return parentid;
    }

    public String getCode() {
        return code;
    }

    public boolean getBank_check() {
        return bank_check;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_account() {
        return bank_account;
    }

    public String getBank_user() {
        return bank_user;
    }

    public String getCash1() {
        return Cash1;
    }

    public String getCash2() {
        return Cash2;
    }

    public String getCash3() {
        return Cash3;
    }

    public String getUDF01() {
        return UDF01;
    }

    public String getUDF06() {
        return UDF06;
    }

    public boolean getStatus() {
        return status;
    }

    public String getIsGoodsAdd() {
        return isGoodsAdd;
    }

    public String getIsReportManager() {
        return isReportManager;
    }

    public String getIsSystemSet() {
        return isSystemSet;
    }

    public String getIsCashManager() {
        return isCashManager;
    }

    public String getIsSuper() {
        return isSuper;
    }

    public String getIsChainManager() {
        return isChainManager;
    }

    /**
     * Returns whatever the reply held under POS_RunModel, or null if that key was absent.
     */
    public String getPos_runmodel() {
        return pos_runmodel;
    }
}

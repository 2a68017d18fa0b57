/*
 * Holds one company record as plain string fields. They fall into audit columns, company and bank
 * details, per-platform app version pairs, twelve UDF slots, and three groups of payment settings
 * plus a wait value. Each getter returns its field unchanged and each setter overwrites it without
 * checks, so the object enforces no format, range or required field. Only the implicit no-arg
 * constructor exists, so a fresh instance has every field null until it is set. The class does not
 * implement Serializable, unlike CMS_MyAddress.
 */
package com.gb.huixiangshou.model;

/**
 * No equals or hashCode is declared, so two records with the same values are distinct objects
 * under identity comparison.
 */
public class CMS_Company {
    /**
     * These eight audit and status columns repeat the names used in AccountRightInfo and
     * BuyGoldCoinsInfo, with IsUpdate spelled as in BuyGoldCoinsInfo.
     */
    private String COMPANY;
    private String SHOPID;
    private String CREATOR;
    /**
     * CREATE_DATE and MODI_DATE are strings, so no date format is imposed, and ordering two of
     * them with compareTo is lexical rather than chronological unless the text is in a sortable
     * form.
     */
    private String CREATE_DATE;
    private String MODIFIER;
    private String MODI_DATE;
    private String FLAG;
    private String IsUpdate;

    /**
     * Under JavaBeans naming these mixed-case fields map to properties with a lowercase first
     * letter, such as getCompanyName to companyName.
     */
    private String CompanyName;
    private String CompanyFullName;
    private String CompanyType;
    private String Telphone;
    private String Fax;
    private String Address;
    private String Address2;
    /**
     * getE_Mail maps to property e_Mail because its second character is an underscore, so only the
     * first letter is lowered.
     */
    private String E_Mail;
    private String BusinessLicence;
    private String TaxRegCertificate;
    private String OrgCodeCertificate;

    /**
     * Bank number and account are strings, which keeps leading zeros such as "0012" intact where a
     * numeric type would drop them.
     */
    private String BankNo;
    private String BankAccount;
    private String LegalPerson;
    private String Contact;

    /**
     * Logo and LogoUrl are independent; setting one leaves the other as it was.
     */
    private String Logo;
    private String LogoUrl;
    /**
     * ParentCompanyNo is stored as given; no link to another CMS_Company object is held or
     * resolved here.
     */
    private String ParentCompanyNo;
    private String MapLocation;
    private String OrganID;
    private String Remark;
    // APP版本号
    private String APP_Iphone_Ver;
    /**
     * Each platform has a version string and an update string set through separate setters, so a
     * reader can see a new version beside an old update value if only one was changed.
     */
    private String APP_Iphone_Update;
    /**
     * APP_Ipad_ver ends in lowercase ver, unlike its siblings, and its accessors getAPP_Ipad_ver
     * and setAPP_Ipad_ver keep that spelling, so mapping by name has to use it exactly.
     */
    private String APP_Ipad_ver;
    private String APP_Ipad_Update;
    private String APP_Android1_Ver;
    private String APP_Android1_Update;
    private String APP_Android2_Ver;
    private String APP_Android2_Update;

    /**
     * Nothing in this class interprets the twelve UDF slots; getUDF01 keeps the property name
     * UDF01 because its first two letters are uppercase.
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

    //微信支付
    private String wechat_mchid;   // 微信的 MCHID
    private String wechat_appid;   // 微信的APPID
    private String wechat_key;     // 微信MCHID的key
    private String wechat_appsecret;  //微信的appsecret
    /**
     * The notify value is stored as text; no URL parsing or check happens when it is set.
     */
    private String wechat_notifyurl;  //结果异步回调地址
    private String wechat_serverbillip;  //服务器IP地址

    //公众号支付
    private String jswechat_mchid;   // 微信的 MCHID
    private String jswechat_appid;   // 微信的APPID
    private String jswechat_key;     // 微信MCHID的key
    private String jswechat_appsecret;  //微信的appsecret

    //阿里支付
    private String alipay_mchid;   // 阿里的 MCHID
    private String alipay_appid;   // 阿里的APPID
    private String alipay_key;     // 阿里MCHID的key
    private String alipay_ali_public_key;  //阿里支付宝公钥
    private String alipay_mch_private_key; //阿里商户私钥
    private String alipay_mch_public_key;  //阿里商户公钥
    private String alipay_notifyurl;  //阿里的异步回调地址


    /**
     * waitminute is a String, so a caller that needs a number must parse it, and a null or
     * non-numeric value is not caught here.
     */
    private String waitminute;  //请求停顿时间

    /**
     * All accessors below follow one pattern: the getter returns the field reference and the
     * setter replaces it, with null accepted and returned as is.
     */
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


    public String getCREATOR() {
        return CREATOR;
    }

    public void setCREATOR(String value) {
        this.CREATOR = value;
    }


    public String getCREATE_DATE() {
        return CREATE_DATE;
    }

    public void setCREATE_DATE(String value) {
        this.CREATE_DATE = value;
    }


    public String getMODIFIER() {
        return MODIFIER;
    }

    public void setMODIFIER(String value) {
        this.MODIFIER = value;
    }


    public String getMODI_DATE() {
        return MODI_DATE;
    }

    public void setMODI_DATE(String value) {
        this.MODI_DATE = value;
    }


    public String getFLAG() {
        return FLAG;
    }

    public void setFLAG(String value) {
        this.FLAG = value;
    }


    /**
     * getIsUpdate yields property isUpdate because its second letter is lowercase, whereas
     * getISUPDATE in AccountRightInfo keeps ISUPDATE.
     */
    public String getIsUpdate() {
        return IsUpdate;
    }

    public void setIsUpdate(String value) {
        this.IsUpdate = value;
    }


    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String value) {
        this.CompanyName = value;
    }


    public String getCompanyFullName() {
        return CompanyFullName;
    }

    public void setCompanyFullName(String value) {
        this.CompanyFullName = value;
    }


    public String getCompanyType() {
        return CompanyType;
    }

    public void setCompanyType(String value) {
        this.CompanyType = value;
    }


    public String getTelphone() {
        return Telphone;
    }

    public void setTelphone(String value) {
        this.Telphone = value;
    }


    public String getFax() {
        return Fax;
    }

    public void setFax(String value) {
        this.Fax = value;
    }


    public String getAddress() {
        return Address;
    }

    public void setAddress(String value) {
        this.Address = value;
    }


    public String getAddress2() {
        return Address2;
    }

    public void setAddress2(String value) {
        this.Address2 = value;
    }


    public String getE_Mail() {
        return E_Mail;
    }

    public void setE_Mail(String value) {
        this.E_Mail = value;
    }


    public String getBusinessLicence() {
        return BusinessLicence;
    }

    public void setBusinessLicence(String value) {
        this.BusinessLicence = value;
    }


    public String getTaxRegCertificate() {
        return TaxRegCertificate;
    }

    public void setTaxRegCertificate(String value) {
        this.TaxRegCertificate = value;
    }


    public String getOrgCodeCertificate() {
        return OrgCodeCertificate;
    }

    public void setOrgCodeCertificate(String value) {
        this.OrgCodeCertificate = value;
    }


    public String getBankNo() {
        return BankNo;
    }

    public void setBankNo(String value) {
        this.BankNo = value;
    }


    public String getBankAccount() {
        return BankAccount;
    }

    public void setBankAccount(String value) {
        this.BankAccount = value;
    }


    public String getLegalPerson() {
        return LegalPerson;
    }

    public void setLegalPerson(String value) {
        this.LegalPerson = value;
    }


    public String getContact() {
        return Contact;
    }

    public void setContact(String value) {
        this.Contact = value;
    }


    public String getLogo() {
        return Logo;
    }

    public void setLogo(String value) {
        this.Logo = value;
    }


    public String getLogoUrl() {
        return LogoUrl;
    }

    public void setLogoUrl(String value) {
        this.LogoUrl = value;
    }


    public String getParentCompanyNo() {
        return ParentCompanyNo;
    }

    public void setParentCompanyNo(String value) {
        this.ParentCompanyNo = value;
    }


    public String getMapLocation() {
        return MapLocation;
    }

    public void setMapLocation(String value) {
        this.MapLocation = value;
    }


    /**
     * OrganID keeps its case as a field, but getOrganID maps to property organID under JavaBeans
     * naming.
     */
    public String getOrganID() {
        return OrganID;
    }

    public void setOrganID(String value) {
        this.OrganID = value;
    }


    public String getRemark() {
        return Remark;
    }

    public void setRemark(String value) {
        this.Remark = value;
    }


    /**
     * getAPP_Iphone_Ver keeps the property name APP_Iphone_Ver because A and P are both uppercase.
     */
    public String getAPP_Iphone_Ver() {
        return APP_Iphone_Ver;
    }

    public void setAPP_Iphone_Ver(String value) {
        this.APP_Iphone_Ver = value;
    }


    public String getAPP_Iphone_Update() {
        return APP_Iphone_Update;
    }

    public void setAPP_Iphone_Update(String value) {
        this.APP_Iphone_Update = value;
    }


    public String getAPP_Ipad_ver() {
        return APP_Ipad_ver;
    }

    public void setAPP_Ipad_ver(String value) {
        this.APP_Ipad_ver = value;
    }


    public String getAPP_Ipad_Update() {
        return APP_Ipad_Update;
    }

    public void setAPP_Ipad_Update(String value) {
        this.APP_Ipad_Update = value;
    }


    public String getAPP_Android1_Ver() {
        return APP_Android1_Ver;
    }

    public void setAPP_Android1_Ver(String value) {
        this.APP_Android1_Ver = value;
    }


    public String getAPP_Android1_Update() {
        return APP_Android1_Update;
    }

    public void setAPP_Android1_Update(String value) {
        this.APP_Android1_Update = value;
    }


    public String getAPP_Android2_Ver() {
        return APP_Android2_Ver;
    }

    public void setAPP_Android2_Ver(String value) {
        this.APP_Android2_Ver = value;
    }


    public String getAPP_Android2_Update() {
        return APP_Android2_Update;
    }

    public void setAPP_Android2_Update(String value) {
        this.APP_Android2_Update = value;
    }


    public String getUDF01() {
        return UDF01;
    }

    public void setUDF01(String value) {
        this.UDF01 = value;
    }


    public String getUDF02() {
        return UDF02;
    }

    public void setUDF02(String value) {
        this.UDF02 = value;
    }


    public String getUDF03() {
        return UDF03;
    }

    public void setUDF03(String value) {
        this.UDF03 = value;
    }


    public String getUDF04() {
        return UDF04;
    }

    public void setUDF04(String value) {
        this.UDF04 = value;
    }


    public String getUDF05() {
        return UDF05;
    }

    public void setUDF05(String value) {
        this.UDF05 = value;
    }


    public String getUDF06() {
        return UDF06;
    }

    public void setUDF06(String value) {
        this.UDF06 = value;
    }


    public String getUDF07() {
        return UDF07;
    }

    public void setUDF07(String value) {
        this.UDF07 = value;
    }


    public String getUDF08() {
        return UDF08;
    }

    public void setUDF08(String value) {
        this.UDF08 = value;
    }


    public String getUDF09() {
        return UDF09;
    }

    public void setUDF09(String value) {
        this.UDF09 = value;
    }


    public String getUDF10() {
        return UDF10;
    }

    public void setUDF10(String value) {
        this.UDF10 = value;
    }


    public String getUDF11() {
        return UDF11;
    }

    public void setUDF11(String value) {
        this.UDF11 = value;
    }


    public String getUDF12() {
        return UDF12;
    }

    public void setUDF12(String value) {
        this.UDF12 = value;
    }

    /**
     * Lowercase payment fields such as wechat_mchid map under JavaBeans naming to properties with
     * the same spelling.
     */
    public String getWechat_mchid() {
        return wechat_mchid;
    }

    public void setWechat_mchid(String wechat_mchid) {
        this.wechat_mchid = wechat_mchid;
    }

    public String getWechat_appid() {
        return wechat_appid;
    }

    public void setWechat_appid(String wechat_appid) {
        this.wechat_appid = wechat_appid;
    }

    public String getWechat_key() {
        return wechat_key;
    }

    public void setWechat_key(String wechat_key) {
        this.wechat_key = wechat_key;
    }

    public String getWechat_appsecret() {
        return wechat_appsecret;
    }

    public void setWechat_appsecret(String wechat_appsecret) {
        this.wechat_appsecret = wechat_appsecret;
    }

    public String getWechat_notifyurl() {
        return wechat_notifyurl;
    }

    public void setWechat_notifyurl(String wechat_notifyurl) {
        this.wechat_notifyurl = wechat_notifyurl;
    }

    public String getWechat_serverbillip() {
        return wechat_serverbillip;
    }

    public void setWechat_serverbillip(String wechat_serverbillip) {
        this.wechat_serverbillip = wechat_serverbillip;
    }

    /**
     * Setting a jswechat value leaves the matching wechat value untouched; the two groups are read
     * and written separately.
     */
    public String getJswechat_mchid() {
        return jswechat_mchid;
    }

    public void setJswechat_mchid(String jswechat_mchid) {
        this.jswechat_mchid = jswechat_mchid;
    }

    public String getJswechat_appid() {
        return jswechat_appid;
    }

    public void setJswechat_appid(String jswechat_appid) {
        this.jswechat_appid = jswechat_appid;
    }

    public String getJswechat_key() {
        return jswechat_key;
    }

    public void setJswechat_key(String jswechat_key) {
        this.jswechat_key = jswechat_key;
    }

    public String getJswechat_appsecret() {
        return jswechat_appsecret;
    }

    public void setJswechat_appsecret(String jswechat_appsecret) {
        this.jswechat_appsecret = jswechat_appsecret;
    }

    /**
     * alipay_mchid and alipay_appid are distinct fields with separate accessors, so swapping the
     * two setter calls stores each value in the other slot with no error.
     */
    public String getAlipay_mchid() {
        return alipay_mchid;
    }

    public void setAlipay_mchid(String alipay_mchid) {
        this.alipay_mchid = alipay_mchid;
    }

    public String getAlipay_appid() {
        return alipay_appid;
    }

    public void setAlipay_appid(String alipay_appid) {
        this.alipay_appid = alipay_appid;
    }

    public String getAlipay_key() {
        return alipay_key;
    }

    public void setAlipay_key(String alipay_key) {
        this.alipay_key = alipay_key;
    }

    public String getAlipay_ali_public_key() {
        return alipay_ali_public_key;
    }

    public void setAlipay_ali_public_key(String alipay_ali_public_key) {
        this.alipay_ali_public_key = alipay_ali_public_key;
    }

    /**
     * The getter hands back the stored string reference; because Strings are immutable, a caller
     * holding it sees a later setter change only by calling the getter again.
     */
    public String getAlipay_mch_private_key() {
        return alipay_mch_private_key;
    }

    public void setAlipay_mch_private_key(String alipay_mch_private_key) {
        this.alipay_mch_private_key = alipay_mch_private_key;
    }

    public String getAlipay_mch_public_key() {
        return alipay_mch_public_key;
    }

    public void setAlipay_mch_public_key(String alipay_mch_public_key) {
        this.alipay_mch_public_key = alipay_mch_public_key;
    }

    public String getAlipay_notifyurl() {
        return alipay_notifyurl;
    }

    public void setAlipay_notifyurl(String alipay_notifyurl) {
        this.alipay_notifyurl = alipay_notifyurl;
    }

    /**
     * A value like "5" is returned as that string; this getter does no conversion to a number.
     */
    public String getWaitminute() {
        return waitminute;
    }

    public void setWaitminute(String waitminute) {
        this.waitminute = waitminute;
    }
}

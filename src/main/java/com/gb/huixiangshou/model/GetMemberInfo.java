/*
 * Holds one member record as a flat set of text values: company and shop keys, creator and
 * modifier stamps, flags, the MS001–MS038 and UDF01–UDF12 slots, currency and tax settings, a
 * region code/name hierarchy, parent links and score and cash balances. Every field is a String
 * with one plain getter and setter, and nothing in the class reads one field to set another.
 * Callers fill an instance through the setters and read it back through the getters, in any order.
 * No value is checked, parsed or converted, so the meaning and format of each value are left to
 * whoever writes and reads it.
 */
package com.gb.huixiangshou.model;

/**
 * No constructor is declared, so only the implicit no-argument one exists and every field starts
 * as null. equals, hashCode and toString are not overridden, so two instances holding the same
 * text are still unequal under equals. The fields are neither volatile nor guarded, so an instance
 * filled on one thread and read on another needs outside synchronization.
 */
public class GetMemberInfo {

    /**
     * Under JavaBeans decapitalization a name whose first two letters are uppercase keeps its
     * case, so getCOMPANY gives the property COMPANY. The same holds for every all-caps field, the
     * MS and UDF series included.
     */
    private String COMPANY;

    private String SHOPID;

    private String CREATOR;

    /**
     * CREATE_DATE and MODI_DATE are plain text with no date type or format check. Comparing two of
     * them compares characters, so the result matches time order only if every writer uses the
     * same fixed-width format.
     */
    private String CREATE_DATE;

    private String MODIFIER;

    private String MODI_DATE;

    private String FLAG;

    /**
     * status is the only lowercase field among the uppercase audit and flag fields. Its property
     * name status therefore matches the field exactly.
     */
    private String status;

    /**
     * IsUpdate is a String, not a boolean, so its getter uses the get prefix. The JavaBeans
     * property taken from getIsUpdate is isUpdate, which differs in case from the field name.
     */
    private String IsUpdate;

    /**
     * MS001 through MS038 make thirty-eight independent text slots. Each one is reached only
     * through its own accessor pair, and no method indexes them as a series.
     */
    private String MS001;

    private String MS002;

    private String MS003;

    private String MS004;

    private String MS005;

    private String MS006;

    private String MS007;

    private String MS008;

    private String MS009;

    private String MS010;

    private String MS011;

    private String MS012;

    private String MS013;

    private String MS014;

    private String MS015;

    private String MS016;

    private String MS017;

    private String MS018;

    private String MS019;

    private String MS020;

    private String MS021;

    private String MS022;

    private String MS023;

    private String MS024;

    private String MS025;

    private String MS026;

    private String MS027;

    private String MS028;

    private String MS029;

    private String MS030;

    private String MS031;

    private String MS032;

    private String MS033;

    private String MS034;

    private String MS035;

    private String MS036;

    private String MS037;

    private String MS038;

    /**
     * Currency, PaymentMode, TaxCategory and TaxRate start with a capital followed by a lowercase
     * letter. Their JavaBeans properties are currency, paymentMode, taxCategory and taxRate, so
     * binding by field name and binding by property name use different keys.
     */
    private String Currency;

    private String PaymentMode;

    private String TaxCategory;

    /**
     * TaxRate is kept as text, so a value such as "0.13" is stored and returned unchanged. Any
     * arithmetic on it needs a parse first, and null or non-numeric text is not rejected here.
     */
    private String TaxRate;

    /**
     * The getter getOpenID yields the bean property openID, lowercase o with ID left as written.
     */
    private String OpenID;

    /**
     * Each region level is kept as a separate code and name. No setter updates the partner field,
     * so a code and its name can disagree.
     */
    private String provCode;

    private String provName;

    private String cityCode;

    private String cityName;

    private String boroCode;

    private String boroName;

    private String parentid;

    private String parenttype;

    private String belongsshopid;

    private String mstype;

    /**
     * redscores, whitescores and cash are balances held as text, not numbers. Callers must convert
     * them before adding or comparing, and a null or malformed value passes through the setter
     * untouched.
     */
    private String redscores;

    private String whitescores;

    private String cash;

    /**
     * UDF01 through UDF12 are twelve further free text slots and follow the same uppercase
     * property-naming rule as the MS series.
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

    /**
     * Every getter in the class returns the stored reference as is, and null comes back for any
     * field never set.
     */
    public String getCOMPANY() {
        return COMPANY;
    }

    /**
     * Every setter overwrites the field with no null, length or format check, so the last call
     * wins. Passing null clears the value.
     */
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The bean property read here is isUpdate. A tool that matches on the field name IsUpdate will
     * not line up with this accessor.
     */
    public String getIsUpdate() {
        return IsUpdate;
    }

    public void setIsUpdate(String IsUpdate) {
        this.IsUpdate = IsUpdate;
    }

    /**
     * The MS accessors from here to setMS038 are uniform pairs, and each touches only its own
     * field.
     */
    public String getMS001() {
        return MS001;
    }

    public void setMS001(String MS001) {
        this.MS001 = MS001;
    }

    public String getMS002() {
        return MS002;
    }

    public void setMS002(String MS002) {
        this.MS002 = MS002;
    }

    public String getMS003() {
        return MS003;
    }

    public void setMS003(String MS003) {
        this.MS003 = MS003;
    }

    public String getMS004() {
        return MS004;
    }

    public void setMS004(String MS004) {
        this.MS004 = MS004;
    }

    public String getMS005() {
        return MS005;
    }

    public void setMS005(String MS005) {
        this.MS005 = MS005;
    }

    public String getMS006() {
        return MS006;
    }

    public void setMS006(String MS006) {
        this.MS006 = MS006;
    }

    public String getMS007() {
        return MS007;
    }

    public void setMS007(String MS007) {
        this.MS007 = MS007;
    }

    public String getMS008() {
        return MS008;
    }

    public void setMS008(String MS008) {
        this.MS008 = MS008;
    }

    public String getMS009() {
        return MS009;
    }

    public void setMS009(String MS009) {
        this.MS009 = MS009;
    }

    public String getMS010() {
        return MS010;
    }

    public void setMS010(String MS010) {
        this.MS010 = MS010;
    }

    public String getMS011() {
        return MS011;
    }

    public void setMS011(String MS011) {
        this.MS011 = MS011;
    }

    public String getMS012() {
        return MS012;
    }

    public void setMS012(String MS012) {
        this.MS012 = MS012;
    }

    public String getMS013() {
        return MS013;
    }

    public void setMS013(String MS013) {
        this.MS013 = MS013;
    }

    public String getMS014() {
        return MS014;
    }

    public void setMS014(String MS014) {
        this.MS014 = MS014;
    }

    public String getMS015() {
        return MS015;
    }

    public void setMS015(String MS015) {
        this.MS015 = MS015;
    }

    public String getMS016() {
        return MS016;
    }

    public void setMS016(String MS016) {
        this.MS016 = MS016;
    }

    public String getMS017() {
        return MS017;
    }

    public void setMS017(String MS017) {
        this.MS017 = MS017;
    }

    public String getMS018() {
        return MS018;
    }

    public void setMS018(String MS018) {
        this.MS018 = MS018;
    }

    public String getMS019() {
        return MS019;
    }

    public void setMS019(String MS019) {
        this.MS019 = MS019;
    }

    public String getMS020() {
        return MS020;
    }

    public void setMS020(String MS020) {
        this.MS020 = MS020;
    }

    public String getMS021() {
        return MS021;
    }

    public void setMS021(String MS021) {
        this.MS021 = MS021;
    }

    public String getMS022() {
        return MS022;
    }

    public void setMS022(String MS022) {
        this.MS022 = MS022;
    }

    public String getMS023() {
        return MS023;
    }

    public void setMS023(String MS023) {
        this.MS023 = MS023;
    }

    public String getMS024() {
        return MS024;
    }

    public void setMS024(String MS024) {
        this.MS024 = MS024;
    }

    public String getMS025() {
        return MS025;
    }

    public void setMS025(String MS025) {
        this.MS025 = MS025;
    }

    public String getMS026() {
        return MS026;
    }

    public void setMS026(String MS026) {
        this.MS026 = MS026;
    }

    public String getMS027() {
        return MS027;
    }

    public void setMS027(String MS027) {
        this.MS027 = MS027;
    }

    public String getMS028() {
        return MS028;
    }

    public void setMS028(String MS028) {
        this.MS028 = MS028;
    }

    public String getMS029() {
        return MS029;
    }

    public void setMS029(String MS029) {
        this.MS029 = MS029;
    }

    public String getMS030() {
        return MS030;
    }

    public void setMS030(String MS030) {
        this.MS030 = MS030;
    }

    public String getMS031() {
        return MS031;
    }

    public void setMS031(String MS031) {
        this.MS031 = MS031;
    }

    public String getMS032() {
        return MS032;
    }

    public void setMS032(String MS032) {
        this.MS032 = MS032;
    }

    public String getMS033() {
        return MS033;
    }

    public void setMS033(String MS033) {
        this.MS033 = MS033;
    }

    public String getMS034() {
        return MS034;
    }

    public void setMS034(String MS034) {
        this.MS034 = MS034;
    }

    public String getMS035() {
        return MS035;
    }

    public void setMS035(String MS035) {
        this.MS035 = MS035;
    }

    public String getMS036() {
        return MS036;
    }

    public void setMS036(String MS036) {
        this.MS036 = MS036;
    }

    public String getMS037() {
        return MS037;
    }

    public void setMS037(String MS037) {
        this.MS037 = MS037;
    }

    public String getMS038() {
        return MS038;
    }

    public void setMS038(String MS038) {
        this.MS038 = MS038;
    }

    /**
     * This getter defines the property currency even though the backing field is Currency.
     */
    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String Currency) {
        this.Currency = Currency;
    }

    public String getPaymentMode() {
        return PaymentMode;
    }

    public void setPaymentMode(String PaymentMode) {
        this.PaymentMode = PaymentMode;
    }

    public String getTaxCategory() {
        return TaxCategory;
    }

    public void setTaxCategory(String TaxCategory) {
        this.TaxCategory = TaxCategory;
    }

    public String getTaxRate() {
        return TaxRate;
    }

    public void setTaxRate(String TaxRate) {
        this.TaxRate = TaxRate;
    }

    public String getOpenID() {
        return OpenID;
    }

    public void setOpenID(String OpenID) {
        this.OpenID = OpenID;
    }

    public String getProvCode() {
        return provCode;
    }

    public void setProvCode(String provCode) {
        this.provCode = provCode;
    }

    public String getProvName() {
        return provName;
    }

    public void setProvName(String provName) {
        this.provName = provName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getBoroCode() {
        return boroCode;
    }

    public void setBoroCode(String boroCode) {
        this.boroCode = boroCode;
    }

    public String getBoroName() {
        return boroName;
    }

    public void setBoroName(String boroName) {
        this.boroName = boroName;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getParenttype() {
        return parenttype;
    }

    public void setParenttype(String parenttype) {
        this.parenttype = parenttype;
    }

    public String getBelongsshopid() {
        return belongsshopid;
    }

    public void setBelongsshopid(String belongsshopid) {
        this.belongsshopid = belongsshopid;
    }

    public String getMstype() {
        return mstype;
    }

    public void setMstype(String mstype) {
        this.mstype = mstype;
    }

    /**
     * The result is the text last passed to setRedscores, or null. It is never a computed or
     * defaulted number.
     */
    public String getRedscores() {
        return redscores;
    }

    public void setRedscores(String redscores) {
        this.redscores = redscores;
    }

    public String getWhitescores() {
        return whitescores;
    }

    public void setWhitescores(String whitescores) {
        this.whitescores = whitescores;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    /**
     * The UDF accessors follow the same get-and-set pattern as the MS series, with no shared state
     * between slots.
     */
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
     * As with every setter above, storing here changes only UDF12 and leaves all other fields of
     * the record unchanged.
     */
    public void setUDF12(String UDF12) {
        this.UDF12 = UDF12;
    }
}

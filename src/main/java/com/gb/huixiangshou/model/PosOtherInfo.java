/*
 * Holds a flat, serializable set of text values: every one of its 85 fields is a String with a
 * matching getter and setter that return or store the reference unchanged, with no parsing,
 * trimming, defaults or validation. Nothing is derived or cross-checked, so the fields are
 * independent and any field never set reads as null. Fields whose names end in Num, Width, Height,
 * Rate or Date are Strings too, so converting them, and handling a failed conversion, falls to the
 * code that reads them.
 */
package com.gb.huixiangshou.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class's shape. Adding,
 * removing or retyping any field changes that value, and bytes written before the change then fail
 * to read with InvalidClassException. Every field is a String, which is serializable; adding a
 * field of a non-serializable type would make writing an instance throw NotSerializableException.
 */
public class PosOtherInfo implements Serializable {

    /**
     * No constructor is declared, so only the implicit no-argument one exists and every field
     * starts as null.
     */
    private String DN001;
    private String DN002;
    private String COMPANY;
    private String SHOPID;
    private String CREATOR;
    /**
     * Kept as free text with no imposed format; compared as text, String.compareTo goes character
     * by character, so "9".compareTo("10") is positive because '9' sorts after '1'.
     */
    private String CREATE_DATE;
    private String MODIFIER;
    private String MODI_DATE;
    private String FLAG;
    /**
     * The field is upper-case first, but its bean property, derived from getIsUpdate, is
     * "isUpdate", so name-based lookups must use that spelling.
     */
    private String IsUpdate;
    private String DataFormat;
    private String DataCharacter;
    private String LocalCurrency;
    /**
     * A String rather than a number: Double.parseDouble on a null value throws
     * NullPointerException, and on "" throws NumberFormatException, so a reader has to handle both
     * cases.
     */
    private String TaxRate;
    private String TaxMode;
    private String ClassifyName_1;
    private String ClassifyName_2;
    private String ClassifyName_3;
    private String ClassifyName_4;
    private String CostMode;
    private String StockWarehouse;
    private String ShippingManger;
    private String CaiJiUnit;
    private String CostComputerMode;
    private String POS_Warehouse;
    /**
     * Held as text, so leading zeros survive: "0012" stays "0012", while Integer.parseInt("0012")
     * would give 12 and lose them.
     */
    private String POS_BillNo;
    private String POS_SBillNo;
    private String CRM_BillNo;
    private String DoubleDisCount;
    private String POS_CompanyAreaIf;
    private String POS_RunModel;
    private String POS_RoomMode;
    private String POS_PassWorkMode;
    private String POS_GoodDisplay;
    private String POS_SeatShowNumber;
    private String POS_SeatShowOther;
    /**
     * These four size fields are unrelated Strings; setting a width does not check or change the
     * matching height.
     */
    private String POS_SeatWidth;
    private String POS_SeatHeight;
    private String POS_BillWidth;
    private String POS_BillHeight;
    private String POS_EndDate;
    /**
     * Text, not a count: Integer.parseInt("2") gives 2, but " 2" with a space throws
     * NumberFormatException, since the setters do not trim.
     */
    private String POS_GiftPrintNum;
    private String POS_GiftTitle;
    private String POS_OrderPrintNum;
    private String POS_OrderTitle;
    private String POS_MemberReceiptPrintNum;
    private String POS_MemberReceiptTitle;
    private String POS_ReceiptPrintNum;
    private String POS_ReceiptTitle;
    private String POS_PassWorkPrintNum;
    private String POS_PassWorkTitle;
    private String POS_CashBoxOpenWay;
    private String POS_CashBoxPrintNum;
    private String POS_CashBoxTitle;
    private String POS_GuanDanPrintNum;
    private String POS_GuanDanTitle;
    private String POS_SendBillMode;
    private String POS_EndDateInvalidBill;
    private String POS_WholeEmptySeat;
    private String POS_EmployeeDiscount;
    private String POS_PrintMode;
    /**
     * Prefixes are kept as text, so "0" and "00" are different values, and a startsWith test
     * against a scanned code depends on the exact characters stored.
     */
    private String Scale_WeighPrefix;
    private String Scale_NonWeighPrefix;
    private String Scale_WeighBarcode;
    private String Scale_NonWeighBarcode;
    private String Scale_WeighBarcodeType;
    private String Scale_NonWeighBarcodeType;
    /**
     * Nothing links this value to the barcode fields above, so storing "13" here does not check
     * any barcode's length.
     */
    private String Scale_BarcodeLenth;
    /**
     * Text with no format check; the setter accepts any String, including "" and null.
     */
    private String InventoryYM;
    private String InventoryCloseYM;
    private String FinanceCloseDate;
    private String ReceivableCloseDate;
    private String PayableCloseDate;
    /**
     * Twelve independent text slots that read as null until set; the class gives none of them a
     * default.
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
     * As a JavaBeans property this stays "DN001", because names whose first two letters are upper
     * case keep their case.
     */
    public String getDN001() {
        return DN001;
    }

    /**
     * Like every setter here, this stores the given reference as is, so null and "" are both
     * accepted and later read back unchanged.
     */
    public void setDN001(String DN001) {
        this.DN001 = DN001;
    }

    public String getDN002() {
        return DN002;
    }

    public void setDN002(String DN002) {
        this.DN002 = DN002;
    }

    /**
     * The bean property name stays "COMPANY" for the same reason: its first two letters are upper
     * case.
     */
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

    /**
     * This getter yields the bean property "isUpdate", not "IsUpdate": the name after "get" starts
     * with one upper-case letter followed by a lower-case one, so it is decapitalized.
     */
    public String getIsUpdate() {
        return IsUpdate;
    }

    public void setIsUpdate(String IsUpdate) {
        this.IsUpdate = IsUpdate;
    }

    /**
     * Yields the bean property "dataFormat", which differs from the field name's first letter.
     */
    public String getDataFormat() {
        return DataFormat;
    }

    public void setDataFormat(String DataFormat) {
        this.DataFormat = DataFormat;
    }

    public String getDataCharacter() {
        return DataCharacter;
    }

    public void setDataCharacter(String DataCharacter) {
        this.DataCharacter = DataCharacter;
    }

    public String getLocalCurrency() {
        return LocalCurrency;
    }

    public void setLocalCurrency(String LocalCurrency) {
        this.LocalCurrency = LocalCurrency;
    }

    public String getTaxRate() {
        return TaxRate;
    }

    public void setTaxRate(String TaxRate) {
        this.TaxRate = TaxRate;
    }

    public String getTaxMode() {
        return TaxMode;
    }

    public void setTaxMode(String TaxMode) {
        this.TaxMode = TaxMode;
    }

    /**
     * Yields "classifyName_1", because decapitalizing changes only the first letter and leaves the
     * underscore and digit alone.
     */
    public String getClassifyName_1() {
        return ClassifyName_1;
    }

    public void setClassifyName_1(String ClassifyName_1) {
        this.ClassifyName_1 = ClassifyName_1;
    }

    public String getClassifyName_2() {
        return ClassifyName_2;
    }

    public void setClassifyName_2(String ClassifyName_2) {
        this.ClassifyName_2 = ClassifyName_2;
    }

    public String getClassifyName_3() {
        return ClassifyName_3;
    }

    public void setClassifyName_3(String ClassifyName_3) {
        this.ClassifyName_3 = ClassifyName_3;
    }

    public String getClassifyName_4() {
        return ClassifyName_4;
    }

    public void setClassifyName_4(String ClassifyName_4) {
        this.ClassifyName_4 = ClassifyName_4;
    }

    public String getCostMode() {
        return CostMode;
    }

    public void setCostMode(String CostMode) {
        this.CostMode = CostMode;
    }

    public String getStockWarehouse() {
        return StockWarehouse;
    }

    public void setStockWarehouse(String StockWarehouse) {
        this.StockWarehouse = StockWarehouse;
    }

    /**
     * Yields the bean property "shippingManger", spelled exactly as the name after "get".
     */
    public String getShippingManger() {
        return ShippingManger;
    }

    public void setShippingManger(String ShippingManger) {
        this.ShippingManger = ShippingManger;
    }

    public String getCaiJiUnit() {
        return CaiJiUnit;
    }

    public void setCaiJiUnit(String CaiJiUnit) {
        this.CaiJiUnit = CaiJiUnit;
    }

    public String getCostComputerMode() {
        return CostComputerMode;
    }

    public void setCostComputerMode(String CostComputerMode) {
        this.CostComputerMode = CostComputerMode;
    }

    /**
     * Yields "POS_Warehouse" unchanged, because its second letter is also upper case.
     */
    public String getPOS_Warehouse() {
        return POS_Warehouse;
    }

    public void setPOS_Warehouse(String POS_Warehouse) {
        this.POS_Warehouse = POS_Warehouse;
    }

    public String getPOS_BillNo() {
        return POS_BillNo;
    }

    public void setPOS_BillNo(String POS_BillNo) {
        this.POS_BillNo = POS_BillNo;
    }

    public String getPOS_SBillNo() {
        return POS_SBillNo;
    }

    public void setPOS_SBillNo(String POS_SBillNo) {
        this.POS_SBillNo = POS_SBillNo;
    }

    public String getCRM_BillNo() {
        return CRM_BillNo;
    }

    public void setCRM_BillNo(String CRM_BillNo) {
        this.CRM_BillNo = CRM_BillNo;
    }

    public String getDoubleDisCount() {
        return DoubleDisCount;
    }

    public void setDoubleDisCount(String DoubleDisCount) {
        this.DoubleDisCount = DoubleDisCount;
    }

    public String getPOS_CompanyAreaIf() {
        return POS_CompanyAreaIf;
    }

    public void setPOS_CompanyAreaIf(String POS_CompanyAreaIf) {
        this.POS_CompanyAreaIf = POS_CompanyAreaIf;
    }

    /**
     * Yields "POS_RunModel" unchanged, by the same two-capitals rule as the other POS_ names.
     */
    public String getPOS_RunModel() {
        return POS_RunModel;
    }

    public void setPOS_RunModel(String POS_RunModel) {
        this.POS_RunModel = POS_RunModel;
    }

    public String getPOS_RoomMode() {
        return POS_RoomMode;
    }

    public void setPOS_RoomMode(String POS_RoomMode) {
        this.POS_RoomMode = POS_RoomMode;
    }

    public String getPOS_PassWorkMode() {
        return POS_PassWorkMode;
    }

    public void setPOS_PassWorkMode(String POS_PassWorkMode) {
        this.POS_PassWorkMode = POS_PassWorkMode;
    }

    public String getPOS_GoodDisplay() {
        return POS_GoodDisplay;
    }

    public void setPOS_GoodDisplay(String POS_GoodDisplay) {
        this.POS_GoodDisplay = POS_GoodDisplay;
    }

    public String getPOS_SeatShowNumber() {
        return POS_SeatShowNumber;
    }

    public void setPOS_SeatShowNumber(String POS_SeatShowNumber) {
        this.POS_SeatShowNumber = POS_SeatShowNumber;
    }

    public String getPOS_SeatShowOther() {
        return POS_SeatShowOther;
    }

    public void setPOS_SeatShowOther(String POS_SeatShowOther) {
        this.POS_SeatShowOther = POS_SeatShowOther;
    }

    public String getPOS_SeatWidth() {
        return POS_SeatWidth;
    }

    public void setPOS_SeatWidth(String POS_SeatWidth) {
        this.POS_SeatWidth = POS_SeatWidth;
    }

    public String getPOS_SeatHeight() {
        return POS_SeatHeight;
    }

    public void setPOS_SeatHeight(String POS_SeatHeight) {
        this.POS_SeatHeight = POS_SeatHeight;
    }

    public String getPOS_BillWidth() {
        return POS_BillWidth;
    }

    public void setPOS_BillWidth(String POS_BillWidth) {
        this.POS_BillWidth = POS_BillWidth;
    }

    public String getPOS_BillHeight() {
        return POS_BillHeight;
    }

    public void setPOS_BillHeight(String POS_BillHeight) {
        this.POS_BillHeight = POS_BillHeight;
    }

    public String getPOS_EndDate() {
        return POS_EndDate;
    }

    public void setPOS_EndDate(String POS_EndDate) {
        this.POS_EndDate = POS_EndDate;
    }

    public String getPOS_GiftPrintNum() {
        return POS_GiftPrintNum;
    }

    public void setPOS_GiftPrintNum(String POS_GiftPrintNum) {
        this.POS_GiftPrintNum = POS_GiftPrintNum;
    }

    public String getPOS_GiftTitle() {
        return POS_GiftTitle;
    }

    public void setPOS_GiftTitle(String POS_GiftTitle) {
        this.POS_GiftTitle = POS_GiftTitle;
    }

    /**
     * Returns the raw text; a reader that needs a count has to parse it and decide what null or ""
     * means.
     */
    public String getPOS_OrderPrintNum() {
        return POS_OrderPrintNum;
    }

    public void setPOS_OrderPrintNum(String POS_OrderPrintNum) {
        this.POS_OrderPrintNum = POS_OrderPrintNum;
    }

    public String getPOS_OrderTitle() {
        return POS_OrderTitle;
    }

    public void setPOS_OrderTitle(String POS_OrderTitle) {
        this.POS_OrderTitle = POS_OrderTitle;
    }

    public String getPOS_MemberReceiptPrintNum() {
        return POS_MemberReceiptPrintNum;
    }

    public void setPOS_MemberReceiptPrintNum(String POS_MemberReceiptPrintNum) {
        this.POS_MemberReceiptPrintNum = POS_MemberReceiptPrintNum;
    }

    public String getPOS_MemberReceiptTitle() {
        return POS_MemberReceiptTitle;
    }

    public void setPOS_MemberReceiptTitle(String POS_MemberReceiptTitle) {
        this.POS_MemberReceiptTitle = POS_MemberReceiptTitle;
    }

    public String getPOS_ReceiptPrintNum() {
        return POS_ReceiptPrintNum;
    }

    public void setPOS_ReceiptPrintNum(String POS_ReceiptPrintNum) {
        this.POS_ReceiptPrintNum = POS_ReceiptPrintNum;
    }

    public String getPOS_ReceiptTitle() {
        return POS_ReceiptTitle;
    }

    public void setPOS_ReceiptTitle(String POS_ReceiptTitle) {
        this.POS_ReceiptTitle = POS_ReceiptTitle;
    }

    public String getPOS_PassWorkPrintNum() {
        return POS_PassWorkPrintNum;
    }

    public void setPOS_PassWorkPrintNum(String POS_PassWorkPrintNum) {
        this.POS_PassWorkPrintNum = POS_PassWorkPrintNum;
    }

    public String getPOS_PassWorkTitle() {
        return POS_PassWorkTitle;
    }

    public void setPOS_PassWorkTitle(String POS_PassWorkTitle) {
        this.POS_PassWorkTitle = POS_PassWorkTitle;
    }

    public String getPOS_CashBoxOpenWay() {
        return POS_CashBoxOpenWay;
    }

    public void setPOS_CashBoxOpenWay(String POS_CashBoxOpenWay) {
        this.POS_CashBoxOpenWay = POS_CashBoxOpenWay;
    }

    public String getPOS_CashBoxPrintNum() {
        return POS_CashBoxPrintNum;
    }

    public void setPOS_CashBoxPrintNum(String POS_CashBoxPrintNum) {
        this.POS_CashBoxPrintNum = POS_CashBoxPrintNum;
    }

    public String getPOS_CashBoxTitle() {
        return POS_CashBoxTitle;
    }

    public void setPOS_CashBoxTitle(String POS_CashBoxTitle) {
        this.POS_CashBoxTitle = POS_CashBoxTitle;
    }

    public String getPOS_GuanDanPrintNum() {
        return POS_GuanDanPrintNum;
    }

    public void setPOS_GuanDanPrintNum(String POS_GuanDanPrintNum) {
        this.POS_GuanDanPrintNum = POS_GuanDanPrintNum;
    }

    public String getPOS_GuanDanTitle() {
        return POS_GuanDanTitle;
    }

    public void setPOS_GuanDanTitle(String POS_GuanDanTitle) {
        this.POS_GuanDanTitle = POS_GuanDanTitle;
    }

    public String getPOS_SendBillMode() {
        return POS_SendBillMode;
    }

    public void setPOS_SendBillMode(String POS_SendBillMode) {
        this.POS_SendBillMode = POS_SendBillMode;
    }

    public String getPOS_EndDateInvalidBill() {
        return POS_EndDateInvalidBill;
    }

    public void setPOS_EndDateInvalidBill(String POS_EndDateInvalidBill) {
        this.POS_EndDateInvalidBill = POS_EndDateInvalidBill;
    }

    public String getPOS_WholeEmptySeat() {
        return POS_WholeEmptySeat;
    }

    public void setPOS_WholeEmptySeat(String POS_WholeEmptySeat) {
        this.POS_WholeEmptySeat = POS_WholeEmptySeat;
    }

    public String getPOS_EmployeeDiscount() {
        return POS_EmployeeDiscount;
    }

    public void setPOS_EmployeeDiscount(String POS_EmployeeDiscount) {
        this.POS_EmployeeDiscount = POS_EmployeeDiscount;
    }

    public String getPOS_PrintMode() {
        return POS_PrintMode;
    }

    public void setPOS_PrintMode(String POS_PrintMode) {
        this.POS_PrintMode = POS_PrintMode;
    }

    /**
     * Yields "scale_WeighPrefix": only the leading S is lowered, so every Scale_ property starts
     * with a lower-case letter while its field does not.
     */
    public String getScale_WeighPrefix() {
        return Scale_WeighPrefix;
    }

    public void setScale_WeighPrefix(String Scale_WeighPrefix) {
        this.Scale_WeighPrefix = Scale_WeighPrefix;
    }

    public String getScale_NonWeighPrefix() {
        return Scale_NonWeighPrefix;
    }

    public void setScale_NonWeighPrefix(String Scale_NonWeighPrefix) {
        this.Scale_NonWeighPrefix = Scale_NonWeighPrefix;
    }

    public String getScale_WeighBarcode() {
        return Scale_WeighBarcode;
    }

    public void setScale_WeighBarcode(String Scale_WeighBarcode) {
        this.Scale_WeighBarcode = Scale_WeighBarcode;
    }

    public String getScale_NonWeighBarcode() {
        return Scale_NonWeighBarcode;
    }

    public void setScale_NonWeighBarcode(String Scale_NonWeighBarcode) {
        this.Scale_NonWeighBarcode = Scale_NonWeighBarcode;
    }

    public String getScale_WeighBarcodeType() {
        return Scale_WeighBarcodeType;
    }

    public void setScale_WeighBarcodeType(String Scale_WeighBarcodeType) {
        this.Scale_WeighBarcodeType = Scale_WeighBarcodeType;
    }

    public String getScale_NonWeighBarcodeType() {
        return Scale_NonWeighBarcodeType;
    }

    public void setScale_NonWeighBarcodeType(String Scale_NonWeighBarcodeType) {
        this.Scale_NonWeighBarcodeType = Scale_NonWeighBarcodeType;
    }

    /**
     * Yields "scale_BarcodeLenth"; renaming the getter or the field alone would break that pairing
     * for anything that maps properties by name.
     */
    public String getScale_BarcodeLenth() {
        return Scale_BarcodeLenth;
    }

    public void setScale_BarcodeLenth(String Scale_BarcodeLenth) {
        this.Scale_BarcodeLenth = Scale_BarcodeLenth;
    }

    /**
     * Returned as stored; comparing two of these with compareTo orders them as text, not as dates
     * or numbers.
     */
    public String getInventoryYM() {
        return InventoryYM;
    }

    public void setInventoryYM(String InventoryYM) {
        this.InventoryYM = InventoryYM;
    }

    public String getInventoryCloseYM() {
        return InventoryCloseYM;
    }

    public void setInventoryCloseYM(String InventoryCloseYM) {
        this.InventoryCloseYM = InventoryCloseYM;
    }

    /**
     * Returns the text as stored, with no check that it parses as a date.
     */
    public String getFinanceCloseDate() {
        return FinanceCloseDate;
    }

    public void setFinanceCloseDate(String FinanceCloseDate) {
        this.FinanceCloseDate = FinanceCloseDate;
    }

    public String getReceivableCloseDate() {
        return ReceivableCloseDate;
    }

    public void setReceivableCloseDate(String ReceivableCloseDate) {
        this.ReceivableCloseDate = ReceivableCloseDate;
    }

    public String getPayableCloseDate() {
        return PayableCloseDate;
    }

    public void setPayableCloseDate(String PayableCloseDate) {
        this.PayableCloseDate = PayableCloseDate;
    }

    /**
     * Yields "UDF01" unchanged, since its first two letters are upper case; the same holds for all
     * twelve UDF accessors.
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
     * Like the other setters, this overwrites the previous value with no history, so setting null
     * clears it.
     */
    public void setUDF12(String UDF12) {
        this.UDF12 = UDF12;
    }
}

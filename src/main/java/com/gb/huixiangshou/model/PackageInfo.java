/*
 * Holds one record as a flat set of text values, each reached through plain accessors. Every field
 * is a String, so prices, rates, quantities, day counts, flags and dates pass through unparsed and
 * unchecked: the text a caller sets is exactly what the getter later returns. Each accessor
 * touches only its own field, so an instance can be filled piecemeal in any order, and fields
 * never set stay null. Conversion, tax calculation and consistency between related fields are all
 * left to the code that uses the record. Implementing Serializable lets the object go through Java
 * serialization, where the default mechanism writes every instance field, each of them a String.
 */
package com.gb.huixiangshou.model;

import java.io.Serializable;

/**
 * Mutable and unsynchronized, so an instance shared between threads needs outside coordination. It
 * inherits equals and hashCode from Object, so two instances holding identical text are still
 * unequal and act as distinct keys in a HashMap. No serialVersionUID is declared, so the runtime
 * derives one from the class structure. Adding, removing or renaming a field therefore changes it,
 * and streams written before such a change no longer deserialize into the new shape.
 */
public class PackageInfo implements Serializable {

    /**
     * The creation and modification entries, like every date-like field here, are free text with
     * no enforced layout. Comparing them as strings follows character order, which matches time
     * order only when every value uses the same fixed-width pattern.
     */
    private String COMPANY;

    private String SHOPID;

    private String CREATOR;

    private String CREATE_DATE;

    private String MODIFIER;

    private String MODI_DATE;

    /**
     * FLAG and the Is* fields hold any text, not a boolean. Nothing here limits them to two
     * values, so callers must agree on the exact strings and compare with equals; null means the
     * value was never set.
     */
    private String FLAG;

    private String IsUpdate;

    /**
     * Nothing in this class enforces that ProductNo is unique or present. Two instances may carry
     * the same number, and it stays null until setProductNo runs.
     */
    private String ProductNo;

    private String ProductName;

    private String ProductSpec;

    private String PackageSpec;

    private String Unit;

    private String SmallUnit;

    /**
     * The four classification levels are separate fields rather than a list, so another level
     * needs a new field plus its own getter and setter. Setting one level never clears or checks
     * the others.
     */
    private String Classify_1;

    private String Classify_2;

    private String Classify_3;

    private String Classify_4;

    private String IsGoods;

    private String ProductDesc;

    /**
     * The weight figure and its unit are stored independently, and changing one leaves the other
     * as it was. A caller converting units must update both.
     */
    private String NetWeight;

    private String WeightUnit;

    private String WarehouseNo;

    /**
     * InventoryManage, BatchManage and the other *Manage fields are text switches. This class
     * never reads them, so whether a switch is on has no effect here on the rate fields stored
     * beside it.
     */
    private String InventoryManage;

    private String IsBonded;

    private String BatchManage;

    /**
     * Day counts are text, so arithmetic needs parsing first. Integer.parseInt("30") gives 30,
     * while "30.0" or a null field throws NumberFormatException.
     */
    private String EffectiveDays;

    private String RecheckDays;

    private String Property;

    private String LLC;

    private String ABC_Grade;

    private String FigureNumber;

    /**
     * EffectiveDate and ExpiryDate are independent strings. Nothing here checks that one precedes
     * the other or that either parses as a date.
     */
    private String EffectiveDate;

    private String ExpiryDate;

    /**
     * SupplierNo, like CustomerNo and WarehouseNo, is a bare code string. The class performs no
     * lookup, so a code that matches nothing is stored as readily as a valid one.
     */
    private String SupplierNo;

    private String E_BatchQty;

    private String SafetyStock;

    private String CheckMode;

    private String OverchargeManage;

    private String OverchargeRate;

    /**
     * Purchase prices come as a base, small-unit and with-tax triple, mirrored by the standard and
     * retail prices below, and no field is computed from another. Because the values are text, new
     * BigDecimal keeps their exact decimal form: "12.50" becomes 12.50 with scale 2. compareTo
     * treats that as equal to 12.5, but equals does not, since the scale differs.
     */
    private String StanPurPrice;

    private String SmallStanPurPrice;

    private String StanPurPriceTax;

    private String StanPrice;

    private String SmallStanPrice;

    private String StanPriceTax;

    private String RetailPrice;

    private String SmallRetailPrice;

    private String RetailPriceTax;

    /**
     * Sell prices 1 through 6 pair with SellPrice1Tax through SellPrice6Tax only by their digit.
     * Setting one side never fills or checks the other.
     */
    private String SellPrice1;

    private String SellPrice2;

    private String SellPrice3;

    private String SellPrice4;

    private String SellPrice5;

    private String SellPrice6;

    private String SellPrice1Tax;

    private String SellPrice2Tax;

    private String SellPrice3Tax;

    private String SellPrice4Tax;

    private String SellPrice5Tax;

    private String SellPrice6Tax;

    /**
     * The stock quantity and stock amount are unrelated fields here. The amount is not derived
     * from the quantity and a price, so code that changes one must recompute the other itself.
     */
    private String InventoryQty;

    private String InventoryAmount;

    private String PurPriceManage;

    /**
     * Rate fields carry whatever text was set, and this class fixes no scale for them. Whether a
     * value such as "5" stands for a whole percentage or a fraction is decided by the code reading
     * it.
     */
    private String PurPriceUpperRate;

    private String SellPriceManage;

    private String SellPriceLowerRate;

    private String ExDeliveryManage;

    private String ExDeliveryRate;

    /**
     * PackageQty and PackageUnit are kept apart from the Unit and SmallUnit fields above. Nothing
     * here relates a count in one unit to a count in another.
     */
    private String PackageQty;

    private String PackageUnit;

    private String Status;

    private String FastCode;

    /**
     * TaxRate is not applied anywhere in this class. Setting StanPrice to "100" and TaxRate to
     * "13" leaves StanPriceTax unchanged; the with-tax fields hold only what their own setters
     * receive.
     */
    private String TaxRate;

    private String CommonName;

    private String PurchaseUnit;

    private String ChargeUnit;

    private String LLOCT;

    /**
     * Barcodes as text keep their leading zeros and length. "0123" stays four characters, whereas
     * Long.parseLong("0123") returns 123 and drops the first digit.
     */
    private String BarCode;

    private String UPC_BarCode;

    private String UPC_SmallBarCode;

    private String NumBarCodeFormat;

    private String AttritionRate;

    private String DiscountMode;

    private String MaxDepositRate;

    private String MaxAllowance;

    private String IsReceive;

    private String IsService;

    private String IsRoyalty;

    private String RoyaltyRate;

    private String Bonus;

    private String IsAllDiscount;

    private String CostMode;

    private String CustomerNo;

    /**
     * Picture entries are six fixed slots, not a collection, and unused slots stay null. A seventh
     * needs a new field and accessor pair.
     */
    private String PicAddress1;

    private String PicAddress2;

    private String PicAddress3;

    private String PicAddress4;

    private String PicAddress5;

    private String PicAddress6;

    private String Remark;

    private String GoodsDetail;

    private String IsPrinter;

    private String PrinterNo;

    private String Pluno;

    private String F1F2;

    private String LabelType;

    private String BarcodeType;

    private String IsWeigh;

    private String IsUpDown;

    private String ManyBuy;

    private String Brand;

    private String OriginalPlace;

    private String OriginalVend;

    private String ValidDay;

    private String Fare;

    private String IsHotGoods;

    private String IsClassifyDisplayGoods;

    /**
     * UDF01 through UDF20 are twenty numbered string slots, and this class gives them no meaning.
     * Their two-digit suffixes keep them in numeric order when sorted as text, so UDF02 precedes
     * UDF10.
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

    private String UDF13;

    private String UDF14;

    private String UDF15;

    private String UDF16;

    private String UDF17;

    private String UDF18;

    private String UDF19;

    private String UDF20;

    /**
     * Each getter returns the stored reference unchanged, or null when its setter has not run.
     * Under JavaBeans naming, a name whose first two letters are capitals keeps its case, so
     * getCOMPANY maps to property COMPANY while getProductNo maps to productNo. Tools that bind by
     * property name see this mixed casing.
     */
    public String getCOMPANY() {
        return COMPANY;
    }
    /**
     * Setters store the given reference with no trimming or checks. Null and empty text are
     * accepted, and a later call replaces an earlier one.
     */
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
     * The return type is String, so this is an ordinary get accessor, not a boolean is accessor.
     * JavaBeans lowercases what follows get, giving property isUpdate.
     */
    public String getIsUpdate() {
        return IsUpdate;
    }
    public void setIsUpdate(String value) {
        this.IsUpdate = value;
    }

    public String getProductNo() {
        return ProductNo;
    }
    public void setProductNo(String value) {
        this.ProductNo = value;
    }

    public String getProductName() {
        return ProductName;
    }
    public void setProductName(String value) {
        this.ProductName = value;
    }

    public String getProductSpec() {
        return ProductSpec;
    }
    public void setProductSpec(String value) {
        this.ProductSpec = value;
    }

    public String getPackageSpec() {
        return PackageSpec;
    }
    public void setPackageSpec(String value) {
        this.PackageSpec = value;
    }

    public String getUnit() {
        return Unit;
    }
    public void setUnit(String value) {
        this.Unit = value;
    }

    public String getSmallUnit() {
        return SmallUnit;
    }
    public void setSmallUnit(String value) {
        this.SmallUnit = value;
    }

    public String getClassify_1() {
        return Classify_1;
    }
    public void setClassify_1(String value) {
        this.Classify_1 = value;
    }

    public String getClassify_2() {
        return Classify_2;
    }
    public void setClassify_2(String value) {
        this.Classify_2 = value;
    }

    public String getClassify_3() {
        return Classify_3;
    }
    public void setClassify_3(String value) {
        this.Classify_3 = value;
    }

    public String getClassify_4() {
        return Classify_4;
    }
    public void setClassify_4(String value) {
        this.Classify_4 = value;
    }

    public String getIsGoods() {
        return IsGoods;
    }
    public void setIsGoods(String value) {
        this.IsGoods = value;
    }

    public String getProductDesc() {
        return ProductDesc;
    }
    public void setProductDesc(String value) {
        this.ProductDesc = value;
    }

    public String getNetWeight() {
        return NetWeight;
    }
    public void setNetWeight(String value) {
        this.NetWeight = value;
    }

    public String getWeightUnit() {
        return WeightUnit;
    }
    public void setWeightUnit(String value) {
        this.WeightUnit = value;
    }

    public String getWarehouseNo() {
        return WarehouseNo;
    }
    public void setWarehouseNo(String value) {
        this.WarehouseNo = value;
    }

    public String getInventoryManage() {
        return InventoryManage;
    }
    public void setInventoryManage(String value) {
        this.InventoryManage = value;
    }

    public String getIsBonded() {
        return IsBonded;
    }
    public void setIsBonded(String value) {
        this.IsBonded = value;
    }

    public String getBatchManage() {
        return BatchManage;
    }
    public void setBatchManage(String value) {
        this.BatchManage = value;
    }

    public String getEffectiveDays() {
        return EffectiveDays;
    }
    public void setEffectiveDays(String value) {
        this.EffectiveDays = value;
    }

    public String getRecheckDays() {
        return RecheckDays;
    }
    public void setRecheckDays(String value) {
        this.RecheckDays = value;
    }

    public String getProperty() {
        return Property;
    }
    public void setProperty(String value) {
        this.Property = value;
    }

    public String getLLC() {
        return LLC;
    }
    public void setLLC(String value) {
        this.LLC = value;
    }

    /**
     * The first two letters are capitals, so JavaBeans keeps the name as it is and the property is
     * ABC_Grade.
     */
    public String getABC_Grade() {
        return ABC_Grade;
    }
    public void setABC_Grade(String value) {
        this.ABC_Grade = value;
    }

    public String getFigureNumber() {
        return FigureNumber;
    }
    public void setFigureNumber(String value) {
        this.FigureNumber = value;
    }

    public String getEffectiveDate() {
        return EffectiveDate;
    }
    public void setEffectiveDate(String value) {
        this.EffectiveDate = value;
    }

    public String getExpiryDate() {
        return ExpiryDate;
    }
    public void setExpiryDate(String value) {
        this.ExpiryDate = value;
    }

    public String getSupplierNo() {
        return SupplierNo;
    }
    public void setSupplierNo(String value) {
        this.SupplierNo = value;
    }

    /**
     * The second character is an underscore, not a capital, so JavaBeans lowercases only the first
     * letter and the property becomes e_BatchQty.
     */
    public String getE_BatchQty() {
        return E_BatchQty;
    }
    public void setE_BatchQty(String value) {
        this.E_BatchQty = value;
    }

    public String getSafetyStock() {
        return SafetyStock;
    }
    public void setSafetyStock(String value) {
        this.SafetyStock = value;
    }

    public String getCheckMode() {
        return CheckMode;
    }
    public void setCheckMode(String value) {
        this.CheckMode = value;
    }

    public String getOverchargeManage() {
        return OverchargeManage;
    }
    public void setOverchargeManage(String value) {
        this.OverchargeManage = value;
    }

    public String getOverchargeRate() {
        return OverchargeRate;
    }
    public void setOverchargeRate(String value) {
        this.OverchargeRate = value;
    }

    public String getStanPurPrice() {
        return StanPurPrice;
    }
    public void setStanPurPrice(String value) {
        this.StanPurPrice = value;
    }

    public String getSmallStanPurPrice() {
        return SmallStanPurPrice;
    }
    public void setSmallStanPurPrice(String value) {
        this.SmallStanPurPrice = value;
    }

    public String getStanPurPriceTax() {
        return StanPurPriceTax;
    }
    public void setStanPurPriceTax(String value) {
        this.StanPurPriceTax = value;
    }

    public String getStanPrice() {
        return StanPrice;
    }
    public void setStanPrice(String value) {
        this.StanPrice = value;
    }

    public String getSmallStanPrice() {
        return SmallStanPrice;
    }
    public void setSmallStanPrice(String value) {
        this.SmallStanPrice = value;
    }

    public String getStanPriceTax() {
        return StanPriceTax;
    }
    public void setStanPriceTax(String value) {
        this.StanPriceTax = value;
    }

    public String getRetailPrice() {
        return RetailPrice;
    }
    public void setRetailPrice(String value) {
        this.RetailPrice = value;
    }

    public String getSmallRetailPrice() {
        return SmallRetailPrice;
    }
    public void setSmallRetailPrice(String value) {
        this.SmallRetailPrice = value;
    }

    public String getRetailPriceTax() {
        return RetailPriceTax;
    }
    public void setRetailPriceTax(String value) {
        this.RetailPriceTax = value;
    }

    public String getSellPrice1() {
        return SellPrice1;
    }
    public void setSellPrice1(String value) {
        this.SellPrice1 = value;
    }

    public String getSellPrice2() {
        return SellPrice2;
    }
    public void setSellPrice2(String value) {
        this.SellPrice2 = value;
    }

    public String getSellPrice3() {
        return SellPrice3;
    }
    public void setSellPrice3(String value) {
        this.SellPrice3 = value;
    }

    public String getSellPrice4() {
        return SellPrice4;
    }
    public void setSellPrice4(String value) {
        this.SellPrice4 = value;
    }

    public String getSellPrice5() {
        return SellPrice5;
    }
    public void setSellPrice5(String value) {
        this.SellPrice5 = value;
    }

    public String getSellPrice6() {
        return SellPrice6;
    }
    public void setSellPrice6(String value) {
        this.SellPrice6 = value;
    }

    public String getSellPrice1Tax() {
        return SellPrice1Tax;
    }
    public void setSellPrice1Tax(String value) {
        this.SellPrice1Tax = value;
    }

    public String getSellPrice2Tax() {
        return SellPrice2Tax;
    }
    public void setSellPrice2Tax(String value) {
        this.SellPrice2Tax = value;
    }

    public String getSellPrice3Tax() {
        return SellPrice3Tax;
    }
    public void setSellPrice3Tax(String value) {
        this.SellPrice3Tax = value;
    }

    public String getSellPrice4Tax() {
        return SellPrice4Tax;
    }
    public void setSellPrice4Tax(String value) {
        this.SellPrice4Tax = value;
    }

    public String getSellPrice5Tax() {
        return SellPrice5Tax;
    }
    public void setSellPrice5Tax(String value) {
        this.SellPrice5Tax = value;
    }

    public String getSellPrice6Tax() {
        return SellPrice6Tax;
    }
    public void setSellPrice6Tax(String value) {
        this.SellPrice6Tax = value;
    }

    public String getInventoryQty() {
        return InventoryQty;
    }
    public void setInventoryQty(String value) {
        this.InventoryQty = value;
    }

    public String getInventoryAmount() {
        return InventoryAmount;
    }
    public void setInventoryAmount(String value) {
        this.InventoryAmount = value;
    }

    public String getPurPriceManage() {
        return PurPriceManage;
    }
    public void setPurPriceManage(String value) {
        this.PurPriceManage = value;
    }

    public String getPurPriceUpperRate() {
        return PurPriceUpperRate;
    }
    public void setPurPriceUpperRate(String value) {
        this.PurPriceUpperRate = value;
    }

    public String getSellPriceManage() {
        return SellPriceManage;
    }
    public void setSellPriceManage(String value) {
        this.SellPriceManage = value;
    }

    public String getSellPriceLowerRate() {
        return SellPriceLowerRate;
    }
    public void setSellPriceLowerRate(String value) {
        this.SellPriceLowerRate = value;
    }

    public String getExDeliveryManage() {
        return ExDeliveryManage;
    }
    public void setExDeliveryManage(String value) {
        this.ExDeliveryManage = value;
    }

    public String getExDeliveryRate() {
        return ExDeliveryRate;
    }
    public void setExDeliveryRate(String value) {
        this.ExDeliveryRate = value;
    }

    public String getPackageQty() {
        return PackageQty;
    }
    public void setPackageQty(String value) {
        this.PackageQty = value;
    }

    public String getPackageUnit() {
        return PackageUnit;
    }
    public void setPackageUnit(String value) {
        this.PackageUnit = value;
    }

    public String getStatus() {
        return Status;
    }
    public void setStatus(String value) {
        this.Status = value;
    }

    public String getFastCode() {
        return FastCode;
    }
    public void setFastCode(String value) {
        this.FastCode = value;
    }

    public String getTaxRate() {
        return TaxRate;
    }
    public void setTaxRate(String value) {
        this.TaxRate = value;
    }

    public String getCommonName() {
        return CommonName;
    }
    public void setCommonName(String value) {
        this.CommonName = value;
    }

    public String getPurchaseUnit() {
        return PurchaseUnit;
    }
    public void setPurchaseUnit(String value) {
        this.PurchaseUnit = value;
    }

    public String getChargeUnit() {
        return ChargeUnit;
    }
    public void setChargeUnit(String value) {
        this.ChargeUnit = value;
    }

    public String getLLOCT() {
        return LLOCT;
    }
    public void setLLOCT(String value) {
        this.LLOCT = value;
    }

    public String getBarCode() {
        return BarCode;
    }
    public void setBarCode(String value) {
        this.BarCode = value;
    }

    public String getUPC_BarCode() {
        return UPC_BarCode;
    }
    public void setUPC_BarCode(String value) {
        this.UPC_BarCode = value;
    }

    public String getUPC_SmallBarCode() {
        return UPC_SmallBarCode;
    }
    public void setUPC_SmallBarCode(String value) {
        this.UPC_SmallBarCode = value;
    }

    public String getNumBarCodeFormat() {
        return NumBarCodeFormat;
    }
    public void setNumBarCodeFormat(String value) {
        this.NumBarCodeFormat = value;
    }

    public String getAttritionRate() {
        return AttritionRate;
    }
    public void setAttritionRate(String value) {
        this.AttritionRate = value;
    }

    public String getDiscountMode() {
        return DiscountMode;
    }
    public void setDiscountMode(String value) {
        this.DiscountMode = value;
    }

    public String getMaxDepositRate() {
        return MaxDepositRate;
    }
    public void setMaxDepositRate(String value) {
        this.MaxDepositRate = value;
    }

    public String getMaxAllowance() {
        return MaxAllowance;
    }
    public void setMaxAllowance(String value) {
        this.MaxAllowance = value;
    }

    public String getIsReceive() {
        return IsReceive;
    }
    public void setIsReceive(String value) {
        this.IsReceive = value;
    }

    public String getIsService() {
        return IsService;
    }
    public void setIsService(String value) {
        this.IsService = value;
    }

    public String getIsRoyalty() {
        return IsRoyalty;
    }
    public void setIsRoyalty(String value) {
        this.IsRoyalty = value;
    }

    public String getRoyaltyRate() {
        return RoyaltyRate;
    }
    public void setRoyaltyRate(String value) {
        this.RoyaltyRate = value;
    }

    public String getBonus() {
        return Bonus;
    }
    public void setBonus(String value) {
        this.Bonus = value;
    }

    public String getIsAllDiscount() {
        return IsAllDiscount;
    }
    public void setIsAllDiscount(String value) {
        this.IsAllDiscount = value;
    }

    public String getCostMode() {
        return CostMode;
    }
    public void setCostMode(String value) {
        this.CostMode = value;
    }

    public String getCustomerNo() {
        return CustomerNo;
    }
    public void setCustomerNo(String value) {
        this.CustomerNo = value;
    }

    public String getPicAddress1() {
        return PicAddress1;
    }
    public void setPicAddress1(String value) {
        this.PicAddress1 = value;
    }

    public String getPicAddress2() {
        return PicAddress2;
    }
    public void setPicAddress2(String value) {
        this.PicAddress2 = value;
    }

    public String getPicAddress3() {
        return PicAddress3;
    }
    public void setPicAddress3(String value) {
        this.PicAddress3 = value;
    }

    public String getPicAddress4() {
        return PicAddress4;
    }
    public void setPicAddress4(String value) {
        this.PicAddress4 = value;
    }

    public String getPicAddress5() {
        return PicAddress5;
    }
    public void setPicAddress5(String value) {
        this.PicAddress5 = value;
    }

    public String getPicAddress6() {
        return PicAddress6;
    }
    public void setPicAddress6(String value) {
        this.PicAddress6 = value;
    }

    public String getRemark() {
        return Remark;
    }
    public void setRemark(String value) {
        this.Remark = value;
    }

    public String getGoodsDetail() {
        return GoodsDetail;
    }
    public void setGoodsDetail(String value) {
        this.GoodsDetail = value;
    }

    public String getIsPrinter() {
        return IsPrinter;
    }
    public void setIsPrinter(String value) {
        this.IsPrinter = value;
    }

    public String getPrinterNo() {
        return PrinterNo;
    }
    public void setPrinterNo(String value) {
        this.PrinterNo = value;
    }

    public String getPluno() {
        return Pluno;
    }
    public void setPluno(String value) {
        this.Pluno = value;
    }

    /**
     * The second character is a digit, not a capital, so JavaBeans lowercases the first letter and
     * the property is f1F2.
     */
    public String getF1F2() {
        return F1F2;
    }
    public void setF1F2(String value) {
        this.F1F2 = value;
    }

    public String getLabelType() {
        return LabelType;
    }
    public void setLabelType(String value) {
        this.LabelType = value;
    }

    public String getBarcodeType() {
        return BarcodeType;
    }
    public void setBarcodeType(String value) {
        this.BarcodeType = value;
    }

    public String getIsWeigh() {
        return IsWeigh;
    }
    public void setIsWeigh(String value) {
        this.IsWeigh = value;
    }

    public String getIsUpDown() {
        return IsUpDown;
    }
    public void setIsUpDown(String value) {
        this.IsUpDown = value;
    }

    public String getManyBuy() {
        return ManyBuy;
    }
    public void setManyBuy(String value) {
        this.ManyBuy = value;
    }

    public String getBrand() {
        return Brand;
    }
    public void setBrand(String value) {
        this.Brand = value;
    }

    public String getOriginalPlace() {
        return OriginalPlace;
    }
    public void setOriginalPlace(String value) {
        this.OriginalPlace = value;
    }

    public String getOriginalVend() {
        return OriginalVend;
    }
    public void setOriginalVend(String value) {
        this.OriginalVend = value;
    }

    public String getValidDay() {
        return ValidDay;
    }
    public void setValidDay(String value) {
        this.ValidDay = value;
    }

    public String getFare() {
        return Fare;
    }
    public void setFare(String value) {
        this.Fare = value;
    }

    public String getIsHotGoods() {
        return IsHotGoods;
    }
    public void setIsHotGoods(String value) {
        this.IsHotGoods = value;
    }

    public String getIsClassifyDisplayGoods() {
        return IsClassifyDisplayGoods;
    }
    public void setIsClassifyDisplayGoods(String value) {
        this.IsClassifyDisplayGoods = value;
    }

    /**
     * The leading capitals keep this property named UDF01, and the same holds through UDF20.
     */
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

    public String getUDF13() {
        return UDF13;
    }
    public void setUDF13(String value) {
        this.UDF13 = value;
    }

    public String getUDF14() {
        return UDF14;
    }
    public void setUDF14(String value) {
        this.UDF14 = value;
    }

    public String getUDF15() {
        return UDF15;
    }
    public void setUDF15(String value) {
        this.UDF15 = value;
    }

    public String getUDF16() {
        return UDF16;
    }
    public void setUDF16(String value) {
        this.UDF16 = value;
    }

    public String getUDF17() {
        return UDF17;
    }
    public void setUDF17(String value) {
        this.UDF17 = value;
    }

    public String getUDF18() {
        return UDF18;
    }
    public void setUDF18(String value) {
        this.UDF18 = value;
    }

    public String getUDF19() {
        return UDF19;
    }
    public void setUDF19(String value) {
        this.UDF19 = value;
    }

    public String getUDF20() {
        return UDF20;
    }
    /**
     * Like the setters above, this accepts any text, including null, which returns the slot to its
     * unset state.
     */
    public void setUDF20(String value) {
        this.UDF20 = value;
    }

    public String getBom() {
        return bom;
    }

    private String bom;

}

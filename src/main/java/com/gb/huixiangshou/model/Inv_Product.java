/*
 * Holds one product or classification row as plain text. Every field is a String, and each is read
 * and written only through its own get/set pair, with no logic, validation or conversion between
 * them. Callers fill an instance by calling setters in any order and read values back through
 * getters. Each value stays null until its setter runs. It implements Serializable, so whole
 * instances can go through object streams. It shares no static state, so separate instances never
 * affect each other.
 */
package com.gb.huixiangshou.model;

import java.io.Serializable;

/**
 * Relies on the implicit no-argument constructor, so a new instance starts with every field null.
 * No serialVersionUID is declared, so Java computes one from the class's members. Adding, removing
 * or renaming a field or non-private method changes that value, and instances serialized before
 * the change then fail to deserialize with InvalidClassException.
 */
public class Inv_Product implements Serializable {

	/**
	 * The classification fields sit in the same object as the product fields. The class does not
	 * link ParentNo to any other instance, so resolving it to a parent, and checking that the
	 * parent exists or that a chain of parents has no cycle, is left to callers.
	 */
	private String ClassifyNo;
	private String ClassifyName;
	private String ParentNo;
	private String ClassifyType;
	/**
	 * COMPANY through MODI_DATE keep upper-case names, and their accessors repeat them
	 * (getCOMPANY, getCREATE_DATE). The dates are Strings, so no format is enforced. A caller
	 * comparing CREATE_DATE and MODI_DATE as text gets chronological order only if both use the
	 * same fixed-width layout with the year first.
	 */
	private String COMPANY ; 
	private String SHOPID ; 
	private String CREATOR ; 
	private String CREATE_DATE ; 
	private String MODIFIER ; 
	private String MODI_DATE ; 
	private String FLAG ; 
	private String IsUpdate ; 
	/**
	 * Quantities, weights, days and rates from here on are all text, for example NetWeight "0.5"
	 * or EffectiveDays "30". Code doing arithmetic must parse them itself and handle null, blank
	 * or non-numeric values, because the setters accept any string.
	 */
	private String ProductNo ; 
	private String ProductName ; 
	private String ProductSpec ; 
	private String PackageSpec ; 
	private String Unit ; 
	private String SmallUnit ; 
	/**
	 * Classify_1 to Classify_4 are four independent slots. The class does not require them to be
	 * filled in order, to differ from each other, or to match ClassifyNo or ParentNo.
	 */
	private String Classify_1 ; 
	private String Classify_2 ; 
	private String Classify_3 ; 
	private String Classify_4 ; 
	/**
	 * IsGoods and the other Is-prefixed fields hold flags as Strings rather than booleans, so the
	 * class fixes no encoding. Whatever value a writer stores, such as "1" or "Y", is what readers
	 * must test for, and null means the setter was never called.
	 */
	private String IsGoods ; 
	private String ProductDesc ; 
	private String NetWeight ; 
	private String WeightUnit ; 
	private String WarehouseNo ; 
	private String InventoryManage ;
	private String IsBonded ;
	private String BatchManage ; 
	private String EffectiveDays ; 
	private String RecheckDays ; 
	private String Property ; 
	private String LLC ; 
	private String ABC_Grade ; 
	private String FigureNumber ; 
	/**
	 * EffectiveDate and ExpiryDate are stored independently. Nothing checks that one precedes the
	 * other, or relates either to EffectiveDays or ValidDay.
	 */
	private String EffectiveDate ; 
	private String ExpiryDate ; 
	private String SupplierNo ; 
	private String E_BatchQty ; 
	private String SafetyStock ; 
	private String CheckMode ; 
	private String OverchargeManage ; 
	private String OverchargeRate ; 
	/**
	 * Prices come in three forms named after each other: a base price, a Small variant and a Tax
	 * variant. Each is stored separately and none is derived from another. Setting StanPurPrice
	 * therefore leaves SmallStanPurPrice and StanPurPriceTax unchanged, and keeping them
	 * consistent with TaxRate and the units is up to callers.
	 */
	private String StanPurPrice ; 
	private String SmallStanPurPrice ; 
	private String StanPurPriceTax ; 
	private String StanPrice ; 
	private String SmallStanPrice ; 
	private String StanPriceTax ; 
	private String RetailPrice ; 
	private String SmallRetailPrice ; 
	private String RetailPriceTax ; 
	/**
	 * There are six sell-price tiers, SellPrice1 to SellPrice6, each with a matching SellPriceNTax
	 * field below. Tiers line up by name only. A caller choosing a tier by number must map 1 to 6
	 * onto the right getter itself, since there is no array or indexed lookup.
	 */
	private String SellPrice1 ;
	private String SellPrice2 ; 
	private String SellPrice3 ; 
	private String SellPrice4 ; 
	private String SellPrice5 ; 
	private String SellPrice6 ; 
	private String SellPrice1Tax ; 
	private String SellPrice2Tax ; 
	private String SellPrice3Tax ; 
	private String SellPrice4Tax ; 
	private String SellPrice5Tax ; 
	private String SellPrice6Tax ; 
	/**
	 * InventoryQty and InventoryAmount are separate strings. No unit cost is derived from them, so
	 * changing one does not adjust the other.
	 */
	private String InventoryQty ; 
	private String InventoryAmount ; 
	private String PurPriceManage ; 
	private String PurPriceUpperRate ; 
	private String SellPriceManage ; 
	private String SellPriceLowerRate ; 
	private String ExDeliveryManage ; 
	private String ExDeliveryRate ; 
	private String PackageQty ; 
	private String PackageUnit ; 
	private String Status ; 
	private String FastCode ; 
	/**
	 * Whether a rate is kept as a fraction or a percentage is not fixed here: "0.13" and "13" are
	 * both accepted unchanged. The same holds for OverchargeRate, AttritionRate and RoyaltyRate.
	 */
	private String TaxRate ; 
	private String CommonName ; 
	private String PurchaseUnit ; 
	private String ChargeUnit ; 
	private String LLOCT ; 
	private String BarCode ; 
	private String UPC_BarCode ; 
	private String UPC_SmallBarCode ; 
	private String NumBarCodeFormat ; 
	private String AttritionRate ; 
	private String IsDiscount ; 
	private String MaxDepositRate ; 
	private String MaxAllowance ; 
	private String IsReceive ; 
	private String IsService ; 
	private String IsRoyalty ; 
	private String RoyaltyRate ; 
	private String Bonus ; 
	private String IsAllDiscount ; 
	private String CostMode ; 
	private String CustomerNo ; 
	/**
	 * There are six picture slots with separate accessors. Empty slots are simply null, and
	 * nothing compacts or orders them.
	 */
	private String PicAddress1 ; 
	private String PicAddress2 ; 
	private String PicAddress3 ; 
	private String PicAddress4 ; 
	private String PicAddress5 ; 
	private String PicAddress6 ; 
	private String Remark ; 
	private String GoodsDetail ; 
	private String IsPrinter ;
	private String PrinterNo ; 
	private String Pluno ; 
	private String F1F2 ; 
	private String LabelType ; 
	private String BarcodeType ; 
	private String IsWeigh ; 
	private String IsUpDown ; 
	private String ManyBuy ; 
	private String Brand ; 
	private String OriginalPlace ; 
	private String OriginalVend; 
	private String ValidDay ; 
	private String Fare ; 
	private String IsHotGoods ; 
	private String IsClassifyDisplayGoods ; 
	/**
	 * UDF01 to UDF20 are twenty free fields with identical accessors. The class assigns them no
	 * meaning, so their use is set entirely by the code that fills and reads them.
	 */
	private String UDF01 ; 
	private String UDF02 ; 
	private String UDF03 ; 
	private String UDF04 ; 
	private String UDF05 ; 
	private String UDF06 ; 
	private String UDF07 ; 
	private String UDF08 ; 
	private String UDF09 ; 
	private String UDF10 ; 
	private String UDF11 ; 
	private String UDF12 ; 
	private String UDF13 ; 
	private String UDF14 ; 
	private String UDF15 ; 
	private String UDF16 ; 
	private String UDF17 ; 
	private String UDF18 ; 
	private String UDF19 ; 
	private String UDF20 ;
	/**
	 * Every accessor below follows one pattern: the getter returns the field as stored, and the
	 * setter replaces it with no null check or trimming. Because String is immutable, handing out
	 * and storing the reference directly does not let callers change an instance from outside.
	 */
	public String getClassifyNo() {
		return ClassifyNo;
	}
	public void setClassifyNo(String classifyNo) {
		ClassifyNo = classifyNo;
	}
	public String getClassifyName() {
		return ClassifyName;
	}
	public void setClassifyName(String classifyName) {
		ClassifyName = classifyName;
	}
	public String getParentNo() {
		return ParentNo;
	}
	public void setParentNo(String parentNo) {
		ParentNo = parentNo;
	}
	public String getClassifyType() {
		return ClassifyType;
	}
	public void setClassifyType(String classifyType) {
		ClassifyType = classifyType;
	}
	/**
	 * Under java.beans naming rules, a property name comes from the accessor, not the field.
	 * getClassifyNo yields classifyNo, but getCOMPANY yields COMPANY, because a name whose first
	 * two letters are capitals keeps its case. Code binding by property name and code binding by
	 * field name therefore see different keys for the same value.
	 */
	public String getCOMPANY() {
		return COMPANY;
	}
	public void setCOMPANY(String cOMPANY) {
		COMPANY = cOMPANY;
	}
	public String getSHOPID() {
		return SHOPID;
	}
	public void setSHOPID(String sHOPID) {
		SHOPID = sHOPID;
	}
	public String getCREATOR() {
		return CREATOR;
	}
	public void setCREATOR(String cREATOR) {
		CREATOR = cREATOR;
	}
	public String getCREATE_DATE() {
		return CREATE_DATE;
	}
	public void setCREATE_DATE(String cREATE_DATE) {
		CREATE_DATE = cREATE_DATE;
	}
	public String getMODIFIER() {
		return MODIFIER;
	}
	public void setMODIFIER(String mODIFIER) {
		MODIFIER = mODIFIER;
	}
	public String getMODI_DATE() {
		return MODI_DATE;
	}
	public void setMODI_DATE(String mODI_DATE) {
		MODI_DATE = mODI_DATE;
	}
	public String getFLAG() {
		return FLAG;
	}
	public void setFLAG(String fLAG) {
		FLAG = fLAG;
	}
	public String getIsUpdate() {
		return IsUpdate;
	}
	public void setIsUpdate(String isUpdate) {
		IsUpdate = isUpdate;
	}
	public String getProductNo() {
		return ProductNo;
	}
	public void setProductNo(String productNo) {
		ProductNo = productNo;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getProductSpec() {
		return ProductSpec;
	}
	public void setProductSpec(String productSpec) {
		ProductSpec = productSpec;
	}
	public String getPackageSpec() {
		return PackageSpec;
	}
	public void setPackageSpec(String packageSpec) {
		PackageSpec = packageSpec;
	}
	public String getUnit() {
		return Unit;
	}
	public void setUnit(String unit) {
		Unit = unit;
	}
	public String getSmallUnit() {
		return SmallUnit;
	}
	public void setSmallUnit(String smallUnit) {
		SmallUnit = smallUnit;
	}
	public String getClassify_1() {
		return Classify_1;
	}
	public void setClassify_1(String classify_1) {
		Classify_1 = classify_1;
	}
	public String getClassify_2() {
		return Classify_2;
	}
	public void setClassify_2(String classify_2) {
		Classify_2 = classify_2;
	}
	public String getClassify_3() {
		return Classify_3;
	}
	public void setClassify_3(String classify_3) {
		Classify_3 = classify_3;
	}
	public String getClassify_4() {
		return Classify_4;
	}
	public void setClassify_4(String classify_4) {
		Classify_4 = classify_4;
	}
	/**
	 * getIsGoods returns String, so bean introspection reports a String property named isGoods,
	 * not a boolean is-style accessor. This applies to every getIs method in the class.
	 */
	public String getIsGoods() {
		return IsGoods;
	}
	public void setIsGoods(String IngoodsS) {
		IsGoods = IngoodsS;
	}
	public String getProductDesc() {
		return ProductDesc;
	}
	public void setProductDesc(String productDesc) {
		ProductDesc = productDesc;
	}
	public String getNetWeight() {
		return NetWeight;
	}
	public void setNetWeight(String netWeight) {
		NetWeight = netWeight;
	}
	public String getWeightUnit() {
		return WeightUnit;
	}
	public void setWeightUnit(String weightUnit) {
		WeightUnit = weightUnit;
	}
	public String getWarehouseNo() {
		return WarehouseNo;
	}
	public void setWarehouseNo(String warehouseNo) {
		WarehouseNo = warehouseNo;
	}
	public String getInventoryManage() {
		return InventoryManage;
	}
	public void setInventoryManage(String inventoryManage) {
		InventoryManage = inventoryManage;
	}
	public String getIsBonded() {
		return IsBonded;
	}
	public void setIsBonded(String isBonded) {
		IsBonded = isBonded;
	}
	public String getBatchManage() {
		return BatchManage;
	}
	public void setBatchManage(String batchManage) {
		BatchManage = batchManage;
	}
	public String getEffectiveDays() {
		return EffectiveDays;
	}
	public void setEffectiveDays(String effectiveDays) {
		EffectiveDays = effectiveDays;
	}
	public String getRecheckDays() {
		return RecheckDays;
	}
	public void setRecheckDays(String recheckDays) {
		RecheckDays = recheckDays;
	}
	public String getProperty() {
		return Property;
	}
	public void setProperty(String property) {
		Property = property;
	}
	/**
	 * With two leading capitals, the bean property keeps the name LLC. The same rule makes
	 * getLLOCT, getABC_Grade and getUPC_BarCode report LLOCT, ABC_Grade and UPC_BarCode.
	 */
	public String getLLC() {
		return LLC;
	}
	public void setLLC(String lLC) {
		LLC = lLC;
	}
	public String getABC_Grade() {
		return ABC_Grade;
	}
	public void setABC_Grade(String aBC_Grade) {
		ABC_Grade = aBC_Grade;
	}
	public String getFigureNumber() {
		return FigureNumber;
	}
	public void setFigureNumber(String figureNumber) {
		FigureNumber = figureNumber;
	}
	public String getEffectiveDate() {
		return EffectiveDate;
	}
	public void setEffectiveDate(String effectiveDate) {
		EffectiveDate = effectiveDate;
	}
	public String getExpiryDate() {
		return ExpiryDate;
	}
	public void setExpiryDate(String expiryDate) {
		ExpiryDate = expiryDate;
	}
	public String getSupplierNo() {
		return SupplierNo;
	}
	public void setSupplierNo(String supplierNo) {
		SupplierNo = supplierNo;
	}
	/**
	 * Here the second character is an underscore, not a capital, so the bean property name is
	 * decapitalized to e_BatchQty, unlike LLC.
	 */
	public String getE_BatchQty() {
		return E_BatchQty;
	}
	public void setE_BatchQty(String e_BatchQty) {
		E_BatchQty = e_BatchQty;
	}
	public String getSafetyStock() {
		return SafetyStock;
	}
	public void setSafetyStock(String safetyStock) {
		SafetyStock = safetyStock;
	}
	public String getCheckMode() {
		return CheckMode;
	}
	public void setCheckMode(String checkMode) {
		CheckMode = checkMode;
	}
	public String getOverchargeManage() {
		return OverchargeManage;
	}
	public void setOverchargeManage(String overchargeManage) {
		OverchargeManage = overchargeManage;
	}
	public String getOverchargeRate() {
		return OverchargeRate;
	}
	public void setOverchargeRate(String overchargeRate) {
		OverchargeRate = overchargeRate;
	}
	public String getStanPurPrice() {
		return StanPurPrice;
	}
	public void setStanPurPrice(String stanPurPrice) {
		StanPurPrice = stanPurPrice;
	}
	public String getSmallStanPurPrice() {
		return SmallStanPurPrice;
	}
	public void setSmallStanPurPrice(String smallStanPurPrice) {
		SmallStanPurPrice = smallStanPurPrice;
	}
	public String getStanPurPriceTax() {
		return StanPurPriceTax;
	}
	public void setStanPurPriceTax(String stanPurPriceTax) {
		StanPurPriceTax = stanPurPriceTax;
	}
	public String getStanPrice() {
		return StanPrice;
	}
	public void setStanPrice(String stanPrice) {
		StanPrice = stanPrice;
	}
	public String getSmallStanPrice() {
		return SmallStanPrice;
	}
	public void setSmallStanPrice(String smallStanPrice) {
		SmallStanPrice = smallStanPrice;
	}
	public String getStanPriceTax() {
		return StanPriceTax;
	}
	public void setStanPriceTax(String stanPriceTax) {
		StanPriceTax = stanPriceTax;
	}
	public String getRetailPrice() {
		return RetailPrice;
	}
	public void setRetailPrice(String retailPrice) {
		RetailPrice = retailPrice;
	}
	public String getSmallRetailPrice() {
		return SmallRetailPrice;
	}
	public void setSmallRetailPrice(String smallRetailPrice) {
		SmallRetailPrice = smallRetailPrice;
	}
	public String getRetailPriceTax() {
		return RetailPriceTax;
	}
	public void setRetailPriceTax(String retailPriceTax) {
		RetailPriceTax = retailPriceTax;
	}
	/**
	 * Each tier accessor touches only its own field. Reading SellPrice1 never falls back to
	 * StanPrice or RetailPrice when it is null.
	 */
	public String getSellPrice1() {
		return SellPrice1;
	}
	public void setSellPrice1(String sellPrice1) {
		SellPrice1 = sellPrice1;
	}
	public String getSellPrice2() {
		return SellPrice2;
	}
	public void setSellPrice2(String sellPrice2) {
		SellPrice2 = sellPrice2;
	}
	public String getSellPrice3() {
		return SellPrice3;
	}
	public void setSellPrice3(String sellPrice3) {
		SellPrice3 = sellPrice3;
	}
	public String getSellPrice4() {
		return SellPrice4;
	}
	public void setSellPrice4(String sellPrice4) {
		SellPrice4 = sellPrice4;
	}
	public String getSellPrice5() {
		return SellPrice5;
	}
	public void setSellPrice5(String sellPrice5) {
		SellPrice5 = sellPrice5;
	}
	public String getSellPrice6() {
		return SellPrice6;
	}
	public void setSellPrice6(String sellPrice6) {
		SellPrice6 = sellPrice6;
	}
	/**
	 * The Tax accessors mirror the plain tier accessors one for one. Storing SellPrice1 does not
	 * fill SellPrice1Tax, so both must be set to keep a pair in step.
	 */
	public String getSellPrice1Tax() {
		return SellPrice1Tax;
	}
	public void setSellPrice1Tax(String sellPrice1Tax) {
		SellPrice1Tax = sellPrice1Tax;
	}
	public String getSellPrice2Tax() {
		return SellPrice2Tax;
	}
	public void setSellPrice2Tax(String sellPrice2Tax) {
		SellPrice2Tax = sellPrice2Tax;
	}
	public String getSellPrice3Tax() {
		return SellPrice3Tax;
	}
	public void setSellPrice3Tax(String sellPrice3Tax) {
		SellPrice3Tax = sellPrice3Tax;
	}
	public String getSellPrice4Tax() {
		return SellPrice4Tax;
	}
	public void setSellPrice4Tax(String sellPrice4Tax) {
		SellPrice4Tax = sellPrice4Tax;
	}
	public String getSellPrice5Tax() {
		return SellPrice5Tax;
	}
	public void setSellPrice5Tax(String sellPrice5Tax) {
		SellPrice5Tax = sellPrice5Tax;
	}
	public String getSellPrice6Tax() {
		return SellPrice6Tax;
	}
	public void setSellPrice6Tax(String sellPrice6Tax) {
		SellPrice6Tax = sellPrice6Tax;
	}
	public String getInventoryQty() {
		return InventoryQty;
	}
	public void setInventoryQty(String inventoryQty) {
		InventoryQty = inventoryQty;
	}
	public String getInventoryAmount() {
		return InventoryAmount;
	}
	public void setInventoryAmount(String inventoryAmount) {
		InventoryAmount = inventoryAmount;
	}
	public String getPurPriceManage() {
		return PurPriceManage;
	}
	public void setPurPriceManage(String purPriceManage) {
		PurPriceManage = purPriceManage;
	}
	public String getPurPriceUpperRate() {
		return PurPriceUpperRate;
	}
	public void setPurPriceUpperRate(String purPriceUpperRate) {
		PurPriceUpperRate = purPriceUpperRate;
	}
	public String getSellPriceManage() {
		return SellPriceManage;
	}
	public void setSellPriceManage(String sellPriceManage) {
		SellPriceManage = sellPriceManage;
	}
	public String getSellPriceLowerRate() {
		return SellPriceLowerRate;
	}
	public void setSellPriceLowerRate(String sellPriceLowerRate) {
		SellPriceLowerRate = sellPriceLowerRate;
	}
	public String getExDeliveryManage() {
		return ExDeliveryManage;
	}
	public void setExDeliveryManage(String exDeliveryManage) {
		ExDeliveryManage = exDeliveryManage;
	}
	public String getExDeliveryRate() {
		return ExDeliveryRate;
	}
	public void setExDeliveryRate(String exDeliveryRate) {
		ExDeliveryRate = exDeliveryRate;
	}
	public String getPackageQty() {
		return PackageQty;
	}
	public void setPackageQty(String packageQty) {
		PackageQty = packageQty;
	}
	public String getPackageUnit() {
		return PackageUnit;
	}
	public void setPackageUnit(String packageUnit) {
		PackageUnit = packageUnit;
	}
	/**
	 * Status is free text like the flags. The class enforces no set of allowed values and no
	 * transitions between them.
	 */
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getFastCode() {
		return FastCode;
	}
	public void setFastCode(String fastCode) {
		FastCode = fastCode;
	}
	public String getTaxRate() {
		return TaxRate;
	}
	public void setTaxRate(String taxRate) {
		TaxRate = taxRate;
	}
	public String getCommonName() {
		return CommonName;
	}
	public void setCommonName(String commonName) {
		CommonName = commonName;
	}
	public String getPurchaseUnit() {
		return PurchaseUnit;
	}
	public void setPurchaseUnit(String purchaseUnit) {
		PurchaseUnit = purchaseUnit;
	}
	public String getChargeUnit() {
		return ChargeUnit;
	}
	public void setChargeUnit(String chargeUnit) {
		ChargeUnit = chargeUnit;
	}
	public String getLLOCT() {
		return LLOCT;
	}
	public void setLLOCT(String lLOCT) {
		LLOCT = lLOCT;
	}
	public String getBarCode() {
		return BarCode;
	}
	public void setBarCode(String barCode) {
		BarCode = barCode;
	}
	/**
	 * UPC_BarCode, UPC_SmallBarCode and BarCode are independent fields. Setting one never copies
	 * into or checks against the others, so duplicate or conflicting codes are accepted.
	 */
	public String getUPC_BarCode() {
		return UPC_BarCode;
	}
	public void setUPC_BarCode(String uPC_BarCode) {
		UPC_BarCode = uPC_BarCode;
	}
	public String getUPC_SmallBarCode() {
		return UPC_SmallBarCode;
	}
	public void setUPC_SmallBarCode(String uPC_SmallBarCode) {
		UPC_SmallBarCode = uPC_SmallBarCode;
	}
	public String getNumBarCodeFormat() {
		return NumBarCodeFormat;
	}
	public void setNumBarCodeFormat(String numBarCodeFormat) {
		NumBarCodeFormat = numBarCodeFormat;
	}
	public String getAttritionRate() {
		return AttritionRate;
	}
	public void setAttritionRate(String attritionRate) {
		AttritionRate = attritionRate;
	}
	public String getIsDiscount() {
		return IsDiscount;
	}
	/**
	 * This setter writes IsDiscount even though its name stem is DiscountMode. Bean introspection
	 * therefore sees a read-only property isDiscount and a separate write-only property
	 * discountMode. Code that copies properties by name reads IsDiscount through getIsDiscount but
	 * has no matching setter to write it back.
	 */
	public void setDiscountMode(String isdiscount) {
		IsDiscount = isdiscount;
	}
	public String getMaxDepositRate() {
		return MaxDepositRate;
	}
	public void setMaxDepositRate(String maxDepositRate) {
		MaxDepositRate = maxDepositRate;
	}
	public String getMaxAllowance() {
		return MaxAllowance;
	}
	public void setMaxAllowance(String maxAllowance) {
		MaxAllowance = maxAllowance;
	}
	public String getIsReceive() {
		return IsReceive;
	}
	public void setIsReceive(String isReceive) {
		IsReceive = isReceive;
	}
	public String getIsService() {
		return IsService;
	}
	public void setIsService(String isService) {
		IsService = isService;
	}
	public String getIsRoyalty() {
		return IsRoyalty;
	}
	public void setIsRoyalty(String isRoyalty) {
		IsRoyalty = isRoyalty;
	}
	public String getRoyaltyRate() {
		return RoyaltyRate;
	}
	public void setRoyaltyRate(String royaltyRate) {
		RoyaltyRate = royaltyRate;
	}
	public String getBonus() {
		return Bonus;
	}
	public void setBonus(String bonus) {
		Bonus = bonus;
	}
	public String getIsAllDiscount() {
		return IsAllDiscount;
	}
	public void setIsAllDiscount(String isAllDiscount) {
		IsAllDiscount = isAllDiscount;
	}
	public String getCostMode() {
		return CostMode;
	}
	public void setCostMode(String costMode) {
		CostMode = costMode;
	}
	public String getCustomerNo() {
		return CustomerNo;
	}
	public void setCustomerNo(String customerNo) {
		CustomerNo = customerNo;
	}
	/**
	 * The six picture getters are separate methods, so looping over the slots means calling each
	 * one in turn.
	 */
	public String getPicAddress1() {
		return PicAddress1;
	}
	public void setPicAddress1(String picAddress1) {
		PicAddress1 = picAddress1;
	}
	public String getPicAddress2() {
		return PicAddress2;
	}
	public void setPicAddress2(String picAddress2) {
		PicAddress2 = picAddress2;
	}
	public String getPicAddress3() {
		return PicAddress3;
	}
	public void setPicAddress3(String picAddress3) {
		PicAddress3 = picAddress3;
	}
	public String getPicAddress4() {
		return PicAddress4;
	}
	public void setPicAddress4(String picAddress4) {
		PicAddress4 = picAddress4;
	}
	public String getPicAddress5() {
		return PicAddress5;
	}
	public void setPicAddress5(String picAddress5) {
		PicAddress5 = picAddress5;
	}
	public String getPicAddress6() {
		return PicAddress6;
	}
	public void setPicAddress6(String picAddress6) {
		PicAddress6 = picAddress6;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getGoodsDetail() {
		return GoodsDetail;
	}
	public void setGoodsDetail(String goodsDetail) {
		GoodsDetail = goodsDetail;
	}
	public String getIsPrinter() {
		return IsPrinter;
	}
	public void setIsPrinter(String isPrinter) {
		IsPrinter = isPrinter;
	}
	public String getPrinterNo() {
		return PrinterNo;
	}
	public void setPrinterNo(String printerNo) {
		PrinterNo = printerNo;
	}
	public String getPluno() {
		return Pluno;
	}
	public void setPluno(String pluno) {
		Pluno = pluno;
	}
	/**
	 * The second character is a digit, not a capital, so the bean property name becomes f1F2.
	 */
	public String getF1F2() {
		return F1F2;
	}
	public void setF1F2(String f1f2) {
		F1F2 = f1f2;
	}
	public String getLabelType() {
		return LabelType;
	}
	public void setLabelType(String labelType) {
		LabelType = labelType;
	}
	public String getBarcodeType() {
		return BarcodeType;
	}
	public void setBarcodeType(String barcodeType) {
		BarcodeType = barcodeType;
	}
	public String getIsWeigh() {
		return IsWeigh;
	}
	public void setIsWeigh(String isWeigh) {
		IsWeigh = isWeigh;
	}
	public String getIsUpDown() {
		return IsUpDown;
	}
	public void setIsUpDown(String isUpDown) {
		IsUpDown = isUpDown;
	}
	public String getManyBuy() {
		return ManyBuy;
	}
	public void setManyBuy(String manyBuy) {
		ManyBuy = manyBuy;
	}
	public String getBrand() {
		return Brand;
	}
	public void setBrand(String brand) {
		Brand = brand;
	}
	public String getOriginalPlace() {
		return OriginalPlace;
	}
	public void setOriginalPlace(String originalPlace) {
		OriginalPlace = originalPlace;
	}
	public String getOriginalVend() {
		return OriginalVend;
	}
	public void setOriginalVend(String originalVend) {
		OriginalVend = originalVend;
	}
	public String getValidDay() {
		return ValidDay;
	}
	public void setValidDay(String validDay) {
		ValidDay = validDay;
	}
	public String getFare() {
		return Fare;
	}
	public void setFare(String fare) {
		Fare = fare;
	}
	public String getIsHotGoods() {
		return IsHotGoods;
	}
	public void setIsHotGoods(String isHotGoods) {
		IsHotGoods = isHotGoods;
	}
	public String getIsClassifyDisplayGoods() {
		return IsClassifyDisplayGoods;
	}
	public void setIsClassifyDisplayGoods(String isClassifyDisplayGoods) {
		IsClassifyDisplayGoods = isClassifyDisplayGoods;
	}
	/**
	 * The UDF accessors have two-digit suffixes, UDF01 rather than UDF1. Code that builds accessor
	 * names from a number must zero-pad values below 10.
	 */
	public String getUDF01() {
		return UDF01;
	}
	public void setUDF01(String uDF01) {
		UDF01 = uDF01;
	}
	public String getUDF02() {
		return UDF02;
	}
	public void setUDF02(String uDF02) {
		UDF02 = uDF02;
	}
	public String getUDF03() {
		return UDF03;
	}
	public void setUDF03(String uDF03) {
		UDF03 = uDF03;
	}
	public String getUDF04() {
		return UDF04;
	}
	public void setUDF04(String uDF04) {
		UDF04 = uDF04;
	}
	public String getUDF05() {
		return UDF05;
	}
	public void setUDF05(String uDF05) {
		UDF05 = uDF05;
	}
	public String getUDF06() {
		return UDF06;
	}
	public void setUDF06(String uDF06) {
		UDF06 = uDF06;
	}
	public String getUDF07() {
		return UDF07;
	}
	public void setUDF07(String uDF07) {
		UDF07 = uDF07;
	}
	public String getUDF08() {
		return UDF08;
	}
	public void setUDF08(String uDF08) {
		UDF08 = uDF08;
	}
	public String getUDF09() {
		return UDF09;
	}
	public void setUDF09(String uDF09) {
		UDF09 = uDF09;
	}
	public String getUDF10() {
		return UDF10;
	}
	public void setUDF10(String uDF10) {
		UDF10 = uDF10;
	}
	public String getUDF11() {
		return UDF11;
	}
	public void setUDF11(String uDF11) {
		UDF11 = uDF11;
	}
	public String getUDF12() {
		return UDF12;
	}
	public void setUDF12(String uDF12) {
		UDF12 = uDF12;
	}
	public String getUDF13() {
		return UDF13;
	}
	public void setUDF13(String uDF13) {
		UDF13 = uDF13;
	}
	public String getUDF14() {
		return UDF14;
	}
	public void setUDF14(String uDF14) {
		UDF14 = uDF14;
	}
	public String getUDF15() {
		return UDF15;
	}
	public void setUDF15(String uDF15) {
		UDF15 = uDF15;
	}
	public String getUDF16() {
		return UDF16;
	}
	public void setUDF16(String uDF16) {
		UDF16 = uDF16;
	}
	public String getUDF17() {
		return UDF17;
	}
	public void setUDF17(String uDF17) {
		UDF17 = uDF17;
	}
	public String getUDF18() {
		return UDF18;
	}
	public void setUDF18(String uDF18) {
		UDF18 = uDF18;
	}
	public String getUDF19() {
		return UDF19;
	}
	public void setUDF19(String uDF19) {
		UDF19 = uDF19;
	}
	public String getUDF20() {
		return UDF20;
	}
	/**
	 * UDF20 closes the field list. A new field needs its own get/set pair added by hand, because
	 * the class offers no map-based or reflective access, and adding one also changes the default
	 * serialization identifier.
	 */
	public void setUDF20(String uDF20) {
		UDF20 = uDF20;
	} 
	
	
	
}

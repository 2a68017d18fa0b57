package com.gb.huixiangshou.model;

import java.io.Serializable;

/**
 * Flat data holder for one mall product plus the category it belongs to. The category columns come
 * first and the product columns follow, all in one object. Every field is a String, including
 * prices, quantities, rates, day counts and dates. This class therefore never parses, rounds or
 * range-checks anything, and callers must convert the text and handle null, empty or non-numeric
 * values. Sorting these values as strings misorders numbers, since "9" compares greater than "10".
 * equals and hashCode are not overridden, so two instances with the same ProductNo are still
 * unequal and both stay in a HashSet. Fields are neither volatile nor guarded, so an instance
 * shared across threads needs outside synchronization. No serialVersionUID is declared, so the
 * serial version is computed from the class shape. Adding, removing or renaming a member therefore
 * makes previously serialized instances unreadable.
 */
public class INV_MallProduct implements Serializable {


	/**
	 * ClassifyNo, ClassifyName, ParentNo and ClassifyType describe a category, while Classify_1 to
	 * Classify_4 hold the product's own four category levels. Nothing here keeps the two sets
	 * consistent, so updating one never changes the other.
	 */
	private String ClassifyNo; //商品分类编号
	private String ClassifyName; //商品分类名称
	/**
	 * ParentNo is expected to hold another category's ClassifyNo. No check here stops it naming a
	 * missing category or this category itself, so any walk up the tree over these values needs
	 * its own loop guard.
	 */
	private String ParentNo; //父分类编号
	/**
	 * The D, P and M codes are plain text. Any other string, lower-case or padded value is stored
	 * as given, and String.equals comparisons against the codes are case- and
	 * whitespace-sensitive.
	 */
	private String ClassifyType; //分类类型D=生鲜 P＝出售商品M＝菜谱
	/**
	 * COMPANY and SHOPID scope the record to an enterprise and a store. Both start null, and no
	 * default is applied here.
	 */
	private String COMPANY; //企业编号
	private String SHOPID; //云店编号
	private String CREATOR; //创建者
	/**
	 * Dates are kept as text with no fixed format here. Comparing them as strings orders them
	 * correctly only when every value uses the same zero-padded, largest-unit-first layout.
	 */
	private String CREATE_DATE; //创建日期
	private String MODIFIER; //修改者
	private String MODI_DATE; //修改日期
	/**
	 * Only I, D and U are listed for FLAG, but the setter accepts any string, null included.
	 */
	private String FLAG; //标志（ I－新增  D－删除  U－更新）
	/**
	 * IsUpdate and the other Is-prefixed flags have no encoding stated here, so check the code
	 * that reads them before assuming Y/N or 1/0.
	 */
	private String IsUpdate; //是否修改
	private String ProductNo; //商品编号
	private String ProductName; //商品名称
	private String ProductSpec; //规格型号
	private String PackageSpec; //包装规格
	private String Unit; //收购单位
	private String SmallUnit; //零售单位
	private String Classify_1; //大分类
	private String Classify_2; //中分类
	private String Classify_3; //小分类
	private String Classify_4; //细分类
	private String IsGoods; //是否商品
	private String ProductDesc; //规格描述
	/**
	 * NetWeight means something only together with WeightUnit. The two are set separately and
	 * nothing here keeps them in step.
	 */
	private String NetWeight; //称重净重
	private String WeightUnit; //称重单位
	private String WarehouseNo; //仓库编号
	/**
	 * InventoryManage and BatchManage use Y/N per their labels. The other manage flags, such as
	 * OverchargeManage, PurPriceManage, SellPriceManage and ExDeliveryManage, carry no stated
	 * encoding.
	 */
	private String InventoryManage; //库存管理 Y/N
	private String IsBonded; //是否保税物品（否、香港保税、内陆保税）
	private String BatchManage; //批号管理 Y/N
	/**
	 * EffectiveDays, RecheckDays and ValidDay hold day counts as text, so a value like "30" must
	 * be parsed before any date arithmetic. Integer.parseInt throws NumberFormatException on null
	 * or an empty string.
	 */
	private String EffectiveDays; //保质期(天)
	/**
	 * RecheckDays and EffectiveDate share the same label, yet they are separate fields with
	 * separate accessors, so setting one leaves the other unchanged.
	 */
	private String RecheckDays; //有效期
	private String Property; //商品属性
	private String LLC; //产品品类
	private String ABC_Grade; //ABC等级
	private String FigureNumber; //货位码
	private String EffectiveDate; //有效期
	private String ExpiryDate; //失效期
	private String SupplierNo; //供应商编号
	private String E_BatchQty; //快速入库批量
	private String SafetyStock; //安全库存
	private String CheckMode; //盘点方式
	private String OverchargeManage; //超收管理
	private String OverchargeRate; //超收比率
	/**
	 * The purchase, standard and retail prices each come in a base-unit, small-unit and
	 * tax-inclusive variant. None is computed from another here: setting StanPurPrice leaves
	 * SmallStanPurPrice and StanPurPriceTax untouched, so callers must update related fields
	 * together.
	 */
	private String StanPurPrice; //标准进货价
	private String SmallStanPurPrice; //小计价单位标准进货价
	private String StanPurPriceTax; //含税标准进货价
	private String StanPrice; //标准售价
	private String SmallStanPrice; //小计价单位标准售价
	private String StanPriceTax; //标准售价含税
	private String RetailPrice; //零售价
	private String SmallRetailPrice; //小计价单位零售价
	private String RetailPriceTax; //含税零售价
	/**
	 * SellPrice1 to SellPrice6 pair with SellPrice1Tax to SellPrice6Tax by number only. No array
	 * or index ties tier n to its tax-inclusive value.
	 */
	private String SellPrice1; //分级售价1
	private String SellPrice2; //分级售价2
	private String SellPrice3; //分级售价3
	private String SellPrice4; //分级售价4
	private String SellPrice5; //分级售价5
	private String SellPrice6; //分级售价6
	private String SellPrice1Tax; //含税分级售价1
	private String SellPrice2Tax; //含税分级售价2
	private String SellPrice3Tax; //含税分级售价3
	private String SellPrice4Tax; //含税分级售价4
	private String SellPrice5Tax; //含税分级售价5
	private String SellPrice6Tax; //含税分级售价6
	/**
	 * Opening quantity and opening amount are independent strings, and nothing here checks that
	 * the amount fits the quantity at any price.
	 */
	private String InventoryQty; //期初库存数量
	private String InventoryAmount; //期初库存金额
	private String PurPriceManage; //买入价管理
	/**
	 * The labels mark these rates as percentages, so a 10 percent limit would be stored as text
	 * like "10", not "0.1". Mixing the two conventions changes a limit a hundredfold.
	 */
	private String PurPriceUpperRate; //买入价上限比率(%)
	private String SellPriceManage; //售价管理
	private String SellPriceLowerRate; //售价下限比率(%)
	private String ExDeliveryManage; //超出交货量管理
	private String ExDeliveryRate; //超出交货量比率(%)
	private String PackageQty; //包装数量
	private String PackageUnit; //包装单位
	/**
	 * Status accepts any string, even though N, S and H are the only codes listed.
	 */
	private String Status; //商品状态 N：正常，S：上架，H：休息
	private String FastCode; //拼音快捷码
	/**
	 * TaxRate has no unit stated here, unlike the rates marked (%), so confirm whether readers
	 * expect a percentage or a fraction.
	 */
	private String TaxRate; //税率
	private String CommonName; //通用名
	private String PurchaseUnit; //采购单位
	private String ChargeUnit; //计价单位
	private String LLOCT; //商品库位
	/**
	 * Barcodes are kept as text so leading zeros survive. Converting one to a number drops them;
	 * for example, "0123" becomes 123.
	 */
	private String BarCode; //商品条码
	private String UPC_BarCode; //国际商品码
	private String UPC_SmallBarCode; //条装条码
	private String NumBarCodeFormat; //数字条码模式
	private String AttritionRate; //损耗率
	private String DiscountMode; //折率方式
	private String MaxDepositRate; //预存和赠余率
	private String MaxAllowance; //最大折让金额
	private String IsReceive; //能否收购
	private String IsService; //服务项目
	private String IsRoyalty; //是否提成
	private String RoyaltyRate; //提成比率
	private String Bonus; //员工提成金额
	private String IsAllDiscount; //全场折扣
	/**
	 * CostMode lists N and G only, and the setter does not reject other values.
	 */
	private String CostMode; //成本方式（N常规先进先出G移动平均）
	private String CustomerNo; //客户编号（客退）
	/**
	 * Images sit in six fixed slots rather than a list, so a seventh picture has no field. An
	 * unused slot is simply null or whatever string was set.
	 */
	private String PicAddress1; //图片名称1
	private String PicAddress2; //图片名称2
	private String PicAddress3; //图片名称3
	private String PicAddress4; //图片名称4
	private String PicAddress5; //图片名称5
	private String PicAddress6; //图片名称6
	private String Remark; //备注
	private String GoodsDetail; //商品明细
	private String IsPrinter; //打印机是否打印
	private String PrinterNo; //打印机号码
	private String Pluno; //打印指令
	private String F1F2; //是否可以改价
	private String LabelType; //吊牌类型
	private String BarcodeType; //商品类型
	private String IsWeigh; //是否采销员称重
	private String IsUpDown; //是否升降柜
	private String ManyBuy; //组合买省
	private String Brand; //品牌
	private String OriginalPlace; //产地
	private String OriginalVend; //供应商名称
	private String ValidDay; //有效天数
	private String Fare; //运费
	private String IsHotGoods; //是否热销商品
	private String IsClassifyDisplayGoods; //是否分类展示商品
	/**
	 * UDF01 to UDF06 carry labelled uses, and UDF03 and UDF06 hold prices as text like the other
	 * price fields.
	 */
	private String UDF01; //自定义栏位01（维护商品个数）
	private String UDF02; //自定义栏位02（总店建档）
	private String UDF03; //自定义栏位03（针对当前门店的零售价）
	private String UDF04; //自定义栏位04（多规格商品）
	private String UDF05; //自定义栏位05（多品牌商品）
	private String UDF06; //自定义栏位06（会员价）
	/**
	 * UDF07 to UDF20 have no label here, so their meaning depends entirely on the code that writes
	 * and reads them.
	 */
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
	 * All fields start null, and getters return null for anything never set. Callers must
	 * null-check before parsing or comparing.
	 */
	public INV_MallProduct() {
	};

	/**
	 * Get the ClassifyNo
	 *
	 * @return String
	 */
	public String getClassifyNo() {
		// Returns the stored reference. Strings are immutable, so callers cannot alter this object
		// through it; the same holds for every getter below.
		return ClassifyNo;
	}

	/**
	 * Set the ClassifyNo
	 */
	public void setClassifyNo(String paraClassifyNo) {
		// Stores the argument as given, null and empty included. The same holds for every setter
		// below: none of them trims, validates or touches another field.
		this.ClassifyNo = paraClassifyNo; 
	}

	/**
	 * Get the ClassifyName
	 *
	 * @return String
	 */
	public String getClassifyName() {
		return ClassifyName;
	}

	/**
	 * Set the ClassifyName
	 */
	public void setClassifyName(String paraClassifyName) {
		this.ClassifyName = paraClassifyName; 
	}

	/**
	 * Get the ParentNo
	 *
	 * @return String
	 */
	public String getParentNo() {
		return ParentNo;
	}

	/**
	 * Set the ParentNo
	 */
	public void setParentNo(String paraParentNo) {
		this.ParentNo = paraParentNo; 
	}

	/**
	 * Get the ClassifyType
	 *
	 * @return String
	 */
	public String getClassifyType() {
		return ClassifyType;
	}

	/**
	 * Set the ClassifyType
	 */
	public void setClassifyType(String paraClassifyType) {
		this.ClassifyType = paraClassifyType; 
	}

	/**
	 * Get the COMPANY
	 *
	 * @return String
	 */
	public String getCOMPANY() {
		// Bean introspection derives property names from the getter, not the field. getCOMPANY
		// yields "COMPANY" because its first two letters are capitals, while getClassifyNo yields
		// "classifyNo". Renaming a getter therefore renames the property seen by any reflective
		// mapper.
		return COMPANY;
	}

	/**
	 * Set the COMPANY
	 */
	public void setCOMPANY(String paraCOMPANY) {
		this.COMPANY = paraCOMPANY; 
	}

	/**
	 * Get the SHOPID
	 *
	 * @return String
	 */
	public String getSHOPID() {
		return SHOPID;
	}

	/**
	 * Set the SHOPID
	 */
	public void setSHOPID(String paraSHOPID) {
		this.SHOPID = paraSHOPID; 
	}

	/**
	 * Get the CREATOR
	 *
	 * @return String
	 */
	public String getCREATOR() {
		return CREATOR;
	}

	/**
	 * Set the CREATOR
	 */
	public void setCREATOR(String paraCREATOR) {
		this.CREATOR = paraCREATOR; 
	}

	/**
	 * Get the CREATE_DATE
	 *
	 * @return String
	 */
	public String getCREATE_DATE() {
		return CREATE_DATE;
	}

	/**
	 * Set the CREATE_DATE
	 */
	public void setCREATE_DATE(String paraCREATE_DATE) {
		this.CREATE_DATE = paraCREATE_DATE; 
	}

	/**
	 * Get the MODIFIER
	 *
	 * @return String
	 */
	public String getMODIFIER() {
		return MODIFIER;
	}

	/**
	 * Set the MODIFIER
	 */
	public void setMODIFIER(String paraMODIFIER) {
		this.MODIFIER = paraMODIFIER; 
	}

	/**
	 * Get the MODI_DATE
	 *
	 * @return String
	 */
	public String getMODI_DATE() {
		return MODI_DATE;
	}

	/**
	 * Set the MODI_DATE
	 */
	public void setMODI_DATE(String paraMODI_DATE) {
		this.MODI_DATE = paraMODI_DATE; 
	}

	/**
	 * Get the FLAG
	 *
	 * @return String
	 */
	public String getFLAG() {
		return FLAG;
	}

	/**
	 * Set the FLAG
	 */
	public void setFLAG(String paraFLAG) {
		this.FLAG = paraFLAG; 
	}

	/**
	 * Get the IsUpdate
	 *
	 * @return String
	 */
	public String getIsUpdate() {
		return IsUpdate;
	}

	/**
	 * Set the IsUpdate
	 */
	public void setIsUpdate(String paraIsUpdate) {
		this.IsUpdate = paraIsUpdate; 
	}

	/**
	 * Get the ProductNo
	 *
	 * @return String
	 */
	public String getProductNo() {
		return ProductNo;
	}

	/**
	 * Set the ProductNo
	 */
	public void setProductNo(String paraProductNo) {
		this.ProductNo = paraProductNo; 
	}

	/**
	 * Get the ProductName
	 *
	 * @return String
	 */
	public String getProductName() {
		return ProductName;
	}

	/**
	 * Set the ProductName
	 */
	public void setProductName(String paraProductName) {
		this.ProductName = paraProductName; 
	}

	/**
	 * Get the ProductSpec
	 *
	 * @return String
	 */
	public String getProductSpec() {
		return ProductSpec;
	}

	/**
	 * Set the ProductSpec
	 */
	public void setProductSpec(String paraProductSpec) {
		this.ProductSpec = paraProductSpec; 
	}

	/**
	 * Get the PackageSpec
	 *
	 * @return String
	 */
	public String getPackageSpec() {
		return PackageSpec;
	}

	/**
	 * Set the PackageSpec
	 */
	public void setPackageSpec(String paraPackageSpec) {
		this.PackageSpec = paraPackageSpec; 
	}

	/**
	 * Get the Unit
	 *
	 * @return String
	 */
	public String getUnit() {
		return Unit;
	}

	/**
	 * Set the Unit
	 */
	public void setUnit(String paraUnit) {
		this.Unit = paraUnit; 
	}

	/**
	 * Get the SmallUnit
	 *
	 * @return String
	 */
	public String getSmallUnit() {
		return SmallUnit;
	}

	/**
	 * Set the SmallUnit
	 */
	public void setSmallUnit(String paraSmallUnit) {
		this.SmallUnit = paraSmallUnit; 
	}

	/**
	 * Get the Classify_1
	 *
	 * @return String
	 */
	public String getClassify_1() {
		return Classify_1;
	}

	/**
	 * Set the Classify_1
	 */
	public void setClassify_1(String paraClassify_1) {
		this.Classify_1 = paraClassify_1; 
	}

	/**
	 * Get the Classify_2
	 *
	 * @return String
	 */
	public String getClassify_2() {
		return Classify_2;
	}

	/**
	 * Set the Classify_2
	 */
	public void setClassify_2(String paraClassify_2) {
		this.Classify_2 = paraClassify_2; 
	}

	/**
	 * Get the Classify_3
	 *
	 * @return String
	 */
	public String getClassify_3() {
		return Classify_3;
	}

	/**
	 * Set the Classify_3
	 */
	public void setClassify_3(String paraClassify_3) {
		this.Classify_3 = paraClassify_3; 
	}

	/**
	 * Get the Classify_4
	 *
	 * @return String
	 */
	public String getClassify_4() {
		return Classify_4;
	}

	/**
	 * Set the Classify_4
	 */
	public void setClassify_4(String paraClassify_4) {
		this.Classify_4 = paraClassify_4; 
	}

	/**
	 * Get the IsGoods
	 *
	 * @return String
	 */
	public String getIsGoods() {
		return IsGoods;
	}

	/**
	 * Set the IsGoods
	 */
	public void setIsGoods(String paraIsGoods) {
		this.IsGoods = paraIsGoods; 
	}

	/**
	 * Get the ProductDesc
	 *
	 * @return String
	 */
	public String getProductDesc() {
		return ProductDesc;
	}

	/**
	 * Set the ProductDesc
	 */
	public void setProductDesc(String paraProductDesc) {
		this.ProductDesc = paraProductDesc; 
	}

	/**
	 * Get the NetWeight
	 *
	 * @return String
	 */
	public String getNetWeight() {
		return NetWeight;
	}

	/**
	 * Set the NetWeight
	 */
	public void setNetWeight(String paraNetWeight) {
		this.NetWeight = paraNetWeight; 
	}

	/**
	 * Get the WeightUnit
	 *
	 * @return String
	 */
	public String getWeightUnit() {
		return WeightUnit;
	}

	/**
	 * Set the WeightUnit
	 */
	public void setWeightUnit(String paraWeightUnit) {
		this.WeightUnit = paraWeightUnit; 
	}

	/**
	 * Get the WarehouseNo
	 *
	 * @return String
	 */
	public String getWarehouseNo() {
		return WarehouseNo;
	}

	/**
	 * Set the WarehouseNo
	 */
	public void setWarehouseNo(String paraWarehouseNo) {
		this.WarehouseNo = paraWarehouseNo; 
	}

	/**
	 * Get the InventoryManage
	 *
	 * @return String
	 */
	public String getInventoryManage() {
		return InventoryManage;
	}

	/**
	 * Set the InventoryManage
	 */
	public void setInventoryManage(String paraInventoryManage) {
		this.InventoryManage = paraInventoryManage; 
	}

	/**
	 * Get the IsBonded
	 *
	 * @return String
	 */
	public String getIsBonded() {
		return IsBonded;
	}

	/**
	 * Set the IsBonded
	 */
	public void setIsBonded(String paraIsBonded) {
		this.IsBonded = paraIsBonded; 
	}

	/**
	 * Get the BatchManage
	 *
	 * @return String
	 */
	public String getBatchManage() {
		return BatchManage;
	}

	/**
	 * Set the BatchManage
	 */
	public void setBatchManage(String paraBatchManage) {
		this.BatchManage = paraBatchManage; 
	}

	/**
	 * Get the EffectiveDays
	 *
	 * @return String
	 */
	public String getEffectiveDays() {
		return EffectiveDays;
	}

	/**
	 * Set the EffectiveDays
	 */
	public void setEffectiveDays(String paraEffectiveDays) {
		this.EffectiveDays = paraEffectiveDays; 
	}

	/**
	 * Get the RecheckDays
	 *
	 * @return String
	 */
	public String getRecheckDays() {
		return RecheckDays;
	}

	/**
	 * Set the RecheckDays
	 */
	public void setRecheckDays(String paraRecheckDays) {
		this.RecheckDays = paraRecheckDays; 
	}

	/**
	 * Get the Property
	 *
	 * @return String
	 */
	public String getProperty() {
		return Property;
	}

	/**
	 * Set the Property
	 */
	public void setProperty(String paraProperty) {
		this.Property = paraProperty; 
	}

	/**
	 * Get the LLC
	 *
	 * @return String
	 */
	public String getLLC() {
		return LLC;
	}

	/**
	 * Set the LLC
	 */
	public void setLLC(String paraLLC) {
		this.LLC = paraLLC; 
	}

	/**
	 * Get the ABC_Grade
	 *
	 * @return String
	 */
	public String getABC_Grade() {
		return ABC_Grade;
	}

	/**
	 * Set the ABC_Grade
	 */
	public void setABC_Grade(String paraABC_Grade) {
		this.ABC_Grade = paraABC_Grade; 
	}

	/**
	 * Get the FigureNumber
	 *
	 * @return String
	 */
	public String getFigureNumber() {
		return FigureNumber;
	}

	/**
	 * Set the FigureNumber
	 */
	public void setFigureNumber(String paraFigureNumber) {
		this.FigureNumber = paraFigureNumber; 
	}

	/**
	 * Get the EffectiveDate
	 *
	 * @return String
	 */
	public String getEffectiveDate() {
		return EffectiveDate;
	}

	/**
	 * Set the EffectiveDate
	 */
	public void setEffectiveDate(String paraEffectiveDate) {
		this.EffectiveDate = paraEffectiveDate; 
	}

	/**
	 * Get the ExpiryDate
	 *
	 * @return String
	 */
	public String getExpiryDate() {
		return ExpiryDate;
	}

	/**
	 * Set the ExpiryDate
	 */
	public void setExpiryDate(String paraExpiryDate) {
		this.ExpiryDate = paraExpiryDate; 
	}

	/**
	 * Get the SupplierNo
	 *
	 * @return String
	 */
	public String getSupplierNo() {
		return SupplierNo;
	}

	/**
	 * Set the SupplierNo
	 */
	public void setSupplierNo(String paraSupplierNo) {
		this.SupplierNo = paraSupplierNo; 
	}

	/**
	 * Get the E_BatchQty
	 *
	 * @return String
	 */
	public String getE_BatchQty() {
		// getE_BatchQty yields the bean property "e_BatchQty", because the character after the E
		// is not a capital and the name is lower-cased at the start.
		return E_BatchQty;
	}

	/**
	 * Set the E_BatchQty
	 */
	public void setE_BatchQty(String paraE_BatchQty) {
		this.E_BatchQty = paraE_BatchQty; 
	}

	/**
	 * Get the SafetyStock
	 *
	 * @return String
	 */
	public String getSafetyStock() {
		return SafetyStock;
	}

	/**
	 * Set the SafetyStock
	 */
	public void setSafetyStock(String paraSafetyStock) {
		this.SafetyStock = paraSafetyStock; 
	}

	/**
	 * Get the CheckMode
	 *
	 * @return String
	 */
	public String getCheckMode() {
		return CheckMode;
	}

	/**
	 * Set the CheckMode
	 */
	public void setCheckMode(String paraCheckMode) {
		this.CheckMode = paraCheckMode; 
	}

	/**
	 * Get the OverchargeManage
	 *
	 * @return String
	 */
	public String getOverchargeManage() {
		return OverchargeManage;
	}

	/**
	 * Set the OverchargeManage
	 */
	public void setOverchargeManage(String paraOverchargeManage) {
		this.OverchargeManage = paraOverchargeManage; 
	}

	/**
	 * Get the OverchargeRate
	 *
	 * @return String
	 */
	public String getOverchargeRate() {
		return OverchargeRate;
	}

	/**
	 * Set the OverchargeRate
	 */
	public void setOverchargeRate(String paraOverchargeRate) {
		this.OverchargeRate = paraOverchargeRate; 
	}

	/**
	 * Get the StanPurPrice
	 *
	 * @return String
	 */
	public String getStanPurPrice() {
		return StanPurPrice;
	}

	/**
	 * Set the StanPurPrice
	 */
	public void setStanPurPrice(String paraStanPurPrice) {
		this.StanPurPrice = paraStanPurPrice; 
	}

	/**
	 * Get the SmallStanPurPrice
	 *
	 * @return String
	 */
	public String getSmallStanPurPrice() {
		return SmallStanPurPrice;
	}

	/**
	 * Set the SmallStanPurPrice
	 */
	public void setSmallStanPurPrice(String paraSmallStanPurPrice) {
		this.SmallStanPurPrice = paraSmallStanPurPrice; 
	}

	/**
	 * Get the StanPurPriceTax
	 *
	 * @return String
	 */
	public String getStanPurPriceTax() {
		return StanPurPriceTax;
	}

	/**
	 * Set the StanPurPriceTax
	 */
	public void setStanPurPriceTax(String paraStanPurPriceTax) {
		this.StanPurPriceTax = paraStanPurPriceTax; 
	}

	/**
	 * Get the StanPrice
	 *
	 * @return String
	 */
	public String getStanPrice() {
		return StanPrice;
	}

	/**
	 * Set the StanPrice
	 */
	public void setStanPrice(String paraStanPrice) {
		this.StanPrice = paraStanPrice; 
	}

	/**
	 * Get the SmallStanPrice
	 *
	 * @return String
	 */
	public String getSmallStanPrice() {
		return SmallStanPrice;
	}

	/**
	 * Set the SmallStanPrice
	 */
	public void setSmallStanPrice(String paraSmallStanPrice) {
		this.SmallStanPrice = paraSmallStanPrice; 
	}

	/**
	 * Get the StanPriceTax
	 *
	 * @return String
	 */
	public String getStanPriceTax() {
		return StanPriceTax;
	}

	/**
	 * Set the StanPriceTax
	 */
	public void setStanPriceTax(String paraStanPriceTax) {
		this.StanPriceTax = paraStanPriceTax; 
	}

	/**
	 * Get the RetailPrice
	 *
	 * @return String
	 */
	public String getRetailPrice() {
		return RetailPrice;
	}

	/**
	 * Set the RetailPrice
	 */
	public void setRetailPrice(String paraRetailPrice) {
		this.RetailPrice = paraRetailPrice; 
	}

	/**
	 * Get the SmallRetailPrice
	 *
	 * @return String
	 */
	public String getSmallRetailPrice() {
		return SmallRetailPrice;
	}

	/**
	 * Set the SmallRetailPrice
	 */
	public void setSmallRetailPrice(String paraSmallRetailPrice) {
		this.SmallRetailPrice = paraSmallRetailPrice; 
	}

	/**
	 * Get the RetailPriceTax
	 *
	 * @return String
	 */
	public String getRetailPriceTax() {
		return RetailPriceTax;
	}

	/**
	 * Set the RetailPriceTax
	 */
	public void setRetailPriceTax(String paraRetailPriceTax) {
		this.RetailPriceTax = paraRetailPriceTax; 
	}

	/**
	 * Get the SellPrice1
	 *
	 * @return String
	 */
	public String getSellPrice1() {
		return SellPrice1;
	}

	/**
	 * Set the SellPrice1
	 */
	public void setSellPrice1(String paraSellPrice1) {
		this.SellPrice1 = paraSellPrice1; 
	}

	/**
	 * Get the SellPrice2
	 *
	 * @return String
	 */
	public String getSellPrice2() {
		return SellPrice2;
	}

	/**
	 * Set the SellPrice2
	 */
	public void setSellPrice2(String paraSellPrice2) {
		this.SellPrice2 = paraSellPrice2; 
	}

	/**
	 * Get the SellPrice3
	 *
	 * @return String
	 */
	public String getSellPrice3() {
		return SellPrice3;
	}

	/**
	 * Set the SellPrice3
	 */
	public void setSellPrice3(String paraSellPrice3) {
		this.SellPrice3 = paraSellPrice3; 
	}

	/**
	 * Get the SellPrice4
	 *
	 * @return String
	 */
	public String getSellPrice4() {
		return SellPrice4;
	}

	/**
	 * Set the SellPrice4
	 */
	public void setSellPrice4(String paraSellPrice4) {
		this.SellPrice4 = paraSellPrice4; 
	}

	/**
	 * Get the SellPrice5
	 *
	 * @return String
	 */
	public String getSellPrice5() {
		return SellPrice5;
	}

	/**
	 * Set the SellPrice5
	 */
	public void setSellPrice5(String paraSellPrice5) {
		this.SellPrice5 = paraSellPrice5; 
	}

	/**
	 * Get the SellPrice6
	 *
	 * @return String
	 */
	public String getSellPrice6() {
		return SellPrice6;
	}

	/**
	 * Set the SellPrice6
	 */
	public void setSellPrice6(String paraSellPrice6) {
		this.SellPrice6 = paraSellPrice6; 
	}

	/**
	 * Get the SellPrice1Tax
	 *
	 * @return String
	 */
	public String getSellPrice1Tax() {
		return SellPrice1Tax;
	}

	/**
	 * Set the SellPrice1Tax
	 */
	public void setSellPrice1Tax(String paraSellPrice1Tax) {
		this.SellPrice1Tax = paraSellPrice1Tax; 
	}

	/**
	 * Get the SellPrice2Tax
	 *
	 * @return String
	 */
	public String getSellPrice2Tax() {
		return SellPrice2Tax;
	}

	/**
	 * Set the SellPrice2Tax
	 */
	public void setSellPrice2Tax(String paraSellPrice2Tax) {
		this.SellPrice2Tax = paraSellPrice2Tax; 
	}

	/**
	 * Get the SellPrice3Tax
	 *
	 * @return String
	 */
	public String getSellPrice3Tax() {
		return SellPrice3Tax;
	}

	/**
	 * Set the SellPrice3Tax
	 */
	public void setSellPrice3Tax(String paraSellPrice3Tax) {
		this.SellPrice3Tax = paraSellPrice3Tax; 
	}

	/**
	 * Get the SellPrice4Tax
	 *
	 * @return String
	 */
	public String getSellPrice4Tax() {
		return SellPrice4Tax;
	}

	/**
	 * Set the SellPrice4Tax
	 */
	public void setSellPrice4Tax(String paraSellPrice4Tax) {
		this.SellPrice4Tax = paraSellPrice4Tax; 
	}

	/**
	 * Get the SellPrice5Tax
	 *
	 * @return String
	 */
	public String getSellPrice5Tax() {
		return SellPrice5Tax;
	}

	/**
	 * Set the SellPrice5Tax
	 */
	public void setSellPrice5Tax(String paraSellPrice5Tax) {
		this.SellPrice5Tax = paraSellPrice5Tax; 
	}

	/**
	 * Get the SellPrice6Tax
	 *
	 * @return String
	 */
	public String getSellPrice6Tax() {
		return SellPrice6Tax;
	}

	/**
	 * Set the SellPrice6Tax
	 */
	public void setSellPrice6Tax(String paraSellPrice6Tax) {
		this.SellPrice6Tax = paraSellPrice6Tax; 
	}

	/**
	 * Get the InventoryQty
	 *
	 * @return String
	 */
	public String getInventoryQty() {
		return InventoryQty;
	}

	/**
	 * Set the InventoryQty
	 */
	public void setInventoryQty(String paraInventoryQty) {
		this.InventoryQty = paraInventoryQty; 
	}

	/**
	 * Get the InventoryAmount
	 *
	 * @return String
	 */
	public String getInventoryAmount() {
		return InventoryAmount;
	}

	/**
	 * Set the InventoryAmount
	 */
	public void setInventoryAmount(String paraInventoryAmount) {
		this.InventoryAmount = paraInventoryAmount; 
	}

	/**
	 * Get the PurPriceManage
	 *
	 * @return String
	 */
	public String getPurPriceManage() {
		return PurPriceManage;
	}

	/**
	 * Set the PurPriceManage
	 */
	public void setPurPriceManage(String paraPurPriceManage) {
		this.PurPriceManage = paraPurPriceManage; 
	}

	/**
	 * Get the PurPriceUpperRate
	 *
	 * @return String
	 */
	public String getPurPriceUpperRate() {
		return PurPriceUpperRate;
	}

	/**
	 * Set the PurPriceUpperRate
	 */
	public void setPurPriceUpperRate(String paraPurPriceUpperRate) {
		this.PurPriceUpperRate = paraPurPriceUpperRate; 
	}

	/**
	 * Get the SellPriceManage
	 *
	 * @return String
	 */
	public String getSellPriceManage() {
		return SellPriceManage;
	}

	/**
	 * Set the SellPriceManage
	 */
	public void setSellPriceManage(String paraSellPriceManage) {
		this.SellPriceManage = paraSellPriceManage; 
	}

	/**
	 * Get the SellPriceLowerRate
	 *
	 * @return String
	 */
	public String getSellPriceLowerRate() {
		return SellPriceLowerRate;
	}

	/**
	 * Set the SellPriceLowerRate
	 */
	public void setSellPriceLowerRate(String paraSellPriceLowerRate) {
		this.SellPriceLowerRate = paraSellPriceLowerRate; 
	}

	/**
	 * Get the ExDeliveryManage
	 *
	 * @return String
	 */
	public String getExDeliveryManage() {
		return ExDeliveryManage;
	}

	/**
	 * Set the ExDeliveryManage
	 */
	public void setExDeliveryManage(String paraExDeliveryManage) {
		this.ExDeliveryManage = paraExDeliveryManage; 
	}

	/**
	 * Get the ExDeliveryRate
	 *
	 * @return String
	 */
	public String getExDeliveryRate() {
		return ExDeliveryRate;
	}

	/**
	 * Set the ExDeliveryRate
	 */
	public void setExDeliveryRate(String paraExDeliveryRate) {
		this.ExDeliveryRate = paraExDeliveryRate; 
	}

	/**
	 * Get the PackageQty
	 *
	 * @return String
	 */
	public String getPackageQty() {
		return PackageQty;
	}

	/**
	 * Set the PackageQty
	 */
	public void setPackageQty(String paraPackageQty) {
		this.PackageQty = paraPackageQty; 
	}

	/**
	 * Get the PackageUnit
	 *
	 * @return String
	 */
	public String getPackageUnit() {
		return PackageUnit;
	}

	/**
	 * Set the PackageUnit
	 */
	public void setPackageUnit(String paraPackageUnit) {
		this.PackageUnit = paraPackageUnit; 
	}

	/**
	 * Get the Status
	 *
	 * @return String
	 */
	public String getStatus() {
		return Status;
	}

	/**
	 * Set the Status
	 */
	public void setStatus(String paraStatus) {
		this.Status = paraStatus; 
	}

	/**
	 * Get the FastCode
	 *
	 * @return String
	 */
	public String getFastCode() {
		return FastCode;
	}

	/**
	 * Set the FastCode
	 */
	public void setFastCode(String paraFastCode) {
		this.FastCode = paraFastCode; 
	}

	/**
	 * Get the TaxRate
	 *
	 * @return String
	 */
	public String getTaxRate() {
		return TaxRate;
	}

	/**
	 * Set the TaxRate
	 */
	public void setTaxRate(String paraTaxRate) {
		this.TaxRate = paraTaxRate; 
	}

	/**
	 * Get the CommonName
	 *
	 * @return String
	 */
	public String getCommonName() {
		return CommonName;
	}

	/**
	 * Set the CommonName
	 */
	public void setCommonName(String paraCommonName) {
		this.CommonName = paraCommonName; 
	}

	/**
	 * Get the PurchaseUnit
	 *
	 * @return String
	 */
	public String getPurchaseUnit() {
		return PurchaseUnit;
	}

	/**
	 * Set the PurchaseUnit
	 */
	public void setPurchaseUnit(String paraPurchaseUnit) {
		this.PurchaseUnit = paraPurchaseUnit; 
	}

	/**
	 * Get the ChargeUnit
	 *
	 * @return String
	 */
	public String getChargeUnit() {
		return ChargeUnit;
	}

	/**
	 * Set the ChargeUnit
	 */
	public void setChargeUnit(String paraChargeUnit) {
		this.ChargeUnit = paraChargeUnit; 
	}

	/**
	 * Get the LLOCT
	 *
	 * @return String
	 */
	public String getLLOCT() {
		return LLOCT;
	}

	/**
	 * Set the LLOCT
	 */
	public void setLLOCT(String paraLLOCT) {
		this.LLOCT = paraLLOCT; 
	}

	/**
	 * Get the BarCode
	 *
	 * @return String
	 */
	public String getBarCode() {
		return BarCode;
	}

	/**
	 * Set the BarCode
	 */
	public void setBarCode(String paraBarCode) {
		this.BarCode = paraBarCode; 
	}

	/**
	 * Get the UPC_BarCode
	 *
	 * @return String
	 */
	public String getUPC_BarCode() {
		// getUPC_BarCode yields the bean property "UPC_BarCode" unchanged, since the name starts
		// with two capitals.
		return UPC_BarCode;
	}

	/**
	 * Set the UPC_BarCode
	 */
	public void setUPC_BarCode(String paraUPC_BarCode) {
		this.UPC_BarCode = paraUPC_BarCode; 
	}

	/**
	 * Get the UPC_SmallBarCode
	 *
	 * @return String
	 */
	public String getUPC_SmallBarCode() {
		return UPC_SmallBarCode;
	}

	/**
	 * Set the UPC_SmallBarCode
	 */
	public void setUPC_SmallBarCode(String paraUPC_SmallBarCode) {
		this.UPC_SmallBarCode = paraUPC_SmallBarCode; 
	}

	/**
	 * Get the NumBarCodeFormat
	 *
	 * @return String
	 */
	public String getNumBarCodeFormat() {
		return NumBarCodeFormat;
	}

	/**
	 * Set the NumBarCodeFormat
	 */
	public void setNumBarCodeFormat(String paraNumBarCodeFormat) {
		this.NumBarCodeFormat = paraNumBarCodeFormat; 
	}

	/**
	 * Get the AttritionRate
	 *
	 * @return String
	 */
	public String getAttritionRate() {
		return AttritionRate;
	}

	/**
	 * Set the AttritionRate
	 */
	public void setAttritionRate(String paraAttritionRate) {
		this.AttritionRate = paraAttritionRate; 
	}

	/**
	 * Get the DiscountMode
	 *
	 * @return String
	 */
	public String getDiscountMode() {
		return DiscountMode;
	}

	/**
	 * Set the DiscountMode
	 */
	public void setDiscountMode(String paraDiscountMode) {
		this.DiscountMode = paraDiscountMode; 
	}

	/**
	 * Get the MaxDepositRate
	 *
	 * @return String
	 */
	public String getMaxDepositRate() {
		return MaxDepositRate;
	}

	/**
	 * Set the MaxDepositRate
	 */
	public void setMaxDepositRate(String paraMaxDepositRate) {
		this.MaxDepositRate = paraMaxDepositRate; 
	}

	/**
	 * Get the MaxAllowance
	 *
	 * @return String
	 */
	public String getMaxAllowance() {
		return MaxAllowance;
	}

	/**
	 * Set the MaxAllowance
	 */
	public void setMaxAllowance(String paraMaxAllowance) {
		this.MaxAllowance = paraMaxAllowance; 
	}

	/**
	 * Get the IsReceive
	 *
	 * @return String
	 */
	public String getIsReceive() {
		return IsReceive;
	}

	/**
	 * Set the IsReceive
	 */
	public void setIsReceive(String paraIsReceive) {
		this.IsReceive = paraIsReceive; 
	}

	/**
	 * Get the IsService
	 *
	 * @return String
	 */
	public String getIsService() {
		return IsService;
	}

	/**
	 * Set the IsService
	 */
	public void setIsService(String paraIsService) {
		this.IsService = paraIsService; 
	}

	/**
	 * Get the IsRoyalty
	 *
	 * @return String
	 */
	public String getIsRoyalty() {
		return IsRoyalty;
	}

	/**
	 * Set the IsRoyalty
	 */
	public void setIsRoyalty(String paraIsRoyalty) {
		this.IsRoyalty = paraIsRoyalty; 
	}

	/**
	 * Get the RoyaltyRate
	 *
	 * @return String
	 */
	public String getRoyaltyRate() {
		return RoyaltyRate;
	}

	/**
	 * Set the RoyaltyRate
	 */
	public void setRoyaltyRate(String paraRoyaltyRate) {
		this.RoyaltyRate = paraRoyaltyRate; 
	}

	/**
	 * Get the Bonus
	 *
	 * @return String
	 */
	public String getBonus() {
		return Bonus;
	}

	/**
	 * Set the Bonus
	 */
	public void setBonus(String paraBonus) {
		this.Bonus = paraBonus; 
	}

	/**
	 * Get the IsAllDiscount
	 *
	 * @return String
	 */
	public String getIsAllDiscount() {
		return IsAllDiscount;
	}

	/**
	 * Set the IsAllDiscount
	 */
	public void setIsAllDiscount(String paraIsAllDiscount) {
		this.IsAllDiscount = paraIsAllDiscount; 
	}

	/**
	 * Get the CostMode
	 *
	 * @return String
	 */
	public String getCostMode() {
		return CostMode;
	}

	/**
	 * Set the CostMode
	 */
	public void setCostMode(String paraCostMode) {
		this.CostMode = paraCostMode; 
	}

	/**
	 * Get the CustomerNo
	 *
	 * @return String
	 */
	public String getCustomerNo() {
		return CustomerNo;
	}

	/**
	 * Set the CustomerNo
	 */
	public void setCustomerNo(String paraCustomerNo) {
		this.CustomerNo = paraCustomerNo; 
	}

	/**
	 * Get the PicAddress1
	 *
	 * @return String
	 */
	public String getPicAddress1() {
		return PicAddress1;
	}

	/**
	 * Set the PicAddress1
	 */
	public void setPicAddress1(String paraPicAddress1) {
		this.PicAddress1 = paraPicAddress1; 
	}

	/**
	 * Get the PicAddress2
	 *
	 * @return String
	 */
	public String getPicAddress2() {
		return PicAddress2;
	}

	/**
	 * Set the PicAddress2
	 */
	public void setPicAddress2(String paraPicAddress2) {
		this.PicAddress2 = paraPicAddress2; 
	}

	/**
	 * Get the PicAddress3
	 *
	 * @return String
	 */
	public String getPicAddress3() {
		return PicAddress3;
	}

	/**
	 * Set the PicAddress3
	 */
	public void setPicAddress3(String paraPicAddress3) {
		this.PicAddress3 = paraPicAddress3; 
	}

	/**
	 * Get the PicAddress4
	 *
	 * @return String
	 */
	public String getPicAddress4() {
		return PicAddress4;
	}

	/**
	 * Set the PicAddress4
	 */
	public void setPicAddress4(String paraPicAddress4) {
		this.PicAddress4 = paraPicAddress4; 
	}

	/**
	 * Get the PicAddress5
	 *
	 * @return String
	 */
	public String getPicAddress5() {
		return PicAddress5;
	}

	/**
	 * Set the PicAddress5
	 */
	public void setPicAddress5(String paraPicAddress5) {
		this.PicAddress5 = paraPicAddress5; 
	}

	/**
	 * Get the PicAddress6
	 *
	 * @return String
	 */
	public String getPicAddress6() {
		return PicAddress6;
	}

	/**
	 * Set the PicAddress6
	 */
	public void setPicAddress6(String paraPicAddress6) {
		this.PicAddress6 = paraPicAddress6; 
	}

	/**
	 * Get the Remark
	 *
	 * @return String
	 */
	public String getRemark() {
		return Remark;
	}

	/**
	 * Set the Remark
	 */
	public void setRemark(String paraRemark) {
		this.Remark = paraRemark; 
	}

	/**
	 * Get the GoodsDetail
	 *
	 * @return String
	 */
	public String getGoodsDetail() {
		return GoodsDetail;
	}

	/**
	 * Set the GoodsDetail
	 */
	public void setGoodsDetail(String paraGoodsDetail) {
		this.GoodsDetail = paraGoodsDetail; 
	}

	/**
	 * Get the IsPrinter
	 *
	 * @return String
	 */
	public String getIsPrinter() {
		return IsPrinter;
	}

	/**
	 * Set the IsPrinter
	 */
	public void setIsPrinter(String paraIsPrinter) {
		this.IsPrinter = paraIsPrinter; 
	}

	/**
	 * Get the PrinterNo
	 *
	 * @return String
	 */
	public String getPrinterNo() {
		return PrinterNo;
	}

	/**
	 * Set the PrinterNo
	 */
	public void setPrinterNo(String paraPrinterNo) {
		this.PrinterNo = paraPrinterNo; 
	}

	/**
	 * Get the Pluno
	 *
	 * @return String
	 */
	public String getPluno() {
		return Pluno;
	}

	/**
	 * Set the Pluno
	 */
	public void setPluno(String paraPluno) {
		this.Pluno = paraPluno; 
	}

	/**
	 * Get the F1F2
	 *
	 * @return String
	 */
	public String getF1F2() {
		// getF1F2 yields the bean property "f1F2", because the second character is a digit, not a
		// capital.
		return F1F2;
	}

	/**
	 * Set the F1F2
	 */
	public void setF1F2(String paraF1F2) {
		this.F1F2 = paraF1F2; 
	}

	/**
	 * Get the LabelType
	 *
	 * @return String
	 */
	public String getLabelType() {
		return LabelType;
	}

	/**
	 * Set the LabelType
	 */
	public void setLabelType(String paraLabelType) {
		this.LabelType = paraLabelType; 
	}

	/**
	 * Get the BarcodeType
	 *
	 * @return String
	 */
	public String getBarcodeType() {
		return BarcodeType;
	}

	/**
	 * Set the BarcodeType
	 */
	public void setBarcodeType(String paraBarcodeType) {
		this.BarcodeType = paraBarcodeType; 
	}

	/**
	 * Get the IsWeigh
	 *
	 * @return String
	 */
	public String getIsWeigh() {
		return IsWeigh;
	}

	/**
	 * Set the IsWeigh
	 */
	public void setIsWeigh(String paraIsWeigh) {
		this.IsWeigh = paraIsWeigh; 
	}

	/**
	 * Get the IsUpDown
	 *
	 * @return String
	 */
	public String getIsUpDown() {
		return IsUpDown;
	}

	/**
	 * Set the IsUpDown
	 */
	public void setIsUpDown(String paraIsUpDown) {
		this.IsUpDown = paraIsUpDown; 
	}

	/**
	 * Get the ManyBuy
	 *
	 * @return String
	 */
	public String getManyBuy() {
		return ManyBuy;
	}

	/**
	 * Set the ManyBuy
	 */
	public void setManyBuy(String paraManyBuy) {
		this.ManyBuy = paraManyBuy; 
	}

	/**
	 * Get the Brand
	 *
	 * @return String
	 */
	public String getBrand() {
		return Brand;
	}

	/**
	 * Set the Brand
	 */
	public void setBrand(String paraBrand) {
		this.Brand = paraBrand; 
	}

	/**
	 * Get the OriginalPlace
	 *
	 * @return String
	 */
	public String getOriginalPlace() {
		return OriginalPlace;
	}

	/**
	 * Set the OriginalPlace
	 */
	public void setOriginalPlace(String paraOriginalPlace) {
		this.OriginalPlace = paraOriginalPlace; 
	}

	/**
	 * Get the OriginalVend
	 *
	 * @return String
	 */
	public String getOriginalVend() {
		return OriginalVend;
	}

	/**
	 * Set the OriginalVend
	 */
	public void setOriginalVend(String paraOriginalVend) {
		this.OriginalVend = paraOriginalVend; 
	}

	/**
	 * Get the ValidDay
	 *
	 * @return String
	 */
	public String getValidDay() {
		return ValidDay;
	}

	/**
	 * Set the ValidDay
	 */
	public void setValidDay(String paraValidDay) {
		this.ValidDay = paraValidDay; 
	}

	/**
	 * Get the Fare
	 *
	 * @return String
	 */
	public String getFare() {
		return Fare;
	}

	/**
	 * Set the Fare
	 */
	public void setFare(String paraFare) {
		this.Fare = paraFare; 
	}

	/**
	 * Get the IsHotGoods
	 *
	 * @return String
	 */
	public String getIsHotGoods() {
		return IsHotGoods;
	}

	/**
	 * Set the IsHotGoods
	 */
	public void setIsHotGoods(String paraIsHotGoods) {
		this.IsHotGoods = paraIsHotGoods; 
	}

	/**
	 * Get the IsClassifyDisplayGoods
	 *
	 * @return String
	 */
	public String getIsClassifyDisplayGoods() {
		return IsClassifyDisplayGoods;
	}

	/**
	 * Set the IsClassifyDisplayGoods
	 */
	public void setIsClassifyDisplayGoods(String paraIsClassifyDisplayGoods) {
		this.IsClassifyDisplayGoods = paraIsClassifyDisplayGoods; 
	}

	/**
	 * Get the UDF01
	 *
	 * @return String
	 */
	public String getUDF01() {
		return UDF01;
	}

	/**
	 * Set the UDF01
	 */
	public void setUDF01(String paraUDF01) {
		this.UDF01 = paraUDF01; 
	}

	/**
	 * Get the UDF02
	 *
	 * @return String
	 */
	public String getUDF02() {
		return UDF02;
	}

	/**
	 * Set the UDF02
	 */
	public void setUDF02(String paraUDF02) {
		this.UDF02 = paraUDF02; 
	}

	/**
	 * Get the UDF03
	 *
	 * @return String
	 */
	public String getUDF03() {
		return UDF03;
	}

	/**
	 * Set the UDF03
	 */
	public void setUDF03(String paraUDF03) {
		this.UDF03 = paraUDF03; 
	}

	/**
	 * Get the UDF04
	 *
	 * @return String
	 */
	public String getUDF04() {
		return UDF04;
	}

	/**
	 * Set the UDF04
	 */
	public void setUDF04(String paraUDF04) {
		this.UDF04 = paraUDF04; 
	}

	/**
	 * Get the UDF05
	 *
	 * @return String
	 */
	public String getUDF05() {
		return UDF05;
	}

	/**
	 * Set the UDF05
	 */
	public void setUDF05(String paraUDF05) {
		this.UDF05 = paraUDF05; 
	}

	/**
	 * Get the UDF06
	 *
	 * @return String
	 */
	public String getUDF06() {
		return UDF06;
	}

	/**
	 * Set the UDF06
	 */
	public void setUDF06(String paraUDF06) {
		this.UDF06 = paraUDF06; 
	}

	/**
	 * Get the UDF07
	 *
	 * @return String
	 */
	public String getUDF07() {
		return UDF07;
	}

	/**
	 * Set the UDF07
	 */
	public void setUDF07(String paraUDF07) {
		this.UDF07 = paraUDF07; 
	}

	/**
	 * Get the UDF08
	 *
	 * @return String
	 */
	public String getUDF08() {
		return UDF08;
	}

	/**
	 * Set the UDF08
	 */
	public void setUDF08(String paraUDF08) {
		this.UDF08 = paraUDF08; 
	}

	/**
	 * Get the UDF09
	 *
	 * @return String
	 */
	public String getUDF09() {
		return UDF09;
	}

	/**
	 * Set the UDF09
	 */
	public void setUDF09(String paraUDF09) {
		this.UDF09 = paraUDF09; 
	}

	/**
	 * Get the UDF10
	 *
	 * @return String
	 */
	public String getUDF10() {
		return UDF10;
	}

	/**
	 * Set the UDF10
	 */
	public void setUDF10(String paraUDF10) {
		this.UDF10 = paraUDF10; 
	}

	/**
	 * Get the UDF11
	 *
	 * @return String
	 */
	public String getUDF11() {
		return UDF11;
	}

	/**
	 * Set the UDF11
	 */
	public void setUDF11(String paraUDF11) {
		this.UDF11 = paraUDF11; 
	}

	/**
	 * Get the UDF12
	 *
	 * @return String
	 */
	public String getUDF12() {
		return UDF12;
	}

	/**
	 * Set the UDF12
	 */
	public void setUDF12(String paraUDF12) {
		this.UDF12 = paraUDF12; 
	}

	/**
	 * Get the UDF13
	 *
	 * @return String
	 */
	public String getUDF13() {
		return UDF13;
	}

	/**
	 * Set the UDF13
	 */
	public void setUDF13(String paraUDF13) {
		this.UDF13 = paraUDF13; 
	}

	/**
	 * Get the UDF14
	 *
	 * @return String
	 */
	public String getUDF14() {
		return UDF14;
	}

	/**
	 * Set the UDF14
	 */
	public void setUDF14(String paraUDF14) {
		this.UDF14 = paraUDF14; 
	}

	/**
	 * Get the UDF15
	 *
	 * @return String
	 */
	public String getUDF15() {
		return UDF15;
	}

	/**
	 * Set the UDF15
	 */
	public void setUDF15(String paraUDF15) {
		this.UDF15 = paraUDF15; 
	}

	/**
	 * Get the UDF16
	 *
	 * @return String
	 */
	public String getUDF16() {
		return UDF16;
	}

	/**
	 * Set the UDF16
	 */
	public void setUDF16(String paraUDF16) {
		this.UDF16 = paraUDF16; 
	}

	/**
	 * Get the UDF17
	 *
	 * @return String
	 */
	public String getUDF17() {
		return UDF17;
	}

	/**
	 * Set the UDF17
	 */
	public void setUDF17(String paraUDF17) {
		this.UDF17 = paraUDF17; 
	}

	/**
	 * Get the UDF18
	 *
	 * @return String
	 */
	public String getUDF18() {
		return UDF18;
	}

	/**
	 * Set the UDF18
	 */
	public void setUDF18(String paraUDF18) {
		this.UDF18 = paraUDF18; 
	}

	/**
	 * Get the UDF19
	 *
	 * @return String
	 */
	public String getUDF19() {
		return UDF19;
	}

	/**
	 * Set the UDF19
	 */
	public void setUDF19(String paraUDF19) {
		this.UDF19 = paraUDF19; 
	}

	/**
	 * Get the UDF20
	 *
	 * @return String
	 */
	public String getUDF20() {
		return UDF20;
	}

	/**
	 * Set the UDF20
	 */
	public void setUDF20(String paraUDF20) {
		this.UDF20 = paraUDF20; 
	}


}

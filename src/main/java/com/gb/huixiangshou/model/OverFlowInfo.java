/*
 * Holds one product record as a mutable bean with a private field, a getter and a setter for each
 * column, and no logic linking any two fields. Every field except IsUpDown is a String, so prices,
 * rates, quantities, dates and flags travel as text and are not parsed or checked here; callers
 * convert them. Fields start as null, and IsUpDown starts as false. Each setter stores exactly the
 * reference it receives, including null or empty text. Setters may run in any order and any number
 * of times, and the last call wins.
 */
package com.gb.huixiangshou.model;

/**
 * No constructor is declared, so Java supplies a public no-argument one, which new OverFlowInfo()
 * and reflective creation both use. Adding a constructor with parameters would remove it unless a
 * no-argument one is also written. equals and hashCode are not overridden, so two instances are
 * equal only when they are the same object, even if every field matches.
 */
public class OverFlowInfo {
	/**
	 * Upper-case field names keep their case under JavaBeans introspection. getCOMPANY gives the
	 * property COMPANY, not company, because the first two letters after get are both capitals.
	 */
	private String COMPANY;

	/**
	 * Stored apart from COMPANY; nothing checks that a shop identifier belongs to the company
	 * value set on the same instance.
	 */
	private String SHOPID;


	/**
	 * CREATOR and MODIFIER are independent of each other and of the date fields; setting one
	 * records nothing in the others.
	 */
	private String CREATOR;

	/**
	 * Dates are kept as text with no format imposed. Comparing two of them without parsing
	 * compares characters, so "9" sorts after "10" unless the values share one fixed-width layout.
	 */
	private String CREATE_DATE;


	/**
	 * No setter in this class touches MODIFIER or MODI_DATE. A caller that tracks edits must set
	 * both itself after changing other fields.
	 */
	private String MODIFIER;

	private String MODI_DATE;


	private String FLAG;

	/**
	 * A String flag, unlike the boolean IsUpDown. Bean introspection turns getIsUpdate into
	 * property isUpdate, because only the first letter is lowered.
	 */
	private String IsUpdate;
	/**
	 * 商品编码
	 */
	private String ProductNo;

	/**
	 * 商品名称
	 */
	private String ProductName;

	/**
	 * 商品规格
	 */
	private String ProductSpec;

	/**
	 * 包装规格
	 */
	private String PackageSpec;

	/**
	 * 单位
	 */
	private String Unit;

	/**
	 * 小单位
	 */
	private String SmallUnit;

	/**
	 * 商品类别1
	 */
	private String Classify_1;

	/**
	 * 商品类别2
	 */
	private String Classify_2;

	/**
	 * 商品类别3
	 */
	private String Classify_3;

	/**
	 * 商品类别4
	 */
	private String Classify_4;

	/**
	 * 是否商品
	 */
	private String IsGoods;

	/**
	 * 商品描述
	 */
	private String ProductDesc;

	/**
	 * 大件净重
	 */
	private String NetWeight;

	/**
	 * 重量单位
	 */
	private String WeightUnit;

	/**
	 * 仓库编码
	 */
	private String WarehouseNo;

	/**
	 * 库存管理
	 */
	private String InventoryManage;

	/**
	 * 是否保税
	 */
	private String IsBonded;

	/**
	 * 批号管理
	 */
	private String BatchManage;

	/**
	 * 定保质期
	 */
	private String EffectiveDays;

	/**
	 * 复验天数
	 */
	private String RecheckDays;

	/**
	 * 商品属性
	 */
	private String Property;

	/**
	 * 低长温层
	 */
	private String LLC;

	/**
	 * ABC等级
	 */
	private String ABC_Grade;

	/**
	 * 图号
	 */
	private String FigureNumber;

	/**
	 * 生效日期
	 */
	private String EffectiveDate;

	/**
	 * 失效日期
	 */
	private String ExpiryDate;

	/**
	 * 供应商编码
	 */
	private String SupplierNo;

	/**
	 * 经济批量
	 */
	private String E_BatchQty;

	/**
	 * 安全库存
	 */
	private String SafetyStock;

	/**
	 * 盘点方式
	 */
	private String CheckMode;

	/**
	 * 超收管理
	 */
	private String OverchargeManage;

	/**
	 * 超收率
	 */
	private String OverchargeRate;

	/**
	 * 大件标准进价
	 */
	private String StanPurPrice;

	/**
	 * 标准进价
	 */
	private String SmallStanPurPrice;

	/**
	 * 大件标准进价(含税)
	 */
	private String StanPurPriceTax;

	/**
	 * 大件标准售价
	 */
	private String StanPrice;

	/**
	 * 标准售价
	 */
	private String SmallStanPrice;

	/**
	 * 大件标准售价(含税)
	 */
	private String StanPriceTax;

	/**
	 * 大件零售价
	 */
	private String RetailPrice;

	/**
	 * 零售价
	 */
	private String SmallRetailPrice;

	/**
	 * 大件零售价(含税)
	 */
	private String RetailPriceTax;

	/**
	 * 售价1
	 */
	private String SellPrice1;

	/**
	 * 售价2
	 */
	private String SellPrice2;

	/**
	 * 售价3
	 */
	private String SellPrice3;

	/**
	 * 售价4
	 */
	private String SellPrice4;

	/**
	 * 售价5
	 */
	private String SellPrice5;

	/**
	 * 售价6
	 */
	private String SellPrice6;

	/**
	 * 售价1(含税)
	 */
	private String SellPrice1Tax;
	
	/**
	 * 售价2(含税)
	 */
	private String SellPrice2Tax;
	
	/**
	 * 售价3(含税)
	 */
	private String SellPrice3Tax;
	
	/**
	 * 售价4(含税)
	 */
	private String SellPrice4Tax;
	
	/**
	 * 售价5(含税)
	 */
	private String SellPrice5Tax;
	
	/**
	 * 售价6(含税)
	 */
	private String SellPrice6Tax;
	
	/**
	 * 库存商品数量
	 */
	private String InventoryQty;
	
	/**
	 * 库存商品金额
	 */
	private String InventoryAmount;
	
	/**
	 * 采购价管理
	 */
	private String PurPriceManage;
	
	/**
	 * 采购价浮比
	 */
	private String PurPriceUpperRate;
	
	/**
	 * 售价管理
	 */
	private String SellPriceManage;
	
	/**
	 * 售价下限
	 */
	private String SellPriceLowerRate;
	
	/**
	 * 出货期限管理
	 */
	private String ExDeliveryManage;
	
	/**
	 * 出货期限率
	 */
	private String ExDeliveryRate;
	
	/**
	 * 包装数量
	 */
	private String PackageQty;
	
	/**
	 * 包装单位
	 */
	private String PackageUnit;
	
	/**
	 * 状态
	 */
	private String Status;
	
	/**
	 * 助记码
	 */
	private String FastCode;
	
	/**
	 * 进项税率
	 */
	private String TaxRate;
	
	/**
	 * 通用名
	 */
	private String CommonName;
	
	/**
	 * 采购单位
	 */
	private String PurchaseUnit;
	
	/**
	 * 计费单位
	 */
	private String ChargeUnit;
	
	/**
	 * 售价序列编码
	 */
	private String LLOCT;
	
	/**
	 * 商品条码
	 */
	private String BarCode;
	
	/**
	 * 补零条码
	 */
	private String UPC_BarCode;
	
	/**
	 * 小单位国标码
	 */
	private String UPC_SmallBarCode;
	
	/**
	 * 数字打印格式
	 */
	private String NumBarCodeFormat;
	
	/**
	 * 淘汰率
	 */
	private String AttritionRate;
	
	/**
	 * 收款方式打折
	 */
	private String DiscountMode;
	
	/**
	 * 最高预存比率
	 */
	private String MaxDepositRate;
	
	/**
	 * 最高津贴
	 */
	private String MaxAllowance;
	
	/**
	 * 是否积提
	 */
	private String IsReceive;
	
	/**
	 * 不可参与促销
	 */
	private String IsService;
	
	/**
	 * 是否提成
	 */
	private String IsRoyalty;
	
	/**
	 * Nothing ties this rate to IsRoyalty, so either can be set without the other and they may
	 * disagree.
	 */
	private String RoyaltyRate;
	
	/**
	 * Held as text like every other amount here; no scale, rounding or sign check is applied when
	 * it is stored.
	 */
	private String Bonus;
	
	/**
	 * 全额折扣
	 */
	private String IsAllDiscount;
	
	/**
	 * Stored verbatim; this class enforces no set of allowed values.
	 */
	private String CostMode;
	
	/**
	 * 客户编码
	 */
	private String CustomerNo;
	
	/**
	 * The six picture slots are separate fields, not a list. Code that handles every picture must
	 * read PicAddress1 through PicAddress6 one by one, and an empty slot between filled ones is
	 * allowed.
	 */
	private String PicAddress1;
	
	private String PicAddress2;
	
	private String PicAddress3;
	
	private String PicAddress4;
	
	private String PicAddress5;
	
	private String PicAddress6;
	
	/**
	 * No length limit is applied to Remark or GoodsDetail here, so any limit must be checked
	 * before the values are stored elsewhere.
	 */
	private String Remark;
	
	private String GoodsDetail;
	
	/**
	 * IsPrinter and PrinterNo are independent. Setting a printer number does not turn the flag on,
	 * and clearing the flag leaves the number in place.
	 */
	private String IsPrinter;
	
	private String PrinterNo;
	
	/**
	 * Kept separately from BarCode and ProductNo; nothing here keeps the three in step.
	 */
	private String Pluno;
	
	private String F1F2;
	
	private String LabelType;
	
	private String BarcodeType;
	
	/**
	 * A String flag, so testing it means comparing text. IsUpDown, two lines below, is the only
	 * boolean field and is tested directly.
	 */
	private String IsWeigh;
	
	/**
	 * A primitive boolean can never be null and reads false until it is set, so a caller cannot
	 * tell "never set" from "set to false".
	 */
	private boolean IsUpDown;
	
	private String ManyBuy;
	
	private String Brand;
	
	private String OriginalPlace;
	
	private String OriginalVend;
	
	/**
	 * Separate from EffectiveDays; neither value is copied into or checked against the other.
	 */
	private String ValidDay;
	
	private String Fare;
	
	private String IsHotGoods;
	
	private String IsClassifyDisplayGoods;
	
	
	/**
	 * Twenty generic text slots with identical accessors. The class gives them no meaning, so each
	 * one means whatever the code filling it decides.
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
	 * Returns the stored reference unchanged, or null if setCOMPANY was never called.
	 */
	public  String getCOMPANY(){
		return COMPANY;
	}

	/**
	 * Overwrites the value without validation, so null, empty or blank text is accepted and later
	 * reads return it exactly as given.
	 */
	public void setCOMPANY(String COMPANY){
		 this.COMPANY=COMPANY;
	}


	public  String getSHOPID(){
		return SHOPID;
	}

	public void setSHOPID(String SHOPID){
		 this.SHOPID=SHOPID;
	}


	public  String getCREATOR(){
		return CREATOR;
	}

	public void setCREATOR(String CREATOR){
		 this.CREATOR=CREATOR;
	}

	/**
	 * Introspection keeps the property name CREATE_DATE, because the name starts with two
	 * capitals.
	 */
	public  String getCREATE_DATE(){
		return CREATE_DATE;
	}

	public void setCREATE_DATE(String CREATE_DATE){
		 this.CREATE_DATE=CREATE_DATE;
	}


	public  String getMODIFIER(){
		return MODIFIER;
	}

	public void setMODIFIER(String MODIFIER){
		 this.MODIFIER=MODIFIER;
	}


	public  String getMODI_DATE(){
		return MODI_DATE;
	}

	public void setMODI_DATE(String MODI_DATE){
		 this.MODI_DATE=MODI_DATE;
	}

	public  String getFLAG(){
		return FLAG;
	}

	public void setFLAG(String FLAG){
		 this.FLAG=FLAG;
	}



	/**
	 * Declared before its getter, unlike most pairs here; member order has no effect on behaviour
	 * or on introspection.
	 */
	public void setIsUpdate(String IsUpdate){
		this.IsUpdate=IsUpdate;
	}

	/**
	 * Returns a String, so this is an ordinary read method for property isUpdate, not a boolean
	 * is-getter. Callers must compare its text to decide truth.
	 */
	public  String getIsUpdate(){
		return IsUpdate;
	}


	/**
	 * 设置：商品编码
	 */
	public void setProductNo(String ProductNo){
		// The instance holds no registry of other products, so it cannot detect two objects that
		// share one product number.
		this.ProductNo=ProductNo;
	}
	/**
	 * 获取：商品编码
	 */
	public String getProductNo(){
		return ProductNo;
	}


	/**
	 * 设置：商品名称
	 */
	public void setProductName(String ProductName){
		this.ProductName=ProductName;
	}
	/**
	 * 获取：商品名称
	 */
	public String getProductName(){
		return ProductName;
	}

	/**
	 * 设置：商品规格
	 */
	public void setProductSpec(String ProductSpec){
		this.ProductSpec=ProductSpec;
	}
	/**
	 * 获取：商品规格
	 */
	public String getProductSpec(){
		return ProductSpec;
	}


	/**
	 * 设置：包装规格
	 */
	public void setPackageSpec(String PackageSpec){
		this.PackageSpec=PackageSpec;
	}
	/**
	 * 获取：包装规格
	 */
	public String getPackageSpec(){
		return PackageSpec;
	}


	/**
	 * 设置：单位
	 */
	public void setUnit(String Unit){
		this.Unit=Unit;
	}
	/**
	 * 获取：单位
	 */
	public String getUnit(){
		return Unit;
	}


	/**
	 * 设置：小单位
	 */
	public void setSmallUnit(String SmallUnit){
		this.SmallUnit=SmallUnit;
	}
	/**
	 * 获取：小单位
	 */
	public String getSmallUnit(){
		return SmallUnit;
	}


	/**
	 * 设置：商品类别1
	 */
	public void setClassify_1(String Classify_1){
		// The four category levels are set independently. Nothing checks that a level-2 value
		// belongs under the level-1 value, or that a deeper level requires a shallower one.
		this.Classify_1=Classify_1;
	}
	/**
	 * 获取：商品类别1
	 */
	public String getClassify_1(){
		// Introspection gives the property classify_1: the first letter is lowered because the
		// second character is not a capital.
		return Classify_1;
	}


	/**
	 * 设置：商品类别2
	 */
	public void setClassify_2(String Classify_2){
		this.Classify_2=Classify_2;
	}
	/**
	 * 获取：商品类别2
	 */
	public String getClassify_2(){
		return Classify_2;
	}


	/**
	 * 设置：商品类别3
	 */
	public void setClassify_3(String Classify_3){
		this.Classify_3=Classify_3;
	}
	/**
	 * 获取：商品类别3
	 */
	public String getClassify_3(){
		return Classify_3;
	}


	/**
	 * 设置：商品类别4
	 */
	public void setClassify_4(String Classify_4){
		this.Classify_4=Classify_4;
	}
	/**
	 * 获取：商品类别4
	 */
	public String getClassify_4(){
		return Classify_4;
	}


	/**
	 * 设置：是否商品
	 */
	public void setIsGoods(String IsGoods){
		this.IsGoods=IsGoods;
	}
	/**
	 * 获取：是否商品
	 */
	public String getIsGoods(){
		return IsGoods;
	}


	/**
	 * 设置：商品描述
	 */
	public void setProductDesc(String ProductDesc){
		this.ProductDesc=ProductDesc;
	}
	/**
	 * 获取：商品描述
	 */
	public String getProductDesc(){
		return ProductDesc;
	}


	/**
	 * 设置：大件净重
	 */
	public void setNetWeight(String NetWeight){
		// NetWeight and WeightUnit are stored separately. Changing the unit does not convert the
		// weight, so any conversion is the caller's job.
		this.NetWeight=NetWeight;
	}
	/**
	 * 获取：大件净重
	 */
	public String getNetWeight(){
		return NetWeight;
	}


	/**
	 * 设置：重量单位
	 */
	public void setWeightUnit(String WeightUnit){
		this.WeightUnit=WeightUnit;
	}
	/**
	 * 获取：重量单位
	 */
	public String getWeightUnit(){
		return WeightUnit;
	}


	/**
	 * 设置：仓库编码
	 */
	public void setWarehouseNo(String WarehouseNo){
		this.WarehouseNo=WarehouseNo;
	}
	/**
	 * 获取：仓库编码
	 */
	public String getWarehouseNo(){
		return WarehouseNo;
	}


	/**
	 * 设置：库存管理
	 */
	public void setInventoryManage(String InventoryManage){
		this.InventoryManage=InventoryManage;
	}
	/**
	 * 获取：库存管理
	 */
	public String getInventoryManage(){
		return InventoryManage;
	}


	/**
	 * 设置：是否保税
	 */
	public void setIsBonded(String IsBonded){
		this.IsBonded=IsBonded;
	}
	/**
	 * 获取：是否保税
	 */
	public String getIsBonded(){
		return IsBonded;
	}


	/**
	 * 设置：批号管理
	 */
	public void setBatchManage(String BatchManage){
		this.BatchManage=BatchManage;
	}
	/**
	 * 获取：批号管理
	 */
	public String getBatchManage(){
		return BatchManage;
	}


	/**
	 * 设置：定保质期
	 */
	public void setEffectiveDays(String EffectiveDays){
		// A day count kept as text. A caller that adds it to a date must parse it first, and
		// non-numeric text fails at that point, not here.
		this.EffectiveDays=EffectiveDays;
	}
	/**
	 * 获取：定保质期
	 */
	public String getEffectiveDays(){
		return EffectiveDays;
	}


	/**
	 * 设置：复验天数
	 */
	public void setRecheckDays(String RecheckDays){
		this.RecheckDays=RecheckDays;
	}
	/**
	 * 获取：复验天数
	 */
	public String getRecheckDays(){
		return RecheckDays;
	}


	/**
	 * 设置：商品属性
	 */
	public void setProperty(String Property){
		this.Property=Property;
	}
	/**
	 * 获取：商品属性
	 */
	public String getProperty(){
		return Property;
	}


	/**
	 * 设置：低长温层
	 */
	public void setLLC(String LLC){
		this.LLC=LLC;
	}
	/**
	 * 获取：低长温层
	 */
	public String getLLC(){
		return LLC;
	}


	/**
	 * 设置：ABC等级
	 */
	public void setABC_Grade(String ABC_Grade){
		this.ABC_Grade=ABC_Grade;
	}
	/**
	 * 获取：ABC等级
	 */
	public String getABC_Grade(){
		return ABC_Grade;
	}


	/**
	 * 设置：图号
	 */
	public void setFigureNumber(String FigureNumber){
		this.FigureNumber=FigureNumber;
	}
	/**
	 * 获取：图号
	 */
	public String getFigureNumber(){
		return FigureNumber;
	}


	/**
	 * 设置：生效日期
	 */
	public void setEffectiveDate(String EffectiveDate){
		// EffectiveDate is not compared with ExpiryDate, so an expiry earlier than the start is
		// stored as given.
		this.EffectiveDate=EffectiveDate;
	}
	/**
	 * 获取：生效日期
	 */
	public String getEffectiveDate(){
		return EffectiveDate;
	}


	/**
	 * 设置：失效日期
	 */
	public void setExpiryDate(String ExpiryDate){
		this.ExpiryDate=ExpiryDate;
	}
	/**
	 * 获取：失效日期
	 */
	public String getExpiryDate(){
		return ExpiryDate;
	}


	/**
	 * 设置：供应商编码
	 */
	public void setSupplierNo(String SupplierNo){
		this.SupplierNo=SupplierNo;
	}
	/**
	 * 获取：供应商编码
	 */
	public String getSupplierNo(){
		return SupplierNo;
	}


	/**
	 * 设置：经济批量
	 */
	public void setE_BatchQty(String E_BatchQty){
		// Introspection gives the property e_BatchQty, because the character after E is an
		// underscore, not a capital, so the E is lowered.
		this.E_BatchQty=E_BatchQty;
	}
	/**
	 * 获取：经济批量
	 */
	public String getE_BatchQty(){
		return E_BatchQty;
	}


	/**
	 * 设置：安全库存
	 */
	public void setSafetyStock(String SafetyStock){
		this.SafetyStock=SafetyStock;
	}
	/**
	 * 获取：安全库存
	 */
	public String getSafetyStock(){
		return SafetyStock;
	}


	/**
	 * 设置：盘点方式
	 */
	public void setCheckMode(String CheckMode){
		this.CheckMode=CheckMode;
	}
	/**
	 * 获取：盘点方式
	 */
	public String getCheckMode(){
		return CheckMode;
	}


	/**
	 * 设置：超收管理
	 */
	public void setOverchargeManage(String OverchargeManage){
		this.OverchargeManage=OverchargeManage;
	}
	/**
	 * 获取：超收管理
	 */
	public String getOverchargeManage(){
		return OverchargeManage;
	}


	/**
	 * 设置：超收率
	 */
	public void setOverchargeRate(String OverchargeRate){
		this.OverchargeRate=OverchargeRate;
	}
	/**
	 * 获取：超收率
	 */
	public String getOverchargeRate(){
		return OverchargeRate;
	}


	/**
	 * 设置：大件标准进价
	 */
	public void setStanPurPrice(String StanPurPrice){
		// The large-unit, small-unit and tax-inclusive purchase prices are three separate fields.
		// Setting one never recalculates the others, so a caller that changes one must set the
		// rest itself.
		this.StanPurPrice=StanPurPrice;
	}
	/**
	 * 获取：大件标准进价
	 */
	public String getStanPurPrice(){
		return StanPurPrice;
	}


	/**
	 * 设置：标准进价
	 */
	public void setSmallStanPurPrice(String SmallStanPurPrice){
		this.SmallStanPurPrice=SmallStanPurPrice;
	}
	/**
	 * 获取：标准进价
	 */
	public String getSmallStanPurPrice(){
		return SmallStanPurPrice;
	}


	/**
	 * 设置：大件标准进价(含税)
	 */
	public void setStanPurPriceTax(String StanPurPriceTax){
		this.StanPurPriceTax=StanPurPriceTax;
	}
	/**
	 * 获取：大件标准进价(含税)
	 */
	public String getStanPurPriceTax(){
		return StanPurPriceTax;
	}


	/**
	 * 设置：大件标准售价
	 */
	public void setStanPrice(String StanPrice){
		// Sale prices behave like the purchase prices above: each variant stands alone, and none
		// is derived from TaxRate or PackageQty.
		this.StanPrice=StanPrice;
	}
	/**
	 * 获取：大件标准售价
	 */
	public String getStanPrice(){
		return StanPrice;
	}


	/**
	 * 设置：标准售价
	 */
	public void setSmallStanPrice(String SmallStanPrice){
		this.SmallStanPrice=SmallStanPrice;
	}
	/**
	 * 获取：标准售价
	 */
	public String getSmallStanPrice(){
		return SmallStanPrice;
	}


	/**
	 * 设置：大件标准售价(含税)
	 */
	public void setStanPriceTax(String StanPriceTax){
		this.StanPriceTax=StanPriceTax;
	}
	/**
	 * 获取：大件标准售价(含税)
	 */
	public String getStanPriceTax(){
		return StanPriceTax;
	}


	/**
	 * 设置：大件零售价
	 */
	public void setRetailPrice(String RetailPrice){
		this.RetailPrice=RetailPrice;
	}
	/**
	 * 获取：大件零售价
	 */
	public String getRetailPrice(){
		return RetailPrice;
	}


	/**
	 * 设置：零售价
	 */
	public void setSmallRetailPrice(String SmallRetailPrice){
		this.SmallRetailPrice=SmallRetailPrice;
	}
	/**
	 * 获取：零售价
	 */
	public String getSmallRetailPrice(){
		return SmallRetailPrice;
	}


	/**
	 * 设置：大件零售价(含税)
	 */
	public void setRetailPriceTax(String RetailPriceTax){
		this.RetailPriceTax=RetailPriceTax;
	}
	/**
	 * 获取：大件零售价(含税)
	 */
	public String getRetailPriceTax(){
		return RetailPriceTax;
	}


	/**
	 * 设置：售价1
	 */
	public void setSellPrice1(String SellPrice1){
		// The six sale price tiers and their six tax-inclusive counterparts are twelve independent
		// fields; no tier is ordered against another or derived from any field.
		this.SellPrice1=SellPrice1;
	}
	/**
	 * 获取：售价1
	 */
	public String getSellPrice1(){
		return SellPrice1;
	}


	/**
	 * 设置：售价2
	 */
	public void setSellPrice2(String SellPrice2){
		this.SellPrice2=SellPrice2;
	}
	/**
	 * 获取：售价2
	 */
	public String getSellPrice2(){
		return SellPrice2;
	}


	/**
	 * 设置：售价3
	 */
	public void setSellPrice3(String SellPrice3){
		this.SellPrice3=SellPrice3;
	}
	/**
	 * 获取：售价3
	 */
	public String getSellPrice3(){
		return SellPrice3;
	}


	/**
	 * 设置：售价4
	 */
	public void setSellPrice4(String SellPrice4){
		this.SellPrice4=SellPrice4;
	}
	/**
	 * 获取：售价4
	 */
	public String getSellPrice4(){
		return SellPrice4;
	}


	/**
	 * 设置：售价5
	 */
	public void setSellPrice5(String SellPrice5){
		this.SellPrice5=SellPrice5;
	}
	/**
	 * 获取：售价5
	 */
	public String getSellPrice5(){
		return SellPrice5;
	}


	/**
	 * 设置：售价6
	 */
	public void setSellPrice6(String SellPrice6){
		this.SellPrice6=SellPrice6;
	}
	/**
	 * 获取：售价6
	 */
	public String getSellPrice6(){
		return SellPrice6;
	}


	/**
	 * 设置：售价1(含税)
	 */
	public void setSellPrice1Tax(String SellPrice1Tax){
		this.SellPrice1Tax=SellPrice1Tax;
	}
	/**
	 * 获取：售价1(含税)
	 */
	public String getSellPrice1Tax(){
		return SellPrice1Tax;
	}


	/**
	 * 设置：售价2(含税)
	 */
	public void setSellPrice2Tax(String SellPrice2Tax){
		this.SellPrice2Tax=SellPrice2Tax;
	}
	/**
	 * 获取：售价2(含税)
	 */
	public String getSellPrice2Tax(){
		return SellPrice2Tax;
	}


	/**
	 * 设置：售价3(含税)
	 */
	public void setSellPrice3Tax(String SellPrice3Tax){
		this.SellPrice3Tax=SellPrice3Tax;
	}
	/**
	 * 获取：售价3(含税)
	 */
	public String getSellPrice3Tax(){
		return SellPrice3Tax;
	}


	/**
	 * 设置：售价4(含税)
	 */
	public void setSellPrice4Tax(String SellPrice4Tax){
		this.SellPrice4Tax=SellPrice4Tax;
	}
	/**
	 * 获取：售价4(含税)
	 */
	public String getSellPrice4Tax(){
		return SellPrice4Tax;
	}


	/**
	 * 设置：售价5(含税)
	 */
	public void setSellPrice5Tax(String SellPrice5Tax){
		this.SellPrice5Tax=SellPrice5Tax;
	}
	/**
	 * 获取：售价5(含税)
	 */
	public String getSellPrice5Tax(){
		return SellPrice5Tax;
	}


	/**
	 * 设置：售价6(含税)
	 */
	public void setSellPrice6Tax(String SellPrice6Tax){
		this.SellPrice6Tax=SellPrice6Tax;
	}
	/**
	 * 获取：售价6(含税)
	 */
	public String getSellPrice6Tax(){
		return SellPrice6Tax;
	}


	/**
	 * 设置：库存商品数量
	 */
	public void setInventoryQty(String InventoryQty){
		// Quantity and InventoryAmount are stored separately; the amount is not computed from the
		// quantity and any price here.
		this.InventoryQty=InventoryQty;
	}
	/**
	 * 获取：库存商品数量
	 */
	public String getInventoryQty(){
		return InventoryQty;
	}


	/**
	 * 设置：库存商品金额
	 */
	public void setInventoryAmount(String InventoryAmount){
		this.InventoryAmount=InventoryAmount;
	}
	/**
	 * 获取：库存商品金额
	 */
	public String getInventoryAmount(){
		return InventoryAmount;
	}


	/**
	 * 设置：采购价管理
	 */
	public void setPurPriceManage(String PurPriceManage){
		this.PurPriceManage=PurPriceManage;
	}
	/**
	 * 获取：采购价管理
	 */
	public String getPurPriceManage(){
		return PurPriceManage;
	}


	/**
	 * 设置：采购价浮比
	 */
	public void setPurPriceUpperRate(String PurPriceUpperRate){
		// The rate is kept whether PurPriceManage is on or off. The same holds for
		// SellPriceLowerRate with SellPriceManage and ExDeliveryRate with ExDeliveryManage: the
		// class never makes a rate depend on its switch.
		this.PurPriceUpperRate=PurPriceUpperRate;
	}
	/**
	 * 获取：采购价浮比
	 */
	public String getPurPriceUpperRate(){
		return PurPriceUpperRate;
	}


	/**
	 * 设置：售价管理
	 */
	public void setSellPriceManage(String SellPriceManage){
		this.SellPriceManage=SellPriceManage;
	}
	/**
	 * 获取：售价管理
	 */
	public String getSellPriceManage(){
		return SellPriceManage;
	}


	/**
	 * 设置：售价下限
	 */
	public void setSellPriceLowerRate(String SellPriceLowerRate){
		this.SellPriceLowerRate=SellPriceLowerRate;
	}
	/**
	 * 获取：售价下限
	 */
	public String getSellPriceLowerRate(){
		return SellPriceLowerRate;
	}


	/**
	 * 设置：出货期限管理
	 */
	public void setExDeliveryManage(String ExDeliveryManage){
		this.ExDeliveryManage=ExDeliveryManage;
	}
	/**
	 * 获取：出货期限管理
	 */
	public String getExDeliveryManage(){
		return ExDeliveryManage;
	}


	/**
	 * 设置：出货期限率
	 */
	public void setExDeliveryRate(String ExDeliveryRate){
		this.ExDeliveryRate=ExDeliveryRate;
	}
	/**
	 * 获取：出货期限率
	 */
	public String getExDeliveryRate(){
		return ExDeliveryRate;
	}


	/**
	 * 设置：包装数量
	 */
	public void setPackageQty(String PackageQty){
		this.PackageQty=PackageQty;
	}
	/**
	 * 获取：包装数量
	 */
	public String getPackageQty(){
		return PackageQty;
	}


	/**
	 * 设置：包装单位
	 */
	public void setPackageUnit(String PackageUnit){
		this.PackageUnit=PackageUnit;
	}
	/**
	 * 获取：包装单位
	 */
	public String getPackageUnit(){
		return PackageUnit;
	}


	/**
	 * 设置：状态
	 */
	public void setStatus(String Status){
		this.Status=Status;
	}
	/**
	 * 获取：状态
	 */
	public String getStatus(){
		return Status;
	}


	/**
	 * 设置：助记码
	 */
	public void setFastCode(String FastCode){
		this.FastCode=FastCode;
	}
	/**
	 * 获取：助记码
	 */
	public String getFastCode(){
		return FastCode;
	}


	/**
	 * 设置：进项税率
	 */
	public void setTaxRate(String TaxRate){
		// None of the fields whose names end in Tax is derived from this rate, so changing it
		// leaves them all as they were.
		this.TaxRate=TaxRate;
	}
	/**
	 * 获取：进项税率
	 */
	public String getTaxRate(){
		return TaxRate;
	}


	/**
	 * 设置：通用名
	 */
	public void setCommonName(String CommonName){
		this.CommonName=CommonName;
	}
	/**
	 * 获取：通用名
	 */
	public String getCommonName(){
		return CommonName;
	}


	/**
	 * 设置：采购单位
	 */
	public void setPurchaseUnit(String PurchaseUnit){
		this.PurchaseUnit=PurchaseUnit;
	}
	/**
	 * 获取：采购单位
	 */
	public String getPurchaseUnit(){
		return PurchaseUnit;
	}


	/**
	 * 设置：计费单位
	 */
	public void setChargeUnit(String ChargeUnit){
		this.ChargeUnit=ChargeUnit;
	}
	/**
	 * 获取：计费单位
	 */
	public String getChargeUnit(){
		return ChargeUnit;
	}


	/**
	 * 设置：售价序列编码
	 */
	public void setLLOCT(String LLOCT){
		this.LLOCT=LLOCT;
	}
	/**
	 * 获取：售价序列编码
	 */
	public String getLLOCT(){
		return LLOCT;
	}


	/**
	 * 设置：商品条码
	 */
	public void setBarCode(String BarCode){
		// BarCode, UPC_BarCode and UPC_SmallBarCode are set independently; no padding or check
		// digit is computed when one of them changes.
		this.BarCode=BarCode;
	}
	/**
	 * 获取：商品条码
	 */
	public String getBarCode(){
		return BarCode;
	}


	/**
	 * 设置：补零条码
	 */
	public void setUPC_BarCode(String UPC_BarCode){
		this.UPC_BarCode=UPC_BarCode;
	}
	/**
	 * 获取：补零条码
	 */
	public String getUPC_BarCode(){
		return UPC_BarCode;
	}


	/**
	 * 设置：小单位国标码
	 */
	public void setUPC_SmallBarCode(String UPC_SmallBarCode){
		this.UPC_SmallBarCode=UPC_SmallBarCode;
	}
	/**
	 * 获取：小单位国标码
	 */
	public String getUPC_SmallBarCode(){
		return UPC_SmallBarCode;
	}


	/**
	 * 设置：数字打印格式
	 */
	public void setNumBarCodeFormat(String NumBarCodeFormat){
		this.NumBarCodeFormat=NumBarCodeFormat;
	}
	/**
	 * 获取：数字打印格式
	 */
	public String getNumBarCodeFormat(){
		return NumBarCodeFormat;
	}


	/**
	 * 设置：淘汰率
	 */
	public void setAttritionRate(String AttritionRate){
		this.AttritionRate=AttritionRate;
	}
	/**
	 * 获取：淘汰率
	 */
	public String getAttritionRate(){
		return AttritionRate;
	}


	/**
	 * 设置：收款方式打折
	 */
	public void setDiscountMode(String DiscountMode){
		this.DiscountMode=DiscountMode;
	}
	/**
	 * 获取：收款方式打折
	 */
	public String getDiscountMode(){
		return DiscountMode;
	}


	/**
	 * 设置：最高预存比率
	 */
	public void setMaxDepositRate(String MaxDepositRate){
		this.MaxDepositRate=MaxDepositRate;
	}
	/**
	 * 获取：最高预存比率
	 */
	public String getMaxDepositRate(){
		return MaxDepositRate;
	}


	/**
	 * 设置：最高津贴
	 */
	public void setMaxAllowance(String MaxAllowance){
		this.MaxAllowance=MaxAllowance;
	}
	/**
	 * 获取：最高津贴
	 */
	public String getMaxAllowance(){
		return MaxAllowance;
	}


	/**
	 * 设置：是否积提
	 */
	public void setIsReceive(String IsReceive){
		this.IsReceive=IsReceive;
	}
	/**
	 * 获取：是否积提
	 */
	public String getIsReceive(){
		return IsReceive;
	}


	/**
	 * 设置：不可参与促销
	 */
	public void setIsService(String IsService){
		this.IsService=IsService;
	}
	/**
	 * 获取：不可参与促销
	 */
	public String getIsService(){
		return IsService;
	}


	/**
	 * 设置：是否提成
	 */
	public void setIsRoyalty(String IsRoyalty){
		this.IsRoyalty=IsRoyalty;
	}
	/**
	 * 获取：是否提成
	 */
	public String getIsRoyalty(){
		return IsRoyalty;
	}


	/**
	 * Accepts any text, including a value that would not parse as a number; parsing, and any
	 * failure from it, happen only where a caller converts it.
	 */
	public void setRoyaltyRate(String RoyaltyRate){
		this.RoyaltyRate=RoyaltyRate;
	}

	public String getRoyaltyRate(){
		return RoyaltyRate;
	}


	public void setBonus(String Bonus){
		this.Bonus=Bonus;
	}

	public String getBonus(){
		return Bonus;
	}


	/**
	 * 设置：全额折扣
	 */
	public void setIsAllDiscount(String IsAllDiscount){
		this.IsAllDiscount=IsAllDiscount;
	}
	/**
	 * 获取：全额折扣
	 */
	public String getIsAllDiscount(){
		return IsAllDiscount;
	}


	public void setCostMode(String CostMode){
		this.CostMode=CostMode;
	}

	public String getCostMode(){
		return CostMode;
	}


	/**
	 * 设置：客户编码
	 */
	public void setCustomerNo(String CustomerNo){
		this.CustomerNo=CustomerNo;
	}
	/**
	 * 获取：客户编码
	 */
	public String getCustomerNo(){
		return CustomerNo;
	}


	/**
	 * Stores the text as passed; it is not resolved, normalised or checked as a reachable
	 * location.
	 */
	public void setPicAddress1(String PicAddress1){
		this.PicAddress1=PicAddress1;
	}

	public String getPicAddress1(){
		return PicAddress1;
	}


	public void setPicAddress2(String PicAddress2){
		this.PicAddress2=PicAddress2;
	}

	public String getPicAddress2(){
		return PicAddress2;
	}


	public void setPicAddress3(String PicAddress3){
		this.PicAddress3=PicAddress3;
	}

	public String getPicAddress3(){
		return PicAddress3;
	}


	public void setPicAddress4(String PicAddress4){
		this.PicAddress4=PicAddress4;
	}

	public String getPicAddress4(){
		return PicAddress4;
	}


	public void setPicAddress5(String PicAddress5){
		this.PicAddress5=PicAddress5;
	}

	public String getPicAddress5(){
		return PicAddress5;
	}


	public void setPicAddress6(String PicAddress6){
		this.PicAddress6=PicAddress6;
	}

	public String getPicAddress6(){
		return PicAddress6;
	}


	public void setRemark(String Remark){
		this.Remark=Remark;
	}

	public String getRemark(){
		return Remark;
	}


	public void setGoodsDetail(String GoodsDetail){
		this.GoodsDetail=GoodsDetail;
	}

	public String getGoodsDetail(){
		return GoodsDetail;
	}


	public void setIsPrinter(String IsPrinter){
		this.IsPrinter=IsPrinter;
	}

	public String getIsPrinter(){
		return IsPrinter;
	}


	public void setPrinterNo(String PrinterNo){
		this.PrinterNo=PrinterNo;
	}

	public String getPrinterNo(){
		return PrinterNo;
	}


	public void setPluno(String Pluno){
		this.Pluno=Pluno;
	}

	public String getPluno(){
		return Pluno;
	}


	/**
	 * Stored and returned unchanged, with no meaning attached by this class.
	 */
	public void setF1F2(String F1F2){
		this.F1F2=F1F2;
	}

	public String getF1F2(){
		return F1F2;
	}


	public void setLabelType(String LabelType){
		this.LabelType=LabelType;
	}

	public String getLabelType(){
		return LabelType;
	}


	public void setBarcodeType(String BarcodeType){
		this.BarcodeType=BarcodeType;
	}

	public String getBarcodeType(){
		return BarcodeType;
	}


	/**
	 * 设置：是否称重
	 */
	public void setIsWeigh(String IsWeigh){
		this.IsWeigh=IsWeigh;
	}
	/**
	 * 获取：是否称重
	 */
	public String getIsWeigh(){
		return IsWeigh;
	}


	/**
	 * 设置：是否上下架
	 */
	public void setIsUpDown(boolean IsUpDown){
		// Takes a primitive, so a caller passing a null Boolean gets a NullPointerException while
		// it is unboxed at the call site, before this body runs.
		this.IsUpDown=IsUpDown;
	}
	/**
	 * 获取：是否上下架
	 */
	public boolean getIsUpDown(){
		// The read method uses get, not is; bean introspection accepts either prefix for a boolean
		// and gives the property isUpDown.
		return IsUpDown;
	}


	/**
	 * 设置：促销品
	 */
	public void setManyBuy(String ManyBuy){
		this.ManyBuy=ManyBuy;
	}
	/**
	 * 获取：促销品
	 */
	public String getManyBuy(){
		return ManyBuy;
	}


	/**
	 * 设置：品牌
	 */
	public void setBrand(String Brand){
		this.Brand=Brand;
	}
	/**
	 * 获取：品牌
	 */
	public String getBrand(){
		return Brand;
	}


	/**
	 * 设置：原产地
	 */
	public void setOriginalPlace(String OriginalPlace){
		this.OriginalPlace=OriginalPlace;
	}
	/**
	 * 获取：原产地
	 */
	public String getOriginalPlace(){
		return OriginalPlace;
	}


	/**
	 * 设置：原供应商
	 */
	public void setOriginalVend(String OriginalVend){
		this.OriginalVend=OriginalVend;
	}
	/**
	 * 获取：原供应商
	 */
	public String getOriginalVend(){
		return OriginalVend;
	}


	/**
	 * 设置：保质期
	 */
	public void setValidDay(String ValidDay){
		this.ValidDay=ValidDay;
	}
	/**
	 * 获取：保质期
	 */
	public String getValidDay(){
		return ValidDay;
	}


	public void setFare(String Fare){
		this.Fare=Fare;
	}

	public String getFare(){
		return Fare;
	}


	/**
	 * 设置：是否热销品
	 */
	public void setIsHotGoods(String IsHotGoods){
		this.IsHotGoods=IsHotGoods;
	}
	/**
	 * 获取：是否热销品
	 */
	public String getIsHotGoods(){
		return IsHotGoods;
	}


	/**
	 * 设置：是否分类展示商品
	 */
	public void setIsClassifyDisplayGoods(String IsClassifyDisplayGoods){
		this.IsClassifyDisplayGoods=IsClassifyDisplayGoods;
	}
	/**
	 * 获取：是否分类展示商品
	 */
	public String getIsClassifyDisplayGoods(){
		return IsClassifyDisplayGoods;
	}

	/**
	 * Like every setter here, it replaces the previous value outright; there is no append or merge
	 * with earlier text.
	 */
	public  void setUDF01(String UDF01){
		this.UDF01=UDF01;
	}
	
	/**
	 * Introspection keeps UDF01 as the property name because it starts with two capitals; the same
	 * holds through UDF20.
	 */
	public  String getUDF01(){
		return UDF01;
	}
	
	public  void setUDF02(String UDF02){
		this.UDF02=UDF02;
	}
	
	public  String getUDF02(){
		return UDF02;
	}
	
	public  void setUDF03(String UDF03){
		this.UDF03=UDF03;
	}
	
	public  String getUDF03(){
		return UDF03;
	}
	
	public  void setUDF04(String UDF04){
		this.UDF04=UDF04;
	}
	
	public  String getUDF04(){
		return UDF04;
	}
	
	public  void setUDF05(String UDF05){
		this.UDF05=UDF05;
	}
	
	public  String getUDF05(){
		return UDF05;
	}
	
	public  void setUDF06(String UDF06){
		this.UDF06=UDF06;
	}
	
	public  String getUDF06(){
		return UDF06;
	}
	
	public  void setUDF07(String UDF07){
		this.UDF07=UDF07;
	}
	
	public  String getUDF07(){
		return UDF07;
	}
	
	public  void setUDF08(String UDF08){
		this.UDF08=UDF08;
	}
	
	public  String getUDF08(){
		return UDF08;
	}
	
	public  void setUDF09(String UDF09){
		this.UDF09=UDF09;
	}
	
	public  String getUDF09(){
		return UDF09;
	}
	
	public  void setUDF10(String UDF10){
		this.UDF10=UDF10;
	}
	
	public  String getUDF10(){
		return UDF10;
	}
	
	public  void setUDF11(String UDF11){
		this.UDF11=UDF11;
	}
	
	public  String getUDF11(){
		return UDF11;
	}
	
	public  void setUDF12(String UDF12){
		this.UDF12=UDF12;
	}
	
	public  String getUDF12(){
		return UDF12;
	}
	
	public  void setUDF13(String UDF13){
		this.UDF13=UDF13;
	}
	
	public  String getUDF13(){
		return UDF13;
	}
	
	public  void setUDF14(String UDF14){
		this.UDF14=UDF14;
	}
	
	public  String getUDF14(){
		return UDF14;
	}
	
	public  void setUDF15(String UDF15){
		this.UDF15=UDF15;
	}
	
	public  String getUDF15(){
		return UDF15;
	}
	
	public  void setUDF16(String UDF16){
		this.UDF16=UDF16;
	}
	
	public  String getUDF16(){
		return UDF16;
	}
	
	public  void setUDF17(String UDF17){
		this.UDF17=UDF17;
	}
	
	public  String getUDF17(){
		return UDF17;
	}
	
	public  void setUDF18(String UDF18){
		this.UDF18=UDF18;
	}
	
	public  String getUDF18(){
		return UDF18;
	}
	
	public  void setUDF19(String UDF19){
		this.UDF19=UDF19;
	}
	
	public  String getUDF19(){
		return UDF19;
	}
	
	public  void setUDF20(String UDF20){
		this.UDF20=UDF20;
	}
	
	/**
	 * toString is not overridden, so printing an instance shows only the class name and an
	 * identity hash, not any field values.
	 */
	public  String getUDF20(){
		return UDF20;
	}
	

}

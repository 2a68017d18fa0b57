/*
 * Drives an order-confirmation screen that runs in one of two modes chosen by the "specStr" intent
 * extra: a single product, with or without a chosen spec, or a list of shopping-cart groups.
 * initViews reads the extras and shows the matching layout. It starts the spec-list request in the
 * product modes and the member-address request in every mode. The single-product screen is filled
 * by setView and the cart screen by setRvView; each installs its own submit listener and its own
 * quantity handlers that recompute the price, points and candy totals. Submitting builds a
 * GoodsListByCondition with getJson or getJsonS, adds goods and taste lines, signs it with
 * getPersonalSign and posts it as Order/MallCreateOrder, while getGoodsServerCartDel posts every
 * cart line's sysid as Product/GoodsServerCartDel.
 */
package com.gb.huixiangshou.enjoy.home.activity

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.getModel
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.NewAddressBean
import com.gb.huixiangshou.enjoy.bean.ProductDetailsSBean
import com.gb.huixiangshou.enjoy.bean.ShoppingCartNewBean
import com.gb.huixiangshou.enjoy.home.adapter.OrderSubmissionNewAdapter
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.util.FinishActivityListTwo
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.NumberUtils
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import com.gb.huixiangshou.util.ui.loadUrl
import kotlinx.android.synthetic.main.activity_order_submission.*

/**
 * @desc      ：订单提交
 */
class OrderSubmissionActivity : BaseActivity() {

    //店铺
    private var SHOPID = ""
    //商品编号
    internal var ProductNo = ""
    // Selects the mode in initViews: "specStr" means a product with a chosen spec, an empty string
    // a product without one, and "ShoppingCartNewActivity" a cart order; any other value matches
    // no branch and changes no visibility there. getMallCreateOrder checks it again to decide
    // whether to add a taste line.
    internal var specStr = ""
    //地址编号
    internal var AddressID = ""
    // Set only in spec mode from the "model" extra; its DI002 is shown as the chosen spec and its
    // DI001 is sent as the taste line, both read with !!, so spec mode needs this model present.
    var spec: ProductDetailsSBean.Spec? = null

    //购买数量
    var quantity = 1

    // Cart groups received in cart mode; the adapter, the totals in setRvView, getJsonS,
    // getMallCreateOrderS and getGoodsServerCartDel all read this same list, and the totals loops
    // re-read it after every quantity tap.
    var shoppingCartNewBeanList = ArrayList<ShoppingCartNewBean>()

    override fun viewId(): Int {
        return R.layout.activity_order_submission
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        //返回键
        head_navigation.setOnClickListener {
            finish()
        }
        head_title.text = "订单提交"
        //添加当前Activity实例到全局管理列表
        FinishActivityListTwo.add(this)
        //店铺
        SHOPID = intent.getStringExtra("SHOPID")
        specStr = intent.getStringExtra("specStr")
        // The product modes show lin_order_submission_one and fetch the spec list for ProductNo;
        // the cart mode shows the RecyclerView instead and computes its totals locally with no
        // product request.
        when (specStr) {
            //有规格
            "specStr" -> {
                ProductNo = intent.getStringExtra("ProductNo")
                spec = getModel<ProductDetailsSBean.Spec>("model", this)
                //规格列表
                getGoodsSpecList()
                //有规格的布局
                lin_order_submission_one.visibility = View.VISIBLE
                rv_order_submission.visibility = View.GONE
                tv_order_submission_spec.visibility = View.VISIBLE
                // Only spec mode shows the chosen-spec line, prefixed with its label text.
                tv_order_submission_spec.text = "已选：" + spec!!.DI002
            }
            //没有规格
            "" -> {
                ProductNo = intent.getStringExtra("ProductNo")
                //规格列表
                getGoodsSpecList()
                lin_order_submission_one.visibility = View.VISIBLE
                rv_order_submission.visibility = View.GONE
            }

            //购物车
            "ShoppingCartNewActivity" -> {
                //接收传递过来的List集合
                shoppingCartNewBeanList = intent.getParcelableArrayListExtra<ShoppingCartNewBean>("list")
                lin_order_submission_one.visibility = View.GONE
                rv_order_submission.visibility = View.VISIBLE
                rv_order_submission.layoutManager = LinearLayoutManager(this)
                // Reading adapter here creates it through the lazy delegate on first access.
                rv_order_submission.adapter = adapter
                adapter.setDatas(shoppingCartNewBeanList)
                // setRvView fills the totals and also installs the adapter's quantity callbacks
                // and the cart submit listener, so it must run after the adapter has its data.
                setRvView()
                // Cart mode hides dine-in, so a cart order goes out with the delivery that the
                // layout ticks ("B").
                lin_order_submission_canteen.visibility = View.GONE
            }
        }
        // Runs in every mode; the string is handed unchanged to the address observer, "131" here
        // and "onRestart" from onRestart.
        getMemberAddressList("131")

        //现在堂食
        lin_order_submission_canteen.setOnClickListener {
            // Dine-in and delivery act as a pair of exclusive check boxes; dine-in hides the
            // address and freight rows, and because delivery is then unchecked the submit
            // listeners skip the address check.
            cb_order_submission_canteen.isChecked = true
            cb_order_submission_delivery.isChecked = false
            lin_lin_order_submission_address.visibility = View.GONE
            lin_order_submission_Freight.visibility = View.GONE
        }
        //外卖配送
        lin_order_submission_delivery.setOnClickListener {
            cb_order_submission_canteen.isChecked = false
            cb_order_submission_delivery.isChecked = true
            // Delivery shows the address row again; submitting then requires
            // rel_order_submission_address to be visible, which onActivityResult sets once an
            // address is picked.
            lin_lin_order_submission_address.visibility = View.VISIBLE
            lin_order_submission_Freight.visibility = View.VISIBLE
        }
    }

    /**
     * 计算集合内，所有商品的原价，有积分的累加积分，有糖果的累加糖果数
     */
    private fun setRvView() {
        // These four sums are locals captured by the quantity callbacks below, which reset and
        // recompute them on every tap.
        var allPrice = 0.0
        var allBonus = 0.0
        var allVBonus = 0.0
        var allFare = 0.0
        for (shoppingCartNewBean in shoppingCartNewBeanList) {
            for (product in shoppingCartNewBean.lstProduct) {
                // Price, points and candy are each scaled by quantity, but fare is added once per
                // product line whatever its quantity. Example: lines priced 10 x 2 and 5 x 1 with
                // fares 3 and 2 give allPrice 25.0 and allFare 5.0.
                allPrice += NumberUtils.mul(product.retailprice, product.quantity.toDouble())
                allBonus += NumberUtils.mul(product.bonus, product.quantity.toDouble())
                allVBonus += NumberUtils.mul(product.vbonus, product.quantity.toDouble())
                allFare += product.fare
            }
        }
        // The real and total price labels always show the same figure, allPrice.
        tv_order_submission_real_RetailPrice.text = "￥${allPrice}"
        tv_order_submission_total_RetailPrice.text = "￥${allPrice}"
        tv_order_submission_Freight.text = "￥${allFare}"
        // The points and candy labels are only ever made visible here, never hidden, so they
        // appear only when some line carries a positive amount.
        if (allBonus > 0) {
            tv_order_submission_real_jia.visibility = View.VISIBLE
            tv_order_submission_real_bonus.visibility = View.VISIBLE
            tv_order_submission_real_bonus.text = "$allBonus" + "积分"
            tv_order_submission_total_jia.visibility = View.VISIBLE
            tv_order_submission_total_bonus.visibility = View.VISIBLE
            tv_order_submission_total_bonus.text = "$allBonus" + "积分"
        }
        if (allVBonus > 0) {
            tv_order_submission_real_jia2.visibility = View.VISIBLE
            tv_order_submission_real_vbonus.visibility = View.VISIBLE
            tv_order_submission_real_vbonus.text = "$allVBonus" + "糖果"
            tv_order_submission_total_jia2.visibility = View.VISIBLE
            tv_order_submission_total_vbonus.visibility = View.VISIBLE
            tv_order_submission_total_vbonus.text = "$allVBonus" + "糖果"
        }

        // Minus keeps a line's quantity at 1 or more, then recomputes every sum from the whole
        // list rather than adjusting by one line's change; the freight label is not rewritten
        // because the summed fare does not depend on quantity.
        adapter.onJianClick = {
            if (it.quantity == 1) {
                it.quantity = 1
            } else {
                it.quantity -= 1
            }
            //重新累计合计
            allPrice = 0.0
            allBonus = 0.0
            allVBonus = 0.0
            allFare = 0.0
            for (shoppingCartNewBean in shoppingCartNewBeanList) {
                for (product in shoppingCartNewBean.lstProduct) {
                    allPrice += NumberUtils.mul(product.retailprice, product.quantity.toDouble())
                    allBonus += NumberUtils.mul(product.bonus, product.quantity.toDouble())
                    allVBonus += NumberUtils.mul(product.vbonus, product.quantity.toDouble())
                    allFare += product.fare
                }
            }
            tv_order_submission_real_RetailPrice.text = "￥${allPrice}"
            tv_order_submission_total_RetailPrice.text = "￥${allPrice}"
            if (allBonus > 0) {
                tv_order_submission_real_jia.visibility = View.VISIBLE
                tv_order_submission_real_bonus.visibility = View.VISIBLE
                tv_order_submission_real_bonus.text = "$allBonus" + "积分"
                tv_order_submission_total_jia.visibility = View.VISIBLE
                tv_order_submission_total_bonus.visibility = View.VISIBLE
                tv_order_submission_total_bonus.text = "$allBonus" + "积分"
            }
            if (allVBonus > 0) {
                tv_order_submission_real_jia2.visibility = View.VISIBLE
                tv_order_submission_real_vbonus.visibility = View.VISIBLE
                tv_order_submission_real_vbonus.text = "$allVBonus" + "糖果"
                tv_order_submission_total_jia2.visibility = View.VISIBLE
                tv_order_submission_total_vbonus.visibility = View.VISIBLE
                tv_order_submission_total_vbonus.text = "$allVBonus" + "糖果"
            }
            adapter.notifyDataSetChanged()
        }

        // Plus has no upper bound; for example, a line priced 10.0 going from 2 to 3 raises
        // allPrice by 10.0 after the full recompute.
        adapter.onJiaClick = {
            it.quantity += 1
            //重新累计合计
            allPrice = 0.0
            allBonus = 0.0
            allVBonus = 0.0
            allFare = 0.0
            for (shoppingCartNewBean in shoppingCartNewBeanList) {
                for (product in shoppingCartNewBean.lstProduct) {
                    allPrice += NumberUtils.mul(product.retailprice, product.quantity.toDouble())
                    allBonus += NumberUtils.mul(product.bonus, product.quantity.toDouble())
                    allVBonus += NumberUtils.mul(product.vbonus, product.quantity.toDouble())
                    allFare += product.fare
                }
            }
            tv_order_submission_real_RetailPrice.text = "￥${allPrice}"
            tv_order_submission_total_RetailPrice.text = "￥${allPrice}"
            if (allBonus > 0) {
                tv_order_submission_real_jia.visibility = View.VISIBLE
                tv_order_submission_real_bonus.visibility = View.VISIBLE
                tv_order_submission_real_bonus.text = "$allBonus" + "积分"
                tv_order_submission_total_jia.visibility = View.VISIBLE
                tv_order_submission_total_bonus.visibility = View.VISIBLE
                tv_order_submission_total_bonus.text = "$allBonus" + "积分"
            }
            if (allVBonus > 0) {
                tv_order_submission_real_jia2.visibility = View.VISIBLE
                tv_order_submission_real_vbonus.visibility = View.VISIBLE
                tv_order_submission_real_vbonus.text = "$allVBonus" + "糖果"
                tv_order_submission_total_jia2.visibility = View.VISIBLE
                tv_order_submission_total_vbonus.visibility = View.VISIBLE
                tv_order_submission_total_vbonus.text = "$allVBonus" + "糖果"
            }
            adapter.notifyDataSetChanged()
        }
        //提交订单
        btn_order_submission_Order.setOnClickListener {
            // Cart submit: with delivery checked an address must already be shown, otherwise a
            // toast appears and nothing is sent; without delivery the order goes out directly.
            if (cb_order_submission_delivery.isChecked) {
                if (rel_order_submission_address.visibility == View.VISIBLE) {
                    getMallCreateOrderS()
                } else {
                    shortToast(this, "还未选择地址")
                }
            } else {
                getMallCreateOrderS()
            }
        }
    }

    //商品详情返回参数
    fun setView(data: ProductDetailsSBean) {
        // Only categories 1106, 1107 and 1108 offer dine-in; getJson maps the same codes to their
        // bill sources.
        when (data.classify_2) {
            "1106", "1107", "1108" -> lin_order_submission_canteen.visibility = View.VISIBLE
            else -> {
                lin_order_submission_canteen.visibility = View.GONE
            }
        }
        tv_order_submission_SupplierName.text = data.supplierName
        tv_order_submission_shopName.text = data.productName
        // Uses the first picture only; no image is loaded when listPic is null.
        if (data.listPic != null) {
            img_order_submission_img.loadUrl(data.listPic!![0].path)
        }
        tv_order_submission_RetailPrice.text = "￥${data.retailPrice}"
        // The initial totals use the quantity field, which starts at 1 but keeps any value already
        // set if setView runs again.
        tv_order_submission_real_RetailPrice.text = "￥${data.retailPrice * quantity.toDouble()}"
        tv_order_submission_total_RetailPrice.text = "￥${data.retailPrice * quantity.toDouble()}"
        // Unit points are shown once, while the real and total rows show bonus times quantity;
        // bonus 20 at quantity 3 gives 60 in both rows.
        if (data.bonus > 0) {
            tv_order_submission_jia.visibility = View.VISIBLE
            tv_order_submission_bonus.visibility = View.VISIBLE
            tv_order_submission_bonus.text = "${data.bonus}" + "积分"

            tv_order_submission_real_jia.visibility = View.VISIBLE
            tv_order_submission_real_bonus.visibility = View.VISIBLE
            tv_order_submission_real_bonus.text = (data.bonus * quantity).toString() + "积分"

            tv_order_submission_total_jia.visibility = View.VISIBLE
            tv_order_submission_total_bonus.visibility = View.VISIBLE
            tv_order_submission_total_bonus.text = (data.bonus * quantity).toString() + "积分"
        }
        if (data.VBonus > 0) {
            tv_order_submission_jia2.visibility = View.VISIBLE
            tv_order_submission_vbonus.visibility = View.VISIBLE
            tv_order_submission_vbonus.text = "${data.VBonus}" + "糖果"

            tv_order_submission_real_jia2.visibility = View.VISIBLE
            tv_order_submission_real_vbonus.visibility = View.VISIBLE
            tv_order_submission_real_vbonus.text = (data.VBonus * quantity).toString() + "糖果"

            tv_order_submission_total_jia2.visibility = View.VISIBLE
            tv_order_submission_total_vbonus.visibility = View.VISIBLE
            tv_order_submission_total_vbonus.text = (data.VBonus * quantity).toString() + "糖果"
        }

        //减
        tv_order_submission_quantityJian.setOnClickListener {
            // Decrementing stops at 1; each tap rewrites quantity, price and point labels from
            // data, so this closure holds the product bean for later taps.
            if (quantity == 1) {
                quantity = 1
            } else {
                quantity -= 1
            }
            tv_order_submission_quantity.text = quantity.toString()
            // Example: retailPrice 12.5 at quantity 3 gives 37.5 from NumberUtils.mul, written to
            // both the real and total labels.
            val realRetailPrice = NumberUtils.mul(data.retailPrice, quantity.toDouble())
            tv_order_submission_real_RetailPrice.text = "￥$realRetailPrice"
            tv_order_submission_total_RetailPrice.text = "￥$realRetailPrice"
            if (data.bonus > 0) {
                tv_order_submission_real_jia.visibility = View.VISIBLE
                tv_order_submission_real_bonus.visibility = View.VISIBLE
                tv_order_submission_real_bonus.text = (data.bonus * quantity).toString() + "积分"

                tv_order_submission_total_jia.visibility = View.VISIBLE
                tv_order_submission_total_bonus.visibility = View.VISIBLE
                tv_order_submission_total_bonus.text = (data.bonus * quantity).toString() + "积分"
            }
            if (data.VBonus > 0) {
                tv_order_submission_real_jia2.visibility = View.VISIBLE
                tv_order_submission_real_vbonus.visibility = View.VISIBLE
                tv_order_submission_real_vbonus.text = (data.VBonus * quantity).toString() + "糖果"

                tv_order_submission_total_jia2.visibility = View.VISIBLE
                tv_order_submission_total_vbonus.visibility = View.VISIBLE
                tv_order_submission_total_vbonus.text = (data.VBonus * quantity).toString() + "糖果"
            }
        }
        //加
        tv_order_submission_quantityJia.setOnClickListener {
            // No upper limit on quantity; whatever value it reaches is what getMallCreateOrder
            // sends as SBP009.
            quantity += 1
            tv_order_submission_quantity.text = quantity.toString()
            //原价
            val realRetailPrice = NumberUtils.mul(data.retailPrice, quantity.toDouble())
            tv_order_submission_real_RetailPrice.text = "￥$realRetailPrice"
            tv_order_submission_total_RetailPrice.text = "￥$realRetailPrice"
            //积分
            if (data.bonus > 0) {
                tv_order_submission_real_jia.visibility = View.VISIBLE
                tv_order_submission_real_bonus.visibility = View.VISIBLE
                tv_order_submission_real_bonus.text = (data.bonus * quantity).toString() + "积分"

                tv_order_submission_total_jia.visibility = View.VISIBLE
                tv_order_submission_total_bonus.visibility = View.VISIBLE
                tv_order_submission_total_bonus.text = (data.bonus * quantity).toString() + "积分"
            }
            if (data.VBonus > 0) {
                tv_order_submission_real_jia2.visibility = View.VISIBLE
                tv_order_submission_real_vbonus.visibility = View.VISIBLE
                tv_order_submission_real_vbonus.text = (data.VBonus * quantity).toString() + "糖果"

                tv_order_submission_total_jia2.visibility = View.VISIBLE
                tv_order_submission_total_vbonus.visibility = View.VISIBLE
                tv_order_submission_total_vbonus.text = (data.VBonus * quantity).toString() + "糖果"
            }
        }
        // Freight is shown once per order, not scaled by quantity; getJson sends the same fare as
        // SB028 only when delivery is checked.
        tv_order_submission_Freight.text = "￥${data.fare}"
        //提交订单
        btn_order_submission_Order.setOnClickListener {
            // Single-product submit follows the same address rule as the cart submit but passes
            // this product bean to getMallCreateOrder.
            if (cb_order_submission_delivery.isChecked) {
                if (rel_order_submission_address.visibility == View.VISIBLE) {
                    getMallCreateOrder(data)
                } else {
                    shortToast(this, "还未选择地址")
                }
            } else {
                getMallCreateOrder(data)
            }
        }
    }

    /**
     * 商品规格列表
     */
    private fun getGoodsSpecList() {
        // Each request creates its own loading dialog and gives it to both the scheduler
        // transformer and the observer.
        val loadingDialog = createLoadingDialog(this)
        val baseBean = BaseRequestBean<BaseData>()
        val baseData = BaseData().also {
            //门店
            it.para1 = SHOPID
            // para1 is the shop and para3 the product number, both taken from the intent; the
            // response goes to OrderSubmissionGoodsSpecListObserver together with this activity.
            it.para2 = "03"
            //商品编号
            it.para3 = ProductNo
        }
        baseBean.basedata = baseData
        getPersonalSign(baseBean)
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi()
                .getProductDetailsSBeanRequest("Product", "GoodsSpecList", baseBean)
                .compose(Transformer.switchSchedulers(loadingDialog))
                .subscribe(OrderSubmissionGoodsSpecListObserver(this,
                                                 loadingDialog,
                                                 this,
                                                 loadingDialog))
    }

    /**
     * 重启
     */
    override fun onRestart() {
        super.onRestart()
        // Refetches the address list each time the activity comes back to the foreground after
        // being stopped.
        getMemberAddressList("onRestart")
    }


    /**
     * 查询用户收货地址
     */
    private fun getMemberAddressList(str: String) {
        val loadingDialog = createLoadingDialog(this@OrderSubmissionActivity)
        val baseBean = BaseRequestBean<BaseData>()
        val baseData = BaseData().also {
            // Asks for the first page of ten addresses for the member returned by getMS001.
            it.para1 = getMS001(this)
            it.pageindex = 1
            it.pagesize = 10
        }
        baseBean.basedata = baseData
        getPersonalSign(baseBean)
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi()
                .getNewAddressBeanRequest("Member", "MemberAddressList", baseBean)
                .compose(Transformer.switchSchedulers(loadingDialog))
                .subscribe(OrderSubmissionMemberAddressObserver(this@OrderSubmissionActivity,
                                                     str,
                                                     loadingDialog,
                                                     this@OrderSubmissionActivity,
                                                     loadingDialog))
    }

    /**
     * 选择地址
     */
    override fun onActivityResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only requestCode 1 with resultCode 2 is handled; the picked address arrives as a
        // Parcelable under "key".
        if (requestCode == 1 && resultCode == 2) {
            if (data != null) {
                val newAddressBean =
                    data.extras.getParcelable<Parcelable>("key") as NewAddressBean
                if (newAddressBean != null) {
                    // Making rel_order_submission_address visible is what the submit listeners
                    // check before a delivery order, and AddressID is what getJson and getJsonS
                    // send as OnLineAddressID.
                    rel_order_submission_address.visibility = View.VISIBLE
                    lin_order_submission_address.visibility = View.GONE
                    tv_order_submission_name.text = "收货人：" + newAddressBean.contact
                    tv_order_submission_phone.text = newAddressBean.mobile.toString()
                    tv_order_submission_address.text = "收货地址：" + newAddressBean.area + newAddressBean.address
                    AddressID = newAddressBean.ID
                } else {
                    lin_order_submission_address.visibility = View.VISIBLE
                    rel_order_submission_address.visibility = View.GONE
                }
            }
        }
    }

    //订单提交-------------------------------------------------------
    data class GoodsListByCondition(
            //店铺编号
            var shopid: String = "",
            //会员编号
            var memberno: String = "",
            var SB002: String = "",
            //运费
            var SB028: Double = 0.0,
            //配送方式B/F
            var OnLineSendMode: String = "",
            //地址NO
            var OnLineAddressID: String = "",
            //时间
            var OnLineSendTime: String = "",
            //桌号
            var SeatNo: String = "",
            //Operator
            var Operator: String = "",
            var BillSource: String = "",
            //预购说明
            var PreOrderInfo: String? = null,
            //点餐列表
            var GoodsDetail: ArrayList<GoodsDetailList>? = null,
            var TasteDetail: ArrayList<TasteDetailList>? = null
    )

    // One goods line per ordered product; the submit methods fill SupplierNo, SBP003 as a 1-based
    // line number, SBP004 as the product number and SBP009 as the quantity, leaving the other
    // fields at their defaults.
    data class GoodsDetailList(
            var SupplierNo: String = "",
            var SBP003: Int = 0,
            var SBP004: String = "",
            var SBP009: Int = 0,
            var SBP027: Int = 0,
            var SBP028: String = "",
            var SBP032: Int = 0
    )

    // One taste line per spec; SPT003 is set to 1 for a single-product spec and to 2 for a cart
    // product with a ggid, SPT005 carries the spec id, and the other fields keep their defaults.
    data class TasteDetailList(
            var SPT003: Int = 1,
            var SPT005: String = "",
            var SPT006: Int = 0,
            var SPT007: Int = 0

    )

    // Builds the order header for one product: delivery sets mode "B" with the chosen AddressID
    // and the product fare as SB028, otherwise mode "F" with an empty address and zero fare.
    private fun getJson(productDetailSBean: ProductDetailsSBean): GoodsListByCondition {
        val goodsListByCondition = GoodsListByCondition()
        val sendWay =
            when {
                cb_order_submission_delivery.isChecked -> {
                    goodsListByCondition.apply {
                        OnLineAddressID = AddressID
                        SB028 = productDetailSBean.fare
                    }
                    "B"
                }
                else -> "F"
            }
        /**
         * The bill source follows the product's second-level category; any code outside the four
         * listed falls back to the points-mall label.
         */
        val mBillSource =
            when (productDetailSBean.classify_2) {
                "1106" -> "会员套餐"
                "1107" -> "合伙人认证"
                "1108" -> "商家认证"
                "1111" -> "超值套餐"
                else -> "积分商城"
            }
        goodsListByCondition.apply {
            // shopid here is the product's supplier number, not the SHOPID extra used for the spec
            // request.
            shopid = productDetailSBean.supplierNo
            memberno = getMS001(this@OrderSubmissionActivity)
            OnLineSendMode = sendWay
            BillSource = mBillSource
        }
        return goodsListByCondition
    }

    private fun getMallCreateOrder(data: ProductDetailsSBean) {
        val loadingDialog = createLoadingDialog(this)
        val baseBean = BaseRequestBean<GoodsListByCondition>()
        val baseData = BaseData()
        // The header from getJson is extended with one goods line and, in spec mode, one taste
        // line before it becomes dataList.
        val json = getJson(data)
        baseBean.dataList = getJson(data)
        getPersonalSign(baseBean)
        val goodsDetailList = arrayListOf<GoodsDetailList>().also {
            it.add(GoodsDetailList().also {
                it.SupplierNo = data.supplierNo
                it.SBP003 = 1
                it.SBP004 = data.productNo
                it.SBP009 = quantity
            })
        }
        json.GoodsDetail = goodsDetailList
        if (specStr == "specStr") {
            val tasteDetailList = arrayListOf<TasteDetailList>().also {
                it.add(TasteDetailList().also {
                    it.SPT003 = 1
                    it.SPT005 = spec!!.DI001
                })
            }
            json.TasteDetail = tasteDetailList
        }
        // This last assignment replaces the dataList set before signing with the header that now
        // carries GoodsDetail and TasteDetail.
        baseBean.dataList = json
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi()
                .getOrderSubmissionBeanRequest("Order", "MallCreateOrder", baseBean)
                .compose(Transformer.switchSchedulers(loadingDialog))
                .subscribe(OrderSubmissionMallCreateOrderObserver(this,
                                                   loadingDialog,
                                                   this,
                                                   loadingDialog))
    }

    // Cart version of getJson: in delivery mode it sums every product's fare into SB028 and sets
    // shopid while walking the groups, so with several groups the last group's shopid is kept; in
    // dine-in mode shopid stays empty.
    private fun getJsonS(): GoodsListByCondition {
        val goodsListByCondition = GoodsListByCondition()
        val sendWay =
            when {
                cb_order_submission_delivery.isChecked -> {
                    goodsListByCondition.apply {
                        OnLineAddressID = AddressID

                        var fare = 0.0
                        for (shoppingCartNewBean in shoppingCartNewBeanList) {
                            shopid = shoppingCartNewBean.shopid
                            for (product in shoppingCartNewBean.lstProduct) {
                                fare += product.fare
                            }
                        }
                        SB028 = fare
                    }
                    "B"
                }
                else -> "F"
            }
        // Cart orders always use the points-mall bill source, whatever the products' categories.
        val mBillSource = "积分商城"
        goodsListByCondition.apply {
            memberno = getMS001(this@OrderSubmissionActivity)
            OnLineSendMode = sendWay
            BillSource = mBillSource
        }
        return goodsListByCondition
    }

    /**
     *
     * 创建订单  （多个商品）
     */
    private fun getMallCreateOrderS() {
        val loadingDialog = createLoadingDialog(this)
        val baseBean = BaseRequestBean<GoodsListByCondition>()
        val baseData = BaseData()
        val json = getJsonS()
        baseBean.dataList = getJsonS()
        getPersonalSign(baseBean)
        val goodsDetailList = ArrayList<GoodsDetailList>()
        val tasteDetailList = ArrayList<TasteDetailList>()
        //把组装的List给新的List
        val newList = ArrayList<ShoppingCartNewBean.LstProduct>()
        // Flattens all groups into one list so line numbers run across groups; groups with two and
        // one products give SBP003 values 1, 2 and 3.
        for (shoppingCartNewBean in shoppingCartNewBeanList) {
            for (product in shoppingCartNewBean.lstProduct) {
                newList.add(product)
            }
        }
        newList.forEachIndexed { index, product ->
            goodsDetailList.add(GoodsDetailList().also {
                it.SupplierNo = product.supplierNo
                it.SBP003 = index + 1
                it.SBP004 = product.productno
                it.SBP009 = product.quantity
            })
            // Only products with a non-empty ggid add a taste line; if none do, TasteDetail stays
            // null on the header.
            if (product.ggid != null && product.ggid != "") {
                tasteDetailList.add(TasteDetailList().also {
                    it.SPT003 = 2
                    it.SPT005 = product.ggid!!
                })
                json.TasteDetail = tasteDetailList
            }
        }
        json.GoodsDetail = goodsDetailList
        if (tasteDetailList.size > 0) {
            json.TasteDetail = tasteDetailList
        }
        baseBean.dataList = json
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi()
                .getOrderSubmissionBeanRequest("Order", "MallCreateOrder", baseBean)
                .compose(Transformer.switchSchedulers(loadingDialog))
                .subscribe(OrderSubmissionMallCreateOrderSObserver(this,
                                                   loadingDialog,
                                                   this,
                                                   loadingDialog))
    }

    // Request body for removing cart lines, with one LstDelcart entry per product sysid.
    data class GoodsServerCartDel(
            val lstDelcart: List<LstDelcart>? = null
    ) {
        data class LstDelcart(
                val sysid: Int
        )
    }

    /**
     * @desc      ：删除购物车
     */
    fun getGoodsServerCartDel() {
        // Collects the sysid of every product in every cart group and posts them as
        // Product/GoodsServerCartDel; for example, groups of two and one products give three
        // LstDelcart entries, and the observer receives this activity.
        val loadingDialog = createLoadingDialog(this)
        val baseBean = BaseRequestBean<GoodsServerCartDel>()
        baseBean.dataList = GoodsServerCartDel()
        getPersonalSign(baseBean)
        val goodsServerCartDel = ArrayList<GoodsServerCartDel.LstDelcart>()
        for (shoppingCartNewBean in shoppingCartNewBeanList) {
            for (product in shoppingCartNewBean.lstProduct) {
                goodsServerCartDel.add(GoodsServerCartDel.LstDelcart(product.sysid))
            }
        }
        val dataList = baseBean.dataList
        baseBean.dataList = GoodsServerCartDel(goodsServerCartDel)
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi()
                .getShoppingCartNewBeanRequest("Product", "GoodsServerCartDel", baseBean)
                .compose(Transformer.switchSchedulers(loadingDialog))
                .subscribe(OrderSubmissionGoodsServerCartDelObserver(this,
                                                      loadingDialog,
                                                      this,
                                                      loadingDialog))
    }

    //--------------------------------------------------------------------
    private val adapter: OrderSubmissionNewAdapter by lazy(OrderSubmissionAdapterProvider)

}

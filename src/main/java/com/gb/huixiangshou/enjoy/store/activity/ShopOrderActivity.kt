/*
 * Shows a checkout screen for a cart passed in by Intent, adds up its price and bonus values, and
 * submits it as a mall order. initViews reads the extras and setView fills the list and totals.
 * Three option rows then toggle three check boxes, which decide which submit buttons are shown and
 * which OnLineSendMode getJson later writes. AddressID is set either from the first entry of the
 * member address list or from the ChoiceAddressActivity result, and the scan button's
 * CaptureActivity result goes through getRoomState before an order is placed. getMallCreateOrder
 * sends getJson's body plus one GoodsDetailList per cart item; on success it opens a screen chosen
 * by UDF02 and calls FinishActivityListTwo.finishAll().
 */
package com.gb.huixiangshou.enjoy.store.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.NewAddressBean
import com.gb.huixiangshou.enjoy.bean.ProductBean
import com.gb.huixiangshou.enjoy.bean.RoomStateBean
import com.gb.huixiangshou.enjoy.bean.OrderSubmissionBean
import com.gb.huixiangshou.enjoy.home.activity.ChoiceAddressActivity
import com.gb.huixiangshou.enjoy.home.activity.OrderPaymentActivity
import com.gb.huixiangshou.enjoy.mine.activity.MyNewOrderActivity
import com.gb.huixiangshou.enjoy.store.adapter.ShopOrderAdapter
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.FinishActivityListTwo
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import com.gb.huixiangshou.zxing.activity.CaptureActivity
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_shop_order.*

class ShopOrderActivity : BaseActivity() {
    // Shop id from the launching Intent; it is sent as shopid in the order body and as para2 of
    // the room state query.
    private var shopid: String = ""
    private var shopname: String = ""
    // Code from the Intent. "01" and "02" show the lin_shop_order_ts row and let getJson send "I"
    // or "C"; any other value makes getJson send "F" or "B".
    var UDF02 = ""
    // Empty until an address is chosen. While empty it blocks btn_shop_order_ljxd orders in the
    // cb_shop_order_ws mode and makes onRestart fetch the address list again.
    var AddressID = ""
    // Filled from the scan result (request 9, result 11) and sent as SeatNo when cb_shop_order_ts
    // is checked.
    private var ft_id = ""
    // Cart lines received as a Parcelable list; the adapter, the totals in setView and GoodsDetail
    // in getMallCreateOrder all read from it.
    private var cartList: ArrayList<ProductBean> = ArrayList()
    // Lazy, so the adapter is built on first use in setView, after the layout is set.
    private val adapter: ShopOrderAdapter by lazy { ShopOrderAdapter(R.layout.item_shop_order) }
    override fun viewId(): Int = R.layout.activity_shop_order
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // Registered so that FinishActivityListTwo.finishAll(), called after every successful
        // order, closes this screen together with the others in that list.
        FinishActivityListTwo.add(this)
        head_navigation.setOnClickListener {
            finish()
        }
        // Extras are read before setView because setView uses shopname and cartList.
        shopid = intent.getStringExtra("shopid")
        shopname = intent.getStringExtra("shopname")
        UDF02 = intent.getStringExtra("UDF02")
        cartList = intent.getParcelableArrayListExtra("cartList")
        setView()
        head_title.text = shopname
        // Only UDF02 "01" or "02" offers the lin_shop_order_ts option; for other values, only the
        // other two rows can be chosen.
        if (UDF02 == "01" || UDF02 == "02") {
            lin_shop_order_ts.visibility = View.VISIBLE
        } else {
            lin_shop_order_ts.visibility = View.GONE
        }
        // Address block starts hidden; only the lin_shop_order_ws option reveals it.
        lin_lin_shop_order_address.visibility = View.GONE
        // Opens the address picker with request code 1; onActivityResult reads its answer when
        // resultCode is 2. getMemberAddressList sets this same listener again after loading an
        // address.
        rel_shop_order_address.setOnClickListener {
            val intent = Intent(this@ShopOrderActivity, ChoiceAddressActivity::class.java)
            intent.putExtra("type", "OrderSubmissionActivity")
            this@ShopOrderActivity.startActivityForResult(intent, 1)
        }
        // The three rows act like radio buttons: each checks its own box, clears the other two and
        // swaps the buttons. This one hides the address block and leaves only btn_shop_order_ljxd.
        lin_shop_order_zq.setOnClickListener {
            cb_shop_order_zq.isChecked = true
            cb_shop_order_ts.isChecked = false
            cb_shop_order_ws.isChecked = false
            lin_lin_shop_order_address.visibility = View.GONE
            btn_shop_order_sm.visibility = View.GONE
            btn_shop_order_zcd.visibility = View.GONE
            btn_shop_order_ljxd.visibility = View.VISIBLE
        }
        // Hides btn_shop_order_ljxd and shows the scan and zcd buttons, so in this mode an order
        // is placed either through scan → onActivityResult → getRoomState or through
        // getMallCreateOrder("Z").
        lin_shop_order_ts.setOnClickListener {
            cb_shop_order_zq.isChecked = false
            cb_shop_order_ts.isChecked = true
            cb_shop_order_ws.isChecked = false
            lin_lin_shop_order_address.visibility = View.GONE
            btn_shop_order_sm.visibility = View.VISIBLE
            btn_shop_order_zcd.visibility = View.VISIBLE
            btn_shop_order_ljxd.visibility = View.GONE
        }
        lin_shop_order_ws.setOnClickListener {
            cb_shop_order_zq.isChecked = false
            cb_shop_order_ts.isChecked = false
            cb_shop_order_ws.isChecked = true
            lin_lin_shop_order_address.visibility = View.VISIBLE
            btn_shop_order_sm.visibility = View.GONE
            btn_shop_order_zcd.visibility = View.GONE
            btn_shop_order_ljxd.visibility = View.VISIBLE
            // Chooses between the filled address card and the empty prompt by whether AddressID is
            // set. For example, after onActivityResult stored an id, the card is shown.
            if (AddressID != "") {
                rel_shop_order_address.visibility = View.VISIBLE
                lin_shop_order_address.visibility = View.GONE
            }else{
                rel_shop_order_address.visibility = View.GONE
                lin_shop_order_address.visibility = View.VISIBLE
            }
        }
        //获取地址管理列表
        getMemberAddressList("")
        btn_shop_order_ljxd.setOnClickListener {
            // Only the cb_shop_order_ws mode is checked for an address here; the other modes go
            // straight to getMallCreateOrder with the default mode.
            if (cb_shop_order_ws.isChecked && AddressID == "") {
                shortToast(this, "未选择地址")
            } else {
                getMallCreateOrder()
            }
        }
    }

    // Fetches again on return when no address has been chosen yet. The "onRestart" source makes
    // onSuccess change visibility only, without filling the card or setting AddressID.
    override fun onRestart() {
        super.onRestart()
        if (AddressID == "") {
            getMemberAddressList("onRestart")
        }
    }

    // Binds the cart to the list and adds up totals. Example: one line with retailPrice 12.5,
    // number 2 and bonus 3 gives RetailPriceTotal 25.0 and BonusTotal 6.0. Bonus and vBonus are
    // multiplied by number before being turned into Double.
    private fun setView() {
        tv_shop_order_shopname.text = shopname
        rv_shop_order_list.layoutManager = LinearLayoutManager(this)
        rv_shop_order_list.adapter = adapter
        adapter.setDatas(cartList)
        //实付计算
        var RetailPriceTotal = 0.0
        var BonusTotal = 0.0
        var VBonusTotal = 0.0
        for (bean in cartList) {
            RetailPriceTotal += bean.retailPrice * bean.number.toDouble()
            BonusTotal += (bean.bonus * bean.number).toDouble()
            VBonusTotal += (bean.vBonus * bean.number).toDouble()
        }
        // The price is formatted to two decimals, so 25.0 shows as "￥25.00"; bonus totals use
        // Double's default text, so 6.0 shows as "6.0". Paid and total views show the same values.
        tv_shop_order_real_RetailPrice.text = "￥${"%.2f".format(RetailPriceTotal)}"
        tv_shop_order_real_bonus.text = "${BonusTotal}"
        tv_shop_order_real_vbonus.text = "${VBonusTotal}"
        tv_shop_order_all_RetailPrice.text = "￥${"%.2f".format(RetailPriceTotal)}"
        tv_shop_order_all_Bonus.text = "${BonusTotal}"
        tv_shop_order_all_VBonus.text = "${VBonusTotal}"

        // On API 23 and above, the camera permission is asked at runtime through RxPermissions,
        // and a refusal opens createDialog. Below 23, CaptureActivity opens directly. Both paths
        // use request code 9 and the "tag" extra "sm".
        btn_shop_order_sm.setOnClickListener {
            if (Build.VERSION.SDK_INT >= 23) {
                val rxPermissions = RxPermissions(this)
                rxPermissions
                        .request(Manifest.permission.CAMERA)
                        .subscribe { granted ->
                            if (granted) {
                                val intent = Intent(this, CaptureActivity::class.java)
                                intent.putExtra("tag", "sm")
                                startActivityForResult(intent, 9)
                            } else { // Oups permission denied
                                createDialog()
                            }
                        }
            } else {
                val intent = Intent(this, CaptureActivity::class.java)
                intent.putExtra("tag", "sm")
                startActivityForResult(intent, 9)
            }
        }
        // Submits with mode "Z", which getJson writes over whatever mode the check boxes picked.
        btn_shop_order_zcd.setOnClickListener {
            getMallCreateOrder("Z")
        }
    }

    // Opens this app's page in system settings, built from the package name, so the user can grant
    // the camera permission there.
    private fun toSetting() {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    // Modal dialog that neither the back key nor a touch outside can close. The positive button
    // goes to settings and then dismisses; the negative button only dismisses.
    fun createDialog() {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_permission, null, false)
        //用AlertDialog.Builder创建dialog，不要用自带的style；
        val dialog: AlertDialog = AlertDialog.Builder(this)
                .setView(dialogView)
                .create()
        val tv_content = dialogView.findViewById<TextView>(R.id.tv_dialog_permission_content)
        tv_content.text = "为了能够扫描二维码,请授予相机权限"

        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        dialogView.findViewById<Button>(R.id.btn_dialog_permission_positive).setOnClickListener {
            toSetting()
            dialog.dismiss()
        }
        dialogView.findViewById<Button>(R.id.btn_dialog_permission_negative).setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * 会员地址列表
     */
    private fun getMemberAddressList(source: String) {
        // Asks for page 1, size 10, of the member's addresses, with para1 from getMS001. The same
        // loading dialog goes to the scheduler transformer and to the observer.
        val dialog = createLoadingDialog(this)
        val baseBean = BaseRequestBean<Any>()
        val baseData = BaseData()
        baseData.para1 = getMS001(this)
        baseData.pageindex = 1
        baseData.pagesize = 10
        baseBean.basedata = baseData
        getPersonalSign(baseBean)
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi().getNewAddressBeanRequest("Member", "MemberAddressList", baseBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<NewAddressBean>>>(this, dialog) {
                    // Stores the subscription in disposableList from BaseActivity.
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(this@ShopOrderActivity, errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<ArrayList<NewAddressBean>>) {
                        LogUtil.d("$it")
                        // Code 0 is success; any other code shows the server message.
                        if (it.code == 0) {
                            //获取我的地址列表
                            if (it.data.size > 0) {
                                // With the "onRestart" source only this line runs; otherwise the
                                // next branch hides the prompt again and shows the filled card.
                                lin_shop_order_address.visibility = View.VISIBLE
                                if (source != "onRestart") {
                                    rel_shop_order_address.visibility = View.VISIBLE
                                    lin_shop_order_address.visibility = View.GONE
                                    // first() runs only after the size > 0 check, so it does not
                                    // throw on an empty list. The first address fills the card and
                                    // sets AddressID.
                                    it.data.first().let {
                                        tv_shop_order_name.text = "收货人：${it.contact}"
                                        tv_shop_order_phone.text = "${it.mobile}"
                                        tv_shop_order_address.text = "收货地址：${it.area}${it.address}"
                                        AddressID = it.id
                                    }
                                    //选择地址
                                    rel_shop_order_address.setOnClickListener {
                                        val intent = Intent(this@ShopOrderActivity, ChoiceAddressActivity::class.java)
                                        intent.putExtra("type", "OrderSubmissionActivity")
                                        this@ShopOrderActivity.startActivityForResult(intent, 1)
                                    }
                                }
                            } else {
                                // Empty list: shows the prompt and makes tapping it open the
                                // picker with request code 1.
                                lin_shop_order_address.visibility = View.VISIBLE
                                rel_shop_order_address.visibility = View.GONE
                                lin_shop_order_address.setOnClickListener {
                                    val intent = Intent(this@ShopOrderActivity, ChoiceAddressActivity::class.java)
                                    intent.putExtra("type", "OrderSubmissionActivity")
                                    this@ShopOrderActivity.startActivityForResult(intent, 1)
                                }
                            }
                        } else {
                            shortToast(this@ShopOrderActivity, it.message)
                        }
                    }
                })
    }

    // Handles two results: request 1 with result 2 carries a NewAddressBean under "key", and
    // request 9 with result 11 carries "type" and "ft_id" from CaptureActivity.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            if (resultCode == 2) {
                //我的收货地址
                data?.let {
                    // The chosen address fills the card and replaces AddressID, so it overrides
                    // the address preselected by getMemberAddressList.
                    val myaddress: NewAddressBean? = data.extras.getParcelable<Parcelable>("key") as NewAddressBean
                    if (myaddress != null) {
                        rel_shop_order_address.visibility = View.VISIBLE
                        lin_shop_order_address.visibility = View.GONE
                        //收货人
                        tv_shop_order_name.text = "收货人：${myaddress.contact}"
                        tv_shop_order_phone.text = "${myaddress.mobile}"
                        tv_shop_order_address.text = "收货地址：${myaddress.area}${myaddress.address}"
                        AddressID = myaddress.id
                    } else {
                        lin_shop_order_address.visibility = View.VISIBLE
                        rel_shop_order_address.visibility = View.GONE
                    }
                }
            }
        }
        if (requestCode == 9 && resultCode == 11) {
            if (data != null) {
                val type = data.getStringExtra("type")
                // ft_id is stored in the field before getRoomState, because getJson later sends
                // the field as SeatNo.
                ft_id = data.getStringExtra("ft_id")
                getRoomState(ft_id, type)
            }
        }
    }

    // onLineSendMode is "" from btn_shop_order_ljxd and getRoomState, and "Z" from
    // btn_shop_order_zcd. It is passed to getJson and also chooses the screen opened after
    // success.
    private fun getMallCreateOrder(onLineSendMode: String = "") {
        val dialog = createLoadingDialog(this)
        val baseBean = BaseRequestBean<Any>()
        val baseData = BaseData()
        val json = getJson(onLineSendMode)
        baseBean.dataList = json
        getPersonalSign(baseBean)

        // Each cart line becomes one GoodsDetailList with SupplierNo, SBP004 from productNo,
        // SBP009 from number and SBP003 fixed at 1. A cart with three products gives three
        // entries.
        var goodsDetail: ArrayList<GoodsDetailList> = arrayListOf()
        for (bean in cartList) {
            var goodsDetailList = GoodsDetailList()
            goodsDetailList.SupplierNo = bean.supplierNo
            goodsDetailList.SBP003 = 1
            goodsDetailList.SBP004 = bean.productNo
            goodsDetailList.SBP009 = bean.number
            goodsDetail.add(goodsDetailList)
        }
        // json is the same object already put in dataList, so the goods list is part of the body
        // that is sent.
        json.GoodsDetail = goodsDetail

        baseBean.dataList = json
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi().getOrderSubmissionBeanRequest("Order", "MallCreateOrder", baseBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<OrderSubmissionBean>>(this, dialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(this@ShopOrderActivity, errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<OrderSubmissionBean>) {
                        LogUtil.d("$it")
                        if (it.code == 0) {
                            //下单成功
                            shortToast(this@ShopOrderActivity, "下单成功")
                            // After success, UDF02 "01" with "Z" opens MyNewOrderActivity, and
                            // "01" without "Z" opens nothing. "02" with "Z" opens
                            // MyNewOrderActivity, and "02" otherwise opens OrderPaymentActivity
                            // with orderid, billno and shopid. Any other UDF02 opens
                            // OrderPaymentActivity. Each branch then calls finishAll.
                            when (UDF02) {
                                "01" -> {
                                    if (onLineSendMode == "Z") {
                                        val intent = Intent(this@ShopOrderActivity, MyNewOrderActivity::class.java)
                                        intent.putExtra("para3", "")
                                        startActivity(intent)
                                        FinishActivityListTwo.finishAll()
                                    } else {
                                        FinishActivityListTwo.finishAll()
                                    }
                                }
                                "02" -> {
                                    if (onLineSendMode == "Z") {
                                        val intent = Intent(this@ShopOrderActivity, MyNewOrderActivity::class.java)
                                        intent.putExtra("para3", "")
                                        startActivity(intent)
                                        FinishActivityListTwo.finishAll()
                                    } else {
                                        val intent = Intent(this@ShopOrderActivity, OrderPaymentActivity::class.java)
                                        intent.putExtra("orderid", it.data.orderid)
                                        intent.putExtra("billno", it.data.billno)
                                        intent.putExtra("shopid", it.data.shopid)
                                        startActivity(intent)
                                        FinishActivityListTwo.finishAll()
                                    }
                                }
                                else -> {
                                    val intent = Intent(this@ShopOrderActivity, OrderPaymentActivity::class.java)
                                    intent.putExtra("orderid", it.data.orderid)
                                    intent.putExtra("billno", it.data.billno)
                                    intent.putExtra("shopid", it.data.shopid)
                                    startActivity(intent)
                                    FinishActivityListTwo.finishAll()
                                }
                            }
                        } else {
                            shortToast(this@ShopOrderActivity, it.message)
                        }
                    }
                })
    }

    // Builds the order body. The mode comes from UDF02 and the checked box, and some branches also
    // fill SeatNo or OnLineAddressID. Example: UDF02 "02" with cb_shop_order_ts checked gives "I"
    // with SeatNo = ft_id. UDF02 "05" with cb_shop_order_ws checked gives "B" with the address id.
    private fun getJson(onLineSendMode: String = ""): GoodsListByCondition {
        val goodsListByCondition = GoodsListByCondition()
        goodsListByCondition.shopid = this.shopid
        goodsListByCondition.memberno = getMS001(this)
        // For "01" and "02", the order of checks is zq, ts, ws, and no checked box gives "". For
        // other UDF02 values, anything but zq gives "B".
        goodsListByCondition.OnLineSendMode = when (UDF02) {
            "01" -> {
                if (cb_shop_order_zq.isChecked) {
                    "F"
                } else if (cb_shop_order_ts.isChecked) {
                    goodsListByCondition.SeatNo = ft_id
                    "I"
                } else if (cb_shop_order_ws.isChecked) {
                    goodsListByCondition.OnLineAddressID = AddressID
                    "C"
                } else {
                    ""
                }
            }
            "02" -> {
                if (cb_shop_order_zq.isChecked) {
                    "F"
                } else if (cb_shop_order_ts.isChecked) {
                    goodsListByCondition.SeatNo = ft_id
                    "I"
                } else if (cb_shop_order_ws.isChecked) {
                    goodsListByCondition.OnLineAddressID = AddressID
                    "C"
                } else {
                    ""
                }
            }
            else -> {
                if (cb_shop_order_zq.isChecked) {
                    "F"
                } else {
                    goodsListByCondition.OnLineAddressID = AddressID
                    "B"
                }
            }
        }
        // "Z" replaces the mode but keeps any SeatNo or OnLineAddressID already set above.
        if (onLineSendMode == "Z") {
            goodsListByCondition.OnLineSendMode = onLineSendMode
        }
        //下单渠道
        goodsListByCondition.BillSource = "在线下单"
        return goodsListByCondition
    }

    // Request body for Order/MallCreateOrder; property names are sent as written. Fields that
    // getJson and getMallCreateOrder do not set keep these defaults.
    data class GoodsListByCondition(var shopid: String = "",
                                    var memberno: String = "",
                                    var SB002: String = "",
                                    var SB028: Double = 0.0,
                                    var OnLineSendMode: String = "",
                                    var OnLineAddressID: String = "",
                                    var OnLineSendTime: String = "",
                                    var SeatNo: String = "",
                                    var Operator: String = "",
                                    var BillSource: String = "",
                                    var PreOrderInfo: String? = null,
                                    var GoodsDetail: ArrayList<GoodsDetailList>? = null,
                                    var TasteDetail: ArrayList<TasteDetailList>? = null
    )

    // This class never fills this type, so TasteDetail stays null in every request it sends.
    data class TasteDetailList(
            var SPT003: Int = 1,
            var SPT005: String = "",
            var SPT006: Int = 0,
            var SPT007: Int = 0
    )

    // getMallCreateOrder sets SupplierNo, SBP003, SBP004 and SBP009; SBP027, SBP028 and SBP032
    // keep their defaults.
    data class GoodsDetailList(
            var SupplierNo: String = "",
            var SBP003: Int = 0,
            var SBP004: String = "",
            var SBP009: Int = 0,
            var SBP027: Int = 0,
            var SBP028: String = "",
            var SBP032: Int = 0
    )

    /**
     * 获取当前桌台状态
     */
    private fun getRoomState(ft_id: String, type: String) {
        /**
         * Queries Pos/RoomState with para1 as the member, para2 as the shop, para3 as the scanned
         * id and para4 empty. The ft_id parameter hides the field, which onActivityResult set to
         * the same value.
         */
        val dialog = createLoadingDialog(this)
        val baseBean = BaseRequestBean<Any>()
        val baseData = BaseData()
        baseData.para1 = getMS001(this)
        baseData.para2 = shopid
        baseData.para3 = ft_id
        baseData.para4 = ""
        baseBean.basedata = baseData
        getPersonalSign(baseBean)
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi().getRoomStateBeanRequest("Pos", "RoomState", baseBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<RoomStateBean>>(this, dialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(this@ShopOrderActivity, errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<RoomStateBean>) {
                        LogUtil.d("$it")
                        if (it.code == 0) {
                            // For UDF02 "01", only states "0" and "1" place the order. "2", "3"
                            // and "X" show a message, and any other state does nothing.
                            if (UDF02 == "01") {
                                when (it.data.state) {
                                    "0" -> {
                                        // Uses the default mode, so getJson takes the mode from
                                        // the check boxes. This is "I" with SeatNo when
                                        // cb_shop_order_ts is still checked.
                                        getMallCreateOrder()
                                    }
                                    "1" -> {
                                        getMallCreateOrder()
                                    }
                                    "2" -> {
                                        shortToast(this@ShopOrderActivity, "别人代付订单")
                                    }
                                    "3" -> {
                                        //有单未结
                                        shortToast(this@ShopOrderActivity, "还未有单未结")
                                    }
                                    "X" -> {
                                        //不存在或禁用
                                        shortToast(this@ShopOrderActivity, "不存在或禁用")
                                    }
                                }
                            } else {
                                // For any UDF02 other than "01", every state except "X" places the
                                // order.
                                when (it.data.state) {
                                    "X" -> {
                                        //不存在或禁用
                                        shortToast(this@ShopOrderActivity, "不存在或禁用")
                                    }
                                    else -> {
                                        getMallCreateOrder()
                                    }
                                }
                            }
                        } else {
                            // Non-zero code: shows the server message and places no order.
                            shortToast(this@ShopOrderActivity, it.message)
                        }
                    }
                })
    }
}

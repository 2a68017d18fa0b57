/*
 * Drives a checkout screen for one order: it loads the order and the member's point balances, lets
 * the user offset part of the price with two kinds of points, then creates a payment order on the
 * server and hands it to Alipay or WeChat Pay. The intent selects one of two modes. When the
 * billno extra is the literal "cardno", no order is fetched and a fixed amount is paid as
 * ordertype "3". Otherwise getOrderByMemberDetail stores orderDetailsBean and starts
 * getMemberInfo, whose result reaches setView. The deductions set by setView's listeners flow
 * through buyDailog and getPayOrderInfo into getJson, and Alipay reports back through mHandler on
 * the main thread.
 */
package com.gb.huixiangshou.enjoy.home.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.Toast
import com.alipay.sdk.app.PayTask
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.MemberInfoBean
import com.gb.huixiangshou.enjoy.bean.OrderDetailsBean
import com.gb.huixiangshou.enjoy.bean.PayWXAPIBean
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.FinishActivityListTwo
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.alipay.AuthResult
import com.gb.huixiangshou.util.alipay.PayResult
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import com.gb.huixiangshou.util.NumberUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_order_payment.*

/**
 * 描    述：订单支付
 */
class OrderPaymentActivity : BaseActivity() {
    override fun viewId(): Int {
        return R.layout.activity_order_payment
    }

    // Order id from the intent; getJson converts it with toInt, so a non-numeric value throws
    // NumberFormatException only when the user pays.
    var orderid = ""
    // Sent as para2 to OrderByMemberDetail; in card mode it is overwritten with the cardno extra.
    var billno = ""
    var shopid = ""
    // Keeps the original billno extra and serves only as the mode flag: the literal "cardno"
    // selects the fixed-amount path both in initViews and in getJson.
    var cardno = ""
    var amount = ""
    // Set from the first element of the OrderByMemberDetail result; setView and getJson
    // dereference it with !!, so both depend on that request having succeeded.
    var orderDetailsBean: OrderDetailsBean? = null

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // Registers this screen so the FinishActivityListTwo.finishAll calls after a successful
        // payment or StockOrderPay include it.
        FinishActivityListTwo.add(this)
        head_navigation.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        head_title.setText("订单支付")

        // These fields are non-null Strings, so a missing orderid, billno or shopid extra fails
        // here with a null-check exception rather than later.
        orderid = intent.getStringExtra("orderid")
        billno = intent.getStringExtra("billno")
        shopid = intent.getStringExtra("shopid")
        // The billno extra is copied before billno may be replaced below, so the flag survives the
        // overwrite.
        cardno = billno

        // In card mode no order or member data is loaded, so the buy button passes null member
        // info and zero deductions, and getJson fills in amount and ordertype "3".
        if (cardno == "cardno") {
            billno = intent.getStringExtra("cardno")
            amount = intent.getStringExtra("amount")

            lin_order_payment_cardno.visibility = View.GONE

            tv_order_payment_RetailPrice.setText("￥" + amount)

            btn_order_payment_buy.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    buyDailog(null, 0.0, 0.0, 0.0)
                }
            })
        } else {
            lin_order_payment_cardno.visibility = View.VISIBLE

            // In order mode btn_order_payment_buy gets its listener only in setView, once both the
            // order and member requests succeed.
            getOrderByMemberDetail()
        }


        // These three rows only show a placeholder toast; coupon, full-reduction and member-card
        // values are never collected, so their PayOrderInfo fields keep their defaults.
        lin_order_payment_cardCoupon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                shortToast(this@OrderPaymentActivity, "正在开发中...")
            }

        })

        lin_order_payment_fullReduction.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                shortToast(this@OrderPaymentActivity, "正在开发中...")
            }

        })

        lin_order_payment_memberCard.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                shortToast(this@OrderPaymentActivity, "正在开发中...")
            }

        })

    }

    // Fills the price panel from orderDetailsBean and the member's balances, then wires the two
    // deduction toggles and the buy button; it is reached from getMemberInfo's success callback
    // and needs orderDetailsBean already set.
    fun setView(memberInfoBean: MemberInfoBean) {
        // The stock-order button appears only for this one ProductNo value and pays through
        // StockOrderPay instead of the payment dialog.
        if (intent.getStringExtra("ProductNo") != null && intent.getStringExtra("ProductNo") == "11080001") {
            btn_order_payment_rjkczz.visibility = View.VISIBLE
            btn_order_payment_rjkczz.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    getStockOrderPay()
                }

            })
        }

        // SB029 is shown both as the retail price and as the points returned.
        tv_order_payment_RetailPrice.setText("￥" + orderDetailsBean!!.SB029)

        tv_order_payment_returnPoints.setText(orderDetailsBean!!.SB029.toString() + " 积分")

        //最终支付价格
        val finallyPrice = NumberUtils.add(orderDetailsBean!!.SB029, orderDetailsBean!!.SB033, orderDetailsBean!!.UDF12)
        // Worked example: SB029 100, SB033 20 and UDF12 5 give a full price of 125; this value
        // stays fixed and each toggle subtracts the current deductions from it.
        tv_order_payment_finallyPrice.setText("￥" + finallyPrice)
        // These locals are captured by the listeners below as shared mutable state; the buy
        // listener reads them when tapped, so it sends whatever the toggles last set.
        var redscoresInt = 0.0
        var whitescoresInt = 0.0

        //积分
        if (orderDetailsBean!!.SB033 > 0) {
            // The points row and its extra price part are shown only when SB033 is positive.
            tv_order_payment_jia.visibility = View.VISIBLE
            tv_order_payment_bonus.visibility = View.VISIBLE
            tv_order_payment_bonus.setText(orderDetailsBean!!.SB033.toString())

            lin_order_payment_integral.visibility = View.VISIBLE
            tv_order_payment_integral.setText(memberInfoBean.redscores.toString() + " 积分")

            lin_order_payment_integral.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (memberInfoBean.redscores > 0) {//积分大于0可用
                        // The row click drives the checkbox itself, flipping it and recomputing
                        // this deduction from scratch while keeping the other one.
                        if (cb_order_payment_integral.isChecked) {//勾选中

                            cb_order_payment_integral.isChecked = false
                            tv_order_payment_integral.setText(memberInfoBean.redscores.toString() + " 积分")
                            // The returned-points row reappears only when the other deduction is
                            // also off; either active deduction hides it.
                            if (!cb_order_payment_whitescores.isChecked) {
                                lin_order_payment_returnPoints.visibility = View.VISIBLE
                            }
                            redscoresInt = 0.0
                            tv_order_payment_finallyPrice.setText("￥" + NumberUtils.add(finallyPrice, -redscoresInt, -whitescoresInt))
                        } else {//没有勾选积分

                            cb_order_payment_integral.isChecked = true

                            var str = ""
                            // The deduction is capped at SB033: a balance of 30 against SB033 20
                            // shows -20 with 10 left and the price drops from 125 to 105; a
                            // balance of 8 uses all 8, leaves 0, and gives 117.
                            if (memberInfoBean.redscores >= orderDetailsBean!!.SB033) {
                                str = "-" + orderDetailsBean!!.SB033 + "积分/" + NumberUtils.add(memberInfoBean.redscores, -orderDetailsBean!!.SB033) + "积分"
                                redscoresInt = orderDetailsBean!!.SB033
                            } else {
                                str = "-" + memberInfoBean.redscores + "积分/" + "0积分"
                                redscoresInt = memberInfoBean.redscores
                            }

                            tv_order_payment_integral.setText(str)
                            lin_order_payment_returnPoints.visibility = View.GONE
                            tv_order_payment_finallyPrice.setText("￥" + NumberUtils.add(finallyPrice, -redscoresInt, -whitescoresInt))
                        }
                    } else {
                        // A zero or negative balance leaves the checkbox and the price unchanged.
                        shortToast(this@OrderPaymentActivity, "您没有可用积分")
                    }
                }

            })
        }

        //糖果/V金
        if (orderDetailsBean!!.UDF12 > 0) {
            // The second toggle appears only when UDF12 is positive and follows the same rules as
            // the points toggle.
            tv_order_payment_jia2.visibility = View.VISIBLE
            tv_order_payment_vbonus.visibility = View.VISIBLE
            tv_order_payment_vbonus.setText(orderDetailsBean!!.UDF12.toString())

            lin_order_payment_whitescores.visibility = View.VISIBLE
            tv_order_payment_whitescores.setText(memberInfoBean.whitescores.toString() + " 糖果/V金")

            lin_order_payment_whitescores.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (memberInfoBean.whitescores > 0) {//V金大于0可用
                        if (cb_order_payment_whitescores.isChecked) {//勾选中

                            cb_order_payment_whitescores.isChecked = false
                            tv_order_payment_whitescores.setText(memberInfoBean.whitescores.toString() + " 糖果/V金")
                            if (!cb_order_payment_integral.isChecked) {
                                lin_order_payment_returnPoints.visibility = View.VISIBLE
                            }
                            whitescoresInt = 0.0
                            tv_order_payment_finallyPrice.setText("￥" + NumberUtils.add(finallyPrice, -redscoresInt, -whitescoresInt))
                        } else {//没有勾选V金

                            cb_order_payment_whitescores.isChecked = true

                            var str = ""
                            // Capped at UDF12: a balance of 3 against UDF12 5 deducts 3, so 125
                            // becomes 122, or 102 if 20 points are also applied.
                            if (memberInfoBean.whitescores >= orderDetailsBean!!.UDF12) {
                                str = "-" + orderDetailsBean!!.UDF12 + "积分/" + NumberUtils.add(memberInfoBean.whitescores, -orderDetailsBean!!.UDF12) + "积分"
                                whitescoresInt = orderDetailsBean!!.UDF12
                            } else {
                                str = "-" + memberInfoBean.whitescores + "积分/" + "0积分"
                                whitescoresInt = memberInfoBean.whitescores
                            }

                            tv_order_payment_whitescores.setText(str)
                            lin_order_payment_returnPoints.visibility = View.GONE
                            tv_order_payment_finallyPrice.setText("￥" + NumberUtils.add(finallyPrice, -redscoresInt, -whitescoresInt))
                        }
                    } else {
                        shortToast(this@OrderPaymentActivity, "您没有可用糖果")
                    }

                }

            })
        }



        // This sets the buy listener for order mode; finallyPrice is passed as the undiscounted
        // total and getJson subtracts the deductions again.
        btn_order_payment_buy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                buyDailog(memberInfoBean, finallyPrice, redscoresInt, whitescoresInt)
            }
        })
    }

    // Holds the dialog built most recently; each buyDailog call creates a new one and overwrites
    // this reference.
    private lateinit var createDialog: AlertDialog
    private fun buyDailog(
        memberInfoBean: MemberInfoBean? = null,
        finallyPrice: Double,
        redscoresInt: Double,
        whitescoresInt: Double
    ) {
        createDialog = AlertDialog.Builder(this, R.style.AppTheme).create()
        val view = View.inflate(this, R.layout.dialog_order_payment, null)
        val window = createDialog.window!!
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.AnimationPicker)
        createDialog.setCanceledOnTouchOutside(true)
        // show() comes before setContentView and the size changes because AlertDialog installs its
        // own content when first shown; a view set earlier would be replaced.
        createDialog.show()
        window.setContentView(view)
        val layoutParams = window.attributes
        // Full width and wrap-content height make the dialog a bottom sheet together with the
        // BOTTOM gravity set above.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Assigning flags replaces all window flags with just FLAG_DIM_BEHIND, which makes the
        // dimAmount below take effect.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        layoutParams.dimAmount = 0.5f//输入范围为0--1，数值越小对话框旁边的光线越亮，数值越大越暗
        window.attributes = layoutParams

        view.findViewById<LinearLayout>(R.id.lin_dialog_order_payment_alipay).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                createDialog.dismiss()
                // "4" selects the Alipay branch in getPayOrderInfo's success handler.
                getPayOrderInfo(memberInfoBean, finallyPrice, redscoresInt, whitescoresInt, "4")
            }

        })
        view.findViewById<LinearLayout>(R.id.lin_dialog_order_payment_weixin).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                createDialog.dismiss()
                // "2" selects the WeChat branch in getPayOrderInfo's success handler.
                getPayOrderInfo(memberInfoBean, finallyPrice, redscoresInt, whitescoresInt, "2")
            }

        })
    }

    // Requests the order by shopid and billno; an error code or failed request only shows a toast,
    // leaving the price panel unfilled and the buy button without a listener.
    private fun getOrderByMemberDetail() {
        val dialog = createLoadingDialog(this)
        val baseBean = BaseRequestBean<Any>()
        val baseData = BaseData()
        baseData.para1 = shopid
        baseData.para2 = billno
        baseBean.basedata = baseData
        getPersonalSign(baseBean)
        LogUtil.d("==baseBean$baseBean")

        NewPersonalRetrofitUtil.getApi()
            .getOrderDetailsBeanRequest("Order", "OrderByMemberDetail", baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object :
                NewPersonalCommonObserver<BaseResultBean<ArrayList<OrderDetailsBean>>>(this, dialog) {
                override fun getDisposable(d: Disposable) {
                    // Subscriptions go to disposableList, which all four requests in this class
                    // share.
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(this@OrderPaymentActivity, errorMsg)
                }

                override fun onSuccess(bean: BaseResultBean<ArrayList<OrderDetailsBean>>) {
                    LogUtil.d(bean.toString())
                    //请求成功
                    if (bean.code == 0) {
                        // setView, reached through this call, needs orderDetailsBean, which is
                        // assigned on the next line.
                        getMemberInfo()
                        // first() throws NoSuchElementException if the server answers code 0 with
                        // an empty list.
                        orderDetailsBean = bean.data.first()
                    } else {
                        shortToast(this@OrderPaymentActivity, bean.message)
                    }
                }
            })
    }

    // Loads the current member's balances, keyed by the same getMS001 value later sent as
    // memberno, and passes them to setView.
    fun getMemberInfo() {
        val dialog = createLoadingDialog(this)
        val baseBean = BaseRequestBean<Any>()
        val baseData = BaseData()
        baseData.para1 = getMS001(this)
        baseBean.basedata = baseData
        getPersonalSign(baseBean)
        LogUtil.d("==baseBean$baseBean")

        NewPersonalRetrofitUtil.getApi()
            .getMemberInfoBeanRequest("Member", "MemberInfo", baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object :
                NewPersonalCommonObserver<BaseResultBean<MemberInfoBean>>(this, dialog) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(this@OrderPaymentActivity, errorMsg)
                }

                override fun onSuccess(bean: BaseResultBean<MemberInfoBean>) {
                    LogUtil.d(bean.toString())
                    //请求成功
                    if (bean.code == 0) {
                        setView(bean.data)
                    } else {
                        shortToast(this@OrderPaymentActivity, bean.message)
                    }
                }
            })
    }

    // Request body for PayOrderInfo; getJson sets only memberno, orderid, paytype, the online and
    // order amounts, ordertype and, in order mode, the two score fields, so coupon, full-cut,
    // cardno, authcode and offlineamount go out with defaults.
    data class PayOrderInfo(
        var authcode: String = "",
        var cardno: String = "",
        var couponamount: Double = 0.0,
        var couponid: String = "",
        var couponno: String = "",
        var fullcutamount: Double = 0.0,
        var fullcutid: String = "",
        var memberno: String = "",
        var offlineamount: Double = 0.0,
        var onlineamount: Double = 0.0,
        var orderamount: Double = 0.0,
        var orderid: Int = 0,
        var ordertype: String = "",
        var paytype: String = "",
        var totalscores: Double = 0.0,
        var whitescores: Double = 0.0
    )

    // Builds the payment body; ordertype is derived from UDF04 only when member info is present,
    // which happens only on the order-mode path.
    private fun getJson(
        memberInfoBean: MemberInfoBean? = null,
        finallyPrice: Double,
        redscoresInt: Double,
        whitescoresInt: Double,
        paytype: String
    ): PayOrderInfo {
        var ordertype = ""
        if (memberInfoBean != null) {
            // Example: UDF04 "会员套餐" maps to "5"; any label not listed falls back to "2", the same
            // as "积分商城".
            when (orderDetailsBean!!.UDF04) {
                "代金券" -> {
                    ordertype = "0"
                }
                "积分" -> {
                    ordertype = "1"
                }
                "积分商城" -> {
                    ordertype = "2"
                }

                "充值订单" -> {
                    ordertype = "3"
                }
                "API充值订单" -> {
                    ordertype = "4"
                }
                "会员套餐" -> {
                    ordertype = "5"
                }
                "合伙人认证" -> {
                    ordertype = "6"
                }
                "商家认证" -> {
                    ordertype = "7"
                }
                else -> {
                    ordertype = "2"
                }
            }
        }
        var payOrderInfo = PayOrderInfo()
        /**
         * Inside run the receiver is PayOrderInfo, so bare orderid and whitescores are its
         * properties; the parameter paytype and local ordertype shadow properties, hence
         * this.paytype and this.ordertype, and the activity's orderid and cardno need
         * this@OrderPaymentActivity.
         */
        payOrderInfo.run {
            memberno = getMS001(this@OrderPaymentActivity)
            orderid = this@OrderPaymentActivity.orderid.toInt()
            this.paytype = paytype

            if (this@OrderPaymentActivity.cardno == "cardno") {
                onlineamount = amount.toDouble()
                orderamount = amount.toDouble()
                this.ordertype = "3"
            } else {
                // With the example total 125, 20 points and 3 V-gold, onlineamount is 102 while
                // orderamount stays 125; the deductions travel separately as totalscores and
                // whitescores.
                onlineamount = NumberUtils.add(finallyPrice, -redscoresInt, -whitescoresInt)
                orderamount = NumberUtils.add(orderDetailsBean!!.SB029, orderDetailsBean!!.SB033, orderDetailsBean!!.UDF12)
                totalscores = redscoresInt
                whitescores = whitescoresInt
                this.ordertype = ordertype
            }

        }
        return payOrderInfo
    }

    /**
     * 生成支付订单
     */
    private fun getPayOrderInfo(
        memberInfoBean: MemberInfoBean? = null,
        finallyPrice: Double,
        redscoresInt: Double,
        whitescoresInt: Double,
        paytype: String
    ) {
        val dialog = createLoadingDialog(this)
        val baseBean = BaseRequestBean<Any>()
        // The body goes in dataList rather than basedata, unlike the other three requests in this
        // class.
        baseBean.dataList = getJson(memberInfoBean, finallyPrice, redscoresInt, whitescoresInt, paytype)
        getPersonalSign(baseBean)
        LogUtil.d("==baseBean$baseBean")

        NewPersonalRetrofitUtil.getApi()
            .getPayOrderInfoRequest("Order", "PayOrderInfo", baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<String>>(this, dialog) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(this@OrderPaymentActivity, errorMsg)
                }

                override fun onSuccess(bean: BaseResultBean<String>) {
                    LogUtil.d(bean.toString())
                    //请求成功
                    if (bean.code == 0) {
                        // The returned string is read according to paytype: prepay JSON for "2",
                        // an Alipay order string for "4"; any other type is ignored.
                        if (paytype == "2") {
                            PayWXAPI(bean.data)
                        } else if (paytype == "4") {
                            Pay(bean.data)
                        }

                    } else {
                        shortToast(this@OrderPaymentActivity, bean.message)
                    }
                }
            })
    }

    // Parses the server JSON into PayWXAPIBean and sends a WeChat PayReq built from it; malformed
    // JSON makes Gson throw, and the payment result is not handled in this class.
    fun PayWXAPI(json: String) {
        //设置请求参数
        var gson = Gson().fromJson<PayWXAPIBean>(json, object : TypeToken<PayWXAPIBean>() {
        }.type)

        val api = WXAPIFactory.createWXAPI(this, gson.appid)
        val request = PayReq()
        request.appId = gson.appid
        request.partnerId = gson.mch_id
        request.prepayId = gson.prepay_id
        request.nonceStr = gson.nonce_str
        request.timeStamp = gson.timestamp
        // packageValue is the fixed value the WeChat SDK expects for app payments; the other
        // fields, including the signature, come straight from the server.
        request.packageValue = "Sign=WXPay"
        request.sign = gson.sign
        // The app id is registered with the SDK before the request is sent.
        api.registerApp(gson.appid)
        api.sendReq(request)
    }

    // Tags the message that Pay's worker thread posts to mHandler.
    private val SDK_PAY_FLAG = 1
    private val SDK_AUTH_FLAG = 2
    // Created with the no-argument Handler constructor while the activity is constructed, so it is
    // bound to the main thread's Looper and its Toasts and finishAll run there.
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // msg.obj is the Map returned by payV2; PayResult reads resultStatus and
                    // result from it.
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    val resultInfo = payResult.result

                    LogUtil.e("=====$resultInfo")
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(this@OrderPaymentActivity, "支付成功", Toast.LENGTH_SHORT).show()
                        // On success every activity registered with FinishActivityListTwo is
                        // finished, including this one through the add in initViews.
                        FinishActivityListTwo.finishAll()
                    } else {
                        Toast.makeText(this@OrderPaymentActivity, "支付失败", Toast.LENGTH_SHORT).show()
                    }
                }
                SDK_AUTH_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val authResult = AuthResult(msg.obj as Map<String, String>, true)
                    val resultStatus = authResult.resultStatus

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(
                            authResult.resultCode,
                            "200"
                        )
                    ) {
                        Toast.makeText(
                            this@OrderPaymentActivity,
                            "授权成功\n" + String.format("authCode:%s", authResult.authCode),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(
                            this@OrderPaymentActivity,
                            "授权失败" + String.format("authCode:%s", authResult.authCode),
                            Toast.LENGTH_SHORT
                        ).show()

                    }
                }
                else -> {
                }
            }
        }
    }

    // payV2 blocks until the Alipay flow ends, so it runs on a new thread; its result map is
    // posted to mHandler as SDK_PAY_FLAG instead of touching the UI from that thread.
    fun Pay(orderInfo: String) {
        val payRunnable = Runnable {
            val alipay = PayTask(this@OrderPaymentActivity)
            // The true argument asks the Alipay SDK to show its own loading indicator.
            val result = alipay.payV2(orderInfo, true)
            Log.i("msp", result.toString())

            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        // 在子线程中调用支付
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    // Pays the order through the StockOrderPay action with orderid and member number; it reuses
    // the MemberInfo-typed call, checks only bean.code, and on code 0 shows a success toast and
    // finishes the registered activities.
    private fun getStockOrderPay() {
        val dialog = createLoadingDialog(this)
        val baseBean = BaseRequestBean<Any>()
        val baseData = BaseData()
        baseData.para1 = orderid
        baseData.para2 = getMS001(this)
        baseBean.basedata = baseData
        getPersonalSign(baseBean)
        LogUtil.d("==baseBean$baseBean")

        NewPersonalRetrofitUtil.getApi()
            .getMemberInfoBeanRequest("Order", "StockOrderPay", baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object :
                NewPersonalCommonObserver<BaseResultBean<MemberInfoBean>>(this, dialog) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(this@OrderPaymentActivity, errorMsg)
                }

                override fun onSuccess(bean: BaseResultBean<MemberInfoBean>) {
                    LogUtil.d(bean.toString())
                    //请求成功
                    if (bean.code == 0) {
                        shortToast(this@OrderPaymentActivity, "认证成功")
                        FinishActivityListTwo.finishAll()
                    } else {
                        shortToast(this@OrderPaymentActivity, bean.message)
                    }
                }
            })
    }
}

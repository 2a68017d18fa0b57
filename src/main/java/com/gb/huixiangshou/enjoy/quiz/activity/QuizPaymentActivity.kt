/*
 * Lets a member pay for an order, a candy recharge or a red envelope with white candy balance, an
 * online payment, or both. Intent extras choose the flow: a recharge loads member info directly
 * and takes its amount from the intent, while other types first fetch order details from the Order
 * service and then member info. setView shows the amount and lets the user toggle a white candy
 * deduction, keeping the split in closure variables tg and xj. The buy button submits a
 * PayOrderInfo through getPayOrderInfo, which either settles at once or hands the returned string
 * to the Alipay or WeChat Pay SDK. The Alipay result comes back through mHandler on the main
 * thread.
 */
package com.gb.huixiangshou.enjoy.quiz.activity

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.alipay.sdk.app.PayTask
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.BaseNewActivity
import com.gb.huixiangshou.enjoy.bean.MemberInfoBean
import com.gb.huixiangshou.enjoy.bean.OrderDetailsBean
import com.gb.huixiangshou.enjoy.bean.PayWXAPIBean
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.FinishActivityListTwo
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.NumberUtils
import com.gb.huixiangshou.util.alipay.AuthResult
import com.gb.huixiangshou.util.alipay.PayResult
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.disposables.Disposable

class QuizPaymentActivity : BaseNewActivity() {

    /**
     * Set from the first entry of the order details response; setView reads its UDF12 as the
     * amount for every type except a recharge.
     */
    var orderDetailsBean: OrderDetailsBean? = null
    /**
     * Message codes for mHandler; Pay posts SDK_PAY_FLAG with the Map returned by payV2.
     */
    private val SDK_PAY_FLAG = 1
    private val SDK_AUTH_FLAG = 2
    /**
     * Filled from intent extras in getIntentData; shopid and billno key the order details request,
     * and orderid is sent with the payment.
     */
    var shopid: String = ""
    var orderid: String = ""
    var billno: String = ""
    var type: String = ""
    var amount: String = ""

    /**
     * Assigned each time buyDailog runs; the payment method listeners dismiss this instance before
     * submitting.
     */
    private lateinit var createDialog: AlertDialog

    /**
     * Created with the no-argument Handler constructor while the activity is constructed, so it
     * handles messages on the main thread. This lets the Alipay result produced on the worker
     * thread in Pay show Toasts and finish activities.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // The payV2 result arrives as a Map, and PayResult extracts resultStatus from
                    // it.
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    LogUtil.e("=====" + payResult.result)
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(this@QuizPaymentActivity, "支付成功", Toast.LENGTH_SHORT)
                            .show()
                        // On success every activity tracked by FinishActivityListTwo is finished,
                        // leaving the payment flow; on any other status the page stays open.
                        FinishActivityListTwo.finishAll()
                    } else {
                        Toast.makeText(this@QuizPaymentActivity, "支付失败", Toast.LENGTH_SHORT)
                            .show()
                    }
                }
                SDK_AUTH_FLAG -> {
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
                            this@QuizPaymentActivity,
                            "授权成功\n" + String.format(
                                "authCode:%s",
                                authResult.authCode
                            ), Toast.LENGTH_SHORT
                        )
                            .show()
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(
                            this@QuizPaymentActivity,
                            "授权失败" + String.format(
                                "authCode:%s",
                                authResult.authCode
                            ), Toast.LENGTH_SHORT
                        ).show()

                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz_payment)
    }

    override fun initView() {
        // The back arrow only finishes this page.
        findViewById<ImageView>(R.id.head_navigation).setOnClickListener { finish() }

        // The title depends on which screen launched the payment; an unrecognised type leaves the
        // layout's default title.
        when (type) {
            "QuizDetailsActivity" -> findViewById<TextView>(R.id.head_title).text = "猜拆支付"
            "CandyRechargeActivity" -> findViewById<TextView>(R.id.head_title).text = "充值支付"
            "RedEnvelopesActivity" -> findViewById<TextView>(R.id.head_title).text = "红包支付"
        }

    }

    override fun getIntentData() {
        super.getIntentData()
        // type, billno, shopid and orderid are required extras: they are assigned to non-null
        // String properties. billno and shopid are used only on the order path.
        type = intent.getStringExtra("type")
        billno = intent.getStringExtra("billno")
        shopid = intent.getStringExtra("shopid")
        orderid = intent.getStringExtra("orderid")
        // A recharge skips the order lookup, takes its amount from the intent and hides the white
        // candy row, so the deduction cannot be toggled and tg stays 0 while xj stays the full
        // amount.
        if (type == "CandyRechargeActivity") {
            getMemberInfo()
            findViewById<LinearLayout>(R.id.lin_quiz_payment_whitescores).visibility =
                View.GONE
            amount = intent.getStringExtra("amount")
        } else {
            // Other types fetch the order first; its success handler requests member info, which
            // in turn calls setView.
            getOrderByMemberDetail()
        }
    }

    /**
     * Called from getMemberInfo's success handler with the member's white candy balance; udf12 is
     * the amount due.
     */
    fun setView(data: MemberInfoBean) {
        var udf12 = 0.0
        if (type == "CandyRechargeActivity") {
            udf12 = amount.toDouble()
        } else {
            udf12 = orderDetailsBean!!.UDF12
        }

        findViewById<TextView>(R.id.tv_quiz_payment_UDF12).text = udf12.toString()

        findViewById<TextView>(R.id.tv_quiz_payment_whitescores).text =
            data.whitescores.toString()
        findViewById<TextView>(R.id.tv_quiz_payment_haixuPrice).text = udf12.toString()
        // z keeps the full amount, tg the white candy portion and xj the online cash portion. The
        // row listener updates tg and xj, and the buy button reads them when tapped.
        var z = udf12
        var tg = 0.0
        var xj = udf12
        findViewById<LinearLayout>(R.id.lin_quiz_payment_whitescores).setOnClickListener {
            if (findViewById<CheckBox>(R.id.cb_quiz_payment_whitescores).isChecked) {
                // Unchecking restores the untouched balance and the full amount due, with no white
                // candy used.
                findViewById<CheckBox>(R.id.cb_quiz_payment_whitescores).isChecked = false
                findViewById<TextView>(R.id.tv_quiz_payment_youhuiPrice).text = "0"
                findViewById<TextView>(R.id.tv_quiz_payment_whitescores).text =
                    data.whitescores.toString()
                findViewById<TextView>(R.id.tv_quiz_payment_haixuPrice).text = udf12.toString()
                tg = 0.0
                xj = udf12
            } else {
                findViewById<CheckBox>(R.id.cb_quiz_payment_whitescores).isChecked = true
                // The balance minus the amount decides how much white candy is used. Example:
                // amount 50 and balance 30 give -20, so 30 is deducted and 20 remains online (tg
                // 30, xj 20). Balance 80 gives 30, so all 50 is deducted, 30 is shown as the
                // remaining balance and xj is 0.
                val numberUtils = NumberUtils.test(data.whitescores - udf12)
                val parseDouble = numberUtils.toDouble()
                if (parseDouble < 0) {
                    findViewById<TextView>(R.id.tv_quiz_payment_youhuiPrice).text =
                        data.whitescores.toString()
                    findViewById<TextView>(R.id.tv_quiz_payment_whitescores).text = "0"
                    findViewById<TextView>(R.id.tv_quiz_payment_haixuPrice).text =
                        (udf12 - data.whitescores).toString()
                    tg = data.whitescores
                    xj = NumberUtils.test(udf12 - data.whitescores).toDouble()
                } else {
                    findViewById<TextView>(R.id.tv_quiz_payment_youhuiPrice).text = udf12.toString()
                    findViewById<TextView>(R.id.tv_quiz_payment_whitescores).text =
                        parseDouble.toString()
                    findViewById<TextView>(R.id.tv_quiz_payment_haixuPrice).text = "0"
                    tg = udf12
                    xj = 0.0
                }
            }
        }
        findViewById<Button>(R.id.btn_quiz_payment_buy).setOnClickListener {
            // With nothing left to pay online, the order is settled straight away with paytype
            // "0"; otherwise the user picks Alipay or WeChat in the bottom dialog.
            if (xj == 0.0) {
                getPayOrderInfo(z, tg, xj, "0")
            } else {
                buyDailog(z, tg, xj)
            }
        }

    }

    /**
     * 获取订单详情
     */
    private fun getOrderByMemberDetail() {
        //加载条
        val dialog = createLoadingDialog()
        val bean = BaseRequestBean<Any>()
        val baseBean = BaseData()

        // para1 carries the shop id and para2 the bill number for the OrderByMemberDetail call.
        baseBean.para1 = shopid
        baseBean.para2 = billno

        bean.basedata = baseBean
        // Applied after basedata is filled, so anything it derives from the bean sees the final
        // payload.
        bean.getPersonalSign()
        LogUtil.d("==baseBean$bean")
        NewPersonalRetrofitUtil.getApi()
            .getOrderDetailsBeanRequest("Order", "OrderByMemberDetail", bean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object :
                NewPersonalCommonObserver<BaseResultBean<ArrayList<OrderDetailsBean>>>(
                    this,
                    dialog
                ) {
                override fun getDisposable(d: Disposable) {
                    // Subscriptions are collected in the activity's disposableList.
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<OrderDetailsBean>>) {
                    LogUtil.d(it.toString())
                    // Code 0 means success; any other code only shows the server message.
                    if (it.code == 0) {
                        getMemberInfo()
                        // Only the first order in the returned list is used; first() throws if the
                        // list is empty.
                        orderDetailsBean = it.data.first()
                    } else {
                        shortToast(it.message)
                    }
                }
            })


    }


    /**
     * Called directly for a recharge and from the order details success handler otherwise; on
     * success it calls setView.
     */
    fun getMemberInfo() {
        //加载条
        val dialog = createLoadingDialog()
        val bean = BaseRequestBean<Any>()
        val baseBean = BaseData()

        // The member number from getMS001 selects whose white candy balance is loaded.
        baseBean.para1 = getMS001()

        bean.basedata = baseBean
        bean.getPersonalSign()
        LogUtil.d("==baseBean$bean")
        NewPersonalRetrofitUtil.getApi()
            .getMemberInfoBeanRequest("Member", "MemberInfo", bean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<MemberInfoBean>>(
                this,
                dialog
            ) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<MemberInfoBean>) {
                    LogUtil.d(it.toString())
                    if (it.code == 0) {
                        // Member data drives setView, so the payment views and the buy button are
                        // wired only after this succeeds.
                        setView(it.data)
                    } else {
                        shortToast(it.message)
                    }
                }
            })


    }

    /**
     * Builds the bottom sheet for choosing an online payment method; z, tg and xj are passed
     * through unchanged to getPayOrderInfo.
     */
    private fun buyDailog(z: Double, tg: Double, xj: Double) {
        createDialog = AlertDialog.Builder(this, R.style.AppTheme).create()
        val view = View.inflate(this, R.layout.dialog_quiz_payment, null)
        val window = createDialog.window
        //弹窗置于底部
        window.setGravity(Gravity.BOTTOM)
        //设置动画
        window.setWindowAnimations(R.style.AnimationPicker)
        createDialog.setCanceledOnTouchOutside(true)
        createDialog.show()
        // The content and layout parameters are applied after show(). AlertDialog installs its own
        // content when first shown, so setting the window content afterwards lets the inflated
        // layout replace it.
        window.setContentView(view)
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        //设置阴影透明度
        lp.dimAmount = 0.5f
        window.attributes = lp
        view.findViewById<LinearLayout>(R.id.lin_dialog_order_payment_alipay).setOnClickListener {
            createDialog.dismiss()
            // Alipay is paytype 4; WeChat below is 2.
            getPayOrderInfo(z, tg, xj, "4")

        }
        view.findViewById<LinearLayout>(R.id.lin_dialog_order_payment_weixin).setOnClickListener {
            createDialog.dismiss()
            getPayOrderInfo(z, tg, xj, "2")
        }
    }


    /**
     * Builds the PayOrderInfo body: xj becomes the online amount, z the order total and tg the
     * white candy amount, while offlineamount stays 0. orderid must be an integer string, since
     * toInt throws otherwise.
     */
    private fun getJson(z: Double, tg: Double, xj: Double, paytype: String): PayOrderInfo {
        val payOrderInfo = PayOrderInfo()
        payOrderInfo.memberno = getMS001()
        payOrderInfo.onlineamount = xj.toDouble()
        payOrderInfo.orderamount = z.toDouble()
        payOrderInfo.orderid = orderid.toInt()
        // The order type follows the launching screen, with 2 as the default for any other type.
        when (type) {
            "QuizDetailsActivity" -> payOrderInfo.ordertype = "2"
            "CandyRechargeActivity" -> payOrderInfo.ordertype = "3"
            "RedEnvelopesActivity" -> payOrderInfo.ordertype = "8"
            else -> payOrderInfo.ordertype = "2"
        }
        payOrderInfo.paytype = paytype
        payOrderInfo.whitescores = tg
        return payOrderInfo
    }


    /**
     * Sends the payment request; the meaning of the returned data string depends on paytype.
     */
    private fun getPayOrderInfo(z: Double, tg: Double, xj: Double, paytype: String) {
        //加载条
        val dialog = createLoadingDialog()
        val bean = BaseRequestBean<Any>()
        // The payment body goes in dataList rather than basedata and is signed after it is set.
        bean.dataList = getJson(z, tg, xj, paytype)
        bean.getPersonalSign()
        LogUtil.d("==baseBean$bean")
        NewPersonalRetrofitUtil.getApi()
            .getPayOrderInfoRequest("Order", "PayOrderInfo", bean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<String>>(
                this,
                dialog
            ) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<String>) {
                    LogUtil.d(it.toString())
                    if (it.code == 0) {
                        // paytype decides what to do with the returned data. 0 means white candy
                        // covered the amount and the flow ends; 4 passes the string on as an
                        // Alipay order; 2 parses it as WeChat Pay parameters. Any other value does
                        // nothing.
                        when (paytype) {
                            "0" -> {
                                shortToast("支付成功")
                                FinishActivityListTwo.finishAll()
                            }
                            "4" -> {
                                Pay(it.data)
                            }
                            "2" -> {
                                PayWXAPI(it.data)
                            }
                        }

                    } else {
                        shortToast(it.message)
                    }
                }
            })


    }


    /**
     * Request body for PayOrderInfo, built only by getJson; the inline comments give each field's
     * value codes.
     */
    data class PayOrderInfo(
        var memberno: String = "",//会员号
        var offlineamount: Double = 0.0,//线下现金支付金额
        var onlineamount: Double = 0.0,//线上现金支付金额
        var orderamount: Double = 0.0,//订单总金额
        var orderid: Int = 0,//订单单号
        var ordertype: String = "",//订单类型，2.猜拆 3.糖果充值 8.红包糖果充值
        var paytype: String = "",//支付方式 0：白糖果 2：微信 4：支付宝
        var whitescores: Double = 0.0//白糖果支付金额
    )


    /**
     * Turns the server's JSON string into a WeChat PayReq and sends it through the WeChat SDK,
     * registering the same appid before sendReq.
     */
    fun PayWXAPI(str: String) {
        val bean = Gson().fromJson<PayWXAPIBean>(
            str,
            object : TypeToken<PayWXAPIBean>() {}.type
        )
        val msgApi = WXAPIFactory.createWXAPI(this, bean.appid)
        val request = PayReq()

        request.appId = bean.appid
        request.partnerId = bean.mch_id// 商户号
        request.prepayId = bean.prepay_id// 预付款ID
        request.nonceStr = bean.nonce_str//随机数
        request.timeStamp = bean.timestamp//时间戳
        /**
         * A fixed literal, not taken from the server response.
         */
        request.packageValue = "Sign=WXPay"
        request.sign = bean.sign//签名

        msgApi.registerApp(bean.appid)
        msgApi.sendReq(request)

    }


    /**
     * Passes the signed order string to the Alipay SDK. payV2 blocks until the payment UI
     * finishes, so it runs on a new thread, and the result map is handed to mHandler as an
     * SDK_PAY_FLAG message.
     */
    fun Pay(orderInfo: String) {
        val payRunnable = Runnable {

            val alipay = PayTask(this)
            val result = alipay.payV2(orderInfo, true)

            Log.i("msp", result.toString())


            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        // 在子线程中调起支付
        val payThread = Thread(payRunnable)
        payThread.start()
    }
}

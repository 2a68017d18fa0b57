/*
 * Sends a red envelope to an exchange partner in two chained server calls, then opens the payment
 * screen. The three intent extras decide the sender's role and the two member sysids. A
 * send-button click checks the amount, then getExChangeSendMsg posts a chat message built by
 * getJson. Only a reply with code 0 starts getMallCreateOrder, which turns the returned
 * chat-record sysid into a one-item order. Only a successful order opens QuizPaymentActivity with
 * the order's identifiers.
 */
package com.gb.huixiangshou.enjoy.guess.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.BaseNewActivity
import com.gb.huixiangshou.enjoy.bean.OrderSubmissionBean
import com.gb.huixiangshou.enjoy.quiz.activity.QuizPaymentActivity
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.FinishActivityListTwo
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import com.gb.huixiangshou.util.ui.setTwoDecimalPlaces

import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_red_envelopes.*

/*
* 发红包界面
* */
class RedEnvelopesActivity : BaseNewActivity() {
    // Only the exact value "MyProductSelectionActivity" gives objmode "active" in getJson. Any
    // other value, including the empty default, gives "passive".
    var type: String = ""//MyProductSelectionActivity：主动；其他：被动
    // This and passivesysid stay as strings until getJson calls toInt on them. They must therefore
    // hold decimal integer text, or building the request throws NumberFormatException.
    var activesysid: String = ""//主动会员sysid
    var passivesysid: String = ""//被动会员sysid

    /**
     * 入口发送请求
     */
    data class ExChangeSendMsg(
            var memberno: String = "",//用户编号
            var objmode: String = "",//对方身份 passive 被动，active 主动
            var msg: String = "",//留言
            var msgtype: Int = 0,//消息类型   2代表发红包
            var redmoneyamount: Double? = null,//红包金额
            var activesysid: Int = 0,//主动发送SysID
            var passivesysid: Int = 0//被动方SysID
    )

    /**
     * 出口发送请求
     */
    data class MallCreateOrder(
            var BillSource: String = "红包订单",//类型（固定写“红包订单”）
            var memberno: String = "",//用户编号
            var shopid: String = "MShop",//市场商品固定写：MShop
            var GoodsDetail: ArrayList<GoodsDetailBean>? = null //订单信息
    )

    // This is the single line item getMallCreateOrder sends. It sets SBP004, SupplierNo,
    // guessamount and chatsysid. SBP003 and SBP009 keep their default of 1.
    data class GoodsDetailBean(
            var SBP003: Int = 1,//下单数量
            var SBP004: String = "",//商品编码
            var SBP009: Int = 1,//规格编码
            var SupplierNo: String = "",//供货商编号
            var chatsysid: Int = 0,//红包消息聊天记录SysID
            var guessamount: Double = 0.0//红包金额
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_red_envelopes)
    }

    // getStringExtra returns null for a missing key, and assigning null to these non-null String
    // properties throws. Callers must therefore put all three extras.
    override fun getIntentData() {
        super.getIntentData()
        type = intent.getStringExtra("type")
        activesysid = intent.getStringExtra("activesysid")
        passivesysid = intent.getStringExtra("passivesysid")
    }

    override fun initView() {
        //添加到管理集合
        FinishActivityListTwo.add(this)

        // The back arrow simply finishes the activity. Nothing is sent.
        head_navigation.setOnClickListener { finish() }
        head_title.text = "发红包"
        //设置EditText 只输入小数方法
        edt_red_envelopes_price.setTwoDecimalPlaces()

        //设置TextWatcher
        edt_red_envelopes_price.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // This copies the raw typed text into the preview label on every change, so the label
            // shows the input as entered, not a formatted amount.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                tv_red_envelopes_price.text = s.toString()
            }
        })

        btn_red_envelopes_send.setOnClickListener {
            // The amount must parse as a Double. Empty text gives null, shows the toast and stops.
            // A value such as "0" parses to 0.0 and still goes on to the first request.
            if (edt_red_envelopes_price.text.toString().toDoubleOrNull() == null) {
                shortToast(this@RedEnvelopesActivity, "请输入红包金额")
                return@setOnClickListener
            }
            getExChangeSendMsg()
        }
    }

    /**
     * 入口
     */
    private fun getJson(): ExChangeSendMsg {
        // A new request object is built on each click from the current field values.
        val data = ExChangeSendMsg()
        data.memberno = getMS001(this@RedEnvelopesActivity)
        if (type == "MyProductSelectionActivity") {
            data.objmode = "active"
        } else {
            data.objmode = "passive"
        }
        data.msgtype = 2
        // If the message is blank or only whitespace, the fixed default text is sent. Otherwise
        // the trimmed text is sent.
        if (edt_red_envelopes_msg.text.toString().trim() == "") {
            data.msg = "补上差价，交换愉快"
        } else {
            data.msg = edt_red_envelopes_msg.text.toString().trim()
        }
        data.redmoneyamount = edt_red_envelopes_price.text.toString().toDouble()
        data.activesysid = activesysid.toInt()
        data.passivesysid = passivesysid.toInt()

        return data
    }


    /**
     * 入口发送请求
     */
    private fun getExChangeSendMsg() {
        // The same dialog goes to the scheduler transformer and to the observer, so both share one
        // loading indicator for this request.
        val loadingDialog = createLoadingDialog(this@RedEnvelopesActivity)

        val baseBean = BaseRequestBean<ExChangeSendMsg>()
        baseBean.dataList = getJson()
        // The signing call runs after dataList is filled, so it sees the complete request bean.
        getPersonalSign(baseBean)
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi().getExChangeSendMsgRequest("Guess", "ExChangeSendMsg", baseBean)
                .compose(Transformer.switchSchedulers(loadingDialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<String>>(this, loadingDialog) {
                    override fun getDisposable(d: Disposable) {
                        // Each subscription is added to disposableList.
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(this@RedEnvelopesActivity, errorMsg)
                    }

                    override fun onSuccess(bean: BaseResultBean<String>) {
                        LogUtil.d(bean.toString())
                        // Code 0 means the message was stored. bean.data then carries the
                        // chat-record sysid as a string, which becomes the order's chatsysid.
                        if (bean.code == 0) {
                            getMallCreateOrder(bean.data)
                        } else {
                            shortToast(this@RedEnvelopesActivity, bean.message)
                        }
                    }
                })
    }

    /**
     * 出口
     */
    fun getMallCreateOrder(chatsysid: String) {
        // This second step is only reached from the success branch of getExChangeSendMsg.
        val loadingDialog = createLoadingDialog(this@RedEnvelopesActivity)

        val baseBean = BaseRequestBean<MallCreateOrder>()
        val data = MallCreateOrder()
        data.memberno = getMS001(this@RedEnvelopesActivity)
        baseBean.dataList = data
        val details = GoodsDetailBean()
        details.SBP004 = "11100001"
        details.SupplierNo = "MShop"
        details.guessamount = edt_red_envelopes_price.text.toString().toDouble()
        // chatsysid must be integer text, or toInt throws before the order is sent.
        details.chatsysid = chatsysid.toInt()
        data.GoodsDetail = arrayListOf(details)
        baseBean.dataList = data
        // As in the first request, signing comes after the bean is fully filled.
        getPersonalSign(baseBean)
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi().getOrderSubmissionBeanRequest("Order", "MallCreateOrder", baseBean)
                .compose(Transformer.switchSchedulers(loadingDialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<OrderSubmissionBean>>(this, loadingDialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(this@RedEnvelopesActivity, errorMsg)
                    }

                    override fun onSuccess(bean: BaseResultBean<OrderSubmissionBean>) {
                        LogUtil.d(bean.toString())
                        // On code 0 the payment screen opens with type "RedEnvelopesActivity" and
                        // with orderid (converted to a string), billno and shopid from the reply.
                        // This activity stays open behind it.
                        if (bean.code == 0) {
                            val intent = Intent(this@RedEnvelopesActivity, QuizPaymentActivity::class.java)
                            intent.putExtra("type", "RedEnvelopesActivity")
                            intent.putExtra("orderid", bean.data.orderid.toString())
                            intent.putExtra("billno", bean.data.billno)
                            intent.putExtra("shopid", bean.data.shopid)
                            startActivity(intent)
                        } else {
                            // A non-zero code only shows the server message, so the user stays
                            // here and can press send again.
                            shortToast(this@RedEnvelopesActivity, bean.message)
                        }
                    }
                })
    }
}

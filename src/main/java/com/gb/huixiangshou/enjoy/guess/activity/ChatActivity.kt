/*
 * Shows the chat screen for one exchange between an active and a passive side: two product cards
 * at the top and a message list below. The list is refreshed by polling the "ExChangeChatMsgData"
 * action every 3 seconds while the screen is visible. The "type" extra decides once whether the
 * user is the active or the passive side, and that choice sets the adapter's side, the objmode of
 * sent messages and para1 of confirm and red-envelope requests. Every server call builds a
 * BaseRequestBean, signs it with getPersonalSign, sends it through NewPersonalRetrofitUtil and
 * adds its Disposable to disposableList. A successful send or confirm fetches the chat again at
 * once, and a successful claim opens the claim-result screen.
 */
package com.gb.huixiangshou.enjoy.guess.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.BaseNewActivity
import com.gb.huixiangshou.enjoy.bean.ExChangeChatMsgDataBean
import com.gb.huixiangshou.enjoy.bean.LstMsgBean
import com.gb.huixiangshou.enjoy.guess.adapter.ChatAdapter
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import com.gb.huixiangshou.util.ui.loadUrl

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_chat.*

/**
 * 交换聊天界面
 */
class ChatActivity : BaseNewActivity() {

    // Only the exact value "MyProductSelectionActivity" counts as the active side; any other
    // value, including empty, is treated as passive throughout the class.
    var type = ""           // 上个界面
    // Kept as the raw extra string and converted with toInt() on every request, so it must hold a
    // decimal integer or the request builders throw NumberFormatException.
    var activesysid = ""    // 主动
    var passivesysid = ""   // 被动
    var membername = ""     // 发布人
    // Created on the thread that constructs the activity, so the polling runnable posted to it
    // runs on that same thread.
    var handler: Handler = Handler()
    private val adapter: ChatAdapter by lazy { ChatAdapter() }      // 适配器

    // Sent as the dataList of the chat-detail request; the two ids together select one exchange
    // conversation.
    data class ExChangeChatMsgData(                 // 交换聊天详情
        var activesysid: Int = 0,                   // 主动交换的编号
        var passivesysid: Int = 0                   // 被动交换的编号
    )

    // Body of the send request; msg is filled only for msgtype 0, and redmoneyamount stays null
    // because getJson never sets it.
    data class ExChangeSendMsg(                     // 提交 发送消息
        var memberno: String = "",                  // 报单号
        var objmode: String = "",                   // 对象模式 主动active，被动passive
        var msg: String = "",                       // 消息
        var msgtype: Int = 0,                       // 0普通消息，1邀请兑换，2发红包
        var redmoneyamount: Double? = null,         // 红包金额（当消息类别是发红包时，此参数需要传值）
        var activesysid: Int = 0,                   // 主动交换的编号
        var passivesysid: Int = 0                   // 被动交换的编号
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
    }

    // The launching screen must supply all four string extras. The first chat fetch starts here,
    // before any polling tick.
    override fun getIntentData() {
        super.getIntentData()
        type = intent.getStringExtra("type")
        activesysid = intent.getStringExtra("activesysid")
        passivesysid = intent.getStringExtra("passivesysid")
        membername = intent.getStringExtra("membername")
        getExChangeChatMsgData()
    }

    override fun initView() {
        head_navigation.setOnClickListener { finish() }
        head_title.text = membername

        val linearLayoutManager = LinearLayoutManager(this)
        rv_chat.layoutManager = linearLayoutManager
        rv_chat.adapter = adapter
        adapter.MS001 = getMS001()
        // The adapter needs the same active/passive side that getJson and the confirm requests
        // use, so its type follows the same test on the "type" extra.
        if (type == "MyProductSelectionActivity")
        // 主动重新选品
            adapter.type = "active"
        else             adapter.type = "passive"
        // Starts the polling loop; each tick reposts itself, so this single post keeps refreshing
        // until onStop removes it.
        handler.postDelayed(runnable, 3000)           // 延时3秒后获取数据
        btn_chat_send.setOnClickListener {            // 发送消息
            val edt_chat_msg: EditText = findViewById(R.id.edt_chat_msg)
            val msg = edt_chat_msg.text.toString()
            // Input that is empty after trimming sends nothing. getJson trims again, so "  hi " is
            // sent as "hi".
            if (msg.trim() != "") {
                getExChangeSendMsg(0)
            }
        }
        // Called with the tapped message; its sysid becomes para2 of the "ExChangeConfirm"
        // request.
        adapter.onProductLeftQDClick = {
            getExChangeConfirm(it)          // 商品确认
        }
        adapter.onRedLeftClick = {         // 红包点击
            if (it.redmoneyinfo!!.status == "N") {            // 未领取的
                getLeftRedEnvelopeDialog(it)
            } else {                                        // 已领取直接跳转到领取页
                val intent = Intent(this, CollarRedEnvelopeActivity::class.java)
                intent.putExtra("headimg", it.headimg)
                intent.putExtra("membername", it.membername)
                intent.putExtra("msg", it.redmoneyinfo!!.msg)
                intent.putExtra("redmoneyamount", it.redmoneyinfo!!.redmoneyamount.toString())
                startActivity(intent)
            }
        }
        // Right-side red envelopes never show the claim dialog; they always open the result screen
        // directly.
        adapter.onRedRightClick = {            // 红包点击
            val intent = Intent(this, CollarRedEnvelopeActivity::class.java)
            intent.putExtra("headimg", it.headimg)
            intent.putExtra("membername", it.membername)
            intent.putExtra("msg", it.redmoneyinfo!!.msg)
            intent.putExtra("redmoneyamount", it.redmoneyinfo!!.redmoneyamount.toString())
            startActivity(intent)
        }
    }

    // Onstop removed the polling runnable, so coming back fetches once immediately and then
    // restarts the 3-second loop.
    override fun onRestart() {
        super.onRestart()
        getExChangeChatMsgData()
        handler.postDelayed(runnable, 3000)           // 延时3秒后获取数据
    }

    // Stops polling while the screen is hidden; otherwise the handler would keep firing network
    // requests in the background.
    override fun onStop() {
        super.onStop()
        handler.removeCallbacks(runnable)
    }

    // 定时任务
    var runnable: Runnable = object : Runnable {
        // Reposting before fetching keeps the loop going even if getExChangeChatMsgData throws
        // during request building.
        override fun run() {
            // handler自带方法实现定时器
            handler.postDelayed(this, 3000)
            getExChangeChatMsgData()      // 刷新
        }
    }

    // Fills both product cards from activeinfo and passiveinfo, replaces the message list and
    // rebinds the bottom-menu listeners. It runs on every successful fetch, so it also runs on
    // each 3-second poll.
    private fun setView(data: ExChangeChatMsgDataBean) {
        tv_chat_productname1.text = data.activeinfo.productname
        // 商品图片
        if (data.activeinfo.productimg != "") {
            img_chat_productimg1.loadUrl(data.activeinfo.productimg)
        } else {
            img_chat_productimg1.setImageResource(R.drawable.default_commodity)
        }
        tv_chat_goodsprice1.text = "￥" + data.activeinfo.goodsprice
        tv_chat_productname2.text = data.passiveinfo.productname
        // 商品图片
        if (data.passiveinfo.productimg != "") {
            img_chat_productimg2.loadUrl(data.passiveinfo.productimg)
        } else {
            img_chat_productimg2.setImageResource(R.drawable.default_commodity)
        }
        tv_chat_goodsprice2.text = "￥" + data.passiveinfo.goodsprice

        // Read before the list is replaced, so it reflects where the user was in the old list.
        // canScrollVertically(1) is false when nothing is left below.
        val wasAtBottom = !rv_chat.canScrollVertically(1)
        // For example, with 10 messages and the user at the bottom, the list scrolls to position
        // 9. If the user had scrolled up, the view stays where it was.
        adapter.datas = data.lstMsg
        // Guards against the empty list: with no messages, itemCount - 1 would be -1, which is not
        // a valid position. When there are messages, this scrolls to the newest one on a refresh
        // only if the list was already showing the bottom.
        if (!data.lstMsg.isEmpty() && wasAtBottom) {
            rv_chat.smoothScrollToPosition(adapter.itemCount - 1)
        }
        // Setting these listeners again on each refresh replaces the previous ones instead of
        // adding more, so one tap still toggles the menu once.
        img_chat_bottom.setOnClickListener {
            if (lin_chat_bottom.visibility == View.GONE) {
                lin_chat_bottom.visibility = View.VISIBLE
            } else {
                lin_chat_bottom.visibility = View.GONE
            }
        }
        // Sends msgtype 1 (invitation to exchange) with an empty msg, then hides the menu.
        lin_chat_yqdh.setOnClickListener {       // 发送数据，请求兑换
            getExChangeSendMsg(1)
            lin_chat_bottom.visibility = View.GONE
        }
        // Red envelopes are not sent from this screen. RedEnvelopesActivity receives the same type
        // and ids so it can address the same exchange.
        lin_chat_hb.setOnClickListener {
            lin_chat_bottom.visibility = View.GONE
            val intent = Intent(this, RedEnvelopesActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("activesysid", activesysid)
            intent.putExtra("passivesysid", passivesysid)
            startActivity(intent)
        }
    }

    //  交换聊天详情接口
    fun getExChangeChatMsgData() {
        // Requests page 1 with page size 50, and the result replaces the whole list in setView.
        val baseBean = BaseRequestBean<ExChangeChatMsgData>()
        val base = BaseData()
        base.pageindex = 1
        base.pagesize = 50
        baseBean.basedata = base
        val data = ExChangeChatMsgData()
        // Both branches assign the same ids, so the role does not change this request body.
        if (type == "MyProductSelectionActivity")               // 主动重新选品
        {
            data.activesysid = activesysid.toInt()       // 主动交换的编号
            data.passivesysid = passivesysid.toInt()     // 被动交换的编号
        } else {            // 被动重新选品进入
            data.activesysid = activesysid.toInt()       // 主动交换的编号
            data.passivesysid = passivesysid.toInt()     // 被动交换的编号
        }
        baseBean.dataList = data
        // Signing happens after basedata and dataList are set, so it covers the finished request.
        baseBean.getPersonalSign()
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi()
            .getExChangeChatMsgDataBeanRequest(
                "Guess",
                "ExChangeChatMsgData",
                baseBean
            )
            .compose(Transformer.switchSchedulers())
            .subscribe(object :
                NewPersonalCommonObserver<BaseResultBean<ExChangeChatMsgDataBean>>(this) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ExChangeChatMsgDataBean>) {
                    LogUtil.d(it.toString())
                    when (it.code) {
                        // Only code 0 updates the view; any other code shows the server message
                        // and leaves the current list as it was.
                        0 -> {
                            setView(it.data)
                        }
                        else -> {   //错误
                            shortToast(it.message)
                        }
                    }
                }
            })
    }

    // <--------------------------------------------提交参数--------------------------------------------------
    private fun getJson(msgtype: Int): ExChangeSendMsg {
        // Builds the body for getExChangeSendMsg. memberno comes from getMS001 and objmode follows
        // the active/passive rule of the "type" field.
        val data = ExChangeSendMsg()
        data.memberno = getMS001()                               // 报单号

        if (type == "MyProductSelectionActivity")               // 主动重新选品
            data.objmode = "active"         // 对象模式 主动active，被动passive
        else       // 被动重新选品进入
            data.objmode = "passive"            // 对象模式 主动active，被动passive

        data.msgtype = msgtype                              // 0普通消息，1邀请兑换，2发红包
        // Only ordinary messages read the input box. For msgtype 1, msg stays the empty default.
        if (msgtype == 0) {         // 普通消息
            val edt_chat_msg: EditText = findViewById(R.id.edt_chat_msg)
            data.msg = edt_chat_msg.text.toString().trim()      //  消息内容
        }

        // As in the chat fetch, both branches send the same ids whichever role is in use.
        if (type == "MyProductSelectionActivity")               // 主动重新选品
        {
            data.activesysid = activesysid.toInt()       // 主动交换的编号
            data.passivesysid = passivesysid.toInt()     // 被动交换的编号
        } else {           // 被动重新选品进入
            data.activesysid = activesysid.toInt()       // 主动交换的编号
            data.passivesysid = passivesysid.toInt()     // 被动交换的编号
        }

        return data
    }

    //发送聊天
    private fun getExChangeSendMsg(msgtype: Int) {
        // The loading dialog is passed to both the scheduler transformer and the observer for this
        // request.
        val dialog = createLoadingDialog()
        val baseBeanRequest = BaseRequestBean<ExChangeSendMsg>()
        baseBeanRequest.dataList = getJson(msgtype)
        baseBeanRequest.getPersonalSign()
        LogUtil.d("==baseBean$baseBeanRequest")
        NewPersonalRetrofitUtil.getApi()
            .getExChangeSendMsgRequest(
                "Guess",
                "ExChangeSendMsg",
                baseBeanRequest
            )
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<String>>(this, dialog) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<String>) {
                    LogUtil.d(it.toString())
                    when (it.code) {
                        0 -> {
                            // The input is cleared only after the server accepts the message, so a
                            // failed send keeps the typed text. The refetch shows the new message
                            // without waiting for the next poll.
                            edt_chat_msg.setText("")
                            getExChangeChatMsgData()
                        }
                        else -> {   //错误
                            shortToast(it.message)
                        }
                    }
                }
            })
    }

    // 商品确认
    private fun getExChangeConfirm(data: LstMsgBean) {
        // Confirms the product in one chat message. para1 carries the role and para2 the message
        // sysid; no dataList is set.
        val dialog = createLoadingDialog()
        val baseBeanRequest = BaseRequestBean<Any>()
        val baseData = BaseData()
        if (type == "MyProductSelectionActivity")               // 主动重新选品
            baseData.para1 = "active"
        else                    // 被动重新选品进入
            baseData.para1 = "passive"
        // For example, a message with sysid 42 is sent as para2 "42".
        baseData.para2 = data.sysid.toString()
        baseBeanRequest.basedata = baseData
        baseBeanRequest.getPersonalSign()
        LogUtil.d("==baseBean$baseBeanRequest")
        // Reuses getExChangeSendMsgRequest with the action name "ExChangeConfirm" instead of
        // "ExChangeSendMsg".
        NewPersonalRetrofitUtil.getApi()
            .getExChangeSendMsgRequest(
                "Guess",
                "ExChangeConfirm",
                baseBeanRequest
            )
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<String>>(this, dialog) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<String>) {
                    LogUtil.d(it.toString())
                    when (it.code) {
                        0 -> {
                            // Refetching on success updates the chat so the confirmation appears
                            // straight away.
                            getExChangeChatMsgData()
                        }
                        else -> {   //错误
                            shortToast(it.message)
                        }
                    }
                }
            })
    }

    // 红包
    private fun getLeftRedEnvelopeDialog(data: LstMsgBean) {
        // Builds the unclaimed red-envelope dialog from the tapped message's head image, member
        // name and envelope text.
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_item_chat_red_left, null, false)
        val dialog = AlertDialog.Builder(this, R.style.MainDialog)
            .setView(dialogView).create()
        val dialogWindow = dialog.window
        val layoutParams = dialogWindow!!.attributes
        // A transparent background, zero padding and WRAP_CONTENT size make the dialog show only
        // the inflated layout.
        dialog.window!!.setBackgroundDrawableResource(R.color.transparent)
        dialog.window!!.decorView.setPadding(0, 0, 0, 0)
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog.window!!.attributes = layoutParams

        // The back key and outside taps cannot close the dialog; only the envelope body or the
        // cancel image do.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()

        val civ_dialog_item_chat_red_left_logo =
            dialogView.findViewById<CircleImageView>(R.id.civ_dialog_item_chat_red_left_logo)
        civ_dialog_item_chat_red_left_logo.loadUrl(data.headimg)
        val tv_dialog_item_chat_red_left_name =
            dialogView.findViewById<TextView>(R.id.tv_dialog_item_chat_red_left_name)
        tv_dialog_item_chat_red_left_name.text = data.membername + " 的红包"
        val tv_dialog_item_chat_red_left_msg =
            dialogView.findViewById<TextView>(R.id.tv_dialog_item_chat_red_left_msg)
        tv_dialog_item_chat_red_left_msg.text = data.redmoneyinfo!!.msg
        // Tapping the envelope starts the claim request and dismisses at once. The result screen
        // opens later, only if the claim succeeds.
        dialogView.findViewById<RelativeLayout>(R.id.rel_dialog_item_chat_red_left)
            .setOnClickListener {
                getRedMoneyConfirm(data)
                dialog.dismiss()
            }
        // Cancel closes the dialog without claiming, so the envelope keeps status "N" and tapping
        // it again reopens this dialog.
        dialogView.findViewById<ImageView>(R.id.img_dialog_item_chat_red_left_cancel)
            .setOnClickListener {
                dialog.dismiss()
            }
    }

    // 领取红包
    private fun getRedMoneyConfirm(data: LstMsgBean) {
        // Same request shape as getExChangeConfirm (role in para1, message sysid in para2), sent
        // with the action name "RedMoneyConfirm".
        val dialog = createLoadingDialog()
        val baseBeanRequest = BaseRequestBean<Any>()
        val baseData = BaseData()
        if (type == "MyProductSelectionActivity")               // 主动重新选品
            baseData.para1 = "active"
        else                    // 被动重新选品进入
            baseData.para1 = "passive"
        baseData.para2 = data.sysid.toString()
        baseBeanRequest.basedata = baseData
        baseBeanRequest.getPersonalSign()
        LogUtil.d("==baseBean$baseBeanRequest")
        NewPersonalRetrofitUtil.getApi()
            .getExChangeSendMsgRequest(
                "Guess",
                "RedMoneyConfirm",
                baseBeanRequest
            )
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<String>>(this, dialog) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<String>) {
                    LogUtil.d(it.toString())
                    when (it.code) {
                        0 -> {
                            // The result screen is filled from the tapped message, not from the
                            // response body. The chat list itself updates on the next poll.
                            val intent = Intent(this@ChatActivity, CollarRedEnvelopeActivity::class.java)
                            intent.putExtra("headimg", data.headimg)
                            intent.putExtra("membername", data.membername)
                            intent.putExtra("msg", data.redmoneyinfo!!.msg)
                            intent.putExtra("redmoneyamount", data.redmoneyinfo!!.redmoneyamount.toString())
                            startActivity(intent)
                        }
                        else -> {   //错误
                            shortToast(it.message)
                        }
                    }
                }
            })
    }
}

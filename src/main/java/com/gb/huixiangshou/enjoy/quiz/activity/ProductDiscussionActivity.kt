/*
 * A product discussion chat screen: it reads product and quiz identifiers from the launching
 * intent, shows the product picture, name and price range, and lists chat messages fetched from
 * the Guess service. A Handler runnable re-posts itself every 3000 ms while the screen is started,
 * so the list is fetched again on each tick. onStop removes the pending runnable. Sending builds a
 * GuessSendMsg from the typed text and the stored identifiers, posts it, and on result code 0
 * clears the input and fetches the list again. Both requests are signed with getPersonalSign, and
 * their subscriptions are added to disposableList.
 */
package com.gb.huixiangshou.enjoy.quiz.activity

import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.BaseNewActivity
import com.gb.huixiangshou.enjoy.bean.GuessChatMsgDataBean
import com.gb.huixiangshou.enjoy.quiz.adapter.ProductDiscussionAdapter
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import com.gb.huixiangshou.util.ui.loadUrl

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_product_discussion.*

import java.util.ArrayList

class ProductDiscussionActivity : BaseNewActivity() {
    /**
     * These fields are filled by getIntentData from the intent extras with the same names, and
     * stay empty strings until then.
     */
    var PicAddress1 = "" // 图片
    var ProductName = "" // 商品名
    var RetailPrice = "" // 零售价
    var StanPurPrice = "" // 进货价
    var ProductNo = "" // 商品编号
    var cloudyno = "" // 答题编号
    var shopid = "" // 店铺编号

    /**
     * A Handler built without a Looper binds to the thread that creates the activity, so the
     * runnable and its fetches start there.
     */
    var handler = Handler()
    private val adapter by lazy { ProductDiscussionAdapter() }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_discussion)
    }

    override fun initView() {
        head_navigation.setOnClickListener { finish() }
        head_title.text = "产品讨论"

        adapter.MS001 = getMS001(this)
        rv_product_discussion.layoutManager = LinearLayoutManager(this)
        rv_product_discussion.adapter = adapter

        btn_product_discussion_send.setOnClickListener { getGuessSendMsg() }
    }

    override fun getIntentData() {
        super.getIntentData()

        PicAddress1 = intent.getStringExtra("PicAddress1")
        ProductName = intent.getStringExtra("ProductName")
        RetailPrice = intent.getStringExtra("RetailPrice")
        StanPurPrice = intent.getStringExtra("StanPurPrice")
        ProductNo = intent.getStringExtra("ProductNo")
        cloudyno = intent.getStringExtra("cloudyno")
        shopid = intent.getStringExtra("shopid")
        // The chat list is loaded at once, and polling takes over 3000 ms later.
        getGuessChatMsgData()
        // An empty picture address falls back to the bundled default drawable.
        if (PicAddress1 != "") {
            img_product_discussion_logo.loadUrl(PicAddress1)
        } else {
            img_product_discussion_logo.setImageResource(R.drawable.default_commodity)
        }

        tv_product_discussion_name.text = ProductName
        // The two prices are joined by a hyphen, e.g. "12" and "8" show as "12-8".
        tv_product_discussion_price.text = RetailPrice + "-" + StanPurPrice

        // If onStart runs after this, its removeCallbacks drops this post and re-posts it, so only
        // one chain stays pending.
        handler.postDelayed(runnable, 3000)
    }

    /**
     * The runnable reschedules itself before fetching, so polling continues whether or not the
     * request succeeds.
     */
    var runnable: Runnable = object : Runnable {
        override fun run() {
            handler.postDelayed(this, 3000) //postDelayed(this,3000)方法安排一个Runnable对象到主线程队列中
            getGuessChatMsgData()
        }
    }

    override fun onStart() {
        super.onStart()
        // Removing first keeps a single pending chain; without it each restart would add another,
        // doubling the fetch rate.
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, 3000)
    }

    override fun onStop() {
        super.onStop()
        // Dropping the pending run stops polling requests while the screen is stopped.
        handler.removeCallbacks(runnable)
    }


    /**
     * The query puts the product number in para1 and the quiz number in para2, and asks for page 1
     * with up to 50 messages.
     */
    internal fun getGuessChatMsgData() {
        val baseBean = BaseRequestBean<Any>()
        val data = BaseData()
        data.para1 = ProductNo
        data.para2 = cloudyno
        data.pageindex = 1
        data.pagesize = 50
        baseBean.basedata = data
        getPersonalSign(baseBean)

        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi()
            .getGuessChatMsgDataBeanRequest("Guess", "GuessChatMsgData", baseBean)
            .compose(Transformer.switchSchedulers())
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<GuessChatMsgDataBean>>>(this) {
                override fun getDisposable(d: Disposable) {
                    // Subscriptions are kept in the inherited disposableList.
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(this@ProductDiscussionActivity, errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<GuessChatMsgDataBean>>) {
                    LogUtil.d(it.toString())
                    // Code 0 means success; any other code shows the server's message as a toast.
                    if (it.code == 0) {
                        // The whole list is replaced on each fetch, then scrolled to the last
                        // index, e.g. 50 items scroll to position 49.
                        adapter.datas = it.data
                        rv_product_discussion.smoothScrollToPosition(adapter.itemCount - 1)
                    } else {
                        shortToast(this@ProductDiscussionActivity, it.message)
                    }
                }
            })

    }

    private fun getJson(): GuessSendMsg {
        val jsonObject = GuessSendMsg()
        // toInt throws NumberFormatException if the quiz number is not integer text.
        jsonObject.cloudyno = cloudyno.toInt()
        jsonObject.memberno = getMS001(this)
        // The message is trimmed of surrounding whitespace, and msgtype is always 0.
        jsonObject.msg = edt_product_discussion_msg.text.toString().trim()
        jsonObject.msgtype = 0
        jsonObject.productno = ProductNo
        jsonObject.shopid = shopid
        return jsonObject
    }

    private fun getGuessSendMsg() {
        // The same loading dialog goes to both the scheduler transformer and the observer.
        val loadingDialog: AlertDialog = createLoadingDialog(this)
        val baseBean = BaseRequestBean<Any>()
        // The send payload travels in dataList, while the list query uses basedata.
        baseBean.dataList = getJson()
        getPersonalSign(baseBean)

        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi()
            .getGuessChatMsgDataBeanRequest("Guess", "GuessSendMsg", baseBean)
            .compose(Transformer.switchSchedulers(loadingDialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<GuessChatMsgDataBean>>>(this, loadingDialog) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(this@ProductDiscussionActivity, errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<GuessChatMsgDataBean>>) {
                    LogUtil.d(it.toString())
                    if (it.code == 0) {
                        // Clearing the input and reloading shows the new message without waiting
                        // for the next poll.
                        edt_product_discussion_msg.setText("")
                        getGuessChatMsgData()
                    } else {
                        shortToast(this@ProductDiscussionActivity, it.message)
                    }
                }
            })

    }


    /**
     * The default values let getJson create an empty instance and then set each field.
     */
    data class GuessSendMsg(
        var cloudyno: Int = 0,
        var memberno: String = "",
        var msg: String = "",
        var msgtype: Int = 0,
        var productno: String = "",
        var shopid: String = ""
    )

}

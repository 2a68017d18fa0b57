/*
 * Shows a paged list of pending red envelopes and lets the user open one through two dialogs.
 * initView wires the list, requests page 1 and hands later pages to a RefreshLoadListener, whose
 * onLoadMore calls getRedMoneyData again. Tapping an item calls getRedEnvelopeDialog. Its open
 * button calls getOpenRedMoney, which on success closes that dialog, reloads page 1, resets the
 * listener's page and calls getOpenRedMoneyDialog to show the amount. The two dialogs share the
 * redEnvelopeDialog field, so the amount dialog can only appear after the envelope dialog has been
 * built at least once.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.BaseNewActivity
import com.gb.huixiangshou.enjoy.bean.WaitLotteryBean
import com.gb.huixiangshou.enjoy.mine.adapter.WaitLotteryAdapter
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign

import io.reactivex.disposables.Disposable

import java.util.ArrayList

/**
* @desc: 我的--待开奖的红包
*/
class WaitLotteryActivity:BaseNewActivity() {
    /**
     * Assigned in initView only after the first page request has started; getOpenRedMoney's
     * success path calls setPage on it, so it must be set before any envelope can be opened.
     */
    private lateinit var listener: RefreshLoadListener
    /**
     * Reassigned on every item tap; reading it before the first tap throws
     * UninitializedPropertyAccessException because it is lateinit.
     */
    lateinit var redEnvelopeDialog:AlertDialog
    /**
     * Passed to refreshLoad together with each response page and the adapter, so this one list is
     * kept across page loads for the life of the activity.
     */
    private val allList = ArrayList<WaitLotteryBean>()
    private val adapter by lazy { WaitLotteryAdapter(R.layout.item_wait_lottery) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wait_lottery)
    }

    /**
     * The first request, getRedMoneyData(1), is sent before the listener exists; later pages come
     * only through the listener's onLoadMore callback.
     */
    override fun initView() {

        findViewById<ImageView>(R.id.head_navigation).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.head_title).text = "待开红包"

        findViewById<RecyclerView>(R.id.rv_wait_lottery).apply {
            layoutManager = LinearLayoutManager(this@WaitLotteryActivity)
            adapter = this@WaitLotteryActivity.adapter
        }

        getRedMoneyData(1)
        listener = object : RefreshLoadListener(findViewById<SwipeRefreshLayout>(R.id.refresh_wait_lottery),
                findViewById<RecyclerView>(R.id.rv_wait_lottery)) {
            override fun onLoadMore(page: Int) {
                getRedMoneyData(page)
            }
        }
        // The adapter calls this with the WaitLotteryBean of the tapped item.
        adapter.onRedEnvelopeClick = {
            getRedEnvelopeDialog(it)
        }
    }

    /**
     * Each call builds its own loading dialog and request, so the page-1 load and later pages use
     * the same path and differ only in pageindex.
     */
    private fun getRedMoneyData(page:Int) {
        val loadingDialog = createLoadingDialog()
        val baseBean = BaseRequestBean<Any>()
        val baseData= BaseData()
        baseData.para1 = "01"
        baseData.para2 = getMS001()
        baseData.pageindex = page
        // The page size is fixed at 10 items for every request.
        baseData.pagesize = 10
        baseBean.basedata = baseData
        // Called only after basedata is assigned, so the bean is complete when it is signed.
        getPersonalSign(baseBean)
        LogUtil.d("==baseBean" + baseBean)
        NewPersonalRetrofitUtil.getApi()
                .getWaitLotteryBeanRequest("Guess", "RedMoneyData", baseBean)
                .compose(Transformer.switchSchedulers<BaseResultBean<ArrayList<WaitLotteryBean>>>(loadingDialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<WaitLotteryBean>>>(this, loadingDialog) {
                    override fun getDisposable(d: Disposable) {
                        // Kept in the activity's disposableList with the other subscriptions.
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<ArrayList<WaitLotteryBean>>) {
                        LogUtil.d(it.toString())
                        // A code of 0 counts as success; any other code only shows the server
                        // message and leaves the list unchanged.
                        if(it.code == 0){
                            // The page number is passed so refreshLoad can tell a first-page load
                            // from a later page, using the same swipe layout, image view, allList
                            // and adapter on every call.
                            this@WaitLotteryActivity.refreshLoad(page,
                                    this@WaitLotteryActivity.findViewById<SwipeRefreshLayout>(R.id.refresh_wait_lottery),
                                    this@WaitLotteryActivity.findViewById<ImageView>(R.id.img_wait_lottery),
                                    it.data,allList,adapter)
                        }else{
                            shortToast(it.message)
                        }
                    }

                })
    }

    /**
     * The built dialog is stored in redEnvelopeDialog so that getOpenRedMoney's success path and
     * getOpenRedMoneyDialog can reach it later.
     */
    private fun getRedEnvelopeDialog(data:WaitLotteryBean){
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_wait_lottery_red_envelope, null, false)
        redEnvelopeDialog = AlertDialog.Builder(this, R.style.MainDialog)
                .setView(view).create().apply {
                    val window = this.window
                    val attributes = window.attributes
                    window.setBackgroundDrawableResource(R.color.transparent)
                    window.decorView.setPadding(0, 0, 0, 0)
                    // Both sizes are set to WRAP_CONTENT so the dialog takes the size of its
                    // inflated layout, on a transparent background with no padding.
                    attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    window.attributes = attributes
                    // The back key and outside touches are disabled, so the dialog closes only
                    // through the cancel image or a successful open.
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                    show()
                }

        view.findViewById<ImageView>(R.id.img_dialog_wait_lottery_red_envelope).setOnClickListener {
            getOpenRedMoney(data)
        }
        view.findViewById<ImageView>(R.id.img_dialog_wait_lottery_red_envelope_cancel).setOnClickListener {
            redEnvelopeDialog.dismiss()
        }
    }

    /**
     * The request carries only the bean's sysid, as a string in para1, and uses the same API
     * method as the list with "OpenRedMoney" as the action.
     */
    private fun getOpenRedMoney(data:WaitLotteryBean) {
        val loadingDialog = createLoadingDialog()
        val baseBean = BaseRequestBean<Any>()
        val baseData= BaseData()
        baseData.para1 = data.sysid.toString()
        baseBean.basedata = baseData
        getPersonalSign(baseBean)
        LogUtil.d("==baseBean" + baseBean)
        NewPersonalRetrofitUtil.getApi()
                .getWaitLotteryBeanRequest("Guess", "OpenRedMoney", baseBean)
                .compose(Transformer.switchSchedulers<BaseResultBean<ArrayList<WaitLotteryBean>>>(loadingDialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<WaitLotteryBean>>>(this, loadingDialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<ArrayList<WaitLotteryBean>>) {
                        LogUtil.d(it.toString())
                        if(it.code == 0){
                            // The check lets the success path run safely even if the user has
                            // already closed the dialog with its cancel image.
                            if (redEnvelopeDialog.isShowing){
                                redEnvelopeDialog.dismiss()
                            }
                            // Reloads from page 1 and then resets the listener to page 1, so the
                            // next load-more continues from the new first page rather than the old
                            // position.
                            getRedMoneyData(1)
                            listener.setPage(1)
                            getOpenRedMoneyDialog(data)
                        }else{
                            shortToast(it.message)
                        }
                    }

                })
    }

    /**
     * Reads redEnvelopeDialog, so it may only run after getRedEnvelopeDialog has built that dialog
     * at least once.
     */
    fun getOpenRedMoneyDialog(data:WaitLotteryBean){
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_wait_lottery_onpe_red_money, null, false)
        val dialog = AlertDialog.Builder(this, R.style.MainDialog)
                .setView(view).create()
        // the layout attributes are taken from the red envelope dialog's window
        redEnvelopeDialog.window.apply {
            val attributes = this.attributes
            dialog.window.setBackgroundDrawableResource(R.color.transparent)
            dialog.window.decorView.setPadding(0, 0, 0, 0)
            attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // The attributes object belongs to the envelope dialog's window and is set to
            // WRAP_CONTENT before it is applied to the new dialog.
            dialog.window.attributes = attributes
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
        // The text is the amount's toString plus a currency suffix; for example, an amount that
        // prints as 5.0 shows as "5.0元".
        view.findViewById<TextView>(R.id.tv_dialog_wait_lottery_onpe_red_money_price).text = data.amount.toString()+"元"
        view.findViewById<ImageView>(R.id.img_dialog_wait_lottery_onpe_red_money_envelope_cancel).setOnClickListener {
            dialog.dismiss()
        }
    }
}

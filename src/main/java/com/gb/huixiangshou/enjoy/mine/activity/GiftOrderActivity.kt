/*
 * Shows a paged list of the member's gift orders of one type and lets the user open, share or
 * delete each order. Each network call builds a BaseRequestBean, signs it, posts it to the
 * "Coupon" API through getGiftOrderBeanRequest with a loading dialog, and stores its Disposable in
 * disposableList. Loading starts at page 1 from initViews, and later pages come from the
 * RefreshLoadListener. Sharing first reports GivesShareSuccess to the server and only then opens
 * the share sheet. Deleting, and any share outcome, reset listener.page to 1 and reload page 1.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.GiftOrderBean
import com.gb.huixiangshou.enjoy.mine.adapter.GiftOrderAdapter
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

import kotlinx.android.synthetic.main.activity_gift_order.*
import kotlinx.android.synthetic.main.dialog_my_qr_code.view.*

// 礼券订单

class GiftOrderActivity : BaseActivity() {

    // Set in initViews right after the first load is started; the share and delete paths read and
    // reset its page, so those must not run before initViews.
    private lateinit var listener: RefreshLoadListener
    // Gift order type code taken from the intent; it is sent as para2 in every request and picks
    // the share title and URL type in showShare.
    var type = ""
    private var title = ""
    // Rows gathered across pages, handed to refreshLoad together with each new page.
    private val allList = ArrayList<GiftOrderBean>()
    private val adapter by lazy {
        GiftOrderAdapter(R.layout.item_gift_order)
    }

    override fun viewId() = R.layout.activity_gift_order

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_navigation.setOnClickListener {
            finish()
        }
        // Both extras are read before the first request, because getMemberMyJoinShop sends type as
        // para2.
        title = intent.getStringExtra("title")
        type = intent.getStringExtra("type")
        head_title.text = title
        rv_gift_order.layoutManager = LinearLayoutManager(this)
        rv_gift_order.adapter = adapter
        // The first page is requested before the listener exists; this call's success path does
        // not touch the listener.
        getMemberMyJoinShop(1)
        // The listener calls onLoadMore with the page number to fetch, and that page is loaded
        // with the same request used for page 1.
        listener = object : RefreshLoadListener(refresh_gift_order, rv_gift_order){
            override fun onLoadMore(page: Int) {
                getMemberMyJoinShop(page)
            }
        }
        // Share opens a bottom sheet offering the Wechat and WechatMoments platforms for this
        // order.
        adapter.onShareClick = {
           shareDailog(it)
        }
        // Deletion only happens after the user confirms in the dialog; the other button closes it
        // without doing anything.
        adapter.onDelClick = {
            android.app.AlertDialog.Builder(this).setMessage("确认删除订单")
                .setNegativeButton("确定") { _, _ ->
                    getMemberDeleteGives(it)
                }
                .setNeutralButton("取消") { _, _ ->
                }
                .show()
        }
        // Opens CollectingPointsActivity for the tapped order. Its billno, mode and amount are
        // passed as extras.
        adapter.setOnItemClick {
            val intent = Intent(this,CollectingPointsActivity:: class.java)
            intent.putExtra("billno",it.billno)
            intent.putExtra("mode",it.mode)
            // amount is sent as a String through toString().
            intent.putExtra("amount",it.amount.toString())
            startActivity(intent)
        }
    }

    // Fetches one page of gift orders for the current member and type. The rows go to refreshLoad
    // together with allList and the adapter.
    private fun getMemberMyJoinShop(page: Int) {
        val dialog = createLoadingDialog()
        val bean = BaseRequestBean<Any>()
        val baseData = BaseData()
        // para1 carries the member id from getMS001(), para2 the order type.
        baseData.para1 = getMS001()
        baseData.para2 = type
        baseData.pageindex = page
        // Fixed page size of 10 rows per request.
        baseData.pagesize = 10
        bean.basedata = baseData
        // The bean is signed after basedata is filled, so the signature is computed over the final
        // field values.
        bean.getPersonalSign()
        LogUtil.d("==baseBean" + bean.toString())

        // Transformer.switchSchedulers receives the loading dialog, and the observer receives it
        // too.
        NewPersonalRetrofitUtil.getApi().getGiftOrderBeanRequest("Coupon", "MemberGivesInfo", bean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<GiftOrderBean>>>(this, dialog) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(this@GiftOrderActivity, errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<GiftOrderBean>>) {
                    LogUtil.d(it.toString())
                    // Only code 0 counts as success; any other code shows the server message and
                    // leaves the list unchanged.
                    if (it.code == 0) {
                        val dataList = ArrayList<GiftOrderBean>()
                        // A null data field becomes an empty page, so refreshLoad always gets a
                        // non-null list.
                        if (null != it.data) {
                            dataList.addAll(it.data)
                        }else{
                            dataList.clear()
                        }
                        // refreshLoad also gets the refresh layout and the img_gift_order view
                        // along with the page number.
                        refreshLoad(page, refresh_gift_order,img_gift_order, dataList, allList, adapter)
                    } else {
                        shortToast(this@GiftOrderActivity, it.message)
                    }
                }
            })
    }

    // Builds a full-width dialog pinned to the bottom of the screen with a 0.5 dim behind it. It
    // offers two share targets, and each one closes the dialog after starting the
    // report-then-share flow.
    private fun shareDailog(data: GiftOrderBean) {
        val alertDialog = AlertDialog.Builder(this, R.style.AppTheme).create()
        val dialogView = View.inflate(this, R.layout.dialog_my_qr_code, null)
        val window = alertDialog.window
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.AnimationPicker)
        alertDialog.setCanceledOnTouchOutside(true)
        // The dialog is shown before setContentView so the custom layout replaces the AlertDialog
        // content installed when it is shown.
        alertDialog.show()
        window.setContentView(dialogView)
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Assigning flags replaces any existing window flags with FLAG_DIM_BEHIND alone, so
        // dimAmount takes effect.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        params.dimAmount = 0.5f
        window.attributes = params
        // Tapping a target does not share at once; it first calls GivesShareSuccess, and the share
        // sheet opens only if that call returns code 0.
        dialogView.lin_dialog_my_qr_code_wechat.setOnClickListener {
                    getGivesShareSuccess(Wechat.NAME, data)
                    alertDialog.dismiss()
                }
        dialogView.lin_dialog_my_qr_code_wechatmoments.setOnClickListener {
                    getGivesShareSuccess(WechatMoments.NAME, data)
                    alertDialog.dismiss()
                }
    }


    // Opens the share sheet for one order. The link points to the receive page for this member,
    // billno and type.
    private fun showShare(platform: String, data: GiftOrderBean) {
        var value = ""
        var title = ""
        // Maps the type code to a display title and a URL type value; for example "02" gives title
        // "积分" and type=jf. Any other code leaves both empty.
        when(type){
            "01" ->{
                title = "代金券"
                value ="djq"
            }
            "02"->{
                title = "积分"
                value ="jf"
            }
            "03"->{
                title = "糖果"
                value ="tg"
            }
            "04"->{
                title = "软件库存"
                value ="stock"
            }
        }
        // u_id is the member id, p_id the order's billno and type the mapped value.
        val url = "http://shop.example/wxshop/receivezc.aspx?u_id=${getMS001()}&p_id=${data.billno}&type=${value}"
        LogUtil.d(url)
        val oks = OnekeyShare()
        // An empty platform name skips setPlatform.
        if (platform.isNotEmpty()) {
            oks.setPlatform(platform)
        }
        // disableSSOWhenAuthorize is called before the share content is set up.
        oks.disableSSOWhenAuthorize()
        oks.setTitle("您的好友分享了${title}")
        oks.setTitleUrl(url)
        oks.setText("立即前往领取")
        oks.setUrl(url)
        oks.setComment("好物分享")
        oks.setSite("美好的东西只想与你一起分享")
        oks.setSiteUrl(url)
        oks.setImageUrl("http://web.example/upload/SHOP19062610211567226163.JPG")
        // Complete, cancel and error each show their own toast and then reload page 1, so the list
        // is refreshed whatever the outcome.
        oks.setCallback(object : PlatformActionListener {
            override fun onComplete(p0: Platform?, p1: Int, p2: HashMap<String, Any>?) {
                LogUtil.d("===onComplete")
                shortToast(this@GiftOrderActivity, "分享成功")
                // Setting the listener's page back to 1 keeps its paging in step with the list
                // being reloaded from the first page.
                listener.page = 1
                getMemberMyJoinShop(1)
            }

            override fun onCancel(p0: Platform?, p1: Int) {
                LogUtil.d("===onComplete")
                shortToast(this@GiftOrderActivity, "分享已取消")
                listener.page = 1
                getMemberMyJoinShop(1)
            }

            override fun onError(p0: Platform?, p1: Int, p2: Throwable?) {
                LogUtil.d("===onError")
                shortToast(this@GiftOrderActivity, "分享失败")
                listener.page = 1
                getMemberMyJoinShop(1)
            }
        })
        oks.show(this)
    }

    // Reports the share of an order to the server with billno and type, and opens the share sheet
    // on the chosen platform only after a code-0 reply.
    private fun getGivesShareSuccess(platform: String, data: GiftOrderBean) {
        val dialog = createLoadingDialog()
        val bean = BaseRequestBean<Any>()
        val baseData = BaseData()
        // billno identifies the order in both the share report and the delete request.
        baseData.para1 = data.billno
        baseData.para2 = type
        bean.basedata = baseData
        bean.getPersonalSign()
        LogUtil.d("==baseBean" + bean.toString())

        // Only the second argument, the action name, differs from the list request; the response
        // is typed the same way, but only its code and message are read.
        NewPersonalRetrofitUtil.getApi().getGiftOrderBeanRequest("Coupon", "GivesShareSuccess", bean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<GiftOrderBean>>>(this, dialog) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(this@GiftOrderActivity, errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<GiftOrderBean>>) {
                    LogUtil.d(it.toString())
                    // On any other code the share sheet is never opened and the server message is
                    // shown instead.
                    if (it.code == 0) {
                        showShare(platform,data)
                    } else {
                        shortToast(this@GiftOrderActivity, it.message)
                    }
                }
            })
    }

    // Deletes one order by billno and type after the user has confirmed.
    private fun getMemberDeleteGives(data: GiftOrderBean) {
        val dialog = createLoadingDialog()
        val bean = BaseRequestBean<Any>()
        val baseData = BaseData()
        baseData.para1 = data.billno
        baseData.para2 = type
        bean.basedata = baseData
        bean.getPersonalSign()
        LogUtil.d("==baseBean" + bean.toString())

        // Uses the same Coupon API call with the MemberDeleteGives action name.
        NewPersonalRetrofitUtil.getApi().getGiftOrderBeanRequest("Coupon", "MemberDeleteGives", bean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<GiftOrderBean>>>(this, dialog) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(this@GiftOrderActivity, errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<GiftOrderBean>>) {
                    LogUtil.d(it.toString())
                    if (it.code == 0) {
                        // After a successful delete, paging restarts and page 1 is fetched again,
                        // so the list reflects the server's state.
                        listener.page = 1
                        getMemberMyJoinShop(1)
                    } else {
                        shortToast(this@GiftOrderActivity, it.message)
                    }
                }
            })
    }
}

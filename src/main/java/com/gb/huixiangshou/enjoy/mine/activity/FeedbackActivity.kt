/*
 * A feedback screen that collects a contact number, a feedback type and a message, then posts them
 * to the server. The type is picked from a drop-down popup. Its options are fetched once from
 * "Sys"/"GetBaseVarInfo" and cached in feedbackList, so later taps reuse that list. A fresh popup
 * is built each time it opens, but every popup shares the one lazily created adapter. Submitting
 * validates the fields and sends a FeedBack to "Sys"/"FeedBack", and the screen finishes only when
 * the server returns code 0.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.VersionBean
import com.gb.huixiangshou.enjoy.mine.adapter.FeedbackAdapter
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.model.PaymentModeBean
import com.gb.huixiangshou.util.CustomPopWindow
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign

import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_feedback.*

class FeedbackActivity :BaseActivity(){
    // Option cache. An empty list means "not fetched yet", so a server reply with no options
    // causes a refetch on every tap.
    private var feedbackList: List<PaymentModeBean> = emptyList()
    // Assigned only by createSpinnerPopupWindow. The item-click handler dismisses it, and item
    // clicks come only from a popup that was already created.
    private lateinit var mCustomPopWindow: CustomPopWindow
    // A single adapter instance is handed to every popup that gets built, so its data and click
    // listener carry over between popups.
    internal val adapter: FeedbackAdapter by lazy {
        FeedbackAdapter(R.layout.item_food_classif)
    }
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_navigation.setOnClickListener { finish() }
        head_title.text="意见反馈"

        tv_feedback_MsgType.setOnClickListener { filterDistrict() }
        btn_feedback_tj.setOnClickListener { if (checkInput())getFeedBack() }
    }

    // Checks contact, then type, then message, and stops at the first empty one. Only emptiness is
    // tested, so whitespace-only input passes here even though getJson trims it.
    private fun checkInput():Boolean{
        if (edt_feedback_Contact.text.isNullOrEmpty()) {
            shortToast("请填写联系电话")
            return false
        }
        if (tv_feedback_MsgType.text.isNullOrEmpty()) {
            shortToast("请选择类型")
            return false
        }
        if (edt_feedback_Msg.text.isNullOrEmpty()) {
            shortToast("请输入意见反馈具体内容")
            return false
        }
        return true
    }
    // With an empty cache this only starts the fetch, whose success path opens the popup.
    // Otherwise the popup is built from the cache. More than 8 options (for example 9) use the
    // shop-list layout, and 8 or fewer use the default spinner layout.
    private fun filterDistrict() {
        if (feedbackList.isEmpty()) {
            getGetBaseVarInfo()
        } else {
            adapter.setDatas(feedbackList)
            if (feedbackList.size > 8) {
                createSpinnerPopupWindow(R.layout.item_popwindow_shop_list)
            } else {
                createSpinnerPopupWindow()
            }
            mCustomPopWindow.showAsDropDown(tv_feedback_MsgType)
        }
        // Registered on every call, even before a fetch completes, so the listener is in place
        // when the fetched list appears. The chosen VarValue becomes the type text that getJson
        // sends as MsgType.
        adapter.setOnItemClick {
            tv_feedback_MsgType.text = it.VarValue
            mCustomPopWindow.dissmiss()
        }
    }

    /**
     * 弹出类型
     */
    internal fun createSpinnerPopupWindow(layoutId: Int = R.layout.item_popwindow_spinner) {
        // Both possible layouts must contain R.id.rv_spinner, because it is looked up without a
        // null check.
        val contentView = LayoutInflater.from(this).inflate(layoutId, null)
        contentView.findViewById<RecyclerView>(R.id.rv_spinner).layoutManager =
            LinearLayoutManager(this)
        contentView.findViewById<RecyclerView>(R.id.rv_spinner).adapter = this.adapter
        this.adapter.recyclerView = contentView.findViewById(R.id.rv_spinner)
        // Replaces any previous popup instance. The popup spans the full width and wraps its
        // content height.
        mCustomPopWindow = CustomPopWindow.PopupWindowBuilder(this)
            .setView(contentView)
            .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .create()
    }
    /**
     * 获取意见反馈类型
     */
    private fun getGetBaseVarInfo() {
        val dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<Any>()
        val baseData = BaseData()
        // These two parameters choose which option list the server returns.
        baseData.para1 = "CMS"
        baseData.para2 = "Opinion"
        baseBean.basedata = baseData
        // Called only after basedata is set, so it runs on the complete request.
        baseBean.getPersonalSign()
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi().getPaymentModeBeanRequest("Sys", "GetBaseVarInfo", baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<PaymentModeBean>>>(this, dialog) {
                override fun getDisposable(d: Disposable) {
                    // Kept in the activity's disposableList alongside the other requests'
                    // subscriptions.
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }

                override fun onSuccess(result: BaseResultBean<ArrayList<PaymentModeBean>>) {
                    LogUtil.d(result.toString())
                    // Code 0 means success. Any other code shows the server's message and leaves
                    // the cache empty, so the next tap retries.
                    if (result.code==0) {
                        feedbackList = result.data
                        adapter.setDatas(feedbackList)
                        if (feedbackList.size > 8) {
                            createSpinnerPopupWindow(R.layout.item_popwindow_shop_list)
                        } else {
                            createSpinnerPopupWindow()
                        }
                        mCustomPopWindow.showAsDropDown(tv_feedback_MsgType)
                    }else{
                        shortToast(result.message)
                    }
                }
            })
    }

    // The type text is sent as shown, while the message and contact are trimmed. MemberNo comes
    // from getMS001.
    private fun getJson(): FeedBack {
        val hashMap= FeedBack()
        hashMap.MemberNo=getMS001()
        hashMap.MsgType=tv_feedback_MsgType.text.toString()//意见类型
        hashMap.Msg=edt_feedback_Msg.text.toString().trim()//反馈内容
        hashMap.Contact=edt_feedback_Contact.text.toString().trim()//联系电话
        return hashMap
    }
    /**
     * 意见反馈
     */
    private fun getFeedBack() {
        val dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<FeedBack>()
        // The payload goes in dataList, whereas the options request used basedata.
        baseBean.dataList = getJson()
        baseBean.getPersonalSign()
        LogUtil.d("==baseBean$baseBean")
        // The reply is typed as VersionBean, but only its code and message are read.
        NewPersonalRetrofitUtil.getApi().getVersionBeanRequest("Sys", "FeedBack", baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<VersionBean>>(this, dialog) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }

                override fun onSuccess(result: BaseResultBean<VersionBean>) {
                    LogUtil.d(result.toString())
                    if (result.code==0) {
                        shortToast("提交成功")
                        // The screen closes only on success. On failure the inputs stay filled so
                        // the user can resubmit.
                        finish()
                    }else{
                        shortToast(result.message)
                    }
                }
            })
    }

    override fun viewId(): Int {
        return R.layout.activity_feedback
    }
    // Field names are capitalized as they are written here, and each one defaults to an empty
    // string.
    data class FeedBack(
        var MemberNo:String="",
        var MsgType:String="",
        var Msg:String="",
        var Contact:String=""
    )
}

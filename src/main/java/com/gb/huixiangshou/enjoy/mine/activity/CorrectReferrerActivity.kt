/*
 * Lets a member ask to change their referrer. initViews shows the current referrer from the intent
 * extras and wires the button. getJson copies the two text inputs and those extras into a request
 * model, and getMemberApplyCorrectOperation signs and posts that model. The call runs behind a
 * loading dialog, adds its Disposable to the activity's list, and closes the screen only when the
 * server replies with code 0.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.os.Bundle

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import com.gb.huixiangshou.util.ui.loadUrl

import com.gb.huixiangshou.enjoy.bean.MemberInfoBean
import com.gb.huixiangshou.model.BaseResultBean

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_correct_referrer.*

class CorrectReferrerActivity : BaseActivity() {

    // Current referrer values from the extras, kept as fields so that getJson can send them back
    // as the old referrer.
    var parentname: String = ""
    var parenttype: String = ""
    var parentlogourl: String = ""
    var parentid: String = ""

    override fun viewId(): Int = R.layout.activity_correct_referrer

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_navigation.setOnClickListener { this.finish() }
        head_title.text = "纠正推荐人"
        parentname = intent.getStringExtra("parentname")
        parenttype = intent.getStringExtra("parenttype")
        parentlogourl = intent.getStringExtra("parentlogourl")
        parentid = intent.getStringExtra("parentid")

        cir_correct_referrer.loadUrl(parentlogourl)
        tv_correct_referrer_name.text = "推荐人：$parentname"
        tv_correct_referrer_id.text = "推荐人ID：$parentid"
        tv_correct_referrer_type.text = "推荐人类型：$parenttype"

        btn_correct_referrer.setOnClickListener {
            getMemberApplyCorrectOperation()
        }

    }

    private fun getJson(): MemberApplyCorrectOperation {
        val model = MemberApplyCorrectOperation()
        // Both inputs are trimmed; empty input is not checked here and is sent as an empty string.
        model.applyreason = tv_correct_referrer_applyreason.text.toString().trim()
        // memberno comes from getMS001, not from the extras.
        model.memberno = getMS001()
        model.newparentvalue = tv_correct_referrer_newparentvalue.text.toString().trim()
        model.oldparentid = parentid
        model.oldparentname = parentname
        model.oldparenttype = parenttype
        return model
    }

    private fun getMemberApplyCorrectOperation() {
        val dialog = createLoadingDialog()
        // A wrapper whose dataList carries the single model built by getJson.
        val jsonValue = BaseRequestBean<MemberApplyCorrectOperation>()
        BaseData()
        jsonValue.dataList = getJson()
        // getPersonalSign runs only after dataList is assigned, so it is called on the filled
        // wrapper.
        jsonValue.getPersonalSign()
        LogUtil.d("==baseBean$jsonValue")
        // The two strings name the module and the operation for this call, and the same dialog
        // goes to both the scheduler transformer and the observer.
        NewPersonalRetrofitUtil.api.getMemberInfoBeanRequest("Member", "MemberApplyCorrectOperation", jsonValue)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<MemberInfoBean>>(this, dialog) {
                    override fun getDisposable(d: Disposable) {
                        // The activity's shared disposableList holds this subscription.
                        this@CorrectReferrerActivity.disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        // On failure the message is shown and the screen stays open with the
                        // inputs kept.
                        this@CorrectReferrerActivity.shortToast(errorMsg)
                    }

                    override fun onSuccess(t: BaseResultBean<MemberInfoBean>) {
                        LogUtil.d("$t")
                        // Only code 0 counts as accepted: the user sees a pending notice and the
                        // screen closes. Any other code, for example 1, shows the server message
                        // and leaves the form open so it can be sent again.
                        if (t.code == 0) {
                            this@CorrectReferrerActivity.shortToast("申请中")
                            this@CorrectReferrerActivity.finish()
                        } else {
                            this@CorrectReferrerActivity.shortToast(t.message)
                        }
                    }
                })
    }


    // Request body for the correction call. Each field defaults to an empty string, and getJson
    // overwrites all six.
    data class MemberApplyCorrectOperation(var applyreason: String = "",
                                           var memberno: String = "",
                                           var newparentvalue: String = "",
                                           var oldparentid: String = "",
                                           var oldparentname: String = "",
                                           var oldparenttype: String = "")

}

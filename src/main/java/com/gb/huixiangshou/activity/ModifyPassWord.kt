/*
 * Screen for changing the user's password. Tapping the header's finish button runs checkInput, and
 * only if it passes does getModifyPassword build the payload with getJson, sign it and post it to
 * the Sys/ModifyPassword endpoint. A loading dialog is passed to the scheduler transformer and the
 * observer while the request runs. On code 0 the screen shows a success toast and closes;
 * otherwise the server message is shown and the screen stays open.
 */
package com.gb.huixiangshou.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.model.ShopBillListBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getSign
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_modify_password.*

class ModifyPassWord : BaseActivity() {

    override fun viewId(): Int = R.layout.activity_modify_password

    override fun initViews(savedInstanceState: Bundle?) {
        head_title.text = "修改密码"
        head_navigation.onClick {
            finish()
        }
        head_finish.text="完成"
        head_finish.visibility=View.VISIBLE
        head_finish.onClick{
            if(checkInput()){
                getModifyPassword()
            }
        }
    }

    // Reads the fields at call time without validating them, so it relies on checkInput having
    // passed. rolevalue falls back to an empty string when no "mobile" preference is stored.
    private fun getJson(): ModifyPassword {
        val oldpw=modify_old_pw.text.toString()
        val newpw=modify_new_pw.text.toString()
        val roletype="S"
        val rolevalue=getPrefer(this@ModifyPassWord).getString("mobile","")
        val oldpassword=oldpw
        val newpassword=newpw
        val modifyPassword=ModifyPassword(roletype, rolevalue, oldpassword, newpassword)
        return modifyPassword
    }

    @SuppressLint("CheckResult")
    private fun getModifyPassword(){
        val dialog = createLoadingDialog()
        val bean = BaseRequestBean<ModifyPassword>()
        BaseData()
        bean.dataList = getJson()
        // Called after dataList is assigned, so the bean is complete when it is signed.
        getSign(bean)
        // the request bean carries the passwords, so it is not written to the log
        LogUtil.d("==baseBean")
        // The response type is shared with the bill list request; only code and message are used
        // here.
        NewRetrofitUtil.getApi().getShopBillListBeanRequest("Sys","ModifyPassword", bean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<ShopBillListBean>>>(this, dialog) {
                override fun getDisposable(d: Disposable) {
                    // Stores the subscription in disposableList for the activity to dispose of.
                    disposableList.add(d)
                }
                override fun onError(errorMsg: String) {
                    shortToast(this@ModifyPassWord,errorMsg)
                }
                override fun onSuccess(it: BaseResultBean<ArrayList<ShopBillListBean>>) {
                    LogUtil.d(it.toString())
                    // Only code 0 counts as success; any other code leaves the screen open for
                    // another attempt.
                    if (it.code == 0) {
                        shortToast(this@ModifyPassWord,"修改密码成功")
                        finish()
                    }else{
                        shortToast(this@ModifyPassWord,it.message)
                    }

                }
            })
    }

    // Checks run in order and the first failure alone is reported. For example, old "abc", new
    // "abc" and confirm "abd" reports the same-password message, not the mismatch.
    private fun checkInput():Boolean{
        val oldpw=modify_old_pw.text.toString()
        val newpw=modify_new_pw.text.toString()
        val enterpw=modify_enter_pw.text.toString()
        if (oldpw.isEmpty()||newpw.isEmpty()||enterpw.isEmpty()){
            shortToast(this,"请填写完整")
            return false
        }else if(oldpw==newpw){
            shortToast(this,"新密码不能与旧密码相同")
            return false
        }else if(newpw!=enterpw){
            shortToast(this,"两次输入的密码不一致")
            return false
        }
        return true
    }

    // Request payload assigned to BaseRequestBean.dataList; every field defaults to an empty
    // string.
    data class ModifyPassword(
        var roletype:String="",
        var rolevalue:String="",
        var oldpassword:String="",//原密码
        var newpassword:String=""//新密码
    )

}

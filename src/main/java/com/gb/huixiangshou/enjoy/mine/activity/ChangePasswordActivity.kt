/*
 * Lets a member change their password and sends the change to the server. Pressing the confirm
 * button runs checkInput, and only when it passes does getModifyPassword run. getModifyPassword
 * takes its request body from getJson and sends it as the "Sys"/"ModifyPassword" call. checkInput
 * and getJson read the same EditText ids, so both must change together if the layout changes. A
 * result code of 0 shows a toast and closes the screen; any other code shows the server's message
 * and leaves the form open.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.enjoy.bean.MemberInfoBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign

import io.reactivex.disposables.Disposable

class ChangePasswordActivity: BaseActivity() {

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        findViewById<ImageView>(R.id.head_navigation).setOnClickListener {
            finish()
        }
        val tvTitle = findViewById<TextView>(R.id.head_title)
        tvTitle.text = "修改密码"
        // This button is the only place the request is started, and checkInput gates it, so
        // invalid input never reaches the server.
        findViewById<Button>(R.id.btn_change_password_qd).setOnClickListener {
            // 按钮事件
            if (checkInput()){
                getModifyPassword()
            }
        }
    }
    // json
    data class ModifyPassword(
        var roletype:String="",
        var rolevalue:String="",
        var oldpassword:String="",
        var newpassword:String=""
    )
    /**
     * Reads the old and new fields at the moment it is called. The confirmation field is only
     * compared in checkInput and is never sent. roletype is fixed to "M", and rolevalue comes from
     * getMS001().
     */
    private fun getJson(): ModifyPassword {
        val tvOrd = findViewById<EditText>(R.id.edt_change_password_ord)
        val ord = tvOrd.text.toString()
        val tvNew = findViewById<EditText>(R.id.edt_change_password_new)
        val new = tvNew.text.toString()
        return ModifyPassword(
            roletype = "M",
            rolevalue = getMS001(),
            oldpassword = ord,
            newpassword = new
        )
    }        // 获取修改密码
    /**
     * The body goes into dataList, and getPersonalSign is called on the bean only after it is
     * filled. One loadingDialog is passed to both the scheduler transformer and the observer.
     */
    private fun getModifyPassword(){
        val loadingDialog = createLoadingDialog()
        val paramsMap = BaseRequestBean<Any>()
        paramsMap.dataList = getJson()
        paramsMap.getPersonalSign()
        NewPersonalRetrofitUtil
            .getApi()
            .getMemberInfoBeanRequest("Sys","ModifyPassword",paramsMap)
            .compose(Transformer.switchSchedulers<BaseResultBean<MemberInfoBean>>(loadingDialog!!))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<MemberInfoBean>>(this,loadingDialog){
                override fun getDisposable(d: Disposable) {
                    // The subscription is kept in the inherited disposableList.
                    disposableList.add(d)
                }
                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }
                override fun onSuccess(it: BaseResultBean<MemberInfoBean>) {
                    LogUtil.d(it.toString())
                    // On a non-zero code the screen stays open with the entered text, so the user
                    // can correct it and press the button again.
                    if(it.code == 0){
                        shortToast("修改成功")
                        finish()
                    }else{
                        shortToast(it.message)
                    }
                }
            })


    }

    /**
     * Checks run in a fixed order and stop at the first failure. Any empty field fails first; text
     * is not trimmed, so a single space counts as filled. For example, old "a1", new "a1" and
     * confirm "b2" reports the same-as-old error and never reaches the mismatch check.
     */
    private fun checkInput():Boolean{
        val tvOrd = findViewById<EditText>(R.id.edt_change_password_ord)
        val ord = tvOrd.text.toString()
        val tvNew = findViewById<EditText>(R.id.edt_change_password_new)
        val new = tvNew.text.toString()
        val tvNew2 = findViewById<EditText>(R.id.edt_change_password_newTwo)
        val new2 = tvNew2.text.toString()
        if (ord.isEmpty() || new.isEmpty() ||new2.isEmpty()){
            shortToast("请填写完整")
            return false
        }
        if (ord == new){
            shortToast("新密码不能与旧密码相同")
            return false
        }else if(new !=new2){
            shortToast("两次输入的密码不一致")
            return false
        }
        return true
    }

    override fun viewId() = R.layout.activity_change_password
}

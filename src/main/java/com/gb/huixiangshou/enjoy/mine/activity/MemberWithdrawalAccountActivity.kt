/*
 * Shows the member's withdrawal accounts and lets the user either pick one to hand back to the
 * caller or open a bind or unbind screen. getMemberInfo runs on creation and again on every
 * restart. It requests member info for getMS001() and, when the result code is zero, passes the
 * MemberInfoBean to setView. setView fills three rows (微信, 支付宝, 银行卡). Picking a filled row ends
 * the activity with result code 2 and the extras "name" and "account". An empty 支付宝 or 银行卡 row
 * opens a binding screen instead, and the small text views beside filled rows open
 * MemberUnbindActivity. Because those screens are separate activities, the reload in onRestart is
 * what brings the rows up to date after the user returns.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.MemberInfoBean
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_member_withdrawal_account.*

class MemberWithdrawalAccountActivity: BaseActivity() {

    override fun viewId() = R.layout.activity_member_withdrawal_account

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_navigation.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        head_title.text = "提现账户"
        // First load of the member info; onRestart repeats it, so the data is fetched again each
        // time the user comes back to this screen.
        getMemberInfo()
    }

    override fun onRestart() {
        super.onRestart()
        // Runs when the user returns from the bind or unbind screens started by setView, so the
        // rows reflect any change made there; setView then replaces each row's click listener with
        // one built from the fresh data.
        getMemberInfo()
    }

    //设置数据
    fun setView(data: MemberInfoBean){
        // Only a non-empty MS002 changes the 微信 row, and unlike the two rows below it has no else
        // branch and no binding path here.
        if (data.MS002 != ""){
            //有数据，展示给用户，点击后返回所选账户
            tv_member_withdrawal_account_weixin.text = "微信 "+data.MS002
            lin_member_withdrawal_account_weixin.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    val intent = Intent()
                    intent.putExtra("name", "微信")
                    intent.putExtra("account", data.MS002)
                    // Result code 2 with the keys "name" and "account" is shared by all three
                    // rows, so the caller can tell them apart only by the "name" value.
                    this@MemberWithdrawalAccountActivity.setResult(2, intent)

                    finish()
                }
            })
        }

        // MS038 decides whether 支付宝 counts as bound, but the row displays MS005 and returns MS005
        // when picked, while the unbind screen receives MS038.
        if (data.MS038 != null && data.MS038 != ""){
            //有数据，展示给用户
            tv_member_withdrawal_account_Alipay.text = "支付宝 "+data.MS005
            // The unbind link is shown only for a bound account, and the empty branch hides it
            // again, so a refresh after unbinding removes it.
            tv_member_withdrawal_account_Alipay_jie.visibility = View.VISIBLE
            tv_member_withdrawal_account_Alipay_jie.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    // Started with startActivity rather than for a result; any change made there
                    // reaches this screen through the reload in onRestart.
                    val intent = Intent(this@MemberWithdrawalAccountActivity, MemberUnbindActivity::class.java)
                    // accounttype tells the shared unbind screen whether it is handling AliPay or
                    // BankCard.
                    intent.putExtra("accounttype", "AliPay")

                    intent.putExtra("name", "支付宝")
                    intent.putExtra("account", data.MS038)
                    startActivity(intent)
                }
            })

            lin_member_withdrawal_account_Alipay.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    val intent = Intent()
                    intent.putExtra("name", "支付宝")
                    intent.putExtra("account", data.MS005)
                    this@MemberWithdrawalAccountActivity.setResult(2, intent)

                    finish()
                }
            })
        }else{
            //无数据，可以跳转绑定界面
            tv_member_withdrawal_account_Alipay.text = "绑定支付宝"
            tv_member_withdrawal_account_Alipay_jie.visibility = View.GONE
            lin_member_withdrawal_account_Alipay.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    // No extras are passed, so the binding screen gets no account data from this
                    // one.
                    val intent = Intent(this@MemberWithdrawalAccountActivity, MemberBindingAlipayActivity::class.java)
                    startActivity(intent)
                }
            })
        }

        // Same pattern as 支付宝: MS009 decides the bound state and goes to the unbind screen, while
        // MS010 is both the text shown and the account returned when the row is picked.
        if (data.MS009 != null && data.MS009 != ""){
            //有数据，展示给用户
            tv_member_withdrawal_account_bankCard.text = data.MS010
            tv_member_withdrawal_account_bankCard_jie.visibility = View.VISIBLE
            tv_member_withdrawal_account_bankCard_jie.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    val intent = Intent(this@MemberWithdrawalAccountActivity, MemberUnbindActivity::class.java)
                    intent.putExtra("accounttype", "BankCard")

                    intent.putExtra("name", "银行卡")
                    intent.putExtra("account", data.MS009)
                    startActivity(intent)
                }
            })

            lin_member_withdrawal_account_bankCard.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    val intent = Intent()
                    intent.putExtra("name", "银行卡")
                    intent.putExtra("account", data.MS010)
                    this@MemberWithdrawalAccountActivity.setResult(2, intent)

                    finish()
                }
            })
        }else{
            //无数据，可以跳转绑定界面
            tv_member_withdrawal_account_bankCard.text = "绑定银行卡"
            tv_member_withdrawal_account_bankCard_jie.visibility = View.GONE
            lin_member_withdrawal_account_bankCard.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    val intent = Intent(this@MemberWithdrawalAccountActivity, MemberBindingBankCardActivity::class.java)
                    startActivity(intent)
                }
            })
        }
    }

    //请求用户信息
    private fun getMemberInfo() {
        // The same dialog instance goes to both the scheduler transformer and the observer for
        // this single request.
        val loadingDialog = createLoadingDialog()
        val baseRequestBean = BaseRequestBean<Any>()
        val baseData = BaseData()
        // para1 is the only field set on the request body, and it carries getMS001().
        baseData.para1 = getMS001()
        baseRequestBean.basedata = baseData
        //设置签名
        getPersonalSign(baseRequestBean)
        LogUtil.d("==baseBean$baseRequestBean")
        NewPersonalRetrofitUtil.getApi().getMemberInfoBeanRequest(
            "Member",
            "MemberInfo",
            baseRequestBean
        )
            .compose(Transformer.switchSchedulers(loadingDialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<MemberInfoBean>>(
                this,
                loadingDialog
            ) {
                override fun onSuccess(it: BaseResultBean<MemberInfoBean>) {
                    LogUtil.d(it.toString())
                    // Only code 0 counts as success; any other code shows the server's message and
                    // leaves the rows as they were.
                    if (it.code == 0) {
                        //请求成功

                            setView(it.data)

                    } else {
                        //请求失败
                        shortToast(it.message)
                    }
                }

                // The error text from NewPersonalCommonObserver is only toasted, and the rows keep
                // their previous state.
                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }

                override fun getDisposable(d: Disposable) {
                    // Each request's Disposable goes into BaseActivity's disposableList, so every
                    // load, including each one triggered by onRestart, adds one entry.
                    disposableList.add(d)
                }
            })
    }
}

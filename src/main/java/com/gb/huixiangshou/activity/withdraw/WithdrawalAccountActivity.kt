/*
 * Loads the shop's withdrawal accounts (WeChat, Alipay, bank card) from the server and builds one
 * row per account, so the user can pick an account, unbind it or bind a new one. initViews and
 * onRestart both call getData, which posts a signed request and hands the first returned record to
 * setView. Binding WeChat goes through ShareSDK authorization in login. Its callback passes
 * openid, unionid and nickname to getBindweixin on the UI thread, and a successful bind calls
 * getData again. Each request's Disposable goes into the inherited disposableList, and one loading
 * dialog is shared by the scheduler transformer and the observer.
 */
package com.gb.huixiangshou.activity.withdraw

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getShopid
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.ApplyWithdrawalBean
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.model.PaymentModeBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getSign

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_withdrawal_account.*

class WithdrawalAccountActivity : BaseActivity() {
    // Sets up the back arrow and the title, then starts the first load of account data.
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        findViewById<ImageView>(R.id.head_navigation).setOnClickListener {
            this.finish()
        }
        head_title.text = "提现账户"
        getData()
    }

    // Reloads when the user comes back from UnbindActivity, BindingAlipayActivity or
    // BindingBankCardActivity. Those are started with startActivity and return no result, so a
    // fresh fetch is the only way the rows show the new state.
    override fun onRestart() {
        super.onRestart()
        getData()
    }

    override fun viewId() = R.layout.activity_withdrawal_account

    // For each of the three accounts, a non-empty key field (appwx, alipayaccount, bank_account)
    // picks the bound branch. Otherwise the row shows a bind prompt, the unbind link is hidden and
    // tapping the row starts binding. Listeners are set again on every call, so a reload replaces
    // the ones set by the previous data.
    fun setView(data: ApplyWithdrawalBean) {
        if (!data.appwx.isNullOrEmpty()) {
            tv_withdrawal_account_weixin.text = data.nickname
            tv_withdrawal_account_weixin_jie.visibility = View.VISIBLE
            // Opens UnbindActivity with accounttype, a display name and the account. For WeChat
            // the account is the nickname, because appwx itself is never passed on.
            tv_withdrawal_account_weixin_jie.setOnClickListener {
                val intent = Intent(this, UnbindActivity::class.java)
                intent.putExtra("accounttype", "WeiXin")
                intent.putExtra("name", "微信")
                intent.putExtra("account", data.nickname)
                startActivity(intent)
            }
            findViewById<LinearLayout>(R.id.lin_withdrawal_account_weixin).setOnClickListener {
                val intent = Intent()
                intent.putExtra("name", "微信")
                intent.putExtra("account", data.nickname)
                // Hands the choice back to the caller with result code 2 and the name/account
                // extras, then closes this screen.
                setResult(2, intent)
                this.finish()
            }
        } else {
            tv_withdrawal_account_weixin.text = "绑定微信账号"
            tv_withdrawal_account_weixin_jie.visibility = View.GONE
            findViewById<LinearLayout>(R.id.lin_withdrawal_account_weixin).setOnClickListener {
                // The confirm text sits on the negative button and starts login. The neutral
                // button does nothing, so the dialog just closes.
                AlertDialog.Builder(this).setTitle("确认微信绑定").setMessage("")
                    .setNegativeButton("确定", DialogInterface.OnClickListener { _, _ -> login() })
                    .setNeutralButton("取消", { _, _ -> }).show()
            }
        }

        if (!data.alipayaccount.isNullOrEmpty()) {
            tv_withdrawal_account_Alipay.text = data.alipayname
            tv_withdrawal_account_Alipay_jie.visibility = View.VISIBLE

            tv_withdrawal_account_Alipay_jie.setOnClickListener {
                val intent = Intent(this, UnbindActivity::class.java)
                intent.putExtra("accounttype", "AliPay")
                intent.putExtra("name", "支付宝")
                intent.putExtra("account", data.alipayaccount)
                startActivity(intent)
            }

            findViewById<LinearLayout>(R.id.lin_withdrawal_account_Alipay).setOnClickListener {
                val intent = Intent()
                intent.putExtra("name", "支付宝")
                // The returned account is alipayname, while UnbindActivity receives alipayaccount.
                intent.putExtra("account", data.alipayname)
                setResult(2, intent)
                this.finish()
            }
        } else {
            tv_withdrawal_account_Alipay.text = "绑定支付宝"
            tv_withdrawal_account_Alipay_jie.visibility = View.GONE
            findViewById<LinearLayout>(R.id.lin_withdrawal_account_Alipay).setOnClickListener {
                val intent = Intent(this, BindingAlipayActivity::class.java)
                startActivity(intent)
            }
        }

        if (!data.bank_account.isNullOrEmpty()) {
            tv_withdrawal_account_bankCard.text = data.bank_user
            tv_withdrawal_account_bankCard_jie.visibility = View.VISIBLE

            tv_withdrawal_account_bankCard_jie.setOnClickListener {
                val intent = Intent(this, UnbindActivity::class.java)
                intent.putExtra("accounttype", "BankCard")
                intent.putExtra("name", "银行卡")
                intent.putExtra("account", data.bank_account)
                startActivity(intent)
            }
            findViewById<LinearLayout>(R.id.lin_withdrawal_account_bankCard).setOnClickListener {
                val intent = Intent()
                intent.putExtra("name", "银行卡")
                // The presence test uses bank_account, but the value returned to the caller is
                // bank_name; the label above shows bank_user.
                intent.putExtra("account", data.bank_name)
                setResult(2, intent)
                this.finish()
            }
        } else {
            tv_withdrawal_account_bankCard.text = "绑定银行卡"
            tv_withdrawal_account_bankCard_jie.visibility = View.GONE
            findViewById<LinearLayout>(R.id.lin_withdrawal_account_bankCard).setOnClickListener {
                val intent = Intent(this, BindingBankCardActivity::class.java)
                startActivity(intent)
            }
        }


    }


    // Builds the query with para1 as the shop id and para2 as "1", sends it to Shop/ShopAmount and
    // renders the reply.
    fun getData() {
        val dialog = createLoadingDialog(this)
        val baseBean = BaseRequestBean<Any>()
        val data = BaseData()
        data.para1 = getShopid(this)
        data.para2 = "1"
        baseBean.basedata = data
        // Runs only after basedata is attached, so the signing step sees the complete request.
        getSign(baseBean)
        LogUtil.d("==baseBean$baseBean")
        NewRetrofitUtil.getApi().getApplyWithdrawalBeanRequest("Shop", "ShopAmount", baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object :
                NewCommonObserver<BaseResultBean<ArrayList<ApplyWithdrawalBean>>>(
                    this,
                    dialog
                ) {
                // Keeps the subscription in disposableList rather than dropping it.
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(this@WithdrawalAccountActivity, errorMsg)
                }

                override fun onSuccess(result: BaseResultBean<ArrayList<ApplyWithdrawalBean>>) {
                    LogUtil.d(result.toString())
                    // Code 0 means success, and only the first record is shown. first() throws on
                    // an empty list, so a success reply with no records ends here.
                    if (result.code == 0) {
                        setView(result.data.first())
                    } else {
                        shortToast(this@WithdrawalAccountActivity, result.message)
                    }
                }
            })
    }

    // Starts WeChat authorization through ShareSDK. The listener must be registered before
    // showUser, because showUser starts the flow whose result arrives only through these
    // callbacks. The thread-id logs show which thread each callback runs on.
    fun login() {
        val wechat = ShareSDK.getPlatform(Wechat.NAME)
        wechat.SSOSetting(false)
        LogUtil.d("==thread" + Process.myTid())
        wechat.setPlatformActionListener(object : PlatformActionListener {
            override fun onComplete(
                platform: Platform?,
                i: Int,
                hashMap: HashMap<String, Any?>?
            ) {

                // hashMap!! throws if ShareSDK delivers no map. A missing key gives null, and
                // toString() turns it into the text "null", which is then sent as the id.
                val unionid = hashMap!!["unionid"].toString()
                val openid = hashMap["openid"].toString()
                val nickname = hashMap["nickname"].toString()
                LogUtil.d("==thread" + Process.myTid())

                // Switches to the UI thread before the network call, since it creates a dialog and
                // touches views.
                runOnUiThread {
                    getBindweixin(openid, unionid, nickname)

                }

            }

            // Unlike onError, this shows its toast directly without runOnUiThread.
            override fun onCancel(platform: Platform?, i: Int) {
                shortToast(this@WithdrawalAccountActivity, "用户取消")
            }

            override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
                LogUtil.d("==thread" + Process.myTid())
                runOnUiThread {
                    LogUtil.d("==thread" + Process.myTid())
                    // throwable!! throws if the error callback carries no throwable.
                    shortToast(this@WithdrawalAccountActivity, "授权失败" + throwable!!.message)
                }

            }
        })
        // Passing null asks for the authorized user's own info. This call opens the WeChat flow.
        wechat.showUser(null)
    }

    /*
        微信绑定
    * */


    fun getBindweixin(
        openid: String,
        unionid: String,
        nickname: String
    ) {
        // The payload goes in dataList rather than basedata. roletype "S" with rolevalue as the
        // shop id ties the WeChat identity to this shop, and sourcefrom is fixed to "APP".
        val dialog = createLoadingDialog(this)
        val baseBean = BaseRequestBean<Any>()
        val user = Bindweixin()
        user.roletype = "S"
        user.rolevalue = getShopid(this)
        user.openid = openid
        user.unionid = unionid
        user.nickname = nickname
        user.sourcefrom = "APP"
        baseBean.dataList = user
        getSign(baseBean)
        LogUtil.d("==baseBean$baseBean")
        NewRetrofitUtil.getApi().getPaymentModeBeanRequest("Sys", "SetWeixinInfo", baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object :
                NewCommonObserver<BaseResultBean<ArrayList<PaymentModeBean>>>(this, dialog) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(this@WithdrawalAccountActivity, errorMsg)
                }

                // The reply is typed as a PaymentModeBean list, but only its code and message are
                // read.
                override fun onSuccess(result: BaseResultBean<ArrayList<PaymentModeBean>>) {
                    LogUtil.d(result.toString())
                    if (result.code == 0) {
                        shortToast(this@WithdrawalAccountActivity, "绑定成功")
                        // Fetches again so the WeChat row switches to its bound state.
                        getData()
                    } else {
                        shortToast(this@WithdrawalAccountActivity, result.message)
                    }
                }
            })
    }

    // Request body for the WeChat bind. Every field defaults to "", so it is created empty and
    // filled one property at a time in getBindweixin.
    data class Bindweixin(
        var roletype: String = "",
        var rolevalue: String = "",
        var openid: String = "",
        var unionid: String = "",
        var nickname: String = "",
        var sourcefrom: String = ""
    )

}

package com.gb.huixiangshou.enjoy.mine.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import com.gb.huixiangshou.R
import com.gb.huixiangshou.activity.withdraw.AboutUsActivity
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.alert
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getCartSharePrefer
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.getPreferPersonal
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.AuthorizedLoginActivity
import com.gb.huixiangshou.enjoy.bean.MemberInfoBean
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.CacheUtil
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_system_settings.*

/**
 *  系统设置
 */
class SystemSettingsActivity : BaseActivity() {
    override fun viewId(): Int {
        return R.layout.activity_system_settings
    }


    // The password row gets no click listener here; it stays inert until a successful member-info
    // reply reaches setView.
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        //返回键
        head_navigation.setOnClickListener {
            finish()
        }
        //标题
        head_title.text = "系统设置"

        //获取会员基本信息的数据
        getMemberInfo()

        //意见建议
        lin_system_settings_Feedback.setOnClickListener {
            val intent = Intent(this, FeedbackActivity::class.java)
            startActivity(intent)
        }
        //商品著作权声明
        lin_system_settings_statement.setOnClickListener {
            val intent = Intent(this, CopyrightStatementActivity::class.java)
            intent.putExtra("type", "SystemSettingsActivity")
            startActivity(intent)
        }
        //清除缓存
        tv_system_settings_Cache.text = "现占空间" + CacheUtil.getTotalCacheSize(this)
        tv_system_settings_Cache.setOnClickListener {
            val alertDialog = android.app.AlertDialog.Builder(this)
            alertDialog.setTitle("确认清除缓存")
            // The clear action sits on the negative button and cancel on the neutral one. After
            // clearing, the label is recomputed so it shows the size left over.
            alertDialog.setNegativeButton("清空") { _, _ ->
                CacheUtil.clearAllCache(this)
                tv_system_settings_Cache.text = "现占空间" + CacheUtil.getTotalCacheSize(this)
            }
            // The empty handler only lets the dialog close.
            alertDialog.setNeutralButton("取消") { _, _ ->
            }
            alertDialog.show()
        }

        //退出账号
        btn_system_settings.setOnClickListener {
            alert("退出", "确定要退出登录？", {
                // All three stores are cleared before the login screen opens, so none of their
                // stored values carry into the next session.
                getPreferPersonal(this).edit().clear().apply()
                getPrefer(this).edit().clear().apply()
                getCartSharePrefer(this).edit().clear().apply()

                val intent = Intent(this, AuthorizedLoginActivity::class.java)
                // CLEAR_TASK together with NEW_TASK removes this activity and the rest of the back
                // stack, so pressing back on the login screen cannot return here.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            })
        }

        //关于我们
        lin_system_settings_me.setOnClickListener {
            val intent = Intent(this, AboutUsActivity::class.java)
            startActivity(intent)
        }


    }

    // This runs when the user returns to this stopped activity, for example from the bind-phone or
    // change-password screen. Refetching lets setView switch the row to match the new state.
    override fun onRestart() {
        super.onRestart()
        getMemberInfo()
    }

    //设置显示数据
    fun setView(data: MemberInfoBean) {
        //手机号是否绑定
        if (data.MS008 != null && data.MS008 != "") {
            // A non-null, non-empty MS008 clears the hint and routes the row to
            // ChangePasswordActivity. Null or "" shows 未绑定手机 and routes to BindingPhoneActivity.
            // Each call replaces the earlier click listener, so listeners do not pile up.
            tv_system_settings_passWord.text = ""
            lin_system_settings_passWord.setOnClickListener {
                val intent = Intent(this, ChangePasswordActivity::class.java)
                startActivity(intent)
            }
        } else {
            tv_system_settings_passWord.text = "未绑定手机"
            lin_system_settings_passWord.setOnClickListener {
                val intent = Intent(this, BindingPhoneActivity::class.java)
                startActivity(intent)
            }
        }
    }

    /**
     *  获取会员基本信息数据
     */
    private fun getMemberInfo() {

        //对话框
        val dialog: AlertDialog = createLoadingDialog()

        // The request carries only para1, taken from getMS001. Signing runs after basedata is
        // filled in.
        val baseBean = BaseRequestBean<Any>()
        val baseData = BaseData()
        baseData.para1 = getMS001(this)
        baseBean.basedata = baseData

        getPersonalSign(baseBean)
        LogUtil.d("==baseBean$baseBean")

        NewPersonalRetrofitUtil.getApi()
                .getMemberInfoBeanRequest("Member", "MemberInfo", baseBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<MemberInfoBean>>(this, dialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onSuccess(it: BaseResultBean<MemberInfoBean>) {
                        LogUtil.d(it.toString())
                        // Only code 0 updates the row. Any other code shows the server message and
                        // leaves the row as it was.
                        if (it.code == 0) {
                            setView(it.data)
                        } else {
                            shortToast(this@SystemSettingsActivity, it.message)
                        }
                    }

                    // Transport or parsing failures reach here as a message string, and the row is
                    // left untouched.
                    override fun onError(errorMsg: String) {
                        shortToast(this@SystemSettingsActivity, errorMsg)
                    }
                })

    }


}

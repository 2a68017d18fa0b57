/*
 * Shows the member's referrer and links to ten team categories. getMemberInfo posts a signed
 * request to Member/MemberInfo from initViews and again on every onRestart, so the screen reloads
 * when the user comes back from a screen opened here, such as CorrectReferrerActivity. On code 0,
 * setView fills the avatar, name and type label, decides whether the referrer-correction entry is
 * shown, and binds the ten category views. Each category view opens MyGroupActivity with its own
 * label and a two-digit type code.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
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
import com.gb.huixiangshou.util.ui.loadUrl
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_my_team.*

//我的团队
class MyTeamActivity : BaseActivity() {

    override fun viewId(): Int {
        return R.layout.activity_my_team
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_navigation.setOnClickListener { finish() }
        head_title.text = "我的团队"

        getMemberInfo()
    }

    // Reloads on return, so a referrer changed in a screen opened from here is shown without
    // recreating the activity.
    override fun onRestart() {
        super.onRestart()
        getMemberInfo()
    }

    //数据填充
    fun setView(data: MemberInfoBean) {
        // Runs once per successful response; setOnClickListener replaces earlier listeners, so
        // repeated loads don't stack handlers.
        cir_my_team.loadUrl(data.parentlogourl)
        tv_my_team_name.text = data.parentname
        // Only the exact value "S" gets the 【商家】 label; any other value, null included, falls back
        // to 【会员】.
        if (data.parenttype == "S") {
            tv_my_team_parenttype.text = "【商家】"
        } else {
            tv_my_team_parenttype.text = "【会员】"
        }

        // The correction entry is visible only when isallowcorrect is false, and its click
        // listener is bound only in that branch.
        if (data.isallowcorrect) {
            tv_my_team_correct.visibility = View.GONE
        } else {
            tv_my_team_correct.visibility = View.VISIBLE
            // The lambda captures this response's data, so the four parent values passed on are
            // those of the latest load.
            tv_my_team_correct.setOnClickListener {
                var intent=Intent(this,CorrectReferrerActivity::class.java)
                intent.putExtra("parentname",data.parentname)
                intent.putExtra("parenttype",data.parenttype)
                intent.putExtra("parentlogourl",data.parentlogourl)
                intent.putExtra("parentid",data.parentid)
                startActivity(intent)

            }
        }

        // 团队的类型
        tv_my_team_type1.setOnClickListener { setIntent((it as TextView).text.toString(), "01") }
        // Every category view passes its current label as the title and a zero-padded code, e.g.
        // tv_my_team_type1 sends "01" and tv_my_team_type10 sends "10"; the cast assumes the
        // clicked view is a TextView.
        tv_my_team_type2.setOnClickListener { setIntent((it as TextView).text.toString(), "02") }
        tv_my_team_type3.setOnClickListener { setIntent((it as TextView).text.toString(), "03") }
        tv_my_team_type4.setOnClickListener { setIntent((it as TextView).text.toString(), "04") }
        tv_my_team_type5.setOnClickListener { setIntent((it as TextView).text.toString(), "05") }
        tv_my_team_type6.setOnClickListener { setIntent((it as TextView).text.toString(), "06") }
        tv_my_team_type7.setOnClickListener { setIntent((it as TextView).text.toString(), "07") }
        tv_my_team_type8.setOnClickListener { setIntent((it as TextView).text.toString(), "08") }
        tv_my_team_type9.setOnClickListener { setIntent((it as TextView).text.toString(), "09") }
        tv_my_team_type10.setOnClickListener { setIntent((it as TextView).text.toString(), "10") }
    }

    //团队的类型传值跳转事件
    private fun setIntent(title: String, type: String) {
        // Overloads Activity.setIntent(Intent) by its two String parameters, so it does not
        // replace the activity's own intent.
        var intent = Intent(this, MyGroupActivity::class.java)
        intent.putExtra("title", title)
        intent.putExtra("type", type)
        startActivity(intent)
    }
    //--------------------------------------------------------接口----------------------------------------------

    //会员信息
    private fun getMemberInfo() {
        // Unlike the paged list requests, MemberInfo is sent with only para1 set.
        val dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<Any>()
        val data = BaseData()
        data.para1 = getMS001()
        baseBean.basedata = data
        baseBean.getPersonalSign()
        LogUtil.d("==baseBean$baseBean")

        NewPersonalRetrofitUtil
            .getApi()
            .getMemberInfoBeanRequest("Member", "MemberInfo", baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<MemberInfoBean>>(
                this,
                dialog
            ) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<MemberInfoBean>) {
                    LogUtil.d(it.toString())
                    if (it.code == 0) {
                        // On a non-zero code or an error the views keep whatever the previous load
                        // put there.
                        setView(it.data)
                    } else {
                        shortToast(it.message)
                    }
                }
            })
    }
}

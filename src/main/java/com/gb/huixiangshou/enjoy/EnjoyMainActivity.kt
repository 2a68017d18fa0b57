/*
 * Hosts four fragment pages in a ViewPager with a bottom tab bar, and keeps the tab highlight in
 * step with the page whether the user swipes or taps. On start it reads the "type" extra to label
 * the home tab, then requests member info. If the response flags first-time points, it shows a
 * dialog whose image either opens a page at popgourl or sends the claim request. Both requests
 * build a signed BaseRequestBean and add their Disposable to disposableList. switchSelect uses
 * currentVG as shared state to know which tab to clear.
 */
package com.gb.huixiangshou.enjoy

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.BaseNewFragment
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.MemberInfoBean
import com.gb.huixiangshou.enjoy.home.HomeFragment
import com.gb.huixiangshou.enjoy.mall.MallFragment
import com.gb.huixiangshou.enjoy.mine.MineFragment
import com.gb.huixiangshou.enjoy.mine.activity.CopyrightStatementActivity
import com.gb.huixiangshou.enjoy.store.StoreFragment
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.ScreenUtils
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import com.gb.huixiangshou.util.ui.loadUrl

import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_enjoy_main.*

/**
 * 主页，底部 tab 切换各页面
 */
class EnjoyMainActivity : BaseActivity() {

    // Follows the pager's current item; it is written both in onPageSelected and in the tab click
    // handler.
    private var currentTabIndex = 0//当前下标游标

    // The tab container that is highlighted now; it stays null until the first switchSelect call,
    // and switchSelect reads it to clear the old highlight.
    var currentVG: ViewGroup? = null//当前展示的VG
    var type = ""


    override fun viewId() = R.layout.activity_enjoy_main

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        type = intent.getStringExtra("type")
        // A type other than these four leaves the label as the layout defines it.
        when (type) {

            "01" -> {
                tv_enjoy_main_home.text = "膳食首页"
            }
            "02" -> {
                tv_enjoy_main_home.text = "养生首页"
            }
            "03" -> {
                tv_enjoy_main_home.text = "旅游首页"
            }
            "" -> {
                tv_enjoy_main_home.text = "首页"
            }
        }
        // The request starts before the pager is built, so the first-points dialog can only appear
        // once the response arrives.
        getMemberInfo()

        // 底部tab页面集合
        val linMainList = listOf(
            lin_enjoy_main_home,//首页
            lin_enjoy_main_mall,//商城
            lin_enjoy_main_store,
            lin_enjoy_main_mine
        )

        // Order must match linMainList, because onPageSelected looks up linMainList by pager
        // position; tab i shows page i, so both lists need the same length.
        val fragmentList = listOf<BaseNewFragment>(
            HomeFragment(), MallFragment(), StoreFragment(),
            MineFragment()
        )

        //底部中间按钮回退页面
        lin_enjoy_main_center.setOnClickListener {
            // The centre button changes no page; it closes this activity.
            finish()
        }

        vp_enjoy_main_home.adapter = VpMainAdapter(supportFragmentManager, fragmentList)

        // With four pages, a limit of 4 keeps every fragment alive, so switching tabs does not
        // rebuild them.
        vp_enjoy_main_home.offscreenPageLimit = 4//设置预加载页面个数，默认为1

        vp_enjoy_main_home.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Keeps the tab highlight in step when the user swipes.
                switchSelect(linMainList[position])
                currentTabIndex = position
            }
        })

        // Highlights the first tab to match the pager's initial item 0, and sets currentVG for
        // later calls.
        switchSelect(linMainList[0])

        linMainList.forEachIndexed { index, viewGroup ->
            viewGroup.setOnClickListener {
                // Changing currentItem fires onPageSelected, which already highlights this tab;
                // the next switchSelect then returns early because currentVG is this tab.
                vp_enjoy_main_home.currentItem = index
                switchSelect(viewGroup)
                currentTabIndex = index
            }
        }
    }

    // Expects each tab ViewGroup to have at least two children, icon then label, and flips their
    // selected state. Picking the tab already marked does nothing.
    private fun switchSelect(nowVG: ViewGroup) {
        currentVG?.let {
            if (it == nowVG) {
                return
            }
            it.getChildAt(0).isSelected = false
            it.getChildAt(1).isSelected = false
        }

        nowVG.getChildAt(0).isSelected = true
        nowVG.getChildAt(1).isSelected = true
        currentVG = nowVG

    }


    //首次领取积分弹框
    fun mainScoresDialog(data: MemberInfoBean) {

        val dialogView =
            LayoutInflater.from(this).inflate(R.layout.dialog_main_isfirstgetscores, null, false)

        val dialog = AlertDialog.Builder(
            this,
            R.style.MainDialog
        )
            .setView(dialogView).create()

        // A transparent background and zero decor padding let the image fill the dialog without
        // the default frame.
        var lp = dialog.window!!.attributes
        dialog.getWindow()!!.setBackgroundDrawableResource(R.color.transparent)


        dialog.window!!.decorView.setPadding(0, 0, 0, 0)
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window!!.attributes = lp
        // Back and outside taps are ignored, so only the two image buttons close the dialog.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()

        var vparams =
            dialogView.findViewById<ImageView>(R.id.img_dialog_main_redEnvelope_jump).layoutParams
        //高度根据宽度进行压缩

        vparams.width = ScreenUtils.getScreenWidth(this)
        // Height is 0.6 times the screen width; for example, a 1080 px wide screen gives 648 px.
        vparams.height = ScreenUtils.getScreenWidth(this).times(0.6).toInt()

        dialogView.findViewById<ImageView>(R.id.img_dialog_main_redEnvelope_jump).layoutParams =
            vparams


        dialogView.findViewById<ImageView>(R.id.img_dialog_main_redEnvelope_jump).loadUrl(
            data.popimgurl!!
        )


        //领取
        dialogView.findViewById<ImageView>(R.id.img_dialog_main_redEnvelope_jump).setOnClickListener {
            if(data.popgourl != null && data.popgourl != ""){
                startActivity(
                    Intent(
                        this,
                        CopyrightStatementActivity::class.java
                    ).apply {
                        putExtra("type", "Scores")
                        putExtra("popgourl", data.popgourl)
                    }
                )
            }else{
                getMemberFirstGetScores()
            }

            dialog.dismiss()

        }
        //取消
        dialogView.findViewById<ImageView>(R.id.img_dialog_main_redEnvelope_cancel).setOnClickListener {
            dialog.dismiss()
        }

    }

    /**
     * 获取用户信息
     */
    private fun getMemberInfo() {
        // The same loading dialog is passed to the scheduler transformer and to the observer.
        val nloadingDailog = createLoadingDialog()
        val baseRequestBean = BaseRequestBean<BaseData>()
        val bean = BaseData().apply {
            para1 = getMS001()
        }
        baseRequestBean.basedata = bean
        // Signing runs only after basedata is assigned, so it sees the filled request.
        baseRequestBean.getPersonalSign()
        // 发送请求
        LogUtil.d("==baseBean$baseRequestBean")
        NewPersonalRetrofitUtil.getApi().getMemberInfoBeanRequest(
            "Member",
            "MemberInfo", baseRequestBean
        )
            .compose(Transformer.switchSchedulers(nloadingDailog))
            .subscribe(object :
                NewPersonalCommonObserver<BaseResultBean<MemberInfoBean>>(this, nloadingDailog) {
                override fun getDisposable(d: Disposable) {
                    // Stored in the activity's disposableList from BaseActivity.
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<MemberInfoBean>) {
                    LogUtil.d(it.toString())
                    // Code 0 means success. Even then, the dialog only shows when isfirstgetscores
                    // is true; any other code shows the server message.
                    if (it.code == 0){
                        if(it.data.isfirstgetscores){
                            mainScoresDialog(it.data)
                        }
                    }else{
                        shortToast(it.message)
                    }

                }

            })
    }


    /**
     * 领取首次积分
     */
    private fun getMemberFirstGetScores() {
        val nloadingDailog = createLoadingDialog()
        val baseRequestBean = BaseRequestBean<BaseData>()
        val bean = BaseData().apply {
            para1 = getMS001()
        }
        baseRequestBean.basedata = bean
        baseRequestBean.getPersonalSign()
        // 发送请求
        LogUtil.d("==baseBean$baseRequestBean")
        // Reuses the member-info API method with the action "MemberFirstGetScores"; of the parsed
        // MemberInfoBean result, only code and message are read.
        NewPersonalRetrofitUtil.getApi().getMemberInfoBeanRequest(
            "Member",
            "MemberFirstGetScores", baseRequestBean
        )
            .compose(Transformer.switchSchedulers(nloadingDailog))
            .subscribe(object :
                NewPersonalCommonObserver<BaseResultBean<MemberInfoBean>>(this, nloadingDailog) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<MemberInfoBean>) {
                    LogUtil.d(it.toString())

                    // Code 0 shows a claim-succeeded toast. Any other code shows the server
                    // message.
                    if (it.code == 0){
                        shortToast("领取成功")
                    }else{
                        shortToast(it.message)
                    }

                }

            })
    }


}

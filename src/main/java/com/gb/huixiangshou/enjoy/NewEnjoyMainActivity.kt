package com.gb.huixiangshou.enjoy

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.BaseNewFragment
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.MemberInfoBean
import com.gb.huixiangshou.enjoy.mall.MallFragment
import com.gb.huixiangshou.enjoy.mine.MineFragment
import com.gb.huixiangshou.enjoy.mine.activity.CopyrightStatementActivity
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
import kotlinx.android.synthetic.main.activity_new_enjoy_main.*
import kotlinx.android.synthetic.main.dialog_main_isfirstgetscores.view.*

class NewEnjoyMainActivity : BaseActivity() {
    override fun viewId(): Int {
        return R.layout.activity_new_enjoy_main
    }

    // The tab container currently highlighted; it is null until the first switchSelect, so that
    // call skips the deselect step.
    var currentVG: ViewGroup? = null
    var type = "04"

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        type = intent.getStringExtra("type")
        // The request is asynchronous, so the popup can appear after the pager is already set up
        // below.
        getMemberInfo()
        // The order must match fragmentList: tab i drives page i, and both listeners index this
        // list by position.
        val linMainList = listOf<RelativeLayout>(
            lin_new_enjoy_main_mall, lin_new_enjoy_main_mine
        )
        val fragmentList = listOf<BaseNewFragment>(
            MallFragment(), MineFragment()
        )
        // The center button only closes this activity.
        lin_new_enjoy_main_center.setOnClickListener { finish() }
        vp_new_enjoy_main_home.adapter = VpMainAdapter(supportFragmentManager, fragmentList)
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs never
        // recreates them.
        vp_new_enjoy_main_home.offscreenPageLimit = 2
        vp_new_enjoy_main_home.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            // Keeps the highlighted tab in step when the user swipes between pages.
            override fun onPageSelected(position: Int) {
                switchSelect(linMainList[position])
                currentTabIndex = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        // Highlights tab 0 to match the pager's default first page.
        switchSelect(linMainList[0])
        linMainList.forEachIndexed { index, viewGroup ->
            viewGroup.setOnClickListener {
                // Changing currentItem also fires onPageSelected, so switchSelect runs twice; its
                // equality check makes the second run do nothing.
                vp_new_enjoy_main_home.currentItem = index
                switchSelect(viewGroup)
                currentTabIndex = index
            }
        }
    }

    private var currentTabIndex = 0
    // Each tab container's first two children must react to isSelected. Re-selecting the current
    // tab returns early and leaves the state unchanged.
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

    @SuppressLint("ClickableViewAccessibility")
    private fun mainScoresDialog(data: MemberInfoBean) {
        val view: View =
            LayoutInflater.from(this).inflate(R.layout.dialog_main_isfirstgetscores, null, false)
        val dialog = AlertDialog.Builder(this, R.style.MainDialog).setView(view)
        val alertDialog = dialog.create()
        // The window attributes are changed after create() but before show(), so the transparent
        // background and wrap-content size apply when the dialog first appears.
        val params = alertDialog.window.attributes
        alertDialog.window.setBackgroundDrawableResource(R.color.transparent)
        alertDialog.window.decorView.setPadding(0, 0, 0, 0)
        params.width = android.view.WindowManager.LayoutParams.WRAP_CONTENT
        params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT
        alertDialog.window.attributes = params
        // Back and outside taps cannot close the dialog, so it is dismissed only by the image or
        // the cancel view.
        alertDialog.setCancelable(false)
        //点击空白处dialog不消失
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()

        val param1 = view.img_dialog_main_redEnvelope_jump.layoutParams
        param1.width = ScreenUtils.getScreenWidth(this@NewEnjoyMainActivity)
        // The image takes the full screen width and 0.6 of it as height; for example, a 1080 px
        // wide screen gives 1080 × 648.
        param1.height = (ScreenUtils.getScreenWidth(this@NewEnjoyMainActivity) * 0.6).toInt()
        view.img_dialog_main_redEnvelope_jump.layoutParams = param1
        // The !! throws if the server sent no popimgurl.
        view.img_dialog_main_redEnvelope_jump.loadUrl(data.popimgurl!!)
        //点击跳转
        view.img_dialog_main_redEnvelope_jump.setOnClickListener {
            // A non-empty popgourl opens that page. Otherwise the click claims the points
            // directly. The dialog is dismissed in both cases.
            if (data.popgourl != null && data.popgourl != "") {
                val intent = Intent(this@NewEnjoyMainActivity, CopyrightStatementActivity::class.java)
                intent.putExtra("type", "Scores")
                intent.putExtra("popgourl", data.popgourl)
                startActivity(intent)
            } else {
                getMemberFirstGetScores()
            }
            alertDialog.dismiss()
        }
        //点击关闭
        view.img_dialog_main_redEnvelope_cancel.setOnClickListener {
            alertDialog.dismiss()
        }
    }

    //获取会员信息
    private fun getMemberInfo() {
        // The same loading dialog goes to the transformer and to the observer, which handle
        // showing and hiding it around the request.
        val mDialog = createLoadingDialog()
        val baseRequestBean = BaseRequestBean<Any>()
        val data = BaseData()
        data.para1 = getMS001()
        baseRequestBean.basedata = data
        // This runs after basedata is set, so signing sees the filled-in para1.
        baseRequestBean.getPersonalSign()
        LogUtil.d("==baseBean" + baseRequestBean)

        NewPersonalRetrofitUtil.getApi()
            .getMemberInfoBeanRequest("Member","MemberInfo",baseRequestBean)
            .compose(Transformer.switchSchedulers(mDialog))
            .subscribe(object :
                NewPersonalCommonObserver<BaseResultBean<MemberInfoBean>>(
                    this@NewEnjoyMainActivity, mDialog
                ) {
                override fun onSuccess(baseResultBean: BaseResultBean<MemberInfoBean>) {
                    LogUtil.d(baseResultBean.toString())
                    // Code 0 means success. Any other code shows the server's message instead.
                    if (baseResultBean.code == 0) {
                        val data = baseResultBean.data
                        // The popup appears only when the member has not yet collected the
                        // first-time points.
                        if (data.isfirstgetscores){
                            mainScoresDialog(data)
                        }
                    } else {
                        shortToast(baseResultBean.message)
                    }
                }

                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }

                override fun getDisposable(d: Disposable) {
                    // Stores the subscription in the inherited disposableList.
                    disposableList.add(d)
                }
            })
    }
    //领取积分
    private fun getMemberFirstGetScores() {
        val mDialog = createLoadingDialog()
        val baseRequestBean = BaseRequestBean<Any>()
        val data = BaseData()
        data.para1 = getMS001()
        baseRequestBean.basedata = data
        baseRequestBean.getPersonalSign()
        LogUtil.d("==baseBean" + baseRequestBean)

        NewPersonalRetrofitUtil.getApi()
            .getMemberInfoBeanRequest("Member","MemberFirstGetScores",baseRequestBean)
            .compose(Transformer.switchSchedulers(mDialog))
            .subscribe(object :
                NewPersonalCommonObserver<BaseResultBean<MemberInfoBean>>(
                    this@NewEnjoyMainActivity, mDialog
                ) {
                override fun onSuccess(baseResultBean: BaseResultBean<MemberInfoBean>) {
                    LogUtil.d(baseResultBean.toString())
                    if (baseResultBean.code == 0) {
                        // Shows the success toast "领取成功".
                        shortToast("领取成功")
                    } else {
                        shortToast(baseResultBean.message)
                    }
                }

                override fun onError(errorMsg: String) {
                    // Network or parse failures arrive here as a message string and are only shown
                    // as a toast.
                    shortToast(errorMsg)
                }

                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }
            })
    }
}

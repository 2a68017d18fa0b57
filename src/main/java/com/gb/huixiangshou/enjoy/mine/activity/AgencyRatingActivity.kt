/*
 * Fetches one agency's rating summary from the server and shows it, with links into detail lists.
 * getIntentData reads shopid, displaycode and isdisplay from the launching intent. initView then
 * sends a signed request built from those values. On result code 0, setView fills the summary
 * texts from the first main entry, binds the detail rows to the adapter and sets up the click
 * handlers. Each handler opens DetailListActivity with the same extra keys, changing only para2 to
 * para5, the amount and the type label.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.BaseNewActivity
import com.gb.huixiangshou.enjoy.bean.MemberAgentDetailInfoBean
import com.gb.huixiangshou.enjoy.mine.adapter.AgencyRatingAdapter
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign

import io.reactivex.disposables.Disposable

class AgencyRatingActivity : BaseNewActivity() {
    /**
     * Sent as para2 of the request, so getIntentData must fill it before initView runs the
     * request, or the empty default is sent.
     */
    var shopid="" //经营中心编号
    /**
     * Compared with the exact string "true"; any other value, including the empty default, leaves
     * the total-revenue row with no click handler.
     */
    var isdisplay=""//是否显示总营业额链接
    /**
     * Sent as para4 of the request.
     */
    var displaycode="" //门店编号
    /**
     * Built on first use in setView, so one instance is reused if setView runs again.
     */
    private val adapter: AgencyRatingAdapter by lazy {
        AgencyRatingAdapter(R.layout.item_agency_rating)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agency_rating)

    }

    /**
     * Starts the network request directly, so the summary is only filled later, when onSuccess
     * calls setView.
     */
    override fun initView() {
        findViewById<ImageView>(R.id.head_navigation).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.head_title).text="代理分级"
        getMemberAgentDetailInfo()
    }

    override fun getIntentData() {
        super.getIntentData()
        shopid=intent.getStringExtra("shopid")
        displaycode=intent.getStringExtra("displaycode")
        isdisplay=intent.getStringExtra("isdisplay")
    }

    /*设置页面内容*/
    fun setView(data: MemberAgentDetailInfoBean) {
        // Only the first element of main feeds the summary texts and every row's click extras; any
        // later elements are ignored.
        val main=data.main.first()
        findViewById<TextView>(R.id.tv_agency_rating_displaytxt).text= "${main.displaytxt}[运营中心]"
        findViewById<TextView>(R.id.tv_agency_rating_totalamount).text= "${main.totalamount}"
        findViewById<TextView>(R.id.tv_agency_rating_displaycash).text= "${main.displaycash}"
        findViewById<TextView>(R.id.tv_agency_rating_displaycash1).text= "${main.displaycash1}"
        findViewById<TextView>(R.id.tv_agency_rating_displaycash_nogive).text= "${main.displaycash_nogive}"
        findViewById<TextView>(R.id.tv_agency_rating_displaycash1_nogive).text= "${main.displaycash1_nogive}"
        // The count is the size of the detail list, e.g. three detail entries show "3个V会员".
        findViewById<TextView>(R.id.tv_agency_rating_nubel).text= "${data.detail.size}个V会员"
        val rv = findViewById<RecyclerView>(R.id.rv_agency_rating)
        rv.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_agency_rating).adapter = adapter
        // The adapter receives the same list whose size was shown above, so the count and the rows
        // agree.
        adapter.setDatas(data.detail)
        if (isdisplay=="true"){//判断门店、会员显示总营业额跳转链接
            findViewById<RelativeLayout>(R.id.rel_agency_rating).setOnClickListener {
                // The total row sends empty para4 and para5. The four rows below send pairs
                // instead: settled revenue 01/01, settled system amount 01/02, unsettled revenue
                // 02/01, unsettled system amount 02/02.
                val intent = Intent(this, DetailListActivity::class.java)
                //传参
                intent.putExtra("para2", "04")
                intent.putExtra("para3", main.shopid)
                intent.putExtra("displaytxt", main.displaytxt)
                // Amounts go through a string template, so the receiving screen gets the text form
                // of the value and not the number.
                intent.putExtra("displaycash", "${main.totalamount}")
                intent.putExtra("type", "总营业额")
                intent.putExtra("para4", "")
                intent.putExtra("para5", "")
                startActivity(intent)
            }
        }
        //已结算营业额
        findViewById<RelativeLayout>(R.id.rel_agency_rating_displaycash).setOnClickListener {
            val intent = Intent(this, DetailListActivity::class.java)
            //传参
            intent.putExtra("para2", "04")
            intent.putExtra("para3", main.shopid)
            intent.putExtra("displaytxt", main.displaytxt)
            intent.putExtra("displaycash", "${main.displaycash}")
            intent.putExtra("type", "已结算营业额")
            intent.putExtra("para4", "01")
            intent.putExtra("para5", "01")
            startActivity(intent)
        }
        //已结算系统额
        findViewById<RelativeLayout>(R.id.rel_agency_rating_displaycash1).setOnClickListener {
            val intent = Intent(this, DetailListActivity::class.java)
            //传参
            intent.putExtra("para2", "04")
            intent.putExtra("para3", main.shopid)
            intent.putExtra("displaytxt", main.displaytxt)
            intent.putExtra("displaycash", "${main.displaycash1}")
            intent.putExtra("type", "已结算系统额")
            intent.putExtra("para4", "01")
            intent.putExtra("para5", "02")
            startActivity(intent)
        }
        //未结算营业额
        findViewById<RelativeLayout>(R.id.rel_agency_rating_displaycash_nogive).setOnClickListener {
            val intent = Intent(this, DetailListActivity::class.java)
            //传参
            intent.putExtra("para2", "04")
            intent.putExtra("para3", main.shopid)
            intent.putExtra("displaytxt", main.displaytxt)
            intent.putExtra("displaycash", "${main.displaycash_nogive}")
            intent.putExtra("type", "未结算营业额")
            intent.putExtra("para4", "02")
            intent.putExtra("para5", "01")
            startActivity(intent)
        }
        //未结算系统额
        findViewById<RelativeLayout>(R.id.rel_agency_rating_displaycash1_nogive).setOnClickListener {
            val intent = Intent(this, DetailListActivity::class.java)
            //传参
            intent.putExtra("para2", "04")
            intent.putExtra("para3", main.shopid)
            intent.putExtra("displaytxt", main.displaytxt)
            intent.putExtra("displaycash", "${main.displaycash1_nogive}")
            intent.putExtra("type", "未结算系统额")
            intent.putExtra("para4", "02")
            intent.putExtra("para5", "02")
            startActivity(intent)
        }
        // List rows use para2 "09" and pass the clicked item's displaycode, not main.shopid. They
        // keep the empty para4 and para5 of the total row.
        adapter.setOnItemClick {
            val intent = Intent(this, DetailListActivity::class.java)
            //传参
            intent.putExtra("para2", "09")
            //para2 09 用户编号  04 门店编号
            intent.putExtra("para3", it.displaycode)
            intent.putExtra("displaytxt", it.displaytxt)
            intent.putExtra("displaycash", "${it.totalamount}")
            intent.putExtra("type", "总营业额")
            intent.putExtra("para4", "")
            intent.putExtra("para5", "")
            startActivity(intent)
        }


    }

    /**
     * Request fields: para1 from getMS001, para2 shopid, para3 the fixed "04", para4 displaycode.
     * getPersonalSign runs only after basedata is attached to the bean.
     */
    private fun getMemberAgentDetailInfo() {
        val dialog = createLoadingDialog()
        val bean = BaseRequestBean<Any>()
        val data = BaseData()
        data.para1 = getMS001()
        data.para2 = shopid
        data.para3 = "04"
        data.para4 = displaycode
        bean.basedata = data
        getPersonalSign(bean)
        LogUtil.d("==baseBean$bean")
        // The endpoint is named by the pair "Member" / "MemberAgentDetailInfo". The same loading
        // dialog is handed to the scheduler transformer and to the observer.
        NewPersonalRetrofitUtil.getApi().getMemberAgentDetailInfoBeanRequest("Member","MemberAgentDetailInfo",bean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<MemberAgentDetailInfoBean>>>(this, dialog) {
                override fun getDisposable(d: Disposable) {
                    // Adds the subscription to disposableList, which this class does not declare.
                    disposableList.add(d)
                }

                // An error only shows a short toast, and the view stays unfilled.
                override fun onError(errorMsg: String) {
                    shortToast(this@AgencyRatingActivity, errorMsg)
                }

                override fun onSuccess(result: BaseResultBean<ArrayList<MemberAgentDetailInfoBean>>) {
                    LogUtil.d("$result")
                    // Only code 0 counts as success, and then only the first bean in data is
                    // shown. Any other code shows the server's message instead.
                    if (result.code == 0) {
                        setView(result.data.first())
                    }else{
                        shortToast(this@AgencyRatingActivity, result.message)
                    }

                }
            })


    }
}

/*
 * Shows one agent's sales summary and its list of sub-agents, fetched from the server for the shop
 * passed in by the caller. getIntentData fills shopid, displaycode and isdisplay, which initView
 * and the request then read. So getIntentData must run before initView. getMemberAgentDetailInfo
 * sends the signed request, and on success hands the first result to setView. setView fills the
 * summary fields and the two-column grid, and wires each summary row and grid item to open a
 * detail screen carrying the matching amount and codes.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.BaseNewActivity
import com.gb.huixiangshou.enjoy.bean.MemberAgentDetailInfoBean
import com.gb.huixiangshou.enjoy.mine.adapter.ProvincialAgentAdapter
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_municipal_agent.*

class MunicipalAgentActivity : BaseNewActivity() {
    // Stay empty until getIntentData runs, so the request and the isdisplay checks depend on that
    // call coming first.
    var shopid:String = ""
    var displaycode:String = ""
    // Compared with the literal "true" rather than parsed, so any other value, including empty,
    // counts as false.
    var isdisplay:String = ""

    // Built on first access, which happens in setView, so no adapter exists until a response
    // arrives.
    private val adapter: ProvincialAgentAdapter by lazy {
        ProvincialAgentAdapter(R.layout.item_provincial_agent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_municipal_agent)
    }

    override fun initView() {
        head_navigation.setOnClickListener { finish() }
        head_title.text = "市代理分级"
        getMemberAgentDetailInfo()

        // Only the value read by getIntentData decides this; the response never changes the
        // label's visibility.
        if (isdisplay == "true"){
            tv_municipal_agent_isdisplay.visibility = View.VISIBLE
        } else{
            tv_municipal_agent_isdisplay.visibility = View.GONE
        }
    }

    override fun getIntentData() {
        super.getIntentData()
        // Each of the three extras must be present: getStringExtra gives null for a missing key,
        // and assigning that to these non-null String fields throws.
        shopid = intent.getStringExtra("shopid")
        displaycode = intent.getStringExtra("displaycode")
        isdisplay = intent.getStringExtra("isdisplay")
    }


    private fun setView(data:MemberAgentDetailInfoBean) {
        // Throws if the response has an empty main list. Only the first entry is shown, and the
        // click lambdas below capture it.
        val main = data.main.first()
        tv_municipal_agent_displaytxt.text = "${main.displaytxt}[市代]"
        tv_municipal_agent_totalamount.text = main.totalamount.toString()
        tv_municipal_agent_displaycash.text = main.displaycash.toString()
        tv_municipal_agent_displaycash1.text = main.displaycash1.toString()
        tv_municipal_agent_displaycash_nogive.text = main.displaycash_nogive.toString()
        tv_municipal_agent_displaycash1_nogive.text = main.displaycash1_nogive.toString()
        tv_municipal_agent_cityCount.text = "${data.detail.size}个区及代理"

        // The layout manager and adapter are reassigned on every call, while the adapter object
        // itself is the same lazy instance each time.
        rv_municipal_agent.layoutManager = GridLayoutManager(this@MunicipalAgentActivity,2)
        rv_municipal_agent.adapter = adapter
        adapter.setDatas(data.detail)

        // The total row gets a click handler only when isdisplay is "true". It is the only row
        // sent with empty para4 and para5.
        if (isdisplay=="true"){
            rel_municipal_agent.setOnClickListener {
                val intent = Intent(this@MunicipalAgentActivity, DetailListActivity::class.java)
                intent.putExtra("para2","02")
                intent.putExtra("para3",main.shopid)
                intent.putExtra("displaytxt",main.displaytxt)
                intent.putExtra("displaycash",main.totalamount.toString())
                intent.putExtra("type","总营业额")
                intent.putExtra("para4","")
                intent.putExtra("para5","")
                startActivity(intent)
            }
        }

        // The four settled and unsettled rows differ only in amount, label and the para4/para5
        // pair. They use 01/01 for displaycash, 01/02 for displaycash1, 02/01 for
        // displaycash_nogive and 02/02 for displaycash1_nogive. All of them send para2 "02" and
        // the main shopid.
        rel_municipal_agent_displaycash.setOnClickListener {
            val intent = Intent(this@MunicipalAgentActivity, DetailListActivity::class.java)
            intent.putExtra("para2","02")
            intent.putExtra("para3",main.shopid)
            intent.putExtra("displaytxt",main.displaytxt)
            intent.putExtra("displaycash",main.displaycash.toString())
            intent.putExtra("type","已结算营业额")
            intent.putExtra("para4","01")
            intent.putExtra("para5","01")
            startActivity(intent)
        }
        rel_municipal_agent_displaycash1.setOnClickListener {
            val intent = Intent(this@MunicipalAgentActivity, DetailListActivity::class.java)
            intent.putExtra("para2","02")
            intent.putExtra("para3",main.shopid)
            intent.putExtra("displaytxt",main.displaytxt)
            intent.putExtra("displaycash",main.displaycash1.toString())
            intent.putExtra("type","已结算系统额")
            intent.putExtra("para4","01")
            intent.putExtra("para5","02")
            startActivity(intent)
        }
        rel_municipal_agent_displaycash_nogive.setOnClickListener {
            val intent = Intent(this@MunicipalAgentActivity, DetailListActivity::class.java)
            intent.putExtra("para2", "02")
            intent.putExtra("para3", main.shopid)
            intent.putExtra("displaytxt", main.displaytxt)
            intent.putExtra("displaycash", main.displaycash_nogive.toString())
            intent.putExtra("type", "未结算营业额")
            intent.putExtra("para4", "02")
            intent.putExtra("para5", "01")
            startActivity(intent)
        }
        rel_municipal_agent_displaycash1_nogive.setOnClickListener {
            val intent = Intent(this@MunicipalAgentActivity, DetailListActivity::class.java)
            intent.putExtra("para2", "02")
            intent.putExtra("para3", main.shopid)
            intent.putExtra("displaytxt", main.displaytxt)
            intent.putExtra("displaycash", main.displaycash1_nogive.toString())
            intent.putExtra("type", "未结算系统额")
            intent.putExtra("para4", "02")
            intent.putExtra("para5", "02")
            startActivity(intent)
        }
        // Items with an empty contact do nothing. Other items open DistrictAgentActivity with the
        // same three extra keys this screen reads, each converted with toString.
        adapter.setOnItemClick {
            if (it.contact != ""){
                val intent = Intent(this@MunicipalAgentActivity, DistrictAgentActivity::class.java)
                intent.putExtra("isdisplay",it.isdisplay.toString())
                intent.putExtra("shopid",it.shopid.toString())
                intent.putExtra("displaycode",it.displaycode.toString())
                startActivity(intent)
            }

        }

    }

    private fun getMemberAgentDetailInfo(){
        // The same dialog goes to the scheduler transformer and the observer, which share showing
        // and dismissing it.
        var dialog = createLoadingDialog()

        val bean = BaseRequestBean<Any>()
        val data = BaseData()
        // para1 comes from getMS001, para2 and para4 from the intent, and para3 is the fixed code
        // "02".
        data.para1 = getMS001(this)
        data.para2 = shopid
        data.para3 = "02"
        data.para4 = displaycode
        bean.basedata = data
        // Runs after basedata is assigned, so the signing step sees the request's final fields.
        getPersonalSign(bean)
        LogUtil.d("==baseBean$bean")

        NewPersonalRetrofitUtil.getApi().getMemberAgentDetailInfoBeanRequest("Member","MemberAgentDetailInfo",bean).compose(Transformer.switchSchedulers(dialog)).subscribe(object :
            NewPersonalCommonObserver<BaseResultBean<ArrayList<MemberAgentDetailInfoBean>>>(this,dialog){
            override fun getDisposable(d: Disposable) {
                // Registered in disposableList from the base activity so the subscription can be
                // tracked past this call.
                disposableList.add(d)
            }
            override fun onError(errorMsg: String) {
                this@MunicipalAgentActivity.shortToast(errorMsg)
            }
            override fun onSuccess(it: BaseResultBean<ArrayList<MemberAgentDetailInfoBean>>) {
                LogUtil.d(it.toString())
                // Only code 0 counts as success. In that case data.first() throws if the list is
                // empty; any other code shows the server's message as a toast.
                if (it.code == 0){
                    setView(it.data.first())
                }else{
                    this@MunicipalAgentActivity.shortToast(it.message)
                }
            }
        })
    }
}

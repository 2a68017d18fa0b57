/*
 * Shows a provincial agent's summary screen. getMemberAgentDetailInfo sends shopid, displaycode
 * and the getMS001() value in a signed Member/MemberAgentDetailInfo request. setView then fills
 * the header amounts and a two-column grid of city agents from the first result. The request reads
 * shopid and displaycode, so getIntentData must set them before initView starts it. Each amount
 * row opens DetailListActivity with codes for that amount, and tapping a city agent that has a
 * contact opens MunicipalAgentActivity.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager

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

import kotlinx.android.synthetic.main.activity_provincial_agent.*

class ProvincialAgentActivity : BaseNewActivity() {

    var shopid = ""
    var displaycode = ""
    // Built lazily, on its first use in setView, with the grid item layout.
    private val adapter by lazy { ProvincialAgentAdapter(R.layout.item_provincial_agent) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_provincial_agent)
    }

    override fun initView() {
        head_navigation.setOnClickListener { finish() }
        head_title.text = "省代理分级"

        getMemberAgentDetailInfo()
    }

    override fun getIntentData() {
        super.getIntentData()
        shopid = intent.getStringExtra("shopid")
        displaycode = intent.getStringExtra("displaycode")
    }

    fun setView(data: MemberAgentDetailInfoBean) {
        // first() needs main to hold at least one entry, and only that entry is shown.
        val main = data.main.first()

        tv_provincial_agent_displaytxt.text = main.displaytxt + "[省代]"
        tv_provincial_agent_totalamount.text = "${main.totalamount}"
        tv_provincial_agent_displaycash.text = "${main.displaycash}"
        tv_provincial_agent_displaycash1.text = "${main.displaycash1}"
        tv_provincial_agent_displaycash_nogive.text = "${main.displaycash_nogive}"
        tv_provincial_agent_displaycash1_nogive.text = "${main.displaycash1_nogive}"
        // The city count is the size of detail, so five entries give "5个市级代理".
        tv_provincial_agent_cityCount.text = "${data.detail.size}个市级代理"
        // The layout manager, adapter and click listeners are attached here, so they exist only
        // once a successful response has arrived.
        rv_provincial_agent.layoutManager = GridLayoutManager(this,2)
        rv_provincial_agent.adapter = adapter
        adapter.setDatas(data.detail)
        // The total-turnover row passes empty para4 and para5, while the four rows below pass
        // codes.
        rel_provincial_agent.setOnClickListener {
            val intent = Intent(this, DetailListActivity::class.java)
            intent.putExtra("para2","01")
            intent.putExtra("para3",main.shopid)
            intent.putExtra("displaytxt",main.displaytxt)
            intent.putExtra("displaycash","${main.totalamount}")
            intent.putExtra("type","总营业额")
            intent.putExtra("para4","")
            intent.putExtra("para5","")
            startActivity(intent)
        }
        // In the four amount rows, para4 "01" goes with the settled titles and "02" with the
        // unsettled ones. para5 "01" goes with the turnover titles and "02" with the system-amount
        // ones. For example, unsettled system amount sends "02"/"02".
        rel_provincial_agent_displaycash.setOnClickListener {
            val intent = Intent(this, DetailListActivity::class.java)
            intent.putExtra("para2","01")
            intent.putExtra("para3",main.shopid)
            intent.putExtra("displaytxt",main.displaytxt)
            intent.putExtra("displaycash","${main.displaycash}")
            intent.putExtra("type","已结算营业额")
            intent.putExtra("para4","01")
            intent.putExtra("para5","01")
            startActivity(intent)
        }
        rel_provincial_agent_displaycash1.setOnClickListener {
            val intent = Intent(this, DetailListActivity::class.java)
            intent.putExtra("para2","01")
            intent.putExtra("para3",main.shopid)
            intent.putExtra("displaytxt",main.displaytxt)
            intent.putExtra("displaycash","${main.displaycash1}")
            intent.putExtra("type","已结算系统额")
            intent.putExtra("para4","01")
            intent.putExtra("para5","02")
            startActivity(intent)
        }
        rel_provincial_agent_displaycash_nogive.setOnClickListener {
            val intent = Intent(this, DetailListActivity::class.java)
            intent.putExtra("para2","01")
            intent.putExtra("para3",main.shopid)
            intent.putExtra("displaytxt",main.displaytxt)
            intent.putExtra("displaycash","${main.displaycash_nogive}")
            intent.putExtra("type","未结算营业额")
            intent.putExtra("para4","02")
            intent.putExtra("para5","01")
            startActivity(intent)
        }
        rel_provincial_agent_displaycash1_nogive.setOnClickListener {
            val intent = Intent(this, DetailListActivity::class.java)
            intent.putExtra("para2","01")
            intent.putExtra("para3",main.shopid)
            intent.putExtra("displaytxt",main.displaytxt)
            intent.putExtra("displaycash","${main.displaycash1_nogive}")
            intent.putExtra("type","未结算系统额")
            intent.putExtra("para4","02")
            intent.putExtra("para5","02")
            startActivity(intent)
        }
        // Only entries whose contact is not the empty string open the municipal screen; the others
        // ignore taps.
        adapter.setOnItemClick {
            if (it.contact != ""){
                val intent = Intent(this, MunicipalAgentActivity::class.java)
                // The values are sent through string templates, so a null field would arrive as
                // the text "null".
                intent.putExtra("isdisplay", "${it.isdisplay}")
                intent.putExtra("shopid", "${it.shopid}")
                intent.putExtra("displaycode", "${it.displaycode}")
                startActivity(intent)
            }

        }
    }


    /**
     * 获取会员代理详细信息
     */
    private fun getMemberAgentDetailInfo() {
        val dialog = createLoadingDialog()
        val bean = BaseRequestBean<Any>()
        val data = BaseData()

        // para2 and para4 come from the intent. para3 is fixed at "01", the same value the amount
        // rows pass as para2 to DetailListActivity.
        data.para1 = getMS001()
        data.para2 = shopid
        data.para3 = "01"
        data.para4 = displaycode

        bean.basedata = data
        // Signing runs after basedata and its fields are filled.
        getPersonalSign(bean)
        LogUtil.d("==baseBean$bean")
        NewPersonalRetrofitUtil.getApi().getMemberAgentDetailInfoBeanRequest("Member", "MemberAgentDetailInfo", bean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<MemberAgentDetailInfoBean>>>(this,dialog) {
                override fun getDisposable(d: Disposable) {
                    // The subscription goes into the inherited disposableList so that the activity
                    // holds it.
                    disposableList.add(d)
                }

                override fun onSuccess(result: BaseResultBean<ArrayList<MemberAgentDetailInfoBean>>) {
                    LogUtil.d(result.toString())
                    // A code of 0 counts as success. Only the first bean in data is used, and
                    // first() needs data to be non-empty; any other code shows the server message.
                    if (result.code == 0) {
                        setView(result.data.first())
                    } else {
                        shortToast(this@ProvincialAgentActivity, result.message)
                    }
                }

                // Errors passed to onError are shown as a short toast, and no view is filled.
                override fun onError(errorMsg: String) {
                    shortToast(this@ProvincialAgentActivity, errorMsg)
                }
            })
    }
}

/*
 * Shows the district agent tier screen. It reads shopid, displaycode and isdisplay from the
 * launching intent, then asks the "Member"/"MemberAgentDetailInfo" endpoint for agent details.
 * From the first returned record, it fills the summary amounts and a two-column grid of
 * sub-entries. Each amount row opens DetailListActivity with a para4/para5 pair that selects
 * settled or unsettled and turnover or system amounts. Grid items whose isdisplay flag is true
 * open AgencyRatingActivity for that entry, so the screens can be drilled into level by level.
 * initView reads the intent fields, so getIntentData must have filled them first.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.annotation.SuppressLint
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
import kotlinx.android.synthetic.main.activity_district_agent.*

class DistrictAgentActivity : BaseNewActivity() {
    // shopid becomes para2 of the request and displaycode becomes para4. isdisplay is kept as text
    // and only compared with "true".
    var shopid = ""
    var displaycode = ""
    var isdisplay = ""

    // Created on first use in setView, after the response arrives.
    private val adapter by lazy { ProvincialAgentAdapter(R.layout.item_provincial_agent) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_district_agent)
    }


    override fun initView() {
        head_navigation.setOnClickListener { finish() }
        head_title.text = "区代理分级"
        // The request is asynchronous, so the visibility below is set before setView runs.
        getMemberAgentDetailInfo()
        // Only the exact string "true" shows the label. Any other value, including an empty
        // string, hides it.
        if (isdisplay=="true"){
            tv_district_agent_isdisplay.visibility=View.VISIBLE
        }else{
            tv_district_agent_isdisplay.visibility=View.GONE

        }
    }

    override fun getIntentData() {
        super.getIntentData()
        shopid = intent.getStringExtra("shopid")
        displaycode = intent.getStringExtra("displaycode")
        isdisplay = intent.getStringExtra("isdisplay")
    }

    @SuppressLint("SetTextI18n")
    fun setView(data: MemberAgentDetailInfoBean) {
        // Only the first main record is shown, and first() throws if main is empty.
        val main = data.main.first()

        tv_district_agent_displaytxt.text = main.displaytxt + "[区代]"
        tv_district_agent_totalamount.text = main.totalamount.toString()
        tv_district_agent_displaycash.text = main.displaycash.toString()
        tv_district_agent_displaycash1.text = main.displaycash1.toString()
        tv_district_agent_displaycash_nogive.text = main.displaycash_nogive.toString()
        tv_district_agent_displaycash1_nogive.text = main.displaycash1_nogive.toString()
        // The count comes from the number of detail entries, for example three entries give
        // "3个运营中心".
        tv_district_agent_cityCount.text = data.detail.size.toString() + "个运营中心"

        // The layout manager and adapter are set again each time setView runs, and the adapter's
        // data is replaced with the new detail list.
        rv_district_agent.layoutManager = GridLayoutManager(this, 2)
        rv_district_agent.adapter = adapter
        adapter.datas = data.detail

        //总营业额
        if (isdisplay=="true"){
            // This handler is only registered when isdisplay is "true", so otherwise tapping the
            // total row does nothing. Both para4 and para5 are empty here, unlike the four rows
            // below.
            rel_district_agent.setOnClickListener {
                val intent = Intent(this, DetailListActivity::class.java)
                intent.putExtra("para2", "03")
                intent.putExtra("para3", main.shopid)
                intent.putExtra("displaytxt", main.displaytxt)
                intent.putExtra("displaycash", main.totalamount.toString())
                intent.putExtra("type", "总营业额")
                intent.putExtra("para4", "")
                intent.putExtra("para5", "")
                startActivity(intent)
            }
        }

        //已结算营业额
        rel_district_agent_displaycash.setOnClickListener {
            val intent = Intent(this, DetailListActivity::class.java)
            intent.putExtra("para2", "03")
            intent.putExtra("para3", main.shopid)
            intent.putExtra("displaytxt", main.displaytxt)
            intent.putExtra("displaycash", main.displaycash.toString())
            intent.putExtra("type", "已结算营业额")
            // Across the four rows, para4 "01" marks settled and "02" unsettled, and para5 "01"
            // marks turnover and "02" system amount, matching each row's label.
            intent.putExtra("para4", "01")
            intent.putExtra("para5", "01")
            startActivity(intent)
        }
        //已结算系统额
        rel_district_agent_displaycash1.setOnClickListener {
            val intent = Intent(this, DetailListActivity::class.java)
            intent.putExtra("para2", "03")
            intent.putExtra("para3", main.shopid)
            intent.putExtra("displaytxt", main.displaytxt)
            intent.putExtra("displaycash", main.displaycash1.toString())
            intent.putExtra("type", "已结算系统额")
            intent.putExtra("para4", "01")
            intent.putExtra("para5", "02")
            startActivity(intent)
        }

        //未结算营业额
        rel_district_agent_displaycash_nogive.setOnClickListener {
            val intent = Intent(this, DetailListActivity::class.java)
            intent.putExtra("para2", "03")
            intent.putExtra("para3", main.shopid)
            intent.putExtra("displaytxt", main.displaytxt)
            intent.putExtra("displaycash", main.displaycash_nogive.toString())
            intent.putExtra("type", "未结算营业额")
            intent.putExtra("para4", "02")
            intent.putExtra("para5", "01")
            startActivity(intent)
        }

//        未结算系统额
        rel_district_agent_displaycash1_nogive.setOnClickListener {
            val intent = Intent(this, DetailListActivity::class.java)
            intent.putExtra("para2", "03")
            intent.putExtra("para3", main.shopid)
            intent.putExtra("displaytxt", main.displaytxt)
            intent.putExtra("displaycash", main.displaycash1_nogive.toString())
            intent.putExtra("type", "未结算系统额")
            intent.putExtra("para4", "02")
            intent.putExtra("para5", "02")
            startActivity(intent)
        }

        // Entries with isdisplay false ignore taps. The chosen entry's shopid and displaycode
        // become the next screen's request parameters, so the same tiered view repeats one level
        // down.
        adapter.setOnItemClick {
            if (it.isdisplay) {
                val intent = Intent(this, AgencyRatingActivity::class.java)
                intent.putExtra("isdisplay", it.isdisplay.toString())
                intent.putExtra("shopid", it.shopid.toString())
                intent.putExtra("displaycode", it.displaycode.toString())
                startActivity(intent)
            }
        }
    }


   private fun getMemberAgentDetailInfo() {
        // The same dialog goes to both the scheduler transformer and the observer.
        val loadingDialog = createLoadingDialog()
        val baseBean = BaseRequestBean<Any>()
        val baseData = BaseData()
        baseData.para1 = getMS001()
        baseData.para2 = shopid
        // "03" is the same code sent as para2 in every DetailListActivity launch from this screen.
        baseData.para3 = "03"
        baseData.para4 = displaycode
        baseBean.basedata = baseData
        // Signing happens after basedata is fully set, because the signature is applied to the
        // filled request.
        getPersonalSign(baseBean)
        LogUtil.d("==baseBean" + baseBean)
        NewPersonalRetrofitUtil.api.getMemberAgentDetailInfoBeanRequest("Member", "MemberAgentDetailInfo", baseBean)
                .compose(Transformer.switchSchedulers(loadingDialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<MemberAgentDetailInfoBean>>>(this, loadingDialog) {
                    override fun onError(errorMsg: String) {
                        shortToast(this@DistrictAgentActivity, errorMsg)
                    }

                    override fun getDisposable(d: Disposable) {
                        // Each subscription is added to the activity's disposableList.
                        disposableList.add(d)
                    }

                    override fun onSuccess(result: BaseResultBean<ArrayList<MemberAgentDetailInfoBean>>) {
                        LogUtil.d(result.toString())
                        // Code 0 counts as success, and only the first element of the data list is
                        // shown. Any other code shows the server message as a toast.
                        if (result.code == 0) {
                            setView(result.data.first())
                        } else {
                            shortToast(this@DistrictAgentActivity, result.message)
                        }
                    }
                })
    }
}

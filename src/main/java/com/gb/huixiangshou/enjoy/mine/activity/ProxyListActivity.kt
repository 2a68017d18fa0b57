/*
 * Shows a member's agent regions in four three-column grids (province, city, district and
 * service), each hidden when its list is empty, with a tap on an item opening a detail screen for
 * it. initView attaches the grids to lazily built adapters and starts a signed request. onRestart
 * repeats that request, so coming back from a detail screen reloads the data. The response goes
 * through the observer in getMemberAgentInfo into setView, which fills and shows or hides each
 * section.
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
import com.gb.huixiangshou.enjoy.bean.MemberAgentInfoBean
import com.gb.huixiangshou.enjoy.mine.adapter.ProxyListAdapter
import com.gb.huixiangshou.enjoy.mine.adapter.ProxyListAreaAdapter
import com.gb.huixiangshou.enjoy.mine.adapter.ProxyListCityAdapter
import com.gb.huixiangshou.enjoy.mine.adapter.ProxyListOperationAdapter
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_proxy_list.*

class ProxyListActivity : BaseNewActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_proxy_list)
    }

    override fun initView() {
        head_navigation.setOnClickListener { finish() }
        head_title.text = "区域业绩"

        // The request starts before the grids get their adapters. This is harmless because setView
        // and initView go through the same lazy properties.
        getMemberAgentInfo()
        rv_proxy_list_province.layoutManager = GridLayoutManager(this, 3)
        rv_proxy_list_province.adapter = adapterProvince
        // Nested scrolling is turned off on each grid so the grid does not handle scroll gestures
        // itself; the same three settings repeat for all four grids.
        rv_proxy_list_province.isNestedScrollingEnabled = false
        rv_proxy_list_city.layoutManager = GridLayoutManager(this, 3)
        rv_proxy_list_city.adapter = adapterCity
        rv_proxy_list_city.isNestedScrollingEnabled = false
        rv_proxy_list_area.layoutManager = GridLayoutManager(this, 3)
        rv_proxy_list_area.adapter = adapterArea
        rv_proxy_list_area.isNestedScrollingEnabled = false

        rv_proxy_list_operation.layoutManager = GridLayoutManager(this, 3)
        rv_proxy_list_operation.adapter = adapterOperation
        rv_proxy_list_operation.isNestedScrollingEnabled = false
    }

    // Each adapter is lazy, so whichever of initView or setView reaches it first creates the one
    // instance that both of them use.
    private val adapterProvince: ProxyListAdapter by lazy {
        ProxyListAdapter(R.layout.item_proxy_list)
    }

    private val adapterCity: ProxyListCityAdapter by lazy {
        ProxyListCityAdapter(R.layout.item_proxy_list)
    }

    private val adapterArea: ProxyListAreaAdapter by lazy {
        ProxyListAreaAdapter(R.layout.item_proxy_list)
    }

    private val adapterOperation: ProxyListOperationAdapter by lazy {
        ProxyListOperationAdapter(R.layout.item_proxy_list)
    }

    // onRestart runs when the activity comes back from being stopped, for example after a detail
    // screen is closed, and fetches the data again.
    override fun onRestart() {
        super.onRestart()
        getMemberAgentInfo()
    }

    // All four sections follow one pattern. A non-empty list is handed to its adapter, its block
    // is made visible and a click handler is set; an empty list sets the block to GONE. The click
    // handler is set again on every refresh.
    internal fun setView(data: MemberAgentInfoBean){
        if(data.provice.isNotEmpty()) {
            adapterProvince.setDatas(data.provice)
            lin_proxy_list_province.visibility = View.VISIBLE
            adapterProvince.setOnItemClick {
                val intent = Intent(this, ProvincialAgentActivity::class.java).apply {
                    // The province section passes shopid and displaycode unconverted and sends no
                    // isdisplay extra, unlike the other three sections.
                    putExtra("shopid", it.shopid)
                    putExtra("displaycode", it.displaycode)
                }
                startActivity(intent)
            }
        }else{
            lin_proxy_list_province.visibility = View.GONE
        }
        if(data.city.isNotEmpty()) {
            adapterCity.setDatas(data.city)
            lin_proxy_list_city.visibility = View.VISIBLE
            adapterCity.setOnItemClick {
                val intent = Intent(this, MunicipalAgentActivity::class.java).apply {
                    // isdisplay is sent as the String "true", not as a Boolean, and the ids are
                    // converted with toString before they are put in the intent.
                    putExtra("isdisplay", "true")
                    putExtra("shopid", it.shopid.toString())
                    putExtra("displaycode", it.displaycode.toString())
                }
                startActivity(intent)
            }
        }else{
            lin_proxy_list_city.visibility = View.GONE
        }
        if(data.town.isNotEmpty()) {
            adapterArea.setDatas(data.town)
            lin_proxy_list_area.visibility = View.VISIBLE
            adapterArea.setOnItemClick {
                val intent = Intent(this, DistrictAgentActivity::class.java).apply {
                    putExtra("isdisplay", "true")
                    putExtra("shopid", it.shopid.toString())
                    putExtra("displaycode", it.displaycode.toString())
                }
                startActivity(intent)
            }
        }else{
            lin_proxy_list_area.visibility = View.GONE
        }
        if(data.service.isNotEmpty()) {
            adapterOperation.setDatas(data.service)
            lin_proxy_list_operation.visibility = View.VISIBLE
            adapterOperation.setOnItemClick {
                val intent = Intent(this, AgencyRatingActivity::class.java).apply {
                    putExtra("isdisplay", "true")
                    putExtra("shopid", it.shopid.toString())
                    putExtra("displaycode", it.displaycode.toString())
                }
                startActivity(intent)
            }
        }else{
            lin_proxy_list_operation.visibility = View.GONE
        }

    }

    // Builds the request body with para1 taken from getMS001. getPersonalSign is called only after
    // basedata is set, so it works on the complete bean.
    private fun getMemberAgentInfo() {
        val alertDialog = createLoadingDialog()
        val bean = BaseRequestBean<Any>()
        val data = BaseData()
        data.para1 = getMS001()
        bean.basedata = data
        getPersonalSign(bean)
        LogUtil.d("==baseBean$bean")
        // The loading dialog is passed both to the scheduler transformer and to the observer,
        // which together control how the dialog is shown during the call.
        NewPersonalRetrofitUtil.getApi()
            .getMemberAgentInfoBeanRequest("Member", "MemberAgentInfo", bean)
            .compose(Transformer.switchSchedulers(alertDialog))
            .subscribe(object :
                NewPersonalCommonObserver<BaseResultBean<ArrayList<MemberAgentInfoBean>>>(this@ProxyListActivity, alertDialog) {
                // Each subscription is added to disposableList, which comes from BaseNewActivity.
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                // A transport or parse failure only shows a toast, so the sections keep whatever
                // they showed before.
                override fun onError(errorMsg: String) {
                    this@ProxyListActivity.shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<MemberAgentInfoBean>>) {
                    LogUtil.d(it.toString())
                    // A code of 0 means success. Any other code shows the server's message and
                    // leaves the screen unchanged. Only the first bean in data is used, and an
                    // empty list makes first() throw NoSuchElementException.
                    if (it.code == 0) {
                        setView(it.data.first())
                    } else {
                        this@ProxyListActivity.shortToast(it.message)
                    }
                }
            })
    }
}

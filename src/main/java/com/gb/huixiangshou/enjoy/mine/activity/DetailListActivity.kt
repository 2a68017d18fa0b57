/*
 * Shows a paged list of member award detail entries fetched from the personal API. getIntentData
 * stores the intent extras in fields, and initView then uses them to fill the header, attach the
 * adapter and request page 1. Later pages are requested through the RefreshLoadListener's
 * onLoadMore callback. Each page goes through getMemberAwardDetailInfo, which builds a signed
 * request with ten entries per page and hands successful results to refreshLoad together with
 * allList and the adapter.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.BaseNewActivity
import com.gb.huixiangshou.enjoy.bean.MemberAwardDetailInfoBean
import com.gb.huixiangshou.enjoy.mine.adapter.DetailListAdapter
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign

import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_detail_list.*

class DetailListActivity : BaseNewActivity() {
    // Built in initView, which passes it the refresh layout and list; its onLoadMore calls
    // getMemberAwardDetailInfo with the page number it receives.
    private var listener: RefreshLoadListener? = null
    // These fields start empty and are overwritten from intent extras in getIntentData; para2 to
    // para5 go straight into each request.
    var para2 = ""
    var para3 = ""
    var para4 = ""
    var para5 = ""
    var displaycash = ""
    var displaytxt = ""
    var type = ""
    // This one list is handed to refreshLoad with every page's result.
    val allList = arrayListOf<MemberAwardDetailInfoBean>()    // 所有list数据
    // Created on first use, when initView attaches it to the list.
    private val adapter: DetailListAdapter by lazy { DetailListAdapter(R.layout.item_detail_list) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_list)
    }

    // Reads type, displaytxt and displaycash, so it needs getIntentData to have filled them first;
    // otherwise the header shows empty text.
    override fun initView() {
        head_navigation.setOnClickListener { finish() }
        head_title.text = "明细列表"
        tv_detail_list_displaytxt.text = displaytxt
        tv_detail_list_type.text = "$type(元):"
        tv_detail_list_displaycash.text = displaycash
        rv_detail_list.layoutManager = LinearLayoutManager(this)
        rv_detail_list.adapter = adapter
        // The first page is fetched directly here, because the listener is only created on the
        // next line and only handles loading more.
        getMemberAwardDetailInfo(1)
        listener = object : RefreshLoadListener(refresh_detail_list, rv_detail_list) {
            override fun onLoadMore(page: Int) {
                getMemberAwardDetailInfo(page)
            }
        }
    }

    override fun getIntentData() {
        super.getIntentData()
        para2 = intent.getStringExtra("para2")
        para3 = intent.getStringExtra("para3")
        displaycash = intent.getStringExtra("displaycash")
        displaytxt = intent.getStringExtra("displaytxt")
        type = intent.getStringExtra("type")
        para4 = intent.getStringExtra("para4")
        para5 = intent.getStringExtra("para5")
    }

    private fun getMemberAwardDetailInfo(page: Int) {
        val dialog = createLoadingDialog()
        val bean = BaseRequestBean<Any>()
        val data = BaseData()
        // for category "09" para1 carries para3 instead of the MS001 value
        if (para2 == "09") {
            data.para1 = para3
        } else {
            data.para1 = getMS001(this)
        }
        data.para2 = para2
        data.para3 = para3
        data.para4 = para4
        data.para5 = para5
        // Uses the page number from the caller with a fixed page size of 10.
        data.pageindex = page
        data.pagesize = 10
        bean.basedata = data
        // Called only once every basedata field has been set.
        getPersonalSign(bean)
        LogUtil.d("==baseBean$bean")
        NewPersonalRetrofitUtil.getApi()
                .getMemberAwardDetailInfoBeanRequest("Member", "MemberAwardDetailInfo_new", bean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<MemberAwardDetailInfoBean>>>(this, dialog) {
                    override fun getDisposable(d: Disposable) {
                        // The subscription goes into disposableList, which is shared with the base
                        // activity.
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(this@DetailListActivity, errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<java.util.ArrayList<MemberAwardDetailInfoBean>>) {
                        LogUtil.d("$it")
                        // Only code 0 is treated as success; any other code shows the server's
                        // message as a toast, and the list is left unchanged.
                        if (it.code == 0) {
                            // Passes the page, the refresh layout, the empty-state image, this
                            // page's data, allList and the adapter cast to BaseNewAdapter.
                            this@DetailListActivity.refreshLoad(page, refresh_detail_list, img_detail_list, it.data, allList, adapter as BaseNewAdapter<MemberAwardDetailInfoBean>)
                        } else {
                            shortToast(this@DetailListActivity, it.message)
                        }

                    }
                })
    }
}

/*
 * Shows a paged list of business circles for a borough code passed in the intent and returns the
 * chosen circle's name and code. initVariables wires the list and a RefreshLoadListener whose
 * load-more callback calls getData, then loads page 0. getData sends a GetCommSelectDataInfo4
 * query on cms_circle, parses the JSON reply into BasePojo and passes each page's rows to
 * refreshLoad along with allList. The adapter is always given allList. An item tap sets the result
 * and finishes.
 */
package com.gb.huixiangshou.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.BusinessDistrictAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.BusinessDistrictBean
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_business_district.*

/**
 * 商圈
 */
class BusinessDistrictActivity : BaseActivity() {

    private var listener: RefreshLoadListener? = null
    private var boroughCode = ""
    // Shared across every getData call: refreshLoad receives it with each page's rows, and the
    // adapter is handed this list rather than a single page.
    private val allList = ArrayList<BusinessDistrictBean>()


    private val adapter: BusinessDistrictAdapter by lazy {
         BusinessDistrictAdapter( R.layout.item_notice)

    }

    override fun viewId() = R.layout.activity_business_district

    override fun initVariables() {
        super.initVariables()

        head_title.text = "商圈列表"

        head_navigation.onClick {
            finish()
        }

        boroughCode = intent.getStringExtra("boroughCode")

        rv_business_district.layoutManager = LinearLayoutManager(this)
        rv_business_district.adapter = adapter

        listener = object : RefreshLoadListener(refresh_business_district, rv_business_district) {
            override fun onLoadMore(page: Int) {
                getData(page)
            }
        }
        // Paging starts at 0; later pages come from the listener's onLoadMore.
        getData(0)
        adapter.setOnItemClick {
            val intent = Intent()
            intent.putExtra("circleName",it.circleName)
            intent.putExtra("circleCode",it.circleCode)
            // The result code is 2, not RESULT_OK, so the caller has to match on 2.
            setResult(2,intent)
            finish()
        }

    }

    fun getData(page: Int) {
        // This dialog is dismissed in both the success and the error consumer, so it closes
        // whichever way the request ends.
        val progress = progressAlert("", "查询中")

        IOsubscribe(HTTPUtil.request("SystemCommService","GetCommSelectDataInfo4",
                mapOf("Method" to "GetCommSelectDataInfo4",
                "FromTableName" to "cms_circle",
                "SelectField" to "*",
                "Condition" to "boroCode$=$$boroughCode",
                "SelectOrderBy" to "boroCode",
                "Page" to page.toString(),
                "PageSize" to Constant.PAGE_SIZE,
                "CipherText" to Constant.CIPHERTEXT)),
        Consumer<String> {
            progress.dismiss()
            // HTTPUtil.request yields a raw JSON string; it is parsed here with a TypeToken to
            // keep the generic type.
            val basePojo = Gson().fromJson<BasePojo<BusinessDistrictBean>>(it, object : TypeToken<BasePojo<BusinessDistrictBean>>() {}.type)

            with(basePojo.dataSet.table) {

               refreshLoad(page, refresh_business_district, img_business_district, this, allList, true)

                adapter.setDatas(allList)
            }

        },
        Consumer<Throwable> {
            // Every error, network or parse, is shown to the user as "no data".
            shortToast("暂无数据")
            progress.dismiss()
        })
    }

}

/*
 * Shows a paged list of unsettled commission records. initView sets up the back button, attaches
 * the lazily built adapter to the RecyclerView, loads page 1 and installs a RefreshLoadListener
 * that fetches later pages. Every page request asks for 20 records. A successful reply goes to
 * refreshLoad together with allList, the adapter, the refresh view and an image view. A failure
 * only shows a toast.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.BaseNewActivity
import com.gb.huixiangshou.enjoy.bean.MemberNoGiveCashRecordsBean
import com.gb.huixiangshou.enjoy.mine.adapter.UnsettledCommissionAdapter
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
import kotlinx.android.synthetic.main.activity_unsettled_commission.*
import java.util.ArrayList

/**
 *未结算佣金
 */
class UnsettledCommissionActivity : BaseNewActivity() {

    /**
     * The buffer holds records from all loaded pages. The same list instance goes to refreshLoad
     * on every successful reply.
     */
    val allList: ArrayList<MemberNoGiveCashRecordsBean> = ArrayList()      //所有数据


    /**
     * The adapter is built on first access, which happens in initView when it is attached to the
     * RecyclerView.
     */
    val adapter: UnsettledCommissionAdapter by lazy {
        UnsettledCommissionAdapter(R.layout.item_unsettled_commission)
    }

    private var listener: RefreshLoadListener? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unsettled_commission)

    }


    override fun initView() {
        head_navigation.setOnClickListener { finish() }
        head_title.text = "未结算佣金记录"

        rv_unsettled_commission.layoutManager = LinearLayoutManager(this)
        rv_unsettled_commission.adapter = adapter

        // Page 1 is requested directly, before the listener exists. The listener only supplies
        // page numbers for later loads.
        getMemberNoGiveCashRecords(1)

        listener = object :
            RefreshLoadListener(refresh_unsettled_commission, rv_unsettled_commission) {
            // The page number from RefreshLoadListener is passed through unchanged.
            override fun onLoadMore(page: Int) {
                getMemberNoGiveCashRecords(page)
            }
        }

    }

    /**
     * 获取未返现金额记录列表
     */
    private fun getMemberNoGiveCashRecords(page: Int) {
        //对话框
        val dialog: AlertDialog = createLoadingDialog()

        val baseBean = BaseRequestBean<Any>()
        val baseData = BaseData()
        baseData.para1 = getMS001(this)
        baseData.pageindex=page
        // The page size is fixed at 20 for every page. Page numbering starts at 1, which is what
        // initView sends first.
        baseData.pagesize=20
        baseBean.basedata = baseData

        getPersonalSign(baseBean)
        LogUtil.d("==baseBean$baseBean")

        NewPersonalRetrofitUtil.getApi()
                .getMemberNoGiveCashRecordsBeanRequest("Member", "MemberNoGiveCashRecords", baseBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<java.util.ArrayList<MemberNoGiveCashRecordsBean>>>(this, dialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onSuccess(it: BaseResultBean<java.util.ArrayList<MemberNoGiveCashRecordsBean>>) {
                        LogUtil.d(it.toString())
                        if (it.code == 0) {
                            // The current page number goes along with the new data, the
                            // accumulated list and the adapter, so refreshLoad can treat the first
                            // page and later pages differently if it needs to.
                            this@UnsettledCommissionActivity.refreshLoad(page, refresh_unsettled_commission, img_unsettled_commission, it.data, allList, adapter)

                        } else {
                            // For a non-zero code this callback only shows the message; allList
                            // and the adapter are not touched here.
                            shortToast(this@UnsettledCommissionActivity, it.message)
                        }
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(this@UnsettledCommissionActivity, errorMsg)
                    }
                })
    }
}

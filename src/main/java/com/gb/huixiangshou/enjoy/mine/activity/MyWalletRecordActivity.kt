/*
 * Shows a paged list of member wallet records. The screen title and the para2 filter come from
 * intent extras. initView wires the RecyclerView, fetches page 1, then lets RefreshLoadListener
 * request later pages through the same method. Each request sends a signed BaseRequestBean whose
 * BaseData carries getMS001(), para2, the page index and a page size of 20. A code-0 reply is
 * handed to refreshLoad together with the accumulated allList and the adapter; any other code or
 * error is shown as a toast.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.BaseNewActivity
import com.gb.huixiangshou.enjoy.bean.MemberRecordsBean
import com.gb.huixiangshou.enjoy.mine.adapter.MyWalletRecordAdapter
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

class MyWalletRecordActivity : BaseNewActivity() {

    var title = ""
    /**
     * One value drives two things: it is sent as para2 in every page request and is also assigned
     * to adapter.type.
     */
    var para2 = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_wallet_record)
    }

    override fun initView() {

        // initView reads title and para2, so getIntentData must have filled them before this runs.
        findViewById<ImageView>(R.id.head_navigation).setOnClickListener { this.finish() }
        findViewById<TextView>(R.id.head_title).text = title

        findViewById<RecyclerView>(R.id.rv_my_wallet_record).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_my_wallet_record).adapter = adapter
        adapter.type = para2
        // Pages are numbered from 1; the first page is requested here, before the listener exists.
        getWithdrawalsRecordBeanRequest(1)

        // For later pages the listener calls back with a page number it tracks, and that number
        // goes straight into the request.
        listener = object : RefreshLoadListener(findViewById<SwipeRefreshLayout>(R.id.refresh_my_wallet_record), findViewById(R.id.rv_my_wallet_record)) {
            override fun onLoadMore(page: Int) {
                getWithdrawalsRecordBeanRequest(page)
            }
        }
    }

    override fun getIntentData() {
        super.getIntentData()
        // Both the "title" and "para2" extras must be supplied, because these properties are
        // non-null Strings.
        title = intent.getStringExtra("title")
        para2 = intent.getStringExtra("para2")
    }


    private var listener: RefreshLoadListener? = null

    /**
     * Keeps records across pages; refreshLoad receives it along with the page number, so page 1
     * and later pages can be handled differently there.
     */
    private val allList = ArrayList<MemberRecordsBean>()
    private val adapter: MyWalletRecordAdapter by lazy {
        MyWalletRecordAdapter(R.layout.item_my_wallet_record)
    }

    private fun getWithdrawalsRecordBeanRequest(page: Int) {

        // The same dialog goes to both the scheduler transformer and the observer.
        val loading: AlertDialog = createLoadingDialog()

        val baseBean = BaseRequestBean<Any>()
        val data = BaseData()
        data.para1 = getMS001()
        data.para2 = para2
        data.pageindex = page
        data.pagesize = 20
        baseBean.basedata = data
        // Called only after every basedata field has been assigned.
        baseBean.getPersonalSign()
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi().getMemberRecordsBeanBeanRequest("Member", "MemberRecords", baseBean)
                .compose(Transformer.switchSchedulers(loading))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<MemberRecordsBean>>>(this, loading) {
                    override fun getDisposable(d: Disposable) {
                        // The subscription is kept in the base activity's disposableList.
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<ArrayList<MemberRecordsBean>>) {
                        LogUtil.d(it.toString())
                        // Only code 0 counts as success; any other code shows the server's
                        // message.
                        if (it.code == 0) {
                            // The image view passed here is the list's empty-state view, given to
                            // refreshLoad with the new page data.
                            refreshLoad(page, findViewById(R.id.refresh_my_wallet_record), findViewById(R.id.img_my_wallet_record), it.data, allList, adapter)
                        } else {
                            shortToast(it.message)
                        }
                    }
                })
    }


}

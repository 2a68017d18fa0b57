/*
 * Shows a paged list of items of one type, fetched from the "Tourist"/"TouristList" endpoint, and
 * opens a detail screen when an item is tapped. getIntentData stores the type and title, and
 * initView reads them. initView sets up the list and loads page 1. After that, the refresh
 * listener requests later pages. Each successful response goes to refreshLoad together with the
 * shared allList and adapter.
 */
package com.gb.huixiangshou.enjoy.home.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.BaseNewActivity
import com.gb.huixiangshou.enjoy.bean.TouristListBean
import com.gb.huixiangshou.enjoy.home.adapter.NewsListAdapter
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
import kotlinx.android.synthetic.main.activity_news.*

class NewsActivity : BaseNewActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news)
    }

    // Sent as para3 in every list request, so it selects which items the server returns; filled
    // from the "type" extra.
    var type = ""
    var pageTitle = ""
    // Holds every page loaded so far; refreshLoad receives it on each successful response.
    val allList = arrayListOf<TouristListBean>()
    private val adapter by lazy { NewsListAdapter(R.layout.item_home_news) }
    private var listener: RefreshLoadListener? = null
    // Reads pageTitle, so getIntentData must already have run for the header to show the right
    // text.
    override fun initView() {
        head_navigation.setOnClickListener { finish() }
        head_title.text = pageTitle
        rv_news.layoutManager = LinearLayoutManager(this)
        rv_news.adapter = adapter
        // The first page is requested directly; the listener below only covers loading of later
        // pages.
        getTouristList(1)

    listener = object : RefreshLoadListener(refresh_news, rv_news) {
            override fun onLoadMore(page: Int) {
                getTouristList(page)
            }
        }
        // Forwards the tapped item's sysid as a string and appends a suffix to this page's title,
        // matching the "sysid" and "title" extras that NewsDetailsActivity reads.
        adapter.setOnItemClick {
            val intent = Intent(this@NewsActivity, NewsDetailsActivity::class.java)
            intent.putExtra("sysid", it.sysid.toString())
            intent.putExtra("title",pageTitle+"详情")
            startActivity(intent)
        }

    }

    override fun getIntentData() {
        super.getIntentData()
        type = intent.getStringExtra("type")
        pageTitle = intent.getStringExtra("title")
    }
    // Builds a signed request for one page and sends it. On success with code 0, the page is
    // merged into the list; any other code, or a transport error, is shown as a toast.
    private fun getTouristList( page: Int) {
        val loadingDialog = this.createLoadingDialog()
        val baseBean = BaseRequestBean<Any>()
        val baseData = BaseData()
        baseData.para1 = "M"
        baseData.para2 = ""
        baseData.para3 = type
        // For example, page 2 sends pageindex 2 with pagesize 10.
        baseData.pageindex = page
        baseData.pagesize = 10
        baseBean.basedata = baseData
        // Called only after basedata is fully filled in, so it runs on the finished request.
        baseBean.getPersonalSign()
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi().getTouristListBeanRequest("Tourist","TouristList",baseBean)
            .compose(Transformer.switchSchedulers(loadingDialog))
            .subscribe(object :
                NewPersonalCommonObserver<BaseResultBean<ArrayList<TouristListBean>>>(this,loadingDialog) {
                override fun getDisposable(d: Disposable) {
                    // Stores the subscription in the activity's disposableList, next to those from
                    // other requests.
                    this@NewsActivity.disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    this@NewsActivity.shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<TouristListBean>>) {
                    LogUtil.d("$it")
                    if (it.code == 0){
                        refreshLoad(page,refresh_news,img_news,it.data,allList,adapter)
                    }else{
                        this@NewsActivity.shortToast(it.message)
                    }
                }
            })
    }
}

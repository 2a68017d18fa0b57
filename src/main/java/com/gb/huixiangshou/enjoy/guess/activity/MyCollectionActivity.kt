/*
 * Shows the member's favorites as a paged list and opens the quiz details screen for a tapped
 * entry. initView wires the header, list and a RefreshLoadListener, then loads page 1. Load-more
 * and onRestart also go through getMemberFavoriteList, which sends a signed paged request behind a
 * loading dialog and hands each page, with the shared allList and adapter, to refreshLoad.
 */
package com.gb.huixiangshou.enjoy.guess.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.BaseNewActivity
import com.gb.huixiangshou.enjoy.bean.MyCollectionBean
import com.gb.huixiangshou.enjoy.guess.adapter.MyCollectionAdapter
import com.gb.huixiangshou.enjoy.quiz.activity.QuizDetailsActivity
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.getPersonalSign
import com.gb.huixiangshou.util.request.Transformer

import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_my_collection.*

class MyCollectionActivity : BaseNewActivity() {

    // Rows gathered across pages; every load passes it to refreshLoad, so it is shared by all
    // requests.
    private val allList = ArrayList<MyCollectionBean>()

    private val adapter by lazy {
        MyCollectionAdapter(R.layout.item_my_collection)
    }

    // Assigned only in initView; onRestart reads its page, so reaching onRestart before initView
    // throws for the uninitialised lateinit property.
    private lateinit var listener: RefreshLoadListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_collection)
    }

    override fun initView() {
        head_navigation.setOnClickListener { finish() }
        head_title.text = "我的收藏"
        rv_my_collection.layoutManager = LinearLayoutManager(this)
        rv_my_collection.adapter = adapter

        // Whenever the listener asks for more, its page number goes straight to the same loader
        // used for page 1.
        listener = object : RefreshLoadListener(refresh_my_collection, rv_my_collection) {
            override fun onLoadMore(page: Int) {
                getMemberFavoriteList(page)
            }
        }

        getMemberFavoriteList(1)

        // cloudyno is sent as a String extra, so the details screen must read that key as a
        // string.
        adapter.setOnItemClick {

            val intent = Intent(this, QuizDetailsActivity::class.java)
            intent.putExtra("shopid", it.FavShopid)
            intent.putExtra("ProductNo", it.FavProductno)
            intent.putExtra("ProductName", it.ProductName)
            intent.putExtra("cloudyno", it.cloudyno.toString())
            startActivity(intent)

        }
    }

    override fun onRestart() {
        super.onRestart()
        // Resetting the counter with the page 1 reload keeps the listener's paging in step with
        // the fresh list.
        listener.page = 1
        getMemberFavoriteList(1)
    }

    private fun getMemberFavoriteList(page: Int) {
        // Each call makes its own dialog, and both the transformer and the observer receive that
        // same instance.
        val dialog = createLoadingDialog()
        val bean = BaseRequestBean<BaseData>()
        val data = BaseData()
        data.para1 = getMS001()
        data.para2 = "P"
        data.pageindex = page
        // Pages are 1-based with 10 rows each, so page 2 asks for the next ten after the first.
        data.pagesize = 10
        bean.basedata = data

        bean.getPersonalSign()
        LogUtil.d("==baseBean$bean")
        NewPersonalRetrofitUtil.api.getMyCollectionBeanRequest("Member", "MemberFavoriteList", bean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<MyCollectionBean>?>>(this@MyCollectionActivity, dialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(errorMsg)
                    }

                    override fun onSuccess(result: BaseResultBean<ArrayList<MyCollectionBean>?>) {
                        LogUtil.d(result.toString())
                        // Only code 0 counts as success; any other code shows the server message
                        // and leaves the list untouched.
                        if (result.code == 0) {
                            val list = ArrayList<MyCollectionBean>()
                            // Null data becomes an empty list, so refreshLoad always gets a
                            // non-null page.
                            result.data?.let { list.addAll(it) }

                            refreshLoad(page, refresh_my_collection, img_my_collection, list, allList, adapter)
                        } else {
                            shortToast(result.message)
                        }

                    }

                })
    }

}

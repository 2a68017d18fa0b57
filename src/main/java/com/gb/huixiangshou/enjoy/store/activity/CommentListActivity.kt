package com.gb.huixiangshou.enjoy.store.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.ShopEvaluationBean
import com.gb.huixiangshou.enjoy.mine.activity.CopyrightStatementActivity
import com.gb.huixiangshou.enjoy.store.adapter.StoreDetailsCommentAdapter
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.model.ParaMap2
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_comment_list.*

class CommentListActivity : BaseActivity() {
    private var listener: RefreshLoadListener? = null
    var shopid = ""
    // Handed to refreshLoad on every successful response; this class never reads it directly.
    val allList: ArrayList<ShopEvaluationBean> = ArrayList()

    val adapter: StoreDetailsCommentAdapter by lazy {
        StoreDetailsCommentAdapter(R.layout.item_store_details_comment)
    }

    override fun viewId(): Int = R.layout.activity_comment_list

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_navigation.setOnClickListener { finish() }
        head_title.text = "用户评论"
        // Must run before getShopEvaluation(1), which copies shopid into para1 of the request.
        shopid = intent.getStringExtra("shopid")
        getShopEvaluation(1)
        rv_comment_list.layoutManager = LinearLayoutManager(this)
        rv_comment_list.adapter = adapter
        // The listener owns the page counter and calls back with the page to fetch; this class
        // keeps no page state of its own.
        listener = object : RefreshLoadListener(refresh_comment_list, rv_comment_list) {
            override fun onLoadMore(page: Int) {
                getShopEvaluation(page)
            }
        }

        // Forwards the clicked bean's Msg, tagged with type "MessageCenterActivity", to the
        // statement screen.
        adapter.setOnItemClick {
            val intent = Intent(this@CommentListActivity, CopyrightStatementActivity::class.java)
            intent.putExtra("type", "MessageCenterActivity")
            intent.putExtra("Msg", it.Msg)
            startActivity(intent)
        }

    }

    /**
     * 展示评论
     */
    private fun getShopEvaluation(page: Int) {
        // Each request gets a new loading dialog, shared by the scheduler transformer and the
        // observer.
        val dialog = createLoadingDialog()
        val bean = BaseRequestBean<ParaMap2>()
        val data = BaseData()
        data.para1 = shopid
        // para2 is always "0", para3 comes from getMS001() and para4 is always empty; only para1
        // and pageindex vary between calls.
        data.para2 = "0"
        data.para3 = getMS001()
        data.para4 = ""
        data.pageindex = page
        // Pages hold 10 items; pageindex is the 1-based page passed in, starting with 1 from
        // initViews.
        data.pagesize = 10
        bean.basedata = data
        // Runs after basedata is fully filled and before the bean is sent.
        getPersonalSign(bean)
        LogUtil.d("==baseBean" + bean)
        NewPersonalRetrofitUtil.getApi()
                .getShopEvaluationBeanRequest("Shop", "ShopEvaluation", bean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<ShopEvaluationBean>>>(this, dialog) {
                    override fun getDisposable(d: Disposable) {
                        // Registered in disposableList, which is shared with BaseActivity.
                        disposableList.add(d)
                    }

                    override fun onSuccess(it: BaseResultBean<ArrayList<ShopEvaluationBean>>) {
                        LogUtil.d(it.toString())
                        // Code 0 means success; any other code only shows the server's message,
                        // and the list stays unchanged.
                        if (it.code == 0) {
                            refreshLoad(page, refresh_comment_list, img_comment_list, it.data, allList, adapter)

                        } else shortToast(it.message)
                    }

                    override fun onError(errorMsg: String) {
                        // Transport errors are only shown as a toast; there is no retry.
                        shortToast(errorMsg)
                    }
                })

    }
}

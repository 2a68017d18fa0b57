package com.gb.huixiangshou.enjoy.home.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.NoticeBean
import com.gb.huixiangshou.enjoy.home.adapter.MessageCenterAdapter
import com.gb.huixiangshou.enjoy.mine.activity.CopyrightStatementActivity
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

/**
 *消息中心
 * */
class MessageCenterActivity : BaseActivity() {
    /**
     * Set once in initViews; it is given the swipe layout and the RecyclerView and reports which
     * page to load next.
     */
    private lateinit var listener: RefreshLoadListener
    /**
     * Notices gathered across all loaded pages.
     */
    internal val allList = ArrayList<NoticeBean>()
    internal val adapter by lazy {
        MessageCenterAdapter(R.layout.item_message_center)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        //返回
        findViewById<ImageView>(R.id.head_navigation).setOnClickListener { finish() }
        //标题
        findViewById<TextView>(R.id.head_title).text = "消息中心"
        //数据
        getNoticeInfo(1);
        // The first request was already sent above; the layout manager and adapter are attached
        // afterwards, and the adapter is created lazily on first use either way.
        findViewById<RecyclerView>(R.id.rv_message_center).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_message_center).adapter = adapter
        //刷新
        listener =object: RefreshLoadListener(findViewById<SwipeRefreshLayout>(R.id.refresh_message_center), findViewById<RecyclerView>(R.id.rv_message_center)){
            // Subclassing the listener connects load-more to the request; only onLoadMore is
            // overridden here.
            override fun onLoadMore(page: Int) {
                getNoticeInfo(page);
            }
        }
        //点击查看消息详情
        adapter.setOnItemClick({
           // Opens the detail screen with a fixed "type" extra naming this activity and the
           // notice's Msg text as "Msg".
           val intent = Intent(this,CopyrightStatementActivity::class.java)
            intent.putExtra("type","MessageCenterActivity")
            intent.putExtra("Msg",it.Msg)
            startActivity(intent)
        })
    }
    /**
     * The page parameter is the one asked for, so refreshLoad receives the page this response
     * belongs to.
     */
    private fun getNoticeInfo(page:Int){
        val dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<Any>()
        val baseData = BaseData()
        baseData.pageindex=page
        baseData.pagesize=20
        baseBean.basedata= baseData
        getPersonalSign(baseBean)
        LogUtil.d("==baseBean" + baseBean.toString())
        NewPersonalRetrofitUtil.getApi().getNoticeBeanRequest("Sys", "GetNoticeInfo", baseBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<NoticeBean>>>(this,dialog){
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }
                    // Only shows the error; unlike the product screen, no page bookkeeping happens
                    // here.
                    override fun onError(errorMsg: String) {
                        shortToast(errorMsg)
                    }
                    override fun onSuccess(it: BaseResultBean<ArrayList<NoticeBean>>) {
                        LogUtil.d(it.toString())
                        // A code of 0 means success; any other code shows the server message and
                        // leaves the list unchanged.
                        if (it.code==0){
                            this@MessageCenterActivity.refreshLoad(page, findViewById<SwipeRefreshLayout>(R.id.refresh_message_center), findViewById<ImageView>(R.id.img_message_center), it.data, allList, adapter)
                        }else{
                            shortToast(it.message)
                        }
                    }
                })
    }
    override fun viewId(): Int {
        return R.layout.activity_message_center
    }
}

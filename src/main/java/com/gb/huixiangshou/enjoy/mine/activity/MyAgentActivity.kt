/*
 * Shows the signed-in member's agents as a paged list and offers a header button that opens the
 * agent application screen. initViews sets up the header and RecyclerView, then requests page 1 at
 * once. Later pages are requested through a RefreshLoadListener whose onLoadMore calls
 * getMemberMyAgent with the page it supplies. Each request carries a page size of 20 and is signed
 * before it is sent. On a zero result code the page is handed to refreshLoad together with the
 * shared allList and adapter; any other code shows the server's message.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.MyAgentBean
import com.gb.huixiangshou.enjoy.mine.adapter.MyAgentAdapter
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
import kotlinx.android.synthetic.main.activity_my_agent.*

/**
 ** 描述:我的代理
 */
class MyAgentActivity:BaseActivity() {
    // Holds the paging listener built in initViews; every page after the first is requested
    // through its onLoadMore.
    private var listener: RefreshLoadListener? = null
    override fun viewId(): Int {
        return R.layout.activity_my_agent
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_navigation.setOnClickListener {
            finish()
        }
        // The header's finish view is shown and relabelled so it acts as the apply-for-agent
        // button.
        head_finish.visibility=View.VISIBLE
        head_title.text="我的代理"
        head_finish.text="申请代理"

        //recyclerview 初始化
        rv_my_agent.layoutManager = LinearLayoutManager(this)
        rv_my_agent.adapter = adapter
        // Page 1 is requested here, before the listener exists, so the first load does not depend
        // on it.
        getMemberMyAgent(1)
        listener = object : RefreshLoadListener(refresh_my_agent, rv_my_agent, false) {

            override fun onLoadMore(page: Int) {
                getMemberMyAgent(page)
            }
        }
        head_finish.setOnClickListener {
            var intent=Intent(this@MyAgentActivity,RegisteredAgentActivity::class.java)
            startActivity(intent)
        }
    }

    // Lazy, so the adapter is created on first use when it is attached in initViews.
    private val adapter: MyAgentAdapter by lazy {
        MyAgentAdapter(R.layout.item_my_agent)
    }
    // Every page result is passed to refreshLoad along with this same list instance.
    val allList = ArrayList<MyAgentBean>()//列表数据

    private fun getMemberMyAgent(page: Int) {

        val dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<Any>()
        val baseDataBean = BaseData().apply {
            para1 = getMS001(this@MyAgentActivity)
            pageindex=page
            pagesize=20
        }
        baseBean.basedata = baseDataBean
        // Runs only after basedata is filled, so signing sees the final page values.
        getPersonalSign(baseBean)
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.api.getMyAgentBeanRequest("Member", "MemberMyAgent", baseBean)
            .compose(Transformer.switchSchedulers(dialog)) //线程调度
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<MyAgentBean>>>(this, dialog) {
                override fun getDisposable(disposable: Disposable) {
                    // Kept in the activity's disposableList rather than discarded.
                    disposableList.add(disposable)
                }

                override fun onError(errorMsg: String) {
                    shortToast(this@MyAgentActivity, errorMsg)
                }

                override fun onSuccess(result: BaseResultBean<ArrayList<MyAgentBean>>) {
                    LogUtil.d(result.toString())

                    if (result.code == 0) {
                        // Passes page number, refresh layout, image view, new data, accumulated
                        // list and adapter; a non-zero code leaves all of them untouched.
                        this@MyAgentActivity.refreshLoad(page,refresh_my_agent,img_my_agent,result.data,allList,adapter)
                    } else {
                        shortToast(this@MyAgentActivity, result.message)
                    }
                }
            })
    }

}

/*
 * Shows a paged list of lottery-result records fetched from the "Guess"/"GuessLotteryData"
 * endpoint. initView wires the back button, title and RecyclerView, requests page 1, then attaches
 * a RefreshLoadListener whose onLoadMore asks for later pages. Each getGuessJoinData call builds a
 * signed BaseRequestBean and runs it with its own loading dialog. On code 0 it hands the page to
 * refreshLoad together with allList and adapter, which are shared across all pages.
 */
package com.gb.huixiangshou.enjoy.guess.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.BaseNewActivity
import com.gb.huixiangshou.enjoy.bean.GuessLotteryDataBean
import com.gb.huixiangshou.enjoy.guess.adapter.LotteryAdapter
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
import kotlinx.android.synthetic.main.activity_lottery_list.*

/**
 * 开奖列表
 */
class LotteryListActivity : BaseNewActivity() {

    // Collects records across loaded pages and goes to refreshLoad with the adapter on every
    // successful response.
    internal val allList = arrayListOf<GuessLotteryDataBean>() //全部
    // Built lazily on first access, which is in initView when it is set on the RecyclerView.
    internal val adapter by lazy { LotteryAdapter(R.layout.item_lottery) }
    private lateinit var listener: RefreshLoadListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lottery_list)
    }

    override fun initView() {

        head_navigation.setOnClickListener {
            finish()
        }

        head_title.text = "开奖列表"

        rv_lottery_list.layoutManager = LinearLayoutManager(this)
        rv_lottery_list.adapter = adapter


        getGuessJoinData(1)



        // Set up after the first request, so page 1 comes from the direct call above and only
        // later pages come through onLoadMore.
        listener = object : RefreshLoadListener(refresh_lottery_list, rv_lottery_list) {
            override fun onLoadMore(page: Int) {
                getGuessJoinData(page)
            }
        }

    }

    /**
     * 开奖列表
     * @param page Int
     */
    private fun getGuessJoinData(page: Int) {
        // Each request gets a new dialog, and the same instance goes to both the scheduler
        // transformer and the observer.
        val dialog = createLoadingDialog()

        val bean = BaseRequestBean<Any>()
        val data = BaseData()
        // initView starts at page 1 and each request asks for 10 records, so a call with page 2
        // sends pageindex 2 and pagesize 10.
        data.para1 = getMS001()
        data.pageindex = page
        data.pagesize = 10

        bean.basedata = data
        // Runs after basedata is filled in, so getPersonalSign sees the final paging fields.
        bean.getPersonalSign()
        LogUtil.d("==baseBean$bean")

        NewPersonalRetrofitUtil.getApi().getGuessLotteryDataBeanRequest("Guess", "GuessLotteryData", bean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<GuessLotteryDataBean>>>(this, dialog) {
                    override fun getDisposable(d: Disposable) {
                        // The subscription is kept in disposableList, inherited from
                        // BaseNewActivity.
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        this@LotteryListActivity.shortToast(errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<ArrayList<GuessLotteryDataBean>>) {
                        LogUtil.d(it.toString())
                        // Only code 0 counts as success; any other code shows the server message
                        // as a toast and does not call refreshLoad, so the list stays as it was.
                        if (it.code == 0) {
                            refreshLoad(page, refresh_lottery_list, img_lottery_list, it.data, allList, adapter)
                        } else {
                            this@LotteryListActivity.shortToast(it.message)
                        }

                    }
                })
    }

}

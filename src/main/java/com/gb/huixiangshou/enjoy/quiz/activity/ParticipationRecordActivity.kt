/*
 * Shows a paged list of guess-participation records for one product and lets the user like an
 * entry. getIntentData fills ProductNo, cloudyno and shopid from the intent. Both network calls
 * read these fields. initView wires the list, fetches page 1, and hands later pages to a
 * RefreshLoadListener that calls getGuessJoinData. A like posts a GuessUp request, then reloads
 * page 1 and resets the listener's page so both describe the same list.
 */
package com.gb.huixiangshou.enjoy.quiz.activity

import android.os.Bundle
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
import com.gb.huixiangshou.enjoy.bean.GuessJoinDataBean
import com.gb.huixiangshou.enjoy.quiz.adapter.ParticipationRecordAdapter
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

class ParticipationRecordActivity : BaseNewActivity() {


    /**
     * Assigned in initView after the first fetch starts; getGuessUp reads it, so a like must come
     * after initView.
     */
    private lateinit var listener: RefreshLoadListener

    var ProductNo = ""
    var shopid = ""
    var cloudyno = ""

    /**
     * Holds every record loaded so far across pages; refreshLoad receives it with each response.
     */
    val allList = arrayListOf<GuessJoinDataBean>()

    private val adapter: ParticipationRecordAdapter by lazy {
        ParticipationRecordAdapter(R.layout.item_participation_record)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_participation_record)

    }

    override fun initView() {

        findViewById<ImageView>(R.id.head_navigation).setOnClickListener { this.finish() }
        findViewById<TextView>(R.id.head_title).text = "参与记录"

        findViewById<RecyclerView>(R.id.rv_participation_record).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_participation_record).adapter = adapter

        // Reads ProductNo and cloudyno at call time, so getIntentData must already have filled
        // them or empty strings are sent.
        getGuessJoinData(1)

        listener = object : RefreshLoadListener(
            findViewById(R.id.refresh_participation_record),
            findViewById(R.id.rv_participation_record)
        ) {
            // The listener supplies the page number; this method is the only source of pages after
            // the first.
            override fun onLoadMore(page: Int) {
                getGuessJoinData(page)
            }
        }

        // The adapter passes the tapped record, whose billno identifies which entry is liked.
        adapter.onLikeClick = {
            //点赞
            getGuessUp(it)
        }
    }

    override fun getIntentData() {
        super.getIntentData()
        ProductNo = intent.getStringExtra("ProductNo")
        cloudyno = intent.getStringExtra("cloudyno")
        shopid = intent.getStringExtra("shopid")
    }

    /**获取猜货参与数据接口**/
    fun getGuessJoinData(page: Int){
        val dialog = createLoadingDialog()

        val bean = BaseRequestBean<Any>()
        val data = BaseData()
        data.para1 = ProductNo
        data.para2 = cloudyno
        data.pageindex = page
        data.pagesize = 10

        bean.basedata = data

        // Runs after all payload fields are set, so the signature covers the final request.
        getPersonalSign(bean)

        LogUtil.d("==baseBean$bean")

        NewPersonalRetrofitUtil.getApi()
            .getGuessJoinDataBeanRequest("Guess", "GuessJoinData", bean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object :
                NewPersonalCommonObserver<BaseResultBean<ArrayList<GuessJoinDataBean>>>(
                    this,
                    dialog
                ) {
                override fun getDisposable(d: Disposable) {
                    // Keeps the subscription in the base activity's disposableList.
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)

                }

                override fun onSuccess(it: BaseResultBean<ArrayList<GuessJoinDataBean>>) {
                    LogUtil.d(it.toString())
                    // Only code 0 updates the list; any other code shows the server message and
                    // leaves allList unchanged.
                    when (it.code) {
                        0 -> {
                            // Passes the page, refresh view, empty-state image, new data,
                            // accumulated allList and adapter to refreshLoad for merging and
                            // display.
                            refreshLoad<GuessJoinDataBean>(
                                page,
                                findViewById(R.id.refresh_participation_record),
                                findViewById(R.id.img_participation_record),
                                it.data,
                                allList,
                                adapter)
                        }
                        else -> {
                            shortToast(it.message)
                        }
                    }
                }
            })
    }


    /**
     * Sends a like for one record under the current product, cloudyno and shop, then refreshes the
     * list on success.
     */
    private fun getGuessUp(guessJoinDataBean: GuessJoinDataBean) {

        val dialog = createLoadingDialog()

        val bean = BaseRequestBean<Any>()

        val guessUpBean = GuessUpBean()
        guessUpBean.billno = guessJoinDataBean.billno
        // cloudyno arrives as text but is sent as an Int, so it must hold digits or toInt throws.
        guessUpBean.cloudyno = cloudyno.toInt()
        guessUpBean.memberno = getMS001(this)
        guessUpBean.productno = ProductNo
        guessUpBean.shopid = shopid
        guessUpBean.sourcetype = "06"

        // The like payload goes in dataList, while the list request uses basedata.
        bean.dataList = guessUpBean

        getPersonalSign(bean)

        LogUtil.d("==baseBean$bean")


        NewPersonalRetrofitUtil.getApi()
            .getGuessJoinDataBeanRequest("Guess", "GuessUp", bean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object :
                NewPersonalCommonObserver<BaseResultBean<ArrayList<GuessJoinDataBean>>>(
                    this,
                    dialog
                ) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<GuessJoinDataBean>>) {
                    LogUtil.d(it.toString())
                    if (it.code == 0) {
                        shortToast("点赞成功")
                        // Reloads from page 1 so the liked entry shows its new state.
                        getGuessJoinData(1)
                        // Resets the listener's page counter to match the list that was just
                        // reloaded from page 1.
                        listener.setPage(1)
                    } else {
                        shortToast(it.message)
                    }
                }
            })
    }
    /**
     * Body of the GuessUp request. upmemberno stays null because getGuessUp never sets it.
     */
    data class GuessUpBean(
        var billno: String = "",
        var cloudyno: Int = 0,
        var memberno: String = "",
        var productno: String = "",
        var shopid: String = "",
        var sourcetype: String = "",
        var upmemberno: String? = null
    )
}

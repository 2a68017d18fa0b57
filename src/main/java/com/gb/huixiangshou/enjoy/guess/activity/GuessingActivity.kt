/*
 * Lists goods that are open for guessing, page by page, and opens a detail screen when an item is
 * tapped. initView sets up the recycler view and loads page 1. It then registers a
 * RefreshLoadListener that calls getGuessingGoods for later pages, and sets adapter.onJCClick to
 * start QuizDetailsActivity with the tapped item's identifiers. Each request sends a signed
 * BaseRequestBean holding only the page index and a page size of 10 to the Guess/GuessingGoods
 * endpoint. On code 0 the page is copied into a new list and merged through refreshLoad into
 * allList.
 */
package com.gb.huixiangshou.enjoy.guess.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.BaseNewActivity
import com.gb.huixiangshou.enjoy.bean.GuessingGoodsBean
import com.gb.huixiangshou.enjoy.guess.adapter.GuessingAdapter
import com.gb.huixiangshou.enjoy.quiz.activity.QuizDetailsActivity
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
import kotlinx.android.synthetic.main.activity_guessing.*

/**
 * 正在猜拆
 */
class GuessingActivity : BaseNewActivity() {
    private var listener: RefreshLoadListener? = null

    // Every page shares this list, and each response is handed to refreshLoad along with it.
    private val allList = arrayListOf<GuessingGoodsBean>()

    private val adapter: GuessingAdapter by lazy {
        GuessingAdapter(R.layout.item_guessing)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guessing)
    }

    override fun initView() {

        head_navigation.setOnClickListener { finish() }
        head_title.text = "正在猜拆"

        rv_guessing_list.layoutManager =LinearLayoutManager(this)
        rv_guessing_list.adapter =adapter
        // Loaded before the listener is attached, so the screen fills without any user action.
        getGuessingGoods(1)

        listener = object : RefreshLoadListener(refresh_guessing_list,rv_guessing_list){
            override fun onLoadMore(page: Int) {
                getGuessingGoods(page)
            }
        }

        // The lambda receives the tapped GuessingGoodsBean as it. shopid is put as-is, while
        // ProductNo, ProductName and cloudyno are turned into strings, so a null one arrives as
        // the text "null".
        adapter.onJCClick = {

            val intent = Intent(this, QuizDetailsActivity::class.java)
            intent.putExtra("shopid", it.shopid)
            intent.putExtra("ProductNo", it.ProductNo.toString())
            intent.putExtra("ProductName", it.ProductName.toString())
            intent.putExtra("cloudyno", it.cloudyno.toString())

            startActivity(intent)

        }

    }

    private fun getGuessingGoods(page:Int) {
        val dialog = createLoadingDialog()
        // No para1 is set here; the request carries only the paging fields.
        val data = BaseData()
        data.pageindex = page
        data.pagesize = 10
        val baseBean = BaseRequestBean<BaseData>()
        baseBean.basedata = data
        getPersonalSign(baseBean)
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi()
                .getGuessingGoodsBeanRequest("Guess","GuessingGoods", baseBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<GuessingGoodsBean>>>(this, dialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(this@GuessingActivity, errorMsg)
                    }

                    override fun onSuccess(result: BaseResultBean<ArrayList<GuessingGoodsBean>>) {
                        LogUtil.d(result.toString())
                        if (result.code == 0) {
                            // A fresh list is filled from result.data, so refreshLoad always gets
                            // a non-null list; when data is null, it gets an empty one.
                            val msgList = arrayListOf<GuessingGoodsBean>()
                            result.data?.run { msgList.addAll(this) }
                            this@GuessingActivity.refreshLoad(page, refresh_guessing_list, img_guessing_list, msgList, allList, adapter)
                        }else{
                            // Non-zero codes leave allList and the adapter unchanged and only show
                            // the server message.
                            shortToast(this@GuessingActivity,result.message)
                        }
                    }
                })
    }
}

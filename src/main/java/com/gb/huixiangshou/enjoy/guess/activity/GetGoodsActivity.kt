/*
 * Shows the user's won goods as a paged list. initView sets up the header, the recycler view and
 * the adapter, then requests page 1, and a RefreshLoadListener on the refresh layout requests
 * later pages through the same method. Each request builds a signed BaseRequestBean holding the
 * MS001 value, the page index and a page size of 20, then sends it to the Guess/MyGuessGoods
 * endpoint. On a zero result code the page goes to refreshLoad together with allList and adapter,
 * which every page shares.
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
import com.gb.huixiangshou.enjoy.bean.GetGoodsBean
import com.gb.huixiangshou.enjoy.guess.adapter.GetGoodsAdapter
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
import kotlinx.android.synthetic.main.activity_get_goods.*

/**
 * 获得商品
 */
class GetGoodsActivity : BaseNewActivity() {

    // Only assigned in initView; keeping it in a field keeps the anonymous listener referenced by
    // the activity.
    private var listener: RefreshLoadListener? = null

    // Holds items across pages and is handed to refreshLoad with each response, so it lives for
    // the whole activity rather than for one request.
    private val allList = arrayListOf<GetGoodsBean>()

    // Lazy, so the instance attached to the recycler view in initView is the same one later passed
    // to refreshLoad.
    private val adapter: GetGoodsAdapter by lazy {
        GetGoodsAdapter(R.layout.item_get_goods)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_get_goods)
    }

    override fun initView() {

        head_navigation.setOnClickListener { finish() }
        head_title.text = "获得商品"

        rv_get_goods.layoutManager = LinearLayoutManager(this)
        rv_get_goods.adapter = adapter

        // Page 1 is fetched before the listener exists, so the first load needs no scroll or pull.
        getGetGoodsBean(1)

        listener = object : RefreshLoadListener(refresh_get_goods,rv_get_goods){
            override fun onLoadMore(page: Int) {
                getGetGoodsBean(page)
            }
        }

    }

    private fun getGetGoodsBean(page: Int) {
        // Each call gets a fresh dialog, and the same dialog goes to both the scheduler
        // transformer and the observer.
        val dialog = createLoadingDialog()

        val data = BaseData()
        data.para1 = getMS001(this)
        data.pageindex = page
        data.pagesize = 20

        val baseBean = BaseRequestBean<BaseData>()
        baseBean.basedata = data
        // Called only after basedata and its paging fields are filled, so it sees the final
        // values.
        getPersonalSign(baseBean)
        LogUtil.d("==baseBean$baseBean")

        NewPersonalRetrofitUtil.getApi()
                .getGetGoodsBeanRequest("Guess", "MyGuessGoods", baseBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<java.util.ArrayList<GetGoodsBean>>>(this, dialog) {
                    override fun getDisposable(d: Disposable) {
                        // Kept in the inherited disposableList instead of being dropped.
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(this@GetGoodsActivity, errorMsg)
                    }

                    override fun onSuccess(result: BaseResultBean<java.util.ArrayList<GetGoodsBean>>) {
                        LogUtil.d(result.toString())
                        // Only code 0 changes the list; any other code shows the server message
                        // and leaves allList as it was.
                        if (result.code == 0) {
                            // result.data is passed as-is, so a null data field reaches
                            // refreshLoad as null.
                            this@GetGoodsActivity.refreshLoad(page,refresh_get_goods, img_get_goods, result.data, allList, adapter)
                        }else{
                            shortToast(this@GetGoodsActivity, result.message)
                        }
                    }
                })

    }
}

/*
 * Shows the signed-in user's cloud goods in a paged list and sends the chosen item to ChatActivity
 * together with the barter goods and member name taken from the intent. getIntentData fills
 * bartersysid and membername. initView wires the list, loads page 1, and builds a
 * RefreshLoadListener that asks for later pages. A shelf tap on a row sends a CloudGoodsOperation
 * request, and on success resets the listener to page 1 and reloads. Both requests build a signed
 * BaseRequestBean and add their Disposable to disposableList.
 */
package com.gb.huixiangshou.enjoy.guess.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.BaseNewActivity
import com.gb.huixiangshou.enjoy.bean.GetGoodsBean
import com.gb.huixiangshou.enjoy.guess.adapter.MyProductSelectionAdapter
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

import kotlinx.android.synthetic.main.activity_my_product_selection.*

import java.util.ArrayList

class MyProductSelectionActivity : BaseNewActivity() {

    /**
     * Holds the rows gathered across pages; refreshLoad receives it with each page's new data.
     */
    val allList = ArrayList<GetGoodsBean>()
    /**
     * Built on first access, which happens in initView when it is attached to the RecyclerView.
     */
    val adapter by lazy { MyProductSelectionAdapter(R.layout.item_my_product_selection) }
    /**
     * Assigned in initView. Only getCloudGoodsOperation's success handler reads it, and that is
     * reached from the shelf-click callback, which is set after this assignment.
     */
    private lateinit var listener: RefreshLoadListener
    /**
     * The barter goods chosen in BarterActivity; forwarded unchanged to ChatActivity as
     * passivesysid.
     */
    var bartersysid = ""
    /**
     * The owner's name from BarterActivity; forwarded unchanged to ChatActivity.
     */
    var membername = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_product_selection)
    }

    override fun initView() {
        head_navigation.setOnClickListener { finish() }
        head_title.text = "易货区"
        head_finish.text = "发送"
        head_finish.visibility = View.VISIBLE
        rv_my_product_selection.layoutManager = LinearLayoutManager(this)
        rv_my_product_selection.adapter = adapter
        adapter.recyclerView = rv_my_product_selection
        // The first page is requested here, before the listener exists. The listener then loads
        // every later page through onLoadMore.
        getMyCloudGoods(1)
        listener = object : RefreshLoadListener(refresh_my_product_selection, rv_my_product_selection) {
            override fun onLoadMore(page: Int) {
                getMyCloudGoods(page)
            }
        }
        // Sends operation code "01" for the tapped row's sysid. It is one of the codes whose
        // success message is handled in getCloudGoodsOperation.
        adapter.onShelfClick = {
            getCloudGoodsOperation(it.sysid, "01")
        }
        head_finish.setOnClickListener {
            val select = adapter.getSelect()
            if (select.size > 0) {
                // Only the first element of the selection is used, cast to GetGoodsBean.
                val getGoodsBean = select.first() as GetGoodsBean
                // A selected product in state "Y" must be put on the shelf before it can be sent
                if (getGoodsBean.state != "Y") {
                    val intent = Intent(this, ChatActivity::class.java)
                    intent.putExtra("type", "MyProductSelectionActivity")
                    intent.putExtra("activesysid", getGoodsBean.sysid.toString())
                    // Is the barter goods id from the intent, so ChatActivity gets both sides of
                    // the exchange.
                    intent.putExtra("passivesysid", bartersysid)
                    intent.putExtra("membername", membername)
                    startActivity(intent)
                } else {
                    shortToast("请先上架")
                }
            } else {
                shortToast("请选择产品")
            }
        }
    }

    override fun getIntentData() {
        super.getIntentData()
        bartersysid = intent.getStringExtra("bartersysid")
        membername = intent.getStringExtra("membername")
    }

    /**
     * Requests one page of the user's cloud goods. para1 is getMS001(), pageindex is the given
     * page, and pagesize is fixed at 20.
     */
    fun getMyCloudGoods(page: Int) {
        val loadingDialog = createLoadingDialog()
        val baseRequestBean = BaseRequestBean<Any>()
        val baseData = BaseData()
        baseData.para1 = getMS001()
        baseData.pageindex = page
        baseData.pagesize = 20
        baseRequestBean.basedata = baseData
        // Signing comes after basedata is set, so the signature covers the filled request.
        getPersonalSign(baseRequestBean)
        LogUtil.d("==baseBean$baseRequestBean")
        NewPersonalRetrofitUtil.getApi().getGetGoodsBeanRequest("Guess", "MyCloudGoods", baseRequestBean)
            .compose(Transformer.switchSchedulers(loadingDialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<GetGoodsBean>>>(this, loadingDialog) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<GetGoodsBean>>) {
                    LogUtil.d(it.toString())
                    if (it.code == 0) {
                        // A new first page rebuilds the list, so the old selected index is
                        // cleared. Otherwise it could point at a different row.
                        if (page == 1) {
                            adapter.selectPosition = -1
                        }
                        // Passes the page number, refresh layout, empty-state image, new data, the
                        // accumulated list and the adapter to refreshLoad.
                        refreshLoad(page, refresh_my_product_selection, img_my_product_selection, it.data, allList, adapter)
                    } else {
                        // A non-zero code shows the server message and leaves the list unchanged.
                        shortToast(it.message)
                    }
                }
            })
    }

    /**
     * Performs an operation on one goods item: para1 is the item's sysid and para2 is the
     * operation code. This activity only sends "01".
     */
    private fun getCloudGoodsOperation(sysid: Int, para2: String) {
        val loadingDialog = createLoadingDialog()
        val baseRequestBean = BaseRequestBean<Any>()
        val baseData = BaseData()
        baseData.para1 = sysid.toString()
        baseData.para2 = para2
        baseRequestBean.basedata = baseData
        getPersonalSign(baseRequestBean)
        LogUtil.d("==baseBean$baseRequestBean")
        NewPersonalRetrofitUtil.getApi().getGetGoodsBeanRequest("Guess", "CloudGoodsOperation", baseRequestBean)
            .compose(Transformer.switchSchedulers(loadingDialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<GetGoodsBean>>>(this, loadingDialog) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<GetGoodsBean>>) {
                    LogUtil.d(it.toString())
                    if (it.code == 0) {
                        // Any code other than the three listed shows no message, but the list
                        // still reloads.
                        when (para2) {
                            "01" -> shortToast("上架成功")
                            "02" -> shortToast("下架成功")
                            "03" -> shortToast("取货成功")
                        }
                        // Resets the paging counter before reloading page 1. This keeps the next
                        // load-more in step with the fresh list, which now shows the item's new
                        // state.
                        listener.setPage(1)
                        getMyCloudGoods(1)
                    } else {
                        shortToast(it.message)
                    }
                }
            })
    }

}

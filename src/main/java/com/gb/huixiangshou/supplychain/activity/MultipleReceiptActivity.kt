/*
 * Shows a paged, searchable list of purchased goods where the user can tick several rows. getData
 * requests one page at a time, filtered by the search box text, and hands the result to
 * refreshLoad together with allList and the adapter. The RefreshLoadListener calls getData for
 * later pages. When type is "ReturnFormListActivity", confirming either posts the selection over
 * RxBus (tag "Add") or turns it into numbered detail rows that getAddData submits. Both requests
 * add their disposables to disposableList.
 */
package com.gb.huixiangshou.supplychain.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getShopid
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.model.PaymentModeBean
import com.gb.huixiangshou.model.ShoppingCartBean
import com.gb.huixiangshou.supplychain.adapter.MultipleReceiptAdapter
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.RxBus
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getSign

import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_multiple_receipt.*

class MultipleReceiptActivity : BaseActivity() {

    // Built in initViews before the search watcher is attached, so onTextChanged can always reset
    // its page.
    private lateinit var listener: RefreshLoadListener

    // Chooses the branch in the confirm handler; only "ReturnFormListActivity" has one.
    var type = ""
    // "Add" sends the selection back over RxBus; any other value submits it to the server.
    var tag = ""
    // Converted with toInt into each new row's parentsysid, so on the submit path it must hold an
    // integer string.
    var sysid = ""

    override fun viewId(): Int = R.layout.activity_multiple_receipt

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_title.text = "进货单"
        head_navigation.setOnClickListener { finish() }
        type = intent.getStringExtra("type")
        tag = intent.getStringExtra("tag")
        sysid = intent.getStringExtra("sysid")
        rv_multiple_receipt.layoutManager = LinearLayoutManager(this)
        // First access creates the lazy adapter, so the list and the multiple-choice setup below
        // share one instance.
        rv_multiple_receipt.adapter = adapter
        adapter.setMultipleChoice(R.id.iv_multiple_receipt_choice, true)

        // onLoadMore forwards the listener's page number to getData, which loads the same way as
        // the first page.
        listener = object : RefreshLoadListener(refresh_multiple_receipt, rv_multiple_receipt) {
            override fun onLoadMore(page: Int) {
                getData(page)
            }
        }
        getData(1)

        btn_multiple_receipt.setOnClickListener {
            var selectT = adapter.getSelect() as ArrayList<ShoppingCartBean>
            if (selectT.isNotEmpty()) {
                when (type) {
                    "ReturnFormListActivity" -> {
                        // The selected rows are sent unchanged in a map under the keys "type" and
                        // "selectList", and the screen closes at once.
                        if (tag == "Add") {
                            RxBus.getInstance().send("ReturnFormListActivity", mapOf("type" to "MultipleReceiptActivity", "selectList" to selectT))
                            finish()
                        } else {
                            // Each new row copies product, price and order fields from its source
                            // row and sets quantity 1 and an empty remark. jfitem and jfsysid
                            // point back to the source row's item and detailsysid.
                            val addList = arrayListOf<ShoppingCartBean>()
                            selectT.forEach {
                                addList.add(ShoppingCartBean().apply {
                                    parentsysid = this@MultipleReceiptActivity.sysid.toInt()
                                    bz = ""
                                    dj = it.dj
                                    item = 0
                                    prodname = it.prodname
                                    prodno = it.prodno
                                    shopid = getShopid(this@MultipleReceiptActivity)
                                    sl = 1
                                    type = it.type
                                    unit = it.unit
                                    jfdh = it.jfdh
                                    dgdh = it.dgdh
                                    dgitem = it.dgitem
                                    dgsysid = it.dgsysid
                                    jfitem = it.item
                                    jfsysid = it.detailsysid
                                })
                            }
                            // Item numbers follow selection order and start at 1, so three picked
                            // rows become items 1, 2 and 3.
                            for (index in addList.indices) {
                                addList[index].item = index + 1
                            }
                            getAddData(addList)
                        }

                    }
                }
            } else shortToast(this@MultipleReceiptActivity, "还未选择")
        }
        edt_multiple_receipt_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                Log.e("输入过程中执行该方法", "输入结束")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                Log.e("输入过程中执行该方法", "开始输入")

            }

            // Every keystroke requests page 1 again with the current trimmed search text and
            // resets the listener's page to match.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Log.e("输入过程中执行该方法", "文字变化")
                getData(1)
                listener.page = 1
            }

        })


    }

    // Request body for getAddData; detail carries the rows to submit.
    data class DomeBean(
            var shopid: String = "",
            var detail: ArrayList<ShoppingCartBean>? = null
    )

    // Handed to refreshLoad with each page; getAddData's parameter of the same name shadows it.
    private val allList = arrayListOf<ShoppingCartBean>()

    private fun getData(page: Int) {
        var dialog = createLoadingDialog()
        var baseBean = BaseRequestBean<Any>()
        var baseData = BaseData()
        baseData.pageindex = page
        /**
         * Pages hold 10 rows, so page 3 asks for rows 21 to 30.
         */
        baseData.pagesize = 10
        baseBean.basedata = baseData
        /**
         * Uses RequisitionsActivity's DomeBean, which has the prodname filter field that this
         * class's DomeBean lacks.
         */
        var bean = RequisitionsActivity.DomeBean()
        bean.shopid = getShopid(this)
        bean.prodname = edt_multiple_receipt_search.text.toString().trim()
        baseBean.dataList = bean
        getSign(baseBean)
        LogUtil.d("==baseBean$baseBean")
        NewRetrofitUtil.getApi().getShoppingCartBeanRequest("Pur", "PurGoodsDetailList", baseBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<ShoppingCartBean>>>(this@MultipleReceiptActivity, dialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(this@MultipleReceiptActivity, errorMsg)
                    }

                    override fun onSuccess(result: BaseResultBean<ArrayList<ShoppingCartBean>>) {
                        LogUtil.d(result.toString())
                        // A code of 0 means success; any other code shows the server message
                        // instead.
                        if (result.code == 0) refreshLoad(page, refresh_multiple_receipt, img_multiple_receipt, result.data, allList, adapter)
                        else shortToast(this@MultipleReceiptActivity, result.message)
                    }
                })
    }


    private val adapter: MultipleReceiptAdapter by lazy {
        MultipleReceiptAdapter(R.layout.item_multiple_receipt)
    }

    private fun getAddData(allList: ArrayList<ShoppingCartBean>) {
        var dialog = createLoadingDialog()
        var baseBean = BaseRequestBean<Any>()
        var baseData = BaseData()
        // para1 names the operation the server performs.
        baseData.para1 = "SubAdd"
        baseBean.basedata = baseData
        var bean = DomeBean().apply {
            shopid = getShopid(this@MultipleReceiptActivity)
        }
        baseBean.dataList = bean
        // The signature is computed while detail is still null; the rows are attached to the same
        // bean afterwards.
        getSign(baseBean)

        bean.detail = allList
        baseBean.dataList = bean
        LogUtil.d("==baseBean$baseBean")
        NewRetrofitUtil.getApi().getPaymentModeBeanRequest("Pur", "PurGoodsReturnOperation", baseBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<PaymentModeBean>>>(this@MultipleReceiptActivity, dialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(this@MultipleReceiptActivity, errorMsg)
                    }

                    override fun onSuccess(result: BaseResultBean<ArrayList<PaymentModeBean>>) {
                        LogUtil.d(result.toString())
                        if (result.code == 0) {
                            // On success the screen simply closes and passes no result back.
                            finish()
                        } else shortToast(this@MultipleReceiptActivity, result.message)
                    }
                })
    }

}

/*
 * Shows and edits the detail lines of a purchase order in one of two modes picked by the "type"
 * extra. In "Add" mode rows live only in memory and go back over RxBus when the header finish
 * button is tapped. In any other mode rows are loaded page by page from the server for the order
 * given by "sysid", and are reloaded after deletes or edits. New rows come from product,
 * requisition or inquiry pickers: each gets the current allList and sends its choice back on the
 * RxBus channel "PurchaseOrderListActivity", where onNext turns it into ShoppingCartBean rows,
 * appends them and renumbers from 1.
 */
package com.gb.huixiangshou.supplychain.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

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
import com.gb.huixiangshou.model.ProductListBean
import com.gb.huixiangshou.model.RequisitionsBean
import com.gb.huixiangshou.model.ShoppingCartBean
import com.gb.huixiangshou.supplychain.adapter.ShoppingCartAdapter
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.RxBus
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getSign

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_purchase_order_list.*

class PurchaseOrderListActivity : BaseActivity() {
    override fun viewId() = R.layout.activity_purchase_order_list
    // Mode from the launching Intent: "Add" takes the in-memory path, any other value the server
    // path, and onRestart reloads only for "Edit".
    var type = ""
    // Order id, read only in the non-"Add" branch; it stays "" in "Add" mode but is still
    // forwarded to every picker.
    var sysid = ""
    // Assigned only in the non-"Add" branch of initViews, so any code that sets listener.page has
    // to run in that mode.
    private lateinit var listener: RefreshLoadListener
    // One adapter serves both modes; initViews attaches it to the plain list in "Add" mode and to
    // the refreshable list otherwise.
    private val adapter: ShoppingCartAdapter by lazy {
        ShoppingCartAdapter(R.layout.item_shoppingcart)
    }
    // The single source of rows: pickers receive it, onNext appends to it, refreshLoad is handed
    // it, and item holds each row's 1-based position.
    var allList = arrayListOf<ShoppingCartBean>()
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_navigation.setOnClickListener {
            finish()
        }
        head_title.text = "采购明细列表"
        type = intent.getStringExtra("type")
        head_finish.visibility = View.VISIBLE
        // In "Add" mode nothing is fetched and the finish button hands allList to the caller
        // instead of just closing.
        if (type == "Add") {
            head_finish.setOnClickListener {
                // An empty list is refused with a toast, so the caller never gets an empty
                // selection.
                if (!allList.isEmpty()) {
                    val map = mapOf("selectList" to allList)
                    // The caller reads the rows from the "selectList" key of this map.
                    RxBus.getInstance().send("AddPurchaseOrderActivity", map)
                    finish()
                } else {
                    shortToast("还未选择商品")
                }
            }
            rv_purchase_order_list.layoutManager = LinearLayoutManager(this)
            rv_purchase_order_list.adapter = adapter
            // The refreshable container stays hidden here, since no paging happens in this mode.
            rel_purchase_order_list_refresh.visibility = View.GONE
            // The "selectList" marker means the caller reopens the screen with rows it already
            // holds, so allList is replaced by that list and later edits act on the same rows.
            if (intent.getStringExtra("selectList") == "selectList") {
                lin_purchase_order_list_noData.visibility = View.GONE
                lin_purchase_order_list_data.visibility = View.VISIBLE
                val list = intent.getParcelableArrayListExtra<ShoppingCartBean>("allList")
                allList = list
                adapter.setDatas(list)
            }
        } else {
            // The data panel is shown at once here, and the refreshable list replaces the plain
            // one.
            lin_purchase_order_list_noData.visibility = View.GONE
            lin_purchase_order_list_data.visibility = View.VISIBLE
            rel_purchase_order_list_refresh.visibility = View.VISIBLE
            rv_purchase_order_list.visibility = View.GONE
            head_finish.setOnClickListener {
                finish()
            }
            rv_purchase_order_list_refresh.layoutManager = LinearLayoutManager(this)
            rv_purchase_order_list_refresh.adapter = adapter
            sysid = intent.getStringExtra("sysid")
            // The first page is requested before the listener exists; later pages come only
            // through onLoadMore.
            getData(1)
            // RefreshLoadListener is bound to the refresh layout and list, and calls onLoadMore
            // with the next page number, which getData fetches.
            listener =
                object : RefreshLoadListener(refresh_purchase_order_list, rv_purchase_order_list_refresh) {
                    override fun onLoadMore(page: Int) {
                        getData(page)
                    }
                }
        }
        // Each picker has a button and a text view with the same handler. Request codes 10, 11 and
        // 12 are not handled in onActivityResult, because the picked rows come back over RxBus.
        // The current allList goes along so the picker sees what is already chosen.
        btn_purchase_order_list_commodity.setOnClickListener {
            val intent = Intent(this, ProductListActivity::class.java)
            intent.putExtra("type", "PurchaseOrderListActivity")
            intent.putExtra("tag", type)
            intent.putExtra("sysid", sysid)
            val bundle = Bundle()
            bundle.putParcelableArrayList("allList", allList)
            intent.putExtras(bundle)
            startActivityForResult(intent, 10)
        }
        tv_purchase_order_list_commodity.setOnClickListener {
            val intent = Intent(this, ProductListActivity::class.java)
            intent.putExtra("type", "PurchaseOrderListActivity")
            intent.putExtra("tag", type)
            intent.putExtra("sysid", sysid)
            val bundle = Bundle()
            bundle.putParcelableArrayList("allList", allList)
            intent.putExtras(bundle)
            startActivityForResult(intent, 10)
        }
        // Same launch as the product picker, but for requisitions, with request code 11.
        btn_purchase_order_list_requisitions.setOnClickListener {
            val intent = Intent(this, MultipleRequisitionsActivity::class.java)
            intent.putExtra("type", "PurchaseOrderListActivity")
            intent.putExtra("tag", type)
            intent.putExtra("sysid", sysid)
            val bundle = Bundle()
            bundle.putParcelableArrayList("allList", allList)
            intent.putExtras(bundle)
            startActivityForResult(intent, 11)
        }
        tv_purchase_order_list_requisitions.setOnClickListener {
            val intent = Intent(this, MultipleRequisitionsActivity::class.java)
            intent.putExtra("type", "PurchaseOrderListActivity")
            intent.putExtra("tag", type)
            intent.putExtra("sysid", sysid)
            val bundle = Bundle()
            bundle.putParcelableArrayList("allList", allList)
            intent.putExtras(bundle)
            startActivityForResult(intent, 11)
        }
        // Same launch again, for inquiries, with request code 12.
        btn_purchase_order_list_RFQ.setOnClickListener {
            val intent = Intent(this, MultipleInquiryActivity::class.java)
            intent.putExtra("type", "PurchaseOrderListActivity")
            intent.putExtra("tag", type)
            intent.putExtra("sysid", sysid)
            val bundle = Bundle()
            bundle.putParcelableArrayList("allList", allList)
            intent.putExtras(bundle)
            startActivityForResult(intent, 12)
        }
        tv_purchase_order_list_RFQ.setOnClickListener {
            val intent = Intent(this, MultipleInquiryActivity::class.java)
            intent.putExtra("type", "PurchaseOrderListActivity")
            intent.putExtra("tag", type)
            intent.putExtra("sysid", sysid)
            val bundle = Bundle()
            bundle.putParcelableArrayList("allList", allList)
            intent.putExtras(bundle)
            startActivityForResult(intent, 12)
        }
        // The confirm action sits on the negative button and the cancel action on the neutral one;
        // cancel does nothing.
        adapter.onDelClick = {
            AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确认删除？")
                .setNegativeButton("确定") { _, _ ->
                    // Saved rows are deleted on the server, unsaved ones only locally
                    if (!it.dgdh.isNullOrEmpty()) {
                        // The server delete needs detailsysid and mainsysid on the row, and it
                        // refreshes the list from page 1 when it succeeds.
                        getDelData(it)
                    } else {
                        allList.remove(it)
                        // Renumbering keeps item equal to position: removing item 2 of 3 makes the
                        // old item 3 become item 2.
                        allList.forEachIndexed { index, shoppingCartBean ->
                            shoppingCartBean.item = index + 1
                        }
                        adapter.setDatas(allList)
                        adapter.notifyDataSetChanged()
                    }
                }
                .setNeutralButton("取消") { _, _ ->
                }
                .show()
        }
        // Edits open PurchaseDetailsActivity with request code 9. Changes come back either as
        // result code 2, which triggers a reload, or as an RxBus "edit" message handled in onNext.
        adapter.onEditClick = {
            val intent = Intent(this, PurchaseDetailsActivity::class.java)
            intent.putExtra("type", type)
            val bundle = Bundle()
            bundle.putParcelable("model", it)
            intent.putExtras(bundle)
            startActivityForResult(intent, 9)
        }
        // The subscription starts in initViews, and its Disposable is kept in disposableList with
        // the request subscriptions.
        RxBus.getInstance().toObservable("PurchaseOrderListActivity", Map::class.java)
            .subscribe(object : Observer<Map<*, *>> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onNext(it: Map<*, *>) {
                    // Each message must carry a String under "type" or the cast throws; any type
                    // not matched below is ignored.
                    if (it["type"] as String == "ProductListActivity") {
                        val list = it["selectList"] as ArrayList<ProductListBean>
                        val mIterator = list.iterator()
                        if (!list.isEmpty()) {
                            lin_purchase_order_list_noData.visibility = View.GONE
                            lin_purchase_order_list_data.visibility = View.VISIBLE
                            // Incoming products whose ProductNo equals an existing row's prodno
                            // are removed from the sender's list through its iterator. With rows A
                            // and B present and A, C selected, only C is appended.
                            if (!allList.isEmpty()) {
                                // Drop selected products that are already in the list
                                while (mIterator.hasNext()) {
                                    val mRecBean = mIterator.next()
                                    if (allList.any { it.prodno == mRecBean.ProductNo }) {
                                        mIterator.remove()
                                    }
                                }
                            }
                            // Filtering can empty the list; then nothing is appended, but the
                            // renumbering below still runs.
                            if (!list.isEmpty()) {
                                list.forEach {
                                    // New product rows start with quantity 1, the product's
                                    // RetailPrice as unit price, and an empty remark; item 0 is
                                    // replaced by renumbering.
                                    val mBean = ShoppingCartBean()
                                    mBean.bz = ""
                                    mBean.dj = it.RetailPrice
                                    mBean.item = 0
                                    mBean.prodname = it.ProductName
                                    mBean.prodno = it.ProductNo
                                    mBean.shopid = it.shopid
                                    mBean.sl = 1
                                    mBean.type = it.ProductSpec
                                    mBean.unit = it.Unit
                                    allList.add(mBean)
                                }
                            }
                            // Renumbering after the append gives appended rows the positions that
                            // follow the existing ones.
                            allList.forEachIndexed { index, shoppingCartBean ->
                                shoppingCartBean.item = index + 1
                            }
                            adapter.setDatas(allList)
                        }
                    } else if (it["type"] as String == "edit") {
                        // The row is matched on both prodno and item, so two rows of the same
                        // product are told apart by position. The map values must be Int, String
                        // and Double as cast, or a ClassCastException is thrown.
                        val item = it["item"] as Int
                        val prodno = it["prodno"] as String
                        val bz = it["bz"] as String
                        val dj = it["dj"] as Double
                        val sl = it["sl"] as Int
                        val unit = it["unit"] as String
                        allList.forEach {
                            if (it.prodno == prodno && it.item == item) {
                                it.bz = bz
                                it.dj = dj
                                it.sl = sl
                                it.unit = unit
                            }
                        }
                        // Rows are changed in place rather than replaced, so the adapter is only
                        // told to redraw.
                        adapter.notifyDataSetChanged()
                    } else if (it["type"] as String == "MultipleRequisitionsActivity") {
                        // Requisition rows get price 0.0, the current shop id, and the requisition
                        // number in qgdh. Unlike products, they are appended without a check
                        // against existing rows.
                        val list = it["selectList"] as ArrayList<RequisitionsBean>
                        if (!list.isEmpty()) {
                            lin_purchase_order_list_noData.visibility = View.GONE
                            lin_purchase_order_list_data.visibility = View.VISIBLE
                            if (!list.isEmpty()) {
                                list.forEach {
                                    val mBean = ShoppingCartBean()
                                    mBean.bz = ""
                                    mBean.dj = 0.0
                                    mBean.item = 0
                                    mBean.prodname = it.prodname
                                    mBean.prodno = it.prodno
                                    mBean.shopid = getShopid()
                                    mBean.qgdh = it.qgdh
                                    mBean.sl = 1
                                    mBean.type = it.type
                                    mBean.unit = it.unit
                                    allList.add(mBean)
                                }
                            }
                            allList.forEachIndexed { index, shoppingCartBean ->
                                shoppingCartBean.item = index + 1
                            }
                            adapter.setDatas(allList)
                        }
                    } else if (it["type"] as String == "MultipleInquiryActivity") {
                        // Inquiry rows are built like requisition rows but without qgdh, and also
                        // with no check against existing rows.
                        val list = it["selectList"] as ArrayList<ShoppingCartBean>
                        if (!list.isEmpty()) {
                            lin_purchase_order_list_noData.visibility = View.GONE
                            lin_purchase_order_list_data.visibility = View.VISIBLE
                            if (!list.isEmpty()) {
                                list.forEach {
                                    val mBean = ShoppingCartBean()
                                    mBean.bz = ""
                                    mBean.dj = 0.0
                                    mBean.item = 0
                                    mBean.prodname = it.prodname
                                    mBean.prodno = it.prodno
                                    mBean.shopid = getShopid()
                                    mBean.sl = 1
                                    mBean.type = it.type
                                    mBean.unit = it.unit
                                    allList.add(mBean)
                                }
                            }
                            allList.forEachIndexed { index, shoppingCartBean ->
                                shoppingCartBean.item = index + 1
                            }
                            adapter.setDatas(allList)
                        }
                    }
                }

                override fun onComplete() {
                }

                // An error ends the RxBus subscription with no message to the user.
                override fun onError(e: Throwable) {
                }
            })
    }

    // Fetches one page of 10 detail rows for the order. sysid must hold a decimal integer, since
    // Integer.parseInt throws NumberFormatException otherwise.
    private fun getData(page: Int) {
        val dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<DomeBean>()

        baseBean.basedata = BaseData()
        baseBean.basedata!!.pageindex = page
        baseBean.basedata!!.pagesize = 10
        baseBean.dataList = DomeBean(
            shopid = getShopid(),
            sysid = Integer.parseInt(sysid)
        )

        // getSign runs only after basedata and dataList are filled in, so it sees the final
        // request contents.
        baseBean.getSign()
        LogUtil.d("==baseBean$baseBean")
        // The service is addressed by the "Pur" and "PurchaseDetailList" strings; switchSchedulers
        // is given the loading dialog created above.
        NewRetrofitUtil.getApi().getShoppingCartBeanRequest(
            "Pur", "PurchaseDetailList", baseBean
        ).compose(Transformer.switchSchedulers(dialog)).subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<ShoppingCartBean>>>(
            this, dialog
        ) {
            override fun onSuccess(it: BaseResultBean<ArrayList<ShoppingCartBean>>) {
                LogUtil.d(it.toString())
                // Code 0 means success. Passing the page, returned rows, allList and adapter to
                // refreshLoad is the only place in this class where server rows reach allList.
                if (it.code == 0) {
                    refreshLoad(
                        page,
                        refresh_purchase_order_list,
                        img_purchase_order_list,
                        it.data,
                        allList,
                        adapter
                    )
                } else {
                    shortToast(it.message)
                }
            }

            override fun onError(errorMsg: String) {
                shortToast(errorMsg)
            }

            // Request subscriptions are kept in disposableList with the RxBus one.
            override fun getDisposable(d: Disposable) {
                disposableList.add(d)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 2 from the detail editor reloads page 1, and listener.page is reset so
        // paging restarts in step with the reload.
        if (requestCode == 9 && resultCode == 2) {
            getData(1)
            listener.page = 1
        }
    }

    override fun onRestart() {
        super.onRestart()
        // In "Edit" mode, every return to this screen reloads from page 1 so changes made in other
        // screens appear.
        if (type == "Edit") {
            getData(1)
            listener.page = 1
        }
    }

    // Deletes one saved row on the server. para1 "Del" selects the operation, detailsysid is sent
    // as sysid and mainsysid as parentsysid, and the !! makes a null in either throw.
    fun getDelData(data: ShoppingCartBean) {
        val dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<DelBean>()
        baseBean.basedata = BaseData()
        baseBean.basedata!!.para1 = "Del"
        baseBean.dataList = DelBean(
            shopid = getShopid(),
            sysid = data.detailsysid!!,
            parentsysid = data.mainsysid!!
        )
        baseBean.getSign()
        LogUtil.d("==baseBean$baseBean")
        // The reply is typed as a PaymentModeBean list, but only its code and message are read.
        val observable: Observable<BaseResultBean<ArrayList<PaymentModeBean>>> = NewRetrofitUtil.getApi()
            .getPaymentModeBeanRequest(
                "Pur", "PurchaseDetailOperation", baseBean
            ).compose(Transformer.switchSchedulers(dialog))
        observable.subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<PaymentModeBean>>>(this, dialog) {
            override fun onSuccess(it: BaseResultBean<ArrayList<PaymentModeBean>>) {
                LogUtil.d(it.toString())
                // On success the list is rebuilt from page 1 rather than having the row removed
                // locally.
                if (it.code == 0) {
                    getData(1)
                    listener.page = 1
                } else {
                    shortToast(it.message)
                }
            }

            override fun onError(errorMsg: String) {
                shortToast(errorMsg)
            }

            override fun getDisposable(d: Disposable) {
                disposableList.add(d)
            }
        })
    }

    // Payload for the list request; getData sets only shopid and sysid, and the other fields keep
    // their defaults.
    data class DomeBean(
        var prodname: String = "",
        var shopid: String = "",
        var sysid: Int? = null,
        var status: String = "",
        var type: String = ""
    )

    // Payload for the delete request; sysid and parentsysid have no defaults, so both must be
    // given.
    data class DelBean(
        var shopid: String = "",
        var sysid: Int,
        var parentsysid: Int
    )
}

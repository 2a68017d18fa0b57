/*
 * Shows and edits the goods lines of a purchase receipt, in one of two modes picked by the "type"
 * extra. In "Add" mode the lines live only in memory: they start from the intent, and pressing
 * finish posts them on RxBus under "AddReceiptActivity". In any other mode the lines are fetched
 * page by page from the server for the receipt's sysid, and deletes go to the server. Both modes
 * share allList and one adapter. Lines come back from the inquiry and purchase-order pickers, and
 * from the detail editor, as RxBus messages keyed "ReceiptListActivity", which change allList and
 * renumber its item fields.
 */
package com.gb.huixiangshou.supplychain.activity

import android.app.AlertDialog
import android.content.DialogInterface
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
import com.gb.huixiangshou.model.ShoppingCartBean
import com.gb.huixiangshou.supplychain.adapter.ShoppingCartAdapter
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.RxBus
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getSign

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_receipt_list.*

class ReceiptListActivity : BaseActivity() {

    // Mode from the "type" extra: "Add" keeps lines local, and any other value loads them from the
    // server.
    var type: String = ""
    // Receipt id, read from the intent only outside "Add" mode; getData converts it with toInt, so
    // it must hold an integer string there.
    var sysid: String = ""
    private val adapter by lazy {
        ShoppingCartAdapter(R.layout.item_shoppingcart)
    }
    // Working list behind the adapter; every local add or remove renumbers item as position plus
    // one, and edit messages match on prodno and item.
    private var allList = ArrayList<ShoppingCartBean>()
    // Assigned only in the non-"Add" branch of initViews, so any setPage call needs that branch to
    // have run.
    private lateinit var listener: RefreshLoadListener

    override fun viewId(): Int {
        return R.layout.activity_receipt_list
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_navigation.setOnClickListener {
            finish()
        }
        head_title.text = "进货明细列表"

        // Read first because it decides which views, listeners and data source the rest of this
        // method sets up.
        type = intent.getStringExtra("type")
        head_finish.visibility = View.VISIBLE
        // "Add" mode: the plain RecyclerView shows in-memory lines, and the pull-to-refresh
        // container is hidden.
        if (type == "Add") {
            head_finish.setOnClickListener {
                //确定
                if (allList.isNotEmpty()) {
                    val map = mapOf(Pair("selectList", allList))
                    // Hands the chosen lines to the screen listening on "AddReceiptActivity"; an
                    // empty list stays here with a toast.
                    RxBus.getInstance().send("AddReceiptActivity", map)
                    finish()
                } else {
                    shortToast("还未选择商品")
                }
            }
            //添加
            rv_receipt_list.layoutManager = LinearLayoutManager(this)
            rv_receipt_list.adapter = adapter
            rel_receipt_list_refresh.visibility = View.GONE
            val stringExtra = intent.getStringExtra("selectList")
            // The list is preloaded from "allList" only when the caller marks it by passing the
            // literal "selectList".
            if (stringExtra == "selectList") {
                lin_receipt_list_noData.visibility = View.GONE
                lin_receipt_list_data.visibility = View.VISIBLE
                allList = intent.getParcelableArrayListExtra("allList")
                adapter.setDatas(allList)
            }
        } else {
            //修改
            lin_receipt_list_noData.visibility = View.GONE
            lin_receipt_list_data.visibility = View.VISIBLE
            rel_receipt_list_refresh.visibility = View.VISIBLE
            rv_receipt_list.visibility = View.GONE
            head_finish.setOnClickListener {
                finish()
            }
            rv_receipt_list_refresh.layoutManager = LinearLayoutManager(this)
            rv_receipt_list_refresh.adapter = adapter
            sysid = intent.getStringExtra("sysid")
            getData(1)
            // Further pages arrive through onLoadMore with the page number the listener tracks,
            // which getData passes straight to the server.
            listener = object : RefreshLoadListener(refresh_receipt_list, rv_receipt_list_refresh) {
                override fun onLoadMore(page: Int) {
                    getData(page)
                }
            }
        }

        // This button and the text view below both open the inquiry picker with the mode as "tag",
        // the sysid and the current lines; onNext handles messages whose type names that activity.
        btn_receipt_list_RFQ.setOnClickListener {
            val intent = Intent(this, MultipleInquiryActivity::class.java)
            intent.putExtra("type", "ReceiptListActivity")
            intent.putExtra("tag",type)
            intent.putExtra("sysid",sysid)
            val bundle = Bundle()
            bundle.putParcelableArrayList("allList",allList)
            intent.putExtras(bundle)
            startActivity(intent)
        }

        tv_receipt_list_RFQ.setOnClickListener {
            val intent = Intent(this, MultipleInquiryActivity::class.java)
            intent.putExtra("type", "ReceiptListActivity")
            intent.putExtra("tag",type)
            intent.putExtra("sysid",sysid)
            val bundle = Bundle()
            bundle.putParcelableArrayList("allList",allList)
            intent.putExtras(bundle)
            startActivity(intent)
        }

        // This button and the text view below open the purchase-order picker with the same extras
        // as the inquiry buttons.
        btn_receipt_list_purchaseOrder.setOnClickListener {
            val intent = Intent(this, MultiplePurchaseOrderActivity::class.java)
            intent.putExtra("type", "ReceiptListActivity")
            intent.putExtra("tag",type)
            intent.putExtra("sysid",sysid)
            val bundle = Bundle()
            bundle.putParcelableArrayList("allList",allList)
            intent.putExtras(bundle)
            startActivity(intent)
        }

        tv_receipt_list_purchaseOrder.setOnClickListener {
            val intent = Intent(this, MultiplePurchaseOrderActivity::class.java)
            intent.putExtra("type", "ReceiptListActivity")
            intent.putExtra("tag",type)
            intent.putExtra("sysid",sysid)
            val bundle = Bundle()
            bundle.putParcelableArrayList("allList",allList)
            intent.putExtras(bundle)
            startActivity(intent)
        }

        // Lines with an empty jfdh have not been saved on the server, so they are removed locally
        // and renumbered; saved lines are deleted through getDelData.
        adapter.onDelClick = {
            AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确认删除？")
                .setNegativeButton("确定", DialogInterface.OnClickListener { _, _ ->
                    if (it.jfdh.isNullOrEmpty()) {
                        // Removing shifts the later lines, so the loop below renumbers them. For
                        // example, deleting item 2 of 3 turns the old item 3 into item 2.
                        allList.remove(it)
                        allList.forEachIndexed { i, shoppingCartBean ->
                            shoppingCartBean.item = i + 1
                        }
                        adapter.setDatas(allList)
                        adapter.notifyDataSetChanged()
                    } else {
                        getDelData(it)
                    }
                })
                .setNeutralButton("取消", DialogInterface.OnClickListener { _, _ ->

                })
                .show()
        }

        // Request code 9 pairs with onActivityResult, which reloads page 1 when the detail screen
        // returns result code 2.
        adapter.onEditClick = {
            val intent = Intent(this,ReceiptDetailsActivity::class.java)
            intent.putExtra("type",type)
            val bundle = Bundle()
            bundle.putParcelable("model",it)
            intent.putExtras(bundle)
            startActivityForResult(intent,9)
        }

        // One subscription per activity; its Disposable goes into disposableList. Each message
        // must carry a String under "type", because the cast throws otherwise.
        RxBus.getInstance().toObservable("ReceiptListActivity", Map::class.java).subscribe(object : Observer<Map<*, *>> {
            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {
                disposableList.add(d)
            }

            override fun onNext(t: Map<*, *>) {
                // Edit results name a line by prodno together with item, so a product that appears
                // twice changes only the row with the matching position.
                if ((t["type"] as String) == "edit") {
                    val item = t["item"] as Int
                    val prodno = t["prodno"] as String
                    val bz = t["bz"] as String
                    val dj = t["dj"] as Double
                    val sl = t["sl"] as Int
                    val unit = t["unit"] as String
                    // Every row matching both keys is updated in place, then the adapter is
                    // redrawn; no row is added or removed.
                    allList.forEach {
                        if (it.prodno == prodno && it.item == item) {
                            it.bz = bz
                            it.dj = dj
                            it.sl = sl
                            it.unit = unit
                        }
                    }
                    adapter.notifyDataSetChanged()
                } else if ((t["type"] as String) == "MultipleInquiryActivity") {
                    val selectList = t["selectList"] as ArrayList<ShoppingCartBean>
                    if (selectList.isNotEmpty()) {
                        lin_receipt_list_noData.visibility = View.GONE
                        lin_receipt_list_data.visibility = View.VISIBLE
                        if (selectList.isNotEmpty()) {
                            selectList.forEach {
                                val bean = ShoppingCartBean()
                                bean.bz = ""
                                bean.dj = 0.0
                                // The 0 is temporary; the renumbering loop after the appends gives
                                // the real positions.
                                bean.item = 0
                                bean.prodname = it.prodname
                                bean.prodno = it.prodno
                                bean.shopid = this@ReceiptListActivity.getShopid()
                                bean.sl = 1
                                bean.type = it.type
                                bean.unit = it.unit
                                allList.add(bean)
                            }
                        }
                        // Renumbers the whole list after appending. For example, 2 existing lines
                        // plus 3 picked ones become items 1 to 5.
                        allList.forEachIndexed { i, shoppingCartBean ->
                            shoppingCartBean.item = i + 1
                        }
                        adapter.setDatas(allList)
                    }
                } else if ((t["type"] as String) == "MultiplePurchaseOrderActivity") {
                    val selectList = t["selectList"] as ArrayList<ShoppingCartBean>
                    if (selectList.isNotEmpty()) {
                        lin_receipt_list_noData.visibility = View.GONE
                        lin_receipt_list_data.visibility = View.VISIBLE
                        if (selectList.isNotEmpty()) {
                            selectList.forEach {
                                val bean = ShoppingCartBean()
                                bean.bz = ""
                                bean.dj = it.dj
                                bean.item = 0
                                bean.prodname = it.prodname
                                bean.prodno = it.prodno
                                bean.shopid = this@ReceiptListActivity.getShopid()
                                bean.sl = 1
                                bean.type = it.type
                                bean.unit = it.unit
                                // Taken from the source line's item before the new bean gets its
                                // own position, so the link to the order row is kept.
                                bean.dgitem = it.item
                                bean.dgsysid = it.detailsysid
                                allList.add(bean)
                            }
                        }
                        allList.forEachIndexed { i, shoppingCartBean ->
                            shoppingCartBean.item = i + 1
                        }
                        adapter.setDatas(allList)
                    }
                }
            }

            override fun onError(e: Throwable) {

            }
        })
    }

    // Reloads from page 1 whenever the screen comes back to the front, and resets the pager to
    // match, but only when type is exactly "Edit".
    override fun onRestart() {
        super.onRestart()
        if (type == "Edit") {
            getData(1)
            listener.setPage(1)
        }
    }

    // Builds a signed paged request of 10 rows filtered by shop id and receipt sysid, then passes
    // the reply with page, allList and adapter to refreshLoad. A reply code other than 0 shows the
    // server message.
    private fun getData(page: Int) {
        val dialog = createLoadingDialog()
        val bean = BaseRequestBean<DomeBean>()
        val data = BaseData()
        data.pageindex = page
        data.pagesize = 10
        bean.basedata = data
        val domeBean = DomeBean()
        domeBean.shopid = getShopid()
        domeBean.sysid = sysid.toInt()
        bean.dataList = domeBean

        // Called only after basedata and dataList are filled, so it works on the complete request.
        bean.getSign()
        LogUtil.d("==baseBean$bean")
        // The loading dialog is passed both to the scheduler transformer and to the observer that
        // handles the reply.
        NewRetrofitUtil.getApi().getShoppingCartBeanRequest("Pur", "PurGoodsDetailList", bean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<ShoppingCartBean>>>(this, dialog) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    this@ReceiptListActivity.shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<ShoppingCartBean>>) {
                    LogUtil.d(it.toString())
                    if (it.code == 0) {
                        this@ReceiptListActivity.refreshLoad(
                            page,
                            refresh_receipt_list,
                            img_receipt_list,
                            it.data,
                            allList,
                            adapter
                        )
                    } else {
                        this@ReceiptListActivity.shortToast(it.message)
                    }
                }
            })
    }

    // Request filter sent as dataList; only shopid and sysid are set here, and the other fields
    // keep their defaults.
    data class DomeBean(
        var prodname: String = "",
        var shopid: String = "",
        var sysid: Int? = null,
        var status: String = "",
        var type: String = ""
    )

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        /**
         * Only result code 2 from the request-9 detail screen causes a reload; other codes leave
         * the list unchanged.
         */
        if (requestCode == 9) {
            if (resultCode == 2) {
                getData(1)
                // The pager goes back to page 1 together with the reload, so the next load-more
                // asks for page 2.
                listener.setPage(1)
            }
        }
    }

    // Asks the server to delete one saved line, with para1 set to "Del". The line's detailsysid is
    // sent as sysid and its mainsysid as parentsysid; the !! operators throw if either is null.
    private fun getDelData(data: ShoppingCartBean) {
        val dialog = createLoadingDialog()
        val bean = BaseRequestBean<DelBean>()
        val data1 = BaseData()
        data1.para1 = "Del"
        bean.basedata = data1
        bean.dataList = DelBean(
            getShopid(),
            data.detailsysid!!,
            data.mainsysid!!
        )
        bean.getSign()
        LogUtil.d("==baseBean$bean")
        NewRetrofitUtil.getApi().getPaymentModeBeanRequest("Pur", "PurGoodsDetailOperation", bean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<PaymentModeBean>>>(this, dialog) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    this@ReceiptListActivity.shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<PaymentModeBean>>) {
                    LogUtil.d(it.toString())
                    // On success the list is fetched again from page 1 rather than edited locally,
                    // so the numbering comes from the server.
                    if (it.code == 0) {
                        getData(1)
                        listener.setPage(1)
                    } else {
                        this@ReceiptListActivity.shortToast(it.message)
                    }
                }
            })
    }

    // Delete payload: sysid is the line's own id and parentsysid is the id of the receipt that
    // holds it.
    data class DelBean(
        var shopid: String = "",
        var sysid: Int,
        var parentsysid: Int
    )
}

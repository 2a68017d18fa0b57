/*
 * Shows the lines of an inquiry as ShoppingCartBean rows, in one of two modes chosen by the "type"
 * extra. In "Add" mode the list lives only in allList: products and requisition lines arrive over
 * RxBus from the picker screens, are renumbered 1..n, and the finish button posts the whole list
 * to "AddInquiryFormActivity". In any other mode, rows for sysid are loaded 10 per page from the
 * "Pur"/"InquiryDetailList" call through a RefreshLoadListener. Page 1 is reloaded after a server
 * delete, after an edit result, and on restart when type is "Edit". The bus subscribers, dialog
 * callbacks and network callbacks all read and replace the shared allList and adapter, and every
 * subscription is added to disposableList.
 */
package com.gb.huixiangshou.supplychain.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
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
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 描述：询价明细列表页
 */
class ShoppingCartActivity : BaseActivity() {
    /**
     * Built once and attached to whichever RecyclerView the current mode shows, so each data path
     * updates this one adapter.
     */
    val adapter by lazy { ShoppingCartAdapter(R.layout.item_shoppingcart) }
    /**
     * Working list of lines. It is reassigned from the intent and from the "allList" bus event, so
     * code holding an older reference does not see later changes.
     */
    var allList = ArrayList<ShoppingCartBean>()
    /**
     * Assigned only in the non-"Add" branch of initViews, so it is initialized only in that mode.
     */
    private lateinit var listener: RefreshLoadListener
    /**
     * "Add" selects local editing, and onRestart reloads only for "Edit". It is forwarded as "tag"
     * to the picker screens and as "type" to DetailModificationActivity.
     */
    var type: String = ""
    /**
     * Read from the intent only outside "Add" mode and stays "" otherwise. getData parses it with
     * toInt.
     */
    var sysid: String = ""
    override fun viewId(): Int = R.layout.activity_shopping_cart

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        findViewById<ImageView>(R.id.head_navigation).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.head_title).text = "询价明细列表"
        // This value decides the whole layout branch below and is read before any listener is set.
        type = intent.getStringExtra("type")
        findViewById<TextView>(R.id.head_finish).visibility = View.VISIBLE
        if (type == "Add") {

            /**
             * 完成按钮功能
             */
            findViewById<TextView>(R.id.head_finish).setOnClickListener {
                // An empty list keeps the screen open and shows a toast. Otherwise the list goes
                // out under the key "selectList" before the screen closes.
                if (allList.isNotEmpty()) {
                    RxBus.getInstance().send("AddInquiryFormActivity", mapOf("selectList" to allList))
                    finish()
                } else {
                    shortToast("还未选择商品")
                }
            }

            findViewById<RecyclerView>(R.id.rv_shopping_cart).apply {
                layoutManager = LinearLayoutManager(this@ShoppingCartActivity)
                adapter = this@ShoppingCartActivity.adapter
            }
            //刷新的布局
            findViewById<RelativeLayout>(R.id.rel_shopping_cart_refresh).visibility = View.GONE

            // The "selectList" marker tells this screen to restore an earlier selection from the
            // parcelable "allList" extra and to switch to the data panel.
            if (intent.getStringExtra("selectList") == "selectList") {
                findViewById<LinearLayout>(R.id.lin_shopping_cart_noData).visibility = View.GONE
                findViewById<LinearLayout>(R.id.lin_shopping_cart_data).visibility = View.VISIBLE
                allList = intent.getParcelableArrayListExtra<ShoppingCartBean>("allList")
                adapter.setDatas(allList)
            }
        } else {
            // Outside "Add" mode the data panel is always shown, with the swipe-refresh list
            // visible and the plain list hidden.
            findViewById<LinearLayout>(R.id.lin_shopping_cart_noData).visibility = View.GONE
            findViewById<LinearLayout>(R.id.lin_shopping_cart_data).visibility = View.VISIBLE
            //刷新的布局
            findViewById<RelativeLayout>(R.id.rel_shopping_cart_refresh).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_shopping_cart).visibility = View.GONE

            findViewById<TextView>(R.id.head_finish).setOnClickListener {
                finish()
            }

            findViewById<RecyclerView>(R.id.rv_shopping_cart_refresh).apply {
                layoutManager = LinearLayoutManager(this@ShoppingCartActivity)
                adapter = this@ShoppingCartActivity.adapter
            }
            // sysid must be set before getData, because getData converts it to the request's
            // numeric sysid.
            sysid = intent.getStringExtra("sysid")
            // The first page is requested before the listener exists. Later pages come from
            // onLoadMore, which passes the page number the listener tracks.
            getData(1)
            listener = object : RefreshLoadListener(findViewById<SwipeRefreshLayout>(R.id.refresh_shopping_cart), findViewById<RecyclerView>(R.id.rv_shopping_cart_refresh)) {
                override fun onLoadMore(page: Int) {
                    getData(page)
                }
            }
        }


        // The button and the text view below start ProductListActivity with the same extras,
        // including the current allList as a parcelable list under "allList".
        findViewById<Button>(R.id.btn_shopping_cart_commodity).setOnClickListener {
            val intent = Intent(this, ProductListActivity::class.java)
            intent.putExtra("type", "ShoppingCartActivity")
            intent.putExtra("tag", type)
            intent.putExtra("sysid", sysid)
            val bundle = Bundle()
            bundle.putParcelableArrayList("allList", allList)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.tv_shopping_cart_commodity).setOnClickListener {
            val intent = Intent(this, ProductListActivity::class.java)
            intent.putExtra("type", "ShoppingCartActivity")
            intent.putExtra("tag", type)
            intent.putExtra("sysid", sysid)
            val bundle = Bundle()
            bundle.putParcelableArrayList("allList", allList)
            intent.putExtras(bundle)
            startActivity(intent)
        }

        // Same extras as the product picker, but this one opens MultipleRequisitionsActivity.
        findViewById<Button>(R.id.btn_shopping_cart_requisitions).setOnClickListener {
            val intent = Intent(this, MultipleRequisitionsActivity::class.java)
            intent.putExtra("type", "ShoppingCartActivity")
            intent.putExtra("tag", type)
            intent.putExtra("sysid", sysid)
            val bundle = Bundle()
            bundle.putParcelableArrayList("allList", allList)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.tv_shopping_cart_requisitions).setOnClickListener {
            val intent = Intent(this, MultipleRequisitionsActivity::class.java)
            intent.putExtra("type", "ShoppingCartActivity")
            intent.putExtra("tag", type)
            intent.putExtra("sysid", sysid)
            val bundle = Bundle()
            bundle.putParcelableArrayList("allList", allList)
            intent.putExtras(bundle)
            startActivity(intent)
        }

        //删除
        adapter.onDelClick = { item ->
            //删除提示操作
            AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("确认删除？")
                    .setNegativeButton("确定") { _, _ ->
                        if (item.sjdh.isNullOrEmpty()) {
                            // Lines with no sjdh exist only locally, so they are removed from the
                            // list and renumbered. For example, deleting item 2 of items 1, 2, 3
                            // leaves two lines numbered 1 and 2.
                            allList.remove(item)
                            //重排
                            allList.forEachIndexed { index, _ ->
                                allList[index].item = index + 1
                            }
                            // setDatas is followed by an explicit notifyDataSetChanged so the
                            // removal is redrawn.
                            adapter.setDatas(allList)
                            adapter.notifyDataSetChanged()
                        } else {
                            // Lines that carry an sjdh are deleted on the server, and the list is
                            // then reloaded from page 1 by getDelData.
                            getDelData(item)
                        }
                    }
                    .setNeutralButton("取消") { _, _ -> }
                    .show()
        }

        //修改
        adapter.onEditClick = { item ->
            val intent = Intent(this, DetailModificationActivity::class.java)
            intent.putExtra("type", type)
            val bundle = Bundle()
            bundle.putParcelable("model", item)
            intent.putExtras(bundle)
            startActivityForResult(intent, 9)
        }

        //商品选中后
        RxBus.getInstance().toObservable("allList", MutableMap::class.java)
                .subscribe(object : Observer<MutableMap<*, *>> {
                    override fun onComplete() {

                    }

                    // Each bus subscription is added to disposableList alongside the network
                    // subscriptions.
                    override fun onSubscribe(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onNext(params: MutableMap<*, *>) {
                        // Replaces the list reference wholesale with the event's list through an
                        // unchecked cast. The list is not renumbered here.
                        allList = params["allList"] as ArrayList<ShoppingCartBean>
                        LogUtil.d("=====allList" + allList.size)
                        adapter.setDatas(allList)
                    }

                    override fun onError(e: Throwable) {
                    }

                })

        //商品选中后
        RxBus.getInstance().toObservable("ShoppingCartActivity", MutableMap::class.java)
                .subscribe(object : Observer<MutableMap<*, *>> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onNext(params: MutableMap<*, *>) {
                        // The "type" entry picks the handler: "ProductListActivity" for product
                        // picks, "edit" for a changed line, and anything else is treated as a list
                        // of RequisitionsBean.
                        val action = params["type"] as String
                        if (action == "ProductListActivity") {
                            val selectList = params["selectList"] as ArrayList<ProductListBean>
                            val iterator = selectList.iterator()
                            if (selectList.isNotEmpty()) {
                                findViewById<LinearLayout>(R.id.lin_shopping_cart_noData).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.lin_shopping_cart_data).visibility = View.VISIBLE
                                if (allList.isNotEmpty()) {
                                    // Removes any pick whose ProductNo already appears as a prodno
                                    // in allList. For example, with A already present, a selection
                                    // of A and B adds only B. Duplicates inside the selection
                                    // itself are not filtered.
                                    while (iterator.hasNext()) {
                                        val next = iterator.next()
                                        if (allList.any { it.prodno == next.ProductNo }) {
                                            iterator.remove()
                                        }
                                    }
                                }
                                // Each remaining pick becomes a line with quantity 1, an empty
                                // remark and a placeholder item 0. The price comes from
                                // RetailPrice and shopid from the product.
                                if (selectList.isNotEmpty()) {
                                    selectList.forEach {
                                        val shoppingCartBean = ShoppingCartBean()
                                        shoppingCartBean.bz = ""
                                        shoppingCartBean.dj = it.RetailPrice
                                        shoppingCartBean.item = 0
                                        shoppingCartBean.prodname = it.ProductName
                                        shoppingCartBean.prodno = it.ProductNo
                                        shoppingCartBean.shopid = it.shopid
                                        shoppingCartBean.sl = 1
                                        shoppingCartBean.type = it.ProductSpec
                                        shoppingCartBean.unit = it.Unit
                                        allList.add(shoppingCartBean)
                                    }
                                }
                                //重排
                                allList.forEachIndexed { index, _ ->
                                    allList[index].item = index + 1
                                }
                                // Before this refresh every line's item is set to its 1-based
                                // position. For example, two existing lines plus one new pick
                                // gives the new line item 3.
                                adapter.setDatas(allList)
                            }
                        } else if (action == "edit") {
                            // The casts expect exactly Int, String and Double values in the map. A
                            // value of another boxed type fails the cast.
                            val item = params["item"] as Int
                            val prodno = params["prodno"] as String
                            val bz = params["bz"] as String
                            val dj = params["dj"] as Double
                            val sl = params["sl"] as Int
                            val unit = params["unit"] as String
                            // 查询出来修改
                            allList.asSequence().forEach {
                                // The match needs both prodno and item, because requisition lines
                                // are added without a duplicate check and the same prodno can
                                // appear more than once.
                                if (it.prodno == prodno && it.item == item) {
                                    it.bz = bz
                                    it.dj = dj
                                    it.sl = sl
                                    it.unit = unit
                                }
                            }
                            // The beans are changed in place, so a notify is enough and the list
                            // is not replaced.
                            adapter.notifyDataSetChanged()
                        } else {
                            // Requisition lines are appended without de-duplication, with price
                            // 0.00 and shopid taken from getShopid rather than from the source
                            // row.
                            val ProductRetailBeanList = params["selectList"] as ArrayList<RequisitionsBean>
                            if (ProductRetailBeanList.isNotEmpty()) {
                                findViewById<LinearLayout>(R.id.lin_shopping_cart_noData).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.lin_shopping_cart_data).visibility = View.VISIBLE
                                if (ProductRetailBeanList.isNotEmpty()) {
                                    ProductRetailBeanList.forEach {
                                        val shoppingCartBean = ShoppingCartBean()
                                        shoppingCartBean.bz = ""
                                        shoppingCartBean.dj = 0.00
                                        shoppingCartBean.item = 0
                                        shoppingCartBean.prodname = it.prodname
                                        shoppingCartBean.prodno = it.prodno
                                        shoppingCartBean.shopid = getShopid()
                                        shoppingCartBean.sl = 1
                                        shoppingCartBean.type = it.type
                                        shoppingCartBean.unit = it.unit
                                        allList.add(shoppingCartBean)
                                    }
                                }
                                //重排
                                allList.forEachIndexed { index, _ ->
                                    allList[index].item = index + 1
                                }
                                // This runs after the same 1-based renumbering as the product
                                // branch.
                                adapter.setDatas(allList)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                })


    }

    /**
     * In "Edit" mode, returning to this screen reloads page 1 and resets the listener's page so
     * paging starts again from the first page.
     */
    override fun onRestart() {
        super.onRestart()
        if (type=="Edit"){
            getData(1)
            listener.page=1
        }
    }
    /**
     * Builds a paged request with a page size of 10 and a DomeBean that carries only shopid and
     * sysid. getSign is called only after basedata and dataList are filled. The loading dialog is
     * handed to both the scheduler transformer and the observer.
     */
    private fun getData(pageIndex: Int) {
        val loadingDialog = createLoadingDialog()
        val baseRequestBean = BaseRequestBean<Any>()
        val baseData = BaseData()
        baseData.pageindex = pageIndex
        baseData.pagesize = 10
        baseRequestBean.basedata = baseData
        val bean = DomeBean()
        bean.shopid = getShopid()
        bean.sysid = sysid.toInt()
        baseRequestBean.dataList = bean
        baseRequestBean.getSign()
        LogUtil.d("==baseBean" + baseRequestBean)
        NewRetrofitUtil.getApi().getShoppingCartBeanRequest("Pur", "InquiryDetailList", baseRequestBean)
                .compose(Transformer.switchSchedulers(loadingDialog))
                .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<ShoppingCartBean>>>(this, loadingDialog) {
                    override fun onSuccess(result: BaseResultBean<ArrayList<ShoppingCartBean>>) {
                        LogUtil.d(result.toString())
                        // Code 0 counts as success. refreshLoad receives the page index, the
                        // refresh layout, the empty-state image, the new rows, allList and the
                        // adapter. Any other code shows the server message.
                        if (result.code == 0) {
                            refreshLoad(pageIndex, findViewById<SwipeRefreshLayout>(R.id.refresh_shopping_cart), findViewById<ImageView>(R.id.img_shopping_cart), result.data, allList, adapter)
                        } else {
                            this@ShoppingCartActivity.shortToast(result.message)
                        }
                    }

                    // The request's disposable joins the same disposableList the bus subscriptions
                    // use.
                    override fun getDisposable(d: Disposable) {
                        this@ShoppingCartActivity.disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        this@ShoppingCartActivity.shortToast(errorMsg)
                    }
                })
    }

    /**
     * 修改商品后刷新列表
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 9 matches the startActivityForResult call in onEditClick. Only result code 2
        // from that screen triggers a reload from page 1.
        if (requestCode == 9 && resultCode == 2) {
            getData(1)
            listener.page=1
        }
    }

    /**
     * Sends a delete with para1 "Del". detailsysid goes out as sysid and mainsysid as parentsysid,
     * and the !! operators throw if either is null. The response is read as a PaymentModeBean
     * list, but only its code and message are used.
     */
    fun getDelData(data: ShoppingCartBean) {
        val loadingDialog = createLoadingDialog()
        val baseRequestBean = BaseRequestBean<Any>()
        val baseData = BaseData()
        baseData.para1 = "Del"
        baseRequestBean.basedata = baseData
        baseRequestBean.dataList = DelBean(getShopid(), data.detailsysid!!, data.mainsysid!!)
        baseRequestBean.getSign()
        LogUtil.d("==baseBean" + baseRequestBean)
        val observable = NewRetrofitUtil.getApi().getPaymentModeBeanRequest("Pur", "InquiryDetailOperation", baseRequestBean)
                .compose(Transformer.switchSchedulers(loadingDialog))
        observable.subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<PaymentModeBean>>>(this, loadingDialog) {
            override fun onSuccess(result: BaseResultBean<ArrayList<PaymentModeBean>>) {
                LogUtil.d(result.toString())
                if (result.code == 0) {
                    // On success the list is reloaded from page 1, so the deleted line disappears
                    // without changing allList locally.
                    getData(1)
                    listener.page=1
                } else {
                    shortToast(result.message)
                }
            }

            override fun getDisposable(d: Disposable) {
                this@ShoppingCartActivity.disposableList.add(d)
            }

            override fun onError(errorMsg: String) {
                shortToast(errorMsg)
            }
        })
    }

    /**
     * Query payload for the detail list. getData sets only shopid and sysid, so the other fields
     * keep their defaults.
     */
    data class DomeBean(
            var prodname: String = "",
            var shopid: String = "",
            var sysid: Int? = null,
            var status: String = "",
            var type: String = ""
    )

    /**
     * Delete payload. sysid and parentsysid have no defaults, so both must be supplied, as
     * getDelData does.
     */
    data class DelBean(
            var shopid: String = "",
            var sysid: Int,
            var parentsysid: Int
    )
}

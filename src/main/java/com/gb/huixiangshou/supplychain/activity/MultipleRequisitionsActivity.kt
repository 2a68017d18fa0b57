/*
 * Shows a searchable, paged list of open requisitions for the current shop, lets the user tick
 * several, and hands the ticked rows back in one of two ways chosen by the "type" and "tag"
 * extras. With tag "Add" the selection is posted over RxBus to the screen named by type, and this
 * screen closes. Otherwise each pick becomes a ShoppingCartBean line under the parent sysid and is
 * submitted to the server as purchase-order lines or inquiry lines. Paging runs through
 * RefreshLoadListener calling getData, and the search box restarts it at page 1. Every request is
 * signed with getSign before sending, and its subscription is kept in disposableList.
 */
package com.gb.huixiangshou.supplychain.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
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
import com.gb.huixiangshou.model.RequisitionsBean
import com.gb.huixiangshou.model.ShoppingCartBean
import com.gb.huixiangshou.supplychain.adapter.MultipleRequisitionsAdapter
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.RxBus
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getSign

import io.reactivex.disposables.Disposable

class MultipleRequisitionsActivity : BaseActivity() {

    /**
     * Name of the calling screen; only "PurchaseOrderListActivity" and "ShoppingCartActivity" lead
     * to any action on submit.
     */
    var type = ""
    /**
     * "Add" means return the selection over RxBus; any other value means submit the selection to
     * the server directly.
     */
    var tag = ""
    /**
     * Parent record id, parsed with toInt when detail lines are built, so it must hold a plain
     * integer on the non-Add paths.
     */
    var sysid = ""
    private var shoppingCartBeanList = arrayListOf<ShoppingCartBean>()
    /**
     * Rows gathered across every loaded page; refreshLoad fills it, and the adapter shows it.
     */
    val allList = ArrayList<RequisitionsBean>()
    /**
     * Assigned in initViews before the search watcher is attached, so the watcher can always reset
     * its page.
     */
    private lateinit var listener: RefreshLoadListener
    private val adapter: MultipleRequisitionsAdapter by lazy {
        MultipleRequisitionsAdapter(R.layout.item_requisitions)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        findViewById<TextView>(R.id.head_title).text = "请购单"
        findViewById<ImageView>(R.id.head_navigation).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        // Each of these three extras must be present: the platform String is assigned to a
        // non-null property, so a missing extra throws here.
        type = intent.getStringExtra("type")

        tag = intent.getStringExtra("tag")

        sysid = intent.getStringExtra("sysid")

        findViewById<RecyclerView>(R.id.rv_multiple_requisitions).layoutManager = LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.rv_multiple_requisitions).adapter = adapter

        // The selection enabled here is what getSelect returns when the submit button is pressed.
        adapter.setMultipleChoice(R.id.img_set_select_item, true)

        // The listener tracks the page number itself and asks getData for the next page when the
        // list is scrolled to load more.
        listener = object : RefreshLoadListener(
            findViewById(R.id.refresh_multiple_requisitions),
            findViewById(R.id.rv_multiple_requisitions)
        ) {
            override fun onLoadMore(page: Int) {
                this@MultipleRequisitionsActivity.getData(page)
            }
        }

        // Loads the first page as soon as the views are ready.
        getData(1)

        findViewById<Button>(R.id.btn_multiple_requisitions).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // The cast assumes getSelect hands back an ArrayList of RequisitionsBean; any
                // other list type would throw here.
                val selectList = adapter.getSelect() as ArrayList<RequisitionsBean>

                // With nothing ticked, no request is made and the user only sees a toast.
                if (selectList.size > 0) {

                    // Any other type value falls through the when, so the button does nothing.
                    when (type) {
                        "PurchaseOrderListActivity" -> {
                            if (tag == "Add") {
                                // The "type" key tells the receiver which screen sent the list;
                                // the rows are passed as they are, without conversion.
                                val msg = mapOf("type" to "MultipleRequisitionsActivity", "selectList" to selectList)
                                RxBus.getInstance().send("PurchaseOrderListActivity", msg)
                                finish()
                            } else {

                                // Every pick becomes one detail line with price 0.0, quantity 1
                                // and an empty remark; only the name, number, type, unit and
                                // requisition number come from the selected row.
                                val paramsList = ArrayList<ShoppingCartBean>()

                                if (selectList.isNotEmpty()) {

                                    for (addCommodityModel in selectList) {

                                        val paramsBean = ShoppingCartBean()

                                        // Throws NumberFormatException if sysid is not numeric,
                                        // before any request is made.
                                        paramsBean.parentsysid = sysid.toInt()

                                        //备注数据
                                        paramsBean.bz = ""

                                        //单价
                                        paramsBean.dj = 0.0

                                        //序号数据
                                        paramsBean.item = 0

                                        //商品名字数据
                                        paramsBean.prodname = addCommodityModel.prodname

                                        //商品编号数据
                                        paramsBean.prodno = addCommodityModel.prodno

                                        // The requisition number is copied only on the
                                        // purchase-order path; the cart path leaves it unset.
                                        paramsBean.qgdh = addCommodityModel.qgdh

                                        paramsBean.shopid = this@MultipleRequisitionsActivity.getShopid()

                                        //商品数量数据
                                        paramsBean.sl = 1

                                        //商品信息数据
                                        paramsBean.type = addCommodityModel.type

                                        //商品单位数据
                                        paramsBean.unit = addCommodityModel.unit

                                        paramsList.add(paramsBean)
                                    }
                                }

                                // Line numbers are assigned 1-based after the loop, so three picks
                                // get items 1, 2 and 3.
                                for (index in paramsList.indices) {
                                    paramsList[index].item = index + 1
                                }

                                // Submits the lines as purchase-order lines; this screen closes
                                // only after the server replies with code 0.
                                getAddData(paramsList)
                            }
                        }

                        "ShoppingCartActivity" -> {
                            // Same two choices as the purchase-order case, but the Add message is
                            // posted to "ShoppingCartActivity".
                            if (tag == "Add") {
                                val msg = mapOf("type" to "MultipleRequisitionsActivity", "selectList" to selectList)
                                RxBus.getInstance().send("ShoppingCartActivity", msg)
                                finish()
                            } else {

                                val paramsList = ArrayList<ShoppingCartBean>()

                                if (selectList.isNotEmpty()) {

                                    for (addCommodityModel in selectList) {

                                        val paramsBean = ShoppingCartBean()

                                        // Built the same way as the purchase-order lines, except
                                        // that qgdh is not copied.
                                        paramsBean.parentsysid = sysid.toInt()

                                        //备注数据
                                        paramsBean.bz = ""

                                        //单价
                                        paramsBean.dj = 0.0

                                        //序号数据
                                        paramsBean.item = 0

                                        //商品名字数据
                                        paramsBean.prodname = addCommodityModel.prodname

                                        //商品编号数据
                                        paramsBean.prodno = addCommodityModel.prodno

                                        paramsBean.shopid = this@MultipleRequisitionsActivity.getShopid()

                                        //商品数量数据
                                        paramsBean.sl = 1

                                        //商品信息数据
                                        paramsBean.type = addCommodityModel.type

                                        //商品单位数据
                                        paramsBean.unit = addCommodityModel.unit

                                        paramsList.add(paramsBean)
                                    }
                                }

                                for (index in paramsList.indices) {
                                    paramsList[index].item = index + 1
                                }

                                // Submits the lines as inquiry lines instead.
                                getAddInquiryOperation(paramsList)
                            }
                        }

                    }

                } else {

                    this@MultipleRequisitionsActivity.shortToast("还未选择")

                }

            }
        })

        // Only onTextChanged does real work; the other two callbacks just log.
        findViewById<EditText>(R.id.edt_multiple_requisitions_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                Log.e("输入过程中执行该方法", "输入结束")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //开始输入
                Log.e("输入过程中执行该方法", "开始输入")
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                Log.e("输入过程中执行该方法", "文字变化")

                // Every text change starts a new page-1 request, so typing "abc" sends three
                // requests, one for each character.
                getData(1)

                // Resets the listener so that the next load-more continues from page 2 of the new
                // search.
                listener.page = 1

            }

        })

    }


    /**
     * 列表
     */
    private fun getData(page: Int) {

        // The same dialog goes to both the scheduler transformer and the observer, which show and
        // dismiss it around the call.
        val dialog = createLoadingDialog()

        val baseRequest = BaseRequestBean<RequisitionsActivity.DomeBean>()

        var baseData = BaseData()

        baseData.pageindex = page
        // Ten rows per page, so page 3 asks for the third block of ten.
        baseData.pagesize = 10

        baseRequest.basedata = baseData

        val request = RequisitionsActivity.DomeBean()
        request.shopid = getShopid()
        // Only requisitions with status "N" are requested.
        request.status = "N"
        // The trimmed search text filters the list by product name.
        request.prodname = findViewById<EditText>(R.id.edt_multiple_requisitions_search).text.toString().trim()
        baseRequest.dataList = request

        // Signing happens after every request field has been set.
        getSign(baseRequest)

        LogUtil.d("==baseBean$baseRequest")

        NewRetrofitUtil.getApi().getRequisitionsBeanRequest("Pur", "BuyingList", baseRequest).compose(
            Transformer.switchSchedulers(
                dialog
            )
        ).subscribe(object :
            NewCommonObserver<BaseResultBean<ArrayList<RequisitionsBean>>>(this, dialog) {
            override fun getDisposable(d: Disposable) {
                // Kept so the subscription can be disposed along with the activity.
                disposableList.add(d)
            }

            override fun onError(errorMsg: String) {
                this@MultipleRequisitionsActivity.shortToast(errorMsg)
            }

            override fun onSuccess(it: BaseResultBean<ArrayList<RequisitionsBean>>) {
                LogUtil.d(it.toString())

                if (it.code == 0) {

                    // Gets the page number, the refresh layout, the empty-state image, this page's
                    // rows, the accumulated allList and the adapter, and updates the list from
                    // them.
                    this@MultipleRequisitionsActivity.refreshLoad(
                        page,
                        findViewById(R.id.refresh_multiple_requisitions),
                        findViewById(R.id.img_multiple_requisitions),
                        it.data,
                        allList,
                        adapter
                    )

                } else {
                    // A non-zero code shows the server message and leaves the list as it was.
                    this@MultipleRequisitionsActivity.shortToast(it.message)
                }

            }
        })

    }

    /**
     * 添加采购订单数据
     */
    private fun getAddData(allList: ArrayList<ShoppingCartBean>) {

        // The allList parameter hides the field of the same name; only the built detail lines are
        // sent.
        val dialog = createLoadingDialog()

        val baseRequest =
            BaseRequestBean<AddPurchaseOrderActivity.AddInquiryFormBean>()

        val baseData = BaseData()
        // para1 "SubAdd" goes with the "PurchaseOperation" call below.
        baseData.para1 = "SubAdd"
        baseRequest.basedata = baseData

        val commodity = AddPurchaseOrderActivity.AddInquiryFormBean()

        commodity.shopid = getShopid()

        baseRequest.dataList = commodity

        getSign(baseRequest)

        // The detail lines are attached to the same commodity object after getSign has run.
        commodity.detail = allList

        baseRequest.dataList = commodity

        LogUtil.d("==baseBean$baseRequest")

        // The reply is typed as a PaymentModeBean list, but only its code and message are read.
        NewRetrofitUtil.getApi().getPaymentModeBeanRequest("Pur", "PurchaseOperation", baseRequest).compose(
            Transformer.switchSchedulers(
                dialog
            )
        ).subscribe(object :
            NewCommonObserver<BaseResultBean<ArrayList<PaymentModeBean>>>(this, dialog) {
            override fun getDisposable(d: Disposable) {
                disposableList.add(d)
            }

            override fun onError(errorMsg: String) {
                this@MultipleRequisitionsActivity.shortToast(errorMsg)
            }

            override fun onSuccess(it: BaseResultBean<ArrayList<PaymentModeBean>>) {
                LogUtil.d(it.toString())

                if (it.code == 0) {
                    // Returns result code 4 with an empty intent, so the calling screen's result
                    // handler can react before this screen closes.
                    val intent: Intent = Intent()
                    //设置返回数据
                    setResult(4, intent)
                    //关闭Activity

                    finish()

                } else {
                    this@MultipleRequisitionsActivity.shortToast(it.message)
                }

            }
        })

    }

    /**
     * 添加询价单数据
     */
    private fun getAddInquiryOperation(allList: ArrayList<ShoppingCartBean>) {

        // Mirrors getAddData but uses the inquiry-form bean and the "InquiryOperation" action.
        val dialog = createLoadingDialog()

        val baseRequest = BaseRequestBean<AddInquiryFormActivity.AddInquiryFormBean>()

        val baseData = BaseData()
        baseData.para1 = "SubAdd"
        baseRequest.basedata = baseData

        val commodity = AddInquiryFormActivity.AddInquiryFormBean()

        commodity.shopid = getShopid()

        baseRequest.dataList = commodity

        getSign(baseRequest)

        commodity.detail = allList

        baseRequest.dataList = commodity

        LogUtil.d("==baseBean$baseRequest")

        NewRetrofitUtil.getApi().getPaymentModeBeanRequest("Pur", "InquiryOperation", baseRequest).compose(
            Transformer.switchSchedulers(
                dialog
            )
        ).subscribe(object :
            NewCommonObserver<BaseResultBean<ArrayList<PaymentModeBean>>>(this, dialog) {
            override fun getDisposable(d: Disposable) {
                disposableList.add(d)
            }

            override fun onError(errorMsg: String) {
                this@MultipleRequisitionsActivity.shortToast(errorMsg)
            }

            override fun onSuccess(it: BaseResultBean<ArrayList<PaymentModeBean>>) {
                LogUtil.d(it.toString())

                if (it.code == 0) {

                    // Unlike the purchase-order path, this closes without setting a result code.
                    finish()

                } else {
                    this@MultipleRequisitionsActivity.shortToast(it.message)
                }

            }
        })

    }

    /**
     * Layout that holds every view id looked up in initViews and getData.
     */
    override fun viewId(): Int {
        return R.layout.activity_multiple_requisitions
    }
}

/*
 * Lists inquiry detail lines for the current shop with paging and a name search, and lets the user
 * tick several of them to use in a purchase order or a receipt. Every list load goes through
 * getData, which sends a signed request carrying the page index and the trimmed search text; the
 * results are merged into allList and the adapter through refreshLoad. The confirm button branches
 * on the type and tag extras read in initViews. With tag "Add", the selection is posted over RxBus
 * and the screen closes. Otherwise, new detail lines built from the selection are saved through
 * getAddData or getAddPurGoodsOperation, and the screen finishes only when the server answers with
 * code 0.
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
import com.gb.huixiangshou.supplychain.adapter.MultipleInquiryAdapter
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.RxBus
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getSign

import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_multiple_inquiry.*

class MultipleInquiryActivity : BaseActivity() {
    override fun viewId(): Int {
        return R.layout.activity_multiple_inquiry
    }

    // Request body for the receipt save in getAddPurGoodsOperation; detail stays null until the
    // built lines are assigned.
    data class DomeBean(var shopid:String = "",var detail:ArrayList<ShoppingCartBean>?= null)
    // Created lazily, so initViews and every later load share one adapter instance; its selection
    // is what the confirm button reads.
    val adapter: MultipleInquiryAdapter by lazy { MultipleInquiryAdapter(R.layout.item_multiple_inquiry) }
    // Holds the rows loaded so far and is handed to refreshLoad on every page, so its contents
    // depend on the page numbers passed to getData.
    val allList = ArrayList<ShoppingCartBean>()
    // Assigned in initViews before the search watcher is registered, so setPage in onTextChanged
    // never sees it uninitialised.
    private lateinit var listener:RefreshLoadListener
    var type:String = ""
    var tag:String = ""
    var sysid:String = ""
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        head_title.text = "询价单"

        head_navigation.setOnClickListener {
            finish()
        }
        // The type extra picks the confirm branch, and tag "Add" picks sending over RxBus instead
        // of saving; sysid becomes parentsysid and must be numeric, or toInt throws.
        type = intent.getStringExtra("type")
        tag = intent.getStringExtra("tag")
        sysid = intent.getStringExtra("sysid")
        rv_multiple_inquiry.layoutManager = LinearLayoutManager(this)
        rv_multiple_inquiry.adapter = adapter
        // Turns on multiple selection tied to the image view with this id inside each row.
        adapter.setMultipleChoice(R.id.img_multiple_inquiry,true)
         // When paging asks for more rows, the page number it supplies goes straight into getData.
         listener = object : RefreshLoadListener(refresh_multiple_inquiry,rv_multiple_inquiry) {
            override fun onLoadMore(page: Int) {
                getData(page)
            }
        }
        getData(1)
        btn_multiple_inquiry.setOnClickListener {
            // An empty selection only shows a toast; any type value other than the two handled
            // below does nothing.
            val select: ArrayList<ShoppingCartBean> = adapter.getSelect() as ArrayList<ShoppingCartBean>
            if(select.size > 0) {
                when(type) {
                    "PurchaseOrderListActivity"-> {
                        //采购单
                        if(tag == "Add") {
                            // The "type" entry marks the source of the posted map; the selected
                            // beans are sent as they are, without copying.
                            val map = mapOf("type" to "MultipleInquiryActivity", "selectList" to select)
                            RxBus.getInstance().send("PurchaseOrderListActivity", map)

                            finish()

                        }else {
                            // Builds fresh lines that keep only name, number, type and unit from
                            // each selected row, with quantity 1, price 0.0 and an empty remark.
                            val fierList = java.util.ArrayList<ShoppingCartBean>()

                            for((i, allBean) in select.withIndex()) {

                                val shoppingCartBean = ShoppingCartBean()
                                shoppingCartBean.parentsysid = sysid.toInt()
                                shoppingCartBean.bz = ""
                                shoppingCartBean.dj = 0.0
                                shoppingCartBean.item = 0
                                shoppingCartBean.prodname = allBean.prodname
                                shoppingCartBean.prodno = allBean.prodno
                                shoppingCartBean.shopid = getShopid()
                                shoppingCartBean.sl = 1
                                shoppingCartBean.type = allBean.type
                                shoppingCartBean.unit = allBean.unit
                                fierList.add(shoppingCartBean)
                            }
                            // Numbers the lines from 1 in selection order; for three selected
                            // rows, item becomes 1, 2 and 3.
                            for(i in 0 until fierList.size) {
                                fierList[i].item = i+1
                            }
                            // Saves the lines under the purchase order whose id is sysid; finish
                            // happens only after the server answers with code 0.
                            getAddData(fierList)
                        }
                    }
                    "ReceiptListActivity"-> {
                        //收货单
                        if(tag == "Add") {
                            // Same hand-off as the purchase-order branch, but posted under the
                            // receipt key.
                            val map = mapOf("type" to "MultipleInquiryActivity", "selectList" to select)
                            RxBus.getInstance().send("ReceiptListActivity", map)

                            finish()

                        }else {
                            // Built the same way as the purchase-order lines; for example, with
                            // sysid "57", every line gets parentsysid 57 and item values of 1, 2
                            // and so on.
                            val fierList = java.util.ArrayList<ShoppingCartBean>()
                            for((i, allBean) in select.withIndex()) {
                                val shoppingCartBean = ShoppingCartBean()
                                shoppingCartBean.parentsysid = sysid.toInt()
                                shoppingCartBean.bz = ""
                                shoppingCartBean.dj = 0.0
                                shoppingCartBean.item = 0
                                shoppingCartBean.prodname = allBean.prodname
                                shoppingCartBean.prodno = allBean.prodno
                                shoppingCartBean.shopid = getShopid()
                                shoppingCartBean.sl = 1
                                shoppingCartBean.type = allBean.type
                                shoppingCartBean.unit = allBean.unit
                                fierList.add(shoppingCartBean)
                            }
                            for(i in 0 until fierList.size) {
                                fierList[i].item = i+1
                            }
                            // Receipt lines go to the PurGoodsOperation endpoint instead of
                            // PurchaseOperation.
                            getAddPurGoodsOperation(fierList)
                        }
                    }
                }

            } else {
                shortToast("还未选择")
            }

        }


        edt_multiple_inquiry_search.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(content: Editable?) {
                // The before and after callbacks only log; the search runs from onTextChanged.
                Log.e("输入过程中执行该方法", "输入结束")
            }
            override fun beforeTextChanged(content: CharSequence?, start: Int, count: Int, after: Int) {
                Log.e("输入过程中执行该方法", "开始输入")
            }
            override fun onTextChanged(content: CharSequence?, start: Int, before: Int, count: Int) {
                Log.e("输入过程中执行该方法", "文字变化")

                // 根据输入的最新文字内容，查询列表

                getData(1)
                listener.setPage(1)
            }


        })
    }


    /**
     * 获取数据
     * */
    private fun getData(page:Int) {
        // Every call, including each keystroke, opens its own loading dialog and passes it to the
        // scheduler transformer and the observer.
        val loadDialog = createLoadingDialog()
        val baseBean = BaseRequestBean<Any>()
        val baseData = BaseData()
        // Pages are 1-based and hold 10 rows; page 3 asks for rows 21 to 30.
        baseData.pageindex = page
        baseData.pagesize = 10
        baseBean.basedata = baseData
        val domeBean = RequisitionsActivity.DomeBean()
        domeBean.shopid= getShopid()
        // The trimmed search text filters by product name.
        domeBean.prodname = edt_multiple_inquiry_search.text.toString().trim()

        baseBean.dataList = domeBean
        // Signs the request once the paging data and filter are in place.
        getSign(baseBean)
        LogUtil.d("==baseBean"+baseBean)
        NewRetrofitUtil.getApi().getShoppingCartBeanRequest("Pur","InquiryDetailList",baseBean)
            .compose(Transformer.switchSchedulers(loadDialog))
            .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<ShoppingCartBean>>>(this,loadDialog){
                override fun getDisposable(d: Disposable) {
                    // Stores the subscription in disposableList, shared with the other requests in
                    // this screen.
                    disposableList.add(d)
                }
                override fun onError(errorMsg: String) {
                    this@MultipleInquiryActivity.shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<ShoppingCartBean>>) {
                    LogUtil.d(it.toString())
                    if (it.code == 0){

                        // Only a code of 0 lets the page, the new rows, allList and the adapter
                        // reach refreshLoad; any other code shows the server message.
                        this@MultipleInquiryActivity.refreshLoad(page,refresh_multiple_inquiry,img_multiple_inquiry,it.data,allList,adapter)

                    }else{
                        this@MultipleInquiryActivity.shortToast(it.message)
                    }
                }
            })
    }
    /**
     * 保存的网络实现
     * */
    private fun getAddData(allList: ArrayList<ShoppingCartBean>) {
        val loadDialog = createLoadingDialog()
        val baseBean = BaseRequestBean<Any>()
        val baseData = BaseData()
        // Sets the operation name "SubAdd" for the PurchaseOperation endpoint.
        baseData.para1 = "SubAdd"
        baseBean.basedata = baseData
        val addInquiryFormBean = AddPurchaseOrderActivity.AddInquiryFormBean()
        addInquiryFormBean.shopid = getShopid()
        baseBean.dataList = addInquiryFormBean

        // getSign runs while the body holds only the shop id; the detail lines are attached
        // afterwards. Moving the detail assignment above this call would change what getSign sees.
        getSign(baseBean)
        addInquiryFormBean.detail = allList
        // Assigns the same object again, after detail has been filled in.
        baseBean.dataList= addInquiryFormBean
        LogUtil.d("==baseBean"+baseBean)
        // The endpoint returns a list of PaymentModeBean; only its code and message are used here.
        NewRetrofitUtil.getApi().getPaymentModeBeanRequest("Pur","PurchaseOperation",baseBean)
            .compose(Transformer.switchSchedulers(loadDialog))
            .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<PaymentModeBean>>>(this,loadDialog){
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }
                override fun onError(errorMsg: String) {
                    this@MultipleInquiryActivity.shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<PaymentModeBean>>) {
                    LogUtil.d(it.toString())
                    if (it.code == 0){
                        // A successful save closes the screen without sending anything over RxBus.
                        finish()

                    }else{
                        this@MultipleInquiryActivity.shortToast(it.message)
                    }
                }
            })
    }

    /**
     * 收货单保存的网络实现
     * */
    private fun getAddPurGoodsOperation(allList: ArrayList<ShoppingCartBean>) {
        val loadDialog = createLoadingDialog()
        val baseBean = BaseRequestBean<Any>()
        val baseData = BaseData()
        // Sets the same "SubAdd" operation as the purchase-order save.
        baseData.para1 = "SubAdd"
        baseBean.basedata = baseData
        // Uses this screen's DomeBean rather than the purchase-order form bean; it carries the
        // same shop id and detail fields.
        val addInquiryFormBean = DomeBean()
        addInquiryFormBean.shopid = getShopid()
        baseBean.dataList = addInquiryFormBean

        // As in getAddData, the signature is computed before detail is set.
        getSign(baseBean)
        addInquiryFormBean.detail = allList
        baseBean.dataList= addInquiryFormBean
        LogUtil.d("==baseBean"+baseBean)
        NewRetrofitUtil.getApi().getPaymentModeBeanRequest("Pur","PurGoodsOperation",baseBean)
            .compose(Transformer.switchSchedulers(loadDialog))
            .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<PaymentModeBean>>>(this,loadDialog){
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }
                override fun onError(errorMsg: String) {
                    this@MultipleInquiryActivity.shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<PaymentModeBean>>) {
                    LogUtil.d(it.toString())
                    if (it.code == 0){
                        // Closes the screen only on code 0; other codes show the message and keep
                        // the selection so the user can retry.
                        finish()

                    }else{
                        this@MultipleInquiryActivity.shortToast(it.message)
                    }
                }
            })
    }
}

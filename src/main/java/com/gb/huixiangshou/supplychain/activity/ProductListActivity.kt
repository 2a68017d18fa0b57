/*
 * Shows the shop's products as a paged list that can be searched, filtered by category and
 * multi-selected, then returns the selection to the screen that opened it. The caller is named by
 * the "type" extra and the "tag" extra picks the outcome. With tag "Add", the selection is sent
 * back over RxBus. Otherwise each selected product becomes a numbered ShoppingCartBean line, the
 * lines are posted to a purchase or inquiry operation, and the screen closes when the server
 * answers with code 0. getData does every reload, and the current category lives in classifyno.
 */
package com.gb.huixiangshou.supplychain.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.activity.ClassifyDomeActivity
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getShopid
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.model.Classify
import com.gb.huixiangshou.model.PaymentModeBean
import com.gb.huixiangshou.model.ProductListBean
import com.gb.huixiangshou.model.ShoppingCartBean
import com.gb.huixiangshou.supplychain.adapter.ProductListAdapter
import com.gb.huixiangshou.util.CustomPopWindow
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.RxBus
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getSign

import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_product_list.*

import java.util.ArrayList

class ProductListActivity : BaseActivity() {
    /**
     * An empty value means no category filter. It is cleared by the "全部" popup entry, set from the
     * ClassifyDomeActivity result, and sent with every getData request.
     */
    var classifyno = ""
    /**
     * Only "ShoppingCartActivity" and "PurchaseOrderListActivity" are handled by the confirm
     * button; any other value makes that button do nothing once something is selected.
     */
    var type = ""
    var tag = ""
    /**
     * In the non-"Add" branches this is parsed with toInt() as every line's parentsysid, so it
     * must hold an integer string there.
     */
    var sysid = ""
    private lateinit var mCustomPopWindow: CustomPopWindow
    /**
     * Filled from the "allList" extra only when type names one of the two handled callers;
     * otherwise it stays empty.
     */
    private var shoppingCartBeanList: ArrayList<ShoppingCartBean> = ArrayList()
    /**
     * Passed to refreshLoad together with each page's result, the page number and the adapter.
     */
    private val allList = ArrayList<ProductListBean>()
    private val adapter: ProductListAdapter by lazy { ProductListAdapter(R.layout.item_product_list) }
    /**
     * Assigned only after the first getData call. The search watcher, the popup's "全部" entry and
     * onActivityResult all call setPage on it.
     */
    private lateinit var listener: RefreshLoadListener
    override fun viewId() = R.layout.activity_product_list

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_title.text = "商品列表"
        head_navigation.setOnClickListener {
            finish()
        }
        type = intent.getStringExtra("type")
        tag = intent.getStringExtra("tag")
        sysid = intent.getStringExtra("sysid")
        if (type == "ShoppingCartActivity" || type == "PurchaseOrderListActivity") {
            // For these two callers the "allList" parcelable list must be present, because the !!
            // operators throw if the extras or the list are missing.
            shoppingCartBeanList = intent.extras!!.getParcelableArrayList<ShoppingCartBean>("allList")!!
        }
        rv_product_list.layoutManager = LinearLayoutManager(this)
        rv_product_list.adapter = adapter
        // Turns on multiple selection through the item checkbox, and getSelect later reads the
        // chosen products.
        adapter.setMultipleChoice(R.id.cb_item_product_list_cb, true)
        // Loads the first page before the paging listener exists; later pages come through
        // onLoadMore.
        getData(1)
        listener = object : RefreshLoadListener(refresh_product_list, rv_product_list) {
            override fun onLoadMore(page: Int) {
                getData(page)
            }
        }
        lin_product_list_type.setOnClickListener {
            createAreaPopupWindow()
        }
        btn_product_list.setOnClickListener {
            // The cast assumes getSelect returns an ArrayList; an empty result leads to the toast
            // instead.
            val select = adapter.getSelect() as ArrayList<ProductListBean>
            if (select.size > 0) {
                when (type) {
                    "PurchaseOrderListActivity" -> {
                        // With tag "Add", the chosen products go to the caller through RxBus under
                        // the caller's own name. The "type" entry marks this screen as the sender,
                        // and nothing is posted to the server.
                        if (tag == "Add") {
                            val maps = mapOf("type" to "ProductListActivity", "selectList" to select)
                            RxBus.getInstance().send("PurchaseOrderListActivity", maps)
                            finish()
                        } else {
                            val list = ArrayList<ShoppingCartBean>()
                            select.forEach {
                                val shoppingCartBean = ShoppingCartBean()
                                // Each line starts with quantity 1 and an empty note, and its
                                // price is taken from RetailPrice.
                                shoppingCartBean.parentsysid = sysid.toInt()
                                shoppingCartBean.bz = ""
                                shoppingCartBean.dj = it.RetailPrice
                                shoppingCartBean.item = 0
                                shoppingCartBean.prodname = it.ProductName
                                shoppingCartBean.prodno = it.ProductNo
                                // This branch stamps every line with the current shop id, while
                                // the cart branch below uses each product's own shopid.
                                shoppingCartBean.shopid = getShopid(this)
                                shoppingCartBean.sl = 1
                                shoppingCartBean.type = it.ProductSpec
                                shoppingCartBean.unit = it.Unit
                                list.add(shoppingCartBean)
                            }
                            // Renumbers the lines from 1 and replaces the 0 set above. For
                            // example, three selected products get item 1, 2 and 3 in selection
                            // order.
                            var index = 0
                            list.forEach {
                                it.item = ++index
                            }
                            // Posts the lines as a purchase sub-add; the screen only finishes if
                            // that request succeeds.
                            getAddData(list)
                        }
                    }
                    "ShoppingCartActivity" -> {
                        if (tag == "Add") {
                            val maps = mapOf("type" to "ProductListActivity", "selectList" to select)
                            RxBus.getInstance().send("ShoppingCartActivity", maps)
                            finish()
                        } else {
                            val list = ArrayList<ShoppingCartBean>()
                            select.let {
                                    it.forEach {
                                        val shoppingCartBean = ShoppingCartBean()
                                        shoppingCartBean.parentsysid = sysid.toInt()
                                        shoppingCartBean.bz = ""
                                        shoppingCartBean.dj = it.RetailPrice
                                        shoppingCartBean.item = 0
                                        shoppingCartBean.prodname = it.ProductName
                                        shoppingCartBean.prodno = it.ProductNo
                                        // Unlike the purchase branch, the shop id here comes from
                                        // the product record.
                                        shoppingCartBean.shopid = it.shopid
                                        shoppingCartBean.sl = 1
                                        shoppingCartBean.type = it.ProductSpec
                                        shoppingCartBean.unit = it.Unit
                                        list.add(shoppingCartBean)
                                    }
                            }
                            var index = 0
                            list.forEach {
                                it.item = ++index
                            }
                            // Posts the lines as an inquiry sub-add instead of a purchase.
                            getAddInquiryOperation(list)
                        }
                    }
                }
            } else {
                shortToast(this, "还未选择商品")
            }
        }
        edt_product_list_search.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                Log.e("输入过程中执行该方法", "输入结束")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                Log.e("输入过程中执行该方法", "开始输入")
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Log.e("输入过程中执行该方法", "文字变化")
              // Every text change reloads page 1 with the trimmed search text and resets the
              // listener's page. A paste of several characters fires once, while typing fires once
              // per character.
              getData(1)
                listener.setPage(1)
            }
        })
    }

    /**
     * The dropdown matches the width of the type selector and sits 20 pixels below it. A new popup
     * is built and stored on each tap.
     */
    fun createAreaPopupWindow() {
        val view = LayoutInflater.from(this).inflate(R.layout.item_pop_commodity_manager, null)
        val all = view.findViewById<View>(R.id.pop_commodity_all) as TextView
        val other = view.findViewById<View>(R.id.pop_commodity_other) as TextView

        mCustomPopWindow = CustomPopWindow.PopupWindowBuilder(this)
                .setView(view)
                .size(lin_product_list_type.width, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create()
                .showAsDropDown(lin_product_list_type, 0, 20)

        all.onClick {
            mCustomPopWindow.dissmiss()
            tv_product_list_type.text = "全部"
            // An empty classifyno removes the category filter, after which the list reloads from
            // page 1.
            classifyno = ""
            getData(1)
            listener.setPage(1)
        }
        other.onClick {
            mCustomPopWindow.dissmiss()
            val intent = Intent(this, ClassifyDomeActivity::class.java)
            intent.putExtra("tag", "CommodityManagerActivity")
            // The chosen category comes back through onActivityResult under request code 10.
            startActivityForResult(intent, 10)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 10 with result code 7 and non-null data is used; any other result
        // leaves the filter unchanged.
        if (requestCode == 10 && resultCode == 7 && data != null) {
            val bundle = data.extras
            // The category must be stored as a Serializable Classify under "data"; a missing
            // bundle throws.
            val category = bundle!!.getSerializable("data") as Classify
            classifyno = category.ClassifyNo
            tv_product_list_type.text = category.ClassifyName
            getData(1)
            listener.setPage(1)
        }
    }

    /**
     * Builds a signed request for one page of 10 products. The request carries the shop id, the
     * current classifyno and the trimmed search text, and the result goes to refreshLoad on code 0
     * or to a toast otherwise.
     */
    private fun getData(page: Int) {
        val dialog = createLoadingDialog()
        val baseRequest = BaseRequestBean<ProductBean>()
        val baseData = BaseData()
        baseData.pageindex = page
        baseData.pagesize = 10
        baseRequest.basedata = baseData
        val productBean = ProductBean()
        productBean.shopid = getShopid(this)
        productBean.classifyno = classifyno
        productBean.productname = edt_product_list_search.text.toString().trim()
        baseRequest.dataList = productBean
        // Called after every field of the request has been set, just before the call is made.
        getSign(baseRequest)
        LogUtil.d("==baseBean$baseRequest")
        NewRetrofitUtil.getApi().getProductListBeanRequest("Product", "GoodsListByCondition", baseRequest)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<ProductListBean>>>(this, dialog) {
                    override fun getDisposable(d: Disposable) {
                        // Storing the subscription in disposableList ties it to the activity's
                        // cleanup.
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(this@ProductListActivity, errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<ArrayList<ProductListBean>>) {
                        if (it.code == 0) {
                            // The page number tells refreshLoad how to merge this page into
                            // allList and the adapter; the refresh layout and the empty-state
                            // image are handed over as well.
                            refreshLoad(page,refresh_product_list,img_product_list,it.data,allList,adapter)
                        } else {
                            shortToast(this@ProductListActivity, it.message)
                        }
                    }
                })
    }

    /**
     * The parameter shadows the allList field. Its ShoppingCartBean lines go into the detail of an
     * AddPurchaseOrderActivity form, which is sent with para1 "SubAdd" to the
     * Pur/PurchaseOperation endpoint.
     */
    private fun getAddData(allList: ArrayList<ShoppingCartBean>) {
        val dialog = createLoadingDialog()
        val baseRequest = BaseRequestBean<AddPurchaseOrderActivity.AddInquiryFormBean>()
        val baseData = BaseData()
        baseData.para1 = "SubAdd"
        baseRequest.basedata = baseData
        val addInquiryFormBean = AddPurchaseOrderActivity.AddInquiryFormBean()
        addInquiryFormBean.shopid = getShopid(this)
        baseRequest.dataList = addInquiryFormBean
        getSign(baseRequest)
        // The detail lines are attached after getSign, and dataList is assigned again with the
        // same form object.
        addInquiryFormBean.detail = allList
        baseRequest.dataList = addInquiryFormBean
        LogUtil.d("==baseBean$baseRequest")
        NewRetrofitUtil.getApi().getPaymentModeBeanRequest("Pur","PurchaseOperation", baseRequest)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<PaymentModeBean>>>(this, dialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(this@ProductListActivity, errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<ArrayList<PaymentModeBean>>) {
                        LogUtil.d(it.toString())
                        if (it.code == 0) {
                            // Closing here relies on code 0; the returned PaymentModeBean list is
                            // only logged.
                            finish()
                        } else {
                            shortToast(this@ProductListActivity, it.message)
                        }
                    }
                })
    }
    /**
     * Works like getAddData but builds an AddInquiryFormActivity form and calls InquiryOperation,
     * closing the screen on code 0.
     */
    private fun getAddInquiryOperation(allList: ArrayList<ShoppingCartBean>) {
        val dialog = createLoadingDialog()
        val baseRequest = BaseRequestBean<AddInquiryFormActivity.AddInquiryFormBean>()
        val baseData = BaseData()
        baseData.para1 = "SubAdd"
        baseRequest.basedata = baseData
        val addInquiryFormBean = AddInquiryFormActivity.AddInquiryFormBean()
        addInquiryFormBean.shopid = getShopid(this)
        baseRequest.dataList = addInquiryFormBean
        getSign(baseRequest)
        addInquiryFormBean.detail = allList
        baseRequest.dataList = addInquiryFormBean
        LogUtil.d("==baseBean$baseRequest")
        NewRetrofitUtil.getApi().getPaymentModeBeanRequest("Pur","InquiryOperation", baseRequest)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<PaymentModeBean>>>(this, dialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(this@ProductListActivity, errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<ArrayList<PaymentModeBean>>) {
                        LogUtil.d(it.toString())
                        if (it.code == 0) {
                            finish()
                        } else {
                            shortToast(this@ProductListActivity, it.message)
                        }
                    }
                })
    }

    /**
     * The filter payload for GoodsListByCondition; every field defaults to an empty string.
     */
    data class ProductBean(
            var shopid: String = "",
            var classifyno: String = "",
            var productname: String = ""
    )
}

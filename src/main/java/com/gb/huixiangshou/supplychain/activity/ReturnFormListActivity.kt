/*
 * Shows the line items of one goods-return form in one of two modes, picked by the "type" extra.
 * In "Add" mode the items live only in memory: they come from the intent or from an RxBus message
 * sent back by the complex receipt screen, get renumbered, and the finish button sends them to
 * "AddReturnFormActivity" over RxBus. In any other mode, pages of items are fetched by the form's
 * sysid from "PurGoodsReturnDetailList", and deletions go to "PurGoodsReturnDetailOperation"
 * followed by a reload of page 1. Both modes share allList and one adapter, so every path changes
 * that list and then refreshes the adapter.
 */
package com.gb.huixiangshou.supplychain.activity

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
import kotlinx.android.synthetic.main.activity_return_form_list.*

class ReturnFormListActivity : BaseActivity() {

    //接收到的类型
    var type = ""

    //退货单sysid
    var sysid = ""

    // One adapter serves both modes; it is attached to rv_return_form_list in "Add" mode and to
    // rv_return_form_list_refresh otherwise.
    val adapter by lazy { ShoppingCartAdapter(R.layout.item_shoppingcart) }
    // Assigned only in the non-"Add" branch of initViews, and reading a lateinit property before
    // it is assigned throws UninitializedPropertyAccessException.
    private lateinit var listener: RefreshLoadListener

    // Holds the items for both modes and is edited in place by the delete, edit and receipt
    // handlers; in "Add" mode it can be replaced by the intent's list, so setDatas is called again
    // after every change.
    var allList = ArrayList<ShoppingCartBean>()

    override fun viewId(): Int {
        return R.layout.activity_return_form_list
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_navigation.setOnClickListener {
            finish()
        }
        head_title.text = "退货明细列表"

        // Any value other than "Add" takes the server-backed branch below.
        type = intent.getStringExtra("type")

        head_finish.visibility = View.VISIBLE
        if ("Add" == type) {
            head_finish.setOnClickListener {
                // An empty list only shows a toast and leaves the screen open, so the add-form
                // screen never receives an empty selection.
                if (!allList.isEmpty()) {
                    //数据有数值
                    //使用rxBus   发送给退货单界面，获取选中的数据
                    val pairs = mapOf("selectList" to allList)
                    // The receiver reads the list under the "selectList" key of this map.
                    RxBus.getInstance().send("AddReturnFormActivity", pairs)
                    finish()
                } else {
                    shortToast("还未选择商品")
                }

            }

            //退货明细集合
            rv_return_form_list.layoutManager = LinearLayoutManager(this)
            rv_return_form_list.adapter = adapter
            //隐藏下拉刷新的组件
            rel_return_form_list_refresh.visibility = View.GONE

            // The marker string "selectList" tells whether the caller also attached a list;
            // without it the screen starts with no items.
            if (intent.getStringExtra("selectList") == "selectList") {
                //判断跳转进来是否有传参数
                //进来就隐藏空界面
                lin_return_form_list_noData.visibility = View.GONE
                lin_return_form_list_data.visibility = View.VISIBLE
                // The !! throws if the marker is present but the "allList" extra is missing.
                allList = intent.getParcelableArrayListExtra("allList")!!
                adapter.setDatas(allList)
            }
        } else {
            //隐藏空界面
            lin_return_form_list_noData.visibility = View.GONE
            lin_return_form_list_data.visibility = View.VISIBLE
            //显示下拉刷新的组件
            rel_return_form_list_refresh.visibility = View.VISIBLE
            //隐藏退货明细集合
            rv_return_form_list.visibility = View.GONE

            head_finish.setOnClickListener {
                //返回
                finish()
            }

            //退货明细集合，显示下拉刷新集合
            rv_return_form_list_refresh.layoutManager = LinearLayoutManager(this)
            rv_return_form_list_refresh.adapter = adapter

            //拿到退货单单号
            sysid = intent.getStringExtra("sysid")

            //请求数据
            getData(1)
            // onLoadMore receives the next page number from the listener and fetches it with the
            // same query as page 1.
            listener = object : RefreshLoadListener(refresh_return_form_list, rv_return_form_list_refresh) {
                override fun onLoadMore(page: Int) {
                    //加载更多
                    getData(page)
                }
            }
        }

        // Unlike the text button below, this button does not pass the current allList to the
        // receipt screen.
        btn_return_form_list_receipt.setOnClickListener {
            //去复杂收货界面
            val intent = Intent(this, MultipleReceiptActivity::class.java)
            intent.putExtra("type", "ReturnFormListActivity")
            intent.putExtra("tag", type)
            intent.putExtra("sysid", sysid)
            startActivity(intent)
        }

        tv_return_form_list_receipt.setOnClickListener {
            //去复杂收货界面
            val intent = Intent(this, MultipleReceiptActivity::class.java)
            intent.putExtra("type", "ReturnFormListActivity")
            intent.putExtra("tag", type)
            intent.putExtra("sysid", sysid)
            val bundle = Bundle()
            // The current items travel with the intent, so the receipt screen knows what is
            // already in the list.
            bundle.putParcelableArrayList("allList", allList)

            intent.putExtras(bundle)
            startActivity(intent)
        }

        // Items without jtfdh are removed from memory only; items that have one are deleted on the
        // server and the list is reloaded from there.
        adapter.onDelClick = { it ->
            //删除
            android.app.AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("确认删除？")
                    .setNegativeButton("确定", DialogInterface.OnClickListener { dialog, which ->
                        if (it.jtfdh.isNullOrEmpty()) {
                            //直接删除退货条目
                            allList.remove(it)

                            //给所有的子条目的item重新赋值
                            var index = 0
                            // Renumbering keeps item as a 1-based position, e.g. deleting the
                            // second of items 1, 2, 3 leaves two items numbered 1 and 2.
                            if (allList.size >= 1) {
                                //有条目才循环
                                while (index < allList.size) {
                                    allList[index].item = index + 1
                                    index++
                                }
                            }

                            adapter.setDatas(allList)
                            // Called after setDatas so the rows redraw even when setDatas receives
                            // the same list instance.
                            adapter.notifyDataSetChanged()

                        } else {
                            //请求删除接口
                            getDelData(it)
                        }
                    }).setNeutralButton("取消", DialogInterface.OnClickListener { dialog, which -> }).show()
        }

        // Request code 9 is the one onActivityResult checks before reloading.
        adapter.onEditClick = { it ->
            //去编辑界面
            val intent = Intent(this, ReturnFormDetailsActivity::class.java)
            intent.putExtra("type", type)
            val bundle = Bundle()
            bundle.putParcelable("model", it)
            intent.putExtras(bundle)
            startActivityForResult(intent, 9)
        }

        //接收到编辑之后返回数据刷新适配器
        RxBus.getInstance().toObservable("ReturnFormListActivity", Map::class.java)
                .subscribe(object : Observer<Map<*, *>> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {
                        disposableList.add(d)
                    }

                    // Each value is cast to a fixed type, so a message with a missing key or a
                    // different type throws ClassCastException or NullPointerException here.
                    override fun onNext(it: Map<*, *>) {
                        if (it["type"] as String == "edit") {
                            //编辑
                            //item、prodno、bz、dj、sl、unit
                            val item = it["item"] as Int
                            val prodno = it["prodno"] as String
                            val bz = it["bz"] as String
                            val dj = it["dj"] as Double
                            val sl = it["sl"] as Int
                            val unit = it["unit"] as String
                            allList.forEach {
                                // The match needs both prodno and item because the same product
                                // can appear on several rows that differ only by item number.
                                if (it.prodno == prodno && it.item == item) {
                                    it.bz = bz
                                    it.dj = dj
                                    it.sl = sl
                                    it.unit = unit
                                }
                            }

                            adapter.notifyDataSetChanged()
                        } else if (it["type"] as String == "MultipleReceiptActivity") {
                            //复杂收货界面
                            var selectList = it["selectList"] as ArrayList<ShoppingCartBean>
                            if (!selectList.isEmpty()) {
                                //返回的集合有数据才往下执行
                                //清除空界面
                                lin_return_form_list_noData.visibility = View.GONE
                                lin_return_form_list_data.visibility = View.VISIBLE

                                if (!selectList.isEmpty()) {
                                    //有数据
                                    selectList.forEach {
                                        // Each selected row is copied into a new bean with
                                        // quantity 1 and an empty remark; its item and detailsysid
                                        // are kept as jfitem and jfsysid, and item is set to 0
                                        // until the renumbering below.
                                        val model = ShoppingCartBean()
                                        model.bz = ""
                                        model.dj = it.dj
                                        model.item = 0
                                        model.prodname = it.prodname
                                        model.prodno = it.prodno
                                        model.shopid = getShopid()
                                        model.sl = 1
                                        model.type = it.type
                                        model.unit = it.unit
                                        model.jfdh = it.jfdh
                                        model.dgdh = it.dgdh
                                        model.dgitem = it.dgitem
                                        model.dgsysid = it.dgsysid
                                        model.jfitem = it.item
                                        model.jfsysid = it.detailsysid
                                        allList.add(model)
                                    }
                                }

                                //给所有的子条目的item重新赋值
                                var index = 0
                                // New rows are appended and then the whole list is renumbered,
                                // e.g. two existing rows plus three new ones end up numbered 1 to
                                // 5.
                                while (index < allList.size) {
                                    allList[index].item = index + 1
                                    index++
                                }

                                adapter.setDatas(allList)

                            }
                        }
                    }

                    // Errors are ignored, and after one the subscription receives no more
                    // messages.
                    override fun onError(e: Throwable) {
                    }

                })
    }

    // Coming back to an "Edit" screen reloads page 1 and resets the pager so that the next
    // load-more asks for page 2.
    override fun onRestart() {
        super.onRestart()

        if ("Edit" == type) {
            //刷新当前集合的数据
            getData(1)
            listener.setPage(1)
        }

    }

    // Builds a signed request with a page size of 10, filtered by shop and by this form's sysid;
    // sysid.toInt() throws NumberFormatException if sysid does not parse as an integer.
    private fun getData(page: Int) {
        val loadingDialog = createLoadingDialog()
        val baseBean = BaseRequestBean<DomeBean>()

        //创建请求头basedata
        val data = BaseData()
        //pageIndex
        data.pageindex = page
        //pageSize
        data.pagesize = 10
        //设置头部信息
        baseBean.basedata = data
        //创建请求body datalist
        val bean = DomeBean()
        // Only shopid and sysid are set; the other DomeBean fields keep their defaults.
        bean.shopid = getShopid()
        //退货单sysid
        bean.sysid = sysid.toInt()

        baseBean.dataList = bean

        //获取签名sign
        baseBean.getSign()

        LogUtil.d("==baseBean$baseBean")

        NewRetrofitUtil.getApi().getShoppingCartBeanRequest("Pur", "PurGoodsReturnDetailList", baseBean)
                .compose(Transformer.switchSchedulers(loadingDialog))
                .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<ShoppingCartBean>>>(this@ReturnFormListActivity, loadingDialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<ArrayList<ShoppingCartBean>>) {
                        LogUtil.d(it.toString())
                        // A code of 0 means success; the page number, the new rows, allList and
                        // the adapter are all passed to refreshLoad, which decides how the page is
                        // merged into allList.
                        if (it.code == 0) {
                            refreshLoad(page, refresh_return_form_list, img_return_form_list, it.data, allList, adapter)
                        } else {
                            shortToast(it.message)
                        }
                    }

                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        //请求码+返回码
        if (requestCode == 9 && resultCode == 2) {
            getData(1)
            listener.setPage(1)
        }
    }

    // Request body for the detail list query; its defaults are empty strings and a null sysid.
    data class DomeBean(var prodname: String = "", var shopid: String = "", var sysid: Int? = null, var status: String = "", var type: String = "")

    internal fun getDelData(data: ShoppingCartBean) {
        val loadingDialog = createLoadingDialog()
        val baseBean = BaseRequestBean<DelBean>()
        //创建请求头
        val baseData = BaseData()
        /**
         * para1 "Del" picks the delete action on the shared operation endpoint.
         */
        baseData.para1 = "Del"
        baseBean.basedata = baseData

        /**
         * The !! calls throw NullPointerException if the row has no detailsysid or mainsysid.
         */
        baseBean.dataList = DelBean(getShopid(), data.detailsysid!!, data.mainsysid!!)
        //获取签名sign
        baseBean.getSign()
        LogUtil.d("==baseBean$baseBean")

        /**
         * The response is typed as a list of PaymentModeBean, but only code and message are read.
         */
        NewRetrofitUtil.getApi().getPaymentModeBeanRequest("Pur", "PurGoodsReturnDetailOperation", baseBean)
                .compose(Transformer.switchSchedulers(loadingDialog))
                .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<PaymentModeBean>>>(this@ReturnFormListActivity, loadingDialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<ArrayList<PaymentModeBean>>) {
                        LogUtil.d(it.toString())
                        if (it.code == 0) {
                            // After a delete the list is fetched again from page 1 instead of
                            // removing the row locally, so numbering and paging follow the server.
                            getData(1)
                            listener.setPage(1)
                        } else {
                            shortToast(it.message)
                        }
                    }

                })
    }

    // sysid carries the detail row's id and parentsysid carries the return form's id.
    data class DelBean(var shopid: String = "", var sysid: Int, var parentsysid: Int)
}

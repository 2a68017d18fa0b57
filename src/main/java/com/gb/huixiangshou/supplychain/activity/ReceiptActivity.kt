/*
 * Shows a paged list of purchase receipts loaded from the server, with buttons to add, edit or
 * delete the selected receipt. getData builds a signed paging request for Pur/PurGoodsList and
 * passes the result, allList and the adapter to refreshLoad; the RefreshLoadListener calls getData
 * with the requested page on load-more. Add and edit open AddReceiptActivity with a "type" extra,
 * and onRestart reloads page 1 when the user comes back. Delete asks for confirmation, posts to
 * Pur/PurGoodsOperation, then reloads page 1. Every request's Disposable is added to
 * disposableList.
 */
package com.gb.huixiangshou.supplychain.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.common.getShopid
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shopid
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.model.PaymentModeBean
import com.gb.huixiangshou.model.RFQListBean
import com.gb.huixiangshou.supplychain.adapter.ReceiptAdapter
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getSign

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_receipt.*

import java.util.ArrayList

class ReceiptActivity : BaseActivity() {

    /**
     * Assigned near the end of initViews; onRestart and the delete callback set its page back to 1
     * after reloading, so its paging stays in step with the freshly loaded first page.
     */
    private lateinit var listener: RefreshLoadListener

    //跳转添加页面做刷新用
    override fun onRestart() {
        super.onRestart()
        // This runs on return from any screen, not only AddReceiptActivity, so the list is
        // reloaded each time.
        getData(1)
        listener.page = 1
    }

    override fun viewId(): Int {
        return R.layout.activity_receipt
    }

    /**
     * Holds the receipts loaded so far and is handed to refreshLoad with every page's result.
     */
    val allList = arrayListOf<RFQListBean>()

    /*
        进货单适配器
     */
    val adapter: ReceiptAdapter by lazy { ReceiptAdapter(R.layout.item_receipt) }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_title.text = "进货单"

        head_navigation.setOnClickListener { finish() }

        rv_receipt.layoutManager = LinearLayoutManager(this)

        rv_receipt.adapter = adapter

        adapter.recyclerView = rv_receipt


        // The first load starts before listener is assigned; getData never touches listener, so
        // the lateinit field is not read too early.
        getData(1)

        listener = object : RefreshLoadListener(refresh_receipt, rv_receipt) {
            override fun onLoadMore(page: Int) {
                getData(page)
            }
        }

        lin_receipt_add.setOnClickListener {

            val intent = Intent(this@ReceiptActivity, AddReceiptActivity::class.java)

            intent.putExtra("type", "Add")

            startActivity(intent)

        }

        lin_receipt_edit.setOnClickListener {

            val list = adapter.getSelect()

            if (list.isEmpty()) {
                shortToast("还未选择进货单")
            } else {

                // Only the first selected receipt is edited, even if more than one is selected.
                val bean = list.first() as RFQListBean

                val intent = Intent(this@ReceiptActivity, AddReceiptActivity::class.java)

                intent.putExtra("type", "Edit")

                // sysid is sent as a String together with type "Edit", which tells
                // AddReceiptActivity to open the existing receipt.
                intent.putExtra("sysid", bean.sysid.toString())


                startActivity(intent)


            }


        }

        lin_receipt_del.setOnClickListener {

            val selectList = adapter.getSelect()

            if (selectList.isEmpty()) {
                shortToast("还未选择进货单")
            } else {

                // selectList is captured when the button is clicked. Only the confirm button,
                // registered as the negative button, calls getDelData; the neutral cancel button
                // does nothing.
                AlertDialog.Builder(this@ReceiptActivity)

                    .setTitle("确认删除")
                    .setMessage("要删除此进货单？")
                    .setNegativeButton("确定") { _, _ ->

                        getDelData(selectList.first() as RFQListBean)

                    }
                    .setNeutralButton("取消") { _, _ ->

                    }
                    .show()
            }


        }

    }

    /*
            获取进货单列表
         */
    fun getData(page: Int) {
        val dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<Any>()
        val baseData = BaseData()
        // RequisitionsActivity.DomeBean is used here only to carry shopid as the request payload.
        val domeBean = RequisitionsActivity.DomeBean()
        baseData.pageindex = page
        // Pages are 1-based with 10 items each, so page 3 asks for items 21 to 30.
        baseData.pagesize = 10
        baseBean.basedata = baseData
        domeBean.shopid = shopid
        baseBean.dataList = domeBean
        // Called only after basedata and dataList are filled in.
        getSign(baseBean)
        LogUtil.d("==baseBean$baseBean")
        NewRetrofitUtil.getApi()
            .getRFQListBeanRequest("Pur", "PurGoodsList", baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object :
                NewCommonObserver<BaseResultBean<ArrayList<RFQListBean>>>(
                    this@ReceiptActivity,
                    dialog
                ) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }

                override fun onSuccess(result: BaseResultBean<ArrayList<RFQListBean>>) {
                    LogUtil.d(result.toString())
                    // Code 0 means success; any other code shows the server message and leaves the
                    // list unchanged.
                    if (result.code == 0) {

                        refreshLoad(
                            page,
                            refresh_receipt,
                            img_receipt,
                            result.data,
                            allList,
                            adapter as BaseNewAdapter<RFQListBean>
                        )
                        // Clears the selection after every successful load, so a position from the
                        // old list cannot point at a different receipt.
                        adapter.selectPosition = -1
                    } else
                        shortToast(result.message)
                }
            })
    }

    /*
        删除进货单
     */
    fun getDelData(data: RFQListBean) {
        val dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<Any>()
        val baseData = BaseData()
        // para1 "Del" selects the delete operation on PurGoodsOperation; the receipt is identified
        // by shopid and its sysid.
        val delBean = DelBean(shopid, data.sysid)
        baseData.para1 = "Del"
        baseBean.basedata = baseData
        baseBean.dataList = delBean
        getSign(baseBean)
        LogUtil.d("==baseBean$baseBean")
        // The response is parsed with the PaymentModeBean list type, but only code and message are
        // read.
        NewRetrofitUtil.getApi()
            .getPaymentModeBeanRequest("Pur", "PurGoodsOperation", baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object :
                NewCommonObserver<BaseResultBean<ArrayList<PaymentModeBean>>>(
                    this@ReceiptActivity,
                    dialog
                ) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }

                override fun onSuccess(result: BaseResultBean<ArrayList<PaymentModeBean>>) {
                    LogUtil.d(result.toString())
                    if (result.code == 0) {
                        // After a successful delete the list restarts from page 1 rather than
                        // removing the row locally.
                        getData(1)
                        listener.page = 1
                    } else
                        shortToast(result.message)
                }
            })
    }

    /**
     * Sent as dataList of the delete request; sysid has no default, so every DelBean must be given
     * one.
     */
    data class DelBean(var shopid: String = "", var sysid: Int)
}

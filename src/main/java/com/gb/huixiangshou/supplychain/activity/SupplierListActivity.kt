/*
 * Shows a paged list of the current shop's suppliers and lets the user pick one to send back to a
 * calling form, edit or delete. initViews wires the header, the RecyclerView and three action
 * buttons, then loads page 1. getData sends a signed paged request and passes each successful
 * page, together with allList and the adapter, to refreshLoad. Load-more goes through a
 * RefreshLoadListener that calls getData with its page number. onRestart and a successful delete
 * in getDelData both reload page 1 and reset the listener's page, and every network subscription
 * is added to disposableList.
 */
package com.gb.huixiangshou.supplychain.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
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
import com.gb.huixiangshou.model.SupplierListBean
import com.gb.huixiangshou.supplychain.adapter.SupplierListAdapter
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getSign

import io.reactivex.disposables.Disposable

class SupplierListActivity : BaseActivity() {

    override fun viewId() = R.layout.activity_supplier_list

    private val adapter by lazy { SupplierListAdapter(R.layout.item_supplier_list) }

    /**
     * Collects supplier rows across pages; it is handed to refreshLoad with each page and never
     * cleared here.
     */
    val allList = arrayListOf<SupplierListBean>()

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        findViewById<TextView>(R.id.head_title).text = "供应商列表"
        findViewById<ImageView>(R.id.head_navigation).setOnClickListener {
            finish()
        }
        // The finish button is shown only when the "type" extra names one of these four form
        // screens; a missing extra arrives as null, matches none of them, and adds no button.
        intent.getStringExtra("type").let {
            if (it == "AddReceiptActivity" || it == "AddPurchaseOrderActivity" || it == "AddInquiryFormActivity"||it == "AddReturnFormActivity") {
                findViewById<TextView>(R.id.head_finish).visibility = View.VISIBLE
                findViewById<TextView>(R.id.head_finish).setOnClickListener {
                    // Only the first selected item is used: its custnum and cjc go back to the
                    // caller with result code 2.
                    val list = adapter.getSelect()
                    if (list.isNotEmpty()) {
                        val intent = Intent()
                        intent.putExtra("custnum", (list.first() as SupplierListBean).custnum)
                        intent.putExtra("cjc", (list.first() as SupplierListBean).cjc)
                        setResult(2, intent)
                        finish()
                    } else shortToast("还未选择供应商")
                }
            }
        }

        findViewById<RecyclerView>(R.id.rv_supplier_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_supplier_list).adapter = adapter
        adapter.recyclerView = findViewById(R.id.rv_supplier_list)

        // The first page is requested before listener is assigned; getData itself never reads
        // listener, so this order does not hit the lateinit field.
        getData(1)

        // RefreshLoadListener tracks the page number and calls onLoadMore with it; other code
        // resets it with setPage(1) after a full reload.
        listener = object : RefreshLoadListener(
            findViewById(R.id.refresh_supplier_list),
            findViewById(R.id.rv_supplier_list)
        ) {
            override fun onLoadMore(page: Int) {
                getData(page)
            }
        }
        findViewById<LinearLayout>(R.id.lin_supplier_list_add).setOnClickListener {
            Intent(this, NewSupplierActivity::class.java).apply {
                putExtra("type", "Add")
                startActivity(this)
            }
        }
        // Edit passes the first selected supplier's custnum to NewSupplierActivity; coming back
        // triggers onRestart, which reloads the list.
        findViewById<LinearLayout>(R.id.lin_supplier_list_edit).setOnClickListener {
            adapter.getSelect().let { list ->
                if (list.isNotEmpty()) {
                    Intent(this, NewSupplierActivity::class.java).apply {
                        putExtra("type", "Edit")
                        putExtra("custnum", (list.first() as SupplierListBean).custnum)
                        startActivity(this)
                    }
                } else shortToast("还未选择供应商")
            }
        }
        findViewById<LinearLayout>(R.id.lin_supplier_list_del).setOnClickListener {
            adapter.getSelect().let { list ->
                if (list.isNotEmpty()) {
                    // The delete request is bound to the negative-button slot labelled as confirm,
                    // and the neutral button only dismisses the dialog.
                    AlertDialog.Builder(this)
                        .setTitle("确认删除")
                        .setMessage("要删除此供应商？")
                        .setNegativeButton("确定", DialogInterface.OnClickListener { _, _ ->
                            getDelData(list.first() as SupplierListBean)
                        })
                        .setNeutralButton("取消", DialogInterface.OnClickListener { _, _ -> })
                        .show()

                } else shortToast("还未选择供应商")
            }
        }
    }

    /**
     * Requests one page of 10 suppliers, filtered only by shopid; the other SupplierBean fields
     * stay as empty strings.
     */
    private fun getData(page: Int) {
        val dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<SupplierBean>().apply {
            basedata = BaseData().apply {
                pageindex = page
                pagesize = 10
            }
            dataList = SupplierBean().apply {
                shopid = getShopid()
            }
        }
        // getSign is called only once basedata and dataList are filled, so it runs on the final
        // request content.
        baseBean.getSign()
        LogUtil.d("==baseBean$baseBean")
        NewRetrofitUtil.getApi().getSupplierListBeanRequest(
            "Pur",
            "VendorList", baseBean
        ).compose(Transformer.switchSchedulers(dialog))
            .subscribe(object :
                NewCommonObserver<BaseResultBean<ArrayList<SupplierListBean>>>(
                    this, dialog
                ) {
                override fun onSuccess(result: BaseResultBean<ArrayList<SupplierListBean>>) {
                    LogUtil.d(result.toString())
                    // A code of 0 means success; any other code shows the server message and
                    // leaves the list unchanged.
                    if (result.code == 0) {
                        this@SupplierListActivity.refreshLoad(
                            page,
                            findViewById(R.id.refresh_supplier_list),
                            findViewById(R.id.img_supplier_list),
                            result.data,
                            allList, adapter
                        )
                        // After every successful load the adapter's selection index is set to -1,
                        // so a choice made before the reload does not carry over to the new rows.
                        adapter.selectPosition = -1
                    } else this@SupplierListActivity.shortToast(result.message)
                }

                override fun onError(errorMsg: String) {
                    this@SupplierListActivity.shortToast(errorMsg)
                }

                // Storing the Disposable in disposableList lets BaseActivity's shared list hold
                // this request.
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }
            })
    }


    /**
     * Request body for the supplier list; getData sets only shopid.
     */
    data class SupplierBean(
        var addr: String = "",
        var attn: String = "",
        var attnmobile: String = "",
        var custtype: String = "",
        var fzr: String = "",
        var shopid: String = "",
        var tel1: String = "",
        var vendorname: String = "",
        var vendorno: String = ""
    )

    /**
     * Runs when the activity comes back to the front, for example after NewSupplierActivity
     * closes, so added or edited suppliers show up. Page 1 is reloaded and the listener's page is
     * reset to match.
     */
    override fun onRestart() {
        super.onRestart()
        getData(1)
        listener.setPage(1)
    }

    private lateinit var listener: RefreshLoadListener

    /**
     * Body for the delete call; the positional constructor takes shopid first, then custnum.
     */
    data class DelBean(
        var shopid: String = "",
        var custnum: String = ""
    )

    /**
     * Sends a "Del" operation for one supplier to VendorOperation. The reply is typed as a
     * PaymentModeBean list, but only its code and message are read.
     */
    private fun getDelData(data: SupplierListBean) {
        val dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<DelBean>().apply {
            basedata = BaseData().apply {
                para1 = "Del"
            }
            dataList = DelBean(
                getShopid(),
                data.custnum
            )
        }
        baseBean.getSign()
        LogUtil.d("==baseBean$baseBean")
        NewRetrofitUtil.getApi().getPaymentModeBeanRequest(
            "Pur",
            "VendorOperation", baseBean
        ).compose(Transformer.switchSchedulers(dialog))
            .subscribe(object :
                NewCommonObserver<BaseResultBean<ArrayList<PaymentModeBean>>>(
                    this, dialog
                ) {
                override fun onSuccess(result: BaseResultBean<ArrayList<PaymentModeBean>>) {
                    LogUtil.d(result.toString())
                    if (result.code == 0) {
                        // After a delete the list is reloaded from page 1 and the listener's page
                        // is reset, so the removed row drops out and paging starts over.
                        getData(1)
                        listener.setPage(1)
                    } else this@SupplierListActivity.shortToast(result.message)
                }

                override fun onError(errorMsg: String) {
                    this@SupplierListActivity.shortToast(errorMsg)
                }

                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }
            })
    }
}

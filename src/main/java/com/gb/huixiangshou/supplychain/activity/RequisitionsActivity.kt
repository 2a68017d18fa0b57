/*
 * Shows a paged list of requisitions for the current shop and lets the user add one, edit the
 * selected one or delete it. getData sends a signed request for one page of 10 and hands the
 * result to refreshLoad together with allList and the adapter. The listener asks getData for
 * further pages as the list is scrolled. After a successful delete, and whenever the screen
 * restarts, page 1 is fetched again and the listener's page counter is reset to 1 so that later
 * load-more calls continue from there.
 */
package com.gb.huixiangshou.supplychain.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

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
import com.gb.huixiangshou.supplychain.adapter.RequisitionsAdapter
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getSign

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_requisitions.*

class RequisitionsActivity : BaseActivity() {
    override fun viewId(): Int  = R.layout.activity_requisitions
    // Records gathered across loaded pages; refreshLoad receives it with the page number for each
    // successful response.
    private val allList= ArrayList<RequisitionsBean>()
    private val adapter by lazy {
        RequisitionsAdapter(R.layout.item_requisitions)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        head_title .text="请购单"
        head_navigation.setOnClickListener {
            finish()
        }

        rv_requisitions.layoutManager = LinearLayoutManager(this)  //垂直布局
        rv_requisitions.adapter = adapter//添加适配器

        adapter.recyclerView = rv_requisitions

        // The first page is requested before the listener is assigned below, which is fine because
        // getData's callback never reads the lateinit listener.
        getData(1)

        // The listener supplies the page number to fetch, and getData passes it into
        // BaseData.pageindex.
        listener = object : RefreshLoadListener(refresh_requisitions, rv_requisitions){
            override fun onLoadMore(page: Int) {
                getData(page)
            }
        }

        lin_requisitions_add.setOnClickListener {
            val       intent = Intent(this, AddRequisitionActivity::class.java)
            intent.putExtra("type","Add")
            startActivity(intent)
        }

        lin_requisitions_edit.setOnClickListener {
            // Edit and delete act only on the first selected entry, cast to RequisitionsBean; an
            // empty selection only shows a toast.
            val select = adapter.getSelect()
            if (select.isNotEmpty()) {
                val       intent = Intent(this, AddRequisitionActivity::class.java)
                intent.putExtra("type","Edit")
                // The sysid is sent as a String extra, so AddRequisitionActivity must read it as a
                // string.
                intent.putExtra("sysid",(select.first() as RequisitionsBean).sysid.toString())
                startActivity(intent)
            } else {
                shortToast(this, "还未选择请购单")
            }
        }

        lin_requisitions_del.setOnClickListener {
            val select = adapter.getSelect()
            if (select.isNotEmpty()) {
                val builder =AlertDialog.Builder(this)
                builder.setTitle("确认删除")
                builder.setMessage("要删除此请购单？")

                // The negative button is the confirming one and starts the delete; the neutral
                // button has an empty handler and only closes the dialog.
                builder.setNegativeButton("确定") { _, _ ->
                    getDelData(select.first() as RequisitionsBean)
                }
                builder.setNeutralButton("取消") { _, _ ->

                }
                builder.show()
            } else {
                shortToast(this, "还未选择请购单")
            }
        }
    }


    private fun getData(page: Int) {
        val loadingDialog = createLoadingDialog()
        val basaBean = BaseRequestBean<Any>()
        val baseData= BaseData()
        baseData.pageindex=page
        baseData.pagesize=10
        basaBean.basedata = baseData

        val domeBean= DomeBean()
        // Only shopid is set, so prodname, status and type go out as empty strings.
        domeBean.shopid = getShopid(this)

        basaBean.dataList = domeBean
        // Called only after basedata and dataList are both filled in, so whatever it works out
        // from the bean covers the full request.
        getSign(basaBean)

        LogUtil.d("==baseBean$basaBean")
        NewRetrofitUtil.getApi().getRequisitionsBeanRequest("Pur","BuyingList",basaBean)
            .compose(Transformer.switchSchedulers(loadingDialog))
            .subscribe(object: NewCommonObserver<BaseResultBean<ArrayList<RequisitionsBean>>>(this, loadingDialog){
                override fun getDisposable(d: Disposable) {
                    // Each subscription is added to BaseActivity's disposableList.
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(this@RequisitionsActivity, errorMsg)
                }

                override fun onSuccess(result: BaseResultBean<ArrayList<RequisitionsBean>>) {
                    LogUtil.d(result.toString())

                    // A code of 0 means success; any other code shows the server's message and
                    // leaves the list unchanged.
                    if (result.code==0) {
                        this@RequisitionsActivity.refreshLoad(page,refresh_requisitions,img_requisitions,result.data,allList,adapter)
                        // The selection is cleared after every successful load, including
                        // load-more, so a row picked before the reload is never carried over.
                        adapter.selectPosition=-1
                    } else {
                        shortToast(this@RequisitionsActivity,result.message)
                    }
                }
            })
    }

    override fun onRestart() {
        super.onRestart()
        // Returning to this screen, for example after adding or editing, reloads page 1; resetting
        // the listener means that after three pages had been loaded, the next scroll asks for page
        // 2, not page 4.
        getData(1)
        listener.setPage(1)
    }


    private fun getDelData(data: RequisitionsBean) {
        val loadingDialog = createLoadingDialog()
        val basaBean = BaseRequestBean<Any>()

        val baseData = BaseData()
        // para1 "Del" tells the BuyingOperation call which operation to perform.
        baseData.para1="Del"
        basaBean.basedata = baseData

        basaBean.dataList = DelBean(getShopid(this),data.sysid)
        getSign(basaBean)

        LogUtil.d("==baseBean$basaBean")
        // The response is typed as a PaymentModeBean list, but only code and message are read.
        NewRetrofitUtil.getApi().getPaymentModeBeanRequest("Pur","BuyingOperation",basaBean)
            .compose(Transformer.switchSchedulers(loadingDialog))
            .subscribe(object: NewCommonObserver<BaseResultBean<ArrayList<PaymentModeBean>>>(this, loadingDialog){
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(this@RequisitionsActivity, errorMsg)
                }

                override fun onSuccess(result: BaseResultBean<ArrayList<PaymentModeBean>>) {
                    LogUtil.d(result.toString())

                    if (result.code==0) {
                        // On success the list is rebuilt from page 1 so the deleted record
                        // disappears.
                        getData(1)
                        listener.setPage(1)
                    } else {
                        shortToast(this@RequisitionsActivity,result.message)
                    }
                }
            })
    }
    // Assigned in initViews and read by onRestart and by the delete callback, both of which run
    // only after initViews.
    private lateinit var listener:RefreshLoadListener
    // Body of the delete request: the shop and the sysid of the record to remove.
    data class DelBean(
        var shopid: String = "",
        var sysid: Int = 0
    )

    // Filter body for the list request; getData fills only shopid.
    data class DomeBean(
        var prodname: String = "",
        var shopid: String = "",
        var status: String = "",
        var type: String = ""
    )
}

/*
 * Shows a paged list of purchase return forms for the current shop and lets the user add, edit or
 * delete one. initViews attaches the lazily built adapter to the RecyclerView, loads page 1 and
 * hands paging to a RefreshLoadListener, whose onLoadMore calls getData with the requested page.
 * getData posts a signed list request; on code 0, refreshLoad folds that page into allList and the
 * adapter. getDelData posts a signed delete and, on success, reloads page 1. onRestart and a
 * successful delete both reset the data and the listener to page 1, and every request's Disposable
 * goes into disposableList.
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
import com.gb.huixiangshou.model.RFQListBean
import com.gb.huixiangshou.supplychain.adapter.ReturnFormAdapter
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getSign

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_return_form.*

class ReturnFormActivity : BaseActivity() {
    override fun viewId(): Int {
        return R.layout.activity_return_form
    }

    // Rows gathered across loaded pages; the same list is handed to refreshLoad on every response
    // together with the page number.
    val allList = ArrayList<RFQListBean>()
    // Assigned in initViews after the first getData(1). onRestart and the delete callback call
    // setPage on it, so they depend on initViews having already run.
    private lateinit var listener: RefreshLoadListener
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_title.text = "退货单"

        head_navigation.setOnClickListener { finish() }

        rv_return_form.layoutManager = LinearLayoutManager(this@ReturnFormActivity)
        // This first access to adapter builds it through its lazy initializer, even though the
        // property is declared at the end of the class.
        rv_return_form.adapter = adapter
        adapter.recyclerView = rv_return_form

        getData(1)

        listener = object : RefreshLoadListener(refresh_return_form, rv_return_form) {
            override fun onLoadMore(page: Int) {
                getData(page)
            }
        }

        lin_return_form_add.setOnClickListener {
            val intent = Intent(this@ReturnFormActivity, AddReturnFormActivity::class.java)
            // Add mode sends no sysid. Edit mode below sends "Edit" with the row's sysid as a
            // string.
            intent.putExtra("type", "Add")
            startActivity(intent)
        }

        lin_return_form_edit.setOnClickListener {
            // Only the first selected entry is used, cast to RFQListBean; an empty selection shows
            // a toast instead of opening the editor.
            val select = adapter.getSelect()
            if (select.isNotEmpty()) {
                val bean = select.first() as RFQListBean
                val intent = Intent(this@ReturnFormActivity, AddReturnFormActivity::class.java)
                intent.putExtra("type", "Edit")
                intent.putExtra("sysid", bean.sysid.toString())
                startActivity(intent)
            } else {
                shortToast("还未选择退货单")
            }
        }

        lin_return_form_del.setOnClickListener {
            val selectList = adapter.getSelect()
            if (selectList.isNotEmpty()) {
                // Deletion runs from the negative button labelled 确定. The neutral 取消 button has an
                // empty handler, and only the first selected row is deleted.
                AlertDialog.Builder(this@ReturnFormActivity)
                    .setTitle("确认删除")
                    .setMessage("要删除此退货单？")
                    .setNegativeButton("确定") { dialog, which ->
                        getDelData(selectList.first() as RFQListBean)
                    }
                    .setNeutralButton("取消") { dialog, which -> }
                    .show()
            } else {
                shortToast("还未选择退货单")
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Reloading page 1 and resetting the listener's page keep the list and the paging position
        // in step after returning from another screen.
        getData(1)
        listener.setPage(1)
    }

    fun getData(page: Int) {
        val dialog = createLoadingDialog()
        // The list payload reuses RequisitionsActivity.DomeBean with only shopid set, while paging
        // goes in basedata with 10 rows per page.
        val baseBean = BaseRequestBean<RequisitionsActivity.DomeBean>()
        baseBean.basedata = BaseData(pageindex = page, pagesize = 10)
        baseBean.dataList = RequisitionsActivity.DomeBean(shopid = getShopid())
        // Signing comes last, after both basedata and dataList are filled in.
        baseBean.getSign()
        LogUtil.d("==baseBean$baseBean")

        NewRetrofitUtil.getApi().getRFQListBeanRequest("Pur", "PurGoodsReturnList", baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<RFQListBean>>>(this, dialog) {
                override fun onSuccess(it: BaseResultBean<ArrayList<RFQListBean>>) {
                    LogUtil.d(it.toString())
                    // Only code 0 updates the list; any other code shows the server message and
                    // leaves allList unchanged.
                    if (it.code == 0) {
                        refreshLoad(
                            page,
                            refresh_return_form,
                            img_return_form,
                            it.data,
                            allList,
                            adapter
                        )
                        // -1 is reset after every successful load, so no selection carries over to
                        // the newly loaded rows.
                        adapter.selectPosition = -1
                    } else {
                        shortToast(it.message)
                    }
                }

                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }

                override fun getDisposable(d: Disposable) {
                    // Collected so BaseActivity's disposableList holds each subscription.
                    disposableList.add(d)
                }
            })
    }

    fun getDelData(bean: RFQListBean) {
        val dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<DelBean>()
        // para1 "Del" picks the delete action on PurGoodsReturnOperation; the response is typed as
        // a PaymentModeBean list, but only code and message are read.
        baseBean.basedata = BaseData(para1 = "Del")
        baseBean.dataList = DelBean(shopid = getShopid(), sysid = bean.sysid)
        baseBean.getSign()
        LogUtil.d("==baseBean$baseBean")

        NewRetrofitUtil.getApi().getPaymentModeBeanRequest("Pur", "PurGoodsReturnOperation", baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<PaymentModeBean>>>(this, dialog) {
                override fun onSuccess(it: BaseResultBean<ArrayList<PaymentModeBean>>) {
                    LogUtil.d(it.toString())
                    if (it.code == 0) {
                        // After a delete, page 1 is fetched again and the listener reset, so later
                        // load-more calls continue from the refreshed first page.
                        getData(1)
                        listener.setPage(1)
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

    // Request payload for deleting a return form
    data class DelBean(
        var shopid: String = "",
        var sysid: Int
    )

    // Built once on first access, using item_return_form for each row.
    val adapter: ReturnFormAdapter by lazy {
        ReturnFormAdapter(R.layout.item_return_form)
    }
}

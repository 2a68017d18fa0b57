/*
 * Shows a paged list of the current shop's recharge rules and lets the user add, edit or delete
 * one. initViews chooses which action bar to show from the shop id, wires the RecyclerView to the
 * adapter and to a RefreshLoadListener that calls getData for later pages, and then loads page 1.
 * Add and Edit open AddRechargeActivity with a "type" extra, and Edit also passes the first
 * selected row as "data". Delete asks for confirmation and then sends a "Del" request through
 * getShopDepositOperation. After a successful delete, and on every onRestart, the list reloads
 * from page 1 and the listener's page is reset to match.
 */
package com.gb.huixiangshou.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.RechargeRulesAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getShopid
import com.gb.huixiangshou.common.putModel
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.ShopDepositInfoBean
import com.gb.huixiangshou.enjoy.bean.ShopDepositInfoBean.LstShopDepositeBean
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.model.ShopPartnerBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getSign

import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_recharge_rules.*

/**
 * 充值规则
 */
class RechargeRulesActivity : BaseActivity() {
    // Holds rows across requests and is passed to refreshLoad together with each page's rows and
    // page number.
    val allList = ArrayList<LstShopDepositeBean>()
    val adapter: RechargeRulesAdapter by lazy { RechargeRulesAdapter(R.layout.item_recharge_rules) }

    // Assigned in initViews. onRestart and the delete callback read it, and both of these can only
    // run after initViews.
    private lateinit var listener: RefreshLoadListener


    override fun viewId(): Int = R.layout.activity_recharge_rules

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        //头
        head_navigation.setOnClickListener { finish() }
        head_title.text = "充值规则"

        // Only the literal id "MShop" gets the first action bar. Any other shop id shows the
        // second one.
        if (getShopid() == "MShop") {
            lin_recharge_rules_mshop.visibility = View.VISIBLE
            lin_recharge_rules_shopid.visibility = View.GONE
        } else {
            lin_recharge_rules_mshop.visibility = View.GONE
            lin_recharge_rules_shopid.visibility = View.VISIBLE
        }

        rv_recharge_rules.layoutManager = LinearLayoutManager(this)
        rv_recharge_rules.adapter = adapter
        adapter.recyclerView = rv_recharge_rules
        // This is the same shop id that getData sends as para1, so the adapter and the requests
        // agree on which shop is shown.
        adapter.shopID = getShopid()

        listener = object : RefreshLoadListener(refresh_recharge_rules, rv_recharge_rules) {
            override fun onLoadMore(page: Int) {
                getData(page)
            }
        }
        getData(1)
        lin_recharge_rules_add.setOnClickListener {
            val intent = Intent(this, AddRechargeActivity::class.java)
            intent.putExtra("type", "Add")
            startActivity(intent)
        }
        lin_recharge_rules_edit.setOnClickListener {
            // Only the first selected row is used, even if the adapter reports more than one.
            val list = adapter.getSelect()
            if (list.isEmpty()) {
                shortToast("还未选择")
            } else {
                val bean = list.first() as LstShopDepositeBean
                val intent = putModel("data", bean, AddRechargeActivity::class.java)
                intent.putExtra("type", "Edit")
                startActivity(intent)
            }
        }
        lin_recharge_rules_del.setOnClickListener {
            val list = adapter.getSelect()
            if (list.isEmpty()) {
                shortToast("还未选择")
            } else {
                val bean = list.first() as LstShopDepositeBean
                // Only the "确定" button starts the delete. The "取消" button closes the dialog and
                // does nothing else.
                AlertDialog.Builder(this)
                        .setMessage("确认删除")
                        .setNegativeButton("确定") { _, _ ->
                            getShopDepositOperation(bean)
                        }.setNeutralButton("取消") { _, _ -> }
                        .show()
            }
        }
    }


    override fun onRestart() {
        super.onRestart()
        // Reloads when the user returns, for example from AddRechargeActivity, so added or edited
        // rules appear. setPage(1) keeps the listener's next load-more request in step with the
        // fresh first page.
        getData(1)
        listener.setPage(1)
    }

    /**
     * 加载充值规则列表
     */
    fun getData(page: Int) {
        // The same loading dialog goes to the scheduler transformer and to the observer, so both
        // work on one dialog.
        val dialog = createLoadingDialog()
        val bean = BaseRequestBean<Any>()
        bean.basedata = BaseData().apply {
            para1 = getShopid()
            pageindex = page
            // Each request asks for 10 rules of the shop given in para1, starting at the requested
            // page.
            pagesize = 10
        }
        bean.getSign()
        LogUtil.d("==baseBean$bean")
        NewRetrofitUtil.getApi().getShopDepositInfoBeanRequest("Coupon", "ShopDepositInfo", bean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewCommonObserver<BaseResultBean<ShopDepositInfoBean>>(this, dialog) {
                    override fun onSuccess(it: BaseResultBean<ShopDepositInfoBean>) {
                        LogUtil.d(it.toString())
                        // Code 0 means success. Any other code shows the server's message, and the
                        // list is left unchanged.
                        if (it.code == 0) {
                            val list = it.data.lstShopDeposite
                            refreshLoad(page, refresh_recharge_rules, img_recharge_rules, list, allList, adapter)
                        } else {
                            shortToast(it.message)
                        }
                    }

                    override fun getDisposable(d: Disposable) {
                        // Adds the subscription to the BaseActivity disposableList.
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(errorMsg)
                    }
                })
    }


    // The delete payload. COMPANY and MBR000 are copied from the chosen row, and SHOPID comes from
    // the current shop.
    data class ShopDepositOperationBean(var COMPANY: String = "",
                                        var MBR000: String? = null,
                                        var SHOPID: String = "")

    private fun getJson(lstShopDepositeBean: LstShopDepositeBean): ShopDepositOperationBean {
        return ShopDepositOperationBean().apply {
            COMPANY = lstShopDepositeBean.COMPANY
            SHOPID = getShopid()
            MBR000 = lstShopDepositeBean.MBR000
        }
    }

    /**
     * 删除操作
     */
    fun getShopDepositOperation(data: LstShopDepositeBean) {
        val dialog = createLoadingDialog()
        val bean = BaseRequestBean<Any>()
        bean.basedata = BaseData().apply {
            // para1 names the operation, and the row to act on travels in dataList through
            // getJson.
            para1 = "Del"
        }
        bean.dataList = getJson(data)
        bean.getSign()
        LogUtil.d("==baseBean$bean")
        // The response is typed as a ShopPartnerBean list, but only its code and message are read.
        NewRetrofitUtil.getApi().getShopPartnerBeanRequest("Coupon", "ShopDepositOperation", bean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<ShopPartnerBean>>>(this, dialog) {
                    override fun onSuccess(it: BaseResultBean<ArrayList<ShopPartnerBean>>) {
                        LogUtil.d(it.toString())
                        if (it.code == 0) {
                            shortToast("删除成功")
                            // Refreshes from page 1 so the deleted row drops out, then resets the
                            // listener's page to match.
                            getData(1)
                            listener.setPage(1)
                        } else {
                            shortToast(it.message)
                        }
                    }

                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(errorMsg)
                    }
                })
    }

}

/*
 * Shows the cashier accounts of the company and shop read from preferences, fetched from
 * CMS_Accounts and fetched again whenever the screen is restarted. Tapping a row either opens
 * AddCashierActivity with that account, or, when started with the financial-management tag,
 * returns the account's number and name to the caller and closes. Deleting asks for confirmation,
 * sends a Del command for the account, and reloads on success. Every action uses the adapter's
 * current info.
 */
package com.gb.huixiangshou.activity.pos

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.pos.CashierManagerAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.RoregroundInfo
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.generateC3
import com.gb.huixiangshou.util.api.handler.cC_CUD
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_cashier_manager.*
import kotlin.LazyThreadSafetyMode

class CashierManagerActivity : BaseActivity() {
    /**
     * Set only from the launch intent's tag in initViews, and picks which action a row tap runs.
     */
    var isFinancialManagement:Boolean = false
    override fun viewId(): Int = R.layout.activity_cashier_manager

    /**
     * Read once on first use, so a later change to the stored value is not seen by this screen.
     */
    val company by lazy(LazyThreadSafetyMode.NONE) {
        getPrefer(this).getString("company","")
    }
    val shopId by lazy(LazyThreadSafetyMode.NONE) {
        getPrefer(this).getString("shopid","")
    }
    /**
     * The first callback opens the detail screen or returns a result, depending on
     * isFinancialManagement; the second opens the delete confirmation.
     */
    val adapter by lazy {
        CashierManagerAdapter({
            if (!isFinancialManagement) {
                jumpDetail()
            } else {
                setResultFinancialManagement()
            }
        },{
            delete()
        })
    }

    fun jumpDetail() {
       if (adapter.info != null) {
           val intent = Intent(this,AddCashierActivity::class.java)
           val bundle = Bundle()
           bundle.putParcelable("info",adapter.info)
           intent.putExtras(bundle)
           startActivity(intent)
       }
    }

    /**
     * Result code 8 carries cashoperator and cashierName; either extra is null when no account is
     * selected.
     */
    fun setResultFinancialManagement() {
        val intent = Intent()
        intent.putExtra("cashoperator",adapter.info?.account_No)
        intent.putExtra("cashierName",adapter.info?.account_Name)
        setResult(8,intent)
        finish()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_title.text = "收银员管理"
        head_navigation.onClick {
            finish()
        }

        img_head_add.visibility = View.VISIBLE

        // Any other tag, or none, keeps the list in detail-opening mode.
        if (intent.getStringExtra("tag") == "财务管理") {
            isFinancialManagement = true
        }

        LinearLayoutManager(this).apply {
            rv_cashier_manager.layoutManager = this
        }
        rv_cashier_manager.setHasFixedSize(true)
        rv_cashier_manager.adapter = adapter

        img_head_add.onClick {
            startActivity(Intent(this,AddCashierActivity::class.java))
        }
    }

    /**
     * Reloading here makes accounts added or edited in AddCashierActivity appear on return.
     */
    override fun onRestart() {
        super.onRestart()
        loadData()
    }

    /**
     * The filter joins its tokens with "$"; company A1 and shop 7 give
     * COMPANY$=$A1$AND$SHOPID$=$7.
     */
    fun fetchCashiers(): Observable<BasePojo<RoregroundInfo>> = HTTPUtil.c3(generateC3("GetCommSelectDataInfo3", "CMS_Accounts", "*", "COMPANY\$=\$$company\$AND\$SHOPID\$=\$$shopId", ""),
            object : TypeToken<BasePojo<RoregroundInfo>>() {}.type)

    override fun loadData() {
        super.loadData()
        fetchCashiers().IOsubscribe(Consumer {
            adapter.setData(it.dataSet.table)
        })
    }

    /**
     * Builds the Del payload from the company, the shop and the selected account's name, number
     * and password.
     */
    fun deleteJson() = """
    {"Command":"Del","TableName":"CMS_Accounts","Data":[{"COMPANY":"$company","SHOPID":"$shopId","CREATOR":"admin",
"Account_Name":"${adapter.info?.account_Name}","Account_No":"${adapter.info?.account_No}","PassWord":"${adapter.info?.passWord}"}]}
    """

    fun delete() {
        if (adapter.info != null) {
            AlertDialog.Builder(this).apply {
                setTitle("确认删除")
                setMessage("要删除此商品？")
                // Only an exact "OK" reply reloads the list and confirms; any other reply text is
                // shown as the toast.
                setNegativeButton("确定") { _, _ ->
                    cC_CUD(deleteJson(), success = {
                        if (it == "OK") {
                            loadData()
                            shortToast(this@CashierManagerActivity, "删除成功")
                        } else {
                            shortToast(this@CashierManagerActivity, it)
                        }
                    })
                }
                // Cancel only closes the dialog.
                setNeutralButton("取消") { _, _ ->

                }
            }.show()
        }
    }
}

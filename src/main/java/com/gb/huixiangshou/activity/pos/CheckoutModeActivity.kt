/*
 * Shows a shop's checkout modes in a list and lets the user add, edit or delete one. Company and
 * shop IDs come from preferences and scope both the load query and the delete payload. Add and
 * edit open the details screen with a "type" extra, and edit also passes the adapter's current
 * info. Delete asks for confirmation, sends a Del command for that entry's CM001 and reloads the
 * list on an "OK" reply. Whenever the activity restarts, such as after the details screen closes,
 * the selection is cleared and the list reloaded.
 */
package com.gb.huixiangshou.activity.pos

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import com.gb.huixiangshou.R
import com.gb.huixiangshou.activity.CheckoutModeDetailsActivity
import com.gb.huixiangshou.adapter.pos.CheckoutModeAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.CheckoutMode
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.generateC3
import com.gb.huixiangshou.util.api.handler.cC_CUD
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_checkout_mode.*

class CheckoutModeActivity: BaseActivity() {
    // Read from preferences once, on first use, and kept for the activity's lifetime; a missing
    // key yields an empty string.
    val company by lazy(LazyThreadSafetyMode.NONE) { getPrefer(this).getString("company","") }
    val shopId by lazy(LazyThreadSafetyMode.NONE) { getPrefer(this).getString("shopid","") }

    private val adapter by lazy { CheckoutModeAdapter() }

    // Only "edit" attaches the adapter's info at click time under "info"; both modes pass the type
    // string, which the details screen receives as "type".
    fun setInfo(type:String) {
        val intent = Intent(this, CheckoutModeDetailsActivity::class.java)

        if (type == "edit") {
            val bundle = Bundle()
            bundle.putParcelable("info",adapter.info)
            intent.putExtras(bundle)
        }

        intent.putExtra("type",type)
        startActivity(intent)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        head_title.text = "结账方式"
        head_navigation.onClick { finish() }

        //数据列表
        rv_checkout_mode.layoutManager = LinearLayoutManager(this)
        rv_checkout_mode.adapter = adapter

        lin_checkMode_add.onClick { setInfo("add") }

        lin_checkMode_edits.onClick { setInfo("edit") }

        lin_checkMode_deletes.onClick { deletePackage() }
    }

    override fun onRestart() {
        super.onRestart()
        // The selection is cleared before reloading, so no old position stays selected after the
        // list is replaced.
        adapter.selectedPos = -1
        loadData()
    }

    /**
     *结算方式
     */
    fun checkoutModeData(): Observable<BasePojo<CheckoutMode>> = HTTPUtil.c3(
        generateC3("GetCommSelectDataInfo3", "POSCM[A]||POSCC[B]{ left (A.company=B.company and A.CM004=B.CC001)}",
        "*","A.COMPANY\$=\$$company\$AND\$A.SHOPID\$=\$$shopId",""),
        object : TypeToken<BasePojo<CheckoutMode>>(){}.type)


    override fun loadData() {
        super.loadData()

        checkoutModeData().IOsubscribe(
            Consumer {
                // The returned table replaces the adapter's rows.
                adapter.setData(it.dataSet.table)
            })
    }

    /**
     * 删除结账方式
     */
    fun deleteJson() = """
    {"Command":"Del","TableName":"POSCM","Data":[{"COMPANY":"$company","SHOPID":"$shopId",
"CREATOR":"admin","CM001":"${adapter.info?.cM001}"}]}
    """

    /**
     * 删除按钮触发事件
     */
    fun deletePackage() {
        // If the adapter has no info, the delete button does nothing.
        if (adapter.info != null) {
            Log.e("delJson", deleteJson())
            // deleteJson is built again inside the confirm handler, so it reads adapter.info as it
            // is when the user confirms.
            AlertDialog.Builder(this)
                .setTitle("确认删除")
                .setMessage("要删除此商品？")
                .setNegativeButton("确定", DialogInterface.OnClickListener { _, _ ->
                    cC_CUD(deleteJson(), success = {
                        if (it.equals("OK")) {
                            // On an "OK" reply the selection is cleared, the list is reloaded and
                            // a success toast is shown; any other reply text is shown as the toast
                            // instead.
                            adapter.selectedPos = -1
                            loadData()
                            shortToast( this,"删除成功")
                        } else shortToast(this,it)
                    })
                })
                .setNeutralButton("取消", DialogInterface.OnClickListener { _, _ -> })
                .show()
        }
    }
    override fun viewId() = R.layout.activity_checkout_mode
}

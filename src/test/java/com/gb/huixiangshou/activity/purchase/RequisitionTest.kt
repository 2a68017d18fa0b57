/*
 * Tests purchase requisitions. One test creates a requisition for a good picked from the goods
 * manager and checks the saved line and its pending status. The other seeds a line that has
 * already been ordered and checks that deleting it is refused. requisitions signs in and opens the
 * list through the supply-chain screen. lines reads every pur_qgms row of shop 000001, so the
 * tests rely on starting with none.
 */
package com.gb.huixiangshou.activity.purchase

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.activity.CommodityManagerActivity
import com.gb.huixiangshou.comeBack
import com.gb.huixiangshou.returnResult
import com.gb.huixiangshou.listRow
import com.gb.huixiangshou.supplychain.activity.AddRequisitionActivity
import com.gb.huixiangshou.supplychain.activity.RequisitionsActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Purchase requisitions: ask for a quantity of one of the shop's goods. */
@RunWith(RobolectricTestRunner::class)
class RequisitionTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    private fun requisitions(): RequisitionsActivity {
        val main = AppHost.signInMerchant()
        AppHost.click(main.findViewById(R.id.lin_shop_supply_chainpng))
        val chain = AppHost.next(main)!!
        AppHost.click(chain.findViewById(R.id.lin_supply_chain_requisitions))
        return AppHost.next(chain) as RequisitionsActivity
    }

    /**
     * All requisition lines of shop 000001. It is used both to read the saved line and to check
     * that a refused delete leaves the count at one.
     */
    private fun lines() = TestBackend.server.query("SELECT * FROM pur_qgms WHERE shopid = ?", "000001")

    @Test
    fun aRequisitionIsMadeForAGoodPickedFromTheGoodsList() {
        val list = requisitions()
        AppHost.click(list.findViewById(R.id.lin_requisitions_add))
        val form = AppHost.next(list) as AddRequisitionActivity
        // The form checks the product first: saving with nothing picked gives "请选择商品编号" before any
        // quantity is asked for.
        AppHost.click(form.findViewById(R.id.btn_add_requisition))
        assertEquals("请选择商品编号", AppHost.toast())

        AppHost.click(form.findViewById(R.id.tv_add_requisition_prodno))
        val goods = AppHost.next(form) as CommodityManagerActivity
        val rows = goods.findViewById<RecyclerView>(R.id.commodity_list)
        TestBackend.waitUntil { rows.adapter!!.itemCount == 3 }
        AppHost.click(AppHost.listRow(rows, "柠檬茶"))
        AppHost.click(goods.findViewById(R.id.head_finish))
        // The goods list hands its pick back through returnResult, and the form then shows the
        // product's name.
        AppHost.returnResult(goods, form)
        assertEquals("柠檬茶", form.findViewById<TextView>(R.id.tv_add_requisition_prodName).text.toString())
        AppHost.click(form.findViewById(R.id.btn_add_requisition))
        // With a product but no quantity, the next refusal is "请输入数量" (enter the quantity).
        assertEquals("请输入数量", AppHost.toast())
        form.findViewById<EditText>(R.id.tv_add_requisition_sl).setText("5")
        AppHost.click(form.findViewById(R.id.btn_add_requisition))
        TestBackend.waitUntil { form.isFinishing }
        val line = lines().single()
        assertEquals("020001", line["prodno"])
        assertEquals(5, (line["sl"] as Number).toInt())

        AppHost.comeBack(list)
        TestBackend.waitUntil { AppHost.texts(list.findViewById(R.id.rv_requisitions)).contains("柠檬茶") }
        // A new requisition line is listed as "待采购" (awaiting purchase).
        assertEquals(true, AppHost.texts(list.findViewById(R.id.rv_requisitions)).contains("待采购"))
    }

    @Test
    fun aRequisitionAlreadyOrderedIsNotDeleted() {
        // Seeds a head and one line with status P; the line links to its head through the head's
        // sysid.
        TestBackend.server.execute("INSERT INTO pur_qgd (shopid, qgdh, rq) VALUES (?, ?, ?)", "000001", "QG20240101001", "2024-01-01")
        val head = TestBackend.server.query("SELECT sysid FROM pur_qgd WHERE qgdh = ?", "QG20240101001").single()["sysid"]
        TestBackend.server.execute("INSERT INTO pur_qgms (parentsysid, shopid, item, prodno, prodname, unit, sl, status) VALUES (?, ?, 1, ?, ?, ?, ?, ?)",
            head, "000001", "010001", "宫保鸡丁", "份", 3, "P")
        val list = requisitions()
        val rows = list.findViewById<RecyclerView>(R.id.rv_requisitions)
        TestBackend.waitUntil { rows.adapter!!.itemCount == 1 }
        // A line with status P is shown as "待入库" (awaiting stock-in).
        assertEquals(true, AppHost.texts(rows).contains("待入库"))
        AppHost.click(AppHost.listRow(rows, "宫保鸡丁"))
        AppHost.click(list.findViewById(R.id.lin_requisitions_del))
        // The delete is confirmed through the dialog's negative button.
        AppHost.click((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE))
        // The refusal comes from the backend with a prefix before the colon, so only the ending
        // "已采购的请购单不能删除" is matched.
        TestBackend.waitUntil { AppHost.toast()?.endsWith(":已采购的请购单不能删除") == true }
        assertEquals(1, lines().size)
    }
}

/*
 * Tests the supplier list, purchase orders and the right needed to reach the supply chain. open
 * signs in and follows one supply-chain entry. vendor seeds a supplier for shop 000001 directly,
 * and type and list are short view helpers. The supplier test goes through add, edit and delete,
 * reading the table after each step. The order test builds a two-line order from a picked vendor
 * and two picked products. The last two tests check refusals: a sign-in without the right, and
 * deleting a supplier that already has an order.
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
import com.gb.huixiangshou.comeBack
import com.gb.huixiangshou.returnResult
import com.gb.huixiangshou.listRow
import com.gb.huixiangshou.supplychain.activity.AddPurchaseOrderActivity
import com.gb.huixiangshou.supplychain.activity.NewSupplierActivity
import com.gb.huixiangshou.supplychain.activity.ProductListActivity
import com.gb.huixiangshou.supplychain.activity.PurchaseOrderActivity
import com.gb.huixiangshou.supplychain.activity.PurchaseOrderListActivity
import com.gb.huixiangshou.supplychain.activity.SupplierListActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The supply chain: suppliers and purchase orders. */
@RunWith(RobolectricTestRunner::class)
class SupplyTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    /** signs in and opens 供应链 on the shop tab, then the row with that id */
    private fun open(row: Int): Activity {
        val main = AppHost.signInMerchant()
        AppHost.click(main.findViewById(R.id.lin_shop_supply_chainpng))
        val chain = AppHost.next(main)!!
        AppHost.click(chain.findViewById(row))
        return AppHost.next(chain)!!
    }

    /**
     * Seeds one supplier whose full name is the short name plus "有限公司" and whose payment is "现金"
     * (cash).
     */
    private fun vendor(no: String, name: String) = TestBackend.server.execute(
        "INSERT INTO cms_custvend (shopid, custnum, cname, cjc, attn, tel1, payment) VALUES (?, ?, ?, ?, ?, ?, ?)",
        "000001", no, name + "有限公司", name, "陈先生", "020-12345678", "现金")

    private fun type(screen: Activity, id: Int, text: String) = screen.findViewById<EditText>(id).setText(text)

    private fun list(screen: Activity, id: Int) = screen.findViewById<RecyclerView>(id)

    @Test
    fun aSupplierIsAddedEditedAndDeleted() {
        val suppliers = open(R.id.lin_supply_chain_supplier) as SupplierListActivity
        AppHost.click(suppliers.findViewById(R.id.lin_supplier_list_add))
        val form = AppHost.next(suppliers) as NewSupplierActivity
        // Saving an empty form is refused with "请输入商家名称" (enter the business name).
        AppHost.click(form.findViewById(R.id.btn_new_supplier))
        assertEquals("请输入商家名称", AppHost.toast())
        type(form, R.id.edt_new_supplier_cname, "广州鲜蔬有限公司")
        type(form, R.id.edt_new_supplier_cjc, "鲜蔬")
        type(form, R.id.edt_new_supplier_attn, "陈先生")
        type(form, R.id.edt_new_supplier_addr, "江南果菜市场")
        type(form, R.id.edt_new_supplier_tel1, "020-12345678")
        type(form, R.id.edt_new_supplier_attnmobile, "13700000000")
        type(form, R.id.edt_new_supplier_payment, "现金")
        AppHost.click(form.findViewById(R.id.btn_new_supplier))
        TestBackend.waitUntil { form.isFinishing }
        // Exactly one supplier row must exist for the shop after the save, holding the typed short
        // name.
        val saved = TestBackend.server.query("SELECT * FROM cms_custvend WHERE shopid = ?", "000001").single()
        assertEquals("鲜蔬", saved["cjc"])

        AppHost.comeBack(suppliers)
        val rows = list(suppliers, R.id.rv_supplier_list)
        TestBackend.waitUntil { rows.adapter!!.itemCount == 1 }
        AppHost.click(AppHost.listRow(rows, "鲜蔬"))
        AppHost.click(suppliers.findViewById(R.id.lin_supplier_list_edit))
        val edit = AppHost.next(suppliers) as NewSupplierActivity
        // Waiting for the saved name means the form holds the stored values before the one field
        // is changed.
        TestBackend.waitUntil { edit.findViewById<TextView>(R.id.edt_new_supplier_cname).text.toString() == "广州鲜蔬有限公司" }
        type(edit, R.id.edt_new_supplier_attn, "王经理")
        AppHost.click(edit.findViewById(R.id.btn_new_supplier))
        TestBackend.waitUntil { edit.isFinishing }
        // Only the contact was retyped, and the same single row must now hold the new contact.
        assertEquals("王经理", TestBackend.server.query("SELECT attn FROM cms_custvend WHERE shopid = ?", "000001").single()["attn"])

        AppHost.comeBack(suppliers)
        TestBackend.waitUntil { AppHost.texts(rows).contains("王经理") }
        AppHost.click(AppHost.listRow(rows, "鲜蔬"))
        AppHost.click(suppliers.findViewById(R.id.lin_supplier_list_del))
        // Deletion is confirmed through the dialog's negative button. The list must then empty,
        // and the table must hold no row for the shop.
        AppHost.click((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE))
        TestBackend.waitUntil { rows.adapter!!.itemCount == 0 }
        assertEquals(0, TestBackend.server.query("SELECT * FROM cms_custvend WHERE shopid = ?", "000001").size)
    }

    @Test
    fun aPurchaseOrderIsMadeForASupplierWithGoodsFromTheProductList() {
        vendor("V0001", "鲜蔬")
        val orders = open(R.id.lin_supply_chain_purchase_order) as PurchaseOrderActivity
        AppHost.click(orders.findViewById(R.id.lin_purchase_order_add))
        val form = AppHost.next(orders) as AddPurchaseOrderActivity
        AppHost.click(form.findViewById(R.id.tv_add_add_purchase_order_detail))
        // Opening the detail list before a vendor is chosen is refused with "请选择厂商".
        assertEquals("请选择厂商", AppHost.toast())

        AppHost.click(form.findViewById(R.id.tv_add_add_purchase_order_vendnum))
        val suppliers = AppHost.next(form) as SupplierListActivity
        val vendors = list(suppliers, R.id.rv_supplier_list)
        TestBackend.waitUntil { vendors.adapter!!.itemCount == 1 }
        AppHost.click(AppHost.listRow(vendors, "鲜蔬"))
        AppHost.click(suppliers.findViewById(R.id.head_finish))
        AppHost.returnResult(suppliers, form)
        assertEquals("鲜蔬", form.findViewById<TextView>(R.id.tv_add_add_purchase_order_vendnum).text.toString())

        AppHost.click(form.findViewById(R.id.tv_add_add_purchase_order_detail))
        val lines = AppHost.next(form) as PurchaseOrderListActivity
        AppHost.click(lines.findViewById(R.id.btn_purchase_order_list_commodity))
        val products = AppHost.next(lines) as ProductListActivity
        val goods = list(products, R.id.rv_product_list)
        TestBackend.waitUntil { goods.adapter!!.itemCount == 3 }
        // Two products are picked on one visit, so the order list must get two lines.
        AppHost.click(AppHost.listRow(goods, "宫保鸡丁"))
        AppHost.click(AppHost.listRow(goods, "柠檬茶"))
        AppHost.click(products.findViewById(R.id.btn_product_list))
        TestBackend.waitUntil { products.isFinishing }
        assertEquals(2, list(lines, R.id.rv_purchase_order_list).adapter!!.itemCount)
        AppHost.click(lines.findViewById(R.id.head_finish))
        // The form shows its line count, 2.
        assertEquals("2", form.findViewById<TextView>(R.id.tv_add_add_purchase_order_sl).text.toString())

        AppHost.click(form.findViewById(R.id.btn_add_add_purchase_order))
        TestBackend.waitUntil { form.isFinishing }
        val order = TestBackend.server.query("SELECT * FROM pur_dgd WHERE shopid = ?", "000001").single()
        assertEquals("V0001", order["custnum"])
        // Read ORDER BY item, the lines follow the pick order: 010001 first, then 020001.
        assertEquals(listOf("010001", "020001"),
            TestBackend.server.query("SELECT prodno FROM pur_dgms WHERE parentsysid = ? ORDER BY item", order["sysid"]).map { it["prodno"] })

        AppHost.comeBack(orders)
        TestBackend.waitUntil { AppHost.texts(list(orders, R.id.rv_purchase_order)).contains("鲜蔬") }
    }

    @Test
    fun theSupplyChainNeedsItsRight() {
        // Signs in as a different staff account that lacks the supply-chain right.
        val cashier = AppHost.signInMerchant("13800000001")
        AppHost.click(cashier.findViewById(R.id.lin_shop_supply_chainpng))
        assertEquals("您还未有该权限！", AppHost.toast())
        // No next activity was started, so the refusal happens before any screen opens.
        assertEquals(null, org.robolectric.Shadows.shadowOf(cashier).nextStartedActivity)
    }

    @Test
    fun aSupplierWithAPurchaseOrderIsNotDeleted() {
        vendor("V0001", "鲜蔬")
        TestBackend.server.execute("INSERT INTO pur_dgd (shopid, dgdh, custnum, cjc, rq) VALUES (?, ?, ?, ?, ?)", "000001", "DG20240101001", "V0001", "鲜蔬", "2024-01-01")
        val suppliers = open(R.id.lin_supply_chain_supplier) as SupplierListActivity
        val rows = list(suppliers, R.id.rv_supplier_list)
        TestBackend.waitUntil { rows.adapter!!.itemCount == 1 }
        // Delete with no row chosen is refused right away with "还未选择供应商".
        AppHost.click(suppliers.findViewById(R.id.lin_supplier_list_del))
        assertEquals("还未选择供应商", AppHost.toast())
        AppHost.click(AppHost.listRow(rows, "鲜蔬"))
        AppHost.click(suppliers.findViewById(R.id.lin_supplier_list_del))
        AppHost.click((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE))
        // The backend refuses because pur_dgd holds an order for V0001. Its message ends with
        // "该厂商已有采购单，不能删除" after a prefix.
        TestBackend.waitUntil { AppHost.toast()?.endsWith(":该厂商已有采购单，不能删除") == true }
        assertEquals(1, TestBackend.server.query("SELECT * FROM cms_custvend WHERE shopid = ?", "000001").size)
    }
}

/*
 * Covers goods receipts made from a purchase order, returns made from a receipt, and changing the
 * vendor of a saved receipt. document seeds a one-line head-and-line pair in whichever tables it
 * is given. The same helper therefore builds the purchase order that a receipt copies and the
 * receipt that a return copies. open, pickVendor and pickLine walk the shared screens: the
 * supplier list hands its pick back to the form, and the multi-select screens finish after adding
 * the chosen line. Each test then checks the saved tables and, through stock, the product's
 * InventoryQty for shop 000001.
 */
package com.gb.huixiangshou.activity.purchase

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.comeBack
import com.gb.huixiangshou.returnResult
import com.gb.huixiangshou.listRow
import com.gb.huixiangshou.supplychain.activity.AddReceiptActivity
import com.gb.huixiangshou.supplychain.activity.AddReturnFormActivity
import com.gb.huixiangshou.supplychain.activity.MultiplePurchaseOrderActivity
import com.gb.huixiangshou.supplychain.activity.MultipleReceiptActivity
import com.gb.huixiangshou.supplychain.activity.ReceiptActivity
import com.gb.huixiangshou.supplychain.activity.ReceiptListActivity
import com.gb.huixiangshou.supplychain.activity.ReturnFormActivity
import com.gb.huixiangshou.supplychain.activity.ReturnFormListActivity
import com.gb.huixiangshou.supplychain.activity.SupplierListActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Goods receipts from a purchase order and returns of received goods. */
@RunWith(RobolectricTestRunner::class)
class ReceiptTest {

    @Before
    fun backend() {
        TestBackend.start()
        TestBackend.server.execute("INSERT INTO cms_custvend (shopid, custnum, cname, cjc, attn, tel1) VALUES (?, ?, ?, ?, ?, ?)",
            "000001", "V0001", "广州鲜蔬有限公司", "鲜蔬", "陈先生", "020-12345678")
    }

    /** a document of the vendor V0001 with one line of that product, quantity and price */
    private fun document(head: String, line: String, noColumn: String, no: String, prodno: String, name: String, sl: Int, dj: Int) {
        // Table and column names are spliced in inside double quotes because they differ per
        // document kind, such as pur_dgd with dgdh for orders and pur_jfd with jfdh for receipts.
        // Only the values go through parameters.
        TestBackend.server.execute("INSERT INTO \"$head\" (shopid, \"$noColumn\", custnum, cjc, rq) VALUES (?, ?, ?, ?, ?)", "000001", no, "V0001", "鲜蔬", "2024-01-01")
        // The head's generated sysid is read back by document number, so that number must be
        // unique or single() throws.
        val sysid = TestBackend.server.query("SELECT sysid FROM \"$head\" WHERE \"$noColumn\" = ?", no).single()["sysid"]
        // je is the line amount sl * dj: for the order seeded in the first test, 10 × 20 = 200.
        // The document number is also copied onto the line.
        TestBackend.server.execute("INSERT INTO \"$line\" (parentsysid, shopid, item, prodno, prodname, unit, sl, dj, je, \"$noColumn\") VALUES (?, ?, 1, ?, ?, ?, ?, ?, ?, ?)",
            sysid, "000001", prodno, name, "份", sl, dj, sl * dj, no)
    }

    /**
     * Signs in, opens the supply-chain entry on the main screen, then opens the entry whose view
     * id is row, and returns the screen that opens.
     */
    private fun open(row: Int): Activity {
        val main = AppHost.signInMerchant()
        AppHost.click(main.findViewById(R.id.lin_shop_supply_chainpng))
        val chain = AppHost.next(main)!!
        AppHost.click(chain.findViewById(row))
        return AppHost.next(chain)!!
    }

    /** picks the vendor on the supplier list the form opened; the form comes back (onRestart) and gets the pick */
    private fun pickVendor(form: Activity, field: Int, vendor: String = "鲜蔬", vendors: Int = 1) {
        AppHost.click(form.findViewById(field))
        val suppliers = AppHost.next(form) as SupplierListActivity
        val rows = suppliers.findViewById<RecyclerView>(R.id.rv_supplier_list)
        // vendors is how many suppliers the list must show before a pick. The edit test seeds a
        // second vendor and passes 2.
        TestBackend.waitUntil { rows.adapter!!.itemCount == vendors }
        AppHost.click(AppHost.listRow(rows, vendor))
        AppHost.click(suppliers.findViewById(R.id.head_finish))
        // onRestart runs before the result is handed over, which is the order Android uses when a
        // stopped activity comes back. Whatever the form does on restart therefore runs before it
        // receives the pick, and the edit test relies on the pick surviving that.
        android.app.Instrumentation().callActivityOnRestart(form)
        AppHost.returnResult(suppliers, form)
    }

    /** picks the one line the pick-from screen lists */
    private fun pickLine(screen: Activity, list: Int, button: Int, name: String) {
        // Waits for exactly one row, so each seeded document must give the pick screen a single
        // line.
        val rows = screen.findViewById<RecyclerView>(list)
        TestBackend.waitUntil { rows.adapter!!.itemCount == 1 }
        AppHost.click(AppHost.listRow(rows, name))
        AppHost.click(screen.findViewById(button))
        // The pick screen finishes after its confirm button is tapped. Waiting for that keeps the
        // next click on the list screen from racing it.
        TestBackend.waitUntil { screen.isFinishing }
    }

    /**
     * Reads InventoryQty for shop 000001 and the given product as an Int through Number. It throws
     * unless exactly one stock row exists.
     */
    private fun stock(prodno: String) =
        (TestBackend.server.query("SELECT InventoryQty FROM INV_Product WHERE SHOPID = ? AND ProductNo = ?", "000001", prodno).single()["inventoryqty"] as Number).toInt()

    @Test
    fun goodsOrderedAreReceivedIntoStock() {
        document("pur_dgd", "pur_dgms", "dgdh", "DG20240101001", "010001", "宫保鸡丁", 10, 20)
        val receipts = open(R.id.lin_supply_chain_receipt) as ReceiptActivity
        AppHost.click(receipts.findViewById(R.id.lin_receipt_add))
        val form = AppHost.next(receipts) as AddReceiptActivity
        // Saving before a vendor is chosen is refused first, with "请选择厂商". Once a vendor is
        // chosen, the missing detail list becomes the next refusal.
        AppHost.click(form.findViewById(R.id.btn_add_receipt))
        assertEquals("请选择厂商", AppHost.toast())
        pickVendor(form, R.id.tv_add_receipt_vendnum)
        AppHost.click(form.findViewById(R.id.btn_add_receipt))
        assertEquals("请选择明细列表", AppHost.toast())

        AppHost.click(form.findViewById(R.id.tv_add_receipt_detail))
        val lines = AppHost.next(form) as ReceiptListActivity
        AppHost.click(lines.findViewById(R.id.btn_receipt_list_purchaseOrder))
        pickLine(AppHost.next(lines) as MultiplePurchaseOrderActivity, R.id.rv_multiple_purchase_order, R.id.btn_multiple_purchase_order, "宫保鸡丁")
        // The chosen order line must become one receipt line before the list is closed.
        assertEquals(1, lines.findViewById<RecyclerView>(R.id.rv_receipt_list).adapter!!.itemCount)
        AppHost.click(lines.findViewById(R.id.head_finish))
        // The form counts lines, so it shows "1" here, not the ordered quantity 10.
        assertEquals("1", form.findViewById<TextView>(R.id.tv_add_receipt_sl).text.toString())
        AppHost.click(form.findViewById(R.id.btn_add_receipt))
        TestBackend.waitUntil { form.isFinishing }

        val receipt = TestBackend.server.query("SELECT * FROM pur_jfd WHERE shopid = ?", "000001").single()
        assertEquals("V0001", receipt["custnum"])
        assertEquals("010001", TestBackend.server.query("SELECT prodno FROM pur_jfms WHERE parentsysid = ?", receipt["sysid"]).single()["prodno"])
        // Saving the receipt must raise InventoryQty for 010001, which the test expects at 101
        // once the ten ordered units come in.
        assertEquals(101, stock("010001"))
        AppHost.comeBack(receipts)
        TestBackend.waitUntil { AppHost.texts(receipts.findViewById(R.id.rv_receipt)).contains("鲜蔬") }
    }

    @Test
    fun receivedGoodsAreReturnedOutOfStock() {
        document("pur_jfd", "pur_jfms", "jfdh", "JF20240101001", "020001", "柠檬茶", 5, 6)
        val returns = open(R.id.lin_supply_chain_return_form) as ReturnFormActivity
        AppHost.click(returns.findViewById(R.id.lin_return_form_add))
        val form = AppHost.next(returns) as AddReturnFormActivity
        pickVendor(form, R.id.tv_add_return_form_vendnum)
        AppHost.click(form.findViewById(R.id.tv_add_return_form_detail))
        val lines = AppHost.next(form) as ReturnFormListActivity
        AppHost.click(lines.findViewById(R.id.btn_return_form_list_receipt))
        pickLine(AppHost.next(lines) as MultipleReceiptActivity, R.id.rv_multiple_receipt, R.id.btn_multiple_receipt, "柠檬茶")
        AppHost.click(lines.findViewById(R.id.head_finish))
        assertEquals("1", form.findViewById<TextView>(R.id.tv_add_return_form_sl).text.toString())
        AppHost.click(form.findViewById(R.id.btn_add_return_form))
        TestBackend.waitUntil { form.isFinishing }

        val back = TestBackend.server.query("SELECT * FROM pur_jtfd WHERE shopid = ?", "000001").single()
        assertEquals("020001", TestBackend.server.query("SELECT prodno FROM pur_jtfms WHERE parentsysid = ?", back["sysid"]).single()["prodno"])
        // A return takes stock out, so 020001 must read 199 after the five returned units leave.
        assertEquals(199, stock("020001"))
        AppHost.comeBack(returns)
        TestBackend.waitUntil { AppHost.texts(returns.findViewById(R.id.rv_return_form)).contains("鲜蔬") }
    }

    @Test
    fun aVendorPickedWhileEditingAReceiptIsSaved() {
        document("pur_jfd", "pur_jfms", "jfdh", "JF20240101001", "020001", "柠檬茶", 5, 6)
        // A second vendor gives the supplier list two rows, so the edit can switch the receipt
        // from V0001 to V0002.
        TestBackend.server.execute("INSERT INTO cms_custvend (shopid, custnum, cname, cjc, attn, tel1) VALUES (?, ?, ?, ?, ?, ?)",
            "000001", "V0002", "深圳海鲜有限公司", "海鲜", "李先生", "0755-12345678")
        val receipts = open(R.id.lin_supply_chain_receipt) as ReceiptActivity
        val rows = receipts.findViewById<RecyclerView>(R.id.rv_receipt)
        TestBackend.waitUntil { rows.adapter!!.itemCount == 1 }
        AppHost.click(AppHost.listRow(rows, "鲜蔬"))
        AppHost.click(receipts.findViewById(R.id.lin_receipt_edit))
        val form = AppHost.next(receipts) as AddReceiptActivity
        val vendor = form.findViewById<TextView>(R.id.tv_add_receipt_vendnum)
        // The edit form fills in the saved receipt; waiting for its vendor text means the pick
        // below lands after that fill.
        TestBackend.waitUntil { vendor.text.toString() == "鲜蔬" }
        pickVendor(form, R.id.tv_add_receipt_vendnum, "海鲜", 2)
        // Waits until the latest dialog is no longer showing, so the check below sees the field
        // after that dialog's work, and the new pick must still be there.
        TestBackend.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == false }
        assertEquals("海鲜", vendor.text.toString())
        AppHost.click(form.findViewById(R.id.btn_add_receipt))
        TestBackend.waitUntil { form.isFinishing }
        // The save updates the existing receipt, found by its number, to point at V0002.
        assertEquals("V0002", TestBackend.server.query("SELECT custnum FROM pur_jfd WHERE jfdh = ?", "JF20240101001").single()["custnum"])
    }
}

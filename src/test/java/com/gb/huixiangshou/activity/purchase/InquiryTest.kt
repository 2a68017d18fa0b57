/*
 * Walks one request for quotation through the supply-chain screens. It picks the vendor on the
 * supplier list, fills the detail list from the product list, edits one line's price and quantity,
 * then saves. Each pick screen hands its choice back, either through AppHost.returnResult or by
 * finishing. The form's own checks are asserted as toasts before each missing part is supplied.
 * The saved head and line rows are read back from pur_sjd and pur_sjms, joined by the head's
 * sysid, and the list screen must show the new inquiry after comeBack.
 */
package com.gb.huixiangshou.activity.purchase

import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.comeBack
import com.gb.huixiangshou.returnResult
import com.gb.huixiangshou.listRow
import com.gb.huixiangshou.row
import com.gb.huixiangshou.supplychain.activity.AddInquiryFormActivity
import com.gb.huixiangshou.supplychain.activity.DetailModificationActivity
import com.gb.huixiangshou.supplychain.activity.ProductListActivity
import com.gb.huixiangshou.supplychain.activity.RFQListActivity
import com.gb.huixiangshou.supplychain.activity.ShoppingCartActivity
import com.gb.huixiangshou.supplychain.activity.SupplierListActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Requests for quotation: ask a supplier for prices of some goods. */
@RunWith(RobolectricTestRunner::class)
class InquiryTest {

    @Before
    fun backend() {
        // Seeds vendor V0001 for shop 000001, so the supplier list has exactly one row to wait
        // for.
        TestBackend.start()
        TestBackend.server.execute("INSERT INTO cms_custvend (shopid, custnum, cname, cjc, attn, tel1) VALUES (?, ?, ?, ?, ?, ?)",
            "000001", "V0001", "广州鲜蔬有限公司", "鲜蔬", "陈先生", "020-12345678")
    }

    @Test
    fun anInquiryAsksASupplierAboutGoodsFromTheProductList() {
        val main = AppHost.signInMerchant()
        AppHost.click(main.findViewById(R.id.lin_shop_supply_chainpng))
        val chain = AppHost.next(main)!!
        AppHost.click(chain.findViewById(R.id.lin_supply_chain_rfq))
        val inquiries = AppHost.next(chain) as RFQListActivity
        AppHost.click(inquiries.findViewById(R.id.lin_rfqlist_add))
        val form = AppHost.next(inquiries) as AddInquiryFormActivity

        AppHost.click(form.findViewById(R.id.tv_add_add_inquiry_form_vendnum))
        val suppliers = AppHost.next(form) as SupplierListActivity
        val vendors = suppliers.findViewById<RecyclerView>(R.id.rv_supplier_list)
        // The list can still be empty right after the screen opens, so the test waits for the one
        // seeded vendor before clicking its row.
        TestBackend.waitUntil { vendors.adapter!!.itemCount == 1 }
        AppHost.click(AppHost.listRow(vendors, "鲜蔬"))
        AppHost.click(suppliers.findViewById(R.id.head_finish))
        AppHost.returnResult(suppliers, form)
        AppHost.click(form.findViewById(R.id.btn_add_add_inquiry_form))
        // Saving with a vendor but no lines is refused with "请选择明细列表" (choose the detail list).
        assertEquals("请选择明细列表", AppHost.toast())

        AppHost.click(form.findViewById(R.id.tv_add_add_inquiry_form_detail))
        val cart = AppHost.next(form) as ShoppingCartActivity
        AppHost.click(cart.findViewById(R.id.head_finish))
        assertEquals("还未选择商品", AppHost.toast())
        AppHost.click(cart.findViewById(R.id.btn_shopping_cart_commodity))
        val products = AppHost.next(cart) as ProductListActivity
        val goods = products.findViewById<RecyclerView>(R.id.rv_product_list)
        // Three products is the count the list must reach. The pick goes by row text, so the order
        // of the rows does not matter.
        TestBackend.waitUntil { goods.adapter!!.itemCount == 3 }
        AppHost.click(AppHost.listRow(goods, "鱼香肉丝"))
        AppHost.click(products.findViewById(R.id.btn_product_list))
        TestBackend.waitUntil { products.isFinishing }
        // the line's price emptied is asked for; then the line takes the quantity typed
        AppHost.click(AppHost.row(cart.findViewById(R.id.rv_shopping_cart), "鱼香肉丝").findViewById(R.id.lin_item_shoppingcart_edit))
        val line = AppHost.next(cart) as DetailModificationActivity
        line.findViewById<EditText>(R.id.tv_detail_modification_dj).setText("")
        AppHost.click(line.findViewById(R.id.btn_detail_modification))
        assertEquals("请输入商品单价", AppHost.toast())
        line.findViewById<EditText>(R.id.tv_detail_modification_dj).setText("12")
        line.findViewById<EditText>(R.id.tv_detail_modification_sl).setText("3")
        AppHost.click(line.findViewById(R.id.btn_detail_modification))
        TestBackend.waitUntil { line.isFinishing }
        AppHost.click(cart.findViewById(R.id.head_finish))
        // The form shows how many detail lines it holds, 1 here, not the quantity 3 typed on that
        // line.
        assertEquals("1", form.findViewById<TextView>(R.id.tv_add_add_inquiry_form_sl).text.toString())
        AppHost.click(form.findViewById(R.id.btn_add_add_inquiry_form))
        TestBackend.waitUntil { form.isFinishing }

        val inquiry = TestBackend.server.query("SELECT * FROM pur_sjd WHERE shopid = ?", "000001").single()
        assertEquals("V0001", inquiry["custnum"])
        // Lines hang off the head through parentsysid equal to the head's sysid. 鱼香肉丝 is saved as
        // product 010002, and sl is cast through Number so that any numeric column type compares
        // as 3.
        val saved = TestBackend.server.query("SELECT prodno, sl FROM pur_sjms WHERE parentsysid = ?", inquiry["sysid"]).single()
        assertEquals("010002", saved["prodno"])
        assertEquals(3, (saved["sl"] as Number).toInt())
        AppHost.comeBack(inquiries)
        // Waits until the list, after coming back, shows the vendor's short name for the new
        // inquiry.
        TestBackend.waitUntil { AppHost.texts(inquiries.findViewById(R.id.rv_rfqlist)).contains("鲜蔬") }
    }
}

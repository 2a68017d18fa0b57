/*
 * Tests delivery addresses and my orders. Addresses are reached from a mall order's address choice
 * screen, built by choiceScreen(); there the tests add, edit, make default and delete addresses,
 * checking each step against CMS_MyAddress. pick() chooses province, city and district in the
 * address selector's ListView. The last test follows an order's parcel trace and confirms receipt.
 */
package com.gb.huixiangshou.enjoy.mall

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.ListView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.comeBack
import com.gongbo.addressselector.AddressSelector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Delivery addresses and my orders with parcel tracking. */
@RunWith(RobolectricTestRunner::class)
class MallAddressOrdersTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    /**
     * Clicks by position with a null view once the item has appeared. The same ListView is
     * refilled for each level, so pick() must wait for the next level's items.
     */
    private fun pick(list: ListView, text: String) {
        // Reads the adapter afresh on each call, because its contents change after each pick.
        fun items() = (0 until (list.adapter?.count ?: 0)).map { list.adapter.getItem(it).toString() }
        TestBackend.waitUntil { items().contains(text) }
        val i = items().indexOf(text)
        list.performItemClick(null, i, i.toLong())
        TestBackend.waitUntil { true }
    }

    /** buys 手撕牛肉干 and taps the order's address; the address choice screen */
    private fun choiceScreen(): android.app.Activity {
        val submit = MallSteps.orderScreen("手撕牛肉干")
        AppHost.click(submit.findViewById(R.id.rel_order_submission_address))
        return nextOf(submit)
    }

    @Test
    fun aNewDeliveryAddressIsCheckedAndSavedWithItsRegion() {
        val choice = choiceScreen()
        // Waits for the seeded address to show before going on to add another.
        TestBackend.waitUntil { AppHost.texts(choice.window.decorView).contains("张三") }
        AppHost.click(choice.findViewById(R.id.btn_choice_address_add))
        val add = nextOf(choice)
        ShadowToast.reset()
        AppHost.click(add.findViewById(R.id.btn_add_address))
        // With every field empty, the first check to fail is the recipient.
        assertEquals("请输入收件人", AppHost.toast())

        add.findViewById<EditText>(R.id.edt_add_address_name).setText("李四")
        add.findViewById<EditText>(R.id.edt_add_address_phone).setText("13911112222")
        add.findViewById<EditText>(R.id.edit_add_address_address).setText("中山大道1号")
        AppHost.click(add.findViewById(R.id.tv_add_address_address))
        val selector: Dialog = ShadowDialog.getLatestDialog()
        // The selector's second child is the list that pick() clicks in.
        val list = selector.findViewById<AddressSelector>(R.id.addSel_dialog_bottom).getChildAt(1) as ListView
        pick(list, "广东省")
        pick(list, "广州市")
        pick(list, "天河区")
        // The chosen province, city and district are shown joined as one region text.
        assertTrue(AppHost.texts(add.window.decorView).contains("广东省广州市天河区"))
        AppHost.click(add.findViewById(R.id.btn_add_address))
        // A successful save finishes the screen; the rows are read only after that.
        TestBackend.waitUntil { add.isFinishing }
        val saved = TestBackend.server.query("SELECT Area, Address, Mobile, borocode FROM CMS_MyAddress WHERE MemberNo = ? AND Contact = ?", "M000001", "李四")
        // The district's code from the selector is stored in borocode next to the joined area.
        assertEquals(listOf("广东省广州市天河区", "中山大道1号", "13911112222", "440106"),
            listOf(saved[0]["Area"], saved[0]["Address"], saved[0]["Mobile"], saved[0]["borocode"]))
    }

    @Test
    fun anAddressIsEditedMadeTheDefaultAndDeleted() {
        val server = TestBackend.server
        // Seeds a second, non-default address, which the test edits, makes the default and keeps.
        server.execute("INSERT INTO CMS_MyAddress (COMPANY, MemberNo, Contact, Mobile, Area, Address, DefaultAddr, provcode, provname, citycode, cityname,"
            + " borocode, boroname) VALUES ('GB01', 'M000001', '王五', '13922223333', '广东省广州市天河区', '天河路1号', 'False', '440000', '广东省',"
            + " '440100', '广州市', '440106', '天河区')")
        // Ordered by ID, so the seeded default address always comes before the inserted one.
        fun rows() = server.query("SELECT Contact, Address, DefaultAddr FROM CMS_MyAddress WHERE MemberNo = ? ORDER BY ID", "M000001")
            .map { "${it["Contact"]} ${it["Address"]} ${it["DefaultAddr"]}" }
        val choice = choiceScreen()
        val list = choice.findViewById<RecyclerView>(R.id.rv_choice_address)
        TestBackend.waitUntil { list.adapter!!.itemCount == 2 }
        /** the list's row that shows [text], once the list shows it */
        fun row(text: String): android.view.View {
            var found: android.view.View? = null
            // runCatching turns a failed lookup into null, so the wait retries until the row
            // appears.
            TestBackend.waitUntil { found = runCatching { MallSteps.row(list, text) }.getOrNull(); found != null }
            return found!!
        }

        AppHost.click(row("王五").findViewById(R.id.img_item_add_address_edit))
        val edit = nextOf(choice)
        val street = edit.findViewById<EditText>(R.id.edit_add_address_address)
        assertEquals("天河路1号", street.text.toString())
        street.setText("天河路2号")
        AppHost.click(edit.findViewById(R.id.btn_add_address))
        TestBackend.waitUntil { edit.isFinishing }
        // Editing changes only the street and leaves the default flag as it was.
        assertEquals(listOf("张三 体育西路100号 True", "王五 天河路2号 False"), rows())

        // Returning to the choice screen makes it show the edited address.
        AppHost.comeBack(choice)
        val wangwu = row("广东省广州市天河区天河路2号")
        assertFalse(AppHost.texts(wangwu).contains("默认"))
        AppHost.click(wangwu)
        AppHost.click(choice.findViewById(R.id.btn_choice_address_default))
        // The dialog's negative button carries out the change, as the rows that flip in the next
        // step show.
        AppHost.click((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE))
        // The default flag moves: the old default becomes False and the chosen address becomes
        // True.
        TestBackend.waitUntil { rows() == listOf("张三 体育西路100号 False", "王五 天河路2号 True") }
        TestBackend.waitUntil { AppHost.texts(row("王五")).contains("默认") }

        AppHost.click(row("张三").findViewById(R.id.img_item_add_address_edit))
        val old = nextOf(choice)
        // Deletes the old default address through its edit screen; only the new default remains.
        AppHost.click(old.findViewById(R.id.lin_add_address_del))
        AppHost.click((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE))
        TestBackend.waitUntil { old.isFinishing }
        assertEquals(listOf("王五 天河路2号 True"), rows())
    }

    @Test
    fun finishingWithNoAddressChosenSaysSoAndStays() {
        val choice = choiceScreen()
        TestBackend.waitUntil { AppHost.texts(choice.window.decorView).contains("张三") }
        ShadowToast.reset()
        AppHost.click(choice.findViewById(R.id.head_finish))
        // With no address chosen, finishing shows a toast and the screen stays open.
        assertEquals("还未选择地址", AppHost.toast())
        assertFalse(choice.isFinishing)
    }

    @Test
    fun myOrdersShowTheParcelsTraceAndReceiptIsConfirmed() {
        val mall = MallSteps.openMall()
        AppHost.click(mall.view!!.findViewById(R.id.lin_mall_recording))
        val orders = nextOf(mall.activity!!)
        val list = orders.findViewById<RecyclerView>(R.id.rv_my_new_order)
        // Switches to the tab holding the seeded order, then waits for rows before looking it up.
        AppHost.click(orders.findViewById(R.id.tv_my_new_order_dsh))
        TestBackend.waitUntil { list.adapter!!.itemCount > 0 }
        val row = MallSteps.row(list, "订单号：W202401150001")
        AppHost.click(row.findViewById(R.id.tv_item_my_new_order_trackingno))
        val track = nextOf(orders)
        TestBackend.waitUntil { AppHost.texts(track.window.decorView).contains("【广州市】快件已由顺丰揽收") }
        assertTrue(AppHost.texts(track.window.decorView).contains("快递公司：顺丰速运"))

        ShadowToast.reset()
        AppHost.click(row.findViewById(R.id.tv_item_my_new_order_confirmReceipt))
        val confirm = ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog
        AppHost.click(confirm.getButton(DialogInterface.BUTTON_POSITIVE))
        // Confirming receipt must set the order's SB004 to "6".
        TestBackend.waitUntil { TestBackend.server.query("SELECT SB004 FROM POSSB WHERE SB002 = ?", "W202401150001")[0]["SB004"] == "6" }
        TestBackend.waitUntil { true }
        // No toast may follow a successful confirmation.
        assertEquals(null, AppHost.toast())
    }
}

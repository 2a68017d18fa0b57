/*
 * Tests a table's bill screen: listing the dishes of the table's open bill, adding dishes through
 * PlaceActivity, and returning a dish with a reason. Each test first starts the backend, registers
 * the device and opens the business day. FrontDeskSteps.orderAtTable places an order, and the bill
 * number it returns is used afterwards to query POSSB, POSSBP and POS_ReturnLog. The second test
 * changes the bill in the database before opening the table. This checks that the bill screen then
 * reports no order, closes, and frees the table.
 */
package com.gb.huixiangshou.activity.pos

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.activity.PlaceActivity
import com.gb.huixiangshou.activity.shop.SelectedMenuActivity
import com.gb.huixiangshou.comeBack
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal

/** A table's bill: the dishes on it, adding dishes, returning one with a reason. */
@RunWith(RobolectricTestRunner::class)
class TableBillTest {

    @Before
    fun backend() {
        TestBackend.start()
        // These steps run after the backend has started, because they act on it.
        FrontDeskSteps.registerThisDevice()
        FrontDeskSteps.openBusinessDay()
    }

    /** the bill screen of table A1, which has an open bill with two 宫保鸡丁 */
    private fun billOfTableA1(): Pair<SelectedMenuActivity, String> {
        val main = FrontDeskSteps.signIn()
        // The returned bill number is what the database checks at the end use.
        val billno = FrontDeskSteps.orderAtTable(main)
        val seats = FrontDeskSteps.seatScreen(main)
        AppHost.click(FrontDeskSteps.row(seats.findViewById(R.id.seat_list), 0))
        val bill = FrontDeskSteps.opened(seats) as SelectedMenuActivity
        // Reads row 0 once, so the dish list has a row before the screen is returned.
        FrontDeskSteps.row(bill.findViewById(R.id.selected_menu_rv), 0)
        return bill to billno
    }

    @Test
    fun theWaiterAddsALemonTeaAndReturnsTheChickensBecauseTheyCameTooSlowly() {
        val (bill, billno) = billOfTableA1()
        assertEquals("A1", bill.findViewById<TextView>(R.id.head_title).text.toString())
        val first = FrontDeskSteps.row(bill.findViewById(R.id.selected_menu_rv), 0)
        assertEquals("宫保鸡丁", first.findViewById<TextView>(R.id.selected_menu_name).text.toString())

        AppHost.click(bill.findViewById(R.id.lin_checkMode_add))
        val place = AppHost.next(bill) as PlaceActivity
        // Adds the dish at index 2 of the menu, which the checks below show is 柠檬茶.
        FrontDeskSteps.addDish(place, 2)
        // Clears toasts so the wait below stops only on the reply to this order.
        ShadowToast.reset()
        AppHost.click(place.findViewById(R.id.place_post))
        TestBackend.waitUntil { AppHost.toast() != null }
        assertEquals("加菜成功", AppHost.toast())
        AppHost.comeBack(bill)
        // Back on the bill, the list must hold two lines: the chickens and the tea.
        TestBackend.waitUntil { bill.findViewById<RecyclerView>(R.id.selected_menu_rv).adapter!!.itemCount == 2 }

        // Row 0 is still 宫保鸡丁. Its 退菜 button opens the reason dialog.
        AppHost.click(FrontDeskSteps.row(bill.findViewById(R.id.selected_menu_rv), 0).findViewById(R.id.selected_menu_tuicai))
        TestBackend.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val reasons = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.pop_new_room_rv)
        ShadowToast.reset()
        // Tapping reason 0 returns the dish straight away, and the log below shows that reason is
        // 上菜太慢.
        AppHost.click(FrontDeskSteps.row(reasons, 0))
        TestBackend.waitUntil { AppHost.toast() != null }
        assertEquals("退货成功", AppHost.toast())
        TestBackend.waitUntil { bill.findViewById<RecyclerView>(R.id.selected_menu_rv).adapter!!.itemCount == 1 }

        val lines = TestBackend.server.query("SELECT SBP005 FROM POSSBP WHERE SBP002 = ?", billno)
        // Only the tea line is left, and the bill total sb029 falls to 12, the tea alone.
        assertEquals(listOf("柠檬茶"), lines.map { it["sbp005"] })
        assertEquals(0, BigDecimal("12").compareTo(BigDecimal(TestBackend.server.query("SELECT SB029 FROM POSSB WHERE SB002 = ?", billno).single()["sb029"].toString())))
        val log = TestBackend.server.query("SELECT * FROM POS_ReturnLog WHERE billno = ?", billno).single()
        assertEquals("上菜太慢", log["reason"])
    }

    @Test
    fun aTableWhoseBillWasPaidElsewhereIsFreed() {
        val main = FrontDeskSteps.signIn()
        val billno = FrontDeskSteps.orderAtTable(main)
        // Changes the bill's SB004 in the database before the seat screen opens, so the app sees
        // the change only when it loads the table.
        TestBackend.server.execute("UPDATE POSSB SET SB004 = '4' WHERE SB002 = ?", billno)
        val seats = FrontDeskSteps.seatScreen(main)
        ShadowToast.reset()
        AppHost.click(FrontDeskSteps.row(seats.findViewById(R.id.seat_list), 0))
        val bill = FrontDeskSteps.opened(seats) as SelectedMenuActivity
        TestBackend.waitUntil { AppHost.toast() != null }
        // The bill screen reports 该房台无订单 and then closes itself.
        assertEquals("该房台无订单", AppHost.toast())
        TestBackend.waitUntil { bill.isFinishing }
        // Table 001's SI005 is back to 0 after the empty bill is found.
        assertEquals(0, (TestBackend.server.query("SELECT SI005 FROM POSSI WHERE SHOPID = '000001' AND SI001 = '001'").single()["si005"] as Number).toInt())
    }
}

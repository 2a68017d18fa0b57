/*
 * Takes store-app orders on the online-order screen. paidOrder inserts a paid, unprocessed order
 * and its single line straight into the database, and orders() signs in and opens the list. Each
 * test acts on row 0 and reads the bill back. Taking an order sets IsProcess, stamps terminal D001
 * and the signed-in user onto the bill, and drops it from the list. An order with no table can't
 * be taken here, and deleting one asks for confirmation first.
 */
package com.gb.huixiangshou.activity.pos

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.activity.shop.OnlineOrderActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Picking up the orders customers placed in the store app. */
@RunWith(RobolectricTestRunner::class)
class OnlineOrderTest {

    @Before
    fun backend() {
        TestBackend.start()
        FrontDeskSteps.registerThisDevice()
        FrontDeskSteps.openBusinessDay()
    }

    /** a paid store order of member M000001 for [table] (as the store app leaves it) */
    private fun paidOrder(billno: String, table: String, time: String) {
        // IsProcess 'False' keeps the order in the list; the bill number, table and time are bound
        // in that order.
        TestBackend.server.execute("INSERT INTO POSSB (COMPANY, SHOPID, SB001, SB002, SB004, SB005, SB009, SB014, SB016, SB023, SB029, UDF04, OnLineSendMode, IsProcess)"
            + " VALUES ('GB01', '000001', 'W101', ?, '4', ?, '2', ?, 'M000001', '28.00', '28.00', '在线下单', 'I', 'False')", billno, table, time)
        TestBackend.server.execute("INSERT INTO POSSBP (COMPANY, SHOPID, SBP001, SBP002, SBP003, SBP004, SBP005, SBP009, SBP010, SBP017, SBP027)"
            + " VALUES ('GB01', '000001', 'W101', ?, '1', '010001', '宫保鸡丁', 1, 28, '28.00', '')", billno)
    }

    private fun orders(): OnlineOrderActivity {
        val main = FrontDeskSteps.signIn()
        AppHost.click(main.findViewById(R.id.lin_shop_onlineOrder))
        return AppHost.next(main) as OnlineOrderActivity
    }

    @Test
    fun theCashierTakesTheOrderOfTableA2() {
        paidOrder("W20261217000001", "002", "2026-12-17 12:00:00")
        val screen = orders()
        val row = FrontDeskSteps.row(screen.findViewById(R.id.rv_online_order), 0)
        // The number is masked to its first two and last six characters: W20261217000001 shows as
        // W2***000001.
        assertEquals("订单号：W2***000001", row.findViewById<TextView>(R.id.tv_item_online_order_orderNumber).text.toString())
        assertEquals("002", row.findViewById<TextView>(R.id.tv_item_online_order_table).text.toString())
        ShadowToast.reset()
        AppHost.click(row.findViewById(R.id.btn_item_online_order_takeOrder))
        // Taking the order is asynchronous, so the test waits for its reply.
        TestBackend.waitUntil { AppHost.toast() != null }
        assertEquals("取单成功", AppHost.toast())
        val bill = TestBackend.server.query("SELECT IsProcess, DeviceNo, SB013 FROM POSSB WHERE SB002 = 'W20261217000001'").single()
        assertEquals("True", bill["isprocess"])
        assertEquals("D001", bill["deviceno"])
        assertEquals("13800000000", bill["sb013"])
        // The taken order leaves the list once it reloads.
        TestBackend.waitUntil { screen.findViewById<android.support.v7.widget.RecyclerView>(R.id.rv_online_order).adapter!!.itemCount == 0 }
    }

    @Test
    fun anOrderWithoutATableIsLeftToThePosAndOneIsCancelled() {
        // An empty table code makes the take button refuse at once, with no wait for the toast.
        paidOrder("W20261217000002", "", "2026-12-17 12:00:00")
        val screen = orders()
        val row = FrontDeskSteps.row(screen.findViewById(R.id.rv_online_order), 0)
        AppHost.click(row.findViewById(R.id.btn_item_online_order_takeOrder))
        assertEquals("该订单无法在APP上取单请在POS机上取单", AppHost.toast())

        AppHost.click(row.findViewById(R.id.btn_item_online_order_delete))
        val confirm = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        ShadowToast.reset()
        // The negative button of the confirmation is the one that cancels; the order's SB004
        // becomes '9'.
        AppHost.click(confirm.getButton(DialogInterface.BUTTON_NEGATIVE))
        TestBackend.waitUntil { AppHost.toast() != null }
        assertEquals("消单成功", AppHost.toast())
        assertEquals("9", TestBackend.server.query("SELECT SB004 FROM POSSB WHERE SB002 = 'W20261217000002'").single()["sb004"])
    }
}

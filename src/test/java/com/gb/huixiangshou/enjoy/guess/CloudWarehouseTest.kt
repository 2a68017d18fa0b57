/*
 * Tests the cloud-warehouse list for M000001's earphones, which are inserted in state W before
 * each test. tap clears old toasts, presses a button on the earphones row and waits for the
 * expected toast, and state reads the row's state column back. The first test follows the row as
 * shelving sets S, unshelving sets W again, and a pickup to a chosen address sets P and writes a
 * POSSB bill. The second test checks that a pickup is refused while the goods are in S.
 */
package com.gb.huixiangshou.enjoy.guess

import android.support.v7.widget.RecyclerView
import android.view.View
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.enjoy.guess.activity.CloudWarehouseActivity
import com.gb.huixiangshou.enjoy.guess.activity.ShippingAddressActivity
import com.gb.huixiangshou.enjoy.mall.MallSteps
import com.gb.huixiangshou.returnResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The cloud warehouse of won goods: shelve for barter, unshelve, pick up to an address. */
@RunWith(RobolectricTestRunner::class)
class CloudWarehouseTest {

    @Before
    fun backend() {
        TestBackend.start()
        // earphones M000001 won in an earlier round, in his cloud warehouse
        TestBackend.server.execute("INSERT INTO GUESS_CloudGoods (memberno, cloudyno, shopid, productno, billno, goodsprice, givesprice, state)"
                + " VALUES ('M000001', 1, 'MShop', '11090101', '', 199.00, 188.00, 'W')")
    }

    /**
     * single() fails unless M000001 has exactly one cloud-goods row.
     */
    private fun state() = TestBackend.server.query("SELECT state FROM GUESS_CloudGoods WHERE memberno = 'M000001'").single()["state"]

    private fun row(warehouse: CloudWarehouseActivity) = MallSteps.row(warehouse.findViewById(R.id.rv_cloud_warehouse), "蓝牙耳机")

    private fun tap(warehouse: CloudWarehouseActivity, button: Int, toast: String) {
        // Clearing first keeps an earlier toast with the same text from satisfying the wait.
        ShadowToast.reset()
        AppHost.click(row(warehouse).findViewById<View>(button))
        TestBackend.waitUntil { AppHost.toast() == toast }
    }

    private fun openWarehouse(): CloudWarehouseActivity =
        GuessSteps.openList(GuessSteps.openMyGuess(GuessSteps.enjoyMain()), R.id.lin_my_guess6, R.id.rv_cloud_warehouse) as CloudWarehouseActivity

    @Test
    fun wonGoodsAreShelvedUnshelvedAndPickedUpToMyAddress() {
        val warehouse = openWarehouse()
        tap(warehouse, R.id.tv_item_cloud_warehouse_Shelf, "上架成功")
        assertEquals("S", state())
        // The test waits until the unshelve button is visible before tapping it.
        TestBackend.waitUntil { row(warehouse).findViewById<View>(R.id.tv_item_cloud_warehouse_Obtained).visibility == View.VISIBLE }
        tap(warehouse, R.id.tv_item_cloud_warehouse_Obtained, "下架成功")
        assertEquals("W", state())

        AppHost.click(row(warehouse).findViewById<View>(R.id.tv_item_cloud_warehouse_expressDelivery))
        val addresses = AppHost.next(warehouse) as ShippingAddressActivity
        TestBackend.waitUntil { addresses.findViewById<RecyclerView>(R.id.rv_choice_address).adapter!!.itemCount > 0 }
        AppHost.click(MallSteps.row(addresses.findViewById(R.id.rv_choice_address), "体育西路100号"))
        AppHost.click(addresses.findViewById(R.id.head_finish))
        // Confirming the address finishes the address screen. Its result is then delivered to the
        // warehouse by hand with returnResult, and the pickup follows from that.
        assertTrue(addresses.isFinishing)
        ShadowToast.reset()
        AppHost.returnResult(addresses, warehouse)
        TestBackend.waitUntil { AppHost.toast() == "取货成功" }

        assertEquals("P", state())
        // The join ties the bill to the goods through pickbillno = SB002, so single() also checks
        // that exactly one such bill exists.
        val bill = TestBackend.server.query("SELECT B.UDF01, B.SB004 FROM POSSB B JOIN GUESS_CloudGoods G ON G.pickbillno = B.SB002").single()
        assertEquals("云仓提货", bill["UDF01"])
    }

    @Test
    fun shelvedGoodsCannotBePickedUp() {
        val warehouse = openWarehouse()
        AppHost.click(row(warehouse).findViewById<View>(R.id.tv_item_cloud_warehouse_expressDelivery))
        val addresses = AppHost.next(warehouse) as ShippingAddressActivity
        TestBackend.waitUntil { addresses.findViewById<RecyclerView>(R.id.rv_choice_address).adapter!!.itemCount > 0 }
        // meanwhile the goods went onto the barter shelf
        TestBackend.server.execute("UPDATE GUESS_CloudGoods SET state = 'S' WHERE memberno = 'M000001'")
        AppHost.click(MallSteps.row(addresses.findViewById(R.id.rv_choice_address), "体育西路100号"))
        AppHost.click(addresses.findViewById(R.id.head_finish))
        ShadowToast.reset()
        AppHost.returnResult(addresses, warehouse)
        TestBackend.waitUntil { AppHost.toast() == "1:请先下架再提货" }
        // The refused pickup leaves the goods in S.
        assertEquals("S", state())
    }
}

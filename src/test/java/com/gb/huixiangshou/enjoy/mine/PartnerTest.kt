/*
 * A Robolectric test follows the 我的 page's row for non-partners to product 11070001 and uses
 * buy-now to reach the payment screen, but does not pay. It then checks through the backend
 * database that an order for that product exists for M000001 with SB004 equal to 1, and that CRMMS
 * still holds iscopartnerif as False.
 */
package com.gb.huixiangshou.enjoy.mine

import android.view.View
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.AppHost.click
import com.gb.huixiangshou.AppHost.next
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.enjoy.home.activity.OrderPaymentActivity
import com.gb.huixiangshou.enjoy.mall.MallSteps
import com.gb.huixiangshou.openMine
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Becoming a partner by buying product 11070001. */
@RunWith(RobolectricTestRunner::class)
class PartnerTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    @Test
    fun aMemberWhoOrdersThePartnerPackageButDoesNotPayStaysAMember() {
        val mine = AppHost.openMine()
        val row = mine.findViewById<View>(R.id.tv_mine_noIscopartnerif)
        assertEquals(View.VISIBLE, row.visibility)
        click(row)
        val product = next(mine)!!
        val payment = MallSteps.buyNow(product)
        assertEquals(OrderPaymentActivity::class.java, payment.javaClass)

        // The order header POSSB is joined to its lines POSSBP through SBP002 = SB002 and filtered
        // to the member and the partner product; single() requires exactly one such order.
        val order = TestBackend.server.query(
            "SELECT B.SB004 FROM POSSB B JOIN POSSBP P ON P.SBP002 = B.SB002 WHERE B.SB016 = ? AND P.SBP004 = ?", "M000001", "11070001")
        assertEquals("1", order.single()["sb004"])
        assertEquals("False", TestBackend.server.query("SELECT iscopartnerif FROM CRMMS WHERE MS001 = ?", "M000001")[0]["iscopartnerif"])
    }
}

/*
 * Drives the POS tab's two report screens against the test backend under Robolectric. openReport
 * records two counter sales, the first naming no payment kind and the second paid by WEIXIN, then
 * taps the tile of the given label and returns the report screen. Each test waits for the bill
 * list, taps its first row and checks the totals, then opens the per-payment-kind breakdown; the
 * shift test also opens the per-category breakdown. The figures are tied together: the 84.00 total
 * is the 56.00 shown for 现金 plus the 28.00 shown for 微信.
 */
package com.gb.huixiangshou.activity

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.activity.shop.ShopBills
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

/** The shift and day-end reports of the POS tab, with sales by category and takings by payment kind. */
@RunWith(RobolectricTestRunner::class)
class ShiftReportTest {

    /**
     * Each test signs in and sells against this backend, so it must be started before any screen
     * opens.
     */
    @Before
    fun backend() {
        TestBackend.start()
    }

    /** the POS tab's tile labelled [label], tapped; the report screen it opens */
    private fun openReport(label: String): ShiftReportActivity {
        val main = AppHost.signInMerchant()
        ShopBills.sellAtCounter("P20260101", qty = 2)
        // The second sale is one unit of product 010001 paid by WEIXIN, so the payment-kind
        // breakdown later has exactly two rows.
        ShopBills.sellAtCounter("P20260102", product = "010001", qty = 1, kind = "WEIXIN")
        // Child index 3 is the fourth navigation tab, the POS tab whose tiles are then searched by
        // label.
        AppHost.click(main.findViewById<ViewGroup>(R.id.navigation_container).getChildAt(3))
        AppHost.click(ShopBills.tile(main, label))
        // The cast fails at once if the tapped tile opened some other screen.
        return AppHost.next(main) as ShiftReportActivity
    }

    /**
     * findViewById yields a platform type here, so a missing id fails with a NullPointerException
     * when .text is read.
     */
    private fun text(root: Activity, id: Int) = root.findViewById<TextView>(id).text.toString()

    @Test
    fun theShiftReportTotalsTheShiftsBillsAndBreaksThemDown() {
        val report = openReport("交班报表")
        assertEquals("交班报表", text(report, R.id.head_title))
        val list = report.findViewById<RecyclerView>(R.id.report_list)
        // The list fills asynchronously, so its first row is read only once the adapter has items.
        TestBackend.waitUntil { list.adapter!!.itemCount > 0 }
        val row = ShopBills.rows(list)[0]
        // containsAll ignores position, so B001 and 2 may appear in any order among the row's
        // texts.
        assertTrue(AppHost.texts(row).containsAll(listOf("B001", "2")))

        AppHost.click(row)
        // Tapping the row loads its totals; the safe calls let the wait tolerate the field being
        // absent or still empty.
        TestBackend.waitUntil { report.findViewById<TextView>(R.id.shift_pi009)?.text?.isNotEmpty() == true }
        assertEquals(LocalDate.now().toString(), text(report, R.id.shift_business_date))
        // 84.00 is the whole shift, the 56.00 and 28.00 checked on the next two lines added
        // together.
        assertEquals("84.00", text(report, R.id.shift_pi009))
        assertEquals("56.00", text(report, R.id.shift_pi012))
        assertEquals("28.00", text(report, R.id.shift_pi014))

        AppHost.click(report.findViewById(R.id.operation_play_detail))
        val kinds = AppHost.next(report) as PlayClassifyDetail
        val kindRows = kinds.findViewById<RecyclerView>(R.id.play_classify_detail_list)
        // Exactly two rows are awaited, one for each payment kind the two sales used.
        TestBackend.waitUntil { kindRows.adapter!!.itemCount == 2 }
        val shown = ShopBills.rows(kindRows).map { AppHost.texts(it) }
        // Rows are matched by content rather than position, so the listing order of the kinds does
        // not matter; on failure the message shows every row's texts.
        assertTrue(shown.toString(), shown.any { it.containsAll(listOf("现金", "56.00")) } && shown.any { it.containsAll(listOf("微信", "28.00")) })

        AppHost.click(report.findViewById(R.id.operation_commodity_classify))
        val goods = AppHost.next(report) as CommodityClassify
        val goodsRows = goods.findViewById<RecyclerView>(R.id.commodity_classify_list)
        TestBackend.waitUntil { goodsRows.adapter!!.itemCount > 0 }
        // Only the first category row is checked, and it must carry the full 84.00.
        assertTrue(AppHost.texts(ShopBills.rows(goodsRows)[0]).toString(), AppHost.texts(ShopBills.rows(goodsRows)[0]).contains("84.00"))
    }

    @Test
    fun theDayEndReportTotalsTheBusinessDay() {
        val report = openReport("日结报表")
        assertEquals("日结报表", text(report, R.id.head_title))
        val list = report.findViewById<RecyclerView>(R.id.report_list)
        TestBackend.waitUntil { list.adapter!!.itemCount > 0 }
        val row = ShopBills.rows(list)[0]
        // The day-end row is read field by field through view ids rather than by searching all of
        // its texts.
        assertEquals("1", row.findViewById<TextView>(R.id.item_shift_report_shift).text.toString())
        assertEquals("2", row.findViewById<TextView>(R.id.item_shift_report_number).text.toString())

        AppHost.click(row)
        TestBackend.waitUntil { report.findViewById<TextView>(R.id.shift_pi009)?.text?.isNotEmpty() == true }
        // The expected text is EI followed by today's ISO date with the hyphens removed, so it is
        // computed rather than fixed.
        assertEquals("EI" + LocalDate.now().toString().replace("-", ""), text(report, R.id.shift_danbie))
        assertEquals("84.00", text(report, R.id.shift_pi009))
        assertEquals("56.00", text(report, R.id.shift_pi012))

        AppHost.click(report.findViewById(R.id.operation_play_detail))
        val kindRows = (AppHost.next(report) as PlayClassifyDetail).findViewById<RecyclerView>(R.id.play_classify_detail_list)
        // The day-end report offers the same payment-kind breakdown, awaited here with the same
        // two rows.
        TestBackend.waitUntil { kindRows.adapter!!.itemCount == 2 }
    }
}

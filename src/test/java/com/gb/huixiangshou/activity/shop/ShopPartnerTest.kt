/*
 * Robolectric tests that drive the merchant app's partner screens (the share list, its edit dialog
 * and the add-partner screen) and the pie gold settings screen, then read back what the backend
 * stored. Each test starts the backend in the @Before step, signs the merchant in through shopRow
 * and reaches a screen by tapping its labelled tile. Loading and saving run asynchronously, so
 * every check of a list or table comes after a TestBackend.waitUntil on the visible result.
 * Dialogs are found through ShadowDialog.getLatestDialog, so the helpers that use it must run
 * right after the tap that opens their dialog.
 */
package com.gb.huixiangshou.activity.shop

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal
import java.time.LocalDate

/** The shop's partners (shareholders): their quotas and the pie gold (派派金) shared out to them. */
@RunWith(RobolectricTestRunner::class)
class ShopPartnerTest {

    @Before
    fun backend() {
        // Runs before each test; the tests below expect shop 000001 and its partner 张三 (10 %, 1
        // copy) to be there once it returns.
        TestBackend.start()
    }

    /**
     * Set once per test instance; the pie gold screen works on this day, and the seeded rows and
     * date checks below all use it.
     */
    private val yesterday = LocalDate.now().minusDays(1)

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Compares numbers by value whatever scale the database returns: 20.00 and 20.0 both strip to
     * "20", so same("20", ...) passes for either.
     */
    private fun same(expected: String, actual: Any?) = assertEquals(expected, BigDecimal(actual.toString()).stripTrailingZeros().toPlainString())

    /** the 店铺管理 row [label] tapped; the screen it opens */
    private fun shopRow(label: String): Activity {
        // Signs in, taps the visible tile whose label matches, and takes the activity the tap
        // started; the !! fails the test here if nothing was started.
        val main = AppHost.signInMerchant()
        AppHost.click(ShopBills.tile(main, label))
        return AppHost.next(main)!!
    }

    /** taps [id] on [view], which opens the date picker, and confirms the day it offers */
    private fun pickOfferedDay(view: View, id: Int) {
        AppHost.click(view.findViewById(id))
        // The picker opens as the latest dialog; its positive button accepts the day it already
        // offers without choosing one, and callers assert which day that was.
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive))
    }

    /** the share list, loaded with the seeded partner 张三 (10 %, 1 copy) */
    private fun shareList(): ShareListActivity {
        val shares = shopRow("股份列表") as ShareListActivity
        // Waiting for exactly one item ensures 张三's row is bound before any test looks it up.
        TestBackend.waitUntil { shares.findViewById<RecyclerView>(R.id.rv_share_list).adapter!!.itemCount == 1 }
        return shares
    }

    /**
     * Lays the list out and returns the first row whose texts include 张三; it throws if no row has
     * them.
     */
    private fun partnerRow(shares: Activity) = ShopBills.row(shares.findViewById(R.id.rv_share_list), "张三")

    private fun editDialog(shares: Activity): Dialog {
        // The edit icon on 张三's row opens the quota dialog, which is then the latest dialog.
        AppHost.click(partnerRow(shares).findViewById(R.id.img_item_share_list_edit))
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun aPartnersQuotaIsChangedAnotherOfferedAndOneWithdrawn() {
        val shares = shareList()
        // The row shows the ratio with one decimal and the copies as 赠送基数：1份.
        assertTrue(AppHost.texts(partnerRow(shares)).containsAll(listOf("10.0%", "赠送基数：1份")))
        val edit = editDialog(shares)
        edit.findViewById<EditText>(R.id.edt_dialog_share_list_share).setText("20")
        edit.findViewById<EditText>(R.id.edt_dialog_share_list_share_pie).setText("3")
        pickOfferedDay(edit.window!!.decorView, R.id.tv_dialog_share_list_time)
        val tomorrow = LocalDate.now().plusDays(1)
        // The edit dialog offers tomorrow and shows it with slashes, while the database keeps the
        // dashed form checked below.
        assertEquals(tomorrow.toString().replace('-', '/'), text(edit.window!!.decorView, R.id.tv_dialog_share_list_time))
        AppHost.click(edit.findViewById(R.id.btn_dialog_share_list_edit))
        // Saving reloads the list; once the row reads 20.0%, the stored partner has ratio 20, 3
        // copies and the picked day as FIRSTEFFECTIVE.
        TestBackend.waitUntil { AppHost.texts(partnerRow(shares)).contains("20.0%") }
        val saved = TestBackend.server.query("SELECT * FROM SALES_Partner WHERE SHOPID = ? AND MemberID = ?", "000001", "M000001").single()
        same("20", saved["RATIO"])
        assertEquals(3, saved["BASENUM"])
        assertEquals(tomorrow.toString(), saved["FIRSTEFFECTIVE"])

        // head_finish on the share list opens the add-partner screen.
        AppHost.click(shares.findViewById(R.id.head_finish))
        val add = AppHost.next(shares) as AddingSharesActivity
        assertEquals("（当前最高可分配79.0%）", text(add.window.decorView, R.id.edt_adding_shares_share))
        add.findViewById<EditText>(R.id.edt_adding_shares_proportion).setText("30")
        add.findViewById<EditText>(R.id.edt_adding_shares_pieProportion).setText("2")
        pickOfferedDay(add.window.decorView, R.id.tv_adding_shares_time)
        AppHost.click(add.findViewById(R.id.btn_adding_shares_add))
        // The QR code image appears once the invitation is created; only then is the single
        // SALES_PartnerInvite row read.
        TestBackend.waitUntil { add.findViewById<ImageView>(R.id.img_adding_shares_qrcode).drawable != null }
        val invite = TestBackend.server.query("SELECT * FROM SALES_PartnerInvite WHERE SHOPID = ?", "000001").single()
        same("30", invite["RATIO"])
        // The invitation holds 2 copies, takes effect today and waits in state W.
        assertEquals(listOf(2, LocalDate.now().toString(), "W"), listOf(invite["BASENUM"], invite["EFFECTIVE"], invite["STATE"]))

        AppHost.click(partnerRow(shares).findViewById(R.id.img_item_share_list_delete))
        // In this confirmation dialog the negative button is the one that confirms the deletion.
        AppHost.click((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE))
        TestBackend.waitUntil { shares.findViewById<RecyclerView>(R.id.rv_share_list).adapter!!.itemCount == 0 }
        // The partner's row stays in the table with Effective set to the string False, while the
        // list no longer shows it.
        assertEquals("False", TestBackend.server.query("SELECT Effective FROM SALES_Partner WHERE MemberID = ?", "M000001").single()["EFFECTIVE"])
    }

    /**
     * Each refused submit leaves the dialog or screen open with a toast and writes nothing: ratio
     * 100 exceeds what is left, then the date is missing, then 0 copies is refused.
     */
    @Test
    fun aQuotaNeedsARatioWithinWhatIsLeftADateAndCopies() {
        val shares = shareList()
        val edit = editDialog(shares)
        edit.findViewById<EditText>(R.id.edt_dialog_share_list_share).setText("100")
        AppHost.click(edit.findViewById(R.id.btn_dialog_share_list_edit))
        assertEquals("该比例不能为空或不能大于剩余比例", AppHost.toast())
        edit.findViewById<EditText>(R.id.edt_dialog_share_list_share).setText("20")
        AppHost.click(edit.findViewById(R.id.btn_dialog_share_list_edit))
        assertEquals("请选择生效日期", AppHost.toast())
        pickOfferedDay(edit.window!!.decorView, R.id.tv_dialog_share_list_time)
        edit.findViewById<EditText>(R.id.edt_dialog_share_list_share_pie).setText("0")
        AppHost.click(edit.findViewById(R.id.btn_dialog_share_list_edit))
        assertEquals("请输入正确参与计算份数", AppHost.toast())
        assertTrue(edit.isShowing)

        // On the add screen 90 % is refused as a ratio, and 30 % without a date asks for one.
        AppHost.click(shares.findViewById(R.id.head_finish))
        val add = AppHost.next(shares) as AddingSharesActivity
        add.findViewById<EditText>(R.id.edt_adding_shares_proportion).setText("90")
        add.findViewById<EditText>(R.id.edt_adding_shares_pieProportion).setText("2")
        AppHost.click(add.findViewById(R.id.btn_adding_shares_add))
        assertEquals("请输入正确的比例", AppHost.toast())
        add.findViewById<EditText>(R.id.edt_adding_shares_proportion).setText("30")
        AppHost.click(add.findViewById(R.id.btn_adding_shares_add))
        assertEquals("请选择日期", AppHost.toast())
        // Nothing was saved by either screen: 张三 keeps 10 % and 1 copy, and no invitation exists.
        val saved = TestBackend.server.query("SELECT * FROM SALES_Partner WHERE SHOPID = ?", "000001").single()
        same("10", saved["RATIO"])
        assertEquals(1, saved["BASENUM"])
        assertTrue(TestBackend.server.query("SELECT * FROM SALES_PartnerInvite").isEmpty())
    }

    @Test
    fun yesterdaysPieGoldIsWorkedOutRecalculatedAndDispatched() {
        // yesterday: a paid counter bill of 1000, and member 李四 topped up 300 at the counter
        TestBackend.server.execute("INSERT INTO POSSB (COMPANY, SHOPID, SB002, SB003, SB004, SB023) VALUES ('GB01', '000001', 'T0001', ?, '4', '1000.00')", yesterday.toString())
        // MD007 holds the top-up of 300; member M000002 is the one the screen lists as 李四, whose
        // pie cash is checked after dispatch.
        TestBackend.server.execute("INSERT INTO CRMMD (COMPANY, SHOPID, MD001, MD002, MD003, MD007) VALUES ('GB01', '000001', 'MD0001', ?, 'M000002', 300)", "$yesterday 10:00:00")
        val pie = shopRow("派派金设置") as com.gb.huixiangshou.activity.shop.DispatchGoldSettingActivity
        val rows = pie.findViewById<RecyclerView>(R.id.rv_dispatch_gold_setting)
        // Two rows: the member who topped up and the partner.
        TestBackend.waitUntil { rows.adapter!!.itemCount == 2 }
        assertEquals(yesterday.toString().replace('-', '/'), text(pie.window.decorView, R.id.tv_dispatch_gold_setting_time))
        // The turnover reads 1000.0, taken from the seeded bill's SB023.
        assertEquals(listOf("1000.0", "2"), listOf(R.id.tv_dispatch_gold_setting_turnover, R.id.tv_dispatch_gold_setting_gd).map { text(pie.window.decorView, it) })
        // the pool, 5 % of 1000, in at least 10 copies: 李四 3 copies (300 / 100), partner 张三 his 1 copy
        assertEquals(listOf(yesterday.toString(), "李四", "300.00", "3份", "15.0"), AppHost.texts(ShopBills.row(rows, "李四")))
        // With 10 copies the pool of 50 gives 5 per copy, so 李四's 3 copies show 15.0 and 张三's
        // single copy 5.0, next to his partner date and no top-up.
        assertEquals(listOf("2024-01-01", "张三", "0.00", "1份", "5.0"), AppHost.texts(ShopBills.row(rows, "张三")))

        // Recalculating at 10 % doubles the pool to 100, so each of the 10 copies is worth 10 and
        // 李四's 3 copies show 30.0; the new rate is also saved as the shop's pierate.
        pie.findViewById<EditText>(R.id.tv_dispatch_gold_setting_proportion).setText("10")
        AppHost.click(pie.findViewById(R.id.btn_dispatch_gold_setting_time_cs))
        TestBackend.waitUntil { AppHost.texts(ShopBills.row(rows, "李四")).contains("30.0") }
        same("10", TestBackend.server.query("SELECT pierate FROM CMS_Shop WHERE SHOPID = ?", "000001").single()["PIERATE"])

        // After dispatch the dispatch and recalculate buttons are hidden and the dispatched one
        // shown; 李四's 30 is credited to his piecash and one PIE_Dispatch row per sharer is written
        // for yesterday.
        AppHost.click(pie.findViewById(R.id.btn_dispatch_gold_setting_time_ps))
        TestBackend.waitUntil { pie.findViewById<View>(R.id.btn_dispatch_gold_setting_time_yps).visibility == View.VISIBLE }
        assertEquals(View.GONE, pie.findViewById<View>(R.id.btn_dispatch_gold_setting_time_ps).visibility)
        assertEquals(View.GONE, pie.findViewById<View>(R.id.btn_dispatch_gold_setting_time_cs).visibility)
        same("30", TestBackend.server.query("SELECT piecash FROM CRMMS WHERE MS001 = ?", "M000002").single()["PIECASH"])
        assertEquals(listOf("M000001", "M000002"), TestBackend.server.query("SELECT memberno FROM PIE_Dispatch WHERE SHOPID = ? AND piedate = ? ORDER BY memberno",
            "000001", yesterday.toString()).map { it["MEMBERNO"] })
    }

    @Test
    fun noDayAfterYesterdayIsOfferedAndADayWithoutBusinessIsNotShared() {
        val pie = shopRow("派派金设置")
        // With no business seeded, the screen toasts that the day has no business data as soon as
        // it loads.
        TestBackend.waitUntil { AppHost.toast() == "当天没有营业数据" }
        AppHost.click(pie.findViewById(R.id.tv_dispatch_gold_setting_time))
        val calendar = ShadowDialog.getLatestDialog().findViewById<MaterialCalendarView>(R.id.mcv)
        // CalendarDay counts months from 0, hence monthValue - 1; the last selectable day is
        // yesterday.
        assertEquals(CalendarDay.from(yesterday.year, yesterday.monthValue - 1, yesterday.dayOfMonth), calendar.maximumDate)
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_negative))

        // Clears the earlier toast so the wait below only ends on a toast raised by the dispatch
        // tap.
        org.robolectric.shadows.ShadowToast.reset()
        AppHost.click(pie.findViewById(R.id.btn_dispatch_gold_setting_time_ps))
        TestBackend.waitUntil { AppHost.toast() == "当天没有营业数据" }
        // Dispatching a day without business writes no rows and keeps the screen open.
        assertTrue(TestBackend.server.query("SELECT * FROM PIE_Dispatch").isEmpty())
        assertFalse(pie.isFinishing)
    }
}

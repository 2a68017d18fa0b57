/*
 * Robolectric tests drive the gift screens reached from 我的资产 against a test backend started before
 * each test. They check both the toasts and balances the app shows and the CRMMS and CRM_Gives
 * rows the backend database holds. Helpers type into and read views, press a button and return the
 * toast it brings, read one balance column, open the assets screen once its balances have loaded,
 * and post a claim straight to the backend. Each screen is opened from the one before it, and the
 * tests rely on member M000001's starting balances, such as 50.0 points.
 */
package com.gb.huixiangshou.enjoy.mine

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.AppHost.click
import com.gb.huixiangshou.AppHost.texts
import com.gb.huixiangshou.AppHost.toast
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.comeBack
import com.gb.huixiangshou.openMine
import com.gb.huixiangshou.row
import com.gb.huixiangshou.rows
import com.gb.huixiangshou.tapOpen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal

/** Giving vouchers, points, candy or software stock in shares that friends claim. */
@RunWith(RobolectricTestRunner::class)
class GiftTest {

    private val db get() = TestBackend.server

    @Before
    fun backend() {
        TestBackend.start()
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun submit(activity: Activity, id: Int): String {
        // Toasts are reset first so the wait can only end on a toast raised by this click, not one
        // left from an earlier step; once the wait returns the toast is non-null.
        ShadowToast.reset()
        click(activity.findViewById(id))
        TestBackend.waitUntil { toast() != null }
        return toast()!!
    }

    /**
     * The column name is spliced into the SQL while the member number is bound as a parameter; the
     * cast expects a BigDecimal, and callers use compareTo so scale is ignored (10 and 10.00
     * compare as 0).
     */
    private fun balance(ms001: String, column: String) =
        db.query("SELECT $column FROM CRMMS WHERE MS001 = ?", ms001)[0][column] as BigDecimal

    /** My page → 我的资产, with its balances loaded */
    private fun assets(): Activity {
        val assets = AppHost.tapOpen(AppHost.openMine(), R.id.lin_mine_my_assets)
        // The points text is empty until the balances arrive, so waiting on it keeps later reads
        // from seeing a blank screen.
        TestBackend.waitUntil { assets.text(R.id.tv_my_assets_redscores).isNotEmpty() }
        return assets
    }

    /** the claim of one share that the H5 page the shared link opens makes for a signed-in friend */
    private fun claim(billno: String, ms001: String): String {
        // Bypasses the app: it posts the order number as para1 and the friend's member number as
        // para2 inside a basedata JSON body to the host named by the backend.host system property,
        // and returns the response body as text, which the caller ignores in favour of checking
        // balances.
        val c = java.net.URL(System.getProperty("backend.host") + "/api/Coupon/MemberReceiveGives").openConnection() as java.net.HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write("""{"basedata":{"para1":"$billno","para2":"$ms001"}}""".toByteArray()) }
        return c.inputStream.bufferedReader().readText()
    }

    @Test
    fun pointsGivenInSharesLeaveTheGiverAndReachTheFriendWhoClaimsOne() {
        val assets = assets()
        assertEquals("50.0", assets.text(R.id.tv_my_assets_redscores))
        val give = AppHost.tapOpen(assets, R.id.lin_my_assets_jf)
        assertEquals("总积分", give.text(R.id.tv_edt_gift_vouchers_price))
        // Giving 30 of the 50 points in 3 shares should leave 50 − 30 = 20.0 once the give screen
        // has finished and the assets screen has reloaded.
        give.type(R.id.edt_gift_vouchers_price, "30")
        give.type(R.id.edt_gift_vouchers_cunt, "3")
        assertEquals("生成赠送订单成功", submit(give, R.id.btn_gift_vouchers_gift))
        assertTrue(give.isFinishing)
        AppHost.comeBack(assets)
        TestBackend.waitUntil { assets.text(R.id.tv_my_assets_redscores) == "20.0" }

        // the gift record: share the order to WeChat (the stand-in's share sheet reports a cancel)
        val orders = AppHost.tapOpen(AppHost.tapOpen(assets, R.id.lin_my_assets_jf), R.id.tv_gift_vouchers_gift)
        val list = orders.findViewById<RecyclerView>(R.id.rv_gift_order)
        // The order number is read from the database, because the test needs it both to find the
        // order's row and to claim a share.
        val billno = db.query("SELECT billno FROM CRM_Gives WHERE memberno = ?", "M000001")[0]["billno"] as String
        click(AppHost.row(list, "订单号：$billno").findViewById(R.id.tv_item_gift_order_share))
        ShadowToast.reset()
        click(ShadowDialog.getLatestDialog().findViewById(R.id.lin_dialog_my_qr_code_wechat))
        TestBackend.waitUntil { toast() == "分享已取消" }
        // After sharing, the order's row should report none of its 3 shares claimed.
        TestBackend.waitUntil { AppHost.rows(list).any { texts(it).contains("已领取：0/3") } }

        // 李四 opens the link and claims a share; the order's detail shows who got what
        claim(billno, "M000002")
        // One share of 30 points split 3 ways is 30 / 3 = 10, credited to M000002's redscores.
        assertEquals(0, balance("M000002", "redscores").compareTo(BigDecimal(10)))
        click(AppHost.row(list, "订单号：$billno"))
        val detail = AppHost.next(orders)!!
        // Texts containing a colon are dropped, leaving only the claimant's name and the amount
        // shown on that row.
        assertEquals(listOf("李四", "10.0积分"), texts(AppHost.row(detail.window.decorView, "李四")).filter { !it.contains(":") })
        assertEquals("30.0", detail.text(R.id.tv_collecting_points_price))
    }

    @Test
    fun emptyFieldsAreAskedForAndAGiftAboveTheBalanceOrInTooManySharesIsRefused() {
        // Each press fails on the next missing or invalid value in turn: no total, then no share
        // count, then a total of 30 above the balance, then 1 spread over 101 shares, which is
        // outside 1–100.
        val give = AppHost.tapOpen(assets(), R.id.lin_my_assets_tg)
        assertEquals("总糖果", give.text(R.id.tv_edt_gift_vouchers_price))
        assertEquals("请输入赠送总数", submit(give, R.id.btn_gift_vouchers_gift))
        give.type(R.id.edt_gift_vouchers_price, "30")
        assertEquals("请输入份数", submit(give, R.id.btn_gift_vouchers_gift))
        give.type(R.id.edt_gift_vouchers_cunt, "3")
        assertTrue(submit(give, R.id.btn_gift_vouchers_gift).endsWith("余额不足"))
        give.type(R.id.edt_gift_vouchers_price, "1")
        give.type(R.id.edt_gift_vouchers_cunt, "101")
        assertTrue(submit(give, R.id.btn_gift_vouchers_gift).endsWith("份数应在1-100之间，且每份至少0.01"))
        // None of the refused presses closes the screen, changes whitescores from 20 or creates a
        // CRM_Gives row.
        assertFalse(give.isFinishing)
        assertEquals(0, balance("M000001", "whitescores").compareTo(BigDecimal(20)))
        assertTrue(db.query("SELECT billno FROM CRM_Gives").isEmpty())
    }

    @Test
    fun deletingAnUnsharedGiftGivesItsAmountBack() {
        // an unshared voucher gift of 60 that left the balance of 100
        db.execute("UPDATE CRMMS SET cash = ? WHERE MS001 = ?", 40, "M000001")
        // The order is inserted directly with state N and 2 shares and nothing claimed; deleting
        // it should set state D and return 60 to cash, 40 + 60 = 100.
        db.execute("INSERT INTO CRM_Gives (billno, memberno, mode, amount, givesqty, state) VALUES (?, ?, ?, ?, ?, 'N')", "G202601010001", "M000001", "01", 60, 2)
        val orders = AppHost.tapOpen(AppHost.tapOpen(assets(), R.id.lin_my_assets_Voucher), R.id.tv_gift_vouchers_gift)
        val list = orders.findViewById<RecyclerView>(R.id.rv_gift_order)
        click(AppHost.row(list, "订单号：G202601010001").findViewById(R.id.tv_item_gift_order_del))
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        // The test presses the dialog's negative button and then expects the deletion, so that
        // button is the one that goes ahead.
        click(confirm.getButton(DialogInterface.BUTTON_NEGATIVE))
        TestBackend.waitUntil { db.query("SELECT state FROM CRM_Gives")[0]["state"] == "D" }
        // The list empties once it reloads without the deleted order.
        TestBackend.waitUntil { list.adapter!!.itemCount == 0 }
        assertEquals(0, balance("M000001", "cash").compareTo(BigDecimal(100)))
    }
}

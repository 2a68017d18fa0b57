/*
 * Robolectric tests for the candy recharge and the wallet's statement lists, with each test
 * checking the screen and the backend tables of member M000001. The recharge path goes 我的 → 我的资产 →
 * 糖果 → 充值, then to the cashier and the payment dialog. Candy is added only after
 * db.confirmPayment, not when the WeChat option is tapped. The statement test inserts its own
 * rows, then opens three lists to check which rows each one shows. Every wait goes through
 * TestBackend.waitUntil, because screens fill their views only after backend replies arrive.
 */
package com.gb.huixiangshou.enjoy.mine

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.AppHost.click
import com.gb.huixiangshou.AppHost.texts
import com.gb.huixiangshou.AppHost.toast
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.enjoy.mine.activity.CopyrightStatementActivity
import com.gb.huixiangshou.enjoy.quiz.activity.QuizPaymentActivity
import com.gb.huixiangshou.openMine
import com.gb.huixiangshou.row
import com.gb.huixiangshou.tapOpen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal

/** Recharging candy through the cashier, and the wallet's records and earnings statements. */
@RunWith(RobolectricTestRunner::class)
class RecordsTest {

    /**
     * A getter, so each use reads TestBackend.server at that moment instead of keeping a value
     * captured when the class is built.
     */
    private val db get() = TestBackend.server

    @Before
    fun backend() {
        // Runs before every test. The recharge test relies on the candy balance starting at 20.00,
        // which it asserts before paying.
        TestBackend.start()
    }

    /**
     * Reads whitescores of member M000001 as a BigDecimal. Callers compare it with compareTo,
     * because BigDecimal.equals also compares scale, so 20.00 would not equal 20.0.
     */
    private fun candy(): BigDecimal = db.query("SELECT whitescores FROM CRMMS WHERE MS001 = ?", "M000001")[0]["whitescores"] as BigDecimal

    /** 我的 → 我的资产 → 糖果 → 充值 */
    private fun openRecharge(): Activity {
        // Each tapOpen taps a view and returns the activity that tap started, so the three calls
        // must run in this order.
        val assets = AppHost.tapOpen(AppHost.openMine(), R.id.lin_mine_my_assets)
        val candy = AppHost.tapOpen(assets, R.id.lin_my_assets_tg)
        return AppHost.tapOpen(candy, R.id.btn_gift_vouchers_tgcz)
    }

    @Test
    fun aCandyRechargeOpensTheCashierAndStaysUnpaidUntilPaid() {
        val recharge = openRecharge()
        // The title is filled after the screen loads, so the test waits for it before tapping
        // anything.
        TestBackend.waitUntil { recharge.findViewById<TextView>(R.id.head_title).text == "糖果充值" }
        val agreement = AppHost.tapOpen(recharge, R.id.tv_candy_recharge_czfwxy)
        assertEquals(CopyrightStatementActivity::class.java, agreement.javaClass)
        assertEquals("充值服务协议", agreement.findViewById<TextView>(R.id.head_title).text.toString())

        // Typing 300 here is traced through the code below: the cashier shows "300.0", and the
        // candy balance later goes from 20.00 to 320.00.
        recharge.findViewById<EditText>(R.id.edt_candy_recharge_price).setText("300")
        val cashier = AppHost.tapOpen(recharge, R.id.btn_candy_recharge_cz)
        assertEquals(QuizPaymentActivity::class.java, cashier.javaClass)
        assertEquals("充值支付", cashier.findViewById<TextView>(R.id.head_title).text.toString())
        TestBackend.waitUntil { cashier.findViewById<TextView>(R.id.tv_quiz_payment_haixuPrice).text.toString() == "300.0" }
        // single() fails on zero rows or on more than one row, so this also checks that the
        // recharge did not create a duplicate order.
        val order = db.query("SELECT * FROM POSSB WHERE SB016 = ? AND UDF04 = ?", "M000001", "充值订单").single()
        // sb004 is "1" on creation, and the check after the WeChat attempt expects the same value.
        assertEquals("1", order["sb004"])

        // pays by WeChat: the WeChat app is not there, so the order stays unpaid and the candy unchanged
        val buy = cashier.findViewById<android.view.View>(R.id.btn_quiz_payment_buy)
        // The buy button gets its click handler only after the cashier has loaded the order, so
        // clicking earlier would do nothing.
        TestBackend.waitUntil { buy.hasOnClickListeners() }
        click(buy)
        click(ShadowDialog.getLatestDialog().findViewById(R.id.lin_dialog_order_payment_weixin))
        // A POS_PayRequest row with the order's sb002 as billno shows the payment request was
        // made. The rows are then reread by orderid, to show that the request alone changes
        // neither the order nor the candy.
        TestBackend.waitUntil { db.query("SELECT * FROM POS_PayRequest WHERE billno = ?", order["sb002"]).isNotEmpty() }
        assertEquals("1", db.query("SELECT SB004 FROM POSSB WHERE orderid = ?", order["orderid"])[0]["sb004"])
        assertEquals(0, candy().compareTo(BigDecimal("20.00")))

        // the payment's notice arrives: the candy is added
        db.confirmPayment(order["sb002"].toString())
        // 20.00 before plus the 300 typed gives 320.00, added only by the confirmation.
        assertEquals(0, candy().compareTo(BigDecimal("320.00")))
    }

    @Test
    fun aRechargeOfNothingIsRefused() {
        val recharge = openRecharge()
        click(recharge.findViewById(R.id.btn_candy_recharge_cz))
        // An empty field is refused on the spot, so the toast is read without waiting.
        assertEquals("请选择或输入充值金额", toast())
        recharge.findViewById<EditText>(R.id.edt_candy_recharge_price).setText("0")
        // Clears the first toast, so the wait below cannot be met by the old message.
        ShadowToast.reset()
        click(recharge.findViewById(R.id.btn_candy_recharge_cz))
        TestBackend.waitUntil { toast() != null }
        // Only the end of the text is fixed, so any prefix before the message still passes.
        assertTrue(toast()!!.endsWith("请输入正确的充值金额"))
        // No recharge order may exist after either refusal.
        assertTrue(db.query("SELECT * FROM POSSB WHERE SB016 = ? AND UDF04 = ?", "M000001", "充值订单").isEmpty())
    }

    @Test
    fun theRecordListsShowOnlyTheirOwnKind() {
        // The four rows differ in recordtype ('01' vs '02'), awardtype ('03' vs '07') and state
        // ('0' vs '1'). Each list below must show one row and hide its counterpart.
        db.execute("INSERT INTO CRM_MemberRecord (memberno, recordtype, operationtype, amount, remark) VALUES (?, '01', '+', 50, ?)", "M000001", "推荐奖励结算")
        db.execute("INSERT INTO CRM_MemberRecord (memberno, recordtype, operationtype, whitescores, remark) VALUES (?, '02', '-', 20, ?)", "M000001", "糖果竞猜")
        db.execute("INSERT INTO CRM_Award (memberno, fromno, awardtype, shopid, salesamount, salesrate, award, remark, state) VALUES (?, 'M000002', '03', '000001', 200, 0.05, 10, ?, '0')",
                "M000001", "推荐会员 李四 消费")
        db.execute("INSERT INTO CRM_Award (memberno, fromno, awardtype, shopid, salesamount, salesrate, award, remark, state) VALUES (?, 'M000002', '07', '000001', 800, 0.01, 8, ?, '1')",
                "M000001", "团队营业额奖励")
        val mine = AppHost.openMine()

        // 佣金 → 佣金记录: the commission line only
        val withdraw = AppHost.tapOpen(mine, R.id.lin_mine_cash)
        val records = AppHost.tapOpen(withdraw, R.id.tv_member_withdrawal_qblist)
        assertEquals("佣金记录", records.findViewById<TextView>(R.id.head_title).text.toString())
        val line = AppHost.row(records.window.decorView, "推荐奖励结算")
        // The row's texts are the assertion message, so a failure prints what the row showed.
        assertTrue(texts(line).toString(), texts(line).contains("+50.0"))
        assertFalse(texts(records.window.decorView).contains("糖果竞猜"))

        // 未结算佣金: the unsettled reward only
        val unsettled = AppHost.tapOpen(mine, R.id.lin_mine_nogivecash)
        // row() is used here only to find the unsettled award. It fails if that row is not found.
        AppHost.row(unsettled.window.decorView, "推荐会员 李四 消费")
        assertFalse(texts(unsettled.window.decorView).contains("团队营业额奖励"))

        // 营业额 → 明细列表: the turnover rewards only
        val detail = AppHost.tapOpen(mine, R.id.lin_mine_businessamount)
        val award = AppHost.row(detail.window.decorView, "团队营业额奖励")
        // The turnover row must show the inserted salesamount 800 and award 8, formatted as
        // "800.0" and "8.0".
        assertTrue(texts(award).toString(), texts(award).containsAll(listOf("800.0", "8.0")))
        assertFalse(texts(detail.window.decorView).contains("推荐会员 李四 消费"))
    }
}

/*
 * Tests the shop's money screens: the day's business data, bill records and their details, the
 * cash and commission accounts, withdrawals, and member statistics. Sales are created through
 * ShopBills, as counter sales and a scan payment, or are seeded straight into tables. Each screen
 * is then opened from the signed-in main screen, and its rows are read as text through
 * AppHost.texts. The counter figures asserted across tests fit one price per unit: a sale of 2
 * shows 56 and a sale of 3 shows 84.0. shopCentre opens the tab whose cash text signals that its
 * data has loaded, and the account and withdrawal tests start from it.
 */
package com.gb.huixiangshou.activity.shop

import android.support.v7.widget.RecyclerView
import android.widget.DatePicker
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.activity.FinancialManagementActivity
import com.gb.huixiangshou.activity.MoneyAccountActivity
import com.gb.huixiangshou.activity.PayDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The shop's business data, bills and money. */
@RunWith(RobolectricTestRunner::class)
class FinanceTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    /**
     * Reads a TextView's text as a String by view id on any screen.
     */
    private fun text(screen: android.app.Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    @Test
    fun todaysBusinessDataSplitsCounterAndOnlineTakingsAndLeadsToTheCashBills() {
        val main = AppHost.signInMerchant()
        // A counter sale of 2 and a scan payment of 50 are made after sign-in, so today's figures
        // include both.
        ShopBills.sellAtCounter("P20260001", qty = 2)
        ShopBills.scanPay("50")
        AppHost.click(main.findViewById(R.id.lin_shop_businessData))
        val data = AppHost.next(main) as FinancialManagementActivity
        TestBackend.waitUntil { text(data, R.id.tv_financial_statistics1).isNotEmpty() }
        // Counter takings of 56 plus online takings of 50.0 give the 106.0 total. The offline
        // figure is shown without a decimal, while the other two carry one.
        assertEquals("56", text(data, R.id.tv_financial_offline1))
        assertEquals("50.0", text(data, R.id.tv_financial_onLine1))
        assertEquals("106.0", text(data, R.id.tv_financial_statistics1))
        // a date changed in the picker and then cancelled is not kept
        val today = text(data, R.id.tv_financial_date)
        AppHost.click(data.findViewById(R.id.tv_financial_date))
        val picker = ShadowDialog.getLatestDialog() as MaterialDialog
        // Moves the picker to another day before cancelling. The second opening is confirmed
        // untouched, so the label would change only if the cancelled pick had stuck in the dialog.
        picker.customView!!.findViewById<DatePicker>(R.id.dp_member).updateDate(2020, 0, 1)
        AppHost.click(picker.getActionButton(DialogAction.NEGATIVE))
        AppHost.click(data.findViewById(R.id.tv_financial_date))
        AppHost.click((ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE))
        assertEquals(today, text(data, R.id.tv_financial_date))
        val kinds = data.findViewById<RecyclerView>(R.id.rv_financial_management)
        // The 微信 row holds the single 50.0 scan payment as its amount and its count.
        assertEquals(listOf("微信", "金额50.0", "1笔"), AppHost.texts(ShopBills.row(kinds, "微信")))

        // Tapping the 现金 row opens the bill records for cash, and the header names that kind.
        AppHost.click(ShopBills.row(kinds, "现金"))
        val bills = AppHost.next(data) as AcquireOrderActivity
        assertEquals("现金", text(bills, R.id.tv_acquire_order_type))
        val list = bills.findViewById<RecyclerView>(R.id.rv_acquire_order)
        TestBackend.waitUntil { list.adapter!!.itemCount > 0 }
        assertEquals(1, list.adapter!!.itemCount)
        // The row shows the last five characters of the bill number: P20260001 gives 60001.
        assertTrue("订单号后五位:60001" in AppHost.texts(ShopBills.rows(list)[0]))
    }

    @Test
    fun theBillRecordsListEveryPaidBillAndShowOnesGoods() {
        val main = AppHost.signInMerchant()
        ShopBills.sellAtCounter("P20260002", qty = 3)
        AppHost.click(main.findViewById(R.id.lin_shop_billingRecords))
        val bills = AppHost.next(main) as AcquireOrderActivity
        val list = bills.findViewById<RecyclerView>(R.id.rv_acquire_order)
        TestBackend.waitUntil { list.adapter!!.itemCount > 0 }
        val row = ShopBills.rows(list)[0]
        // A sale of 3 at the same unit price gives ￥84.0, and P20260002 ends in 60002.
        assertTrue(AppHost.texts(row).containsAll(listOf("现金收款", "￥84.0", "订单号后五位:60002")))

        AppHost.click(row)
        val detail = AppHost.next(bills) as PayDetailsActivity
        TestBackend.waitUntil { text(detail, R.id.pay_details_number).isNotEmpty() }
        assertEquals("P20260002", text(detail, R.id.pay_details_number))
        assertEquals("84.0", text(detail, R.id.pay_details_money))
        assertEquals("现金", text(detail, R.id.pay_details_mode))
        // The bill's goods are searched across every detail row's text.
        assertTrue("宫保鸡丁" in ShopBills.rows(detail.findViewById(R.id.pay_details_rv)).flatMap { AppHost.texts(it) })
    }

    private fun shopCentre(): android.app.Activity {
        val main = AppHost.signInMerchant()
        // Clicks the fifth child of the navigation container, index 4, then waits until the cash
        // text is filled.
        AppHost.click(main.findViewById<android.view.ViewGroup>(R.id.navigation_container).getChildAt(4))
        TestBackend.waitUntil { text(main, R.id.shop_center_cash).isNotEmpty() }
        return main
    }

    @Test
    fun theCashAccountListsTheMoneyCollectedOnlineWithTheRunningBalance() {
        ShopBills.scanPay("50")
        val main = shopCentre()
        AppHost.click(main.findViewById(R.id.shop_center_cash))
        val account = AppHost.next(main) as MoneyAccountActivity
        val list = account.findViewById<RecyclerView>(R.id.money_account_rv)
        TestBackend.waitUntil { list.adapter!!.itemCount > 0 }
        assertEquals(1, list.adapter!!.itemCount)
        // The 50.0 payment lifts the running balance to ￥1050.00, so the balance before it was
        // 1000.00, the same figure the withdrawal tests start from.
        assertEquals(listOf("微信", "+50.0", "￥1050.00"), AppHost.texts(ShopBills.rows(list)[0]))
        AppHost.click(ShopBills.rows(list)[0])
        val detail = AppHost.next(account) as PayDetailsActivity
        TestBackend.waitUntil { text(detail, R.id.pay_details_money).isNotEmpty() }
        assertEquals("50.0", text(detail, R.id.pay_details_money))
    }

    @Test
    fun theCommissionAccountListsTheShopsAwards() {
        // Seeds one award of 3.5 for member M000002 straight into CMS_ShopAward.
        TestBackend.server.execute("INSERT INTO CMS_ShopAward (shopid, memberno, amount, operationtype, orderid, ordertype, remark, leavemsg, createdate)"
            + " VALUES ('000001', 'M000002', 3.5, '推荐会员消费', '0', '在线下单', '推荐会员 李四 消费 70.00 元', '', TIMESTAMP '2026-03-01 12:00:00')")
        val main = shopCentre()
        AppHost.click(main.findViewById(R.id.lin_shop_center_cash2))
        val awards = AppHost.next(main) as CommissionAccountActivity
        val list = awards.findViewById<RecyclerView>(R.id.rv_commission_account)
        TestBackend.waitUntil { list.adapter!!.itemCount > 0 }
        // The row shows the creation date without its time, the amount with two decimals (3.5 as
        // 3.50) and the remark as stored.
        assertEquals(listOf("2026-03-01", "3.50", "推荐会员 李四 消费 70.00 元"), AppHost.texts(ShopBills.rows(list)[0]))
    }

    @Test
    fun aWithdrawalWithTheTextedCodeTakesTheAmountOffTheBalance() {
        val main = shopCentre()
        AppHost.click(main.findViewById(R.id.apply_cash))
        val apply = AppHost.next(main) as com.gb.huixiangshou.activity.withdraw.ApplyWithdrawalActivity
        TestBackend.waitUntil { text(apply, R.id.tv_apply_withdrawal_ye).isNotEmpty() }
        assertEquals("当前零钱余额1000.0元，", text(apply, R.id.tv_apply_withdrawal_ye))
        // The payout way is shown as the bank card, and the label keeps a trailing space.
        assertEquals("银行卡 ", text(apply, R.id.tv_apply_withdrawal_type))
        apply.findViewById<android.widget.EditText>(R.id.edt_apply_withdrawal_price).setText("300.5")
        AppHost.click(apply.findViewById(R.id.tv_apply_withdrawal_code))
        TestBackend.waitUntil { AppHost.toast() == "短信已发送，请注意查收" }
        // The code is taken from the SMS that the test backend recorded for the shop's phone, so
        // the wait above for the sent toast must end first.
        apply.findViewById<android.widget.EditText>(R.id.edt_apply_withdrawal_code).setText(TestBackend.server.lastSmsCode("13800000000"))
        AppHost.click(apply.findViewById(R.id.btn_apply_withdrawal_withdrawal))
        TestBackend.waitUntil { AppHost.toast() == "提现成功" }
        assertTrue(apply.isFinishing)
        val shop = TestBackend.server.query("SELECT Cash1 FROM CMS_Shop WHERE SHOPID = ?", "000001").single()
        // 1000.0 − 300.5 leaves 699.5 in Cash1, compared by value through BigDecimal so that the
        // column's scale does not matter.
        assertEquals(0, java.math.BigDecimal("699.5").compareTo(java.math.BigDecimal(shop["CASH1"].toString())))
        val asked = TestBackend.server.query("SELECT WithdrawCash, Status FROM CMS_ShopWithdraw WHERE SHOPID = ?", "000001").single()
        assertEquals(0, java.math.BigDecimal("300.5").compareTo(java.math.BigDecimal(asked["WITHDRAWCASH"].toString())))

        // head_finish on this screen starts the withdrawal records screen.
        AppHost.click(apply.findViewById(R.id.head_finish))
        val records = AppHost.next(apply) as com.gb.huixiangshou.activity.withdraw.WithdrawalsRecordActivity
        val list = records.findViewById<RecyclerView>(R.id.rv_withdrawals_record)
        TestBackend.waitUntil { list.adapter!!.itemCount > 0 }
        assertTrue("￥300.5" in AppHost.texts(ShopBills.rows(list)[0]))
    }

    @Test
    fun aWithdrawalIsRefusedBelowOneAboveTheBalanceWithoutOrWithAWrongCode() {
        val main = shopCentre()
        AppHost.click(main.findViewById(R.id.apply_cash))
        val apply = AppHost.next(main) as com.gb.huixiangshou.activity.withdraw.ApplyWithdrawalActivity
        TestBackend.waitUntil { text(apply, R.id.tv_apply_withdrawal_ye).isNotEmpty() }
        val amount = apply.findViewById<android.widget.EditText>(R.id.edt_apply_withdrawal_price)
        val code = apply.findViewById<android.widget.EditText>(R.id.edt_apply_withdrawal_code)
        val go = apply.findViewById<android.view.View>(R.id.btn_apply_withdrawal_withdrawal)
        // The refusals come in this order: no amount, below 1 (0.5), above the 1000.0 balance
        // (1000.01), no code, and then the backend's reply to a wrong code.
        AppHost.click(go)
        assertEquals("请输入正确金额", AppHost.toast())
        amount.setText("0.5")
        AppHost.click(go)
        assertEquals("提现金额最小为1元", AppHost.toast())
        amount.setText("1000.01")
        AppHost.click(go)
        assertEquals("提现金额大于超过余额", AppHost.toast())
        amount.setText("100")
        AppHost.click(go)
        assertEquals("请输入验证码", AppHost.toast())
        code.setText("0000")
        AppHost.click(go)
        // The wrong code is judged by the backend, so the test waits for the toast to change; the
        // reply carries a "1:" prefix.
        TestBackend.waitUntil { AppHost.toast() != "请输入验证码" }
        assertEquals("1:验证码错误或已过期", AppHost.toast())
        assertTrue(!apply.isFinishing)
        // No refused attempt may write a withdrawal row.
        assertTrue(TestBackend.server.query("SELECT * FROM CMS_ShopWithdraw WHERE SHOPID = ?", "000001").isEmpty())
    }

    @Test
    fun memberStatisticsRankTheMembersWhoBoughtAndLeadToTheirBills() {
        val main = AppHost.signInMerchant()
        ShopBills.sellAtCounter("P20260003", qty = 3)
        ShopBills.sellAtCounter("P20260004")
        ShopBills.sellAtCounter("P20260005")
        ShopBills.sellAtCounter("P20260006")
        // the counter sold the first three to members (their cards), the last to a passer-by
        TestBackend.server.execute("UPDATE POSSB SET SB016 = 'M000002' WHERE SB002 = ?", "P20260003")
        TestBackend.server.execute("UPDATE POSSB SET SB016 = 'M000001' WHERE SB002 IN (?, ?)", "P20260004", "P20260005")
        AppHost.click(main.findViewById(R.id.lin_shop_memberStatistics))
        val stats = AppHost.next(main) as com.gb.huixiangshou.activity.MemberStatisticsActivity
        val list = stats.findViewById<RecyclerView>(R.id.member_count_rv)
        // Only the two members with bills are listed; the bill without a member adds no row.
        TestBackend.waitUntil { list.adapter!!.itemCount == 2 }
        assertEquals("2", text(stats, R.id.member_count_total))
        assertEquals("2", text(stats, R.id.member_count_this_month))
        val rows = ShopBills.rows(list)
        // M000002's one bill of 3 (84.0) ranks above M000001's two bills totalling 56.0, so the
        // order follows the amount, not the number of bills.
        assertEquals(listOf("李四", "13900000001", "84.0", "1"), AppHost.texts(rows[0]))
        assertEquals(listOf("张三", "13900000000", "56.0", "2"), AppHost.texts(rows[1]))

        AppHost.click(rows[1])
        val bills = AppHost.next(stats) as AcquireOrderActivity
        val billList = bills.findViewById<RecyclerView>(R.id.rv_acquire_order)
        TestBackend.waitUntil { billList.adapter!!.itemCount > 0 }
        // The member's bills are listed with the higher number first: 60005 before 60004.
        assertEquals(listOf("订单号后五位:60005", "订单号后五位:60004"), ShopBills.rows(billList).map { AppHost.texts(it).first { t -> t.startsWith("订单号") } })
    }
}

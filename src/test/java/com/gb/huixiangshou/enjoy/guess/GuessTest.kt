/*
 * Tests the guess channel for M000001: filtering goods by category through a popup, opening the
 * rules page, and joining a guess paid with candy. It also covers the refusals of an empty price,
 * a price out of range and a full per-member quota. eventually retries a read until it equals the
 * expected value, and nextOf takes the screen a tap opened. After the candy payment, the test
 * checks GUESS_Join, CRMMS.whitescores and the round's guessqty.
 */
package com.gb.huixiangshou.enjoy.guess

import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.adapter.shop.WebViewActivity
import com.gb.huixiangshou.enjoy.mall.MallSteps
import com.gb.huixiangshou.enjoy.mall.eventually
import com.gb.huixiangshou.enjoy.mall.nextOf
import com.gb.huixiangshou.enjoy.quiz.activity.QuizPaymentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal

/** Browsing the guess goods and joining a guess, paid at the cashier. */
@RunWith(RobolectricTestRunner::class)
class GuessTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    @Test
    fun theMemberFiltersTheGuessGoodsByCategoryAndReadsTheRules() {
        val channel = GuessSteps.openChannel()
        val list = GuessSteps.list(channel)
        // The list may still change after it first has rows, so eventually retries. The names are
        // sorted because their order is not asserted.
        eventually(listOf("口红礼盒", "蓝牙耳机")) { GuessSteps.names(list).sorted() }
        AppHost.click(channel.findViewById(R.id.tv_product_channel_classifyno))
        // The category choice shows in a PopupWindow, found through the application's shadow
        // rather than the activity.
        TestBackend.waitUntil { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        AppHost.click(MallSteps.row(popup.findViewById(R.id.rv_spinner), "美妆个护"))
        // After choosing 美妆个护, only the lipstick box is listed.
        eventually(listOf("口红礼盒")) { GuessSteps.names(list) }
        assertEquals("美妆个护", channel.findViewById<TextView>(R.id.tv_product_channel_classifyno).text.toString())

        val page = GuessSteps.openGuess(channel, "口红礼盒")
        AppHost.click(page.findViewById(R.id.img_quiz_wfjs))
        val rules = AppHost.next(page) as WebViewActivity
        assertEquals("玩法介绍", rules.findViewById<TextView>(R.id.head_title).text.toString())
    }

    @Test
    fun aGuessPaidWithCandyJoinsTheRound() {
        val page = GuessSteps.openGuess(GuessSteps.openChannel(), "蓝牙耳机")
        GuessSteps.guess(page, "150.50")
        val cashier = nextOf(page) as QuizPaymentActivity
        // The test waits for UDF12 to read 10.0, so the cashier has loaded before paying.
        TestBackend.waitUntil { cashier.findViewById<TextView>(R.id.tv_quiz_payment_UDF12).text.toString() == "10.0" }
        assertEquals("猜拆支付", cashier.findViewById<TextView>(R.id.head_title).text.toString())
        AppHost.click(cashier.findViewById(R.id.lin_quiz_payment_whitescores))
        // With candy chosen, the remaining price shown is 0.
        assertEquals("0", cashier.findViewById<TextView>(R.id.tv_quiz_payment_haixuPrice).text.toString())
        AppHost.click(cashier.findViewById(R.id.btn_quiz_payment_buy))
        TestBackend.waitUntil { AppHost.toast() == "支付成功" }

        val join = TestBackend.server.query("SELECT state, guessamount FROM GUESS_Join WHERE memberno = ?", "M000001").single()
        assertEquals("1", join["state"])
        // compareTo ignores scale, so a stored 150.5 still matches 150.50.
        assertEquals(0, BigDecimal("150.50").compareTo(BigDecimal(join["guessamount"].toString())))
        val member = TestBackend.server.query("SELECT whitescores FROM CRMMS WHERE MS001 = ?", "M000001").single()
        // After the payment, the member's whitescores reads 10.
        assertEquals(0, BigDecimal("10").compareTo(BigDecimal(member["whitescores"].toString())))
        assertEquals(1, (TestBackend.server.query("SELECT guessqty FROM GUESS_Cloudy WHERE productno = ? AND state = '0'", "11090101").single()["guessqty"] as Number).toInt())
    }

    @Test
    fun aPriceOutsideTheRangeOrAFullQuotaIsRefused() {
        val page = GuessSteps.openGuess(GuessSteps.openChannel(), "口红礼盒")
        GuessSteps.guess(page, "")
        // The empty price is refused at once, with no wait for the server.
        assertEquals("请输入竞猜价格", AppHost.toast())
        GuessSteps.guess(page, "300")
        // 300 is refused with a message naming the range; only its upper end, -299.00, is checked.
        TestBackend.waitUntil { AppHost.toast()?.contains("-299.00") == true }
        // No cashier was started for the refused price.
        assertNull(shadowOf(page).nextStartedActivity)

        // two guesses per member in this round; a third is refused
        repeat(2) {
            // Seeds two paid guesses by M000001 in the lipstick round (11090201), with bill
            // numbers W-0 and W-1.
            TestBackend.server.execute("INSERT INTO GUESS_Join (cloudyno, shopid, productno, memberno, billno, amount, guessamount, state)"
                    + " SELECT cloudyno, shopid, productno, 'M000001', ?, price, 100, '1' FROM GUESS_Cloudy WHERE productno = '11090201' AND state = '0'", "W-$it")
        }
        GuessSteps.guess(page, "250")
        eventually("1:本期每人最多竞猜2次") { AppHost.toast() }
        // The third guess adds no row.
        assertEquals(2, TestBackend.server.query("SELECT * FROM GUESS_Join WHERE memberno = ?", "M000001").size)
    }
}

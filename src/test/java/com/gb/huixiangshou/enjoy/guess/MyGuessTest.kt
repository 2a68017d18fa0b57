/*
 * Tests the guessing flow end to end under Robolectric against the test backend. Each test seeds
 * another member's bid, guesses and pays as the signed-in member through GuessSteps, then checks
 * two things: the draw's rows in the database, and the lists reached from the my-guess hub or the
 * assets screen. The backend is started before every test. The helper shown() reads a list's texts
 * by view id, for whichever screen is passed.
 */
package com.gb.huixiangshou.enjoy.guess

import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.tapOpen
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal

/** The draw of a full round, and following my guesses, draws, won goods and red envelopes. */
@RunWith(RobolectricTestRunner::class)
class MyGuessTest {

    /**
     * Runs before each test, so the backend is up before GuessSteps signs in.
     */
    @Before
    fun backend() {
        TestBackend.start()
    }

    /**
     * Looks the list up again on each call, so two calls in one assertion both read the list's
     * current contents; the first call only builds the failure message.
     */
    private fun shown(screen: android.app.Activity, list: Int) = AppHost.texts(screen.findViewById<RecyclerView>(list))

    @Test
    fun theNearestGuessWinsTheGoodsAndMyRecordsShowIt() {
        // The other bid of 100.00 is further from the 199.0 price than my 188.00 (199−100 = 99
        // against 199−188 = 11), so my guess wins.
        GuessSteps.othersGuess("100.00")
        val main = GuessSteps.enjoyMain()
        GuessSteps.guessAndPay(GuessSteps.openGuess(GuessSteps.openChannel(main), "蓝牙耳机"), "188.00")

        // single() fails unless exactly one drawn row (state '1') exists for the product, and its
        // winner must be the signed-in member.
        val drawn = TestBackend.server.query("SELECT winnerno FROM GUESS_Cloudy WHERE productno = '11090101' AND state = '1'").single()
        assertEquals("M000001", drawn["winnerno"])
        // Exactly one row in state '0' must also exist for the same product after the draw.
        assertEquals(1, TestBackend.server.query("SELECT * FROM GUESS_Cloudy WHERE productno = '11090101' AND state = '0'").size)
        // compareTo is used instead of equals, so a stored 5.00 still matches 5 whatever its
        // scale.
        val red = TestBackend.server.query("SELECT amount FROM GUESS_RedMoney WHERE memberno = 'M000002' AND kind = 'G'").single()
        assertEquals(0, BigDecimal("5").compareTo(BigDecimal(red["amount"].toString())))

        val hub = GuessSteps.openMyGuess(main)
        val records = GuessSteps.openList(hub, R.id.lin_my_guess4, R.id.rv_quiz_record)
        assertTrue(shown(records, R.id.rv_quiz_record).toString(), shown(records, R.id.rv_quiz_record).containsAll(listOf("蓝牙耳机", "已中奖")))
        val draws = GuessSteps.openList(hub, R.id.lin_my_guess2, R.id.rv_lottery_list)
        assertTrue(shown(draws, R.id.rv_lottery_list).toString(), shown(draws, R.id.rv_lottery_list).containsAll(listOf("张三", "出价：188.0   商品价格：199.0")))
        val won = GuessSteps.openList(hub, R.id.lin_my_guess5, R.id.rv_get_goods)
        assertTrue(shown(won, R.id.rv_get_goods).toString(), shown(won, R.id.rv_get_goods).containsAll(listOf("蓝牙耳机", "<云仓>")))
    }

    @Test
    fun aLostGuessLeavesARedEnvelopeToOpen() {
        GuessSteps.othersGuess("188.80")
        val main = GuessSteps.enjoyMain()
        GuessSteps.guessAndPay(GuessSteps.openGuess(GuessSteps.openChannel(main), "蓝牙耳机"), "150.00")
        val hub = GuessSteps.openMyGuess(main)
        val records = GuessSteps.openList(hub, R.id.lin_my_guess4, R.id.rv_quiz_record)
        assertTrue(shown(records, R.id.rv_quiz_record).contains("未中奖"))

        // The envelope won by losing is opened from the assets screen, not the my-guess hub.
        val assets = AppHost.tapOpen(main, R.id.lin_mine_my_assets)
        val envelopes = GuessSteps.openList(assets, R.id.lin_my_assets_redmoney, R.id.rv_wait_lottery)
        assertTrue(shown(envelopes, R.id.rv_wait_lottery).toString(), shown(envelopes, R.id.rv_wait_lottery).any { it.endsWith("期竞猜红包") })
        AppHost.click(envelopes.findViewById<RecyclerView>(R.id.rv_wait_lottery).getChildAt(0).findViewById(R.id.btn_item_wait_lottery_Red))
        AppHost.click((ShadowDialog.getLatestDialog() as AlertDialog).findViewById(R.id.img_dialog_wait_lottery_red_envelope)!!)
        // The amount view exists only once the opened-envelope dialog has come back from the
        // backend, so the test waits for it before reading it.
        TestBackend.waitUntil { (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(R.id.tv_dialog_wait_lottery_onpe_red_money_price) != null }
        assertEquals("5.0元", (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(R.id.tv_dialog_wait_lottery_onpe_red_money_price)!!.text.toString())

        // Opening the envelope must credit the member's whitescores, which end at 15, and set the
        // envelope's status to '1'.
        val member = TestBackend.server.query("SELECT whitescores FROM CRMMS WHERE MS001 = 'M000001'").single()
        assertEquals(0, BigDecimal("15").compareTo(BigDecimal(member["whitescores"].toString())))
        assertEquals("1", TestBackend.server.query("SELECT status FROM GUESS_RedMoney WHERE memberno = 'M000001'").single()["status"])
    }
}

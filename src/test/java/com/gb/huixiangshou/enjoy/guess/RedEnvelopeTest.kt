/*
 * Tests red envelopes sent inside the barter chat. Setup inserts a barter shelf row for the
 * earphones of member M000001 and keeps its sysid in mine. chat() walks from the barter list
 * through product selection into the chat, and envelope() types an amount and taps send. The first
 * two tests pay or refuse an envelope through the UI. The third seeds the exchange, its message
 * and the envelope directly in SQL, then opens the envelope as the receiving member and checks the
 * balance and status.
 */
package com.gb.huixiangshou.enjoy.guess

import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.enjoy.guess.activity.ChatActivity
import com.gb.huixiangshou.enjoy.guess.activity.CollarRedEnvelopeActivity
import com.gb.huixiangshou.enjoy.guess.activity.MessageListActivity
import com.gb.huixiangshou.enjoy.guess.activity.MyProductSelectionActivity
import com.gb.huixiangshou.enjoy.guess.activity.RedEnvelopesActivity
import com.gb.huixiangshou.enjoy.mall.MallSteps
import com.gb.huixiangshou.enjoy.mall.nextOf
import com.gb.huixiangshou.enjoy.quiz.activity.QuizPaymentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal

/** Red envelopes in the barter chat: sent and paid, then opened by the other side. */
@RunWith(RobolectricTestRunner::class)
class RedEnvelopeTest {

    /**
     * Holds the sysid of the row inserted in backend(); the third test links the seeded exchange
     * to it as the active side. It stays 0 only until setup runs.
     */
    private var mine = 0

    @Before
    fun backend() {
        TestBackend.start()
        // M000001's earphones on the barter shelf beside M000002's lipstick box (sysid 1, seed)
        TestBackend.server.execute("INSERT INTO GUESS_CloudGoods (memberno, cloudyno, shopid, productno, billno, goodsprice, givesprice, state)"
                + " VALUES ('M000001', 1, 'MShop', '11090101', '', 199.00, 188.00, 'S')")
        // MAX(sysid), read right after the insert, picks out the row just added.
        mine = (TestBackend.server.query("SELECT MAX(sysid) AS id FROM GUESS_CloudGoods").single()["id"] as Number).toInt()
    }

    /** 易货区 → 我要换 on the lipstick box → my earphones → 发送; the chat */
    private fun chat(): ChatActivity {
        // Steps: open the barter list, tap exchange on the lipstick box, tick my earphones,
        // finish. The function returns the chat screen that follows.
        val barter = GuessSteps.openList(GuessSteps.openMyGuess(GuessSteps.enjoyMain()), R.id.lin_my_guess7, R.id.rv_barter)
        AppHost.click(MallSteps.row(barter.findViewById(R.id.rv_barter), "口红礼盒").findViewById<View>(R.id.btn_item_barter_exchange))
        val pick = AppHost.next(barter) as MyProductSelectionActivity
        // MallSteps.row is used only after the adapter has items; before that the row would not be
        // found.
        TestBackend.waitUntil { pick.findViewById<RecyclerView>(R.id.rv_my_product_selection).adapter!!.itemCount > 0 }
        AppHost.click(MallSteps.row(pick.findViewById(R.id.rv_my_product_selection), "蓝牙耳机").findViewById<View>(R.id.cb_item_my_product_selection))
        AppHost.click(pick.findViewById(R.id.head_finish))
        val chat = AppHost.next(pick) as ChatActivity
        // The second product name shows only once the chat has loaded the exchange, so the test
        // waits for it before tapping.
        TestBackend.waitUntil { chat.findViewById<TextView>(R.id.tv_chat_productname2).text.toString() == "口红礼盒" }
        // chat() returns with img_chat_bottom already tapped, and envelope() taps lin_chat_hb from
        // that state.
        AppHost.click(chat.findViewById(R.id.img_chat_bottom))
        return chat
    }

    /**
     * Types the amount and taps send, then returns the envelope screen whether or not the send was
     * accepted, so callers can check either the cashier that follows or a refusal.
     */
    private fun envelope(chat: ChatActivity, amount: String): RedEnvelopesActivity {
        AppHost.click(chat.findViewById(R.id.lin_chat_hb))
        val red = AppHost.next(chat) as RedEnvelopesActivity
        red.findViewById<EditText>(R.id.edt_red_envelopes_price).setText(amount)
        // Clears earlier toasts, so a toast read afterwards can only come from this send.
        ShadowToast.reset()
        AppHost.click(red.findViewById(R.id.btn_red_envelopes_send))
        return red
    }

    @Test
    fun aRedEnvelopeIsPaidWithCandyAndWaitsForTheOtherSide() {
        val red = envelope(chat(), "5")
        val cashier = nextOf(red) as QuizPaymentActivity
        // The cashier shows the typed amount "5" as 5.0 once it has loaded.
        TestBackend.waitUntil { cashier.findViewById<TextView>(R.id.tv_quiz_payment_UDF12).text.toString() == "5.0" }
        assertEquals("红包支付", cashier.findViewById<TextView>(R.id.head_title).text.toString())
        AppHost.click(cashier.findViewById(R.id.lin_quiz_payment_whitescores))
        AppHost.click(cashier.findViewById(R.id.btn_quiz_payment_buy))
        TestBackend.waitUntil { AppHost.toast() == "支付成功" }

        // Exactly one chat envelope (kind 'C') must exist. It is addressed to the other member,
        // unopened (status '0'), and carries the app's default message, since envelope() types no
        // message.
        val envelope = TestBackend.server.query("SELECT memberno, amount, status, msg FROM GUESS_RedMoney WHERE kind = 'C'").single()
        assertEquals("M000002", envelope["memberno"])
        assertEquals("0", envelope["status"])
        assertEquals("补上差价，交换愉快", envelope["msg"])
        // The payer's whitescores must read 15 after paying the 5.
        assertEquals(0, BigDecimal("15").compareTo(BigDecimal(TestBackend.server.query("SELECT whitescores FROM CRMMS WHERE MS001 = 'M000001'").single()["whitescores"].toString())))
    }

    @Test
    fun aRedEnvelopeAbove200IsRefused() {
        val red = envelope(chat(), "300")
        com.gb.huixiangshou.enjoy.mall.eventually("1:红包金额应在0.01-200之间") { AppHost.toast() }
        assertTrue(TestBackend.server.query("SELECT * FROM GUESS_RedMoney").isEmpty())
        assertEquals(null, org.robolectric.Shadows.shadowOf(red).nextStartedActivity)
    }

    @Test
    fun theOtherSideOpensAPaidRedEnvelope() {
        // Seeds an exchange with my earphones (mine) as the active side and sysid 1 as the passive
        // side. Each following insert picks up the previous row through MAX(sysid): the message is
        // a type-2 envelope of 8.00, and the envelope's chatsysid is that message's sysid cast to
        // text.
        TestBackend.server.execute("INSERT INTO GUESS_Exchange (activesysid, passivesysid, activememberno, passivememberno) VALUES (?, 1, 'M000001', 'M000002')", mine)
        TestBackend.server.execute("INSERT INTO GUESS_ExchangeMsg (exchangeid, memberno, objmode, msg, msgtype, redmoneyamount)"
                + " SELECT MAX(sysid), 'M000001', 'active', '补个差价', 2, 8.00 FROM GUESS_Exchange")
        TestBackend.server.execute("INSERT INTO GUESS_RedMoney (kind, memberno, sendmemberno, amount, msg, status, chatsysid)"
                + " SELECT 'C', 'M000002', 'M000001', 8.00, '补个差价', '0', CAST(MAX(sysid) AS VARCHAR) FROM GUESS_ExchangeMsg")

        // Signs in as the receiving member, whose barter list holds the lipstick box.
        val barter = GuessSteps.openList(GuessSteps.openMyGuess(GuessSteps.enjoyMain("13900000001")), R.id.lin_my_guess7, R.id.rv_barter)
        AppHost.click(MallSteps.row(barter.findViewById(R.id.rv_barter), "口红礼盒").findViewById<View>(R.id.tv_item_barter_message))
        val offers = AppHost.next(barter) as MessageListActivity
        TestBackend.waitUntil { offers.findViewById<RecyclerView>(R.id.rv_message_list).adapter!!.itemCount > 0 }
        AppHost.click(MallSteps.row(offers.findViewById(R.id.rv_message_list), "张三"))
        val chat = AppHost.next(offers) as ChatActivity
        val list = chat.findViewById<RecyclerView>(R.id.rv_chat)
        // The chat must show exactly the one seeded envelope message.
        TestBackend.waitUntil { list.adapter!!.itemCount == 1 }
        // Lays the list out so a row view exists at index 0 before it is read.
        MallSteps.layOut(list)
        AppHost.click(list.getChildAt(0).findViewById(R.id.lin_item_chat_red_left_red))
        AppHost.click((ShadowDialog.getLatestDialog() as AlertDialog).findViewById(R.id.rel_dialog_item_chat_red_left)!!)
        // Tapping the dialog opens the envelope screen, which shows the seeded amount and message.
        val opened = nextOf(chat) as CollarRedEnvelopeActivity
        assertEquals("￥8.0", opened.findViewById<TextView>(R.id.tv_collar_red_envelope_price).text.toString())
        assertEquals("补个差价", opened.findViewById<TextView>(R.id.tv_collar_red_envelope_msg).text.toString())

        // Opening sets the envelope's status to '1' and credits the receiver's whitescores with 8.
        assertEquals("1", TestBackend.server.query("SELECT status FROM GUESS_RedMoney").single()["status"])
        assertEquals(0, BigDecimal("8").compareTo(BigDecimal(TestBackend.server.query("SELECT whitescores FROM CRMMS WHERE MS001 = 'M000002'").single()["whitescores"].toString())))
    }
}

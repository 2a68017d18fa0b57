/*
 * Tests bartering in the guess game between members M000001 and M000002. myEarphones inserts a
 * cloud-goods row for M000001 in a given state and returns its sysid, which is later compared
 * against GUESS_Exchange. The first test goes from the barter list through picking and shelving
 * the earphones into the chat, then sends a message and an invitation and checks the exchange and
 * message rows. The second seeds an invitation directly and signs in as the lipstick box's owner
 * to confirm it from the chat. It then checks that the two goods swapped owners.
 */
package com.gb.huixiangshou.enjoy.guess

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.enjoy.guess.activity.ChatActivity
import com.gb.huixiangshou.enjoy.guess.activity.MessageListActivity
import com.gb.huixiangshou.enjoy.guess.activity.MyProductSelectionActivity
import com.gb.huixiangshou.enjoy.mall.MallSteps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Bartering won goods in the 易货区 with the chat, an invitation and its confirmation. */
@RunWith(RobolectricTestRunner::class)
class BarterTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    /** M000001's earphones (M000002's lipstick box, sysid 1, is on the barter shelf from the seed) */
    private fun myEarphones(state: String): Int {
        // state is bound as the only parameter: the first test passes W, the second S.
        TestBackend.server.execute("INSERT INTO GUESS_CloudGoods (memberno, cloudyno, shopid, productno, billno, goodsprice, givesprice, state)"
                + " VALUES ('M000001', 1, 'MShop', '11090101', '', 199.00, 188.00, ?)", state)
        // MAX(sysid) is taken to be the row just inserted; a concurrent insert between the two
        // statements would change it.
        return (TestBackend.server.query("SELECT MAX(sysid) AS id FROM GUESS_CloudGoods").single()["id"] as Number).toInt()
    }

    private fun chatTexts(chat: ChatActivity): List<String> {
        val list = chat.findViewById<RecyclerView>(R.id.rv_chat)
        // The list is laid out first, so its rows exist as views before their texts are read.
        MallSteps.layOut(list)
        return AppHost.texts(list)
    }

    @Test
    fun theMemberOffersHisGoodsForAnotherMembersAndInvitesToExchange() {
        val mine = myEarphones("W")
        val barter = GuessSteps.openList(GuessSteps.openMyGuess(GuessSteps.enjoyMain()), R.id.lin_my_guess7, R.id.rv_barter)
        AppHost.click(MallSteps.row(barter.findViewById(R.id.rv_barter), "口红礼盒").findViewById<View>(R.id.btn_item_barter_exchange))
        val pick = AppHost.next(barter) as MyProductSelectionActivity
        val goods = pick.findViewById<RecyclerView>(R.id.rv_my_product_selection)
        // The selection list loads from the backend, so the test waits for rows before looking up
        // the earphones.
        TestBackend.waitUntil { goods.adapter!!.itemCount > 0 }
        AppHost.click(MallSteps.row(goods, "蓝牙耳机").findViewById<View>(R.id.tv_item_my_product_selection_Shelf))
        TestBackend.waitUntil { AppHost.toast() == "上架成功" }
        // After the shelve succeeds, the row's already-shelved marker turns visible. The row is
        // looked up again on each poll, since the list may rebind it.
        TestBackend.waitUntil { MallSteps.row(goods, "蓝牙耳机").findViewById<View>(R.id.tv_item_my_product_selection_yiShelf).visibility == View.VISIBLE }
        AppHost.click(MallSteps.row(goods, "蓝牙耳机").findViewById<View>(R.id.cb_item_my_product_selection))
        // head_finish confirms the checked earphones and leads on to the chat.
        AppHost.click(pick.findViewById(R.id.head_finish))

        val chat = AppHost.next(pick) as ChatActivity
        TestBackend.waitUntil { chat.findViewById<TextView>(R.id.tv_chat_productname2).text.toString() == "口红礼盒" }
        assertEquals("蓝牙耳机", chat.findViewById<TextView>(R.id.tv_chat_productname1).text.toString())
        // The chat title shows the other member's name.
        assertEquals("李四", chat.findViewById<TextView>(R.id.head_title).text.toString())
        chat.findViewById<EditText>(R.id.edt_chat_msg).setText("换吗？")
        AppHost.click(chat.findViewById(R.id.btn_chat_send))
        TestBackend.waitUntil { chatTexts(chat).contains("换吗？") }
        AppHost.click(chat.findViewById(R.id.img_chat_bottom))
        AppHost.click(chat.findViewById(R.id.lin_chat_yqdh))
        // Two chat items: the text message and the invitation.
        TestBackend.waitUntil { chat.findViewById<RecyclerView>(R.id.rv_chat).adapter!!.itemCount == 2 }

        val x = TestBackend.server.query("SELECT * FROM GUESS_Exchange").single()
        assertEquals(mine, (x["activesysid"] as Number).toInt())
        assertEquals("M000002", x["passivememberno"])
        // Message types in insert order: 0 for the text, 1 for the invitation. The second test
        // seeds its invitation as type 1 as well.
        assertEquals(listOf(0, 1), TestBackend.server.query("SELECT msgtype FROM GUESS_ExchangeMsg ORDER BY sysid").map { (it["msgtype"] as Number).toInt() })

        // a second invitation while the first waits is refused
        ShadowToast.reset()
        AppHost.click(chat.findViewById(R.id.img_chat_bottom))
        AppHost.click(chat.findViewById(R.id.lin_chat_yqdh))
        TestBackend.waitUntil { AppHost.toast() == "1:已有待确认的兑换邀请" }
    }

    @Test
    fun theOwnerConfirmsAnInvitationAndTheGoodsChangeHands() {
        val mine = myEarphones("S")
        // The invitation is seeded as an exchange row plus a type-1 message. The INSERT … SELECT
        // takes the new exchange's id from MAX(sysid).
        TestBackend.server.execute("INSERT INTO GUESS_Exchange (activesysid, passivesysid, activememberno, passivememberno) VALUES (?, 1, 'M000001', 'M000002')", mine)
        TestBackend.server.execute("INSERT INTO GUESS_ExchangeMsg (exchangeid, memberno, objmode, msg, msgtype, goodssysid, redmoneyamount)"
                + " SELECT MAX(sysid), 'M000001', 'active', '邀请兑换', 1, ?, 0 FROM GUESS_Exchange", mine)

        // Signs in with a different phone number from the default, as the lipstick box's owner who
        // receives the invitation.
        val barter = GuessSteps.openList(GuessSteps.openMyGuess(GuessSteps.enjoyMain("13900000001")), R.id.lin_my_guess7, R.id.rv_barter)
        AppHost.click(MallSteps.row(barter.findViewById(R.id.rv_barter), "口红礼盒").findViewById<View>(R.id.tv_item_barter_message))
        val offers = AppHost.next(barter) as MessageListActivity
        val list = offers.findViewById<RecyclerView>(R.id.rv_message_list)
        TestBackend.waitUntil { list.adapter!!.itemCount > 0 }
        AppHost.click(MallSteps.row(list, "张三"))
        val chat = AppHost.next(offers) as ChatActivity
        TestBackend.waitUntil { chat.findViewById<RecyclerView>(R.id.rv_chat).adapter!!.itemCount == 1 }
        MallSteps.layOut(chat.findViewById(R.id.rv_chat))
        // The confirm link sits inside the first chat row's view, so the list is laid out before
        // child 0 is read.
        AppHost.click(chat.findViewById<RecyclerView>(R.id.rv_chat).getChildAt(0).findViewById(R.id.tv_lin_item_chat_product_left_qd))
        TestBackend.waitUntil { chatTexts(chat).contains("状态：已确认") }

        val owners = TestBackend.server.query("SELECT sysid, memberno, state FROM GUESS_CloudGoods ORDER BY sysid")
        // Ordered by sysid, the lipstick box (sysid 1) now belongs to M000001 and the earphones to
        // M000002. Both rows are in state W, and the exchange's state is 1.
        assertEquals(listOf("M000001", "M000002"), owners.map { it["memberno"] })
        assertTrue(owners.all { it["state"] == "W" })
        assertEquals("1", TestBackend.server.query("SELECT state FROM GUESS_Exchange").single()["state"])
    }
}

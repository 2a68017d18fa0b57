/*
 * Tests the participants list and the discussion of the earphones' guess page. Before each test,
 * othersGuess adds a paid guess by M000002, so the participants list has the row 李四 to like. like
 * clears old toasts, taps that row's like control and waits for the given toast; participants and
 * discussion open the two screens from the guess page. The first test checks a like's count,
 * M000002's silverkey and a sent message's GUESS_ChatMsg row. The second checks that a second like
 * and an empty message are refused.
 */
package com.gb.huixiangshou.enjoy.guess

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.enjoy.mall.MallSteps
import com.gb.huixiangshou.enjoy.quiz.activity.ParticipationRecordActivity
import com.gb.huixiangshou.enjoy.quiz.activity.ProductDiscussionActivity
import com.gb.huixiangshou.enjoy.quiz.activity.QuizDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** A guess product's participants with their likes, and its discussion. */
@RunWith(RobolectricTestRunner::class)
class DiscussionTest {

    @Before
    fun backend() {
        TestBackend.start()
        // Sets the open earphones round's totalguessqty to 20 and its guessqty to 1.
        GuessSteps.othersGuess("100.00", total = 20)
    }

    private fun participants(page: QuizDetailsActivity): ParticipationRecordActivity {
        AppHost.click(page.findViewById(R.id.lin_quiz_details_ParticipationRecord))
        val record = AppHost.next(page) as ParticipationRecordActivity
        // The records load from the backend, so the test waits for at least one row.
        TestBackend.waitUntil { record.findViewById<RecyclerView>(R.id.rv_participation_record).adapter!!.itemCount > 0 }
        return record
    }

    private fun like(record: ParticipationRecordActivity, toast: String) {
        ShadowToast.reset()
        AppHost.click(MallSteps.row(record.findViewById(R.id.rv_participation_record), "李四").findViewById<View>(R.id.lin_item_participation_record_like))
        TestBackend.waitUntil { AppHost.toast() == toast }
    }

    private fun discussion(page: QuizDetailsActivity): ProductDiscussionActivity {
        AppHost.click(page.findViewById(R.id.lin_quiz_details_productDiscussion))
        return AppHost.next(page) as ProductDiscussionActivity
    }

    @Test
    fun theMemberLikesAParticipantAndJoinsTheDiscussion() {
        val page = GuessSteps.openGuess(GuessSteps.openChannel(), "蓝牙耳机")
        val record = participants(page)
        like(record, "点赞成功")
        TestBackend.waitUntil {
            MallSteps.row(record.findViewById(R.id.rv_participation_record), "李四")
                .findViewById<TextView>(R.id.tv_item_participation_record_like).text.toString() == "1"
        }
        // The like gives the liked member, M000002, a silverkey of 1.
        assertEquals(1, (TestBackend.server.query("SELECT silverkey FROM CRMMS WHERE MS001 = 'M000002'").single()["silverkey"] as Number).toInt())

        val talk = discussion(page)
        talk.findViewById<EditText>(R.id.edt_product_discussion_msg).setText("这个耳机音质怎么样？")
        AppHost.click(talk.findViewById(R.id.btn_product_discussion_send))
        val list = talk.findViewById<RecyclerView>(R.id.rv_product_discussion)
        TestBackend.waitUntil { list.adapter!!.itemCount == 1 }
        MallSteps.layOut(list)
        assertTrue(AppHost.texts(list).toString(), AppHost.texts(list).containsAll(listOf("张三", "这个耳机音质怎么样？")))
        // The input field is cleared once the message is sent.
        assertEquals("", talk.findViewById<EditText>(R.id.edt_product_discussion_msg).text.toString())
        assertEquals("这个耳机音质怎么样？", TestBackend.server.query("SELECT msg FROM GUESS_ChatMsg WHERE memberno = 'M000001'").single()["msg"])
    }

    @Test
    fun aSecondLikeAndAnEmptyMessageAreRefused() {
        val page = GuessSteps.openGuess(GuessSteps.openChannel(), "蓝牙耳机")
        val record = participants(page)
        like(record, "点赞成功")
        like(record, "1:您已点过赞")
        // Only the first like is stored.
        assertEquals(1, TestBackend.server.query("SELECT * FROM GUESS_Up").size)

        val talk = discussion(page)
        ShadowToast.reset()
        // Send is tapped with the input never filled, so the message is empty.
        AppHost.click(talk.findViewById(R.id.btn_product_discussion_send))
        TestBackend.waitUntil { AppHost.toast() == "1:请输入不超过500字的内容" }
        // The refused message leaves GUESS_ChatMsg empty.
        assertTrue(TestBackend.server.query("SELECT * FROM GUESS_ChatMsg").isEmpty())
    }
}

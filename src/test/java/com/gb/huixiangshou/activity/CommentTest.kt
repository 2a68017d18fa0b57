/*
 * Drives the merchant's review screens in the app against the test backend, then checks both the
 * screens and the CRM_Evaluation and crm_evaluationinfo rows the backend stored. Each test starts
 * from reviews(), which signs in, opens the review list and waits for the seeded reviews. row()
 * then finds a review row by a text it shows. Replies and preset texts are entered on screens
 * opened by taps. Each step that needs a backend answer waits through TestBackend.waitUntil, which
 * keeps the main looper running until the condition holds.
 */
package com.gb.huixiangshou.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.activity.shop.ShopBills
import com.gb.huixiangshou.adapter.shop.MerchantResponseActivity
import com.gb.huixiangshou.comeBack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Customers' reviews of the shop and the shop's replies. */
@RunWith(RobolectricTestRunner::class)
class CommentTest {

    @Before
    fun backend() {
        // Restarts the backend before every test, so the replies and preset texts changed here do
        // not carry over into the next test.
        TestBackend.start()
    }

    private fun reviews(): CommentManageActivity {
        val main = AppHost.signInMerchant()
        AppHost.click(main.findViewById(R.id.lin_shop_evaluationManagement))
        val list = AppHost.next(main) as CommentManageActivity
        // The list fills only after the backend answers. Waiting for exactly 2 rows ties these
        // tests to seed data that holds two reviews for this shop.
        TestBackend.waitUntil { list.findViewById<RecyclerView>(R.id.comment_rv).adapter!!.itemCount == 2 }
        return list
    }

    private fun row(list: CommentManageActivity, text: String) = ShopBills.row(list.findViewById(R.id.comment_rv), text)

    @Test
    fun anApprovedReplyIsSavedWithTheReview() {
        val list = reviews()
        val slow = row(list, "上菜有点慢")
        // The first text in the row is the score line, so the seeded slow-service review must
        // carry a score of 3.
        assertEquals("评分：3", AppHost.texts(slow)[0])
        // The other seeded review must not show any 回复 text at the start.
        assertFalse("回复" in AppHost.texts(row(list, "宫保鸡丁很正宗，服务周到")))
        AppHost.click(slow.findViewById(R.id.item_comment_hf))
        val reply = AppHost.next(list) as MerchantResponseActivity
        reply.findViewById<EditText>(R.id.edt_merchant_response_msg).setText("已加派人手，下次更快")
        // Ticks the approval box. noReplyWithoutTheApprovalTick shows that without this tap the
        // send is refused.
        AppHost.click(reply.findViewById(R.id.lin_merchant_response))
        AppHost.click(reply.findViewById(R.id.btn_merchant_response))
        // The success toast appears only after the backend answers, so the test waits for it
        // instead of asserting at once.
        TestBackend.waitUntil { AppHost.toast() == "操作成功" }
        assertTrue(reply.isFinishing)
        // single() fails unless member M000001 has exactly one review. The row map's keys are read
        // in upper case (REPLYMSG, STATUS), even though the query names the columns in mixed case.
        val saved = TestBackend.server.query("SELECT replyMsg, status FROM CRM_Evaluation WHERE MemberNo = ?", "M000001").single()
        assertEquals("已加派人手，下次更快", saved["REPLYMSG"])
        assertEquals("Y", saved["STATUS"])

        AppHost.comeBack(list)
        // Waits for the list to reload after the return, until the replied review no longer shows
        // 回复.
        TestBackend.waitUntil { "回复" !in AppHost.texts(row(list, "上菜有点慢")) }
    }

    @Test
    fun noReplyWithoutTheApprovalTick() {
        val list = reviews()
        AppHost.click(row(list, "上菜有点慢").findViewById<View>(R.id.item_comment_hf))
        val reply = AppHost.next(list) as MerchantResponseActivity
        reply.findViewById<EditText>(R.id.edt_merchant_response_msg).setText("谢谢")
        AppHost.click(reply.findViewById(R.id.btn_merchant_response))
        // This is asserted without waiting, so the refusal toast is already shown when the tap
        // returns.
        assertEquals("需要审核通过才可以回复", AppHost.toast())
        assertFalse(reply.isFinishing)
        // The stored reply stays empty, so the refused send saved nothing.
        assertEquals("", TestBackend.server.query("SELECT replyMsg FROM CRM_Evaluation WHERE MemberNo = ?", "M000001").single()["REPLYMSG"])
    }

    @Test
    fun thePresetReviewTextsAreAddedChangedAndDeleted() {
        val list = reviews()
        // On this screen head_finish opens the preset-text screen.
        AppHost.click(list.findViewById(R.id.head_finish))
        val presets = AppHost.next(list) as com.gb.huixiangshou.activity.shop.BasicMaintenanceActivity
        val rows = presets.findViewById<RecyclerView>(R.id.rv_basic_maintenance)
        // The shop is seeded with three preset texts.
        TestBackend.waitUntil { rows.adapter!!.itemCount == 3 }
        AppHost.click(presets.findViewById(R.id.img_head_add))
        val add = AppHost.next(presets) as com.gb.huixiangshou.activity.shop.AddBasicMaintenanceActivity
        add.findViewById<EditText>(R.id.edt_add_basic).setText("分量足")
        AppHost.click(add.findViewById(R.id.btn_add_basic))
        TestBackend.waitUntil { add.isFinishing }

        AppHost.comeBack(presets)
        TestBackend.waitUntil { rows.adapter!!.itemCount == 4 }
        // Tapping a preset row opens the same add screen, filled with that row's text, so it can
        // be edited.
        AppHost.click(ShopBills.row(rows, "服务周到"))
        val change = AppHost.next(presets) as com.gb.huixiangshou.activity.shop.AddBasicMaintenanceActivity
        assertEquals("服务周到", change.findViewById<EditText>(R.id.edt_add_basic).text.toString())
        change.findViewById<EditText>(R.id.edt_add_basic).setText("服务热情")
        AppHost.click(change.findViewById(R.id.btn_add_basic))
        TestBackend.waitUntil { change.isFinishing }

        AppHost.comeBack(presets)
        TestBackend.waitUntil { "服务热情" in ShopBills.rows(rows).flatMap { AppHost.texts(it) } }
        // A long press opens an AlertDialog. Its negative button confirms the delete.
        ShopBills.row(rows, "环境干净").performLongClick()
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
        TestBackend.waitUntil { rows.adapter!!.itemCount == 3 }
        // The result is sorted because the query has no ORDER BY. It must hold the added text, the
        // changed text and the untouched seed text, with 环境干净 gone.
        assertEquals(listOf("分量足", "服务热情", "菜品好吃"),
            TestBackend.server.query("SELECT info FROM crm_evaluationinfo WHERE shopid = ?", "000001").map { it["INFO"].toString() }.sorted())
    }
}

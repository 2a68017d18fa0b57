/*
 * Opens 每日坚果's product page from the mall and checks its shown texts and which of its two plus
 * signs is visible. It then checks that picking WeChat in the share chooser closes the dialog. The
 * chooser is read as the latest dialog right after the share tap, so no other dialog may open in
 * between.
 */
package com.gb.huixiangshou.enjoy.mall

import android.app.Dialog
import android.view.View
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** A product page and sharing it. */
@RunWith(RobolectricTestRunner::class)
class MallOrderTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    /**
     * Robolectric's most recent dialog, read at the moment of the call.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    @Test
    fun theProductPageShowsPriceAndSpecAndSharingClosesTheChooser() {
        val page = MallSteps.openProduct(MallSteps.openMall(), "每日坚果")
        val shown = AppHost.texts(page.window.decorView)
        // The whole text list is the failure message, so a miss shows what the page did show.
        assertTrue(shown.toString(), shown.containsAll(listOf("300.0积分", "已售：12笔", "原味30袋", "加入购物车", "购买")))
        // points but no candy: only the points' "+" shows
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.tv_product_details_s_jia, R.id.tv_product_details_s_jia2).map { page.findViewById<View>(it).visibility })
        AppHost.click(page.findViewById(R.id.img_product_details_s_share))
        val chooser = dialog()
        AppHost.click(chooser.findViewById(R.id.lin_dialog_my_qr_code_wechat))
        assertFalse(chooser.isShowing)
    }
}

/*
 * Drives the merchant centre tab in Robolectric against a backend that TestBackend.start brings up
 * before each test. Each test first changes shop rows through TestBackend.server.execute, then
 * signs in with AppHost.signInMerchant and clicks views with AppHost.click. Screen data loads
 * asynchronously, so the tests wait with TestBackend.waitUntil before asserting. State is checked
 * in two shared-preference files: "app-skb" holds the shop id and shop mode, and "cart" holds the
 * cart.
 */
package com.gb.huixiangshou.fragment

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.activity.SigninActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The merchant centre tab: shop summary, register code, POS mode, sign out. */
@RunWith(RobolectricTestRunner::class)
class ShopCenterTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    /**
     * Reads the dialog most recently shown, so call it only after the click that opens the dialog.
     * If no dialog has been shown, the call throws instead of returning an empty list.
     */
    private fun dialogTexts(): List<String> = AppHost.texts(ShadowDialog.getLatestDialog().window!!.decorView)

    @Test
    fun theShopCentreShowsTheShopAndCopiesItsRegistrationCode() {
        // UDF01 of shop 000001 is the value the copy button must put on the clipboard. This is the
        // shop that signInMerchant opens, as the shop-number assertion below shows.
        TestBackend.server.execute("UPDATE CMS_Shop SET UDF01 = ? WHERE SHOPID = ?", "S000001", "000001")
        val main = AppHost.signInMerchant()
        // Index 4 of the navigation bar is its fifth child, which opens the centre; the title
        // assertion below confirms this.
        AppHost.click(main.findViewById<ViewGroup>(R.id.navigation_container).getChildAt(4))
        // Shop fields fill in after the reply arrives, so asserting before the name shows would
        // race the load.
        TestBackend.waitUntil { main.findViewById<TextView>(R.id.center_shop_name).text.isNotEmpty() }
        assertEquals("商户中心", main.findViewById<TextView>(R.id.head_title).text.toString())
        assertEquals("惠享小馆", main.findViewById<TextView>(R.id.center_shop_name).text.toString())
        assertEquals("8.5折", main.findViewById<TextView>(R.id.shop_center_discount).text.toString())
        assertEquals("000001", main.findViewById<TextView>(R.id.shop_center_shop_number).text.toString())

        // Copying shows a confirmation dialog and puts UDF01 into the first clipboard item, and
        // both are checked.
        AppHost.click(main.findViewById(R.id.copy_register_code))
        assertTrue(dialogTexts().contains("复制成功"))
        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("S000001", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun theBackOfficeKeepsTheShopsPosRunMode() {
        // The mode is changed before sign-in because the sign-in reply is what carries it into the
        // app.
        TestBackend.server.execute("UPDATE cms_commpara SET POS_RunModel = ? WHERE SHOPID = ?", "02", "000001")
        try {
            val main = AppHost.signInMerchant()
            // An empty shopMode means the value is not yet saved; "" is the default passed to
            // getString.
            TestBackend.waitUntil { main.getSharedPreferences("app-skb", 0).getString("shopMode", "") != "" }
            assertEquals("02", main.getSharedPreferences("app-skb", 0).getString("shopMode", ""))
        } finally {
            // Writing back "01" in finally, even after a failed assertion, keeps "02" from
            // reaching later tests that read this row.
            TestBackend.server.execute("UPDATE cms_commpara SET POS_RunModel = ? WHERE SHOPID = ?", "01", "000001")
        }
    }

    @Test
    fun signingOutForgetsTheShopAndTheCartAndShowsTheSignInScreen() {
        val main = AppHost.signInMerchant()
        // Adding a cart entry lets the test prove that sign-out empties the whole "cart" file.
        main.getSharedPreferences("cart", 0).edit().putString("010001", "2").commit()
        AppHost.click(main.findViewById<ViewGroup>(R.id.navigation_container).getChildAt(4))
        AppHost.click(main.findViewById(R.id.sign_out))
        val confirm = ShadowDialog.getLatestDialog() as MaterialDialog
        assertTrue(dialogTexts().contains("确定要退出登录？"))
        // In this dialog the negative button is the one that confirms sign-out.
        AppHost.click(confirm.getActionButton(DialogAction.NEGATIVE))

        assertTrue(main.isFinishing)
        assertEquals("", main.getSharedPreferences("app-skb", 0).getString("shopid", ""))
        assertTrue(main.getSharedPreferences("cart", 0).all.isEmpty())
        // The started activity must be the sign-in screen, and that screen must not go on to start
        // another activity.
        val signin = AppHost.next(main)!!
        assertEquals(SigninActivity::class.java, signin.javaClass)
        assertTrue(shadowOf(signin).nextStartedActivity == null)
    }
}

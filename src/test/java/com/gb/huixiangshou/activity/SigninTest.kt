/*
 * Signs a merchant in through the sign-in screen and checks what each outcome leaves behind. On
 * success the test expects the back office, a toast, shop and company in the app-skb preferences,
 * a token and the push alias. A wrong password must leave the sign-in screen open with no stored
 * shop. signInUnapproved drives the same screen for a second shop and waits for the dialog that
 * dialog() then reads. The review test uses it twice, once while that shop is under review and
 * once after the backend rejects it.
 */
package com.gb.huixiangshou.activity

import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import cn.jpush.android.api.JPushInterface
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.MainActivity
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.util.api.Constant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Merchant sign-in to the back office. */
@RunWith(RobolectricTestRunner::class)
class SigninTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    @Test
    fun theShopSignsInStoresItsSessionAndOpensTheBackOffice() {
        val main = AppHost.signInMerchant()
        assertEquals("登录成功", AppHost.toast())
        assertEquals(MainActivity::class.java, main.javaClass)
        // Mode 0 is Context.MODE_PRIVATE; the shop id and company are read back from this file.
        val prefs = main.getSharedPreferences("app-skb", 0)
        assertEquals("000001", prefs.getString("shopid", ""))
        assertEquals("GB01", prefs.getString("company", ""))
        assertTrue(Constant.token.isNotEmpty())
        // The push alias is the shop id, the same 000001 stored above.
        assertEquals("000001", JPushInterface.getAlias())
    }

    @Test
    fun aWrongPasswordIsRefusedAndNothingIsStored() {
        // With a wrong password the call returns the sign-in screen itself, as the next line
        // checks.
        val signin = AppHost.signInMerchant(password = "000000")
        assertEquals(SigninActivity::class.java, signin.javaClass)
        assertTrue(AppHost.toast()!!.contains("密码"))
        // The empty default comes back, so no shop id was written.
        assertEquals("", signin.getSharedPreferences("app-skb", 0).getString("shopid", ""))
    }

    /**
     * Cast to the support-library AlertDialog this sign-in flow shows; ShadowDialog returns
     * whichever dialog was shown last.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog

    /** signs in as a shop that is not approved; the sign-in screen with its dialog */
    private fun signInUnapproved(): SigninActivity {
        AppHost.grantPermissions()
        // Reset so that only a dialog opened by this sign-in can satisfy the wait below, not one
        // left by an earlier call.
        ShadowDialog.reset()
        val signin = AppHost.open<SigninActivity>(Intent(RuntimeEnvironment.getApplication(), SigninActivity::class.java))
        signin.findViewById<EditText>(R.id.signin_phone_number).setText("13800000002")
        signin.findViewById<EditText>(R.id.signin_password).setText("123456")
        AppHost.click(signin.findViewById(R.id.signin_post))
        // The dialog appears only after the backend answers the sign-in request, hence the wait.
        TestBackend.waitUntil { ShadowDialog.getLatestDialog() is android.support.v7.app.AlertDialog }
        return signin
    }

    @Test
    fun aShopUnderReviewOrRejectedGetsItsDialogInsteadOfTheBackOffice() {
        val waiting = signInUnapproved()
        val texts = AppHost.texts(dialog().window!!.decorView)
        assertTrue(texts.toString(), texts.contains("账号正在审核中"))
        // Only the start of the support line is fixed; the rest of the number is not asserted.
        assertTrue(texts.toString(), texts.any { it.startsWith("联系客服: 4") })
        AppHost.click(dialog().getButton(DialogInterface.BUTTON_NEGATIVE))
        // The negative button of the under-review dialog starts a dial intent rather than just
        // closing.
        assertEquals(Intent.ACTION_DIAL, shadowOf(waiting).nextStartedActivity.action)

        // Marks shop 000002 as not approved with that reason, so the next sign-in gets the
        // rejection dialog.
        TestBackend.server.reviewShop("000002", false, "营业执照不清晰")
        try {
            val rejected = signInUnapproved()
            val reasons = AppHost.texts(dialog().window!!.decorView)
            assertTrue(reasons.toString(), reasons.containsAll(listOf("账号审核不通过", "营业执照不清晰")))
            AppHost.click(dialog().getButton(DialogInterface.BUTTON_NEGATIVE))
            // After a rejection the negative button opens the business information form in the
            // sign-in screen's fragment container, and the shop id is still not stored.
            assertTrue(rejected.fragmentManager.findFragmentById(R.id.fragment_container) is com.gb.huixiangshou.fragment.BusinessInformationFragment)
            assertEquals("", rejected.getSharedPreferences("app-skb", 0).getString("shopid", ""))
        } finally {
            // Runs whether or not the assertions passed, resetting UDF06 of shop 000002 to empty
            // after the rejection above.
            TestBackend.server.execute("UPDATE CMS_Shop SET UDF06 = '' WHERE SHOPID = ?", "000002")
        }
    }
}

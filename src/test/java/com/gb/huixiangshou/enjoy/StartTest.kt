/*
 * Drives the app's start and the consumer's phone-and-password sign-in under Robolectric, with the
 * test backend started before each test. One test takes the splash screen through a storage
 * denial. It feeds the denial straight into the permission helper's fragment and clicks through
 * the dialog to the app's settings page. It then grants the permissions and cycles the activity
 * back to the foreground, after which the splash screen moves on to sign-in. The other tests check
 * where AppHost.start lands with and without a stored member, and what a good or bad sign-in
 * writes to the app-skb-personal preferences.
 */
package com.gb.huixiangshou.enjoy

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.provider.Settings
import android.widget.Button
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.SplashActivity
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.comeBack
import com.tbruyelle.rxpermissions2.RxPermissions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The start, and consumer sign-in by phone and password. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    @Test
    fun nobodySignedInLandsOnTheSignInScreen() {
        assertEquals(AuthorizedLoginActivity::class.java, AppHost.start().javaClass)
    }

    @Test
    fun storageDeniedAtTheStartAndGrantedInSettingsLetsTheStartGoOn() {
        // setup() takes the splash activity through create, start and resume; single() below fails
        // unless exactly one permission-helper fragment was left behind.
        val start = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val splash = start.get()
        val asked = splash.fragmentManager.fragments.filterIsInstance<RxPermissions.RequestFragment>().single()
        // the user denies storage at Android's prompt (the permission helper's first request, code 0x2A00)
        asked.onRequestPermissionsResult(0x2A00, arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE),
                intArrayOf(PERMISSION_DENIED, PERMISSION_DENIED))
        // The dialog shows only after the denial is handled, so the test polls for it rather than
        // reading it at once.
        TestBackend.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        AppHost.click(ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_dialog_permission_positive))
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(splash).nextStartedActivity.action)
        // The activity leaves the foreground before the grant and comes back through restart,
        // start and resume, so the splash screen sees the new permissions on its way back.
        start.pause().stop()
        AppHost.grantPermissions()
        start.restart().start().resume()
        TestBackend.waitUntil { true }
        assertEquals(AuthorizedLoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun theSeededMemberSignsInByPhoneAndTheNextStartGoesStraightHome() {
        val home = AppHost.signInConsumer()
        assertEquals("登录成功", AppHost.toast())
        assertEquals(HomeActivity::class.java, home.javaClass)
        // After a good sign-in, MS001 in app-skb-personal holds the member number; the
        // wrong-password test expects it to stay empty.
        assertEquals("M000001", home.getSharedPreferences("app-skb-personal", 0).getString("MS001", ""))
        // the home screen's promotion shows once, not again each time the user comes back to it
        val dialogs = ShadowDialog.getShownDialogs().size
        AppHost.comeBack(home)
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)

        // With the member still stored, a fresh start goes straight to home, the reverse of the
        // first test.
        assertEquals(HomeActivity::class.java, AppHost.start().javaClass)
    }

    @Test
    fun aWrongPasswordShowsTheServersMessageAndStays() {
        val phone = AppHost.signInConsumer(password = "000000")
        // Only part of the server's message is checked: that it contains 密码.
        assertTrue(AppHost.toast()!!.contains("密码"))
        assertEquals(PhoneLoginActivity::class.java, phone.javaClass)
        assertEquals("", phone.getSharedPreferences("app-skb-personal", 0).getString("MS001", ""))
    }
}

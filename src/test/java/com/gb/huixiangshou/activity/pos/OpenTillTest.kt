/*
 * Covers the first tap on 点单: the till checks this device's id against the registered terminals
 * and asks for a business day before ordering starts. pickBusinessDay taps 点单, waits for the
 * MaterialDialog holding a DatePicker, sets the day and confirms, then returns once the reply
 * toast appears. Setup here only starts the backend, so each test decides whether the device is
 * registered and seeds any business-day row itself.
 */
package com.gb.huixiangshou.activity.pos

import android.content.ClipboardManager
import android.content.Context
import android.provider.Settings
import android.view.ViewGroup
import android.widget.DatePicker
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.activity.ChoiceSeatActivity
import com.gb.huixiangshou.activity.pos.PcRegisterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

/** Opening the till: this device as the shop's terminal, the business day. */
@RunWith(RobolectricTestRunner::class)
class OpenTillTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    /** 点单 with no business day open: the date picker that shows, set to [day] and confirmed */
    private fun pickBusinessDay(main: android.app.Activity, day: LocalDate) {
        AppHost.click(main.findViewById(R.id.fra_shop_orderOnline))
        // The dialog appears only after background work, so the wait holds until a MaterialDialog
        // with its custom view is showing.
        TestBackend.waitUntil { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.customView != null }
        // The DatePicker is the first child of the custom view; its months run from 0, so December
        // (monthValue 12) is passed as 11.
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        ((dialog.customView as ViewGroup).getChildAt(0) as DatePicker).updateDate(day.year, day.monthValue - 1, day.dayOfMonth)
        ShadowToast.reset()
        AppHost.click(dialog.getActionButton(DialogAction.POSITIVE))
        TestBackend.waitUntil { AppHost.toast() != null }
    }

    @Test
    fun theFirstOrderOfTheDayOpensTheBusinessDayOnThisTerminal() {
        FrontDeskSteps.registerThisDevice()
        val main = FrontDeskSteps.signIn()
        val today = LocalDate.now()
        pickBusinessDay(main, today)
        assertEquals("营业日期设置成功", AppHost.toast())
        assertTrue(FrontDeskSteps.opened(main) is ChoiceSeatActivity)
        // Opening the day also stores the terminal number D001 under dn001 in preferences.
        assertEquals("D001", main.getSharedPreferences("app-skb", Context.MODE_PRIVATE).getString("dn001", ""))
        val day = TestBackend.server.query("SELECT * FROM POS_BusinessDay WHERE SHOPID = '000001'").single()
        assertEquals(today.toString(), day["shopday"])
        assertEquals("1", day["status"])
        assertEquals("D001", day["deviceno"])
    }

    @Test
    fun aClosedDayCannotBeOpenedAgain() {
        FrontDeskSteps.registerThisDevice()
        val today = LocalDate.now()
        // Today's row with Status '4' is a closed day, so picking today must be refused.
        TestBackend.server.execute("INSERT INTO POS_BusinessDay (COMPANY, SHOPID, ShopDay, Status) VALUES ('GB01', '000001', ?, '4')", today.toString())
        val main = FrontDeskSteps.signIn()
        pickBusinessDay(main, today)
        assertEquals("营业日期已经结业，请重新选择", AppHost.toast())
        // After the refusal, no screen was started.
        assertEquals(null, AppHost.next(main))
    }

    @Test
    fun anUnregisteredDeviceIsSentToRegisterItsId() {
        val app = RuntimeEnvironment.getApplication()
        // An id that no terminal row has makes 点单 show the registration prompt instead of the date
        // picker.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "NEW-DEVICE-0009")
        val main = FrontDeskSteps.signIn()
        AppHost.click(main.findViewById(R.id.fra_shop_orderOnline))
        TestBackend.waitUntil { ShadowDialog.getLatestDialog() is MaterialDialog }
        val alert = ShadowDialog.getLatestDialog() as MaterialDialog
        // The prompt names the id and copies it to the clipboard; its negative button opens
        // PcRegisterActivity with the id in the "uuid" extra.
        assertEquals("MAC的为NEW-DEVICE-0009已复制请到POS管理-设备管理-PC端注册里面注册", alert.contentView!!.text.toString())
        assertEquals("NEW-DEVICE-0009", (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).text.toString())
        AppHost.click(alert.getActionButton(DialogAction.NEGATIVE))
        val register = AppHost.next(main) as PcRegisterActivity
        assertEquals("NEW-DEVICE-0009", register.intent.getStringExtra("uuid"))
    }
}

/*
 * Drives the agent and share screens from the 我的 page: applying to be an agent after confirming a
 * phone by its texted code, reading a city agent's turnover and rewards, and a shop share report
 * over a chosen date range. Tests seed POSSB, POSPC and CRM_Award rows before opening screens,
 * then compare shown texts and CMS_Shop rows. Navigation uses AppHost helpers. submit resets
 * toasts, taps and returns the next toast's text, and choose picks a name from the popup a field
 * opens.
 */
package com.gb.huixiangshou.enjoy.mine

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.AppHost.click
import com.gb.huixiangshou.AppHost.texts
import com.gb.huixiangshou.AppHost.toast
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.openMine
import com.gb.huixiangshou.popup
import com.gb.huixiangshou.row
import com.gb.huixiangshou.tapOpen
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.zhihu.matisse.Matisse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

/** Applying to be an agent, the agent's area performance, and my shop shares. */
@RunWith(RobolectricTestRunner::class)
class AgentTest {

    /**
     * A getter, so each use reads the server as it is after start.
     */
    private val db get() = TestBackend.server

    @Before
    fun backend() {
        TestBackend.start()
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun submit(activity: Activity, id: Int): String {
        ShadowToast.reset()
        click(activity.findViewById(id))
        TestBackend.waitUntil { toast() != null }
        return toast()!!
    }

    /** taps the field and picks [name] in the list that pops up */
    private fun choose(form: Activity, id: Int, name: String) {
        click(form.findViewById(id))
        // Waits until the popup is showing and also holds the name, since its entries may arrive
        // after it opens.
        TestBackend.waitUntil { shadowOf(form.application).latestPopupWindow?.isShowing == true && texts(AppHost.popup()).contains(name) }
        click(AppHost.row(AppHost.popup(), name))
    }

    /** 我的 → 我的代理 → 申请代理, with the phone confirmed by its texted code: the agent form */
    private fun openAgentForm(): Activity {
        val agents = AppHost.tapOpen(AppHost.openMine(), R.id.lin_mine_my_agent)
        // The row lookup's result is not kept; the call stands as a check that the list shows the
        // member's city agent entry.
        AppHost.row(agents.window.decorView, "市级代理 广东省广州市")
        val register = AppHost.tapOpen(agents, R.id.head_finish)
        // The code button is tapped only once it has a listener, or no text message would be asked
        // for.
        TestBackend.waitUntil { register.findViewById<TextView>(R.id.tv_registered_agent_code).hasOnClickListeners() }
        register.type(R.id.edt_registered_agent_phone, "13900000000")
        assertEquals("短信已发送，请注意查收", submit(register, R.id.tv_registered_agent_code))
        // Types back the code the backend recorded for the phone.
        register.type(R.id.edt_registered_agent_code, db.lastSmsCode("13900000000"))
        register.type(R.id.edt_registered_agent_password, "123456")
        return AppHost.tapOpen(register, R.id.btn_registered_agent_next)
    }

    private fun fillAgentForm(form: Activity, level: String) {
        form.type(R.id.tv_application_proxy_ShopName, "张三深圳代理")
        form.type(R.id.tv_application_proxy_Contact, "张三")
        form.type(R.id.tv_application_proxy_Phone, "13900000000")
        choose(form, R.id.tv_application_proxy_ShopType, level)
        choose(form, R.id.tv_application_proxy_provname, "广东省")
        // A city agent picks 广州市, the other levels pick 深圳市, and only the district level goes on
        // to pick 南山区.
        choose(form, R.id.tv_application_proxy_cityname, if (level == "市级代理") "广州市" else "深圳市")
        if (level == "区镇代理") choose(form, R.id.tv_application_proxy_boroname, "南山区")
    }

    private fun pickIdPhoto(form: Activity) {
        click(form.findViewById(R.id.img_application_proxy_id))
        // The picker is not run. Its result is fed back as if one photo path had been chosen.
        val picker = shadowOf(form).nextStartedActivityForResult
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK,
                Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, arrayListOf(AppHost.picture(form, "agent-id").absolutePath)))
    }

    @Test
    fun aMemberAppliesToBeADistrictAgentAndTheApplicationWaitsForReview() {
        val form = openAgentForm()
        fillAgentForm(form, "区镇代理")
        // Without the ID photo, the form is refused before anything is stored.
        assertEquals("请选择省份证图", submit(form, R.id.btn_application_proxy_buy))
        pickIdPhoto(form)
        assertEquals("申请中", submit(form, R.id.btn_application_proxy_buy))
        assertTrue(form.isFinishing)
        val agent = db.query("SELECT * FROM CMS_Shop WHERE relationmemberno = ? AND ShopType = 'S4'", "M000001").single()
        // The chosen 南山区 is stored as its district code, and status false is what the test takes
        // as waiting for review.
        assertEquals("440305", agent["borocode"])
        assertEquals("张三深圳代理", agent["shopname"])
        assertEquals(false, agent["status"])
    }

    @Test
    fun anotherProvinceAsksForItsDistrictAgain() {
        val form = openAgentForm()
        fillAgentForm(form, "区镇代理")
        // Choosing another province after the district makes the form ask for the district again.
        choose(form, R.id.tv_application_proxy_provname, "北京市")
        pickIdPhoto(form)
        assertEquals("还未选择区镇", submit(form, R.id.btn_application_proxy_buy))
        // No district application may be stored.
        assertTrue(db.query("SELECT * FROM CMS_Shop WHERE relationmemberno = ? AND ShopType = 'S4'", "M000001").isEmpty())
    }

    @Test
    fun aRegionThatHasAnAgentIsRefused() {
        val form = openAgentForm()
        fillAgentForm(form, "市级代理")
        pickIdPhoto(form)
        assertTrue(submit(form, R.id.btn_application_proxy_buy).endsWith("该区域已有代理"))
        // The member still has only the one shop row it had before applying.
        assertEquals(1, db.query("SELECT * FROM CMS_Shop WHERE relationmemberno = ?", "M000001").size)
    }

    @Test
    fun theCityAgentSeesItsAreaTurnoverAndItsRewards() {
        // Seeds a bill with 1000 turnover and a reward of 20, which is 1000 at the rate 0.02.
        db.execute("INSERT INTO POSSB (COMPANY, SHOPID, CREATOR, SB001, SB002, SB003, SB004, SB023, SB029, ShopProfitsIsCalu) VALUES"
                + " ('GB01', '000001', 'M000002', 'P101', 'P202403010001', '2024-03-01', '5', '1000', '1000', 'True')")
        db.execute("INSERT INTO CRM_Award (memberno, awardtype, shopid, salesamount, salesrate, award, remark, state) VALUES"
                + " (?, '06', 'A00001', 1000, 0.02, 20, ?, '1')", "M000001", "广州市代理分成")
        val assets = AppHost.tapOpen(AppHost.openMine(), R.id.lin_mine_my_assets)
        val areas = AppHost.tapOpen(assets, R.id.lin_my_assets_agentamount)
        click(AppHost.row(areas.findViewById(R.id.rv_proxy_list_city), "广州市"))
        TestBackend.waitUntil { shadowOf(areas).peekNextStartedActivity() != null }
        val city = AppHost.next(areas)!!
        // The total turnover shows 1000.0 from the seeded bill.
        TestBackend.waitUntil { city.text(R.id.tv_municipal_agent_totalamount) == "1000.0" }
        assertEquals("广州市[市代]", city.text(R.id.tv_municipal_agent_displaytxt))
        assertEquals("20.0", city.text(R.id.tv_municipal_agent_displaycash))
        assertEquals("20.0", city.text(R.id.tv_municipal_agent_displaycash1))
        assertTrue(texts(AppHost.row(city.findViewById(R.id.rv_municipal_agent), "天河区")).contains("营业额：20.0"))

        val detail = AppHost.tapOpen(city, R.id.rel_municipal_agent_displaycash1)
        assertTrue(texts(AppHost.row(detail.window.decorView, "广州市代理分成")).contains("20.0"))
        // The second list must leave out the seeded reward that the first list showed.
        val open = AppHost.tapOpen(city, R.id.rel_municipal_agent_displaycash1_nogive)
        TestBackend.waitUntil { open.findViewById<android.view.View>(R.id.img_detail_list).visibility == android.view.View.VISIBLE }
        assertTrue(!texts(open.window.decorView).contains("广州市代理分成"))
    }

    @Test
    fun myShareReportCoversTheChosenDays() {
        val today = LocalDate.now()
        val earlier = today.minusDays(3)
        // Two bills, 200 today and 100 three days ago, and each gets one POSPC line of the same
        // amount.
        for ((bill, day, amount) in listOf(Triple("P1", today, "200"), Triple("P2", earlier, "100"))) {
            db.execute("INSERT INTO POSSB (COMPANY, SHOPID, CREATOR, SB001, SB002, SB003, SB004, SB023, SB029) VALUES ('GB01', '000001', 'M000002', 'P101', ?, ?, '5', ?, ?)",
                    bill, day.toString(), amount, amount)
            db.execute("INSERT INTO POSPC (COMPANY, SHOPID, PC001, PC002, PC004, PC008) VALUES ('GB01', '000001', 'P101', ?, '0001', ?)", bill, amount.toInt())
        }
        val shares = AppHost.tapOpen(AppHost.openMine(), R.id.lin_mine_my_shares)
        click(AppHost.row(shares.window.decorView, "惠享小馆"))
        TestBackend.waitUntil { shadowOf(shares).peekNextStartedActivity() != null }
        val report = AppHost.next(shares)!!
        // At first only today's bill counts: ￥200, with a share shown as a tenth, ￥20.
        TestBackend.waitUntil { report.text(R.id.tv_share_report_offlineamount1) == "￥200" }
        assertEquals("￥20", report.text(R.id.tv_share_report_offlineamount2))

        click(report.findViewById(R.id.tv_share_report_StartDate))
        val calendar = ShadowDialog.getLatestDialog()
        // CalendarDay's month counts from 0 here, hence monthValue - 1.
        calendar.findViewById<MaterialCalendarView>(R.id.mcv).setSelectedDate(CalendarDay.from(earlier.year, earlier.monthValue - 1, earlier.dayOfMonth))
        click(calendar.findViewById(R.id.btn_dialog_positive))
        // Moving the start back three days takes in both bills: 200 + 100 = 300, with a share of
        // ￥30.
        TestBackend.waitUntil { report.text(R.id.tv_share_report_offlineamount1) == "￥300" }
        assertEquals("￥30", report.text(R.id.tv_share_report_offlineamount2))
        // The start date shows with slashes in place of the ISO dashes.
        assertEquals(earlier.toString().replace('-', '/'), report.text(R.id.tv_share_report_StartDate))
        // The row with 金额 counts both bills as 2笔.
        assertTrue(texts(AppHost.row(report.findViewById(R.id.rv_share_report), "金额")).contains("2笔"))
    }
}

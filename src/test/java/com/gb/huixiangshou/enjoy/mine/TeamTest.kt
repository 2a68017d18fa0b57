/*
 * Robolectric tests for the team screen, the request to correct one's referrer, and the choice of
 * an agent region, all for member M000001. Screens are reached through tap, which waits until the
 * view has a click handler, because handlers are attached only after backend data arrives. submit
 * resets the toast shadow, clicks, and returns the next toast, which is how each outcome is read.
 * pick drives the AddressSelector one level at a time, waiting for each level's list to load. The
 * checks then read CRM_CorrectApply and CRMMS to confirm what was stored.
 */
package com.gb.huixiangshou.enjoy.mine

import android.app.Activity
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.AppHost.click
import com.gb.huixiangshou.AppHost.next
import com.gb.huixiangshou.AppHost.toast
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.openMine
import com.gongbo.addressselector.AddressSelector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** My team, correcting my referrer, and my agent region. */
@RunWith(RobolectricTestRunner::class)
class TeamTest {

    private val db get() = TestBackend.server

    @Before
    fun backend() {
        TestBackend.start()
        // Empties CRM_CorrectApply before each test, so the one-row and no-row checks only see
        // requests made by that test.
        db.execute("DELETE FROM CRM_CorrectApply")
    }

    /**
     * Waits for the click listener before clicking. next(activity)!! then throws if the click
     * started no activity.
     */
    private fun tap(activity: Activity, id: Int): Activity {
        TestBackend.waitUntil { activity.findViewById<android.view.View>(id).hasOnClickListeners() }
        click(activity.findViewById(id))
        return next(activity)!!
    }

    /**
     * Resetting first means the wait ends only on a toast raised by this click, not one left over
     * from an earlier step.
     */
    private fun submit(activity: Activity, id: Int): String {
        ShadowToast.reset()
        click(activity.findViewById(id))
        TestBackend.waitUntil { toast() != null }
        return toast()!!
    }

    /**
     * Reopens the correction screen from the team screen on each call, so one test can submit
     * several requests in a row.
     */
    private fun correctReferrer(team: Activity, newParent: String): String {
        val correct = tap(team, R.id.tv_my_team_correct)
        correct.findViewById<EditText>(R.id.tv_correct_referrer_applyreason).setText("注册时填错了")
        correct.findViewById<EditText>(R.id.tv_correct_referrer_newparentvalue).setText(newParent)
        return submit(correct, R.id.btn_correct_referrer)
    }

    @Test
    fun myTeamListsMyReferralsAndACorrectionOfMyReferrerWaitsForReview() {
        val team = tap(AppHost.openMine(), R.id.lin_mine_my_team)
        val group = tap(team, R.id.tv_my_team_type1)
        // The group list fills asynchronously. The test waits until the referred member's name
        // appears among the texts on screen.
        TestBackend.waitUntil { AppHost.texts(group.window.decorView).contains("李四") }

        assertEquals("申请中", correctReferrer(team, "13900000001"))
        val apply = db.query("SELECT * FROM CRM_CorrectApply WHERE memberno = ?", "M000001")
        // Exactly one request is stored, holding the typed phone number as newparentvalue.
        assertEquals("13900000001", apply.single()["newparentvalue"])
    }

    @Test
    fun aCorrectionToNobodyOrToMyselfIsRefused() {
        val team = tap(AppHost.openMine(), R.id.lin_mine_my_team)
        // A phone number with no member behind it, then the member's own number M000001. Each is
        // refused with its own message, and no request is stored.
        assertTrue(correctReferrer(team, "13700000000").endsWith("新推荐人不存在"))
        assertTrue(correctReferrer(team, "M000001").endsWith("不能推荐自己"))
        assertTrue(db.query("SELECT * FROM CRM_CorrectApply").isEmpty())
    }

    private fun pick(selector: AddressSelector, name: String) {
        // The selector must hold exactly one ListView child, or single() throws. That list is
        // reused for each level.
        val list = (0 until selector.childCount).map { selector.getChildAt(it) }.filterIsInstance<ListView>().single()
        // Waits until the current level's items include the name, because each level loads after
        // the previous pick.
        TestBackend.waitUntil { (0 until list.adapter.count).any { list.adapter.getItem(it) == name } }
        val i = (0 until list.adapter.count).first { list.adapter.getItem(it) == name }
        // Clicks by position with a null view, so the selection goes through the list's item-click
        // listener and not a drawn row.
        list.performItemClick(null, i, i.toLong())
        TestBackend.waitUntil { true }
    }

    @Test
    fun aMemberWithoutARegionChoosesOneAndItIsSaved() {
        // Blanks every region column so the screen offers a first-time choice.
        db.execute("UPDATE CRMMS SET provCode = '', provName = '', cityCode = '', cityName = '', boroCode = '', boroName = '' WHERE MS001 = ?", "M000001")
        val region = tap(AppHost.openMine(), R.id.lin_mine_affiliation)
        TestBackend.waitUntil { region.findViewById<android.view.View>(R.id.btn_affiliation).visibility == android.view.View.VISIBLE }
        // Saving before any address is picked is refused.
        assertEquals("请选择地址", submit(region, R.id.btn_affiliation))

        click(region.findViewById(R.id.tv_affiliation_addres))
        val selector = ShadowDialog.getLatestDialog().findViewById<AddressSelector>(R.id.addSel_dialog_bottom)
        pick(selector, "广东省")
        pick(selector, "广州市")
        pick(selector, "天河区")
        // The picked names are joined with no separator: province, then city, then district.
        assertEquals("广东省广州市天河区", region.findViewById<TextView>(R.id.tv_affiliation_addres).text.toString())
        assertEquals("保存成功", submit(region, R.id.btn_affiliation))
        val m = db.query("SELECT provCode, cityCode, boroName FROM CRMMS WHERE MS001 = ?", "M000001")[0]
        // The codes asserted here are the ones stored for the three picks.
        assertEquals("440000", m["provcode"])
        assertEquals("440100", m["citycode"])
        assertEquals("天河区", m["boroname"])
    }
}

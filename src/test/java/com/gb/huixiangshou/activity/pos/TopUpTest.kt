/*
 * Drives a stored-value card top-up at the counter under Robolectric, against the test backend
 * started before each test. payScreen walks from sign-in through the member search, the card list
 * and the package list to the pay screen, and checks on the way that buying with no package picked
 * is refused. The cash test then pays and reads the member card and deposit tables directly. The
 * online test checks that the chosen way is refused and that nothing is recorded.
 */
package com.gb.huixiangshou.activity.pos

import android.widget.EditText
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.activity.shop.BuyGoldCoinsActivity
import com.gb.huixiangshou.activity.shop.MembershipCardActivity
import com.gb.huixiangshou.activity.shop.PayGoldCoinsActivity
import com.gb.huixiangshou.activity.shop.SelectMembersActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal

/** Topping up a member's stored-value card at the counter. */
@RunWith(RobolectricTestRunner::class)
class TopUpTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    /** finds member 13900000000, picks the card V000001 and the package 充100送10; the pay screen */
    private fun payScreen(): PayGoldCoinsActivity {
        val main = FrontDeskSteps.signIn()
        AppHost.click(main.findViewById(R.id.lin_shop_membership_recharge))
        val search = AppHost.next(main) as SelectMembersActivity
        search.findViewById<EditText>(R.id.edit_select_members).setText("13900000000")
        AppHost.click(search.findViewById(R.id.img_select_members_select))
        AppHost.click(FrontDeskSteps.row(search.findViewById(R.id.rv_select_members), 0))
        val cards = AppHost.next(search) as MembershipCardActivity
        val card = FrontDeskSteps.row(cards.findViewById(R.id.rv_membership_card), 0)
        assertEquals("卡号：V000001", card.findViewById<TextView>(R.id.item_select_members_member_id).text.toString())
        AppHost.click(card)
        val packages = AppHost.next(cards) as BuyGoldCoinsActivity
        // Tapping purchase before any package is picked must only toast "还未选择" (not yet chosen).
        // The tap that opens the pay screen comes after row 0 is picked.
        AppHost.click(packages.findViewById(R.id.btn_buy_gold_coins_purchase))
        assertEquals("还未选择", AppHost.toast())
        AppHost.click(FrontDeskSteps.row(packages.findViewById(R.id.rv_buy_gold_coins), 0))
        AppHost.click(packages.findViewById(R.id.btn_buy_gold_coins_purchase))
        return AppHost.next(packages) as PayGoldCoinsActivity
    }

    @Test
    fun theMemberPays100InCashAndHisCardGets110() {
        val pay = payScreen()
        AppHost.click(pay.findViewById(R.id.lin1_pay_gold_coins_payment))
        // Clears the earlier "还未选择" toast, so the wait below ends only on the toast the payment
        // itself produces.
        ShadowToast.reset()
        AppHost.click(pay.findViewById(R.id.btn_pay_gold_coins_payment))
        TestBackend.waitUntil { AppHost.toast() != null }
        assertEquals("支付成功", AppHost.toast())
        TestBackend.waitUntil { pay.isFinishing }
        val card = TestBackend.server.query("SELECT cash FROM CRM_MemberCard WHERE memberno = 'M000001' AND cardid = 'V000001'").single()
        // Uses compareTo rather than equals, because BigDecimal equals also compares scale, so a
        // column read back as 330.00 would not equal 330.
        assertEquals(0, BigDecimal("330").compareTo(BigDecimal(card["cash"].toString())))
        val deposit = TestBackend.server.query("SELECT MD006, MD007 FROM CRMMD WHERE MD003 = 'M000001'").single()
        assertEquals("0001", deposit["md006"])
    }

    @Test
    fun onlineWaysAreNotOpenYet() {
        val pay = payScreen()
        AppHost.click(pay.findViewById(R.id.lin4_pay_gold_coins_payment))
        AppHost.click(pay.findViewById(R.id.btn_pay_gold_coins_payment))
        assertEquals("暂未开通", AppHost.toast())
        // CRMMD must stay empty: choosing an online way must not record any deposit.
        assertEquals(0, TestBackend.server.query("SELECT MD001 FROM CRMMD").size)
    }
}

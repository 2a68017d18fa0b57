/*
 * Robolectric tests for store member cards. One picks the first recharge rule of store 000001 and
 * checks that the cashier opens for that rule's amount. The other opens the member's card list
 * from 我的资产 and reads the dates shown in the card's detail dialog. Screens that load data
 * asynchronously are awaited with TestBackend.waitUntil. RecyclerViews are laid out by hand so
 * their rows exist before they are read.
 */
package com.gb.huixiangshou.enjoy.store

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.enjoy.home.activity.OrderPaymentActivity
import com.gb.huixiangshou.enjoy.store.activity.RechargeListActivity
import com.gb.huixiangshou.enjoy.store.activity.StoreDetailsActivity
import com.gb.huixiangshou.openMine
import com.gb.huixiangshou.row
import com.gb.huixiangshou.tapOpen
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** My member cards, and recharging one at a store. */
@RunWith(RobolectricTestRunner::class)
class StoreRechargeTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    @Test
    fun pickingARechargeRuleOpensTheCashierForItsAmount() {
        AppHost.signInConsumer()
        val intent = Intent(RuntimeEnvironment.getApplication(), StoreDetailsActivity::class.java)
            .putExtra("shopid", "000001").putExtra("shopname", "惠享小馆").putExtra("distance", "0.250")
        val store = AppHost.open<StoreDetailsActivity>(intent)
        // Here rv_store_details_Recharge is clicked as a single view, not used as a list. The
        // click opens RechargeListActivity.
        AppHost.click(store.findViewById(R.id.rv_store_details_Recharge))
        val recharge = AppHost.next(store) as RechargeListActivity
        val rules = recharge.findViewById<RecyclerView>(R.id.rv_recharge_list)
        TestBackend.waitUntil { rules.adapter!!.itemCount > 0 }
        // Laying out at 1080 by 5000 creates the rows, so the first rule can be read and clicked.
        rules.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        rules.layout(0, 0, 1080, 5000)
        val first = rules.getChildAt(0)
        // The first rule's name, 充200送20, holds the 200 that the cashier's price is checked for
        // below.
        assertEquals("充200送20", first.findViewById<TextView>(R.id.tv_item_recharge_list_name).text.toString())
        AppHost.click(first.findViewById(R.id.btn_item_recharge_list))
        // The cashier opens only after the backend answers, so the test waits until an activity
        // has been started.
        TestBackend.waitUntil { org.robolectric.Shadows.shadowOf(recharge).peekNextStartedActivity() != null }
        val cashier = AppHost.next(recharge) as OrderPaymentActivity
        // For a card recharge, the billno extra is the literal cardno, not a bill number from
        // POSSB.
        assertEquals("cardno", cashier.intent.getStringExtra("billno"))
        TestBackend.waitUntil { cashier.findViewById<TextView>(R.id.tv_order_payment_RetailPrice).text.contains("200") }
    }

    @Test
    fun myMemberCardOpensItsDetailWithItsDates() {
        val assets = AppHost.tapOpen(AppHost.openMine(), R.id.lin_mine_my_assets)
        val cards = AppHost.tapOpen(assets, R.id.lin_my_assets_membership_card)
        // Clicks the row of card V000001 in the card list, which opens the detail dialog read
        // below.
        AppHost.click(AppHost.row(cards.findViewById(R.id.rv_my_membership_card), "卡号：V000001"))
        val card = ShadowDialog.getLatestDialog()
        val dates = listOf(R.id.tv_dialog_my_membership_card_startdate, R.id.tv_dialog_my_membership_card_effectdate,
            R.id.tv_dialog_my_membership_card_usedate, R.id.tv_dialog_my_membership_card_rechargedate)
        // Start, expiry, last use and last recharge must match the seeded card. 暂无消费 is shown in
        // place of a last-use date.
        assertEquals(listOf("2024-01-01 00:00:00", "2027-01-01 00:00:00", "暂无消费", "2024-01-01 12:00:00"),
            dates.map { card.findViewById<TextView>(it).text.toString() })
    }
}

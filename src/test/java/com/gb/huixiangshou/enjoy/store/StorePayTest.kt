/*
 * Robolectric tests for paying store 000001 an amount typed by the member. storePage signs in and
 * opens the store, and waits until its address is shown, since the page loads asynchronously. From
 * there, the pay screen, the confirm screen and the cashier follow one another through
 * AppHost.next. The bill is then looked up in POSSB by the billno extra that the cashier was
 * started with.
 */
package com.gb.huixiangshou.enjoy.store

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.enjoy.home.activity.OrderPaymentActivity
import com.gb.huixiangshou.enjoy.store.activity.ShopPayActivity
import com.gb.huixiangshou.enjoy.store.activity.ShopPaysActivity
import com.gb.huixiangshou.enjoy.store.activity.StoreDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Paying a store a typed amount. */
@RunWith(RobolectricTestRunner::class)
class StorePayTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    private fun storePage(): StoreDetailsActivity {
        AppHost.signInConsumer()
        val intent = Intent(RuntimeEnvironment.getApplication(), StoreDetailsActivity::class.java)
            .putExtra("shopid", "000001").putExtra("shopname", "惠享小馆").putExtra("distance", "0.250")
        val store = AppHost.open<StoreDetailsActivity>(intent)
        // An empty address would mean the store's details have not loaded. Tapping pay before then
        // could act on an empty page.
        TestBackend.waitUntil { store.findViewById<TextView>(R.id.tv_store_details_Address).text.isNotEmpty() }
        return store
    }

    @Test
    fun theTypedAmountBecomesAStoreBillShownAtTheCashier() {
        val store = storePage()
        AppHost.click(store.findViewById(R.id.lin_store_details_pay))
        val pay = AppHost.next(store) as ShopPayActivity
        pay.findViewById<EditText>(R.id.edt_shop_pay_peice).setText("88.5")
        AppHost.click(pay.findViewById(R.id.btn_shop_pay_buy))
        // The typed amount leads to the confirm screen, which must show the store's name.
        val confirm = AppHost.next(pay) as ShopPaysActivity
        assertEquals("惠享小馆", confirm.findViewById<TextView>(R.id.tv_shop_pays_shopName).text.toString())
        AppHost.click(confirm.findViewById(R.id.btn_shop_pays_buy))
        // The cashier is started only after the backend creates the bill, so the test waits until
        // an activity has been started.
        TestBackend.waitUntil { org.robolectric.Shadows.shadowOf(confirm).peekNextStartedActivity() != null }
        val cashier = AppHost.next(confirm) as OrderPaymentActivity
        TestBackend.waitUntil { cashier.findViewById<TextView>(R.id.tv_order_payment_RetailPrice).text.contains("88.5") }

        // The cashier's billno extra is the key of the new bill. single() fails unless exactly one
        // row matches.
        val bill = TestBackend.server.query("SELECT SHOPID, SB016, SB029, UDF04 FROM POSSB WHERE SB002 = ?",
            cashier.intent.getStringExtra("billno")).single()
        assertEquals("000001", bill["SHOPID"])
        assertEquals("M000001", bill["SB016"])
        // SB029 is compared as a BigDecimal built from its text, so 88.5 and 88.50 are treated as
        // equal.
        assertEquals(0, java.math.BigDecimal("88.5").compareTo(java.math.BigDecimal(bill["SB029"].toString())))
    }

    @Test
    fun noAmountGoesNowhere() {
        val store = storePage()
        AppHost.click(store.findViewById(R.id.lin_store_details_pay))
        val pay = AppHost.next(store) as ShopPayActivity
        AppHost.click(pay.findViewById(R.id.btn_shop_pay_buy))
        // With no amount typed, tapping buy starts no activity, so next() returns null.
        assertNull(AppHost.next(pay))
    }
}

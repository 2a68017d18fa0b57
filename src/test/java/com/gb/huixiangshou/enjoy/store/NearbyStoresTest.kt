/*
 * Robolectric tests for the store list of the food channel and for the store search. @Before fixes
 * the device location through the stub.location system property, and @After clears it. storeTab
 * signs in, opens the channel, switches to its store tab and waits for stores to load. shopNames
 * lays a RecyclerView out so its rows exist, then reads each row's shop name in order.
 */
package com.gb.huixiangshou.enjoy.store

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.enjoy.EnjoyMainActivity
import com.gb.huixiangshou.enjoy.home.activity.ShopListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Finding stores near me. */
@RunWith(RobolectricTestRunner::class)
class NearbyStoresTest {

    @Before
    fun backend() {
        TestBackend.start()
        // standing at 珠江新城, Guangzhou
        System.setProperty("stub.location", "23.1200,113.3220,广州市,257")
    }

    @After
    fun clear() {
        // Clears the property so the location set here does not carry into tests that run later in
        // the same JVM.
        System.clearProperty("stub.location")
    }

    private fun shopNames(activity: Activity, list: Int): List<String> {
        val rv = activity.findViewById<RecyclerView>(list)
        // A RecyclerView creates its child rows only when laid out, so it is given an exact 1080
        // by 5000 size. Only rows that fit in that height are read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 5000)
        return (0 until rv.childCount).map {
            rv.getChildAt(it).findViewById<android.widget.TextView>(R.id.tv_item_store_shopname).text.toString()
        }
    }

    private fun storeTab(): EnjoyMainActivity {
        val home = AppHost.signInConsumer()
        AppHost.click(home.findViewById(R.id.img_activity_home1))
        val main = AppHost.next(home) as EnjoyMainActivity
        AppHost.click(main.findViewById(R.id.lin_enjoy_main_store))
        // Waits for at least one store, since the list fills after the backend replies.
        TestBackend.waitUntil { main.findViewById<RecyclerView>(R.id.rv_store).adapter!!.itemCount > 0 }
        return main
    }

    @Test
    fun theFoodChannelsStoreTabListsItsStoresNearestFirst() {
        // The two stores are expected in this order, nearest to the fixed location first.
        assertEquals(listOf("惠享小馆", "深港茶餐厅"), shopNames(storeTab(), R.id.rv_store))
    }

    @Test
    fun theStoreSearchListsTheChannelsStoresInMyCity() {
        val main = storeTab()
        // The search button is looked up two parents above the list, so this depends on that
        // nesting in the tab's layout.
        val tab = main.findViewById<View>(R.id.rv_store).parent.parent as View
        AppHost.click(tab.findViewById(R.id.tv_mall_search))
        val list = AppHost.next(main) as ShopListActivity
        TestBackend.waitUntil { list.findViewById<RecyclerView>(R.id.rv_shop_list).adapter!!.itemCount > 0 }
        // The search shows only one of the two stores, the one in the city given by the location.
        assertEquals(listOf("惠享小馆"), shopNames(list, R.id.rv_shop_list))
    }
}

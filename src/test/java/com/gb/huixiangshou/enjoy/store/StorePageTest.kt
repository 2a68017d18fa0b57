/*
 * A Robolectric test of a store page: liking a review and opening the store's photo album. It
 * signs in, opens store 000001, switches to the reviews tab, likes the first review and waits
 * until its count reads "1". It then checks that exactly one matching like row was stored. laidOut
 * measures and lays out a RecyclerView so its rows exist to be read and clicked.
 */
package com.gb.huixiangshou.enjoy.store

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.enjoy.store.activity.ShopPhotoAlbumActivity
import com.gb.huixiangshou.enjoy.store.activity.StoreDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Looking at a store: its reviews, a like, its photos. */
@RunWith(RobolectricTestRunner::class)
class StorePageTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    /**
     * Lays out at an exact 1080 by 5000 size and returns the same view, so calls can be chained,
     * as with getChildAt.
     */
    private fun laidOut(rv: RecyclerView): RecyclerView {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 5000)
        return rv
    }

    @Test
    fun likingAReviewCountsItAndThePhotoAlbumShowsTheStoresPictures() {
        AppHost.signInConsumer()
        val intent = Intent(RuntimeEnvironment.getApplication(), StoreDetailsActivity::class.java)
            .putExtra("shopid", "000001").putExtra("shopname", "惠享小馆").putExtra("distance", "0.250")
        val store = AppHost.open<StoreDetailsActivity>(intent)
        AppHost.click(store.findViewById(R.id.tv_store_details_type_pj))
        val reviews = store.findViewById<RecyclerView>(R.id.rv_store_details_comment)
        // Reviews load after the tab is opened, so the test waits for at least one.
        TestBackend.waitUntil { reviews.adapter!!.itemCount > 0 }
        val first = laidOut(reviews).getChildAt(0)
        // The review's text is kept so the database check below can find the same review by msg.
        val msg = first.findViewById<TextView>(R.id.tv_item_store_details_comment_Msg).text.toString()
        AppHost.click(first.findViewById(R.id.lin_item_store_details_comment_upnum))
        // Lays out again on each poll, so the rows are rebound to the adapter's current data and
        // the updated count is read.
        TestBackend.waitUntil {
            laidOut(reviews).getChildAt(0).findViewById<TextView>(R.id.tv_item_store_details_comment_upnum).text == "1"
        }
        // One CRM_EvaluationComment row of kind 'U' by M000001 must exist for that review's
        // message.
        assertEquals(1, TestBackend.server.query("SELECT C.sysid FROM CRM_EvaluationComment C JOIN CRM_Evaluation E ON E.ID = C.evaluationid"
            + " WHERE C.memberno = 'M000001' AND C.kind = 'U' AND E.msg = ?", msg).size)

        AppHost.click(store.findViewById(R.id.lin_store_details_fire))
        val album = AppHost.next(store) as ShopPhotoAlbumActivity
        // The album tab labels fill after loading, so the test waits until the 全部( label appears.
        TestBackend.waitUntil { album.findViewById<TextView>(R.id.tv_shop_photo_album_all).text.startsWith("全部(") }
        // The 菜品 label must show a count of at least 1 in brackets, with no leading zero.
        assertTrue(album.findViewById<TextView>(R.id.tv_shop_photo_album_cp).text.toString().matches(Regex("菜品\\([1-9]\\d*\\)")))
    }
}

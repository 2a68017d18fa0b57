/*
 * Tests favouriting the earphones from their guess page, reading CRM_Favorite back for M000001.
 * tapHeart clears old toasts, taps the heart and waits for the given toast. One test favourites
 * the product, finds it in the my-guess favourites list, opens it again and removes it. The other
 * inserts the favourite after the page has loaded and expects the server's refusal.
 */
package com.gb.huixiangshou.enjoy.guess

import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.enjoy.mall.MallSteps
import com.gb.huixiangshou.enjoy.quiz.activity.QuizDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Favouriting a guess product and finding it in my favourites. */
@RunWith(RobolectricTestRunner::class)
class FavouriteTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    private fun favourites() = TestBackend.server.query("SELECT FavProductno FROM CRM_Favorite WHERE MemberNo = 'M000001'")

    private fun tapHeart(page: QuizDetailsActivity, toast: String) {
        ShadowToast.reset()
        AppHost.click(page.findViewById(R.id.lin_quiz_details_favqty))
        TestBackend.waitUntil { AppHost.toast() == toast }
    }

    @Test
    fun aFavouritedGuessProductIsListedInMyFavouritesAndCanBeTakenOut() {
        // The same main screen is reused later to reach the favourites list.
        val main = GuessSteps.enjoyMain()
        val page = GuessSteps.openGuess(GuessSteps.openChannel(main), "蓝牙耳机")
        tapHeart(page, "收藏成功")
        TestBackend.waitUntil { page.findViewById<ImageView>(R.id.img_quiz_details_favqty).isSelected }
        // The stored product number 11090101 is the earphones' productno used throughout these
        // tests.
        assertEquals("11090101", favourites().single()["FavProductno"])

        val mine = GuessSteps.openList(GuessSteps.openMyGuess(main), R.id.lin_my_guess8, R.id.rv_my_collection)
        val list = mine.findViewById<RecyclerView>(R.id.rv_my_collection)
        assertTrue(AppHost.texts(list).toString(), AppHost.texts(list).containsAll(listOf("蓝牙耳机", "第1云")))
        AppHost.click(MallSteps.row(list, "蓝牙耳机"))
        val again = AppHost.next(mine) as QuizDetailsActivity
        // The reopened page shows the heart selected while the favourite is still stored.
        TestBackend.waitUntil { again.findViewById<ImageView>(R.id.img_quiz_details_favqty).isSelected }
        tapHeart(again, "取消收藏")
        assertTrue(favourites().isEmpty())
    }

    @Test
    fun aProductFavouritedMeanwhileIsRefused() {
        val page = GuessSteps.openGuess(GuessSteps.openChannel(), "蓝牙耳机")
        // Inserted after the page loaded, so the page still offers to favourite.
        TestBackend.server.execute("INSERT INTO CRM_Favorite (MemberNo, FavType, FavProductno, FavShopid) VALUES ('M000001', 'P', '11090101', 'MShop')")
        tapHeart(page, "1:已收藏")
        // The refusal adds no duplicate row.
        assertEquals(1, favourites().size)
    }
}

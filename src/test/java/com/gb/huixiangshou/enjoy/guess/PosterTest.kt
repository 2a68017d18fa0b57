/*
 * Opens a guess product's page, taps its first picture slide to reach the poster screen, and
 * checks that saving the poster reports success in a toast.
 */
package com.gb.huixiangshou.enjoy.guess

import android.support.v4.view.ViewPager
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.enjoy.quiz.activity.ProductPosterActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A guess product's poster, saved to the gallery. */
@RunWith(RobolectricTestRunner::class)
class PosterTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    @Test
    fun tappingTheProductPictureOpensItsPosterWhichIsSaved() {
        val page = GuessSteps.openGuess(GuessSteps.openChannel(), "蓝牙耳机")
        val slides = page.findViewById<ViewPager>(R.id.vp_quiz_details)
        // The slides fill only after the page loads; clicking earlier would find no child at index
        // 0.
        TestBackend.waitUntil { slides.childCount > 0 }
        AppHost.click(slides.getChildAt(0))
        val poster = AppHost.next(page) as ProductPosterActivity
        // The adapter can be null until the poster loads; ?: 0 keeps the condition false until
        // then, because elvis binds tighter than >.
        TestBackend.waitUntil { poster.findViewById<ViewPager>(R.id.vp_product_poster).adapter?.count ?: 0 > 0 }
        assertEquals("商品海报", poster.findViewById<android.widget.TextView>(R.id.head_title).text.toString())
        AppHost.click(poster.findViewById(R.id.lin_product_poster_saveLocal))
        // Waits for any toast to appear, then requires it to be the success text.
        TestBackend.waitUntil { AppHost.toast() != null }
        assertEquals("保存图片成功", AppHost.toast())
    }
}

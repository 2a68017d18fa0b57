/*
 * Robolectric test of the shop environment photo grid: it opens the grid from the shop settings
 * screen, feeds a picture through the photo picker and then the crop by answering each activity
 * the screen starts for a result, saves, and deletes a photo by long-click. CMS_ShopPhoto is
 * counted after saving and after deleting. cells lays the grid out so its children exist before
 * one is tapped.
 */
package com.gb.huixiangshou.activity.shop

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.yalantis.ucrop.UCrop
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The shop's environment photos: add one through the picker and the crop, delete it. */
@RunWith(RobolectricTestRunner::class)
class ShopPhotoTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    /**
     * Number of photo rows stored for shop 000001.
     */
    private fun photos(): Int =
        TestBackend.server.query("SELECT ID FROM CMS_ShopPhoto WHERE SHOPID = ?", "000001").size

    /**
     * Measures and lays the grid out at 1080 by 1920 so it binds child views for its items;
     * without a layout pass childCount stays 0.
     */
    private fun cells(grid: RecyclerView): List<View> {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
        return (0 until grid.childCount).map { grid.getChildAt(it) }
    }

    @Test
    fun aCroppedPhotoIsAddedToTheShopAndDeletedAgain() {
        val main = AppHost.signInMerchant()
        AppHost.click(main.findViewById(R.id.lin_shop_setting))
        val settings = AppHost.next(main)!!
        AppHost.click(settings.findViewById(R.id.lin_shop_info_update_dphjtp))
        val screen = AppHost.next(settings) as ShopPhotoActivity
        val grid = screen.findViewById<RecyclerView>(R.id.rv_shop_photo)
        // Two items before adding, with the add cell last, as the tap below relies on.
        TestBackend.waitUntil { grid.adapter!!.itemCount == 2 }

        AppHost.click(cells(grid).last().findViewById(R.id.img_add_photo))
        val picture = AppHost.picture(screen, "shop-photo")
        // The tap started the picker for a result; answering it with the picture path makes the
        // screen start the crop, answered in turn with the same file as its output.
        val picker = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("SELECTED_PHOTOS", arrayListOf(picture.absolutePath)))
        val crop = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK,
            Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(picture)))
        // The cropped picture shows as a third item before anything is saved.
        TestBackend.waitUntil { grid.adapter!!.itemCount == 3 }

        AppHost.click(screen.findViewById(R.id.head_finish))
        TestBackend.waitUntil { AppHost.toast() == "操作成功" }
        // Saving through head_finish leaves two photo rows for the shop.
        assertEquals(2, photos())
        // The newest row by ID, read before the deletion below.
        val added = TestBackend.server.query("SELECT PhotoUrl FROM CMS_ShopPhoto WHERE SHOPID = ? ORDER BY ID DESC", "000001")[0]
        TestBackend.waitUntil { grid.adapter!!.itemCount == 3 }

        // Long-clicking the second cell asks for confirmation, which the negative button gives.
        cells(grid)[1].performLongClick()
        val confirm = ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog
        AppHost.click(confirm.getButton(DialogInterface.BUTTON_NEGATIVE))
        TestBackend.waitUntil { AppHost.toast() == "删除成功" }
        assertEquals(1, photos())
        assertEquals(true, added["photourl"].toString().isNotEmpty())
    }
}

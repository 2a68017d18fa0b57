/*
 * Robolectric test that edits the shop's contact and remark on the settings screen, supplies
 * licence and ID photos by answering the picker each tap starts, and checks the saved CMS_Shop
 * row. The finally block writes the edited columns back whatever the outcome.
 */
package com.gb.huixiangshou.activity.shop

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.zhihu.matisse.Matisse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Editing the shop's settings. */
@RunWith(RobolectricTestRunner::class)
class ShopSettingsTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    /** taps the photo, and the picker the tap opened answers with the picture */
    private fun pick(screen: Activity, photo: Int, picture: String) {
        // The tap starts a picker for a result; answering with Matisse's selected-path extra gives
        // the screen that file for the tapped image.
        AppHost.click(screen.findViewById(photo))
        val picker = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, arrayListOf(picture)))
    }

    @Test
    fun theShopChangesItsContactAndAddsItsLicenceAndIdPhotos() {
        val main = AppHost.signInMerchant()
        AppHost.click(main.findViewById(R.id.lin_shop_setting))
        val edit = AppHost.next(main) as ShopInfoUpdateActivity
        // Waits until the form shows the loaded shop before editing it.
        TestBackend.waitUntil { edit.findViewById<TextView>(R.id.tv_registered_merchant_next_ShopName).text.toString() == "惠享小馆" }
        assertEquals("020-88880000", edit.findViewById<EditText>(R.id.tv_registered_merchant_next_Phone).text.toString())
        try {
            edit.findViewById<EditText>(R.id.tv_registered_merchant_next_Contact).setText("王经理")
            edit.findViewById<EditText>(R.id.edt_registered_merchant_next_Remark).setText("新装修开业")
            AppHost.click(edit.findViewById(R.id.btn_registered_merchant_next_buy))
            // Without a licence photo the submit is refused with a toast.
            assertEquals("请选择营业执照图片", AppHost.toast())

            // One picture file serves for both photos.
            val picture = AppHost.picture(edit, "shop-settings").absolutePath
            pick(edit, R.id.img_registered_merchant_next_LicensePhoto, picture)
            pick(edit, R.id.img_registered_merchant_next_id, picture)
            AppHost.click(edit.findViewById(R.id.btn_registered_merchant_next_buy))
            // A successful save closes the screen.
            TestBackend.waitUntil { edit.isFinishing }

            val shop = TestBackend.server.query("SELECT * FROM CMS_Shop WHERE SHOPID = ?", "000001")[0]
            assertEquals("王经理", shop["contact"])
            assertEquals("新装修开业", shop["remark"])
            // Fields left alone keep their values: the shop name, and udf03 with 10:00-22:00.
            assertEquals("惠享小馆", shop["shopname"])
            assertEquals("10:00-22:00", shop["udf03"])
            assertTrue(shop["licensephoto"].toString().isNotEmpty())
            assertTrue(shop["idphoto"].toString().isNotEmpty())
            assertEquals(true, shop["status"])
        } finally {
            // Puts contact, remark and both photo columns back, even when an assertion above
            // fails.
            TestBackend.server.execute("UPDATE CMS_Shop SET Contact = '李老板', Remark = '欢迎光临惠享小馆', LicensePhoto = '', IDPhoto = '' WHERE SHOPID = ?", "000001")
        }
    }
}

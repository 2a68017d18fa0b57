/*
 * Marks seeded shop 000002 as rejected on the backend, then signs it in. The dialog's negative
 * button leads into the business-information form, which is filled in and submitted as in a new
 * registration. The checks then read shop 000002 back. The new data must be stored on that same
 * shop row, with udf06 empty, status false and the phone still mapping to a single shop.
 */
package com.gb.huixiangshou.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.confirmMapPosition
import com.gb.huixiangshou.fragment.BusinessInformationFragment
import com.gb.huixiangshou.pick
import com.gb.huixiangshou.tapRow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A rejected shop edits its business information from the sign-in dialog. */
@RunWith(RobolectricTestRunner::class)
class RejectedShopEditTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    private fun type(form: View, id: Int, text: String) = form.findViewById<EditText>(id).setText(text)

    private fun photo(signin: Activity, form: View, id: Int, picture: String) {
        AppHost.click(form.findViewById(id))
        val picker = shadowOf(signin).nextStartedActivityForResult
        shadowOf(signin).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra("SELECTED_PHOTOS", arrayListOf(picture)))
    }

    @Test
    fun aRejectedShopResubmitsItsBusinessInformationForReview() {
        // The review result is set before sign-in, so the sign-in answer already carries the
        // rejection and its reason.
        TestBackend.server.reviewShop("000002", false, "营业执照不清晰")
        AppHost.grantPermissions()
        val signin = AppHost.open<SigninActivity>(Intent(RuntimeEnvironment.getApplication(), SigninActivity::class.java))
        signin.findViewById<EditText>(R.id.signin_phone_number).setText("13800000002")
        signin.findViewById<EditText>(R.id.signin_password).setText("123456")
        AppHost.click(signin.findViewById(R.id.signin_post))
        // A rejected shop gets a support-library AlertDialog instead of the main screen.
        TestBackend.waitUntil { ShadowDialog.getLatestDialog() is android.support.v7.app.AlertDialog }
        // The negative button opens the edit form in the sign-in screen's fragment container,
        // where the fragment is read from.
        AppHost.click((ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE))
        val fragment = signin.fragmentManager.findFragmentById(R.id.fragment_container) as BusinessInformationFragment
        val form = fragment.view!!

        type(form, R.id.business_information_shopname, "天河小厨")
        type(form, R.id.business_information_name, "陈店主")
        type(form, R.id.business_information_phone, "0755-26660000")
        type(form, R.id.registration_number, "91440305MA5F")
        AppHost.click(form.findViewById(R.id.business_information_industry_type))
        // The industry dialog belongs to the fragment and shows once its categories load.
        TestBackend.waitUntil { fragment.dialog?.isShowing == true }
        AppHost.tapRow(fragment.dialog!!.findViewById(R.id.rv_shop_classify), "餐饮美食")
        AppHost.click(form.findViewById(R.id.select_address))
        TestBackend.waitUntil { ShadowDialog.getLatestDialog() is android.app.AlertDialog }
        AppHost.pick("广东省", "广州市", "天河区")
        type(form, R.id.business_information_location, "天河路208号")
        AppHost.click(form.findViewById(R.id.lin_select_location))
        // Confirms the map position, as the form needs it before submitting.
        AppHost.confirmMapPosition(signin)
        AppHost.click(form.findViewById(R.id.tv_shop_start_business_hours)); AppHost.pick("09", "30")
        AppHost.click(form.findViewById(R.id.tv_shop_end_business_hours)); AppHost.pick("21", "00")
        type(form, R.id.edt_shop_delivery, "20")
        // Picks a 9.0 discount, unlike the 8.5 used for a new registration.
        AppHost.click(form.findViewById(R.id.lin_shop_discount)); AppHost.pick("9", "0")
        val picture = AppHost.picture(signin, "rejected-edit").absolutePath
        // All three pictures are given, because the form refuses to submit while the ID photo is
        // missing.
        for (id in listOf(R.id.upload_shop_sign, R.id.upload_business_license, R.id.upload_id_face)) photo(signin, form, id, picture)
        AppHost.click(form.findViewById(R.id.information_post))

        // The form leaving the container shows the backend accepted the resubmission.
        TestBackend.waitUntil { signin.fragmentManager.findFragmentById(R.id.fragment_container) !is BusinessInformationFragment }
        val shop = TestBackend.server.query("SELECT * FROM CMS_Shop WHERE SHOPID = ?", "000002").single()
        assertEquals("天河小厨", shop["shopname"])
        // 天河区 is stored as borocode 440106, the same as in a new registration.
        assertEquals("440106", shop["borocode"])
        // udf06 ends up empty after the resubmission.
        assertEquals("", shop["udf06"])
        assertEquals("09:30-21:00", shop["udf03"])
        // status is false, so the shop waits for review again.
        assertEquals(false, shop["status"])
        // The edit updates the existing row and adds no second shop for this phone.
        assertTrue(TestBackend.server.query("SELECT SHOPID FROM CMS_Shop WHERE Mobile = ?", "13800000002").size == 1)
    }
}

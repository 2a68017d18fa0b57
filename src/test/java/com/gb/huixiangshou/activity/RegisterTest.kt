/*
 * Runs merchant sign-up from end to end. It covers the account step in the sign-in screen's
 * fragment container, then the business-information form, then the CMS_Shop and cms_commpara rows
 * the backend wrote. form() reads whichever fragment is in the container at the time, so it is
 * called again after the step changes. account() types the SMS code the backend recorded unless a
 * code is passed in. photo() answers the picker with a file path as a SELECTED_PHOTOS result.
 * Dialog pickers are driven with AppHost.pick and tapRow.
 */
package com.gb.huixiangshou.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.confirmMapPosition
import com.gb.huixiangshou.pick
import com.gb.huixiangshou.tapRow
import com.gb.huixiangshou.fragment.BusinessInformationFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Registering a new merchant account on the back-office sign-in screen. */
@RunWith(RobolectricTestRunner::class)
class RegisterTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    private fun openRegister(): SigninActivity {
        AppHost.grantPermissions()
        val signin = AppHost.open<SigninActivity>(Intent(RuntimeEnvironment.getApplication(), SigninActivity::class.java))
        AppHost.click(signin.findViewById(R.id.join_register))
        return signin
    }

    /**
     * Looks the fragment up on every call. After 注册 is accepted the container holds
     * BusinessInformationFragment, and a view taken earlier would belong to the old step.
     */
    private fun form(signin: Activity) = signin.fragmentManager.findFragmentById(R.id.fragment_container).view!!

    private fun type(form: View, id: Int, text: String) = form.findViewById<EditText>(id).setText(text)

    /** fills step 1 (phone, the code the SMS brought, password) and taps 注册 */
    private fun account(signin: Activity, phone: String, code: String? = null) {
        val form = form(signin)
        // Clears earlier toasts so the wait below reacts only to the answer to this code request.
        org.robolectric.shadows.ShadowToast.reset()
        type(form, R.id.et_register_phone, phone)
        AppHost.click(form.findViewById(R.id.get_qr_code))
        // Any toast ends the wait, whatever it says.
        TestBackend.waitUntil { AppHost.toast() != null }
        type(form, R.id.et_register_password, "654321")
        // A code passed in replaces the recorded one, which lets a test submit a wrong code.
        type(form, R.id.et_register_qrcode, code ?: TestBackend.server.lastSmsCode(phone)!!)
        AppHost.click(form.findViewById(R.id.register_post))
    }

    /** taps the photo, and the picker it opened answers with the picture */
    private fun photo(signin: Activity, form: View, id: Int, picture: String) {
        AppHost.click(form.findViewById(id))
        // The tap starts the picker for a result. That same intent is answered with RESULT_OK so
        // the activity takes the path as the reply to its request.
        val picker = shadowOf(signin).nextStartedActivityForResult
        shadowOf(signin).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("SELECTED_PHOTOS", arrayListOf(picture)))
    }

    @Test
    fun aNewMerchantRegistersItsShopWhichWaitsForReview() {
        val signin = openRegister()
        account(signin, "13700000009")
        // The container switching to BusinessInformationFragment shows the account step was
        // accepted.
        TestBackend.waitUntil { signin.fragmentManager.findFragmentById(R.id.fragment_container) is BusinessInformationFragment }
        val form = form(signin)
        type(form, R.id.business_information_shopname, "天河小厨")
        type(form, R.id.business_information_name, "陈老板")
        type(form, R.id.business_information_phone, "020-38880000")
        type(form, R.id.registration_number, "91440106MA59")

        AppHost.click(form.findViewById(R.id.business_information_industry_type))
        val fragment = signin.fragmentManager.findFragmentById(R.id.fragment_container) as BusinessInformationFragment
        // The industry dialog belongs to the fragment and shows once its categories load.
        TestBackend.waitUntil { fragment.dialog?.isShowing == true }
        AppHost.tapRow(fragment.dialog!!.findViewById(R.id.rv_shop_classify), "餐饮美食")

        AppHost.click(form.findViewById(R.id.select_address))
        TestBackend.waitUntil { ShadowDialog.getLatestDialog() is android.app.AlertDialog }
        // Province, city and district are picked in turn, and the address field joins them with
        // dashes.
        AppHost.pick("广东省", "广州市", "天河区")
        assertEquals("广东省-广州市-天河区", form.findViewById<TextView>(R.id.business_information_addre).text.toString())
        type(form, R.id.business_information_location, "体育西路191号")
        AppHost.click(form.findViewById(R.id.lin_select_location))
        AppHost.confirmMapPosition(signin)
        assertEquals("已设置", form.findViewById<TextView>(R.id.tv_select_location).text.toString())

        AppHost.click(form.findViewById(R.id.tv_shop_start_business_hours)); AppHost.pick("09", "30")
        AppHost.click(form.findViewById(R.id.tv_shop_end_business_hours)); AppHost.pick("21", "00")
        type(form, R.id.edt_shop_delivery, "20")
        // Picking 8 and 5 gives 8.5折, which is stored below as shopdiscount 0.85.
        AppHost.click(form.findViewById(R.id.lin_shop_discount)); AppHost.pick("8", "5")
        assertEquals("8.5折", form.findViewById<TextView>(R.id.tv_shop_discount).text.toString())

        val picture = AppHost.picture(signin, "register").absolutePath
        photo(signin, form, R.id.upload_shop_sign, picture)
        photo(signin, form, R.id.upload_business_license, picture)
        AppHost.click(form.findViewById(R.id.information_post))
        // With the ID photo still missing, the submit is refused at once with a toast.
        assertEquals("请选择身份证图片", AppHost.toast())
        photo(signin, form, R.id.upload_id_face, picture)
        AppHost.click(form.findViewById(R.id.information_post))
        // Success shows a MaterialDialog whose texts include 注册成功. The wait checks both, since
        // other dialogs were shown earlier.
        TestBackend.waitUntil { ShadowDialog.getLatestDialog() is MaterialDialog && AppHost.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("注册成功") }

        val shop = TestBackend.server.query("SELECT * FROM CMS_Shop WHERE Mobile = ?", "13700000009").single()
        assertEquals("天河小厨", shop["shopname"])
        // 餐饮美食 is stored as category code 0501, and 天河区 as borocode 440106.
        assertEquals("0501", shop["shopcategory"])
        assertEquals("440106", shop["borocode"])
        // a street the place list lacks: placed at its district's position (天河区's listed place, 天河城)
        assertEquals(0, java.math.BigDecimal("23.138227").compareTo(shop["latitude"] as java.math.BigDecimal))
        // Opening and closing times are stored together in udf03 as HH:mm-HH:mm.
        assertEquals("09:30-21:00", shop["udf03"])
        assertEquals(0, java.math.BigDecimal("0.85").compareTo(shop["shopdiscount"] as java.math.BigDecimal))
        // status is false, so the new shop is not yet approved.
        assertEquals(false, shop["status"])
        for (image in listOf("logourl", "licensephoto", "idphoto")) assertTrue(image, shop[image].toString().isNotEmpty())
        // The new shop gets its own cms_commpara row, with run model 02.
        assertEquals("02", TestBackend.server.query("SELECT POS_RunModel FROM cms_commpara WHERE SHOPID = ?", shop["shopid"])[0]["pos_runmodel"])

        // The negative action of the success dialog finishes this screen and opens a new
        // SigninActivity.
        AppHost.click((ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(com.afollestad.materialdialogs.DialogAction.NEGATIVE))
        assertTrue(signin.isFinishing)
        assertEquals(SigninActivity::class.java, AppHost.next(signin)!!.javaClass)
    }

    @Test
    fun aWrongCodeOrAPhoneThatIsAlreadyAMerchantIsRefused() {
        val signin = openRegister()
        account(signin, "13700000009", code = "00000")
        // This is asserted right after the tap, so the wrong code is refused in the app before any
        // register request.
        assertEquals("验证码不正确", AppHost.toast())
        assertTrue(signin.fragmentManager.findFragmentById(R.id.fragment_container) !is BusinessInformationFragment)

        // Reset so the wait below sees the answer to this request, not the earlier refusal.
        org.robolectric.shadows.ShadowToast.reset()
        type(form(signin), R.id.et_register_phone, "13800000000")
        AppHost.click(form(signin).findViewById(R.id.get_qr_code))
        TestBackend.waitUntil { AppHost.toast() != null }
        assertEquals("此手机已经注册商家", AppHost.toast())
        // No code is recorded for a phone that already belongs to a merchant, so no SMS was sent.
        assertEquals(null, TestBackend.server.lastSmsCode("13800000000"))
    }
}

/*
 * Robolectric tests take member M000001 through 商家管理: registering a shop in a two-step form,
 * opening the back-office sign-in, being stopped by an empty form or a wrong code, paying for
 * certification with software stock, and reopening a rejected shop's form. management() opens the
 * screen and waits for its main button's state-dependent label, and account() completes step one
 * with the texted code and returns the business form. photo() answers the image picker with a file
 * path, while tapRegion() and find() drive the region dialog. Tests then read CMS_Shop and CRMMS
 * through TestBackend.server, and several first attach the seeded shop 000002 to the member.
 */
package com.gb.huixiangshou.enjoy.mine

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.AppHost.click
import com.gb.huixiangshou.AppHost.next
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.activity.SigninActivity
import com.gb.huixiangshou.confirmMapPosition
import com.gb.huixiangshou.enjoy.home.activity.OrderPaymentActivity
import com.gb.huixiangshou.enjoy.mall.MallSteps
import com.gb.huixiangshou.enjoy.mine.activity.MerchantCertificationActivity
import com.gb.huixiangshou.enjoy.mine.activity.MerchantManagementActivity
import com.gb.huixiangshou.enjoy.mine.activity.RegisteredMerchantActivity
import com.gb.huixiangshou.enjoy.mine.activity.RegisteredMerchantNextActivity
import com.gb.huixiangshou.openMine
import com.gb.huixiangshou.pick
import com.gb.huixiangshou.tapRow
import com.gongbo.addressselector.BottomDialog
import com.zhihu.matisse.Matisse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Merchant onboarding from the consumer app: 商家管理, registering a shop, certifying it. */
@RunWith(RobolectricTestRunner::class)
class MerchantOnboardTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    /** 我的 → 商家管理, once the member's shop state has arrived; the screen and its main button */
    private fun management(): Pair<MerchantManagementActivity, Button> {
        val mine = AppHost.openMine()
        click(mine.findViewById(R.id.lin_mine_registeredMerchant))
        val management = next(mine) as MerchantManagementActivity
        val main = management.findViewById<Button>(R.id.btn_merchant_management_registered)
        // The label is filled in only after the shop state arrives; text still starting with btn_
        // counts as not yet set, so the wait ends on a real label such as 注册商家, 认证商家 or 审核不通过.
        TestBackend.waitUntil { main.text.isNotEmpty() && !main.text.startsWith("btn_") }
        return management to main
    }

    /** step 1 (code, password) for the member's own phone; the business form it opens */
    private fun account(step1: Activity): Activity {
        // Step one fills in the member's phone itself; waiting for 13900000000 makes sure the code
        // goes to the phone whose last SMS is read below.
        TestBackend.waitUntil { step1.findViewById<EditText>(R.id.edt_registered_merchant_phone).text.toString() == "13900000000" }
        click(step1.findViewById(R.id.tv_registered_merchant_code))
        TestBackend.waitUntil { AppHost.toast() == "短信已发送，请注意查收" }
        // The code comes from the backend's record of the last SMS to that phone, so it matches
        // whatever code was actually sent.
        step1.findViewById<EditText>(R.id.edt_registered_merchant_code).setText(TestBackend.server.lastSmsCode("13900000000"))
        step1.findViewById<EditText>(R.id.edt_registered_merchant_password).setText("123456")
        click(step1.findViewById(R.id.btn_registered_next))
        // The next screen starts only after the backend accepts the code, so the wait is for a
        // started activity rather than a toast.
        TestBackend.waitUntil { shadowOf(step1).peekNextStartedActivity() != null }
        return next(step1) as RegisteredMerchantNextActivity
    }

    private fun photo(form: Activity, id: Int, picture: String) {
        click(form.findViewById(id))
        // Clicking the image starts a picker for a result; the test answers that same request with
        // RESULT_OK and a Matisse selection list holding the one path, as if the picture had been
        // chosen.
        val picker = shadowOf(form).nextStartedActivityForResult
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, arrayListOf(picture)))
    }

    private fun tapRegion(list: ListView, name: String) {
        // Each level's names load asynchronously, so the name is waited for before its position is
        // looked up; the click goes through performItemClick with a null view and the index as
        // both position and id.
        TestBackend.waitUntil { (0 until list.adapter.count).any { list.adapter.getItem(it) == name } }
        val at = (0 until list.adapter.count).first { list.adapter.getItem(it) == name }
        list.performItemClick(null, at, at.toLong())
        TestBackend.waitUntil { true }
    }

    /**
     * Depth-first search that checks the view itself before its children, taking children in index
     * order; it returns the first view of the given type or null if none matches, and is used here
     * to reach the ListView inside the region dialog.
     */
    private fun <T> find(view: android.view.View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is android.view.ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), type) }.firstOrNull()
        else -> null
    }

    @Test
    fun aMemberWithoutAShopRegistersOneThatWaitsForReview() {
        val (management, main) = management()
        // A member with no shop sees 注册商家 on the main button.
        assertEquals("注册商家", main.text.toString())
        click(main)
        val form = account(next(management)!!) as RegisteredMerchantNextActivity
        fun type(id: Int, text: String) = form.findViewById<EditText>(id).setText(text)
        type(R.id.tv_registered_merchant_next_ShopName, "张记小炒")
        type(R.id.tv_registered_merchant_next_Phone, "020-87654321")
        type(R.id.tv_registered_merchant_next_Contact, "张三")
        type(R.id.tv_registered_merchant_next_License, "91440106MA5X")
        type(R.id.tv_registered_merchant_next_UDF07, "30")
        type(R.id.edt_registered_merchant_next_Remark, "家常小炒")
        // One picture file serves as the logo, the licence photo and the ID photo.
        val picture = AppHost.picture(form, "merchant-onboard").absolutePath
        photo(form, R.id.img_registered_merchant_next_logo, picture)

        click(form.findViewById(R.id.tv_registered_merchant_next_shopCategory))
        // The category picker is a dialog held by the form and shown after the click; its list is
        // then searched for the row by text.
        TestBackend.waitUntil { form.dialog?.isShowing == true }
        AppHost.tapRow(form.dialog!!.findViewById(R.id.rv_shop_classify), "餐饮美食")
        // Each AppHost.pick sets the two columns of the picker the click opens; the hours end up
        // stored as 09:00-22:00.
        click(form.findViewById(R.id.tv_registered_merchant_next_ShopDiscount)); AppHost.pick("1", "5")
        click(form.findViewById(R.id.tv_registered_merchant_next_startTime)); AppHost.pick("09", "00")
        click(form.findViewById(R.id.tv_registered_merchant_next_endTime)); AppHost.pick("22", "00")

        click(form.findViewById(R.id.tv_registered_merchant_next_area))
        // The region picker is the last shown BottomDialog, and one ListView serves every level;
        // picking province, city and district fills the area text, and the stored shop later
        // carries borocode 440106.
        val regions = find(ShadowDialog.getShownDialogs().last { it is BottomDialog }.window!!.decorView, ListView::class.java)!!
        tapRegion(regions, "广东省"); tapRegion(regions, "广州市"); tapRegion(regions, "天河区")
        assertEquals("广东省广州市天河区", form.findViewById<TextView>(R.id.tv_registered_merchant_next_area).text.toString())
        type(R.id.tv_registered_merchant_next_addrss, "天河路208号")
        click(form.findViewById(R.id.tv_registered_merchant_next_location))
        // The location click opens a map screen, and AppHost confirms the position on it.
        AppHost.confirmMapPosition(form)

        click(form.findViewById(R.id.tv_registered_merchant_next_shoplabel))
        // The label chooser is a PopupWindow rather than a dialog, so it is reached through the
        // application's latest popup.
        TestBackend.waitUntil { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }
        val labels = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        AppHost.tapRow(labels.findViewById<RecyclerView>(R.id.rv_dialog_shop_setting_label), "粤菜")
        click(labels.findViewById(R.id.btn_dialog_shop_setting_label))
        // Confirming the popup writes the chosen label back into the form.
        assertEquals("粤菜", form.findViewById<TextView>(R.id.tv_registered_merchant_next_shoplabel).text.toString())

        click(form.findViewById(R.id.btn_registered_merchant_next_buy))
        // Submitting with only the logo is refused with a toast asking for the licence picture, so
        // the licence and ID photos are added before the second try.
        assertEquals("请选择营业执照图片", AppHost.toast())
        photo(form, R.id.img_registered_merchant_next_LicensePhoto, picture)
        photo(form, R.id.img_registered_merchant_next_id, picture)
        click(form.findViewById(R.id.btn_registered_merchant_next_buy))
        // Success shows 申请中 and closes the form.
        TestBackend.waitUntil { AppHost.toast() == "申请中" }
        assertTrue(form.isFinishing)

        // single() fails the test unless exactly one such shop exists for the member.
        val shop = TestBackend.server.query("SELECT * FROM CMS_Shop WHERE relationmemberno = ? AND ShopType = 'S'", "M000001").single()
        assertEquals("张记小炒", shop["shopname"])
        assertEquals("13900000000", shop["mobile"])
        assertEquals("粤菜", shop["shoplabel"])
        assertEquals("440106", shop["borocode"])
        assertEquals("09:00-22:00", shop["udf03"])
        // The new shop is stored with status and isauthif both false, in line with a shop that
        // still waits for review.
        assertEquals(false, shop["status"])
        assertEquals(false, shop["isauthif"])
        // The column name doubles as the assertion message, so a failure names the empty image
        // column.
        for (image in listOf("logourl", "licensephoto", "idphoto")) assertTrue(image, shop[image].toString().isNotEmpty())
    }

    @Test
    fun theBackOfficeSignInIsOpenFromMerchantManagement() {
        val (management, _) = management()
        click(management.findViewById(R.id.btn_merchant_management_login))
        // The sign-in button opens SigninActivity directly.
        assertEquals(SigninActivity::class.java, next(management)!!.javaClass)
    }

    @Test
    fun anEmptyFormOrAWrongCodeGoesNoFurther() {
        val (management, main) = management()
        click(main)
        val step1 = next(management) as RegisteredMerchantActivity
        // Here the test waits only for a non-empty phone and types 0000 as the code without asking
        // for one first.
        TestBackend.waitUntil { step1.findViewById<EditText>(R.id.edt_registered_merchant_phone).text.isNotEmpty() }
        step1.findViewById<EditText>(R.id.edt_registered_merchant_code).setText("0000")
        step1.findViewById<EditText>(R.id.edt_registered_merchant_password).setText("123456")
        ShadowToast.reset()
        click(step1.findViewById(R.id.btn_registered_next))
        TestBackend.waitUntil { AppHost.toast() != null }
        assertTrue(AppHost.toast()!!.endsWith("验证码错误或已过期"))
        // No activity was started, so the member stays on step one, which account() then completes
        // with the real code.
        assertEquals(null, shadowOf(step1).peekNextStartedActivity())

        val form = account(step1)
        // Submitting the empty business form stops at the first check, the shop name.
        click(form.findViewById(R.id.btn_registered_merchant_next_buy))
        assertEquals("店铺名称不能为空", AppHost.toast())
        // Nothing is stored for the member after the refused submits.
        assertTrue(TestBackend.server.query("SELECT SHOPID FROM CMS_Shop WHERE relationmemberno = ? AND ShopType = 'S'", "M000001").isEmpty())
    }

    /** the seeded shop waiting for review (000002) as the member's own shop */
    private fun ownShop() = TestBackend.server.execute("UPDATE CMS_Shop SET relationmemberno = ? WHERE SHOPID = ?", "M000001", "000002")

    /**
     * Reads the isauthif flag of shop 000002, which the certification tests expect to go from
     * false to true.
     */
    private fun certified() = TestBackend.server.query("SELECT isauthif FROM CMS_Shop WHERE SHOPID = ?", "000002")[0]["isauthif"]

    /** 商家管理's 认证商家 → 立即认证 → the certification product ordered; the cashier */
    private fun orderCertification(): OrderPaymentActivity {
        val (management, main) = management()
        // With a shop already attached, the main button reads 认证商家 instead of 注册商家.
        assertEquals("认证商家", main.text.toString())
        click(main)
        val certification = next(management) as MerchantCertificationActivity
        val buy = certification.findViewById<Button>(R.id.btn_merchant_certification_Buy)
        assertEquals("立即认证", buy.text.toString())
        click(buy)
        // MallSteps.buyNow orders the product from the page 立即认证 opens and returns the payment
        // screen; the wait holds until the price shows 299.
        val cashier = MallSteps.buyNow(next(certification)!!) as OrderPaymentActivity
        TestBackend.waitUntil { cashier.findViewById<TextView>(R.id.tv_order_payment_RetailPrice).text.contains("299") }
        // Both certification tests press the software-stock pay button, so it must be visible on
        // this order.
        assertEquals(View.VISIBLE, cashier.findViewById<View>(R.id.btn_order_payment_rjkczz).visibility)
        return cashier
    }

    @Test
    fun theMemberCertifiesTheShopByPayingTheCertificationWithSoftwareStock() {
        ownShop()
        // One unit of copartnerstock is set, and the test later expects it to drop to 0 after
        // paying.
        TestBackend.server.execute("UPDATE CRMMS SET copartnerstock = 1 WHERE MS001 = ?", "M000001")
        val cashier = orderCertification()
        // Before payment the shop is still uncertified.
        assertEquals(false, certified())

        ShadowToast.reset()
        click(cashier.findViewById(R.id.btn_order_payment_rjkczz))
        TestBackend.waitUntil { AppHost.toast() != null }
        assertEquals("认证成功", AppHost.toast())
        assertTrue(cashier.isFinishing)
        assertEquals(true, certified())
        assertEquals(0, TestBackend.server.query("SELECT copartnerstock FROM CRMMS WHERE MS001 = ?", "M000001")[0]["copartnerstock"])
        // A fresh MerchantManagementActivity has to reload the state, and after certification its
        // main button should read 商家审核.
        val again = AppHost.open<MerchantManagementActivity>(Intent(cashier, MerchantManagementActivity::class.java))
        TestBackend.waitUntil { again.findViewById<Button>(R.id.btn_merchant_management_registered).text == "商家审核" }
    }

    @Test
    fun withoutSoftwareStockTheOrderStaysUnpaidAndTheShopUncertified() {
        // copartnerstock is left as seeded, which the test expects to fall short of the price.
        ownShop()
        val cashier = orderCertification()
        ShadowToast.reset()
        click(cashier.findViewById(R.id.btn_order_payment_rjkczz))
        TestBackend.waitUntil { AppHost.toast() != null }
        assertTrue(AppHost.toast()!!.endsWith("软件库存不足"))
        assertEquals(false, certified())
    }

    @Test
    fun aRejectedShopShowsTheReasonAndOpensItsFormToEdit() {
        ownShop()
        // The shop is reviewed with false and a reason; the certification screen then shows that
        // reason after the 审核不通过： prefix.
        TestBackend.server.reviewShop("000002", false, "营业执照不清晰")
        val (management, main) = management()
        assertEquals("审核不通过", main.text.toString())
        click(main)
        val certification = next(management) as MerchantCertificationActivity
        assertEquals("审核不通过：营业执照不清晰", certification.findViewById<TextView>(R.id.tv_merchant_certification_udf06).text.toString())
        click(certification.findViewById<Button>(R.id.btn_merchant_certification_Buy).also { assertEquals("立即修改", it.text.toString()) })
        val form = next(certification) as RegisteredMerchantNextActivity
        // The form loads the existing shop, so its name and area come from the seeded 000002 row.
        TestBackend.waitUntil { form.findViewById<TextView>(R.id.tv_registered_merchant_next_ShopName).text.toString() == "待审核小店" }
        assertEquals("广东省深圳市南山区", form.findViewById<TextView>(R.id.tv_registered_merchant_next_area).text.toString())
    }
}

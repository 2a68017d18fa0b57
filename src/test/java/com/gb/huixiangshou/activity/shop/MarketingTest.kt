/*
 * Drives the merchant app's marketing screens under Robolectric against TestBackend. Each flow
 * test signs in and opens a screen from the third navigation tab. It then fills and posts a form,
 * and checks four things: the toast, that the form screen finished, the rows TestBackend.server
 * holds for shop 000001, and the list shown after coming back. The validation tests post
 * incomplete forms instead, then check the order of refusal toasts and that no row was written.
 * Several tests count on data the backend already holds at start: one spend-and-save promotion and
 * recharge rules for 200 and 500.
 */
package com.gb.huixiangshou.activity.shop

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.activity.CouponManageActivity
import com.gb.huixiangshou.activity.NewCouponsActivity
import com.gb.huixiangshou.activity.NewPlusMinusActivity
import com.gb.huixiangshou.activity.PlusMinusActivity
import com.gb.huixiangshou.comeBack
import com.gb.huixiangshou.returnResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal

/** The shop's marketing: coupons, spend-and-save, recharge rules, bargains, exchange goods, discounts. */
@RunWith(RobolectricTestRunner::class)
class MarketingTest {

    /**
     * Runs before every test, so each one starts from TestBackend.start() and the row counts
     * awaited below assume that starting data.
     */
    @Before
    fun backend() {
        TestBackend.start()
    }

    /**
     * Sets the field's text in one call; the tests then click the screen's post button, which
     * reads the new value.
     */
    private fun edit(screen: Activity, id: Int, text: String) = screen.findViewById<EditText>(id).setText(text)

    /**
     * Compares as BigDecimal with compareTo, so scale is ignored: a stored 100.00 matches expected
     * "100", where comparing strings would fail; actual is turned to text first, so any numeric
     * type the query returns works.
     */
    private fun same(expected: String, actual: Any?) = assertEquals(0, BigDecimal(expected).compareTo(BigDecimal(actual.toString())))

    /**
     * The adapter's itemCount on this list is what the tests wait on, since rows arrive after the
     * screen opens.
     */
    private fun list(screen: Activity, id: Int) = screen.findViewById<RecyclerView>(id)

    /** the 营销管理 tab's row [label] tapped; the screen it opens */
    private fun marketing(label: String): Activity {
        // Signs in afresh on every call, so each test reaches its screen from the main activity.
        val main = AppHost.signInMerchant()
        // Child index 2 of navigation_container is tapped first; the tile is only looked up after
        // that tab is shown.
        AppHost.click(main.findViewById<ViewGroup>(R.id.navigation_container).getChildAt(2))
        AppHost.click(ShopBills.tile(main, label))
        // !! fails the test at once if the tap opened no screen.
        return AppHost.next(main)!!
    }

    /** the 营销管理 tab's 充值规则 row tapped; the rule list */
    private fun rechargeRules(): com.gb.huixiangshou.activity.RechargeRulesActivity {
        val main = AppHost.signInMerchant()
        AppHost.click(main.findViewById<ViewGroup>(R.id.navigation_container).getChildAt(2))
        // Reached through its own row id rather than ShopBills.tile; the cast fails with
        // ClassCastException if another screen opens.
        AppHost.click(main.findViewById(R.id.lin_seller_setting_rechargeRules))
        return AppHost.next(main) as com.gb.huixiangshou.activity.RechargeRulesActivity
    }

    @Test
    fun aNewCouponIsListedAmongTheOrdinaryCoupons() {
        // Waiting for "普通券0" makes sure the first load finished, so the later "普通券1" reflects the
        // new coupon.
        val coupons = marketing("优惠券") as CouponManageActivity
        TestBackend.waitUntil { coupons.findViewById<TextView>(R.id.tv_coupon_manage_pt).text.toString() == "普通券0" }
        AppHost.click(coupons.findViewById(R.id.coupon_manage_add))
        val add = AppHost.next(coupons) as NewCouponsActivity
        // Threshold 100, discount 15, 50 vouchers and limit 2; these land in AMOUNT1, AMOUNT2,
        // QUANTITY1 and LIMITQUANTITY below.
        edit(add, R.id.new_coupons_man, "100")
        edit(add, R.id.new_coupons_jian, "15")
        edit(add, R.id.new_coupons_ka, "50")
        edit(add, R.id.new_coupons_limit, "2")
        AppHost.click(add.findViewById(R.id.new_coupons_post))
        // The success toast follows the server's answer, so it is awaited rather than read at
        // once.
        TestBackend.waitUntil { AppHost.toast() == "添加股东券成功" }
        assertTrue(add.isFinishing)
        // single() fails on zero or several rows, proving exactly one coupon was written; result
        // keys are upper case however the SQL spells the column.
        val saved = TestBackend.server.query("SELECT * FROM sales_couponms WHERE SHOPID = ?", "000001").single()
        same("100", saved["AMOUNT1"])
        same("15", saved["AMOUNT2"])
        assertEquals(50, saved["QUANTITY1"])
        assertEquals(2, saved["LIMITQUANTITY"])
        // With no shareholder chosen, UDF01 is stored as an empty string.
        assertEquals("", saved["UDF01"])

        AppHost.comeBack(coupons)
        val rows = list(coupons, R.id.rv_coupon_manage)
        // The list reloads after AppHost.comeBack, so the test waits for its one row before
        // reading it.
        TestBackend.waitUntil { rows.adapter!!.itemCount == 1 }
        assertEquals("普通券1", coupons.findViewById<TextView>(R.id.tv_coupon_manage_pt).text.toString())
        val shown = AppHost.texts(ShopBills.rows(rows)[0])
        // LocalDate.now().toString() is ISO yyyy-MM-dd, so the row must show today's date in that
        // form; shown.toString() is the failure message listing what was found.
        assertTrue(shown.toString(), shown.containsAll(listOf("￥15", "满100减少15元", java.time.LocalDate.now().toString())))
    }

    @Test
    fun aCouponNeedsItsAmountsAndAVipCouponItsShareholder() {
        val coupons = marketing("优惠券") as CouponManageActivity
        AppHost.click(coupons.findViewById(R.id.coupon_manage_add))
        val add = AppHost.next(coupons) as NewCouponsActivity
        // An empty post stops at the first check, the amounts, and the toast is read with no wait.
        AppHost.click(add.findViewById(R.id.new_coupons_post))
        assertEquals("请输入金额", AppHost.toast())
        edit(add, R.id.new_coupons_man, "100")
        edit(add, R.id.new_coupons_jian, "15")
        // With both amounts but no count, the next check fails.
        AppHost.click(add.findViewById(R.id.new_coupons_post))
        assertEquals("请输入卡券数量", AppHost.toast())
        edit(add, R.id.new_coupons_ka, "50")
        edit(add, R.id.new_coupons_limit, "1")
        // Choosing the VIP kind makes a shareholder required; switching back at
        // lin_new_coupons_novip drops that requirement.
        AppHost.click(add.findViewById(R.id.lin_new_coupons_vip))
        AppHost.click(add.findViewById(R.id.new_coupons_post))
        assertEquals("请选择股东", AppHost.toast())
        AppHost.click(add.findViewById(R.id.lin_new_coupons_novip))
        // 150 is more than the 100 threshold; the form's own checks pass and the refusal comes
        // from the server.
        edit(add, R.id.new_coupons_jian, "150")
        AppHost.click(add.findViewById(R.id.new_coupons_post))
        // Waits for the toast to change because the refusal arrives later; the "1:" prefix is part
        // of the toast text.
        TestBackend.waitUntil { AppHost.toast() != "请选择股东" }
        assertEquals("1:优惠金额不正确", AppHost.toast())
        assertFalse(add.isFinishing)
        // None of the four refused posts wrote a coupon for the shop.
        assertTrue(TestBackend.server.query("SELECT * FROM sales_couponms WHERE SHOPID = ?", "000001").isEmpty())
    }

    @Test
    fun aSpendAndSavePromotionIsAddedAndAnotherDeleted() {
        val promotions = marketing("满就减") as PlusMinusActivity
        val rows = list(promotions, R.id.rv_plus_minus)
        // The one existing promotion, 满100 off 10, is awaited so the later count of 2 means
        // exactly one was added.
        TestBackend.waitUntil { rows.adapter!!.itemCount == 1 }
        assertTrue(AppHost.texts(ShopBills.rows(rows)[0]).containsAll(listOf("10元", "消费订单满100元可使用")))
        AppHost.click(promotions.findViewById(R.id.plus_minus_add))
        val add = AppHost.next(promotions) as NewPlusMinusActivity
        edit(add, R.id.et_new_plusminus_plus, "200")
        edit(add, R.id.et_new_plusminus_minus, "30")
        edit(add, R.id.new_plusminus_count, "20")
        AppHost.click(add.findViewById(R.id.new_plusminus_btn))
        TestBackend.waitUntil { AppHost.toast() == "操作成功" }
        assertTrue(add.isFinishing)
        // Filtered on Amount1 = 200 because the existing 100 promotion shares the shop id.
        val saved = TestBackend.server.query("SELECT * FROM SALES_Fullcut WHERE SHOPID = ? AND Amount1 = 200", "000001").single()
        same("30", saved["AMOUNT2"])
        assertEquals(20, saved["QUANTITY1"])

        AppHost.comeBack(promotions)
        TestBackend.waitUntil { rows.adapter!!.itemCount == 2 }
        // The old row is found by its text, not its position, since the new row may be listed
        // first.
        val old = ShopBills.row(rows, "消费订单满100元可使用")
        // The delete icon opens an AlertDialog, and the test confirms it with the dialog's
        // negative button.
        AppHost.click(old.findViewById(R.id.img_item_plus_minus_del))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        TestBackend.waitUntil { rows.adapter!!.itemCount == 1 }
        // stripTrailingZeros then toPlainString normalise the stored decimal: 200.00 becomes 2E+2
        // and then "200", so the list equals ["200"] whatever scale the column keeps.
        assertEquals(listOf("200"), TestBackend.server.query("SELECT Amount1 FROM SALES_Fullcut WHERE SHOPID = ?", "000001")
            .map { BigDecimal(it["AMOUNT1"].toString()).stripTrailingZeros().toPlainString() })
    }

    @Test
    fun aSpendAndSavePromotionNeedsItsAmountsAndCount() {
        val promotions = marketing("满就减") as PlusMinusActivity
        AppHost.click(promotions.findViewById(R.id.plus_minus_add))
        val add = AppHost.next(promotions) as NewPlusMinusActivity
        edit(add, R.id.et_new_plusminus_plus, "200")
        // Only the threshold is given, so the amount check fails first.
        AppHost.click(add.findViewById(R.id.new_plusminus_btn))
        assertEquals("请输入金额", AppHost.toast())
        edit(add, R.id.et_new_plusminus_minus, "30")
        AppHost.click(add.findViewById(R.id.new_plusminus_btn))
        assertEquals("请输入卡券数量", AppHost.toast())
        // Still only the existing promotion: neither refused post saved anything.
        assertEquals(1, TestBackend.server.query("SELECT * FROM SALES_Fullcut WHERE SHOPID = ?", "000001").size)
    }

    @Test
    fun aRechargeRuleIsAddedAndAnotherDeleted() {
        val rules = rechargeRules()
        val rows = list(rules, R.id.rv_recharge_rules)
        // The two starting rules, 200 and 500, must load first so the count after adding is 3.
        TestBackend.waitUntil { rows.adapter!!.itemCount == 2 }
        AppHost.click(rules.findViewById(R.id.lin_recharge_rules_add))
        val add = AppHost.next(rules) as com.gb.huixiangshou.activity.AddRechargeActivity
        // Cash 1000, MBR001 1000, MBR002 150; only MBR002 is checked against storage below.
        edit(add, R.id.edt_add_recharge_cash, "1000")
        edit(add, R.id.edt_add_recharge_MBR001, "1000")
        edit(add, R.id.edt_add_recharge_MBR002, "150")
        AppHost.click(add.findViewById(R.id.btn_add_recharge))
        TestBackend.waitUntil { AppHost.toast() == "新增成功" }
        assertTrue(add.isFinishing)
        val saved = TestBackend.server.query("SELECT * FROM CRMMBR WHERE SHOPID = ? AND cash = 1000", "000001").single()
        same("150", saved["MBR002"])

        AppHost.comeBack(rules)
        TestBackend.waitUntil { rows.adapter!!.itemCount == 3 }
        // Delete with no row selected is refused by a toast before any dialog opens.
        AppHost.click(rules.findViewById(R.id.lin_recharge_rules_del))
        assertEquals("还未选择", AppHost.toast())
        // Rows show the cash as a decimal, so the 200 rule is found by "200.0"; tapping it selects
        // it for deletion.
        AppHost.click(ShopBills.row(rows, "200.0"))
        AppHost.click(rules.findViewById(R.id.lin_recharge_rules_del))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Confirmed with the negative button, as with promotions; the count drops from 3 to 2.
        TestBackend.waitUntil { rows.adapter!!.itemCount == 2 }
        assertTrue(TestBackend.server.query("SELECT * FROM CRMMBR WHERE SHOPID = ? AND cash = 200", "000001").isEmpty())
    }

    @Test
    fun theStoredValueCardOpensTheRechargeRules() {
        // Not cast: this screen is only used through its 充值规则 tile.
        val card = marketing("储值卡")
        AppHost.click(ShopBills.tile(card, "充值规则"))
        // From here the rules open in MobileRegisterActivity, not in RechargeRulesActivity.
        val rules = AppHost.next(card) as com.gb.huixiangshou.activity.MobileRegisterActivity
        val container = rules.findViewById<ViewGroup>(R.id.item_register_container)
        // Rows here are plain children of item_register_container, one for each rule.
        TestBackend.waitUntil { container.childCount == 2 }
        assertEquals("充值规则", rules.findViewById<TextView>(R.id.head_title).text.toString())
        // The first text of each child is the rule's amount, in list order.
        assertEquals(listOf("200", "500"), (0 until 2).map { AppHost.texts(container.getChildAt(it)).first() })
    }

    @Test
    fun aPosDiscountSchemeIsAddedAndDeleted() {
        val discounts = marketing("折扣设置") as com.gb.huixiangshou.activity.PosDiscount
        val container = discounts.findViewById<ViewGroup>(R.id.item_discount_container)
        // Editing before any row is selected is refused.
        AppHost.click(discounts.findViewById(R.id.pos_discount_edit))
        assertEquals("请先选择注册项", AppHost.toast())
        AppHost.click(discounts.findViewById(R.id.pos_discount_added))
        val add = AppHost.next(discounts) as com.gb.huixiangshou.activity.PosDiscountAdded
        edit(add, R.id.pos_discount_name, "会员九折")
        // The type field opens a MaterialDialog that shows up later, hence the wait; its
        // recyclerView lists three kinds with one text per row.
        AppHost.click(add.findViewById(R.id.pos_discount_type))
        TestBackend.waitUntil { ShadowDialog.getLatestDialog() is com.afollestad.materialdialogs.MaterialDialog }
        val kinds = (ShadowDialog.getLatestDialog() as com.afollestad.materialdialogs.MaterialDialog).recyclerView
        assertEquals(listOf("指定折扣率", "录入折扣率", "录入折让"), ShopBills.rows(kinds).map { AppHost.texts(it).single() })
        // Picking the first kind puts its name in the field; the saved DS003 is then "1".
        AppHost.click(ShopBills.rows(kinds)[0])
        assertEquals("指定折扣率", add.findViewById<TextView>(R.id.pos_discount_type).text.toString())
        edit(add, R.id.appoint_discount, "0.9")
        AppHost.click(add.findViewById(R.id.added_pos_discount_post))
        TestBackend.waitUntil { AppHost.toast() == "操作成功" }
        assertTrue(add.isFinishing)
        val saved = TestBackend.server.query("SELECT * FROM POSDS WHERE SHOPID = ?", "000001").single()
        // Compared as strings, so DS002 to DS005 come back as text, not as numbers.
        assertEquals(listOf("会员九折", "1", "0.9", "0"), listOf(saved["DS002"], saved["DS003"], saved["DS004"], saved["DS005"]))

        // The discount list is refreshed through AppHost.returnResult(add, discounts) rather than
        // comeBack; the new row appears only after it.
        AppHost.returnResult(add, discounts)
        TestBackend.waitUntil { container.childCount == 1 }
        // The row shows the four saved values plus a fifth "0".
        assertEquals(listOf("会员九折", "1", "0.9", "0", "0"), AppHost.texts(container.getChildAt(0)))
        // Tapping the row selects it for pos_discount_delete, just as editing needs a selected
        // row.
        AppHost.click(container.getChildAt(0))
        AppHost.click(discounts.findViewById(R.id.pos_discount_delete))
        TestBackend.waitUntil { AppHost.toast() == "删除成功" }
        assertTrue(TestBackend.server.query("SELECT * FROM POSDS WHERE SHOPID = ?", "000001").isEmpty())
    }

    @Test
    fun anExchangeGoodsStockAndSaleAreChanged() {
        // a points-exchange product the shop put up through its goods screen
        TestBackend.server.execute("INSERT INTO INV_MallProduct (COMPANY, SHOPID, CREATOR, ProductNo, ProductName, ProductSpec, Unit, Classify_2, Property,"
            + " RetailPrice, InventoryQty, E_BatchQty, IsUpDown) VALUES ('GB01', '000001', 'admin', 'X0001', '柠檬茶礼盒', '6杯', '盒', '02', 'P', 60, 10, 1, 'True')")
        // The inserted product starts with stock 10, E_BatchQty 1 and IsUpDown 'True'.
        val goods = marketing("超值兑换") as com.gb.huixiangshou.activity.SuperValueGoodsActivity
        val rows = list(goods, R.id.rv_super_value_goods)
        TestBackend.waitUntil { rows.adapter!!.itemCount == 1 }
        // For this product the row shows "饮品", its name and "是".
        assertEquals(listOf("饮品", "柠檬茶礼盒", "是"), AppHost.texts(ShopBills.rows(rows)[0]))
        AppHost.click(ShopBills.rows(rows)[0])
        val detail = AppHost.next(goods) as com.gb.huixiangshou.activity.ProductDetailsActivity
        assertEquals("10", detail.findViewById<TextView>(R.id.product_details_stock).text.toString())
        // Two taps on the stock plus raise 10 to 12; one tap on the exchange plus raises
        // E_BatchQty from 1 to 2; product_details_no sets IsUpDown false.
        AppHost.click(detail.findViewById(R.id.product_details_stock_jia))
        AppHost.click(detail.findViewById(R.id.product_details_stock_jia))
        AppHost.click(detail.findViewById(R.id.product_details_exchange_jia))
        AppHost.click(detail.findViewById(R.id.product_details_no))
        AppHost.click(detail.findViewById(R.id.product_details_post))
        TestBackend.waitUntil { AppHost.toast() == "操作成功" }
        assertTrue(detail.isFinishing)
        val saved = TestBackend.server.query("SELECT InventoryQty, E_BatchQty, IsUpDown FROM INV_MallProduct WHERE SHOPID = ? AND ProductNo = ?", "000001", "X0001").single()
        same("12", saved["INVENTORYQTY"])
        same("2", saved["E_BATCHQTY"])
        // Compared ignoring case, so both "False" and "false" pass.
        assertTrue(saved["ISUPDOWN"].toString().equals("false", ignoreCase = true))

        AppHost.comeBack(goods)
        // After coming back the row's "是" turns to "否"; the wait covers the reload.
        TestBackend.waitUntil { AppHost.texts(ShopBills.rows(rows)[0]).contains("否") }
    }

    @Test
    fun aBargainCampaignOnAPackageIsStartedAndListed() {
        // a set meal (package, Property C) the shop made on its goods screen
        TestBackend.server.execute("INSERT INTO INV_Product (COMPANY, SHOPID, CREATOR, ProductNo, ProductName, Unit, Classify_2, Property, RetailPrice, SellPrice1)"
            + " VALUES ('GB01', '000001', 'admin', 'C0001', '双人套餐', '份', '01', 'C', 88, 88)")
        val bargains = marketing("砍价购") as com.gb.huixiangshou.activity.BargainActivity
        AppHost.click(bargains.findViewById(R.id.bargain_add))
        val campaign = AppHost.next(bargains) as com.gb.huixiangshou.activity.BargainManagementActivity
        // Posting before any product is chosen is refused first.
        AppHost.click(campaign.findViewById(R.id.bargain_management_post))
        assertEquals("请输入商品名称", AppHost.toast())

        // bargain_management_bh opens a picker listing only the package inserted above.
        AppHost.click(campaign.findViewById(R.id.bargain_management_bh))
        val picker = AppHost.next(campaign) as com.gb.huixiangshou.activity.BargainShopActivity
        val meals = list(picker, R.id.bargain_shop_rv)
        TestBackend.waitUntil { meals.adapter!!.itemCount == 1 }
        AppHost.click(ShopBills.rows(meals)[0])
        // head_finish closes the picker; its result reaches the campaign through returnResult,
        // which fills in the name.
        AppHost.click(picker.findViewById(R.id.head_finish))
        assertTrue(picker.isFinishing)
        AppHost.returnResult(picker, campaign)
        assertEquals("双人套餐", campaign.findViewById<TextView>(R.id.bargain_management_name).text.toString())
        edit(campaign, R.id.bargain_management_Amount1, "88")
        edit(campaign, R.id.bargain_management_Amount2, "50")
        edit(campaign, R.id.bargain_management_Quantity1, "10")
        edit(campaign, R.id.bargain_management_LimitQuantity, "1")
        edit(campaign, R.id.bargain_management_Price1, "1")
        // Price2 is still empty, so this post stops at the maximum-price check.
        AppHost.click(campaign.findViewById(R.id.bargain_management_post))
        assertEquals("请输入最高金额", AppHost.toast())
        edit(campaign, R.id.bargain_management_Price2, "5")
        AppHost.click(campaign.findViewById(R.id.bargain_management_post))
        TestBackend.waitUntil { AppHost.toast() == "操作成功" }
        assertTrue(campaign.isFinishing)
        val saved = TestBackend.server.query("SELECT * FROM SALES_Bargain WHERE SHOPID = ?", "000001").single()
        assertEquals("C0001", saved["PRODUCTNO"])
        same("50", saved["AMOUNT2"])
        assertEquals(10, saved["QUANTITY1"])

        AppHost.comeBack(bargains)
        val rows = list(bargains, R.id.bargain_rv)
        TestBackend.waitUntil { rows.adapter!!.itemCount == 1 }
        // The list text joins the product name with Amount2: 双人套餐 and 50 give "双人套餐砍价活动，最低砍至50".
        assertTrue(AppHost.texts(ShopBills.rows(rows)[0]).contains("双人套餐砍价活动，最低砍至50"))
    }

    @Test
    fun aRechargeRuleNeedsAllThreeAmounts() {
        val rules = rechargeRules()
        AppHost.click(rules.findViewById(R.id.lin_recharge_rules_add))
        val add = AppHost.next(rules) as com.gb.huixiangshou.activity.AddRechargeActivity
        edit(add, R.id.edt_add_recharge_cash, "1000")
        edit(add, R.id.edt_add_recharge_MBR001, "1000")
        // MBR002 left empty gives the same "请输入金额" toast as the other amounts.
        AppHost.click(add.findViewById(R.id.btn_add_recharge))
        assertEquals("请输入金额", AppHost.toast())
        assertFalse(add.isFinishing)
        // Refused before saving: no 1000 rule exists afterwards.
        assertTrue(TestBackend.server.query("SELECT * FROM CRMMBR WHERE SHOPID = ? AND cash = 1000", "000001").isEmpty())
    }

    @Test
    fun aSecondRechargeRuleForTheSameAmountIsRefused() {
        val rules = rechargeRules()
        AppHost.click(rules.findViewById(R.id.lin_recharge_rules_add))
        val add = AppHost.next(rules) as com.gb.huixiangshou.activity.AddRechargeActivity
        // Cash 200 equals the amount of an existing rule.
        edit(add, R.id.edt_add_recharge_cash, "200")
        edit(add, R.id.edt_add_recharge_MBR001, "200")
        edit(add, R.id.edt_add_recharge_MBR002, "30")
        // Clears earlier toasts so the wait below stops only on the server's answer, not on a
        // leftover toast.
        org.robolectric.shadows.ShadowToast.reset()
        AppHost.click(add.findViewById(R.id.btn_add_recharge))
        TestBackend.waitUntil { AppHost.toast() != null }
        assertEquals("1:已有相同金额的充值规则", AppHost.toast())
        assertFalse(add.isFinishing)
        // Still just the two starting rules.
        assertEquals(2, TestBackend.server.query("SELECT * FROM CRMMBR WHERE SHOPID = ?", "000001").size)
    }
}

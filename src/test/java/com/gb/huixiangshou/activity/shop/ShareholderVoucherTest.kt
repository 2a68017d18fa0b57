/*
 * Tests shareholder vouchers, reached from the coupon screen. voucherScreen signs in, opens the
 * coupon list, waits for its VIP count and for the one partner row, and returns both screens as a
 * pair. The first test posts a voucher and follows it through the VIP list, the detail screen and
 * the share screen. The second posts incomplete forms and checks each refusal in order, ending
 * with nothing saved.
 */
package com.gb.huixiangshou.activity.shop

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.activity.CardDetailsActivity
import com.gb.huixiangshou.activity.CouponManageActivity
import com.gb.huixiangshou.activity.market.AddShareholderVouchersActivity
import com.gb.huixiangshou.adapter.shop.ShareActivity
import com.gb.huixiangshou.comeBack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

/** Shareholder vouchers: handed to the shop's partners, shown in detail, shared to WeChat. */
@RunWith(RobolectricTestRunner::class)
class ShareholderVoucherTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    /**
     * Reads a TextView's text as a String, for comparing against expected labels.
     */
    private fun text(screen: android.app.Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /** 营销管理 → 优惠券 → 股东券, with the shop's one partner (张三) listed */
    private fun voucherScreen(): Pair<CouponManageActivity, AddShareholderVouchersActivity> {
        val main = AppHost.signInMerchant()
        AppHost.click(main.findViewById<ViewGroup>(R.id.navigation_container).getChildAt(2))
        AppHost.click(ShopBills.tile(main, "优惠券"))
        val coupons = AppHost.next(main) as CouponManageActivity
        // Waiting for "VIP券0" makes sure the list's first load is done before the test leaves it.
        TestBackend.waitUntil { text(coupons, R.id.tv_coupon_manage_vip) == "VIP券0" }
        AppHost.click(coupons.findViewById(R.id.coupon_manage_gd))
        val add = AppHost.next(coupons) as AddShareholderVouchersActivity
        // One row: the only partner the test data holds.
        TestBackend.waitUntil { add.findViewById<RecyclerView>(R.id.rv_add_shareholder_vouchers).adapter!!.itemCount == 1 }
        return coupons to add
    }

    @Test
    fun aShareholderVoucherIsHandedOutShownAndShared() {
        val (coupons, add) = voucherScreen()
        // Threshold 50, discount 5, count 2.
        add.findViewById<EditText>(R.id.edt_add_shareholder_vouchers_price1).setText("50")
        add.findViewById<EditText>(R.id.edt_add_shareholder_vouchers_price2).setText("5")
        add.findViewById<EditText>(R.id.edt_add_shareholder_vouchers_count).setText("2")
        val partner = ShopBills.row(add.findViewById(R.id.rv_add_shareholder_vouchers), "张三")
        AppHost.click(partner.findViewById(R.id.cb_item_add_shareholder_vouchers))
        AppHost.click(add.findViewById(R.id.tv_add_shareholder_vouchers))
        TestBackend.waitUntil { AppHost.toast() == "添加股东券成功" }
        assertTrue(add.isFinishing)
        // A count of 2 writes two rows for member M000001.
        assertEquals(2, TestBackend.server.query("SELECT * FROM sales_couponms WHERE SHOPID = ? AND MemberNo = ?", "000001", "M000001").size)

        AppHost.comeBack(coupons)
        // the reload on coming back (the 普通 tab) answers first, or it would replace the VIP list
        TestBackend.waitUntil { text(coupons, R.id.tv_coupon_manage_vip) == "VIP券1" }
        AppHost.click(coupons.findViewById(R.id.tv_coupon_manage_vip))
        val rows = coupons.findViewById<RecyclerView>(R.id.rv_coupon_manage)
        TestBackend.waitUntil { rows.adapter!!.itemCount == 1 }
        val row = ShopBills.rows(rows)[0]
        // The two rows show as one card: "已领取2/2" counts both vouchers, with none used.
        assertTrue(AppHost.texts(row).containsAll(listOf("张三", "满50减少5元", "已领取2/2        已使用0/2")))

        AppHost.click(row)
        val detail = AppHost.next(coupons) as CardDetailsActivity
        val today = LocalDate.now().toString()
        // Both ends of the validity period are today, in LocalDate's ISO form.
        assertEquals("有效期$today 至 $today", text(detail, R.id.card_details_date))
        assertEquals("已领取2/2", text(detail, R.id.card_details_lingqu))

        AppHost.click(row.findViewById(R.id.rel_item_card_manage_shard))
        val share = AppHost.next(coupons) as ShareActivity
        val posters = share.findViewById<ViewPager>(R.id.vp_invite_friends)
        // The share screen fills its two posters after opening, hence the wait on the adapter
        // count.
        TestBackend.waitUntil { posters.adapter?.count == 2 }
        AppHost.click(share.findViewById(R.id.lin_invite_friends_wechat))
        AppHost.click(share.findViewById(R.id.lin_invite_friends_wechat_url))
        // Neither WeChat button closes the share screen.
        assertFalse(share.isFinishing)
    }

    @Test
    fun aShareholderVoucherNeedsRightAmountsACountAndAShareholder() {
        val (_, add) = voucherScreen()
        AppHost.click(add.findViewById(R.id.tv_add_shareholder_vouchers))
        assertEquals("请输入金额", AppHost.toast())
        add.findViewById<EditText>(R.id.edt_add_shareholder_vouchers_price1).setText("50")
        add.findViewById<EditText>(R.id.edt_add_shareholder_vouchers_price2).setText("50")
        AppHost.click(add.findViewById(R.id.tv_add_shareholder_vouchers))
        // Equal amounts, 50 off 50, are refused; a discount of 5 below the threshold passes this
        // check.
        assertEquals("请输入正确金额", AppHost.toast())
        add.findViewById<EditText>(R.id.edt_add_shareholder_vouchers_price2).setText("5")
        AppHost.click(add.findViewById(R.id.tv_add_shareholder_vouchers))
        assertEquals("请输入卡券数量", AppHost.toast())
        add.findViewById<EditText>(R.id.edt_add_shareholder_vouchers_count).setText("2")
        AppHost.click(add.findViewById(R.id.tv_add_shareholder_vouchers))
        // The partner's checkbox was never ticked, so the shareholder check is the last to fail.
        assertEquals("请选择股东", AppHost.toast())
        assertFalse(add.isFinishing)
        // No voucher was written after four refused posts.
        assertTrue(TestBackend.server.query("SELECT * FROM sales_couponms WHERE SHOPID = ?", "000001").isEmpty())
    }
}

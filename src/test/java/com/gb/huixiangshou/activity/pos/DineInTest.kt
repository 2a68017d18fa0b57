/*
 * Walks the dine-in flow through the real screens: the table list, the head-count screen, the
 * ordering screen and the dish option dialogs. Each test then checks what the order wrote on the
 * backend. The shared steps in FrontDeskSteps run signIn, seatScreen and seatGuests; the test then
 * adds dishes and posts. Posting is asynchronous: the test clears the toast, taps place_post and
 * waits for the reply before querying by place.placeNumber. The table's SI005 is read as its lock:
 * 1 while a head count is pending, 2 after two guests ordered, 0 once released.
 */
package com.gb.huixiangshou.activity.pos

import android.widget.EditText
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.activity.ChoicePeopleNumber
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import android.support.v7.widget.RecyclerView
import com.gb.huixiangshou.activity.ComboOptionActivity
import com.gb.huixiangshou.returnResult
import org.robolectric.shadows.ShadowToast
import android.view.ViewGroup

/** Dine-in ordering: lock a table, the head count, dishes, the bill. */
@RunWith(RobolectricTestRunner::class)
class DineInTest {

    @Before
    fun backend() {
        TestBackend.start()
        FrontDeskSteps.registerThisDevice()
        FrontDeskSteps.openBusinessDay()
    }

    @Test
    fun theWaiterOpensTableA1ForTwoWithTwoKungPaoChickens() {
        val main = FrontDeskSteps.signIn()
        val seats = FrontDeskSteps.seatScreen(main)
        val place = FrontDeskSteps.seatGuests(seats, 0, "2")
        // seatGuests tapped row 0, so the lock toast and the A1 label come from the first table of
        // the list.
        assertEquals("锁台成功", AppHost.toast())
        assertEquals("A1", place.findViewById<TextView>(R.id.shop_info_seat_number).text.toString())
        FrontDeskSteps.addDish(place, 0, 2)
        // Two taps on the first dish, 宫保鸡丁 at 28, give 2 × 28 = ￥56.00.
        assertEquals("￥56.00", place.findViewById<TextView>(R.id.total_price).text.toString())
        ShadowToast.reset()
        AppHost.click(place.findViewById(R.id.place_post))
        TestBackend.waitUntil { AppHost.toast() != null }
        assertEquals("下单成功", AppHost.toast())
        // The ordering screen finishes only after the post succeeded, so the rows queried below
        // exist by then.
        TestBackend.waitUntil { place.isFinishing }

        val bill = TestBackend.server.query("SELECT * FROM POSSB WHERE SHOPID = '000001' AND SB002 = ?", place.placeNumber).single()
        // Table 001, two guests from seatGuests, and terminal D001 from registerThisDevice.
        assertEquals("001", bill["sb005"])
        assertEquals("2", bill["sb009"].toString())
        assertEquals("1", bill["sb004"])
        assertEquals("D001", bill["deviceno"])
        val line = TestBackend.server.query("SELECT * FROM POSSBP WHERE SBP002 = ?", place.placeNumber).single()
        assertEquals("宫保鸡丁", line["sbp005"])
        // The quantity is compared numerically, as the column may come back with a decimal scale.
        assertEquals(0, java.math.BigDecimal("2").compareTo(java.math.BigDecimal(line["sbp009"].toString())))
        assertEquals(2, (TestBackend.server.query("SELECT SI005 FROM POSSI WHERE SHOPID = '000001' AND SI001 = '001'").single()["si005"] as Number).toInt())
    }

    @Test
    fun aStateChipListsOnlyTheTablesInThatState() {
        val seats = FrontDeskSteps.seatScreen(FrontDeskSteps.signIn())
        val list = seats.findViewById<RecyclerView>(R.id.seat_list)
        val chips = seats.findViewById<ViewGroup>(R.id.item_seat_status_container)
        // Both loads must finish: three tables and three state chips. Chip 1 filters the list down
        // to zero tables, and chip 0 brings the count back to three.
        TestBackend.waitUntil { list.adapter!!.itemCount == 3 && chips.childCount == 3 }
        AppHost.click(chips.getChildAt(1))
        TestBackend.waitUntil { list.adapter!!.itemCount == 0 }
        AppHost.click(chips.getChildAt(0))
        TestBackend.waitUntil { list.adapter!!.itemCount == 3 }
    }

    @Test
    fun aHeadCountIsNeededAndLeavingUnlocksTheTable() {
        val seats = FrontDeskSteps.seatScreen(FrontDeskSteps.signIn())
        // Row 1 is table 002, and tapping it locks the table at once, before any head count is
        // entered.
        AppHost.click(FrontDeskSteps.row(seats.findViewById(R.id.seat_list), 1))
        val count = FrontDeskSteps.opened(seats) as ChoicePeopleNumber
        assertEquals(1, (TestBackend.server.query("SELECT SI005 FROM POSSI WHERE SHOPID = '000001' AND SI001 = '002'").single()["si005"] as Number).toInt())
        // A head count of 0 is refused with a toast, and the screen stays open.
        count.findViewById<EditText>(R.id.et_people_number).setText("0")
        AppHost.click(count.findViewById(R.id.next_btn))
        assertEquals("请输入就餐人数", AppHost.toast())
        // Leaving through the header navigation unlocks the table, so SI005 drops back to 0 once
        // the screen finishes.
        AppHost.click(count.findViewById(R.id.head_navigation))
        TestBackend.waitUntil { count.isFinishing }
        assertEquals(0, (TestBackend.server.query("SELECT SI005 FROM POSSI WHERE SHOPID = '000001' AND SI001 = '002'").single()["si005"] as Number).toInt())
    }

    @Test
    fun aDishWithSpicinessNeedsOneChosen() {
        // DC003 '01' on every dish of the shop ties each dish to taste group 01, so the first dish
        // needs a taste chosen before it can join the cart.
        TestBackend.server.execute("UPDATE POSDC SET DC003 = '01' WHERE SHOPID = '000001'")
        val place = FrontDeskSteps.seatGuests(FrontDeskSteps.seatScreen(FrontDeskSteps.signIn()), 0, "4")
        val dish = FrontDeskSteps.row(place.findViewById(R.id.rv_place_food), 0)
        assertEquals("选择规格", dish.findViewById<TextView>(R.id.tv_food_choice).text.toString())
        AppHost.click(dish.findViewById(R.id.tv_food_choice))
        val dialog = ShadowDialog.getLatestDialog()
        // Adding with no taste chosen is refused and the dialog stays, so a taste can still be
        // picked below.
        AppHost.click(dialog.findViewById(R.id.btn_place_add_taste_good))
        assertEquals("请选择规格", AppHost.toast())
        val spiciness = FrontDeskSteps.row(dialog.findViewById(R.id.rv_place_taste), 0)
        // Child 1 is the group's second taste; after posting, the bill line holds its name in
        // SBP026 and the taste row holds 0102 in SPT005.
        AppHost.click(spiciness.findViewById<ViewGroup>(R.id.flow_place_taste_detail).getChildAt(1))
        AppHost.click(dialog.findViewById(R.id.btn_place_add_taste_good))
        assertEquals("1", place.findViewById<TextView>(R.id.cart_food_number).text.toString())
        ShadowToast.reset()
        AppHost.click(place.findViewById(R.id.place_post))
        TestBackend.waitUntil { AppHost.toast() == "下单成功" }
        assertEquals("中辣", TestBackend.server.query("SELECT SBP026 FROM POSSBP WHERE SBP002 = ?", place.placeNumber).single()["sbp026"])
        assertEquals("0102", TestBackend.server.query("SELECT SPT005 FROM POSSBPT WHERE SPT002 = ?", place.placeNumber).single()["spt005"])
    }

    @Test
    fun aSetMealTakesItsChickenAndTheDrinkChosen() {
        // the set meal 双人套餐: 宫保鸡丁 always, one of 柠檬茶 ×2 / 鱼香肉丝 as the guest picks
        TestBackend.server.execute("INSERT INTO INV_Product (COMPANY, SHOPID, ProductNo, ProductName, Unit, Classify_2, Property, RetailPrice, IsUpDown, Status)"
            + " VALUES ('GB01', '000001', '030001', '双人套餐', '份', '02', 'C', 68, 'True', 'S')")
        // G1 with BasicQuantity 1 is the choice group shown as 饮品(可选1种); in BOM_DetailProduct,
        // Te_Gp '0' keeps 010001 outside any group and 'G1' puts 020001 (dosage 2) and 010002 into
        // it.
        TestBackend.server.execute("INSERT INTO BOM_GProduct (COMPANY, SHOPID, GP_No, GP_Name, BasicQuantity, HProductNo) VALUES ('GB01', '000001', 'G1', '饮品', 1, '030001')")
        TestBackend.server.execute("INSERT INTO BOM_DetailProduct (COMPANY, SHOPID, HProductNo, Seq, DProductNo, Dosage, Te_Gp) VALUES"
            + " ('GB01', '000001', '030001', 1, '010001', 1, '0'), ('GB01', '000001', '030001', 2, '020001', 2, 'G1'), ('GB01', '000001', '030001', 3, '010002', 1, 'G1')")
        val place = FrontDeskSteps.seatGuests(FrontDeskSteps.seatScreen(FrontDeskSteps.signIn()), 0, "2")
        // The inserted set meal is expected at row 3 of the menu.
        val meal = FrontDeskSteps.row(place.findViewById(R.id.rv_place_food), 3)
        assertEquals("选择套餐", meal.findViewById<TextView>(R.id.tv_food_choice).text.toString())
        AppHost.click(meal.findViewById(R.id.tv_food_choice))
        // The combo screen is started for a result, so it is opened from the intent the ordering
        // screen queued, and returnResult later hands its result back.
        val combo = AppHost.open<ComboOptionActivity>(shadowOf(place).peekNextStartedActivityForResult().intent)
        val options = combo.findViewById<RecyclerView>(R.id.combo_option_rv)
        // Laying out up to row 4 creates the option rows, so their names can be read by position.
        FrontDeskSteps.row(options, 4)
        val names = (0 until options.childCount).map { options.getChildAt(it).findViewById<TextView>(R.id.item_combo_option_name).text.toString() }
        assertEquals(listOf("必选商品", "宫保鸡丁", "饮品(可选1种)"), names.take(3))
        // The second pick in the same one-choice group is refused with a toast, leaving only the
        // lemon tea chosen.
        AppHost.click(options.getChildAt(names.indexOf("柠檬茶")))
        AppHost.click(options.getChildAt(names.indexOf("鱼香肉丝")))
        assertEquals("请不要多选了", AppHost.toast())
        AppHost.click(combo.findViewById(R.id.combo_option_post))
        AppHost.returnResult(combo, place)
        ShadowToast.reset()
        AppHost.click(place.findViewById(R.id.place_post))
        TestBackend.waitUntil { AppHost.toast() == "下单成功" }
        // Sorted by SBP003, the set line comes first with SBP027 "0" and its two parts follow with
        // "1"; the tea line carries the dosage 2 as its quantity.
        val lines = TestBackend.server.query("SELECT SBP003, SBP004, SBP009, SBP027 FROM POSSBP WHERE SBP002 = ? ORDER BY SBP003", place.placeNumber)
        assertEquals(listOf("030001", "010001", "020001"), lines.map { it["sbp004"] })
        assertEquals(listOf("0", "1", "1"), lines.map { it["sbp027"] })
        assertEquals(0, java.math.BigDecimal("2").compareTo(java.math.BigDecimal(lines[2]["sbp009"].toString())))
    }
}

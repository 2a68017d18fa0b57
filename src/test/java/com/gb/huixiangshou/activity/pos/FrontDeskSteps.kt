package com.gb.huixiangshou.activity.pos

import android.app.Activity
import android.content.Context
import android.provider.Settings
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.activity.ChoicePeopleNumber
import com.gb.huixiangshou.activity.ChoiceSeatActivity
import com.gb.huixiangshou.activity.PlaceActivity
import com.gb.huixiangshou.activity.shop.PaymentActivity
import com.gb.huixiangshou.activity.shop.SelectedMenuActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.LocalDate

/** Steps the front-desk tests share: the till of shop 000001 and the way to the ordering screens. */
object FrontDeskSteps {

    /** the seeded POS terminal D001 of shop 000001 is registered under this device id */
    const val DEVICE = "HXS-DEVICE-0001"

    /** this device is the shop's registered terminal D001 */
    fun registerThisDevice() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, DEVICE)
    }

    /** the shop's business day is today (as the till sets it) */
    fun openBusinessDay() {
        TestBackend.server.execute("INSERT INTO POS_BusinessDay (COMPANY, SHOPID, ShopDay, Status, DeviceNo, UserNo) VALUES ('GB01', '000001', ?, '1', 'D001', '13800000000')",
            LocalDate.now().toString())
    }

    /** waits until [activity] has started a screen, and opens it */
    fun opened(activity: Activity): Activity {
        var next: Activity? = null
        TestBackend.waitUntil { next = AppHost.next(activity); next != null }
        return next!!
    }

    /** signs the merchant in and waits until the shop's run mode (POS_RunModel) is known; MainActivity */
    fun signIn(): Activity {
        val main = AppHost.signInMerchant()
        TestBackend.waitUntil { main.getSharedPreferences("app-skb", Context.MODE_PRIVATE).getString("shopMode", "") != "" }
        return main
    }

    /** lays a list out so its rows exist, and hands back row [index] */
    fun row(list: RecyclerView, index: Int): View {
        TestBackend.waitUntil { (list.adapter?.itemCount ?: 0) > index }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)
        return list.getChildAt(index)
    }

    /** 点单 on the shop page: the table list (dine-in mode 01) */
    fun seatScreen(main: Activity): ChoiceSeatActivity {
        AppHost.click(main.findViewById(R.id.fra_shop_orderOnline))
        return opened(main) as ChoiceSeatActivity
    }

    /** taps the table in row [index] of the list (locks it) and enters the head count; the ordering screen */
    fun seatGuests(seats: ChoiceSeatActivity, index: Int, people: String): PlaceActivity {
        ShadowToast.reset()
        AppHost.click(row(seats.findViewById(R.id.seat_list), index))
        val count = opened(seats) as ChoicePeopleNumber
        count.findViewById<EditText>(R.id.et_people_number).setText(people)
        AppHost.click(count.findViewById(R.id.next_btn))
        return AppHost.next(count) as PlaceActivity
    }

    /** taps + on the dish in row [index] of the menu, [times] times */
    fun addDish(place: PlaceActivity, index: Int, times: Int = 1) {
        val dish = row(place.findViewById(R.id.rv_place_food), index)
        repeat(times) { AppHost.click(dish.findViewById(R.id.item_food_increase)) }
    }

    /** a dine-in bill for table 001 (row 0) with the first dish twice, placed the way the waiter does; its bill number */
    fun orderAtTable(main: Activity): String {
        val place = seatGuests(seatScreen(main), 0, "2")
        addDish(place, 0, 2)
        ShadowToast.reset()
        AppHost.click(place.findViewById(R.id.place_post))
        TestBackend.waitUntil { AppHost.toast() == "下单成功" }
        return place.placeNumber
    }

    /** runs [block] while the scanner's camera shows a QR code of [text] */
    /** the pay screen of table A1's bill (two 宫保鸡丁, 56 yuan), reached by 结账 on the table's bill; and its number */
    fun payScreen(): Pair<PaymentActivity, String> {
        val main = signIn()
        val billno = orderAtTable(main)
        val seats = seatScreen(main)
        AppHost.click(row(seats.findViewById(R.id.seat_list), 0))
        val bill = opened(seats) as SelectedMenuActivity
        row(bill.findViewById(R.id.selected_menu_rv), 0)
        AppHost.click(bill.findViewById(R.id.lin_checkMode_post))
        return AppHost.next(bill) as PaymentActivity to billno
    }

    fun <T> cameraShows(text: String, block: () -> T): T {
        val png = File.createTempFile("code", ".png")
        val matrix = com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 300, 300)
        com.google.zxing.client.j2se.MatrixToImageWriter.writeToPath(matrix, "PNG", png.toPath())
        System.setProperty("stub.camera.image", png.path)
        try {
            return block()
        } finally {
            System.clearProperty("stub.camera.image")
            png.delete()
        }
    }
}

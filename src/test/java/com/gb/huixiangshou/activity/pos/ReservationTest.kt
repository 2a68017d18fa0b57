/*
 * Tests table bookings from the 房台预订 screen under POS管理. One test books table 003 for tomorrow at
 * 11:00 through the chain booking list, seat picker, time picker. Each child screen is started for
 * a result, opened with openForResult, and its result is returned by hand. The other tests seed a
 * booking in POSSTS, then confirm 作废 or 开台 through decide and check the STS011 state that is left.
 * withText finds views by their shown text, which is how the menu entry and the control-bar
 * buttons are reached.
 */
package com.gb.huixiangshou.activity.pos

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.activity.ChoiceOrderTime
import com.gb.huixiangshou.activity.ChoiceSeatActivity
import com.gb.huixiangshou.activity.SeatOrderInfoActivity
import com.gb.huixiangshou.returnResult
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

/** Table reservations: booking a table for a time slot, voiding a booking. */
@RunWith(RobolectricTestRunner::class)
class ReservationTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    /** the view showing [text] in the tree of [root] */
    private fun withText(root: View, text: String): View? = when {
        // A TextView whose text matches exactly is the hit.
        root is TextView && root.text.toString() == text -> root
        // Searches children in order, depth first, and the lazy sequence stops at the first match.
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { withText(root.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** POS管理 → 房台预订 */
    private fun bookings(): SeatOrderInfoActivity {
        val main = FrontDeskSteps.signIn()
        // Child 3 of the bottom navigation opens the POS管理 page, where the tap goes to the parent
        // of the 房台预订 label.
        AppHost.click(main.findViewById<ViewGroup>(R.id.navigation_container).getChildAt(3))
        AppHost.click(withText(main.window.decorView, "房台预订")!!.parent as View)
        return AppHost.next(main) as SeatOrderInfoActivity
    }

    /** opens the screen [caller] started for a result */
    private fun <T : Activity> openForResult(caller: Activity): T =
        AppHost.open(shadowOf(caller).peekNextStartedActivityForResult().intent)

    @Test
    fun mrWangBooksTableV1ForTomorrowNoon() {
        val list = bookings()
        AppHost.click(withText(list.findViewById(R.id.seat_order_info_control), "新增")!!)
        val seats = openForResult<ChoiceSeatActivity>(list)
        // Row 2 of the seat list is table 003, as the seat picker later shows.
        AppHost.click(FrontDeskSteps.row(seats.findViewById(R.id.seat_list), 2))
        val times = openForResult<ChoiceOrderTime>(seats)
        // LocalDate.toString gives yyyy-MM-dd, the form the booking time is shown in.
        val tomorrow = LocalDate.now().plusDays(1).toString()
        // today's slots first, so their reply can't replace tomorrow's (past slots open nothing)
        FrontDeskSteps.row(times.findViewById(R.id.choice_seat_order_time), 0)
        // Child 1 of the date strip is tomorrow. Tapping it reloads the slots from the server.
        AppHost.click(times.findViewById<LinearLayout>(R.id.choice_seat_order_date).getChildAt(1))
        // Keeps tapping slot 0 until the booking form appears, since tomorrow's slots arrive after
        // the date tap. Slot 0 is 11:00.
        TestBackend.waitUntil {
            AppHost.click(FrontDeskSteps.row(times.findViewById(R.id.choice_seat_order_time), 0))
            times.findViewById<View>(R.id.seat_order_detail_info_contact) != null
        }
        assertEquals("$tomorrow 11:00", times.findViewById<TextView>(R.id.seat_order_detail_info_order_time).text.toString())
        AppHost.click(times.findViewById(R.id.seat_order_detail_info_finish))
        // Finishing with the form empty is refused.
        assertEquals("请填写完整项", AppHost.toast())
        times.findViewById<EditText>(R.id.seat_order_detail_info_contact).setText("王先生")
        times.findViewById<EditText>(R.id.seat_order_detail_info_contact_number).setText("13912345678")
        times.findViewById<EditText>(R.id.seat_order_detail_info_people_count).setText("6")
        times.findViewById<EditText>(R.id.seat_order_detail_info_remark).setText("生日")
        AppHost.click(times.findViewById(R.id.seat_order_detail_info_finish))
        TestBackend.waitUntil { times.isFinishing }
        // Returns the time picker's result to the seat picker, which then shows the chosen table.
        AppHost.returnResult(times, seats)
        assertEquals("房台号：003", seats.findViewById<TextView>(R.id.choice_seat_number).text.toString())
        AppHost.click(seats.findViewById(R.id.choice_seat_finish))
        AppHost.returnResult(seats, list)
        // The outcome is shown in a MaterialDialog, and the wait holds until it is on screen.
        TestBackend.waitUntil { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.isShowing == true }
        assertEquals("新增房台成功", (ShadowDialog.getLatestDialog() as MaterialDialog).contentView!!.text.toString())

        val booking = TestBackend.server.query("SELECT * FROM POSSTS WHERE SHOPID = '000001'").single()
        // sts010 holds the table, sts008 the contact and sts009 the party size.
        assertEquals("003", booking["sts010"])
        assertEquals("王先生", booking["sts008"])
        assertEquals("6", booking["sts009"].toString())
        // The list refreshes to show the single new booking.
        TestBackend.waitUntil { list.findViewById<android.support.v7.widget.RecyclerView>(R.id.seat_order_info_list).adapter!!.itemCount == 1 }
    }

    /** a booking of tomorrow for table 003, chosen in the list, [button] tapped and confirmed; the toast */
    private fun decide(button: String): String? {
        // Seeds booking PI0001 for table 003 at tomorrow 11:00 with STS011 'N'. After 作废 the
        // asserts expect 'D', and after 开台 'Y'.
        val day = LocalDate.now().plusDays(1).toString()
        TestBackend.server.execute("INSERT INTO POSSTS (COMPANY, SHOPID, STS001, STS003, STS007, STS008, STS009, STS010, STS011, STS012)"
            + " VALUES ('GB01', '000001', 'PI0001', ?, '13912345678', '王先生', '6', '003', 'N', '生日')", "$day 11:00")
        val list = bookings()
        // The seeded booking is the only one, so it is row 0 and gets selected before the button
        // is tapped.
        AppHost.click(FrontDeskSteps.row(list.findViewById(R.id.seat_order_info_list), 0))
        AppHost.click(withText(list.findViewById(R.id.seat_order_info_control), button)!!)
        val confirm = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // Clears toasts first so the wait catches only the reply to this action.
        ShadowToast.reset()
        // The action is confirmed with the dialog's negative button.
        AppHost.click(confirm.getButton(DialogInterface.BUTTON_NEGATIVE))
        TestBackend.waitUntil { AppHost.toast() != null }
        return AppHost.toast()
    }

    @Test
    fun aBookingIsVoided() {
        assertEquals("操作成功", decide("作废"))
        assertEquals("D", TestBackend.server.query("SELECT STS011 FROM POSSTS WHERE STS001 = 'PI0001'").single()["sts011"])
    }

    @Test
    fun openingTheTableMarksTheGuestArrived() {
        assertEquals("操作成功", decide("开台"))
        assertEquals("Y", TestBackend.server.query("SELECT STS011 FROM POSSTS WHERE STS001 = 'PI0001'").single()["sts011"])
    }
}

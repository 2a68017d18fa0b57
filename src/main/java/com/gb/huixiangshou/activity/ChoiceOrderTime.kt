/*
 * Shows seven date buttons, starting with today, and lists the bookable time slots that the
 * GetPreSeatInfo request returns for this seat on the selected date. Each date's response is
 * cached in dateMapTime. curView holds the selected date view, and its text decides which response
 * may fill the list. Tapping a slot whose preok is false opens SeatOrderDetailInfo in an overlay
 * container. When that fragment finishes, the activity returns the chosen date and time plus the
 * fragment's JSON with result code 0, then closes.
 */
package com.gb.huixiangshou.activity

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.ChoiceSeatOrderTimeAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.addFragment
import com.gb.huixiangshou.common.inflater
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.prefer
import com.gb.huixiangshou.fragment.SeatOrderDetailInfo
import com.gb.huixiangshou.model.BasePojo3
import com.gb.huixiangshou.model.PreSeatTime
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 选择预订时间
 *
 */
class ChoiceOrderTime : BaseActivity() {

    private val company by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("company", "") }
    private val shopId by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("shopid", "") }
    internal val seatNumber by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("seatNumber") }
    /**
     * Each row's tag carries its PreSeatTime, and rows with preok true do nothing. The label sent
     * on is the selected date text, a space, then pretime.
     */
    private val adapter = ChoiceSeatOrderTimeAdapter(R.layout.item_choice_seat_order_time) {
        val time = tag as PreSeatTime
        if (!time.preok) {
            val seatOrderTime = (curView as TextView).text.toString() + " " + time.pretime
            val container = this@ChoiceOrderTime.findViewById<FrameLayout>(R.id.seat_order_detail_info_container)
            container.visibility = View.VISIBLE
            val infoFragment = SeatOrderDetailInfo()
            val bundle = Bundle()
            bundle.putString("from", "choiceOrderTime")
            bundle.putString("seatNumber", seatNumber)
            bundle.putString("seatOrderTime", seatOrderTime)
            infoFragment.arguments = bundle
            // The result goes into this activity's own intent under the keys choiceDateResult and
            // posstsJson.
            infoFragment.finishListener = {
                intent.putExtra("choiceDateResult", seatOrderTime)
                intent.putExtra("posstsJson", it)
                setResult(0, intent)
                finish()
            }
            addFragment(R.id.seat_order_detail_info_container, infoFragment)
        }
    }

    override fun viewId(): Int = R.layout.choice_order_time

    override fun initViews(savedInstanceState: Bundle?) {
        val title = findViewById<TextView>(R.id.head_title)
        title.text = "选择预订时间"

        val back = findViewById<ImageView>(R.id.head_navigation)
        back.onClick {
            finish()
        }

        val seatOrderTime = findViewById<RecyclerView>(R.id.choice_seat_order_time)
        seatOrderTime.adapter = adapter
        findViewById<RecyclerView>(R.id.choice_seat_order_time).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.choice_seat_order_time).addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
    }


    /**
     * Keyed by the date text that loadData produces. An entry is stored only on a successful
     * response, and errors are swallowed, so a failed date is fetched again when it is next
     * selected.
     */
    private val dateMapTime = mutableMapOf<CharSequence, BasePojo3<PreSeatTime>>()

    private fun preOrderTimeData(date: String): Observable<BasePojo3<PreSeatTime>> {
        val paramMap = mapOf("Method" to "GetPreSeatInfo",
                "strCompany" to company,
                "strShopID" to shopId,
                "strDate" to date,
                "strSeat" to seatNumber,
                "CipherText" to Constant.CIPHERTEXT)
        val type = object : TypeToken<BasePojo3<PreSeatTime>>() {}.type
        return HTTPUtil.fetchBasePojoByString(paramMap, type, "")
    }


    /**
     * A cached date fills the list at once. Otherwise the request runs and its result is delivered
     * on the main thread.
     */
    private fun loadTimeData(date: String) {
        val timePojo = dateMapTime[date]
        if (timePojo == null) {
            preOrderTimeData(date).observeOn(AndroidSchedulers.mainThread()).subscribe({
                dateMapTime[date] = it
                // The user may have picked another date while the request was running. Only a
                // response for the date still selected replaces the list, but every response is
                // cached.
                if ((curView as? TextView)?.text.toString() == date) {
                    adapter.setData(it.dataSet.table)
                }
            }, {})
        } else {
            adapter.setData(timePojo.dataSet.table)
        }
    }

    internal var curView: View? = null

    /**
     * Each offset is multiplied by 86,400,000 ms, so an offset of 3 gives the date three days
     * after today. fromArray runs here with no scheduler, so all seven views already exist when
     * getChildAt(0) is called below.
     */
    override fun loadData() {
        val format = SimpleDateFormat("yyyy-MM-dd")

        Observable.fromArray(0, 1, 2, 3, 4, 5, 6).map {
            val time = Date()
            time.time = time.time + 24 * 60 * 60 * 1000L * it
            format.format(time)
        }.subscribe {
            generationDateView(it)
        }

        // The first child is today's date, which starts selected and is loaded first.
        curView = findViewById<LinearLayout>(R.id.choice_seat_order_date).getChildAt(0)
        curView?.isSelected = true
        loadTimeData((curView as TextView).text.toString())
    }

    /**
     * The view is inflated without attaching it, then added to the end of the date row. A tap on
     * the date already selected is ignored, so its data is not reloaded.
     */
    private fun generationDateView(date: String) {
        val textView = inflater.inflate(R.layout.item_choice_seat_order_date, findViewById<LinearLayout>(R.id.choice_seat_order_date), false) as TextView
        textView.text = date
        textView.onClick {
            if (curView != it) {
                curView?.isSelected = false
                curView = it
                curView?.isSelected = true
                loadTimeData(textView.text.toString())
            }
        }

        findViewById<LinearLayout>(R.id.choice_seat_order_date).addView(textView)
    }
}

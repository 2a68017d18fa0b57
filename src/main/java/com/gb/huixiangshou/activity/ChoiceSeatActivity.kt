/*
 * Shows a seat picker made of a left list that switches between areas and seat types, a
 * four-column seat grid, and a row of status chips that filter the grid. loadData fetches areas
 * and seat statuses. Each status result then loads the seats into seatCache and the grid, and,
 * unless choiceSeat is "seatOrderInfo", adds one chip per status. Picking an area loads its types
 * and its seats, and the left adapter's other modes reload seats with a matching condition. In
 * seatOrderInfo mode a seat tap leads to ChoiceOrderTime and finish returns the choice; otherwise
 * a tap locks the seat or opens the menu.
 */
package com.gb.huixiangshou.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import com.gb.huixiangshou.R
import com.gb.huixiangshou.activity.shop.SelectedMenuActivity
import com.gb.huixiangshou.adapter.SeatLeftAdapter
import com.gb.huixiangshou.adapter.SeatListAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.inflater
import com.gb.huixiangshou.common.prefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.common.toCondition
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.PosAreaInfo
import com.gb.huixiangshou.model.PosSeatInfo
import com.gb.huixiangshou.model.SeatStateInfo
import com.gb.huixiangshou.model.SeatTypeInfo
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.generateC3
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ChoiceSeatActivity : BaseActivity() {

    //区域的View
    private var areaView: View? = null
    //类型的View
    private var seatTypeView: View? = null

    /**
     * Left-list row of the last area picked, copied from seatLeftAdapter in onClickArea so the
     * "return" callback can rebuild the area list with that row selected.
     */
    var selectPosition = 0

    /**
     * Last area value picked. The "return" callback reuses it to reload that area's seats, and
     * "all" clears it.
     */
    var areaResult = ""

    private val seatLeftAdapter: SeatLeftAdapter by lazy {
        // Dispatches on the mode string the adapter passes: "area" drills into types, "type"
        // filters seats by type, "return" restores the area list and that area's seats, "all"
        // clears the area and reloads everything. Any other mode does nothing.
        SeatLeftAdapter { result, mode ->
            if (mode == "area") {
                onClickArea(result, mode)
            }
            if (mode == "type") {
                getSeatData(tag = "type",typeResult = result)
            }
            if (mode == "return") {
                areaData(selectPosition)
                getSeatData(tag = "area",areaResult = areaResult)
            }
            if (mode == "all") {
                areaResult = ""
                areaData()
                getSeatData(tag = "all")
            }
        }
    }

    /**
     * SI001 of the seat tapped in seatOrderInfo mode, kept so onActivityResult and the finish
     * button can report it.
     */
    var seatNumber = ""

    private var seatOrderTime: String = ""

    /**
     * String returned by ChoiceOrderTime under posstsJson, passed on unchanged by the finish
     * button.
     */
    private var posstsJson: String = ""

    private val mobile: String? by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("mobile", "") }
    private val dn001: String? by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("dn001", "") }

    val adapter: SeatListAdapter by lazy {
        // In seatOrderInfo mode the seat goes to ChoiceOrderTime with request code 1, which
        // onActivityResult matches; otherwise setIntentS decides by SI005.
        SeatListAdapter(R.layout.item_pos_seat) {
            if (from == "seatOrderInfo"){
                seatNumber = it.SI001
                val intent = Intent(this,ChoiceOrderTime::class.java)
                intent.putExtra("seatNumber",it.SI001)
                startActivityForResult(intent,1)
            }else{
                setIntentS(it)
            }
        }
    }

    /**
     * Seat list from the latest seatData load, refilled by loadData and onRestart. filterSeat
     * works from this list rather than from what the grid shows, and getSeatData writes to the
     * grid without touching it.
     */
    val seatCache = mutableListOf<PosSeatInfo>()

    /**
     * Read once from the choiceSeat extra. "seatOrderInfo" switches on order-time mode, and any
     * other value or null gives the lock-and-order flow.
     */
    val from: String?  by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("choiceSeat") }

    fun onClickArea(result: String, mode: String) {
        areaResult = result
        // Reads the adapter's selected row now, before the async typeData result resets the
        // selection to -1.
        selectPosition = seatLeftAdapter.selectPosition
        typeData(result)
        getSeatData(tag = "area",areaResult = result)
    }

    private val company: String? by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("company", "") }
    private val shopId: String by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("shopid", "") }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles request 1 from the seat tap. A result code of 0 fills the header with the seat
        // and chosen time and stores both for the finish button.
        if (requestCode == 1) {
            if (resultCode == 0) {
                val choiceDateResult = data?.getStringExtra("choiceDateResult")
                (findViewById<TextView>(R.id.choice_seat_number)).text = "房台号：$seatNumber"
                (findViewById<TextView>(R.id.choice_seat_order_time)).text = choiceDateResult
                // Missing extras become empty strings before being stored.
                seatOrderTime = choiceDateResult ?: ""
                posstsJson = data?.getStringExtra("posstsJson") ?: ""
            }
        }
    }

    fun getLockSeatInfo(posSeatInfo: PosSeatInfo) {

        // Asks the POS service to lock the seat for this user and device. The reply is read as a
        // comma-separated string.
        IOsubscribe(
            HTTPUtil.posservice(
                method = "GetLockSeatInfo",
                params = mapOf(
                    "Company" to "$company",
                    "ShopID" to "$shopId",
                    "UserNo" to "$mobile",
                    "DeviceNo" to "$dn001",
                    "SeatNo" to "${posSeatInfo.SI001}",
                    "IsLock" to "Y",
                    "LockInfo" to "锁台",
                    "CipherText" to Constant.CIPHERTEXT
                )
            ),
            Consumer {
                // Only the trimmed first field is checked: a reply "1,x" gives "1", which opens
                // ChoicePeopleNumber with SI001 and SI002; any other first field shows the whole
                // reply as a toast.
                val status = it.split(",")[0]
                if (status.trim().toString() == "1") {
                    shortToast("锁台成功")
                    val intent = Intent(this, ChoicePeopleNumber::class.java)
                    intent.putExtra("seatNumber", posSeatInfo.SI001)
                    intent.putExtra("seatName", posSeatInfo.SI002)
                    startActivity(intent)
                } else {
                    shortToast(it.toString())
                }
            },
            Consumer {
                // Request or parse errors are logged and a failure toast is shown, and no screen
                // is opened.
                Log.e("==error", it.toString())
                shortToast("锁台失败")
            }
        )
    }

    fun setIntentS(it: PosSeatInfo) {
        // SI005 of 0 sends a lock request first, 2 opens SelectedMenuActivity at once, and any
        // other value makes the tap do nothing.
        if (it.SI005 == 0) {
            //锁台
            getLockSeatInfo(it)
        } else if (it.SI005 == 2) {
            //已经锁台,直接进入点餐界面
            val i = Intent(this, SelectedMenuActivity::class.java)
            i.putExtra("seatNumber", it.SI001)
            i.putExtra("seatName", it.SI002)
            startActivity(i)
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {

        //设置左侧默认的布局

        val all = PosAreaInfo("", "全部区域", "", "")

        (findViewById<TextView>(R.id.head_title)).text = "选择房台"

        findViewById<ImageView>(R.id.head_navigation).onClick {
            finish()
        }

        findViewById<RecyclerView>(R.id.rv_seat_left).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_seat_left).adapter = seatLeftAdapter
        // The left adapter gets this activity as its context after being attached to its list.
        seatLeftAdapter.context = this
        findViewById<RecyclerView>(R.id.seat_list).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.seat_list).adapter = adapter

        // This mode hides the status row and search box and shows the return bar. Finish writes
        // the seat, time and posstsJson onto this activity's own launch intent and returns it with
        // result code 1.
        if (from == "seatOrderInfo") {
            (findViewById<LinearLayout>(R.id.item_seat_status_container)).visibility =
                View.GONE
            (findViewById<FrameLayout>(R.id.search_wrap)).visibility = View.GONE
            (findViewById<LinearLayout>(R.id.choice_seat_return)).visibility = View.VISIBLE
            (findViewById<View>(R.id.choice_seat_return_divider)).visibility = View.VISIBLE
            (findViewById<TextView>(R.id.choice_seat_finish)).onClick {
                intent.putExtra("seatNumber", seatNumber)
                intent.putExtra("seatOrderTime", seatOrderTime)
                intent.putExtra("posstsJson", posstsJson)
                setResult(1, intent)
                finish()
            }
        }else{
            (findViewById<EditText>(R.id.choice_seat_search)).isFocusable = false
            (findViewById<EditText>(R.id.choice_seat_search)).isFocusableInTouchMode = false
            (findViewById<EditText>(R.id.choice_seat_search)).post {
                (findViewById<EditText>(R.id.choice_seat_search)).isFocusable = true
                (findViewById<EditText>(R.id.choice_seat_search)).isFocusableInTouchMode = true
            }
        }
    }

    override fun viewId() = R.layout.activity_choice_seat

    //房台资料
    fun seatData(): Observable<BasePojo<PosSeatInfo>> {
        val condition = if(from == "seatOrderInfo") "SHOPID\$=\$${shopId}\$AND\$SI015\$=\$True" else "SHOPID\$=\$${shopId}\$AND\$SI015\$=\$True"
        // Queries POSSI for the listed columns. The condition joins parts with $=$ and $AND$, so
        // shop 12 gives SHOPID$=$12$AND$SI015$=$True.
        val params = generateC3(
            table = "POSSI",
            fields = "SI001,SI002,SI003,SI004,SI005,SI018,UDF07",
            condition = condition
        )
        val type = object : TypeToken<BasePojo<PosSeatInfo>>() {}.type
        return HTTPUtil.c3(params, type)
    }

    /**
     * Reloads the grid from POSSI: "all" filters on shop and SI015, "area" also on SI004, and
     * "type" also on SI003. An unknown tag leaves the condition empty.
     */
    fun getSeatData(tag: String,areaResult: String = "",typeResult: String = ""){
        var condition = ""
        when(tag){
            "all"-> condition = mapOf("SHOPID" to shopId,"SI015" to "True").toCondition()
            "area"-> condition = mapOf("SHOPID" to shopId,"SI015" to "True","SI004" to areaResult).toCondition()
            "type"-> condition = mapOf("SHOPID" to shopId,"SI015" to "True","SI003" to typeResult).toCondition()
        }
        val params = generateC3(
            table = "POSSI",
            fields = "SI001,SI002,SI003,SI004,SI005,SI018,UDF07",
            condition = condition
        )
        val type = object : TypeToken<BasePojo<PosSeatInfo>>() {}.type
        IOsubscribe(HTTPUtil.c3(params, type), Consumer<BasePojo<PosSeatInfo>> {
            adapter.setData(it.dataSet.table)
        })
    }

    //区域资料
    fun areaData(selectPosition: Int = 0) {
        // Loads POSAF areas for the shop and puts a 全部 entry at index 0, so server row n shows at
        // n+1 and selectPosition indexes this extended list.
        val params = generateC3(table = "POSAF",
            fields = "AF001,AF002,AF003,AF004",
            condition = "SHOPID\$=\$$shopId")
        val type = object : TypeToken<BasePojo<PosAreaInfo>>() {}.type
        IOsubscribe(HTTPUtil.c3(params, type), Consumer<BasePojo<PosAreaInfo>> {
            // Mode and selection are set before setData, so they are already in place when the new
            // list reaches the adapter.
            seatLeftAdapter.mode = "area"
            seatLeftAdapter.selectPosition = selectPosition
            val area = mutableListOf<PosAreaInfo>().apply {
                add(PosAreaInfo("", "全部"))
                addAll(it.dataSet.table)
            }
            seatLeftAdapter.setData(area)
        })
    }

    /**
     * A non-empty area filters POSST types by ST005, and an empty one lists every type of the
     * shop. The list starts with a 返回 entry and is shown with no selected row (-1).
     */
    private fun typeData(areaResult: String = "") {
        val condition = if (areaResult.length > 0) {
            mapOf("SHOPID" to shopId,"ST005" to areaResult).toCondition()
        } else {
            mapOf("SHOPID" to shopId).toCondition()
        }
        val params = generateC3(
            table = "POSST",
            fields = "ST001,ST002",
            condition = condition
        )
        val type = object : TypeToken<BasePojo<SeatTypeInfo>>() {}.type
        IOsubscribe(HTTPUtil.c3(params, type), Consumer<BasePojo<SeatTypeInfo>> {
            seatLeftAdapter.mode = "type"
            seatLeftAdapter.selectPosition = -1
            val area = mutableListOf<SeatTypeInfo>().apply {
                add(SeatTypeInfo("", "返回"))
                addAll(it.dataSet.table)
            }
            seatLeftAdapter.setData(area)
        })
    }

    /**
     * Statuses with SS017 True. SS007 later goes to Color.parseColor, which throws
     * IllegalArgumentException on a string it cannot parse.
     */
    private fun statusData(): Observable<BasePojo<SeatStateInfo>> {
        val params = generateC3(
            table = "POSSS",
            fields = "SS001,SS002,SS007",
            condition = "SS017\$=\$True"
        )
        val type = object : TypeToken<BasePojo<SeatStateInfo>>() {}.type
        return HTTPUtil.c3(params, type)
    }

    /**
     * Returning to the screen reloads areas and seats and refills seatCache. Statuses, chips and
     * the adapter's statues stay as they were.
     */
    override fun onRestart() {
        super.onRestart()
        areaData()
        IOsubscribe(seatData(), Consumer {
            seatCache.clear()
            seatCache.addAll(it.dataSet.table)
            adapter.setData(seatCache)
        })
    }

    override fun loadData() {
        areaData()

        // Each status result starts its own seat load. The seat callback sets the adapter's
        // statues before the seat list, so both are updated together.
        val observable = statusData().doOnNext { status ->
            IOsubscribe(seatData(), Consumer { seat ->
                adapter.statues = status.dataSet.table
                seatCache.clear()
                seatCache.addAll(seat.dataSet.table)
                adapter.setData(seatCache)
            })
        }.filter { from != "seatOrderInfo" }.flatMap { it ->
            Observable.fromIterable(
                it.dataSet.table
            )
        }

        // The filter keeps seatOrderInfo mode from adding chips. Otherwise the status list is
        // flattened, so generateStatusView runs once per status row.
        IOsubscribe(observable, Consumer {
            generateStatusView(it)
        })

    }

    private val statusFilter = StatusFilter()
    private val typeFilter = TypeFilter()

    /**
     * Inflates one chip without attaching it to the container (false), tags it with its data,
     * colours chunk_bg from SS007 and then appends it. A tap stores SS001 in statusFilter.test and
     * filters again.
     */
    private fun generateStatusView(data: SeatStateInfo) {
        val Chunk =
            inflater.inflate(
                R.layout.item_seat_status,
                findViewById<LinearLayout>(R.id.item_seat_status_container),
                false
            )
        val ChunkDraw = Chunk.findViewById<View>(R.id.chunk_bg)
        (Chunk.findViewById<TextView>(R.id.item_seat_status_title)).also {
            Chunk.tag = data
            it.text = data.SS002
            ChunkDraw.setBackgroundColor(Color.parseColor(data.SS007))
            Chunk.onClick {
                statusFilter.test = data.SS001
                filterSeat()
            }
        }
        (findViewById<LinearLayout>(R.id.item_seat_status_container)).addView(Chunk)
    }

    private fun filterSeat() {
        // statusFilter is the RxJava predicate over seatCache. The filtered list is collected on
        // the io scheduler and then replaces the grid's data.
        val observable = Observable.fromIterable(seatCache).filter(statusFilter)
            .toList().toObservable().subscribeOn(Schedulers.io())
        IOsubscribe(observable, Consumer { adapter.setData(it) })
    }

}

/*
 * Shows the shop's POSSI records in a paged list and lets the user pick one to edit, delete, or
 * open in RoomQRcodeActivity. initViews wires the buttons and a RefreshLoadListener whose
 * onLoadMore calls getData. loadData, which onRestart also calls, always restarts from page 0.
 * getData fetches one page, parses it with Gson, passes the rows to refreshLoad together with
 * allList, and then gives allList to the adapter. Edit and delete both read the row at
 * adapter.selectedPos through hasPosSeatInfo. A delete goes through cC_CUD and is followed by a
 * reset of the selection and a reload.
 */
package com.gb.huixiangshou.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.widget.Toast

import com.gb.huixiangshou.R
import com.gb.huixiangshou.activity.pos.CreateRoomActivity
import com.gb.huixiangshou.activity.pos.RoomQRcodeActivity
import com.gb.huixiangshou.adapter.RoomDataAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.RoomManagerInfo
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.generateC3
import com.gb.huixiangshou.util.api.handler.cC_CUD
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_room_data.*

import java.io.Serializable

/**
 * 房台管理
 */
class RoomDataActivity : BaseActivity() {
    /**
     * Last page index requested; getData sets it before it sends the request.
     */
    var page: Int = 0
    /**
     * Shop id from preferences, defaulting to an empty string; it feeds the query Condition and
     * the delete payload. The lazy has no synchronization, so read it from one thread only.
     */
    private val shopId: String by lazy(LazyThreadSafetyMode.NONE) {
        getPrefer(this).getString("shopid", "")
    }

    private val company: String by lazy(LazyThreadSafetyMode.NONE) {
        getPrefer(this).getString("company", "")
    }
    /**
     * Tapping a row's QR action calls back with that row's record, which roomQRcode opens.
     */
    val adapter: RoomDataAdapter by lazy {
        RoomDataAdapter(R.layout.item_room_manager, { it ->
            roomQRcode(it)
        })
    }

    /**
     * Rows of every page are gathered here; refreshLoad receives it with each new page, and the
     * whole list is then pushed to the adapter.
     */
    private val allList: ArrayList<RoomManagerInfo> = ArrayList()
    private var listener: RefreshLoadListener? = null
    /**
     * Reloads from page 0 whenever the activity comes back to the foreground, so records added or
     * changed in the screens it starts are shown.
     */
    override fun onRestart() {
        super.onRestart()
        loadData()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_title.text = "房台管理"
        head_navigation.onClick { finish() }
        room_data_list.layoutManager = LinearLayoutManager(this)
        room_data_list.adapter = adapter
        // Each load-more event from the list's scroll or refresh handling fetches the page number
        // the listener supplies.
        listener = object : RefreshLoadListener(refresh_room_data_list, room_data_list, true) {
            override fun onLoadMore(page: Int) {
                getData(page)
            }
        }
        room_data_add.onClick {
            startActivity(Intent(this@RoomDataActivity, CreateRoomActivity::class.java).apply {
                putExtra("case", "add")
            })
        }
        // Sends the selected record as a Serializable under "info" with case "edit". If nothing is
        // selected, hasPosSeatInfo shows a toast and returns null, so no screen opens.
        room_data_edit.onClick {
            hasPosSeatInfo()?.let {
                startActivity(Intent(this@RoomDataActivity, CreateRoomActivity::class.java).apply {
                    val bundle = Bundle()
                    putExtra("case", "edit")
                    bundle.putSerializable("info", it as Serializable)
                    putExtras(bundle)
                })
            }
        }
        room_data_delete.onClick {
            hasPosSeatInfo()?.let { posSeatInfo ->
                if (posSeatInfo.sI005.trim() == "0") {
                    // On confirm, the delJson payload is sent. On success the selection is set
                    // back to -1 before the reload, so a stale position is never used on the new
                    // list.
                    AlertDialog.Builder(this)
                        .setTitle("确认删除")
                        .setMessage("要删除此房台？")
                        .setNegativeButton("确定") { _, _ ->
                            cC_CUD(delJson(),
                                success = {
                                    adapter.selectedPos = -1
                                    loadData()
                                    shortToast(this, "删除成功")
                                })
                        }
                        .setNeutralButton("取消") { _, _ ->
                        }
                        .show()
                } else {
                    AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("房台已被占用，不能删除")
                        .setNegativeButton("确定") { _, _ ->
                            adapter.selectedPos = -1
                        }
                        .show()
                }

            }
        }
    }

    /**
     * Every reload starts again from the first page (0).
     */
    override fun loadData() {
        super.loadData()
        getData(0)
    }

    /**
     * Starts the QR screen for a result with request code 11, passing the record under "info".
     */
    fun roomQRcode(info: RoomManagerInfo) {
        startActivityForResult(Intent(this, RoomQRcodeActivity::class.java).apply {
            val bundle = Bundle()
            bundle.putSerializable("info", info as Serializable)
            putExtras(bundle)
        }, 11)
    }

    /**
     * 删除有关的对象
     */
    fun delJson(): String = hasPosSeatInfo().run {
        // The Data object carries COMPANY, SHOPID, an empty CREATOR, and SI001–SI004, SI015 and
        // SI018 of the selected record.
        val SI001 = this?.sI001
        val SI002 = this?.sI002
        val SI003 = this?.sI003
        val SI004 = this?.sI004
        val SI005 = this?.sI005
        val UDF07 = this?.udF07
        val SI015 = this?.sI015
        val SI018 = this?.sI018
        """
    {"Command":"Del","TableName":"POSSI","Data":[{"COMPANY":"$company","SHOPID":"$shopId",
    "CREATOR":"","SI002":"$SI002","SI003":"$SI003","SI004":"$SI004",
    "SI015":"$SI015","SI018":"$SI018","SI001":"$SI001"}]}
    """
    }

    /**
     * 有没有对应的房台信息
     */
    fun hasPosSeatInfo(): RoomManagerInfo? {
        // The adapter is read back from the list. A selectedPos of -1 means no row is picked.
        val adapter = room_data_list.adapter as RoomDataAdapter
        val pos = adapter.selectedPos
        if (pos == -1) {
            Toast.makeText(this, "还未选择", Toast.LENGTH_SHORT).show()
            return null
        }
        // The position is used directly as an index into the adapter's data.
        return adapter.data[pos]
    }

    /**
     * 查询房台信息
     */
    fun queryRoomList(): Observable<BasePojo<RoomManagerInfo>> {
        val map = generateC3(
            "GetCommSelectDataInfo3",
            "POSSI[A]||POSAF[B]{ left (A.company=B.company and A.shopid=B.shopid and A.SI004=B.AF001)} " +
                "||POSST[C]{left (A.company=C.company and a.shopid=C.shopid and  A.SI003=C.ST001)}",
            "*",
            "A.COMPANY\$=\$$company\$AND\$A.SHOPID\$=\$$shopId",
            ""
        )
        val type = object : TypeToken<BasePojo<RoomManagerInfo>>() {}.type
        return HTTPUtil.c3(map, type)
    }

    fun getData(page: Int) {
        this.page = page
        // The progress dialog is dismissed in both the success and the error consumer.
        val progressDialog = progressAlert(this, "", "查询中")
        // The Condition uses $=$ and $AND$ as separators. For company "A" and shop "S" it becomes
        // A.COMPANY$=$A$AND$A.SHOPID$=$S. Rows are ordered by A.SI002, with Constant.PAGE_SIZE
        // rows per page.
        val map = mapOf(
            "Method" to "GetCommSelectDataInfo4",
            "FromTableName" to "POSSI[A]||POSAF[B]{ left (A.company=B.company and A.shopid=B.shopid and A.SI004=B.AF001)} " +
                "||POSST[C]{left (A.company=C.company and a.shopid=C.shopid and  A.SI003=C.ST001)}",
            "SelectField" to "A.*,B.AF001,B.AF002,B.AF003,B.AF004,C.ST001,C.ST002,C.ST003,C.ST004,C.ST005",
            "Condition" to "A.COMPANY\$=\$$company\$AND\$A.SHOPID\$=\$$shopId",
            "SelectOrderBy" to "A.SI002",
            "Page" to page.toString(),
            "PageSize" to Constant.PAGE_SIZE,
            "CipherText" to Constant.CIPHERTEXT
        )
        // The success consumer gets the raw response text. The error consumer shows "暂无数据" instead
        // of the list.
        IOsubscribe(HTTPUtil.request("SystemCommService", "GetCommSelectDataInfo4", map), Consumer {
            progressDialog.dismiss()
            val info = Gson().fromJson<BasePojo<RoomManagerInfo>>(
                it, object : TypeToken<BasePojo<RoomManagerInfo>>() {}.type
            )
            // Hands the page index, both views, the parsed rows and allList to refreshLoad before
            // the adapter is updated.
            refreshLoad(page, refresh_room_data_list, img_room_data_list,
                info.dataSet.table, allList, true)
            adapter.setData(allList)

        }, Consumer {
            shortToast(this, "暂无数据")
            progressDialog.dismiss()
        })
    }

    /**
     * Supplies the layout that holds the list, buttons and header views used above.
     */
    override fun viewId(): Int = R.layout.activity_room_data
}

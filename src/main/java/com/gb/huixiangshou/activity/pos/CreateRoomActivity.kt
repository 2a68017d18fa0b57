// 创建/编辑房台: adds or edits one table (POSSI) through DataProcess_New; extras "case" ("add"|"edit") and "info" (RoomManagerInfo).
package com.gb.huixiangshou.activity.pos

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater

import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.pos.NewRoomAdapter
import com.gb.huixiangshou.adapter.pos.NewRoomTypeAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.prefer
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.AreaInfo
import com.gb.huixiangshou.model.AreaTypeInfo
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.RoomManagerInfo
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.generateC3

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_create_room.*

class CreateRoomActivity : BaseActivity() {
    // All three preference values default to "" when unset and are read once, on first use. The
    // CREATOR value in postJson comes from the preference stored under "category".
    private val company by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("company", "") }
    private val shopId by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("shopid", "") }
    private val creator by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("category", "") }
    /**
     * "edit" edits the row passed as "info" (keyed by SI001); anything else adds a new row.
     */
    private val case by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("case") }
    // A missing extra gives null. In edit mode the form then stays empty and SI001 gets null.
    private val info by lazy(LazyThreadSafetyMode.NONE) { intent.getSerializableExtra("info") as RoomManagerInfo? }
    // This filter is shared by both pick lists. With company "A" and shopId "S" it reads
    // COMPANY$=$A$AND$SHOPID$=$S, because each \$ escape gives a literal dollar sign.
    private val condition by lazy(LazyThreadSafetyMode.NONE) { "COMPANY\$=\$$company\$AND\$SHOPID\$=\$$shopId" }
    // Each adapter is built once and reused by every pick dialog. Its callback runs setArea or
    // setType when a row is picked.
    private val areaAdapter: NewRoomAdapter by lazy { NewRoomAdapter { setArea() } }
    private val typeAdapter: NewRoomTypeAdapter by lazy { NewRoomTypeAdapter { setType() } }
    // Holds only the dialog made last by createPickDialog. setType and setArea close it after a
    // pick.
    var pickDialog: AlertDialog? = null
    var sI003 = ""//房台类型 ST001
    var sI004 = ""//楼层区域 AF001

    override fun viewId(): Int = R.layout.activity_create_room

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_navigation.onClick { finish() }
        head_title.text = if (case == "edit") "编辑房台" else "创建房台"
        // Edit mode shows the stored names but keeps the codes in sI003/sI004, since the codes are
        // what postJson sends. A null code becomes "", so submitting asks for a new pick.
        if (case == "edit") {
            info?.let {
                et_create_room_name.setText(it.sI002)
                tv_create_room_type.text = it.sT002
                tv_create_room_floor.text = it.aF002
                sI003 = it.sI003 ?: ""
                sI004 = it.sI004 ?: ""
                // The text is compared ignoring case, so "TRUE" also checks the box. Any other
                // text leaves it unchecked.
                cb_create_room_online.isChecked = it.sI015.equals("true", true)
                cb_create_room_book.isChecked = it.sI018.equals("true", true)
            }
        }
        // The dialog opens first and fills once the reply reaches setData. Each tap builds a new
        // dialog around the same adapter.
        tv_create_room_type.onClick {
            createPickDialog(typeAdapter)
            typeData().IOsubscribe(Consumer { typeAdapter.setData(it.dataSet.table) })
        }
        tv_create_room_floor.onClick {
            createPickDialog(areaAdapter)
            areaData().IOsubscribe(Consumer { areaAdapter.setData(it.dataSet.table) })
        }
        btn_create_room_post.onClick {
            when {
                // The checks run in this order and only the first problem is shown. post runs only
                // when name, type and area are all present.
                et_create_room_name.text.isBlank() -> shortToast("请输入房台名称")
                sI003.isEmpty() -> shortToast("请选择房台类型")
                sI004.isEmpty() -> shortToast("请选择楼层区域")
                else -> post()
            }
        }
    }

    fun setType() {
        tv_create_room_type.text = typeAdapter.title
        // With no picked row the code resets to "", which blocks submitting until a new pick.
        sI003 = typeAdapter.data?.ST001 ?: ""
        pickDialog?.dismiss()
    }

    fun setArea() {
        tv_create_room_floor.text = areaAdapter.title
        sI004 = areaAdapter.af01 ?: ""
        pickDialog?.dismiss()
    }

    // Each call inflates a fresh list view and replaces pickDialog, so a pick can dismiss only the
    // newest dialog.
    private fun createPickDialog(adapter: RecyclerView.Adapter<*>) {
        val view = LayoutInflater.from(this).inflate(R.layout.pop_new_room, null)
        val rv = view.findViewById<RecyclerView>(R.id.pop_new_room_rv)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        pickDialog = AlertDialog.Builder(this).setView(view).create()
        pickDialog?.show()
    }

    // Asks for the AF002 and AF001 fields of POSAF rows matching condition. The anonymous
    // TypeToken keeps the generic BasePojo<AreaInfo> type for Gson at runtime.
    private fun areaData(): Observable<BasePojo<AreaInfo>> =
        HTTPUtil.c3(generateC3(table = "POSAF", fields = "AF002,AF001", condition = condition),
            object : TypeToken<BasePojo<AreaInfo>>() {}.type)

    private fun typeData(): Observable<BasePojo<AreaTypeInfo>> =
        HTTPUtil.c3(generateC3(table = "POSST", fields = "ST001,ST002,ST005", condition = condition),
            object : TypeToken<BasePojo<AreaTypeInfo>>() {}.type)

    private fun post() {
        val progress = progressAlert("", "正在提交数据")
        HTTPUtil.c3(mapOf("Method" to "DataProcess_New",
            "strJson" to postJson(),
            "bPhoto" to "",
            "CipherText" to Constant.CIPHERTEXT)).IOsubscribe(Consumer {
            // The progress dialog closes on every reply. On failure the activity stays open so the
            // user can submit again.
            progress.dismiss()
            // Only the exact reply "OK" counts as success; RoomDataActivity reloads on return.
            if (it == "OK") {
                shortToast(if (case == "edit") "修改成功" else "新增成功")
                finish()
            } else {
                shortToast("操作失败,请稍后再试")
            }
        }, Consumer {
            progress.dismiss()
            shortToast("操作失败,请稍后再试")
        })
    }

    /**
     * SI015 (在线预约) and SI018 (开放预约) are sent as "true"/"false"; SI001 only when editing.
     */
    private fun postJson(): String {
        // linkedMapOf keeps insertion order, so the keys reach the JSON in this order. The name is
        // trimmed, and the earlier isBlank check means it is never empty after trimming.
        val row = linkedMapOf<String, String?>("COMPANY" to company, "SHOPID" to shopId, "CREATOR" to creator,
            "SI002" to et_create_room_name.text.toString().trim(), "SI003" to sI003, "SI004" to sI004,
            "SI015" to cb_create_room_online.isChecked.toString(), "SI018" to cb_create_room_book.isChecked.toString())
        if (case == "edit") row["SI001"] = info?.sI001
        // When adding, the result looks like
        // {"Command":"Add","TableName":"POSSI","Data":[{"COMPANY":...}]}, with Data a one-row
        // list.
        return Gson().toJson(mapOf("Command" to (if (case == "edit") "Edit" else "Add"), "TableName" to "POSSI", "Data" to listOf(row)))
    }
}

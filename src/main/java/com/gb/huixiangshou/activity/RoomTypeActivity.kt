/*
 * Manages a shop's room types (table POSST): it lists them joined with their areas and adds, edits
 * or deletes the selected one by sending JSON commands to the backend. loadData fills the list
 * adapter. The add and edit buttons set `case` and open one shared form dialog. Its area field
 * opens a second dialog filled from POSAF through ppwAdapter, and picking an area calls
 * setViewTitle, which copies the choice back into the form. Submitting runs post(), which builds
 * its body in postJson according to `case` and reloads the list on success; edit and delete first
 * need a selected row from hasPosSeatInfo.
 */
package com.gb.huixiangshou.activity

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.RoomTypeAdapter
import com.gb.huixiangshou.adapter.pos.NewRoomAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.AreaInfo
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.RoomTypeInfo
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.generateC3
import com.gb.huixiangshou.util.api.handler.cC_CUD

import com.google.gson.JsonPrimitive
import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlin.LazyThreadSafetyMode

class RoomTypeActivity : BaseActivity() {

    /**
     * Read from preferences once, on first use, and empty when the key is missing; together with
     * company and creator this value is interpolated into every command and query condition below.
     */
    private val shopId by lazy(LazyThreadSafetyMode.NONE) { getPrefer(this).getString("shopid", "") }
    private val company by lazy(LazyThreadSafetyMode.NONE) { getPrefer(this).getString("company", "") }
    private val adapter by lazy { RoomTypeAdapter(R.layout.item_commodity1) }
    private val creator by lazy(LazyThreadSafetyMode.NONE) { getPrefer(this).getString("category", "") }
    /**
     * The callback runs when an area is chosen in the area dialog, so the choice reaches the open
     * form.
     */
    private val ppwAdapter by lazy { NewRoomAdapter { setViewTitle() } }
    var dialog: AlertDialog? = null
    var areaDialog: AlertDialog? = null
    var name: EditText? = null
    var classify: TextView? = null
    var onClin: String? = null
    /**
     * Area id for an edit: Edit seeds it from the selected row, and setViewTitle overwrites it
     * whenever an area is picked.
     */
    var st005: String? = null
    /**
     * Either "add" or "Edit"; it decides how createAddDialog fills the form and which command
     * postJson builds, and it keeps its value after the dialog closes.
     */
    var case: String? = null
    private val condition by lazy(LazyThreadSafetyMode.NONE) { """COMPANY${'$'}=${'$'}$company${'$'}AND${'$'}SHOPID${'$'}=${'$'}$shopId${'$'}AND${'$'}CREATOR${'$'}=${'$'}$creator""" }
    /**
     * classify points at the area field of the most recently created form, so the picked title and
     * id land in the dialog that opened the picker.
     */
    fun setViewTitle() {
        classify?.text = ppwAdapter.title
        st005 = ppwAdapter.af01
        areaDialog?.dismiss()
    }

    override fun viewId(): Int = R.layout.activity_room_type

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        findViewById<TextView>(R.id.head_title).text = "房台类型"
        findViewById<ImageView>(R.id.head_navigation).onClick {
            finish()
        }
        val layoutManager = android.support.v7.widget.LinearLayoutManager(this)
        findViewById<android.support.v7.widget.RecyclerView>(R.id.room_type_list).apply {
            this.layoutManager = layoutManager
            this.adapter = this@RoomTypeActivity.adapter
        }

        findViewById<android.widget.LinearLayout>(R.id.room_type_added).onClick {
            case = "add"
            createAddDialog()
        }
        findViewById<android.widget.LinearLayout>(R.id.room_type_edit).onClick {
            // hasPosSeatInfo already shows a hint when nothing is selected, so the button then
            // does nothing further.
            hasPosSeatInfo()?.let {
                case = "Edit"
                st005 = it.sT005
                createAddDialog()
            }
        }
        findViewById<android.widget.LinearLayout>(R.id.room_type_delete).onClick {
            hasPosSeatInfo()?.let { info ->
                AlertDialog.Builder(this).setTitle("确认删除").setMessage("要删除此商品？")
                        .setNegativeButton("确定") { _, _ ->
                            cC_CUD(delJson(info), "", {
                                Log.e("delJson", delJson(info))
                                loadData()
                                this@RoomTypeActivity.shortToast("删除成功")
                            })
                        }
                        .setNeutralButton("取消") { _, _ -> }
                        .show()
            }
        }
    }

    fun createAddDialog() {
        val builder = AlertDialog.Builder(this)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_add_package, null)
        builder.setView(view)
        val names = view.findViewById<View>(R.id.dialog_add_package_names) as TextView
        val classifys = view.findViewById<View>(R.id.tv_classify_dialogs) as TextView
        names.text = "名称"
        classifys.text = "区域"
        classify = view.findViewById<View>(R.id.tv_classify_dialog) as TextView
        name = view.findViewById<View>(R.id.dialog_add_package_name) as EditText
        // Add only sets hints. Edit prefills the name and area title from the selected row, while
        // the area id itself is already in st005.
        if (case == "add") {
            name?.hint = "请输入名称"
            classify?.hint = "选择区域"
        }
        if (case == "Edit") {
            val info = hasPosSeatInfo()
            name?.setText(info?.sT002)
            classify?.setText(info?.aF002)
        }
        val button = view.findViewById<View>(R.id.dialog_add_package_post) as Button

        // Tapping the area field opens the area picker, whose choice comes back through
        // setViewTitle.
        classify!!.onClick {
            createAreaDialog()
        }
        button.onClick {
            // Both fields must be non-empty. On an edit they are already filled, so the user can
            // save without picking a new area.
            if (!TextUtils.isEmpty(name?.text) && !TextUtils.isEmpty(classify?.text)) {
                // The one-item stream only serves to start post() through IOsubscribe, with the
                // subscription on the computation scheduler.
                Observable.just("")
                        .subscribeOn(Schedulers.computation())
                        .IOsubscribe(Consumer {
                            post()
                        })
            } else {
                this@RoomTypeActivity.shortToast("请完善相关资料")
            }
        }
        dialog = builder.create()
        dialog?.show()
    }

    private fun post() {
        Log.e("postJson", postJson())
        HTTPUtil.c3(mapOf("Method" to "DataProcess_New",
                "strJson" to postJson(),
                "bPhoto" to "",
                "CipherText" to Constant.CIPHERTEXT))
                .IOsubscribe(Consumer {
                    // Only the exact reply "OK" counts as success and closes the form; any other
                    // reply leaves it open so the user can retry.
                    if (it == "OK") {
                        onClin = ""
                        this.shortToast("操作成功")
                        loadData()
                        dialog?.dismiss()
                    } else {
                        this.shortToast("操作失败,请稍后再试")
                    }
                })
    }

    private fun postJson(): String {
        // Add takes the area id straight from ppwAdapter.af01 and sends no ST001. Edit uses st005
        // and identifies the row by the ST001 of the currently selected item.
        if (case == "add") {
            return """{ "Command":"Add","TableName":"POSST","Data":[{"COMPANY":"$company",
                "SHOPID":"$shopId","CREATOR":"$creator","ST005":"${ppwAdapter.af01}","ST002":"${jsonEscape(name?.text.toString())}"}]}"""
        }
        // Example: editing row ST001 7 with the name a"b sends "ST002":"a\"b","ST001":"7".
        val info = hasPosSeatInfo()
        return """{ "Command":"Edit","TableName":"POSST","Data":[{"COMPANY":"$company",
                "SHOPID":"$shopId","CREATOR":"$creator","ST005":"$st005","ST002":"${jsonEscape(name?.text.toString())}","ST001":"${info?.sT001}"}]}"""
    }

    /**
     * Gson serializes the string as a quoted JSON literal, and stripping the first and last
     * character leaves only the escaped body for the templates. For example, say "x" becomes "say
     * \"x\"" and returns say \"x\".
     */
    private fun jsonEscape(s: String): String {
        val quoted = JsonPrimitive(s).toString()
        return quoted.substring(1, quoted.length - 1)
    }

    fun createAreaDialog() {
        val builder = AlertDialog.Builder(this)
        val view = LayoutInflater.from(this).inflate(R.layout.pop_new_room, null)
        (view.findViewById<View>(R.id.pop_new_room_rv) as RecyclerView)
                .apply {
                    this.layoutManager = LinearLayoutManager(this@RoomTypeActivity)
                    this.adapter = ppwAdapter
                }
        // The area list is fetched again each time the picker opens. The dialog shows at once, and
        // the adapter fills when the reply arrives.
        areaData().IOsubscribe(Consumer {
            ppwAdapter.setData(it.dataSet.table)
        })
        builder.setView(view)
        areaDialog = builder.create()
        areaDialog?.show()
    }

    fun delJson(info: RoomTypeInfo): String {
        return """{ "Command":"Del","TableName":"POSST","Data":[{"COMPANY":"$company",
                  "SHOPID":"$shopId","CREATOR":"$creator","ST001":"${info.sT001}"}]}"""
    }

    private fun areaData(): Observable<BasePojo<AreaInfo>> {
        // Conditions use the $-separated form seen elsewhere; here SHOPID$=$ followed by the shop
        // id limits the areas to this shop.
        val params = generateC3(table = "POSAF", fields = "AF002,AF001", condition = "SHOPID${'$'}=${'$'}$shopId")
        // The anonymous TypeToken subclass keeps the generic argument, so the reply is parsed as
        // BasePojo<AreaInfo>.
        val type = object : TypeToken<BasePojo<AreaInfo>>() {}.type
        return HTTPUtil.c3(params, type)
    }

    private fun areaTypeData(): Observable<BasePojo<RoomTypeInfo>> {
        val con = """A.COMPANY${'$'}=${'$'}$company${'$'}AND${'$'}A.SHOPID${'$'}=${'$'}$shopId"""
        // The left join keeps every room type even when no area matches. It matches on company,
        // shop and ST005=AF001, so each row also carries its area title, which the edit form
        // shows.
        val params = generateC3(table = "POSST[A]||POSAF[B]{ left (A.company=B.company and A.shopid=B.shopid and A.ST005=B.AF001)}", fields = "*", condition = con)
        val type = object : TypeToken<BasePojo<RoomTypeInfo>>() {}.type
        return HTTPUtil.c3(params, type)
    }

    /**
     * Replaces the list with a fresh fetch; post and the delete callback call it after every
     * change.
     */
    override fun loadData() {
        super.loadData()
        areaTypeData().IOsubscribe(Consumer {
            adapter.setData(it.dataSet.table)
        })
    }

    // Returns the selected room type, or shows a hint and returns null when nothing is selected.
    fun hasPosSeatInfo(): RoomTypeInfo? {
        // The adapter is read back from the RecyclerView, and a selectedPos of -1 means no row is
        // chosen.
        val activityAdapter = findViewById<android.support.v7.widget.RecyclerView>(R.id.room_type_list).adapter as RoomTypeAdapter
        val selectedPos = activityAdapter.selectedPos
        if (selectedPos == -1) {
            Toast.makeText(this, "还未选择", Toast.LENGTH_SHORT).show()
            return null
        }
        return activityAdapter.data[selectedPos]
    }
}

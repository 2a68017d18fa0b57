/*
 * Manages one kind of shop record, chosen by the intent's "from" extra (the case). It lists the
 * rows fetched from the server, lets the user select one, and adds, edits or deletes rows through
 * a dialog. loadData queries the table for the case and turns each returned row into an item view
 * whose tag holds the row; a click stores that view in curView. The action buttons go through
 * button and showDialog into added, editing or delete, which get a JSON command from dump and send
 * it with cC_CUD; onNext then toasts the result and reloads on "OK". dump and its three JSON
 * builders hold one branch per case, so a new case needs a branch in each of them and in loadData.
 */
package com.gb.huixiangshou.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.customAlert
import com.gb.huixiangshou.common.findEditText
import com.gb.huixiangshou.common.findTextView
import com.gb.huixiangshou.common.getInflater
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.isEmpty
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.common.yprint
import com.gb.huixiangshou.model.AreaInfo
import com.gb.huixiangshou.model.AreaTypeInfo
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.BookingTimeInfo
import com.gb.huixiangshou.model.MobileSnInfo
import com.gb.huixiangshou.model.PcRegisterInfo
import com.gb.huixiangshou.model.ShiftInfo
import com.gb.huixiangshou.model.StandardAsk
import com.gb.huixiangshou.model.StandardInfo
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.generateC3
import com.gb.huixiangshou.util.api.handler.cC_CUD
import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_mobile_register.*

import kotlin.LazyThreadSafetyMode

/**
 * Keeps two pieces of mutable state that later callbacks read. curView is the selected row, which
 * the edit and delete builders cast. curOperation is the running operation's name, which onNext
 * puts in its toast.
 */
class MobileRegisterActivity : BaseActivity() {

    override fun viewId(): Int {
        return R.layout.activity_mobile_register
    }

    /**
     * Read from preferences once, on first use, defaulting to an empty string. NONE skips locking,
     * which is only sound while these are touched from a single thread.
     */
    private val company by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("company", "") }
    private val shopId by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("shopid", "") }
    /**
     * The "category" preference is used as the creator. It fills the CREATOR field of every Add,
     * Edit and Del command built below.
     */
    private val creator by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("category", "") }
    /**
     * The case label drives every when below and is shown as the page title. If the extra is
     * missing it is null, no branch matches, loadData fetches nothing and the JSON builders return
     * an empty string.
     */
    private val case by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("from") }
    /**
     * Filter text in the server's $-delimited form. For company A and shop 7 it reads
     * COMPANY$=$A$AND$SHOPID$=$7.
     */
    private val condition by lazy(LazyThreadSafetyMode.NONE) { "COMPANY\$=\$$company\$AND\$SHOPID\$=\$$shopId" }
    /**
     * Holds the same text as condition and is passed to the three picker lookups.
     */
    private val c by lazy(LazyThreadSafetyMode.NONE) { "COMPANY\$=\$$company\$AND\$SHOPID\$=\$$shopId" }
    /**
     * Set by added, editing and delete just before their request, so that onNext can name the
     * operation in its toast.
     */
    private var curOperation = ""
    /**
     * Result callback for cC_CUD. Only the exact reply "OK" counts as success. A success reloads
     * the list, which also clears the selection.
     */
    private val onNext: (String) -> Unit = {
        if (it == "OK") {
            shortToast("${curOperation}成功")
            loadData()
        } else {
            shortToast("${curOperation}失败")
        }
    }

    /**
     * Table, column list and filter per case, used only by data(). Cases missing from the map,
     * such as 区域/楼层, give an empty string for all three values.
     */
    private val queryParams: Map<String, Map<String, String>> by lazy {
        mapOf(
            "平板设备" to mapOf(
                "FromTableName" to "POSDV",
                "SelectField" to "DV001,DV002,DV003",
                "Condition" to "COMPANY\$=\$$company\$AND\$SHOPID\$=\$$shopId\$AND\$CREATOR\$=\$$creator"
            ),
            "PC端注册" to mapOf(
                "FromTableName" to "POSDN",
                "SelectField" to "",
                "Condition" to "COMPANY\$=\$$company\$AND\$SHOPID\$=\$$shopId\$AND\$CREATOR\$=\$$creator"
            ),
            "规格分类" to mapOf(
                "FromTableName" to "POSDC",
                "SelectField" to "DC001,DC002",
                "Condition" to ""
            ),
            "规格要求" to mapOf(
                "FromTableName" to "POSDI",
                "SelectField" to "DI001,DI002",
                "Condition" to ""
            ),
            "预订时间表" to mapOf(
                "FromTableName" to "POSSTT",
                "SelectField" to "STT002,STT003",
                "Condition" to ""
            )
        )
    }

    /**
     * Shows the case as the title and wires the back button. The three action buttons all go
     * through button, which tells them apart by their view tag. dump("title") then sets the column
     * headers; its returned string is ignored.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        head_title.text = case
        head_navigation.onClick { finish() }
        mobile_sn_added.onClick { button(it) }
        mobile_sn_edit.onClick { button(it) }
        mobile_sn_delete.onClick { button(it) }

        dump("title")

        // Opened for PC registration with the shop flag, the add dialog appears at once.
        // showDialog then copies the uuid extra into the first field.
        if (case == "PC端注册" && intent.getStringExtra("shop") == "shop") {
            showDialog("新增")
        }
    }

    /**
     * Rebuilds the list from scratch. Old rows are removed and the selection is cleared before the
     * fetch, so edit and delete need a fresh selection after every reload.
     */
    override fun loadData() {
        item_register_container.removeAllViews()
        curView = null

        // Each branch fetches the typed reply and uses flatMap to emit the rows of dataSet.table
        // one by one. Each row goes to generateItemView, so rows are added in the order they are
        // delivered.
        when (case) {
            "平板设备" -> {
                snData().flatMap { Observable.fromIterable(it.dataSet.table) }
                    .IOsubscribe(Consumer<MobileSnInfo> { generateItemView(it) })
            }
            "PC端注册" -> {
                pcData().flatMap { Observable.fromIterable(it.dataSet.table) }
                    .IOsubscribe(Consumer<PcRegisterInfo> { generateItemView(it) })
            }
            "规格分类" -> {
                standardData().flatMap { Observable.fromIterable(it.dataSet.table) }
                    .IOsubscribe(Consumer<StandardInfo> { generateItemView(it) })
            }
            "规格要求" -> {
                standardAskData().flatMap { Observable.fromIterable(it.dataSet.table) }
                    .IOsubscribe(Consumer<StandardAsk> { generateItemView(it) })
            }
            "预订时间表" -> {
                bookingTimeData().flatMap { Observable.fromIterable(it.dataSet.table) }
                    .IOsubscribe(Consumer<BookingTimeInfo> { generateItemView(it) })
            }
            "区域/楼层" -> {
                areaData().flatMap { Observable.fromIterable(it.dataSet.table) }
                    .IOsubscribe(Consumer<AreaInfo> { generateItemView(it) })
            }
            "创建房台" -> {
                areaTypeData().flatMap { Observable.fromIterable(it.dataSet.table) }
                    .IOsubscribe(Consumer<AreaTypeInfo> { generateItemView(it) })
            }
            "充值规则" -> {
                rechargeruleData().flatMap { Observable.fromIterable(it.dataSet.table) }
                    .IOsubscribe(Consumer<Rechargerule> { generateItemView(it) })
            }
            "班次" -> {
                shiftData().flatMap { Observable.fromIterable(it.dataSet.table) }
                    .IOsubscribe(Consumer<ShiftInfo> { generateItemView(it) })
            }
            "后厨打印机" -> {
                printerData().flatMap { Observable.fromIterable(it.dataSet.table) }
                    .IOsubscribe(Consumer<PrinterList> { generateItemView(it) })
            }
        }
    }

    /**
     * The selected row view. Its tag is the row object that the edit and delete builders cast to
     * the case's type, so it must be a row loaded for the current case.
     */
    private var curView: View? = null

    /**
     * The view tag must be a String. Adding needs no selection; delete and edit do.
     */
    private fun button(view: View) {

        val tag = view.tag as String
        if (tag == "新增") {
            showDialog(tag)
            return
        }

        // This guard protects the non-null casts of curView's tag made by the delete and edit JSON
        // builders.
        if (curView == null) {
            shortToast("请先选择注册项")
            return
        }

        // Delete sends its request straight from here. Edit opens the dialog and prefills it from
        // the selected row.
        when (tag) {
            "删除" -> delete()
            "编辑" -> showDialog(tag)
        }
    }

    //data source
    private fun snData(): Observable<BasePojo<MobileSnInfo>> {
        // Every data source builds a query with generateC3 from a filter, a table and a field
        // list. The reply is parsed into BasePojo of the row type given by the TypeToken; the
        // anonymous subclass keeps the generic type available to Gson at run time.
        return HTTPUtil.c3(
            generateC3(condition = condition, table = "POSDV", fields = "DV001,DV002,DV003"),
            object : TypeToken<BasePojo<MobileSnInfo>>() {}.type
        )
    }

    private fun pcData(): Observable<BasePojo<PcRegisterInfo>> {
        // Joins POSDN (alias A) with POSAF (alias B) on company, shop and DN006 = AF001, which is
        // why the filter prefixes each column with A. The left join keeps PC rows that have no
        // matching area. It also adds POSAF columns such as AF002, which prefills the third field
        // of the edit dialog.
        return HTTPUtil.c3(
            generateC3(
                condition = "A.COMPANY\$=\$$company\$AND\$A.SHOPID\$=\$$shopId\$AND\$A.CREATOR\$=\$$creator",
                table = " POSDN[A]||POSAF[B]{ left (A.company=B.company and A.shopid=B.shopid and A.DN006=B.AF001)}",
                fields = "*"
            ),
            object : TypeToken<BasePojo<PcRegisterInfo>>() {}.type
        )
    }

    /**
     * DC003 is fetched along with the key DC001 and the name DC002 because the item view shows it
     * and the edit dialog prefills it.
     */
    private fun standardData(): Observable<BasePojo<StandardInfo>> {
        return HTTPUtil.c3(
            generateC3(
                condition = condition,
                table = "POSDC",
                fields = "DC001,DC002,DC003"
            ),
            object : TypeToken<BasePojo<StandardInfo>>() {}.type
        )
    }

    private fun standardAskData(): Observable<BasePojo<StandardAsk>> {
        return HTTPUtil.c3(
            generateC3(
                condition = condition,
                table = "POSDI",
                fields = "DI001,DI002,DI003"
            ),
            object : TypeToken<BasePojo<StandardAsk>>() {}.type
        )
    }

    /**
     * STT001 is fetched so that the selected row carries the key sent by the Edit and Del
     * commands.
     */
    private fun bookingTimeData(): Observable<BasePojo<BookingTimeInfo>> {
        return HTTPUtil.c3(
            generateC3(condition = condition, table = "POSSTT", fields = "STT001,STT002,STT003"),
            object : TypeToken<BasePojo<BookingTimeInfo>>() {}.type
        )
    }

    /**
     * AF001 is the area key that Edit and Del send. AF002 is the name that is shown and edited.
     */
    private fun areaData(): Observable<BasePojo<AreaInfo>> {
        return HTTPUtil.c3(
            generateC3(condition = "COMPANY\$=\$$company\$AND\$SHOPID\$=\$$shopId", table = "POSAF", fields = "AF002,AF001"),
            object : TypeToken<BasePojo<AreaInfo>>() {}.type
        )
    }

    /**
     * ST001 is the key. ST005 holds the area code (a SeatList's AF001) chosen in the dialog.
     */
    private fun areaTypeData(): Observable<BasePojo<AreaTypeInfo>> {
        return HTTPUtil.c3(
            generateC3(condition = condition, table = "POSST", fields = "ST001,ST002,ST005"),
            object : TypeToken<BasePojo<AreaTypeInfo>>() {}.type
        )
    }

    /**
     * CS001 is listed last but is the key sent by Edit and Del. CS002 to CS004 map to the three
     * dialog fields in order.
     */
    private fun shiftData(): Observable<BasePojo<ShiftInfo>> {
        return HTTPUtil.c3(
            generateC3(condition = condition, table = "POSCS", fields = "CS002,CS003,CS004,CS001"),
            object : TypeToken<BasePojo<ShiftInfo>>() {}.type
        )
    }

    /**
     * PS001 is the key. PS002, PS004 and PS007 take the printer name, the IP and the category code
     * from the dialog, in that order.
     */
    private fun printerData(): Observable<BasePojo<PrinterList>> {
        return HTTPUtil.c3(
            generateC3(condition = condition, table = "POSPS", fields = "PS001,PS002,PS003,PS004,PS007"),
            object : TypeToken<BasePojo<PrinterList>>() {}.type
        )
    }

    /**
     * MBR000 is the key. MBR001 to MBR003 take the three amounts entered in the dialog.
     */
    private fun rechargeruleData(): Observable<BasePojo<Rechargerule>> {
        return HTTPUtil.c3(
            generateC3(condition = condition, table = "CRMMBR", fields = "MBR000,MBR001,MBR002,MBR003"),
            object : TypeToken<BasePojo<Rechargerule>>() {}.type
        )
    }

    // Raw query built from the table settings of the current case
    private fun data(): Observable<String> {
        // A null case, or one absent from queryParams, makes params null, so each argument falls
        // back to an empty string.
        val params = case?.let { queryParams[it] }
        return HTTPUtil.c3(
            generateC3(
                condition = params?.get("Condition") ?: "",
                table = params?.get("FromTableName") ?: "",
                fields = params?.get("SelectField") ?: ""
            )
        )
    }

    /**
     * Lookups for the dialog pickers. classifyList feeds the category pickers, which store
     * ClassifyNo in the anchor's tag. posdc feeds the spec-group picker, which stores DC001.
     * seatList feeds the area pickers, which store the whole SeatList row. showDialog casts the
     * tags to exactly these types.
     */
    internal fun classifyList(): Observable<BasePojo<ClassifyList>> {
        return HTTPUtil.c3(
            generateC3(condition = "$c", table = "Inv_Classify", fields = "ClassifyNo,ClassifyName"),
            object : TypeToken<BasePojo<ClassifyList>>() {}.type
        )
    }

    internal fun posdc(): Observable<BasePojo<PosdcList>> {
        return HTTPUtil.c3(
            generateC3(condition = "$c", table = "POSDC", fields = "DC001,DC002"),
            object : TypeToken<BasePojo<PosdcList>>() {}.type
        )
    }

    internal fun seatList(): Observable<BasePojo<SeatList>> {
        return HTTPUtil.c3(
            generateC3(condition = "$c", table = "POSAF", fields = "AF001,AF002"),
            object : TypeToken<BasePojo<SeatList>>() {}.type
        )
    }

    // Shows the loaded rows under the clicked view; the chosen row's label is written into it
    private fun <T> pickFrom(anchor: View, rows: List<T>, label: (T) -> String?, onPick: (T) -> Unit) {
        val popup = PopupMenu(this, anchor)
        // Menu item ids are the row indices, so rows[item.itemId] maps a click back to its row. A
        // null label becomes a blank menu entry.
        rows.forEachIndexed { index, row -> popup.menu.add(0, index, index, label(row)) }
        popup.setOnMenuItemClickListener { item ->
            val row = rows[item.itemId]
            (anchor as TextView).text = label(row)
            // onPick stores the chosen value in the anchor's tag, where showDialog reads it when
            // the dialog is posted.
            onPick(row)
            true
        }
        popup.show()
    }

    //database operation
    private fun added(f1: String, f2: String, f3: String = "") {
        curOperation = "新增"
        // User input is escaped before it goes into the JSON template. Backslashes are doubled
        // first so that the backslashes added later are not escaped again: a"b becomes a\"b and
        // a\b becomes a\\b. field3 defaults to an empty string, which the two-field cases ignore.
        cC_CUD(dump("新增", field1 = f1.jsonEscaped(), field2 = f2.jsonEscaped(), field3 = f3.jsonEscaped()), success = onNext)
    }

    private fun editing(f1: String, f2: String, f3: String = "") {
        curOperation = "修改"
        // Works like added, but the Edit JSON also carries the key of the selected row. curView
        // must therefore still hold a row of this case when the dialog is posted.
        cC_CUD(dump("编辑", field1 = f1.jsonEscaped(), field2 = f2.jsonEscaped(), field3 = f3.jsonEscaped()), success = onNext)
    }

    private fun delete() {
        curOperation = "删除"
        // Only the selected row's key goes into the Del command, so no dialog values are needed.
        cC_CUD(dump("删除"), success = onNext)
    }

    // Escapes user input placed inside a JSON string literal
    private fun String.jsonEscaped() =
        replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r")

    /**
     * Builds a Del command for the selected row, identified by company, shop, creator and the
     * table's key column read from curView's tag. Any other case gives an empty string. The line
     * break inside each raw string falls within the JSON object, where it counts only as
     * whitespace.
     */
    private fun returnDelJsonWithCase(
        field1: String? = null,
        field2: String? = null
    ) =
            when (case) {
                "区域/楼层" -> {
                    // The cast throws if the tag is not an AreaInfo. The same holds for each
                    // case's type in every branch below.
                    val data = curView?.tag as AreaInfo
                    """{ "Command":"Del","TableName":"POSAF","Data":[{"COMPANY":"$company",
                    "SHOPID":"$shopId","CREATOR":"$creator","AF001":"${data.AF001}"}]}"""
                }
                "平板设备" -> {
                    val data = curView?.tag as MobileSnInfo
                    """{ "Command":"Del","TableName":"POSDV","Data":[{"COMPANY":"$company",
                    "SHOPID":"$shopId","CREATOR":"$creator","DV001":"${data.DV001}"}]}"""
                }
                "PC端注册" -> {
                    val data = curView?.tag as PcRegisterInfo
                    """{ "Command":"Del","TableName":"POSDN","Data":[{"COMPANY":"$company",
                    "SHOPID":"$shopId","CREATOR":"$creator","DN001":"${data.DN001}"}]}"""
                }
                "创建房台" -> {
                    val data = curView?.tag as AreaTypeInfo
                    """{ "Command":"Del","TableName":"POSST","Data":[{"COMPANY":"$company",
                    "SHOPID":"$shopId","CREATOR":"$creator","ST001":"${data.ST001}"}]}"""
                }
                "规格分类" -> {
                    val data = curView?.tag as StandardInfo
                    """{ "Command":"Del","TableName":"POSDC","Data":[{"COMPANY":"$company",
                    "SHOPID":"$shopId","CREATOR":"$creator","DC001":"${data.DC001}"}]}"""
                }
                "规格要求" -> {
                    val data = curView?.tag as StandardAsk
                    """{ "Command":"Del","TableName":"POSDI","Data":[{"COMPANY":"$company",
                    "SHOPID":"$shopId","CREATOR":"$creator","DI001":"${data.DI001}"}]}"""
                }
                "预订时间表" -> {
                    val data = curView?.tag as BookingTimeInfo
                    """{ "Command":"Del","TableName":"POSSTT","Data":[{"COMPANY":"$company",
                    "SHOPID":"$shopId","CREATOR":"$creator","STT001":"${data.STT001}"}]}"""
                }
                "充值规则" -> {
                    val data = curView?.tag as Rechargerule
                    """{ "Command":"Del","TableName":"CRMMBR","Data":[{"COMPANY":"$company",
                    "SHOPID":"$shopId","CREATOR":"$creator","MBR000":"${data.MBR000}"}]}"""
                }
                "后厨打印机" -> {
                    val data = curView?.tag as PrinterList
                    """{ "Command":"Del","TableName":"POSPS","Data":[{"COMPANY":"$company",
                    "SHOPID":"$shopId","CREATOR":"$creator","PS001":"${data.PS001}"}]}"""
                }
                "班次" -> {
                    val s = curView?.tag as ShiftInfo
                    """{ "Command":"Del","TableName":"POSCS","Data":[{"COMPANY":"$company",
                    "SHOPID":"$shopId","CREATOR":"$creator","CS001":"${s.CS001}"}]}"""
                }
                else -> ""
            }

    /**
     * Builds an Add command without a key column. field1 to field3 map to table columns per case.
     * For example, for 平板设备 field1 (the first dialog field) goes to DV003 and field2 to DV002,
     * matching the column order of the item view.
     */
    private fun returnAddedJsonWithCase(
        field1: String? = null,
        field2: String? = null,
        field3: String? = null
    ) =
            when (case) {
                "区域/楼层" -> {
                    """{ "Command":"Add","TableName":"POSAF","Data":[{"COMPANY":"$company",
                "SHOPID":"$shopId","CREATOR":"$creator","AF002":"${field1}"}]}"""
                }
                "平板设备" -> {
                    """{ "Command":"Add","TableName":"POSDV","Data":[{"COMPANY":"$company",
                "SHOPID":"$shopId","CREATOR":"$creator","DV002":"${field2}","DV003":"${field1}"}]}"""
                }
                "PC端注册" -> {
                    """{ "Command":"Add","TableName":"POSDN","Data":[{"COMPANY":"$company",
                "SHOPID":"$shopId","CREATOR":"$creator","DN002":"${field2}","DN004":"${field1}","DN006":"${field3}"}]}"""
                }
                "创建房台" -> {
                    """{ "Command":"Add","TableName":"POSST","Data":[{"COMPANY":"$company",
                "SHOPID":"$shopId","CREATOR":"$creator","ST005":"${field2}","ST002":"${field1}"}]}"""
                }
                "规格分类" -> {
                    """{ "Command":"Add","TableName":"POSDC","Data":[{"COMPANY":"$company",
                "SHOPID":"$shopId","CREATOR":"$creator","DC002":"${field1}","DC003":"${field2}"}]}"""
                }
                "规格要求" -> {
                    """{ "Command":"Add","TableName":"POSDI","Data":[{"COMPANY":"$company",
                "SHOPID":"$shopId","CREATOR":"$creator","DI002":"${field1}","DI003":"${field2}"}]}"""
                }
                "预订时间表" -> {
                    """{ "Command":"Add","TableName":"POSSTT","Data":[{"COMPANY":"$company",
                "SHOPID":"$shopId","CREATOR":"$creator","STT003":"${field2}","STT002":"${field1}"}]}"""
                }
                "充值规则" -> {
                    """{ "Command":"Add","TableName":"CRMMBR","Data":[{"COMPANY":"$company",
                "SHOPID":"$shopId","CREATOR":"$creator","MBR001":"${field1}","MBR002":"${field2}","MBR003":"${field3}"}]}"""
                }
                "后厨打印机" -> {
                    """{ "Command":"Add","TableName":"POSPS","Data":[{"COMPANY":"$company",
                "SHOPID":"$shopId","CREATOR":"$creator","PS002":"${field1}","PS004":"${field2}","PS007":"${field3}"}]}"""
                }
                "班次" -> {
                    """{ "Command":"Add","TableName":"POSCS","Data":[{"COMPANY":"$company",
                "SHOPID":"$shopId","CREATOR":"$creator","CS004":"${field3}","CS003":"${field2}","CS002":"${field1}"}]}"""
                }
                else -> ""
            }

    /**
     * Like the Add builder, but with the selected row's key added to say which row changes. field3
     * has no default, and editing always passes it, as an empty string when the case has no third
     * value.
     */
    private fun returnEditJsonWithCase(
        field1: String? = null,
        field2: String? = null,
        field3: String?
    ) =
            when (case) {
                "区域/楼层" -> {
                    val data = curView?.tag as AreaInfo
                    """{ "Command":"Edit","TableName":"POSAF","Data":[{"COMPANY":"$company",
                    "SHOPID":"$shopId","CREATOR":"$creator","AF001":"${data.AF001}","AF002":"${field1}"}]}"""
                }
                "平板设备" -> {
                    val data = curView?.tag as MobileSnInfo
                    """{ "Command":"Edit","TableName":"POSDV","Data":[{"COMPANY":"$company",
                    "SHOPID":"$shopId","CREATOR":"$creator","DV001":"${data.DV001}","DV002":"${field2}","DV003":"${field1}"}]}"""
                }
                "PC端注册" -> {
                    // The selected row supplies DN001. DN006 takes the area code from the dialog's
                    // picker.
                    val data = curView?.tag as PcRegisterInfo
                    if (field3 == data.DN006) {
                        """{ "Command":"Edit","TableName":"POSDN","Data":[{"COMPANY":"$company",
                    "SHOPID":"$shopId","CREATOR":"$creator","DN001":"${data.DN001}","DN002":"${field2}","DN004":"${field1}","DN006":"${field3}"}]}"""
                    } else {
                        """{ "Command":"Edit","TableName":"POSDN","Data":[{"COMPANY":"$company",
                    "SHOPID":"$shopId","CREATOR":"$creator","DN001":"${data.DN001}","DN002":"${field2}","DN004":"${field1}","DN006":"${field3}"}]}"""
                    }
                }
                "创建房台" -> {
                    val data = curView?.tag as AreaTypeInfo
                    """{ "Command":"Edit","TableName":"POSST","Data":[{"COMPANY":"$company",
                    "SHOPID":"$shopId","CREATOR":"$creator","ST001":"${data.ST001}","ST005":"${field2}","ST002":"${field1}"}]}"""
                }
                "规格分类" -> {
                    val data = curView?.tag as StandardInfo
                    """{ "Command":"Edit","TableName":"POSDC","Data":[{"COMPANY":"$company",
                    "SHOPID":"$shopId","CREATOR":"$creator","DC001":"${data.DC001}","DC002":"${field1}","DC003":"${field2}"}]}"""
                }
                "规格要求" -> {
                    val data = curView?.tag as StandardAsk
                    """{ "Command":"Edit","TableName":"POSDI","Data":[{"COMPANY":"$company",
                    "SHOPID":"$shopId","CREATOR":"$creator","DI001":"${data.DI001}","DI002":"${field1}","DI003":"${field2}"}]}"""
                }
                "预订时间表" -> {
                    val data = curView?.tag as BookingTimeInfo
                    """{ "Command":"Edit","TableName":"POSSTT","Data":[{"COMPANY":"$company",
                    "SHOPID":"$shopId","CREATOR":"$creator","STT001":"${data.STT001}","STT003":"${field2}","STT002":"${field1}"}]}"""
                }
                "充值规则" -> {
                    val data = curView?.tag as Rechargerule
                    """{ "Command":"Edit","TableName":"CRMMBR","Data":[{"COMPANY":"$company",
                    "SHOPID":"$shopId","CREATOR":"$creator","MBR000":"${data.MBR000}","MBR001":"${field1}","MBR002":"${field2}","MBR003":"${field3}"}]}"""
                }
                "后厨打印机" -> {
                    val data = curView?.tag as PrinterList
                    """{ "Command":"Edit","TableName":"POSPS","Data":[{"COMPANY":"$company",
                    "SHOPID":"$shopId","CREATOR":"$creator","PS001":"${data.PS001}","PS002":"${field1}","PS004":"${field2}","PS007":"${field3}"}]}"""
                }
                "班次" -> {
                    val s = curView?.tag as ShiftInfo
                    """{ "Command":"Edit","TableName":"POSCS","Data":[{"COMPANY":"$company",
                    "SHOPID":"$shopId","CREATOR":"$creator","CS001":"${s.CS001}","CS002":"${field1}","CS003":"${field2}","CS004":"${field3}"}]}"""
                }
                else -> ""
            }


    // Fills the views for the given UI action and returns the request json for add/edit/delete
    private fun dump(
        action: String, dialogTitle1: TextView? = null,
        dialogTitle2: TextView? = null, dialogTitle3: TextView? = null,
        dialogEdit1: EditText? = null, dialogEdit2: EditText? = null,
        dialogEdit3: EditText? = null, dialogText1: TextView? = null,
        dialogText2: TextView? = null, dialogText3: TextView? = null,
        item1: TextView? = null, item2: TextView? = null, item3: TextView? = null,
        data: Any? = null, field1: String? = null, field2: String? = null,
        field3: String? = null
    ): String {

        // Wraps the page's three column headers together with whichever dialog views or row views
        // the caller passed. Views not passed stay null.
        val handler = UIHandler(
            pos_item_title1, pos_item_title2, pos_item_title3,
            dialogTitle1, dialogTitle2, dialogTitle3,
            dialogEdit1, dialogEdit2, dialogEdit3,
            dialogText1, dialogText2, dialogText3,
            item1, item2, item3, data)
        // Handles the four UI actions. title sets the column headers. dialogTitle sets the dialog
        // labels and placeholders; picker cases also get a lambda that fetches a lookup and opens
        // pickFrom on the anchor. dialogEdit prefills the dialog from curView's row. itemView
        // fills one row from data. Each case uses two or three labels consistently across these
        // actions. The placeholders set here are the strings showDialog compares to detect an
        // unused picker. 新增, 删除 and 编辑 match nothing here.
        when (action) {
            "title" -> when (case) {
                "区域/楼层" -> handler._Title_2("区域/楼层名称", "类型编号")
                "平板设备" -> handler._Title_2("设备SN", "设备名称")
                "PC端注册" -> handler._Title_2("PC的MAC", "PC名称")
                "创建房台" -> handler._Title_3("房台类型", "类型编号", "区域")
                "规格分类" -> handler._Title_2("大类列表", "分类名称")
                "规格要求" -> handler._Title_2("口味分类", "口味名称")
                "预订时间表" -> handler._Title_2("开始时间", "终止时间")
                "充值规则" -> handler._Title_3("充值金额", "赠送金额", "赠送积分")
                "班次" -> handler._Title_3("班次名称", "起始时间", "终止时间")
                "后厨打印机" -> handler._Title_3("打印机名称", "打印机IP", "大类列表")
            }
            "dialogTitle" -> when (case) {
                "区域/楼层" -> handler._DialogTitle_Edit1("区域名称")
                "平板设备" -> handler._DialogTitle_Edit2("设备SN", "设备名称")
                "PC端注册" -> handler._DialogTitle_Edit2_Text1("PC的MAC", "电脑名称", "区域", "--请选择--") { anchor ->
                    seatList().IOsubscribe(Consumer<BasePojo<SeatList>> { pojo ->
                        pickFrom(anchor, pojo.dataSet.table.toList(), { it.AF001 }) { anchor.tag = it }
                    })
                }
                "创建房台" -> handler._DialogTitle_Edit1_Text1("房台类型名称", "楼层区域", "请选择") { anchor ->
                    seatList().IOsubscribe(Consumer<BasePojo<SeatList>> { pojo ->
                        pickFrom(anchor, pojo.dataSet.table.toList(), { it.AF001 }) { anchor.tag = it }
                    })
                }
                "规格分类" -> handler._DialogTitle_Edit1_Text1("分类名称", "大类列表", "点击选择分类") { anchor ->
                    classifyList().IOsubscribe(Consumer<BasePojo<ClassifyList>> { pojo ->
                        pickFrom(anchor, pojo.dataSet.table.toList(), { it.ClassifyName }) { anchor.tag = it.ClassifyNo }
                    })
                }
                "规格要求" -> handler._DialogTitle_Edit1_Text1("规格名称", "规格分类", "请选择规格分类") { anchor ->
                    posdc().IOsubscribe(Consumer<BasePojo<PosdcList>> { pojo ->
                        pickFrom(anchor, pojo.dataSet.table.toList(), { it.DC002 }) { anchor.tag = it.DC001 }
                    })
                }
                "预订时间表" -> handler._DialogTitle_Edit2("开始时间", "终止时间")
                "充值规则" -> handler._DialogTitle_Edit3("充值金额", "赠送金额", "赠送积分")
                "班次" -> handler._DialogTitle_Edit3("班次", "起始时间", "终止时间")
                "后厨打印机" -> handler._DialogTitle_Edit2_Text1("打印机名称", "打印机IP", "大类列表", "--请选择--") { anchor ->
                    classifyList().IOsubscribe(Consumer<BasePojo<ClassifyList>> { pojo ->
                        pickFrom(anchor, pojo.dataSet.table.toList(), { it.ClassifyName }) { anchor.tag = it.ClassifyNo }
                    })
                }
            }
            "dialogEdit" -> when (case) {
                "区域/楼层" -> handler._DialogEdit_1((curView?.tag as AreaInfo).AF002)
                "平板设备" -> (curView?.tag as MobileSnInfo).apply { handler._DialogEdit_2(DV003, DV002) }
                "PC端注册" -> (curView?.tag as PcRegisterInfo).apply { handler._DialogEdit_3(DN004, DN002,AF002) }
                "创建房台" -> (curView?.tag as AreaTypeInfo).apply { handler._Dialog_Edit1_Text1(ST002, ST005) }
                "规格分类" -> (curView?.tag as StandardInfo).apply { handler._Dialog_Edit1_Text1(DC002, DC003) }
                "规格要求" -> (curView?.tag as StandardAsk).apply { handler._Dialog_Edit1_Text1(DI002, DI003) }
                "预订时间表" -> (curView?.tag as BookingTimeInfo).apply { handler._DialogEdit_2(STT002, STT003) }
                "充值规则" -> (curView?.tag as Rechargerule).apply { handler._DialogEdit_3(MBR001, MBR002, MBR003) }
                "班次" -> (curView?.tag as ShiftInfo).apply { handler._DialogEdit_3(CS002, CS003, CS004) }
                "后厨打印机" -> (curView?.tag as PrinterList).apply { handler._Dialog_Edit2_Text1(PS002, PS004, PS007) }
            }
            "itemView" -> when (case) {
                "区域/楼层" -> (data as AreaInfo).run { handler._ItemView_2(AF002, AF001) }
                "平板设备" -> (data as MobileSnInfo).run { handler._ItemView_2(DV003, DV002) }
                "PC端注册" -> (data as PcRegisterInfo).run { handler._ItemView_2(DN004, DN002) }
                "创建房台" -> (data as AreaTypeInfo).run { handler._ItemView_3(ST002, ST001, ST005) }
                "规格分类" -> (data as StandardInfo).apply { yprint(toString()) }
                    .run { handler._ItemView_2(DC003, DC002) }
                "规格要求" -> (data as StandardAsk).run { handler._ItemView_2(DI003, DI002) }
                "预订时间表" -> (data as BookingTimeInfo).run { handler._ItemView_2(STT002, STT003) }
                "充值规则" -> (data as Rechargerule).run { handler._ItemView_3(MBR001, MBR002, MBR003) }
                "班次" -> (data as ShiftInfo).run { handler._ItemView_3(CS002, CS003, CS004) }
                "后厨打印机" -> (data as PrinterList).run { handler._ItemView_3(PS002, PS004, PS007) }
            }
        }

        // Returns the command JSON for 新增, 删除 and 编辑. The UI actions get an empty string, which
        // their callers ignore.
        val freshLib = when (action) {
            "新增" -> returnAddedJsonWithCase(field1, field2, field3)
            "删除" -> returnDelJsonWithCase(field1, field2)
            "编辑" -> returnEditJsonWithCase(field1, field2, field3)
            else -> ""
        }

        return freshLib
    }

    /**
     * Inflates a fresh dialog on each call. The same three titles, edit fields and texts serve
     * every case, and dump sets which ones carry labels. For pickers, showDialog reads text2's tag
     * in the Edit1_Text1 cases and text3's tag in the Edit2_Text1 cases.
     */
    private fun showDialog(action: String) {
        val view = getInflater().inflate(R.layout.dialog_sn_added, null)
        val dialog = customAlert(view)
        val edit1 = view.findEditText(R.id.et_dialog_1)
        val edit2 = view.findEditText(R.id.et_dialog_2)
        val edit3 = view.findEditText(R.id.et_dialog_3)
        val title1 = view.findTextView(R.id.dialog_title1)
        val title2 = view.findTextView(R.id.dialog_title2)
        val title3 = view.findTextView(R.id.dialog_title3)
        val text1 = view.findTextView(R.id.text_dialog_1)
        val text2 = view.findTextView(R.id.text_dialog_2)
        val text3 = view.findTextView(R.id.text_dialog_3)

        // The heading shows the action label, 新增 or 编辑.
        view.findTextView(R.id.dialog_real_title).text = action


        if (case == "PC端注册" && intent.getStringExtra("shop") == "shop") {
            edit1.setText(intent.getStringExtra("uuid"))
        }

        // Labels and placeholders are set before the edit prefill, so the selected row's values
        // are applied last.
        dump("dialogTitle", title1, title2, title3, edit1, edit2, edit3, text1, text2, text3)

        val isEdit = action == "编辑"
        if (isEdit) dump("dialogEdit", title1, title2, title3, edit1, edit2, edit3, text1, text2, text3)
        val post = view.findViewById<Button>(R.id.added_sn_post)
        post.onClick {
            text3.text
            // Only edit1 is required to be non-empty. text2 and text3 count as unfilled only while
            // they still show a picker placeholder such as "请选择" or "--请选择--". These strings must
            // match the placeholders passed in dump("dialogTitle").
            if (edit1.isEmpty() || text2.text == "请选择" || text2.text == "请选择规格分类" || text3.text == "--请选择--") {
                shortToast("请填写完整")
                return@onClick
            }

            // The dialog closes before the request is sent. A failure shows only the toast from
            // onNext and does not reopen the dialog.
            dialog.dismiss()
            if (isEdit) {

                // Edit branches read picker results from tags. When no new choice was made the tag
                // is null, and they fall back to the text currently shown.
                if (case == "创建房台") {
                    // 创建房台 stores a SeatList in text2's tag. Its AF001 becomes ST005.
                    val s = text2.tag as SeatList?
                    editing(edit1.text.toString(), s?.AF001 ?: text2.text.toString())
                } else if (case == "规格分类") {
                    // For 规格分类 and 规格要求, text2's tag holds a code String, which becomes DC003 or
                    // DI003.
                    editing(edit1.text.toString(), if (text2.tag == null) text2.text as String else text2.tag as String)
                } else if (case == "规格要求") {
                    val dc001 = text2.tag as String? ?: text2.text.toString()
                    editing(edit1.text.toString(), dc001)
                } else if (case == "班次") {
                    // 班次 and 充值规则 send all three edit fields as field1 to field3.
                    editing(edit1.text.toString(), edit2.text.toString(), edit3.text.toString())
                } else if (case == "PC端注册") {
                    // For PC registration text3's tag must hold a SeatList; its AF001 becomes
                    // DN006.
                    editing(edit1.text.toString(), edit2.text.toString(), (text3.tag as SeatList).AF001)
                } else if (case == "后厨打印机") {
                    // The printer category code from text3's tag goes to PS007. Without a new
                    // pick, text3's text is sent instead.
                    editing(edit1.text.toString(), edit2.text.toString(), text3.tag as String? ?: text3.text.toString())
                } else if (case == "充值规则") {
                    editing(edit1.text.toString(), edit2.text.toString(), edit3.text.toString())
                } else {
                    // The remaining cases (区域/楼层, 平板设备, 预订时间表) send edit1 and edit2. 区域/楼层 uses
                    // only the first.
                    editing(edit1.text.toString(), edit2.text.toString())
                }

            } else {
                if (case == "创建房台") {
                    // Adding a 创建房台 row accepts either a picked SeatList or, with no pick,
                    // whatever text2 shows. The 请选择 check above rules out the placeholder.
                    if (text2.tag == null) {
                        added(edit1.text.toString(), text2.text.toString())
                    } else {
                        added(edit1.text.toString(), (text2.tag as SeatList).AF001)
                    }
                } else if (case == "规格分类") {
                    // For 规格分类 and 规格要求, the pickers store a code string in text2's tag:
                    // ClassifyNo and DC001. A spec group may have no category (DC003 empty).
                    added(edit1.text.toString(), text2.tag as String? ?: "")
                } else if (case == "规格要求") {
                    // The non-null cast relies on the validation above. If text2 still shows
                    // 请选择规格分类, nothing was picked and the click has already returned.
                    added(edit1.text.toString(), text2.tag as String)
                } else if (case == "班次") {
                    added(edit1.text.toString(), edit2.text.toString(), edit3.text.toString())
                } else if (case == "PC端注册") {
                    // text3's tag is the SeatList set by the area picker. The --请选择-- check above
                    // makes sure a pick happened before this cast and the String cast for the
                    // printer.
                    added(edit1.text.toString(), edit2.text.toString(), (text3.tag as SeatList).AF001)
                } else if (case == "后厨打印机") {
                    added(edit1.text.toString(), edit2.text.toString(), text3.tag as String)
                } else if (case == "充值规则") {
                    added(edit1.text.toString(), edit2.text.toString(), edit3.text.toString())
                } else {
                    added(edit1.text.toString(), edit2.text.toString())
                }
            }
        }
    }

    private fun generateItemView(data: Any) {
        // The row is inflated against the container for its layout parameters but not attached
        // (false). addView attaches it below.
        val itemView = getInflater().inflate(R.layout.item_register_mobile, item_register_container, false)
        val item1 = itemView.findTextView(R.id.item_item1)
        val item2 = itemView.findTextView(R.id.item_item2)
        val item3 = itemView.findTextView(R.id.item_item3)

        // The row object rides on the view's tag. Edit and delete find the record this way.
        itemView.tag = data
        dump("itemView", item1 = item1, item2 = item2, item3 = item3, data = data)
        // Selecting a row deselects the previous one. Clicking the row that is already selected
        // changes nothing, so only a reload clears the selection.
        itemView.onClick {
            if (curView != it) {
                curView?.isSelected = false
                curView = it
                it.isSelected = true
            }
        }

        // Rows are appended, so the list keeps the order in which generateItemView is called.
        item_register_container.addView(itemView)
    }
}

/*
 * Shows the PC registrations for the company and shop saved in preferences, and lets the user add,
 * edit or delete one. loadData fills the list adapter, and the row selected there is what
 * hasPosSeatInfo returns for editing and deleting. createAddDialog stores its input views in
 * shared fields. The area picker's callback writes the chosen area name and code back into those
 * fields. The case field, set before the form opens, makes post send Add or Edit JSON, and every
 * successful request reloads the list.
 */
package com.gb.huixiangshou.activity.pos

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.pos.NewRoomAdapter
import com.gb.huixiangshou.adapter.pos.PcRegisterAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.AreaInfo
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.PcRegisterInfo
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.generateC3
import com.gb.huixiangshou.util.api.handler.cC_CUD

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_pc_register.*

import kotlin.LazyThreadSafetyMode

/**
 * PC端注册
 */
class PcRegisterActivity : BaseActivity() {

    /**
     * Read from preferences on first access, defaulting to empty; company, shopId and creator go
     * into every request body, and company and shopId into the query conditions.
     */
    private val company by lazy(LazyThreadSafetyMode.NONE) {
        this.getPrefer().getString("company", "")
    }
    private val shopId by lazy(LazyThreadSafetyMode.NONE) {
        this.getPrefer().getString("shopid", "")
    }
    private val creator by lazy(LazyThreadSafetyMode.NONE) {
        this.getPrefer().getString("category", "")
    }
    /**
     * Its selectedPos decides which row edit and delete act on.
     */
    private val adapter by lazy {
        PcRegisterAdapter(R.layout.item_commodity1)
    }
    /**
     * Compared against the exact strings "add" and "Edit"; in postJson any value other than "add"
     * produces an Edit command.
     */
    var case: String? = null
    var dialog: AlertDialog? = null
    var areaDialog: AlertDialog? = null
    var classify: TextView? = null
    var name: EditText? = null
    var ip: EditText? = null
    /**
     * Area code sent as DN006; set by the area picker, by the edit prefill, or to "0001" when
     * launched in shop mode.
     */
    var dn006: String? = null//区域
    private val condition by lazy(LazyThreadSafetyMode.NONE) {
        "COMPANY${"$"}=${"$"}$company${"$"}AND${"$"}SHOPID${"$"}=${"$"}$shopId${"$"}AND${"$"}CREATOR${"$"}=${"$"}$creator"
    }
    /**
     * The callback given here is setViewTitle, which copies the adapter's title and af01 into the
     * form.
     */
    private val ppwAdapter by lazy {
        NewRoomAdapter {
            setViewTitle()
        }
    }

    override fun viewId(): Int {
        return R.layout.activity_pc_register
    }

    /**
     * If no form has been opened, classify is null and only dn006 changes.
     */
    fun setViewTitle() {
        classify?.text = ppwAdapter.title
        dn006 = ppwAdapter.af01
        areaDialog?.dismiss()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_title.text = "PC端注册"
        head_navigation.onClick { finish() }
        val manager = LinearLayoutManager(this)
        pc_register_rv.layoutManager = manager
        pc_register_rv.adapter = adapter
        // When the "shop" extra equals "shop", the add form opens at once, prefilled in
        // createAddDialog.
        if (intent.getStringExtra("shop") == "shop") {
            case = "add"
            createAddDialog()
        }
        pc_register_edit.onClick {
            // hasPosSeatInfo shows a toast and returns null when no row is selected, so no form
            // opens.
            if (hasPosSeatInfo() != null) {
                case = "Edit"
                createAddDialog()
            }
        }
        pc_register_delete.onClick {
            val info = hasPosSeatInfo()
            if (info != null) {
                // The delete request is on the negative button labelled confirm; on success the
                // list is reloaded.
                AlertDialog.Builder(this)
                    .setTitle("确认删除")
                    .setNegativeButton(
                        "确定"
                    ) { _, _ ->
                        cC_CUD(delJson(info), success = {
                            loadData()
                            shortToast(this, "删除成功")
                        })
                    }
                    .setNeutralButton(
                        "取消"
                    ) { _, _ -> }.show()
            }
        }
        pc_register_added.onClick {
            case = "add"
            createAddDialog()
        }
    }

    fun createAddDialog() {
        val builder = AlertDialog.Builder(this)
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.dialog_kitchen_printer, null)
        builder.setView(view)
        val add_package_names = view.findViewById(R.id.dialog_add_package_names) as TextView
        val title = view.findViewById(R.id.tv_dialog_kp_title) as TextView
        val kitchen_printer = view.findViewById(R.id.dialog_kitchen_printer) as TextView
        val kp_complete = view.findViewById(R.id.dialog_kitchen_printer_complete) as Button//完成按钮
        val tv_Classify = view.findViewById(R.id.tv_classify_dialogs) as TextView
        // Kept in fields so post, postJson and setViewTitle read the views of the latest form;
        // each call replaces them.
        name = view.findViewById(R.id.dialog_kitchen_printer_name) as EditText
        ip = view.findViewById(R.id.dialog_kitchen_printer_ip) as EditText
        classify = view.findViewById(R.id.tv_classify_dialog) as TextView
        classify?.hint = "--请选择--"
        add_package_names.text = "PC的MAC"
        kitchen_printer.text = "电脑名称"
        tv_Classify.text = "区域"
        val stringExtra = intent.getStringExtra("shop")
        // Shop mode prefills the name from the "uuid" extra and fixes the area; the Edit block
        // below runs later and would overwrite these values.
        if (stringExtra == "shop") {
            if (intent.getStringExtra("shop") == "shop") {
                val shopName = intent.getStringExtra("uuid")
                name?.setText(shopName)
                classify?.text = "收银区"
                dn006 = "0001"
            }
        }
        if (case == "add") {
            name?.hint = "请输入"
            ip?.hint = "请输入"
            title.text = "新增"
        }
        // Prefills from the selected row; AF002 comes from the joined area table in pcData.
        if (case == "Edit") {
            val info = hasPosSeatInfo()
            name?.setText(info?.DN004)
            ip?.setText(info?.DN002)
            classify?.setText(info?.AF002)
            dn006 = info?.DN006
            title.text = "编辑"
        }
        classify?.onClick {
            createAreaDialog()
        }
        kp_complete.onClick {
            // Only the name and area are required; the IP may be left empty.
            if (!TextUtils.isEmpty(name?.text) && !TextUtils.isEmpty(classify?.text)) {
                Observable.just("")
                    .subscribeOn(Schedulers.computation())
                    .IOsubscribe(Consumer {
                        post()
                    })
            } else {
                shortToast(this, "请完善相关资料")
            }
        }
        dialog = builder.create()
        dialog?.show()
    }

    /**
     * Only the literal response "OK" counts as success; on failure the form stays open so the user
     * can submit again.
     */
    private fun post() {
        Log.e("postJson", postJson())
        HTTPUtil.c3(
            mapOf(
                "Method" to "DataProcess_New",
                "strJson" to postJson(),
                "bPhoto" to "",
                "CipherText" to Constant.CIPHERTEXT
            )
        )
            .IOsubscribe(Consumer {
                if (it == "OK") {
                    shortToast(this, "操作成功")
                    loadData()
                    dialog?.dismiss()
                } else {
                    shortToast(this, "操作失败,请稍后再试")
                }
            })
    }

    /**
     * Add omits DN001 so a new row is created; Edit identifies the row by DN001 of the current
     * selection. Each value is escaped by jsonText, so a name a"b is sent as "DN004":"a\"b".
     */
    private fun postJson(): String {
        if (case == "add") {
            return """{ "Command":"Add","TableName":"POSDN","Data":[{"COMPANY":"${jsonText(company)}",
                "SHOPID":"${jsonText(shopId)}","CREATOR":"${jsonText(creator)}","DN002":"${jsonText(ip?.text)}","DN004":"${jsonText(name?.text)}","DN006":"${jsonText(dn006)}"}]}"""
        } else {
            val info = hasPosSeatInfo()
            // trimMargin removes the leading whitespace and the "|" at the start of the second
            // line.
            return """{ "Command":"Edit","TableName":"POSDN","Data":[{"COMPANY":"${jsonText(company)}","SHOPID":"${jsonText(shopId)}",
            |"CREATOR":"${jsonText(creator)}","DN001":"${jsonText(info?.DN001)}","DN002":"${jsonText(ip?.text)}","DN004":"${jsonText(name?.text)}","DN006":"${jsonText(dn006)}"}]}""".trimMargin()
        }
    }

    /**
     * Gson turns the string into a quoted JSON literal, and the first and last characters (the
     * quotes) are cut off, leaving the escaped body. A null value becomes the text "null", because
     * toString on null returns "null".
     */
    private fun jsonText(value: Any?): String {
        val quoted = Gson().toJson(value.toString())
        return quoted.substring(1, quoted.length - 1)
    }

    /**
     * Each call fetches the area list again; ppwAdapter is shared, so it shows the previous list
     * until the response arrives.
     */
    fun createAreaDialog() {
        val builder = AlertDialog.Builder(this)
        val inflate = LayoutInflater.from(this).inflate(R.layout.pop_new_room, null)
        val rv = inflate.findViewById(R.id.pop_new_room_rv) as RecyclerView
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = ppwAdapter
        areaData().IOsubscribe(
            Consumer {
                ppwAdapter.setData(it.dataSet.table)
            }
        )
        builder.setView(inflate)
        areaDialog = builder.create()
        areaDialog?.show()
    }

    override fun loadData() {
        super.loadData()
        pcData()
            .IOsubscribe(
                Consumer {
                    adapter.setData(it.dataSet.table)
                }
            )
    }

    /**
     * 有无座位信息
     */
    fun hasPosSeatInfo(): PcRegisterInfo? {
        // A selectedPos of -1 means no row is selected; any other value is used as an index into
        // the adapter data.
        val adapter1 = pc_register_rv.adapter
        adapter1 as PcRegisterAdapter
        val selectedPos = adapter1.selectedPos
        if (selectedPos == -1) {
            Toast.makeText(this, "还未选择", Toast.LENGTH_SHORT).show()
            return null
        }
        return adapter1.data[selectedPos]
    }

    /**
     * 区域信息
     */
    private fun areaData(): Observable<BasePojo<AreaInfo>> = HTTPUtil.c3(
        generateC3(
            table = "POSAF",
            fields = "AF002,AF001",
            condition = "SHOPID${"$"}=${"$"}$shopId"
        ),
        object : TypeToken<BasePojo<AreaInfo>>() {}.type
    )

    /**
     * Left-joins POSDN (A) to POSAF (B) on company, shop and DN006 = AF001, so each row carries
     * its area name. The condition format is field$=$value joined by $AND$; company C1 and shop S1
     * give "A.COMPANY$=$C1$AND$A.SHOPID$=$S1".
     */
    private fun pcData(): Observable<BasePojo<PcRegisterInfo>> = HTTPUtil.c3(
        generateC3(
            table = "POSDN[A]||POSAF[B]{ left (A.company=B.company and A.shopid=B.shopid and A.DN006=B.AF001)}",
            fields = "*",
            condition = "A.COMPANY${"$"}=${"$"}$company${"$"}AND${"$"}A.SHOPID${"$"}=${"$"}$shopId"
        ),
        object : TypeToken<BasePojo<PcRegisterInfo>>() {}.type
    )

    /**
     * Deletion needs only DN001 plus the company, shop and creator values from preferences.
     */
    fun delJson(info: PcRegisterInfo): String {
        return """{ "Command":"Del","TableName":"POSDN","Data":[{"COMPANY":"${jsonText(company)}",
                    "SHOPID":"${jsonText(shopId)}","CREATOR":"${jsonText(creator)}","DN001":"${jsonText(info.DN001)}"}]}"""
    }
}

package com.gb.huixiangshou.activity

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.pos.NewRoomAdapter
import com.gb.huixiangshou.adapter.pos.NewRoomTypeAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.isEmpty
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.AreaInfo
import com.gb.huixiangshou.model.AreaTypeInfo
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.util.CustomPopWindow
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.generateC3
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class NewRoomActivity : BaseActivity() {

    override fun viewId(): Int {
        return R.layout.activity_new_room
    }

    /**
     * Read once on first use and kept for the life of the activity, so later preference changes
     * are not seen here.
     */
    private val company : String by lazy(LazyThreadSafetyMode.NONE){
        getPrefer().getString("company", "")
    }
    private val shopId : String by lazy(LazyThreadSafetyMode.NONE){
        getPrefer().getString("shopid", "")
    }

    /**
     * The CREATOR filter value is read from the "category" preference.
     */
    private val creator : String by lazy(LazyThreadSafetyMode.NONE){
        getPrefer().getString("category", "")
    }

    private val case : String by lazy(LazyThreadSafetyMode.NONE) {
        intent.getStringExtra("from")
    }

    internal var customPopWindow: CustomPopWindow? = null
    private val adapter: NewRoomAdapter by lazy {
        NewRoomAdapter {
            setViewTitle()
        }
    }

    private val typeAdapter: NewRoomTypeAdapter by lazy {
        NewRoomTypeAdapter {
            setViewTitleS()
        }
    }

    var status = true

    var book = false

    /**
     * Limits both pick-list queries to the current company, shop and creator, joined with
     * $-delimited operators. With company "C1", shop "S2" and creator "X" it reads
     * COMPANY$=$C1$AND$SHOPID$=$S2$AND$CREATOR$=$X. A missing preference leaves its value empty.
     */
    private val condition : String by lazy(LazyThreadSafetyMode.NONE){
        "COMPANY\$=\$$company"+
        "\$AND\$SHOPID\$=\$$shopId"+
        "\$AND\$CREATOR\$=\$$creator"
    }

    internal var mCustomPopWindow: CustomPopWindow? = null

    var command = ""

    /**
     * Called by the adapter after a pick. It copies the chosen title into the floor field and
     * closes the list.
     */
    fun setViewTitle() {
        val title = adapter.title
        val view = findViewById<TextView>(R.id.et_new_room_floor)
        view.text = adapter.title
        mCustomPopWindow?.dissmiss()
    }

    /**
     * Called after a type pick. The field text comes from typeAdapter, and the type list is
     * closed.
     */
    fun setViewTitleS() {
        val title = adapter.title
        val titl = adapter.title
        val view = findViewById<TextView>(R.id.et_new_room_type)
        view.text = typeAdapter.title
        customPopWindow?.dissmiss()
    }


    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        findViewById<TextView>(R.id.head_title).text = "新建房台"
        findViewById<ImageView>(R.id.head_navigation).onClick { finish() }
        //设置是否正开错单锁桌默认选择
        viewOnClick()

        //点击选择房台类型
        findViewById<TextView>(R.id.et_new_room_type).onClick {
            popupWindowS()
        }


        //点击选择楼层区域
        findViewById<TextView>(R.id.et_new_room_floor).onClick { popupWindow() }
        //提交房台
        findViewById<Button>(R.id.new_room_post).onClick {
            if (checkInput()) {
                // The submit request is started from a subscription on the computation scheduler,
                // not directly in the click handler.
                Observable.just("").subscribeOn(Schedulers.computation()).IOsubscribe { post() }
            }
        }

    }

    fun popupWindow() {
        val contentView = LayoutInflater.from(this).inflate(R.layout.pop_new_room, null)
        handleListView(contentView)
        // Shown full-size as a drop-down under the floor field, 20 px lower.
        mCustomPopWindow = CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .create()
                .showAsDropDown(findViewById<TextView>(R.id.et_new_room_floor), 0, 20)
    }

    private fun handleListView(contentView: View) {
        // Closes any open floor list before building a new one, so repeated taps do not stack
        // windows.
        mCustomPopWindow?.dissmiss()
        val rv = contentView.findViewById<View>(R.id.pop_new_room_rv) as RecyclerView
        rv.layoutManager = LinearLayoutManager(this).apply { orientation = LinearLayoutManager.VERTICAL }

        // The list is attached at once and filled when the request returns. Until then it shows
        // whatever the adapter already holds.
        areaData().IOsubscribe {
            adapter.setData(it.dataSet.table)
        }
        rv.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    fun popupWindowS() {
        val contentViews = LayoutInflater.from(this).inflate(R.layout.pop_new_room, null)
        handleListViewS(contentViews)
        customPopWindow = CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentViews)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .create()
                .showAsDropDown(findViewById<TextView>(R.id.et_new_room_type), 0, 20)
    }

    private fun handleListViewS(contentViews: View) {
        // Closes any open type list before building a new one, so repeated taps do not stack
        // windows.
        customPopWindow?.dissmiss()

        val rvs = contentViews.findViewById<View>(R.id.pop_new_room_rv) as RecyclerView
        rvs.layoutManager = LinearLayoutManager(this).apply { orientation = LinearLayoutManager.VERTICAL }
        areaTypeData().IOsubscribe {
            typeAdapter.setData(it.dataSet.table)
        }
        rvs.adapter = typeAdapter
        typeAdapter.notifyDataSetChanged()
    }

    private fun areaData(): Observable<BasePojo<AreaInfo>> {
        // Floor options come from POSAF fields AF002,AF001. Type options come from POSST fields
        // ST001,ST002,ST005.
        val params = generateC3(table = "POSAF", fields = "AF002,AF001", condition = condition)
        val type = object : TypeToken<BasePojo<AreaInfo>>() {}.type
        return HTTPUtil.c3(params, type)
    }

    private fun areaTypeData(): Observable<BasePojo<AreaTypeInfo>> {
        val params = generateC3(table = "POSST", fields = "ST001,ST002,ST005", condition = condition)
        val type = object : TypeToken<BasePojo<AreaTypeInfo>>() {}.type
        return HTTPUtil.c3(params, type)
    }

    private fun post(): Unit {
        val dialog = progressAlert("", "正在提交数据")
        Log.e("postString", "${postJson()}")
        HTTPUtil.c3(mapOf("Method" to "DataProcess_New", "strJson" to postJson(), "CipherText" to Constant.CIPHERTEXT)).IOsubscribe {
            dialog.dismiss()
            // Only the exact reply "OK" counts as success and closes the screen. Any other reply
            // keeps the form open so it can be sent again.
            if (it == "OK") {
                shortToast("操作成功")
                finish()
            } else shortToast("操作失败,请稍后再试")
        }
    }

    // Escapes text for use inside a JSON string literal
    private fun jsonEscape(text: CharSequence): String =
            text.toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r")

    private fun postJson(): String {
        findViewById<EditText>(R.id.et_new_room_name).text
        // Builds one Add command for table POSSI. The room name goes through jsonEscape so quotes
        // or line breaks in it keep the JSON valid. The type and floor are the picked titles as
        // shown. CREATOR is sent empty, and SI015/SI018 carry status and book as the text "true"
        // or "false".
        return "\n    {"+
                    "\"Command\":\"Add\",\"TableName\":\"POSSI\",\"Data\":[{\"COMPANY\":\"$company\",\"SHOPID\":\"$shopId\",\n" +
                    "\"CREATOR\":\"\",\"SI002\":\"${jsonEscape(findViewById<EditText>(R.id.et_new_room_name).text)}\",\"SI003\":\"${findViewById<TextView>(R.id.et_new_room_type).text}\",\"SI004\":\"${findViewById<TextView>(R.id.et_new_room_floor).text}\","+
                    "\n\"SI015\":\"$status\",\"SI018\":\"$book\"}]"+
                "}\n    "
    }

    /**
     * First syncs both yes/no pairs to the current flags (status true and book false by default).
     * Each pair then acts as a single choice that updates its flag.
     */
    fun viewOnClick() {
        if (status) {
            findViewById<TextView>(R.id.status_yes).isSelected = true
            findViewById<TextView>(R.id.status_no).isSelected = false
        } else {
            findViewById<TextView>(R.id.status_no).isSelected = true
            findViewById<TextView>(R.id.status_yes).isSelected = false
        }
        if (book) {
            findViewById<TextView>(R.id.book_yes).isSelected = true
            findViewById<TextView>(R.id.book_no).isSelected = false
        } else {
            findViewById<TextView>(R.id.book_no).isSelected = true
            findViewById<TextView>(R.id.book_yes).isSelected = false
        }
        findViewById<TextView>(R.id.status_yes).onClick {
            findViewById<TextView>(R.id.status_no).isSelected = false
            findViewById<TextView>(R.id.status_yes).isSelected = true
            status = true
        }
        findViewById<TextView>(R.id.status_no).onClick {
            findViewById<TextView>(R.id.status_yes).isSelected = false
            findViewById<TextView>(R.id.status_no).isSelected = true
            status = false
        }
        findViewById<TextView>(R.id.book_yes).onClick {
            findViewById<TextView>(R.id.book_yes).isSelected = true
            findViewById<TextView>(R.id.book_no).isSelected = false
            book = true
        }
        findViewById<TextView>(R.id.book_no).onClick {
            findViewById<TextView>(R.id.book_yes).isSelected = false
            findViewById<TextView>(R.id.book_no).isSelected = true
            book = false
        }
    }

    private fun checkInput(): Boolean {
        // Checks run in the order name, type, floor, and only the first failure shows a toast. The
        // type and floor checks compare against placeholder text, so those strings must match the
        // layout's initial text exactly.
        if (findViewById<EditText>(R.id.et_new_room_name).isEmpty()) {
            shortToast("请输入房台名称")
            return false
        } else if (findViewById<TextView>(R.id.et_new_room_type).text.equals("--请选择房台类型--")) {
            shortToast("请选择房台类型")
            return false
        } else if (findViewById<TextView>(R.id.et_new_room_floor).text.equals("--请选择楼层区域--")) {
            shortToast("请选择楼层区域")
            return false
        } else return true
    }

    fun backgroundAlpaha(context: Activity, bgAlpha: Float) {
        val lp = context.getWindow().getAttributes()
        lp.alpha = bgAlpha //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.getWindow().setAttributes(lp)
    }

}

/*
 * Edits an existing room record. Values from the launching intent fill the form, and the floor
 * area and room type are picked from pop-up lists loaded by HTTPUtil.c3 queries. Those queries are
 * filtered by company, shop and creator taken from preferences. After validation, the form is sent
 * as an Edit command on table POSSI, and the screen closes when the server answers "OK". initViews
 * wires the toggle handlers before setView loads the intent, so setView's values replace the
 * default selections.
 */
package com.gb.huixiangshou.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.pos.NewRoomAdapter
import com.gb.huixiangshou.adapter.pos.NewRoomTypeAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.prefer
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

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_new_room.*

class RoomEditActivity : BaseActivity() {
    // Room type pop-up. It is dismissed when a type is chosen and before handleListViewS builds a
    // new one.
    internal var customPopWindow: CustomPopWindow? = null
    // Floor area pop-up, handled the same way through setViewTitle and handleListView.
    internal var mCustomPopWindow: CustomPopWindow? = null
    // Stays null until an extra or a button sets it. postJson sends null as "false".
    var status:Boolean ?= null
    var book :Boolean = false
    // Key of the edited record, read in setView and sent back as SI001.
    var sI001:String ?= null
    var command:String = ""
    // These values are read from preferences once, on first access, without synchronization, and
    // default to an empty string.
    private val company by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("company", "") }
    private val shopId by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("shopid", "") }
    private val creator by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("category", "") }
    private val case by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("from") }
    // The adapter runs setViewTitle through the callback given here. Because the instance is lazy,
    // every pop-up opening reuses it.
    private val adapter: NewRoomAdapter by lazy { NewRoomAdapter { setViewTitle() } }
    private val typeAdapter: NewRoomTypeAdapter by lazy { NewRoomTypeAdapter { setViewTitleS() } }
    // For company A, shop S and creator C this gives COMPANY$=$A$AND$SHOPID$=$S$AND$CREATOR$=$C.
    // Both list queries share this string.
    private val condition by lazy(LazyThreadSafetyMode.NONE) {
        "COMPANY\$=\$$company" +
                "\$AND\$SHOPID\$=\$$shopId" +
                "\$AND\$CREATOR\$=\$$creator"
    }


    // Copies the floor adapter's title into the floor field, then closes the floor pop-up.
    fun setViewTitle() {
        val title = adapter.title
        et_new_room_floor.text = adapter.title
        mCustomPopWindow?.dissmiss()
    }
    // Copies the type adapter's title into the type field, then closes the type pop-up.
    fun setViewTitleS() {
        val title = adapter.title
        et_new_room_type.text = typeAdapter.title
        customPopWindow?.dissmiss()
    }

    override fun viewId(): Int = R.layout.activity_new_room

    // The submit click does nothing unless checkInput passes. The stream of a single empty string
    // only serves to run post through IOsubscribe after subscribing on the computation scheduler.
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_title.text = "编辑"
        head_navigation.onClick { finish() }
        viewOnClick()
        et_new_room_type.onClick {
            popupWindowS()
            return@onClick
        }
        et_new_room_floor.onClick {
            popupWindow()
            return@onClick
        }
        new_room_post.onClick {
            if (checkInput()){
                Observable.just("")
                        .subscribeOn(Schedulers.computation())
                        .IOsubscribe(Consumer { post() })
            }
        }
        setView()
    }
    // A toggle pair changes only when its extra is exactly "true" or "false". Any other value, or
    // a missing one, leaves the defaults set by viewOnClick.
    fun setView(){
        val intent = intent
        intent.getStringExtra("Edit")
        sI001 = intent.getStringExtra("sI001")
        val sIO02 = intent.getStringExtra("sI002")
        val sIO03 = intent.getStringExtra("sI003")
        val sIO04 = intent.getStringExtra("sI004")
        val sIO05 = intent.getStringExtra("sI005")
        val uDF07 = intent.getStringExtra("uDF07")
        val sI18 = intent.getStringExtra("sI018")
        val sI15 = intent.getStringExtra("sI015")
        val sI17 = intent.getStringExtra("sI018")
        val edit = intent.getStringExtra("Edit")
        command = edit
        et_new_room_name.setText(sIO02.toString())
        et_new_room_type.setText(sIO03.toString())
        et_new_room_floor.setText(sIO04.toString())
        if (sI15.equals("true")){
            status_yes.isSelected = true
            status_no.isSelected = false
           status = true
        }
        if (sI15.equals("false")){
            status_no.isSelected = true
            status_yes.isSelected = false
            status = false
        }
        if (sI18.equals("true")){
            book_yes.isSelected = true
            book_no.isSelected = false
            book = true
        }
        if (sI18.equals("false")){
            book_no.isSelected = true
            book_yes.isSelected = false
            book = false
        }

    }
    // Each opening inflates a new content view and fills its list before building the pop-up. The
    // pop-up fills the parent and is anchored 20 pixels below the floor field.
    fun popupWindow(){
        val contentView = LayoutInflater.from(this).inflate(R.layout.pop_new_room, null)
        handleListView(contentView)
        mCustomPopWindow = CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .create()
                .showAsDropDown(et_new_room_floor, 0, 20)
    }
    /**
     * Fills the pop-up list with the floor areas.
     * @param contentView
     */
    private fun handleListView(contentView: View) {
        // Closes any floor pop-up still showing before it is replaced.
        mCustomPopWindow?.dissmiss()
        val recyclerView = contentView.findViewById<View>(R.id.pop_new_room_rv) as RecyclerView
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = manager
        val adapter = adapter
        // The request finishes later than the lines below it. Until setData runs, the list shows
        // whatever the reused adapter held before.
        areaData().IOsubscribe(Consumer { adapter.setData(it.dataSet.table) })
        recyclerView.adapter = adapter
        adapter.notifyDataSetChanged()
    }
    // Does the same as popupWindow, but for room types, anchored under the type field.
    fun popupWindowS(){
        val contentView = LayoutInflater.from(this).inflate(R.layout.pop_new_room, null)
        handleListViewS(contentView)
        customPopWindow = CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .create()
                .showAsDropDown(et_new_room_type, 0, 20)
    }
    /**
     * Fills the pop-up list with the room types.
     * @param contentView
     */
    private fun handleListViewS(contentView: View) {
        customPopWindow?.dissmiss()
        val recyclerView = contentView.findViewById<View>(R.id.pop_new_room_rv) as RecyclerView
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = manager
        val adapter = typeAdapter
        areaTypeData().IOsubscribe(Consumer { adapter.setData(it.dataSet.table) })
        recyclerView.adapter = adapter
        adapter.notifyDataSetChanged()
    }
    // The anonymous TypeToken subclass keeps the generic type BasePojo<AreaTypeInfo> so the
    // response can be parsed into it. The query reads ST001, ST002 and ST005 from POSST.
    private fun areaTypeData(): Observable<BasePojo<AreaTypeInfo>> =
            HTTPUtil.c3(generateC3(table = "POSST", fields = "ST001,ST002,ST005", condition = condition),
                    object : TypeToken<BasePojo<AreaTypeInfo>>() {}.type)
    // Floor areas: reads AF002 and AF001 from POSAF under the same condition.
    private fun areaData(): Observable<BasePojo<AreaInfo>> =
            HTTPUtil.c3(generateC3(table = "POSAF", fields = "AF002,AF001", condition = condition),
                    object : TypeToken<BasePojo<AreaInfo>>() {}.type)
    // The progress alert is dismissed on both result branches. Only a response exactly equal to
    // "OK" counts as success and closes the screen. Any other string shows the failure toast and
    // keeps the form open for another try.
    fun post(){
        val progress = progressAlert("", "正在提交数据")
        Log.e("postString", "${postJson()}")
        postJson()
        HTTPUtil.c3(mapOf("Method" to "DataProcess_New",
                "strJson" to postJson(),
                "CipherText" to Constant.CIPHERTEXT)).IOsubscribe(Consumer<String> {
            progress.dismiss()
            val dstring = it
            if (dstring=="OK"){
                shortToast("操作成功")
                finish()
            }else{
                shortToast("操作失败,请稍后再试")
            }
        })
    }
    // Reads the three fields at call time, so each call reflects the current form.
    private fun postJson():String{
        val name = et_new_room_name.text
        val type = et_new_room_type.text
        val floor = et_new_room_floor.text

        // Text fields go through jsonString so quotes in user input cannot break the JSON. status
        // and book are interpolated directly, with an unset status sent as "false" to match the
        // "no" selection. CREATOR is always sent empty.
        val postJ ="""
    {"Command":"Edit","TableName":"POSSI","Data":[{"COMPANY":${jsonString(company)},"SHOPID":${jsonString(shopId)},
"CREATOR":"","SI002":${jsonString(name)},"SI003":${jsonString(type)},"SI004":${jsonString(floor)},
"SI015":"${status == true}","SI018":"$book","SI001":${jsonString(sI001)}}]}
    """
        return postJ
    }
    // Gson quotes and escapes the text, so He said "hi" becomes "He said \"hi\"". A null value
    // goes through Kotlin's nullable toString and is sent as the text "null", not as JSON null.
    private fun jsonString(value: CharSequence?): String = Gson().toJson(value.toString())
    // At first this only marks one side of each pair as selected: status null counts as no, and
    // book starts as false. The click handlers then act like radio buttons: each sets its own
    // side, clears the other and updates the matching field.
    fun viewOnClick(){
        if (status == true){
            status_yes.isSelected = true
        }else{
            status_no.isSelected = true
        }
        if (book == true){
            book_yes.isSelected = true
        }else{
            book_no.isSelected = true
        }
        status_yes.onClick {
            status_no.isSelected = false
            status_yes.isSelected = true
            status = true
        }
        status_no.onClick {
            status_yes.isSelected = false
            status_no.isSelected = true
            status = false
        }
        book_yes.onClick {
            book_yes.isSelected = true
            book_no.isSelected = false
            book = true
        }
        book_no.onClick {
            book_yes.isSelected = false
            book_no.isSelected = true
            book = false
        }
    }
    // Checks run in order, and the first failure shows its toast and returns false. The type and
    // floor fields fail only while they show their placeholder text exactly.
    fun checkInput():Boolean{
        if (et_new_room_name.isEmpty()){
            shortToast("请输入房台名称")
            return false
        }
        if (et_new_room_type.text == "--请选择房台类型--"){
            shortToast("请选择房台类型")
            return false
        }
        if (et_new_room_floor.text == "--请选择楼层区域--"){
            shortToast("请选择楼层区域")
            return false
        }
        return true
    }
}

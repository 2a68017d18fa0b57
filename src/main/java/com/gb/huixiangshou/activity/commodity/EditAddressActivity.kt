/*
 * Provides a form for adding a new saved delivery address or editing an existing one, and submits
 * it to the server. When the "select" extra equals "Edit", the form is filled from a serialized
 * CMS_MyAddress and the command switches to Edit; otherwise the form adds a new address. The
 * region comes from a picker whose data GetAddressData loads on an IO thread, and the picked names
 * are joined into the region field. On submit, checkInput validates the four fields, then post
 * sends the hand-built JSON from postJson through HTTPUtil.postParams and closes the screen only
 * on an "OK" reply.
 */
package com.gb.huixiangshou.activity.commodity

import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import cn.qqtheme.framework.entity.Province
import cn.qqtheme.framework.picker.AddressPicker

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.CMS_MyAddress
import com.gb.huixiangshou.util.GetAddressData
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_edit_address.*

import org.json.JSONObject

class EditAddressActivity : BaseActivity(){
     /**
      * Default-address toggle, sent as the text "true" or "false" in DefaultAddr; it starts true,
      * so a new address is the default unless the user picks no.
      */
     var selete: Boolean = true //是否默认地址
    /**
     * Set to "Edit" only in edit mode; any other value, including null, makes postJson build an
     * Add command.
     */
    var command: String? = null//指令
    /**
     * Address being edited; its id becomes the ID field of the Edit payload.
     */
    var data : CMS_MyAddress? = null
    private var province ="" //省
    private var city="" //市
    private var borough="" //县
    private var provinceCode = "" //省代码
    private var cityCode = ""         //市代码
    private var boroughCode=""  //区县代码

    /**
     * Both values are read from preferences on first use, defaulting to empty strings, and are not
     * synchronized across threads; shopId is sent both as SHOPID and as MemberNo.
     */
    private val company by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("company","") }
    private val shopId by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("shopid","") }
    private var password = ""

    override fun viewId(): Int {
        return R.layout.activity_edit_address
    }
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_title.text = "新增地址"
        head_navigation.onClick{
            finish()
        }
        setOnclick()
        // setOnclick has already run, so setView here overrides the initial yes selection with the
        // stored defaultAddr.
        if (intent.getStringExtra("select") == "Edit"){
            data= intent.getSerializableExtra("info") as CMS_MyAddress
            command = "Edit"
            setView(data!!)
        }
        edit_address_address.onClick {
            provice_City_Borough()
        }
        edit_address_post.onClick {
            if (checkInput()){
                // Wraps post in an Observable of one empty string so that IOsubscribe schedules
                // it; the emitted value itself is ignored.
                val observable = Observable.just("")
                        .subscribeOn(Schedulers.computation())
                IOsubscribe(observable, Consumer<String> { post() })
            }
        }
    }

    private fun provice_City_Borough() {
        // The loading dialog stays up until the region list arrives, then it is dismissed before
        // the picker opens.
        val dialog =createLoadingDialog()
        dialog.show()
        GetAddressData.provice_City_Borough()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    dialog.dismiss()
                    addressPicker(it)
                }
    }
    private fun addressPicker(result : java.util.ArrayList<Province>){
        val picker=AddressPicker(this, result)
        // The picker always opens on this fixed province, city and district, not on the current
        // value.
        picker.setSelectedItem("广东","东莞","莞城区")
        picker.setHideProvince(false)
        picker.setHideCounty(false)
        picker.setOnAddressPickListener { province, city, county ->
            this.province = province.areaName
            this.provinceCode = province.areaId
            this.city = city.areaName
            this.cityCode = city.areaId
            this.borough = county.areaName
            this.boroughCode = county.areaId
            // The three names are joined with no separator, and postJson sends this displayed text
            // as Area.
            edit_address_address.text = this.province+this.city+this.borough
        }
        picker.show()
    }
    /*
    设置页面(如果是编辑)
     */
    fun setView(info : CMS_MyAddress){
        edit_address_name.setText(info.contact)
        edit_address_phone.setText(info.mobile)
        edit_address_address.text= info.area
        edit_address_s.setText(info.address)
        // Comparing against true handles a nullable value, so null is treated as not default.
        if (info.defaultAddr == true){
            selete = true
            edit_address_yes.isSelected = true
            edit_address_no.isSelected =false
        }else{
            selete = false
            edit_address_no.isSelected = true
            edit_address_yes.isSelected =false
        }
    }
    /*
    添加和保存数据
     */
    fun post(){
        val dialog = progressAlert("","正在提交数据")
        // postJson runs twice, once for the log and once for the request; both calls give the same
        // string because no input changes in between.
        Log.e("postJson",postJson())
        val observable = HTTPUtil.postParams(
                mapOf("Method" to "DataProcess_New",
                        "strJson" to postJson(),
                        "bPhoto" to "",
                        "CipherText" to Constant.CIPHERTEXT
                ))
        IOsubscribe(observable, Consumer<String> {
            dialog.dismiss()
            // Only an exact "OK" body counts as success; any other reply keeps the form open so
            // the user can retry.
            if (it == "OK"){
                shortToast("操作成功")
                finish()
            }else
                shortToast("操作失败,请稍后再试")
        })
    }

    private fun postJson():String{
        // The Edit and Add payloads differ only in Command and in the extra ID field taken from
        // data; DefaultAddr goes out as quoted text, for example "true".
        if (command == "Edit"){
            return  "\n" +
                    "  {\"Command\":\"Edit\",\"TableName\":\"CMS_MyAddress\",\"Data\":[{\"COMPANY\":" +
                    "\""+jsonEscape(company)+"\",\"SHOPID\":\""+jsonEscape(shopId)+"\",\n" +
                    "\"CREATOR\":\"admin\",\"Contact\":\"" +jsonEscape(edit_address_name.text) +"\",\"Mobile\":\"" +
                    jsonEscape(edit_address_phone.text) +"\",\n" +
                    "\"Area\":\"" + jsonEscape(edit_address_address.text) + "\",\"Address\":\"" +
                    jsonEscape(edit_address_s.text) + "\",\n" +
                    "\"DefaultAddr\":\"" + selete +"\",\"ID\":\"" +jsonEscape(data?.id)+"\",\"MemberNo\":\""+jsonEscape(shopId)+"\"}]}\n"
        }else
            return  "\n" +
                    "  {\"Command\":\"Add\",\"TableName\":\"CMS_MyAddress\",\"Data\":[{\"COMPANY\":" +
                    "\""+jsonEscape(company)+"\",\"SHOPID\":\""+jsonEscape(shopId)+"\",\n" +
                    "\"CREATOR\":\"admin\",\"Contact\":\"" +jsonEscape(edit_address_name.text) +"\",\"Mobile\":\"" +
                    jsonEscape(edit_address_phone.text) +"\",\n" +
                    "\"Area\":\"" + jsonEscape(edit_address_address.text) + "\",\"Address\":\"" +
                    jsonEscape(edit_address_s.text) + "\",\n" +
                    "\"DefaultAddr\":\"" + selete +"\",\"MemberNo\":\""+jsonEscape(shopId)+"\"}]}\n"
    }

    private fun jsonEscape(value: Any?): String {
        // JSONObject.quote escapes the text and wraps it in double quotes, and the substring then
        // drops those quotes so the body can be spliced between the template's own quotes. For
        // example, a"b becomes "a\"b" and then a\"b. A null value becomes the text "null".
        val quoted = JSONObject.quote(value.toString())
        return quoted.substring(1, quoted.length - 1)
    }
    /*
    选择默认地址
     */
    fun setOnclick(){
        // Yes is preselected, and the closing block syncs both views with selete so exactly one of
        // them shows as selected.
        edit_address_yes.isSelected = true
        edit_address_yes.onClick {
            edit_address_yes.isSelected = true
            edit_address_no.isSelected = false
            selete = true
        }
        edit_address_no.onClick {
            edit_address_no.isSelected = true
            edit_address_yes.isSelected = false
            selete = false
        }
        if (selete){
            edit_address_yes.isSelected = true
            edit_address_no.isSelected = false
        }else{
            edit_address_no.isSelected = true
            edit_address_yes.isSelected = false
        }
    }
    /*
    判断输入是否为空
     */
    fun checkInput(): Boolean{
        // Fields are checked in on-screen order; the first empty one shows its own toast and stops
        // the check. The region field can only be filled by the picker or by setView.
        if (TextUtils.isEmpty(edit_address_name.text)){
            shortToast("请输入姓名")
            return false
        }else if (TextUtils.isEmpty(edit_address_phone.text)){
            shortToast("请输入联系电话")
            return false
        }else if (TextUtils.isEmpty(edit_address_address.text)){
            shortToast("请输入地区")
            return false
        }else if (TextUtils.isEmpty(edit_address_s.text)){
            shortToast("请输入详细地址")
            return false
        }
        return true
    }

}

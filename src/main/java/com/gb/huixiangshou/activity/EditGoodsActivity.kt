/*
 * Lets a shop user edit a commodity record and send it to a server. onCreate builds the form,
 * wires the submit button, the special-offer toggles and the image picker, then fills the fields
 * from the launching intent when its command is "Edit". Each yes/no option group is tracked by
 * keeping its selected view in a nullable field; yesorNo updates these fields and postJson reads
 * their tags. On submit, checkInput gates the flow, the chosen photo path goes through base64Photo
 * on a computation thread, and post sends it with the JSON from postJson, finishing the activity
 * only on an "OK" reply.
 */
package com.gb.huixiangshou.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.base64Photo
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.longToast
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.Commodity
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import me.iwf.photopicker.PhotoPicker
import kotlin.LazyThreadSafetyMode

class EditGoodsActivity : Activity() {

    companion object {
        var TAG = "AddedCommodityActivity"
    }

    /**
     * Read lazily from preferences on first use, defaulting to an empty string; NONE mode means no
     * locking, which fits because they are read only from this activity's own callbacks.
     */
    private val company by lazy(LazyThreadSafetyMode.NONE) { getPrefer(this).getString("company", "") }
    private val shopId by lazy(LazyThreadSafetyMode.NONE) { getPrefer(this).getString("shopid", "") }

    var classifyNo = ""
    var classifyName = ""
    /**
     * Local path of a newly picked photo; it stays empty while an edited commodity keeps its
     * loaded image.
     */
    var pickerPath = ""
    /**
     * Sent as the JSON "Command" value, and initVariable pre-fills the form only when it equals
     * "Edit".
     */
    var command = ""//编辑 Edit


    var productNo = ""
    /**
     * Set only by the special-offer yes/no taps and posted as IsHotGoods, so it reads "true" or
     * "false" in the JSON.
     */
    var isHot = false
    /**
     * The currently selected view of each option group, or null until one is chosen; yesorNo swaps
     * them and postJson reads their tags.
     */
    private var isHotGoods: View? = null
    private var updateView: View? = null
    private var weighView: View? = null
    private var packageView: View? = null
    private var isReceive: View? = null

    private val onNext = Consumer<String> { Log.e(TAG, "accept: $it") }
    private val onError = Consumer<Throwable> { Log.e(TAG, "accept: $it") }

    /**
     * Checks the form in a fixed order and stops at the first failure with a toast naming the
     * missing field, so only one message shows per tap.
     */
    fun checkInput(): Boolean {

        val commodity_classify = findViewById<TextView>(R.id.added_commodity_classify_name)
        if (TextUtils.isEmpty(commodity_classify.getText()) || TextUtils.isEmpty(classifyNo)) {

            longToast(this, "请选择商品分类")
            return false
        }
        val productname_str = findViewById<EditText>(R.id.added_commodity_productname)
        if (TextUtils.isEmpty(productname_str.getText())) {
            longToast(this, "请输入商品名称")
            return false
        }
        val unit_et = findViewById<EditText>(R.id.added_commodity_unit)
        if (TextUtils.isEmpty(unit_et.getText())) {
            longToast(this, "请输入商品单位")
            return false
        }
        val retail_price = findViewById<EditText>(R.id.added_commodity_retail_price)
        if (TextUtils.isEmpty(retail_price.getText())) {
            longToast(this, "请输入零售价")
            return false
        }
        val special_offer_et = findViewById<EditText>(R.id.special_offer_et)
        // A special price is required only while the "yes" option is selected; with "no" the empty
        // field passes.
        if (findViewById<TextView>(R.id.special_offer_yes).isSelected() && TextUtils.isEmpty(special_offer_et.getText())) {
            longToast(this, "请输入特价")
            return false
        }
        val unselect = findViewById<ImageView>(R.id.unselect)
        // An image counts as present if loadImg has made the unselect marker visible or a new
        // photo path was picked, so an edit that keeps its loaded image passes.
        if (unselect.getVisibility() != View.VISIBLE && TextUtils.isEmpty(pickerPath)) {
            longToast(this, "请选择商品图片")
            return false
        }
        return true
    }

    /**
     * Builds the request body by hand. Every text field goes through jsonEscape before being
     * spliced into the template, because a raw quote would end the JSON string early.
     */
    private fun postJson(): String {
        val added_commodity_productno = findViewById<EditText>(R.id.added_commodity_productno)
        // The JSON uses this local value read from the field, not the productNo property.
        val productNo = jsonEscape(added_commodity_productno.text.toString())

        val added_commodity_productname = findViewById<EditText>(R.id.added_commodity_productname)
        val productName = jsonEscape(added_commodity_productname.text.toString())

        val added_commodity_urc_barcode = findViewById<EditText>(R.id.added_commodity_urc_barcode)
        val upcBarCode = jsonEscape(added_commodity_urc_barcode.text.toString())

        val added_commodity_retail_price = findViewById<EditText>(R.id.added_commodity_retail_price)
        val retailPrice = jsonEscape(added_commodity_retail_price.text.toString())

        val added_commodity_unit = findViewById<EditText>(R.id.added_commodity_unit)
        val unit = jsonEscape(added_commodity_unit.text.toString())

        val member_price = findViewById<EditText>(R.id.member_price)
        val memberPrice = jsonEscape(member_price.text.toString())

        // The tags of the selected option views decide the posted flags, IsHotGoods excepted: it
        // follows the special-offer yes/no taps (isHot). A group with no view chosen counts as an
        // empty tag
        val isHotGoodsTag = isHotGoods?.getTag() as String? ?: ""
        isHotGoodsTag.contains("否")

        var isUpDown = updateView?.getTag() as String? ?: ""
        // Becomes the text "true" or "false"; a group with no selection gives an empty tag and so
        // "false".
        isUpDown = isUpDown.contains("是").toString()

        var isWeigh = weighView?.getTag() as String? ?: ""
        isWeigh = isWeigh.contains("是").toString()

        var property = packageView?.getTag() as String? ?: ""
        // A package tag containing "否", or no selection at all, decides between "P" and "C"; an
        // empty tag gives "C".
        property = if (property.contains("否")) "P" else "C"

        val isReceive = this.isReceive?.getTag() as String? ?: ""
        isReceive.contains("是")
        val special_offer_et = findViewById<EditText>(R.id.special_offer_et)
        var special_offer = jsonEscape(special_offer_et.getText().toString())

        // With no special price entered, SellPrice2 falls back to the retail price, e.g. retail
        // "12.5" and an empty offer posts SellPrice2 "12.5".
        if (special_offer.isEmpty()) {
            val special_offer_et = findViewById<EditText>(R.id.added_commodity_retail_price)
            special_offer = jsonEscape(special_offer_et.getText().toString())
        }
        // Raw string template; the surrounding whitespace and line breaks are part of the posted
        // text, and ProductDesc is a fixed value.
        val postString = """
    {"Command":"${command}","TableName":"Inv_Product","Data":[{"COMPANY":"$company","SHOPID":"$shopId",
"Classify_2":"$classifyNo","ProductNo":"$productNo","ProductName":"$productName","UPC_BarCode":"$upcBarCode",
"Unit":"$unit","IsUpDown":"$isUpDown","IsWeigh":"$isWeigh","RetailPrice":"$retailPrice",
"ProductDesc":"详细说明","Property":"$property","SellPrice1":"$memberPrice","IsHotGoods":"$isHot","SellPrice2":"$special_offer"}]}
    """
        return postString
    }

    // 转义用户输入，避免破坏JSON结构
    private fun jsonEscape(value: String) = value.replace("\\", "\\\\").replace("\"", "\\\"")

    /**
     * Sends the form with the encoded photo. The progress dialog is dismissed on both the success
     * and error paths, and only the exact reply "OK" counts as success and closes the screen.
     */
    fun post(bPhoto: String) {

        val dialog = progressAlert(this, "", "正在提交数据")
        val postString = postJson()
        Log.e("postString", "" + postString)
        // The request parameters: method name, the JSON from postJson, the encoded photo and the
        // Constant.CIPHERTEXT value.
        val map = mapOf("Method" to "DataProcess_New", "strJson" to postString, "bPhoto" to bPhoto, "CipherText" to Constant.CIPHERTEXT)
        val observable = HTTPUtil.c3(map)
        IOsubscribe(observable, Consumer {
            dialog.dismiss()
            if (it == "OK") {
                shortToast(this, "添加成功")
                finish()
            } else {
                shortToast(this, "添加失败,请稍后再试")
            }
        }, Consumer {
            dialog.dismiss()
            shortToast(this, "添加失败,请稍后再试")
        })
    }

    @SuppressLint("CheckResult", "ClickableViewAccessibility")
    private fun initView() {
        val added_commodity_post = findViewById<Button>(R.id.added_commodity_post)
        // Validation runs first on the clicking thread; only when it passes is the photo encoded
        // and post called with the result.
        added_commodity_post.setOnClickListener {
            val input = checkInput()
            if (input) {
                // subscribeOn moves the base64Photo call onto the computation scheduler, so
                // encoding does not run on the thread that handled the tap.
                val subscribe = Observable.just(pickerPath)
                        .map { base64Photo(pickerPath) }
                        .subscribeOn(Schedulers.computation())
                IOsubscribe(subscribe, Consumer {
                    post(it)
                })
            }
        }

        // Choosing "no" makes the special-offer field unfocusable so no price can be typed. "Yes"
        // re-enables it and moves focus there.
        findViewById<TextView>(R.id.special_offer_no).setOnClickListener {
            // Keeps the two special-offer options mutually exclusive; the view stored in
            // isHotGoods, if any, is marked selected.
            findViewById<TextView>(R.id.special_offer_yes).setSelected(false)
            isHotGoods?.setSelected(true)
            findViewById<EditText>(R.id.special_offer_et).setFocusable(false)
            findViewById<EditText>(R.id.special_offer_et).setFocusableInTouchMode(false)
            isHot=false
        }

        findViewById<TextView>(R.id.special_offer_yes).setOnClickListener {
            findViewById<TextView>(R.id.special_offer_yes).setSelected(true)
            // Mirrors the "no" handler: this option selected, the stored view deselected and isHot
            // set.
            isHotGoods?.setSelected(false)
            findViewById<EditText>(R.id.special_offer_et).setFocusableInTouchMode(true);
            findViewById<EditText>(R.id.special_offer_et).setFocusable(true);
            findViewById<EditText>(R.id.special_offer_et).requestFocus();
            isHot=true
        }
    }

    /**
     * Copies the launch extras into the form. The classify name is always shown, while text fields
     * and the image are filled only for the "Edit" command.
     */
    private fun initVariable() {
        classifyName = intent.getStringExtra("classifyName")
        command = intent.getStringExtra("command")
        val classify_2 = intent.getStringExtra("classify_2")

        val productName = intent.getStringExtra("productName")
        val upc_BarCode = intent.getStringExtra("uPC_BarCode")
        val unit = intent.getStringExtra("unit")
        val isUpDown = intent.getStringExtra("isUpDown")

        val isWeigh = intent.getStringExtra("isWeigh")
        val productNo = intent.getStringExtra("productNo")

        val retailPrice = intent.getStringExtra("retailPrice")
        val picAddress = intent.getStringExtra("picAddress1")
        val property = intent.getStringExtra("property")
        val sellPrice1 = intent.getStringExtra("sellPrice1")
        val isHotGoods = intent.getStringExtra("isHotGoods")
        val added_commodity_classify_name = findViewById<TextView>(R.id.added_commodity_classify_name)
        added_commodity_classify_name.text = classifyName

        if (command == "Edit") {
            val added_commodity_productno = findViewById<EditText>(R.id.added_commodity_productno)
            added_commodity_productno.setText(productNo)

            val added_commodity_productname = findViewById<EditText>(R.id.added_commodity_productname)
            added_commodity_productname.setText(productName)

            val added_commodity_urc_barcode = findViewById<EditText>(R.id.added_commodity_urc_barcode)
            added_commodity_urc_barcode.setText(upc_BarCode)

            val added_commodity_unit = findViewById<EditText>(R.id.added_commodity_unit)
            added_commodity_unit.setText(unit)

            val added_commodity_retail_price = findViewById<EditText>(R.id.added_commodity_retail_price)
            added_commodity_retail_price.setText(retailPrice)

            // Loading the existing picture also shows the unselect marker, which lets checkInput
            // accept the form without a new pick.
            loadImg(picAddress)
        }
    }

    /**
     * Glide loads the path into the upload preview, whether it is a picked file or an address from
     * the intent, and the marker is shown as proof an image is present.
     */
    private fun loadImg(path: String) {
        Glide.with(this).load(path).into(findViewById<ImageView>(R.id.added_commodity_upload_img1))
        val unselect = findViewById<ImageView>(R.id.unselect)
        unselect.visibility = View.VISIBLE
    }

    /**
     * Points packageView, updateView and weighView at the yes or no view matching the commodity's
     * Property, isUpDown and isWeigh. It only stores the references and does not change any view's
     * selected state.
     */
    private fun applyCommodityState(commodity: Commodity) {
        packageView = if (commodity.Property == "P") {
            findViewById<View>(R.id.taocan_yes)
        } else {
            findViewById<View>(R.id.taocan_no)
        }
        updateView = if (commodity.isUpDown) {
            findViewById<View>(R.id.shangjia_yes)
        } else {
            findViewById<View>(R.id.shangjia_no)
        }
        weighView = if (commodity.isWeigh) {
            findViewById<View>(R.id.weigh_yes)
        } else {
            findViewById<View>(R.id.weigh_no)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById, and initView runs before initVariable so
        // the listeners exist before the form is filled.
        setContentView(R.layout.activity_added_commodity)
        val head_title = findViewById<TextView>(R.id.head_title)
        head_title.text = "编辑商品"
        val head_navigation = findViewById<ImageView>(R.id.head_navigation)
        head_navigation.setOnClickListener { finish() }
        initView()

        initVariable()
        val added_commodity_upload_img1 = findViewById<ImageView>(R.id.added_commodity_upload_img1)
        added_commodity_upload_img1.setOnClickListener {
            // The request code must match the one checked in onActivityResult. The photo count
            // of 1 lets only one path come back.
            PhotoPicker.builder().setPhotoCount(1).setShowCamera(true).setShowGif(true).start(this, PhotoPicker.REQUEST_CODE)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both checks are needed so results from other requests or a cancelled picker leave
        // pickerPath unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            if (data != null) {
                val photos = data!!.getStringArrayListExtra("SELECTED_PHOTOS")
                // The picker was limited to one photo, so the first entry is the chosen one;
                // storing it lets the submit tap encode it.
                pickerPath = photos[0]
                loadImg(pickerPath)
            }
        }
    }

    /**
     * Selects an option view within its group. A tap on the view already selected in any group
     * does nothing. Otherwise the keyword in the view's tag picks the group: the old choice is
     * deselected and the new one stored and selected. A tag matching no keyword changes nothing.
     */
    fun yesorNo(view: View) {
        when (view) {
            isHotGoods -> {
            }
            updateView -> {
            }
            weighView -> {
            }
            packageView -> {
            }
            isReceive -> {
            }
            else -> {
                val tag = view.getTag() as String
                when {
                    tag.contains("特价") -> {
                        isHotGoods?.setSelected(false)
                        isHotGoods = view
                        isHotGoods?.setSelected(true)
                    }
                    tag.contains("上架") -> {
                        updateView?.setSelected(false)
                        updateView = view
                        updateView?.setSelected(true)
                    }
                    tag.contains("称重") -> {
                        weighView?.setSelected(false)
                        weighView = view
                        weighView?.setSelected(true)
                    }
                    tag.contains("套餐") -> {
                        packageView?.setSelected(false)
                        packageView = view
                        packageView?.setSelected(true)
                    }
                    tag.contains("招待") -> {
                        isReceive?.setSelected(false)
                        isReceive = view
                        isReceive?.setSelected(true)
                    }
                }
            }
        }
    }

}

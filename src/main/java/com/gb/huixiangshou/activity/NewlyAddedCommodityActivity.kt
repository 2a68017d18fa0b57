/*
 * Runs a screen that adds one product or edits an existing one. The form starts either with
 * defaults or with an Inv_Product taken from the intent. Images, barcode, category and specs are
 * collected through child activities and one dialog, and everything is submitted in a single HTTP
 * request. Each yes/no choice is shown as a pair of selected views and copied into a nullable
 * Boolean field, which postJson writes into a hand-built JSON string along with the text fields.
 * Each image slot goes picker, then UCrop, then a size check before its path is stored, and post
 * reads those paths and Base64-encodes the files.
 */
package com.gb.huixiangshou.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View

import com.gb.huixiangshou.R
import com.gb.huixiangshou.activity.commodity.SpecActivity
import com.gb.huixiangshou.adapter.commodity.SpecAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.imgPathToBase64
import com.gb.huixiangshou.common.loadImageNoneCache
import com.gb.huixiangshou.common.longToast
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.Classify
import com.gb.huixiangshou.model.CommodityTasteDetailInfo
import com.gb.huixiangshou.model.Inv_Product
import com.gb.huixiangshou.util.FileData
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.generateC3
import com.gb.huixiangshou.zxing.activity.CaptureActivity
import com.google.gson.reflect.TypeToken
import com.yalantis.ucrop.UCrop

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import java.io.File

import kotlinx.android.synthetic.main.activity_newly_added_commodity.*
import kotlinx.android.synthetic.main.dialog_commodity_spec.view.*

import me.iwf.photopicker.PhotoPicker

/**
 * Form state lives partly in the views and partly in the fields below. The two must stay in step,
 * because postJson reads the fields, not the views, for every yes/no choice.
 */
class NewlyAddedCommodityActivity : BaseActivity() {
    /**
     * Each of these flags is null until initViews sets it, through the Add defaults or through
     * setView. postJson interpolates them directly, so a flag that is never set is sent as the
     * text null.
     */
    private var hotGoods: Boolean?=null
    private var updateView: Boolean?=null
    private var packageView: Boolean?=null
    private var weighView: Boolean?=null
    private var isDiscount: Boolean? = null
    /**
     * Built lazily with the item_spec row layout and shared by every spec dialog opened on this
     * screen, so its data and datas outlive any single dialog.
     */
    private val adapter by lazy { SpecAdapter(R.layout.item_spec) }
    private var isReceive: Boolean? = null
    /**
     * Replaced by the list returned with request code 10 and result code 12. Its entries are then
     * appended to dI001 and dI002.
     */
    var datas: ArrayList<CommodityTasteDetailInfo> = arrayListOf()
    /**
     * Hold the dI001 and dI002 values of the chosen entries as ";"-terminated lists, so two
     * entries a and b give "a;b;". postJson sends dI001 as ProductSpec and dI002 as ProductDesc.
     */
    var dI001 = ""
    var dI002 = ""
    /**
     * Each value is read from preferences once, on first access, and a missing key gives an empty
     * string. LazyThreadSafetyMode.NONE skips locking, so these must be first touched from one
     * thread only; in the shown code that is the UI thread.
     */
    private val company by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("company", "") }
    private val shopId by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("shopid", "") }
    private val shopMode by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("shopMode", "") }
    /**
     * Local paths of the cropped images for slots one to six. An empty string means no new image
     * was picked, and post then sends an empty bPhoto field for that slot.
     */
    internal var pickerPath: String = ""
    private var pickerPath2: String = ""
    private var pickerPath3: String = ""
    private var pickerPath4: String = ""
    private var pickerPath5: String = ""
    private var pickerPath6: String = ""
    private val pickerPath1 = 10
    /**
     * Request codes for startActivityForResult. pickerPathsN opens the picker for slot N, while
     * slot one's picker uses PhotoPicker.REQUEST_CODE. pickerPathsNs receives the crop for slot N,
     * and slot one's crop comes back on pickerPaths1.
     */
    private val pickerPaths1 = 11
    private val pickerPaths2 = 13
    private val pickerPaths2s = 14
    private val pickerPaths3 = 15
    private val pickerPaths3s = 16
    private val pickerPaths4 = 17
    private val pickerPaths4s = 18
    private val pickerPaths5 = 19
    private val pickerPaths5s = 20
    private val pickerPaths6 = 21
    private val pickerPaths6s = 22
    /**
     * Category number sent as Classify_2. It is set from the picked Classify in Add mode or from
     * the product in edit mode, and checkInput refuses to submit while it is empty.
     */
    private var classifyNo = ""
    /**
     * Category name fetched in setView and shown in the category field.
     */
    private var cn: String = ""
    /**
     * "Add" selects the new-product defaults. Any other value makes initViews load the passed
     * product, and every value is sent unchanged as Command.
     */
    private var command: String = ""
    /**
     * Stays empty for a new product. In edit mode it holds the product's number, which is sent as
     * ProductNo.
     */
    private var productNo: String = ""
    override fun viewId() = R.layout.activity_newly_added_commodity
    // 判断是否输入有误,都有值才可以返回true
    fun checkInput(): Boolean {
        // The checks run in order and stop at the first failure, so only one toast is shown. The
        // image check passes once loadImg has made unselect visible, which setView also causes, so
        // an existing product needs no new image. A special price is required only while
        // special_offer_yes is selected.
        if (added_commodity_classify_name.text.isEmpty()||classifyNo.isEmpty()){
            longToast("请选择商品分类")
            return false
        }
        if (TextUtils.isEmpty(added_commodity_productname.text)){
            longToast("请输入商品名称")
            return false
        }
        if (TextUtils.isEmpty(added_commodity_unit.text)){
            longToast("请输入商品单位")
            return false
        }
        if (TextUtils.isEmpty(added_commodity_retail_price.text)){
            longToast("请输入零售价")
            return false
        }
        if (special_offer_yes.isSelected && TextUtils.isEmpty(special_offer_et.text)){
            longToast("请输入特价")
            return false
        }
        if(unselect!!.visibility != View.VISIBLE && TextUtils.isEmpty(pickerPath)){
            longToast("请选择商品图片")
            return false
        }
        return true
    }

    /**
     * Builds the request body from string templates rather than a JSON library. Only the free-text
     * name, barcode and unit pass through jsonEscape, the Boolean flags become true, false or
     * null, and Property is always "P". A blank or whitespace-only bonus becomes "0", and a blank
     * special price falls back to the retail price. Example: retail "12", special blank and bonus
     * "  " give RetailPrice 12, SellPrice2 12 and Bonus 0.
     */
    private fun postJson(): String {
        added_commodity_productno.text.toString()
        val productName = jsonEscape(added_commodity_productname.text.toString())
        val upc_BarCode = jsonEscape(added_commodity_urc_barcode.text.toString())
        val sellPrice = added_commodity_retail_price.text.toString()
        val unit = jsonEscape(added_commodity_unit.text.toString())
        val sellPrice1 = member_price.text.toString()
        var sellPrice2 = special_offer_et.text.toString()
        val bonus = added_commodity_Bonus.text.toString()
        val bo = if (bonus.trim()!=""){
            added_commodity_Bonus.text.toString()
        }else{
            "0"
        }
        if (sellPrice2.isEmpty()){
            sellPrice2 = added_commodity_retail_price.text.toString()
        }
        // With no member price the SellPrice1 key is left out entirely rather than sent empty.
        // Otherwise the two templates carry the same keys.
        if(TextUtils.isEmpty(member_price.text)){
            // The raw string keeps the leading newline and indentation around the JSON text. Only
            // the $ templates inside it are substituted.
            return """
    {"Command":"$command","TableName":"Inv_Product","Data":[{"COMPANY":"$company","SHOPID":"$shopId",
"Classify_2":"$classifyNo","ProductNo":"$productNo","ProductName":"$productName","UPC_BarCode":"$upc_BarCode",
"Unit":"$unit","IsUpDown":"$updateView","IsWeigh":"$weighView","RetailPrice":"$sellPrice","IsDiscount":"$isDiscount",
"ProductDesc":"$dI002","Property":"P","IsHotGoods":"$hotGoods","SellPrice2":"$sellPrice2","ProductSpec":"$dI001","IsReceive":"$isReceive","Bonus":"$bo"}]}
    """
        }
        return """
    {"Command":"$command","TableName":"Inv_Product","Data":[{"COMPANY":"$company","SHOPID":"$shopId",
"Classify_2":"$classifyNo","ProductNo":"$productNo","ProductName":"$productName","UPC_BarCode":"$upc_BarCode",
"Unit":"$unit","IsUpDown":"$updateView","IsWeigh":"$weighView","RetailPrice":"$sellPrice","IsDiscount":"$isDiscount",
"ProductDesc":"$dI002","Property":"P","SellPrice1":"$sellPrice1","IsHotGoods":"$hotGoods","SellPrice2":"$sellPrice2","ProductSpec":"$dI001","IsReceive":"$isReceive","Bonus":"$bo"}]}
    """
    }

    // 转义用户输入，避免破坏JSON结构
    private fun jsonEscape(value: String) = value.replace("\\", "\\\\").replace("\"", "\\\"")

    /**
     * Encodes each non-empty image path to Base64 on the calling thread before the request is
     * built, then sends the JSON and all six photo fields in one request. postJson runs twice,
     * once for the log and once for the request, and both calls read the same form state. The
     * progress dialog is dismissed on both the success and the error path.
     */
    fun post(bPhoto: String) {
        val dialog = progressAlert("", "正在提交数据")

        Log.e("postString",""+postJson())
        var imgStr = ""
        var imgStr2 = ""
        var imgStr3 = ""
        var imgStr4 = ""
        var imgStr5 = ""
        var imgStr6 = ""

        // A slot with no newly picked image sends an empty string, including in edit mode, where
        // the shown images came from the server.
        if (pickerPath.isNotEmpty()){
            imgStr = imgPathToBase64(pickerPath)
        }
        if (pickerPath2.isNotEmpty()){
            imgStr2 = imgPathToBase64(pickerPath2)
        }
        if (pickerPath3.isNotEmpty()){
            imgStr3 = imgPathToBase64(pickerPath3)
        }
        if (pickerPath4.isNotEmpty()){
            imgStr4 = imgPathToBase64(pickerPath4)
        }
        if (pickerPath5.isNotEmpty()){
            imgStr5 = imgPathToBase64(pickerPath5)
        }
        if (pickerPath6.isNotEmpty()){
            imgStr6 = imgPathToBase64(pickerPath6)
        }
        HTTPUtil.request("SystemCommService", "DataProcess_Goods", mapOf(
                "Method" to "DataProcess_Goods",
                "strJson" to postJson(),
                "bPhoto1" to imgStr,
                "bPhoto2" to imgStr2,
                "bPhoto3" to imgStr3,
                "bPhoto4" to imgStr4,
                "bPhoto5" to imgStr5,
                "bPhoto6" to imgStr6,
                "CipherText" to Constant.CIPHERTEXT
        )).IOsubscribe(Consumer {
            dialog.dismiss()
            // Trimming tolerates whitespace or newlines around the reply. Only an exact "OK"
            // closes the screen; any other reply text is shown as a toast and the form stays open.
            if (it.trim() == "OK"){
                shortToast("操作成功")
                finish()
            } else {
                shortToast(it)
            }
        }, Consumer {
            // A failed request shows a generic toast and leaves the form as it was.
            shortToast("暂无数据")
            dialog.dismiss()
        })
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Wires the click handlers, reads the command extra, then either applies the Add defaults
        // or loads the passed product. setOnClick runs last in both cases.
        super.initViews(savedInstanceState)

        //选择图片
        added_commodity_upload_img1.setOnClickListener {
            // All six image buttons open the same single-photo picker. They differ only in request
            // code, which onActivityResult uses to send the chosen photo to that slot's crop step.
            PhotoPicker.builder()
                    .setPhotoCount(1)
                    .setShowCamera(true)
                    .setShowGif(true)
                    .start(this, PhotoPicker.REQUEST_CODE)
        }
        added_commodity_upload_img2.setOnClickListener {
            PhotoPicker.builder()
                    .setPhotoCount(1)
                    .setShowCamera(true)
                    .setShowGif(true)
                    .start(this, pickerPaths2)
        }
        added_commodity_upload_img3.setOnClickListener {
            PhotoPicker.builder()
                    .setPhotoCount(1)
                    .setShowCamera(true)
                    .setShowGif(true)
                    .start(this, pickerPaths3)
        }
        added_commodity_upload_img4.setOnClickListener {
            PhotoPicker.builder()
                    .setPhotoCount(1)
                    .setShowCamera(true)
                    .setShowGif(true)
                    .start(this, pickerPaths4)
        }
        added_commodity_upload_img5.setOnClickListener {
            PhotoPicker.builder()
                    .setPhotoCount(1)
                    .setShowCamera(true)
                    .setShowGif(true)
                    .start(this, pickerPaths5)
        }

        added_commodity_upload_img6.setOnClickListener {
            PhotoPicker.builder()
                    .setPhotoCount(1)
                    .setShowCamera(true)
                    .setShowGif(true)
                    .start(this, pickerPaths6)
        }
        head_navigation.onClick { finish() }
        img_added_commodity_urc_barcode.setOnClickListener {
            // The scanner is started with request code 10. onActivityResult reads the code from
            // the "code" extra when the scanner returns result code 6.
            val intent = Intent()
            intent.putExtra("tag", "NewlyAddedCommodityActivity")
            intent.setClass(this, CaptureActivity::class.java)
            startActivityForResult(intent, 10)
        }
        // Mode "01" or "02" hides added_commodity_ll_lin and "04" shows it. Any other value leaves
        // the layout's default visibility.
        if (shopMode == "01" || shopMode == "02") {
            added_commodity_ll_lin.visibility = View.GONE
        } else if (shopMode == "04") {
            added_commodity_ll_lin.visibility = View.VISIBLE
        }
        val intent = intent
        // command is declared non-null, so if the "command" extra is missing this assignment
        // throws.
        command = intent.getStringExtra("command")

        added_commodity_post.setOnClickListener {
            // post is reached only after checkInput passes.
            if (checkInput()) {
                post("")
            }
        }

        added_commodity_spec.onClick {
            Intent(this, SpecActivity::class.java)
            createClassifyDialog()
        }

        //新增时
        if (command == "Add") {
            // In Add mode the product number row is hidden. Each default flag is set together with
            // its pair of views so that postJson and the screen agree: no special price, not
            // weighed, on shelf, package yes, entertain no and discount yes.
            lin_commodity_number.visibility = View.GONE
            added_commodity_classify_name.hint = "请选择商品分类"
            hotGoods = false
            special_offer_yes.isSelected = false
            special_offer_no.isSelected = true

            weighView = false
            weight_no.isSelected = true
            weight_yes.isSelected = false

            //默认为上架
            updateView = true
            updown_yes.isSelected = true
            updown_no.isSelected = false

            packageView = true
            package_yes.isSelected = true
            package_no.isSelected = false

            isReceive = false
            entertain_no.isSelected = true
            entertain_yes.isSelected = false

            // 是否打折，默认打折
            isDiscount = true
            isDiscount_yes.isSelected = true
            isDiscount_no.isSelected = false

            // The category picker is wired only in Add mode. It reports back through request code
            // 9 with result code 6.
            added_commodity_classify_name.onClick {
                val intent = Intent(this, ClassifyDomeActivity::class.java)
                intent.putExtra("tag", "")
                startActivityForResult(intent, 9)
            }

        } else {
            // In edit mode the "commodity" extra must be a serializable Inv_Product, or the cast
            // throws. setView then assigns the same classifyNo again.
            val commodity = intent.getSerializableExtra("commodity")
            val commodity1 = commodity as Inv_Product
            classifyNo = commodity1.getClassify_2()
            setView(commodity1)

        }
        setOnClick()
    }

    /**
     * Shows a dialog listing the specs returned by spec(), sized to 80% of the display width, so a
     * 1080 px wide display gives 864. The list loads asynchronously, and adapter.datas is emptied
     * each time it arrives. On confirm, an empty adapter.datas clears dI001, dI002 and the spec
     * text. Otherwise both fields are rebuilt from scratch and dI002 is shown.
     */
    fun createClassifyDialog() {
        val builder = AlertDialog.Builder(this)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_commodity_spec, null)
        builder.setView(view)

        view.rv_commodity_spec.layoutManager = LinearLayoutManager(this)
        view.rv_commodity_spec.adapter = adapter

        spec().IOsubscribe(Consumer {
            adapter.setData(it.dataSet.table)
            adapter.datas.clear()
        }, Consumer<Throwable> {
            it.printStackTrace()
            shortToast("规格加载失败")
        })

        val dialog = builder.create()
        dialog.show()
        // The width and gravity are applied after show(). window and window1 both refer to the
        // same dialog window.
        val window = dialog.window
        val lp = window.attributes
        lp.gravity = Gravity.CENTER
        val point = Point()
        windowManager.defaultDisplay.getSize(point)
        lp.width = (point.x * 0.8).toInt()
        val window1 = dialog.window
        window1.attributes = lp

        view.btn_commoditySpec_confirm.setOnClickListener {
            if(adapter.datas.size==0){
                dI002 = ""
                dI001 = ""
                added_commodity_spec.text = ""
                added_commodity_spec.hint = "请选择规格"
                dialog.dismiss()
            }else{
                dI002 = ""
                dI001 = ""
                // Example: two entries whose dI002 values are "A" and "B" give "A;B;", and dI001
                // is built the same way.
                for (i in adapter.datas){
                    dI002+=(i.dI002+";")
                    dI001+=(i.dI001+";")
                }
                added_commodity_spec.text = dI002
                dialog.dismiss()
            }

        }
    }

    /**
     * Joins POSDI as A with POSDC as B on company, shop and A.DI003 = B.DC001, and selects A.*.
     * The condition tokens are separated by literal dollar signs, written ${'$'} because a bare $
     * would start a template.
     */
    fun spec(): Observable<BasePojo<CommodityTasteDetailInfo>> {
        val condition = "A.COMPANY${'$'}=${'$'}$company${'$'}AND${'$'}A.SHOPID${'$'}=${'$'}$shopId${'$'}AND${'$'}B.DC003${'$'}=${'$'}"
        val map = generateC3("GetCommSelectDataInfo3",
                "POSDI[A]||POSDC[B]{inner (A.company=B.company and A.shopid=B.shopid and A.DI003=B.DC001)}",
                "A.*",
                condition,
                "")
        val type = object : TypeToken<BasePojo<CommodityTasteDetailInfo>>() {}.type
        return HTTPUtil.c3(map, type)
    }

    fun setOnClick() {
        //特价
        special_offer_no.onClick {
            special_offer_yes.isSelected = false
            special_offer_no.isSelected = true
            special_offer_et.isFocusable =false
            special_offer_et.isFocusableInTouchMode =false
            hotGoods = false
        }
        special_offer_yes.onClick {
            hotGoods = true
            special_offer_yes.isSelected = true
            special_offer_no.isSelected = false
            special_offer_et.isFocusableInTouchMode =true
            special_offer_et.isFocusable =true
            special_offer_et.requestFocus()
        }
        //上下架
        updown_yes.onClick {
            updown_yes.isSelected = true
            updown_no.isSelected = false
            updateView = true
        }
        updown_no.onClick {
            updown_no.isSelected = true
            updown_yes.isSelected = false
            updateView = false
        }
        //是否称重
        weight_yes.onClick {
            weighView = true
            weight_yes.isSelected = true
            weight_no.isSelected = false
        }
        weight_no.onClick {
            weighView = false
            weight_no.isSelected = true
            weight_yes.isSelected = false
        }
        //商品属性
        package_yes.onClick {
            packageView = true
            package_yes.isSelected = true
            package_no.isSelected = false
        }
        package_no.onClick {
            packageView = false
            package_no.isSelected = true
            package_yes.isSelected = false
        }
        //是否招待
        entertain_yes.onClick {
            isReceive = true
            entertain_yes.isSelected = true
            entertain_no.isSelected = false
        }
        entertain_no.onClick {
            isReceive = false
            entertain_no.isSelected = true
            entertain_yes.isSelected = false
        }
        //是否打折
        isDiscount_yes.onClick {
            isDiscount = true
            isDiscount_yes.isSelected = true
            isDiscount_no.isSelected = false
        }
        isDiscount_no.onClick {
            isDiscount = false
            isDiscount_no.isSelected = true
            isDiscount_yes.isSelected = false
        }
    }

    private fun loadImg(path: String?) {
        // A null path does nothing. Otherwise the image is shown in slot one and unselect is made
        // visible, which is the flag checkInput reads to accept slot one without a new pick.
        if (path != null) {
            added_commodity_upload_img1.loadImageNoneCache(path)
            unselect!!.visibility = View.VISIBLE
        }
    }
    /**
     * Builds exactly the same query as spec(). showTasteClassifyData consumes its result.
     */
    fun c(): Observable<BasePojo<CommodityTasteDetailInfo>> {
        val condition = "A.COMPANY${'$'}=${'$'}$company${'$'}AND${'$'}A.SHOPID${'$'}=${'$'}$shopId${'$'}AND${'$'}B.DC003${'$'}=${'$'}"
        val map = generateC3("GetCommSelectDataInfo3",
                "POSDI[A]||POSDC[B]{inner (A.company=B.company and A.shopid=B.shopid and A.DI003=B.DC001)}",
                "A.*",
                condition,
                "")
        val type = object : TypeToken<BasePojo<CommodityTasteDetailInfo>>() {}.type
        return HTTPUtil.c3(map, type)
    }

    /**
     * Turns the dI001 tokens in productSpec into the dI002 text of the fetched rows, ordered as
     * the rows arrive rather than as the tokens appear. Example: productSpec "x;z;" with rows x
     * "Hot", y "Mild" and z "Large" gives "Hot;Large;". The empty token after the final ";"
     * matches only a row whose dI001 is empty.
     */
    fun showTasteClassifyData(productSpec:String){
        c().IOsubscribe(Consumer {
            val list = it.dataSet.table
            val str = productSpec.split(";")
            var tasteStr = ""
            for (item in list) {
                for (i in str){
                    if (item.dI001.equals(i)){
                        tasteStr+=(item.dI002+";")
                        break
                    }
                }
            }
            added_commodity_spec.text = tasteStr
        })
    }

    //加载在编辑商品中得到的数据
    fun setView(info: Inv_Product) {
        // classifyName runs asynchronously and its first row is used, so it expects at least one
        // row back. The category and product number fields are made non-focusable so they cannot
        // be edited here.
        head_title.text = "编辑商品"
        classifyNo = info.getClassify_2()
        classifyName(classifyNo).IOsubscribe(Consumer {
            cn = it.dataSet.table[0].ClassifyName
            added_commodity_classify_name.text = cn
        })
        info.getProductSpec()
        dI001 = info.getProductSpec()
        dI002 = info.getProductDesc()
        added_commodity_spec.text = info.getProductDesc()
        productNo = info.getProductNo()
        added_commodity_classify_name.isFocusable = false
        added_commodity_classify_name.isFocusableInTouchMode = false
        added_commodity_productno.setText(productNo)
        added_commodity_productno.isFocusable = false
        added_commodity_productno.isFocusableInTouchMode = false
        added_commodity_productname.setText(info.getProductName())
        added_commodity_urc_barcode.setText(info.getUPC_BarCode())
        added_commodity_unit.setText(info.getUnit())
        added_commodity_Bonus.setText(info.getBonus())
        // Prices drop their last two characters and then their commas, so "1,234.5600" becomes
        // "1234.56". A value shorter than two characters makes substring throw.
        val item1 = info.getRetailPrice()
        val substring = item1.substring(0, item1.length - 2)
        added_commodity_retail_price.setText(substring.replace(",",""))
        val item2 = info.getSellPrice1()
        val substring1 = item2.substring(0, item2.length - 2)
        member_price.setText(substring1.replace(",",""))
        // Slot one goes through loadImg, so unselect becomes visible. The concatenated path is
        // never null, so this also happens when the product's address is empty.
        loadImg(Constant.IMAGE_BASE + info.getPicAddress1())
        added_commodity_upload_img2.loadImageNoneCache(Constant.IMAGE_BASE + info.getPicAddress2())
        added_commodity_upload_img3.loadImageNoneCache(Constant.IMAGE_BASE + info.getPicAddress3())
        added_commodity_upload_img4.loadImageNoneCache(Constant.IMAGE_BASE + info.getPicAddress4())
        added_commodity_upload_img5.loadImageNoneCache(Constant.IMAGE_BASE + info.getPicAddress5())
        added_commodity_upload_img6.loadImageNoneCache(Constant.IMAGE_BASE + info.getPicAddress6())
        //商品属性
        if (info.getProperty().equals("P")) {
            packageView = true
            package_yes.isSelected = true
            package_no.isSelected = false
        } else {
            packageView = false
            package_yes.isSelected = false
            package_no.isSelected = true
        }
        //上下架(true/false)
        if (info.getIsUpDown().toString().trim() == "True") {
            updateView = true
            updown_yes.isSelected = true
            updown_no.isSelected = false
        } else {
            updateView = false
            updown_no.isSelected = true
            updown_yes.isSelected = false
        }
        //是否称重(true/false)
        if (info.getIsWeigh().toString().trim() == "True") {
            weighView = true
            weight_yes.isSelected = true
            weight_no.isSelected = false
        } else {
            weighView = false
            weight_no.isSelected = true
            weight_yes.isSelected = false
        }
        //是否特价(true/false)
        if(info.getIsHotGoods().toString().trim() == "True"){
            hotGoods = true
            special_offer_yes.isSelected = true
            special_offer_no.isSelected = false
            // The special price is loaded only when the product is on special, and it drops three
            // characters, so "12.5000" becomes "12.5" before commas are removed.
            val item3 = info.getSellPrice2()
            val substring2 =item3.substring(0,item3.length - 3)
            special_offer_et.setText(substring2.replace(",",""))
        }else{
            hotGoods = false
            special_offer_no.isSelected = true
            special_offer_yes.isSelected = false
        }
        // 是否打折
        if (info.getIsDiscount().toString().trim()=="True"){
            isDiscount = true
            isDiscount_yes.isSelected = true
            isDiscount_no.isSelected = false
        }else{
            isDiscount = false
            isDiscount_no.isSelected = true
            isDiscount_yes.isSelected = false
        }
        //是否招待商品
        if (info.getIsReceive().contains("True")) {
            entertain_yes.isSelected = true
            entertain_no.isSelected = false
            isReceive = true
        } else {
            entertain_yes.isSelected = false
            entertain_no.isSelected = true
            isReceive = false
        }
    }

    /**
     * Asks for every category of the shop, with no ClassifyNo filter. The map is passed straight
     * to HTTPUtil.c3 instead of being built by generateC3.
     */
    fun a(): Observable<BasePojo<Classify>> {
        val map = mapOf("Method" to "GetCommSelectDataInfo3",
                "FromTableName" to "Inv_Classify",
                "SelectField" to "ClassifyNo,ClassifyName,ParentNo,ClassifyType,Status",
                "Condition" to "COMPANY${'$'}=${'$'}$company${'$'}AND${'$'}SHOPID${'$'}=${'$'}$shopId",
                "SelectOrderBy" to "",
                "CipherText" to Constant.CIPHERTEXT)
        val type = object : TypeToken<BasePojo<Classify>>() {}.type
        return HTTPUtil.c3(map, type)
    }

    /**
     * Same request shape as a(), with one more dollar-separated term that narrows the result to
     * the given ClassifyNo.
     */
    fun classifyName(classifyNo: String): Observable<BasePojo<Classify>> {
        val map = mapOf("Method" to "GetCommSelectDataInfo3",
                "FromTableName" to "Inv_Classify",
                "SelectField" to "ClassifyNo,ClassifyName,ParentNo,ClassifyType,Status",
                "Condition" to "COMPANY${'$'}=${'$'}$company${'$'}AND${'$'}SHOPID${'$'}=${'$'}$shopId${'$'}AND${'$'}ClassifyNo${'$'}=${'$'}$classifyNo",
                "SelectOrderBy" to "",
                "CipherText" to Constant.CIPHERTEXT)
        val type = object : TypeToken<BasePojo<Classify>>() {}.type
        return HTTPUtil.c3(map, type)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every branch is a separate if rather than an else-if, so each result is checked against
        // all conditions. Picker results take the first selected path and start a crop whose
        // request code names the slot. Crop results then pass a size check before the slot's path
        // is replaced. Code 10 with result 6 carries a barcode, code 10 with result 12 a spec
        // list, and code 9 with result 6 a category.
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE && data != null) {
            // Indexing with [0] expects at least one selected path; an empty list throws.
            val photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS)[0]
            startCropActivity(getUri(photos), "pickerPaths1", pickerPaths1)
        }
        if (resultCode == Activity.RESULT_OK && requestCode == pickerPaths2 && data != null) {
            val photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS)[0]
            startCropActivity(getUri(photos), "pickerPaths2s", pickerPaths2s)
        }
        if (resultCode == Activity.RESULT_OK && requestCode == pickerPaths3 && data != null) {
            val photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS)[0]
            startCropActivity(getUri(photos), "pickerPaths3s", pickerPaths3s)
        }
        if (resultCode == Activity.RESULT_OK && requestCode == pickerPaths4 && data != null) {
            val photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS)[0]
            startCropActivity(getUri(photos), "pickerPaths4s", pickerPaths4s)
        }
        if (resultCode == Activity.RESULT_OK && requestCode == pickerPaths5 && data != null) {
            val photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS)[0]
            startCropActivity(getUri(photos), "pickerPaths5s", pickerPaths5s)
        }
        if (resultCode == Activity.RESULT_OK && requestCode == pickerPaths6 && data != null) {
            val photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS)[0]
            startCropActivity(getUri(photos), "pickerPaths6s", pickerPaths6s)
        }
        // If the size text contains "MB", the number before it must be at most 1. For example
        // "1.5MB" is refused with a toast and the previous path is kept, while "1MB" is accepted.
        // Text without "MB" is always accepted. A missing crop output throws before any of this
        // runs.
        if (resultCode == Activity.RESULT_OK && requestCode == pickerPaths1) {
            val croppedPath = UCrop.getOutput(data!!)?.path ?: throw NullPointerException()
            LogUtil.d("===pickerPath", croppedPath)
            val fileSize = FileData.getFileSize(File(croppedPath))
            val fileSizeString = FileData.toFileSize(fileSize)
            if (fileSizeString.contains("MB")) {
                if (fileSizeString.replace("MB","").toDouble() > 1) {
                    shortToast("选择图片不能大于1MB")
                } else {
                    pickerPath = croppedPath
                    loadImg(pickerPath)
                }
            } else {
                pickerPath = croppedPath
                loadImg(pickerPath)
            }
            LogUtil.d("===fileSizeString", fileSizeString)
        }
        // Slots two to six use the same size check as slot one. They store into their own
        // pickerPath field and show the image directly on their view, without touching unselect.
        if (resultCode == Activity.RESULT_OK && requestCode == pickerPaths2s) {
            val croppedPath = UCrop.getOutput(data!!)?.path ?: throw NullPointerException()
            LogUtil.d("===pickerPath", croppedPath)
            val fileSize = FileData.getFileSize(File(croppedPath))
            val fileSizeString = FileData.toFileSize(fileSize)
            if (fileSizeString.contains("MB")) {
                if (fileSizeString.replace("MB","").toDouble() > 1) {
                    shortToast("选择图片不能大于1MB")
                } else {
                    pickerPath2 = croppedPath
                    added_commodity_upload_img2.loadImageNoneCache(pickerPath2)

                }
            } else {
                pickerPath2 = croppedPath
                added_commodity_upload_img2.loadImageNoneCache(pickerPath2)
            }
            LogUtil.d("===fileSizeString", fileSizeString)
        }
        if (resultCode == Activity.RESULT_OK && requestCode == pickerPaths3s) {
            val croppedPath = UCrop.getOutput(data!!)?.path ?: throw NullPointerException()
            LogUtil.d("===pickerPath", croppedPath)
            val fileSize = FileData.getFileSize(File(croppedPath))
            val fileSizeString = FileData.toFileSize(fileSize)
            if (fileSizeString.contains("MB")) {
                if (fileSizeString.replace("MB","").toDouble() > 1) {
                    shortToast("选择图片不能大于1MB")
                } else {
                    pickerPath3 = croppedPath
                    added_commodity_upload_img3.loadImageNoneCache(pickerPath3)

                }
            } else {
                pickerPath3 = croppedPath
                added_commodity_upload_img3.loadImageNoneCache(pickerPath3)
            }
            LogUtil.d("===fileSizeString", fileSizeString)
        }
        if (resultCode == Activity.RESULT_OK && requestCode == pickerPaths4s) {
            val croppedPath = UCrop.getOutput(data!!)?.path ?: throw NullPointerException()
            LogUtil.d("===pickerPath", croppedPath)
            val fileSize = FileData.getFileSize(File(croppedPath))
            val fileSizeString = FileData.toFileSize(fileSize)
            if (fileSizeString.contains("MB")) {
                if (fileSizeString.replace("MB","").toDouble() > 1) {
                    shortToast("选择图片不能大于1MB")
                } else {
                    pickerPath4 = croppedPath
                    added_commodity_upload_img4.loadImageNoneCache(pickerPath4)
                }
            } else {
                pickerPath4 = croppedPath
                added_commodity_upload_img4.loadImageNoneCache(pickerPath4)
            }
            LogUtil.d("===fileSizeString", fileSizeString)
        }
        if (resultCode == Activity.RESULT_OK && requestCode == pickerPaths5s) {
            val croppedPath = UCrop.getOutput(data!!)?.path ?: throw NullPointerException()
            LogUtil.d("===pickerPath", croppedPath)
            val fileSize = FileData.getFileSize(File(croppedPath))
            val fileSizeString = FileData.toFileSize(fileSize)
            if (fileSizeString.contains("MB")) {
                if (fileSizeString.replace("MB","").toDouble() > 1) {
                    shortToast("选择图片不能大于1MB")
                } else {
                    pickerPath5 = croppedPath
                    added_commodity_upload_img5.loadImageNoneCache(pickerPath5)

                }
            } else {
                pickerPath5 = croppedPath
                added_commodity_upload_img5.loadImageNoneCache(pickerPath5)
            }
            LogUtil.d("===fileSizeString", fileSizeString)
        }
        if (resultCode == Activity.RESULT_OK && requestCode == pickerPaths6s) {
            val croppedPath = UCrop.getOutput(data!!)?.path ?: throw NullPointerException()
            LogUtil.d("===pickerPath", croppedPath)
            val fileSize = FileData.getFileSize(File(croppedPath))
            val fileSizeString = FileData.toFileSize(fileSize)
            if (fileSizeString.contains("MB")) {
                if (fileSizeString.replace("MB","").toDouble() > 1) {
                    shortToast("选择图片不能大于1MB")
                } else {
                    pickerPath6 = croppedPath
                    added_commodity_upload_img6.loadImageNoneCache(pickerPath6)

                }
            } else {
                pickerPath6 = croppedPath
                added_commodity_upload_img6.loadImageNoneCache(pickerPath6)
            }
            LogUtil.d("===fileSizeString", fileSizeString)
        }
        // A result code of 6 with no data is reported as a failed scan.
        if (requestCode == 10 && resultCode == 6) {
            if (data != null) {
                added_commodity_urc_barcode.setText(data.getStringExtra("code"))
            } else {
                shortToast("未识别成功")
            }
        }
        // The "data" extra must be a serializable Classify. It replaces both classifyNo and the
        // shown category name.
        if (requestCode == 9 && resultCode == 6 && data != null) {
            val classify = data.extras.getSerializable("data") as Classify
            classifyNo = classify.ClassifyNo
            added_commodity_classify_name.text = classify.ClassifyName
        }
        if (requestCode == 10 && resultCode == 12 && data != null) {
            // New entries are appended to the current dI001 and dI002 without clearing them first,
            // so they add to any values already chosen.
            datas = data.getSerializableExtra("info") as ArrayList<CommodityTasteDetailInfo>
            for (i in datas){
                dI002+=(i.dI002+";")
                dI001+=(i.dI001+";")
            }
            added_commodity_spec.text = dI002
        }
    }
    fun getUri(path: String): Uri {
        // Returns a file URI only when the file exists. Otherwise it throws, which also stops the
        // crop from starting.
        val file = File(path)
        var imageUri: Uri? = null
        if (file.exists()) {
            imageUri = Uri.fromFile(file)
        }
        return imageUri ?: throw NullPointerException()
    }

    private fun startCropActivity(uri: Uri,photoName:String,requestCode:Int) {
        // Crops to a square JPEG in cacheDir named after photoName, for example
        // "pickerPaths2s.jpg". Each slot reuses its own file, so a later crop for the same slot
        // overwrites the earlier one. The requestCode chosen here decides which branch of
        // onActivityResult stores the result.
        val destinationFileName = "$photoName.jpg"
        val options = UCrop.Options()
        options.setToolbarColor(ContextCompat.getColor(this, R.color.app_color))
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG)
        options.setHideBottomControls(true)
        UCrop.of(uri, Uri.fromFile(File(cacheDir, destinationFileName)))
                .withAspectRatio(1f, 1f)
                .withOptions(options)
                .start(this,requestCode)
    }
}

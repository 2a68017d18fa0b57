/*
 * Lets a user create or edit one store product and submit it to the server. onCreate wires the
 * image and classify pickers, then initView applies Add defaults and the toggle handlers, and
 * initVariable fills the form from a Commodity parcel when the intent command is Edit. Paired
 * yes/no views keep a selected state mirrored into nullable Boolean fields, which postJson writes
 * into the JSON body together with text field values escaped by jsonText. On submit, checkInput
 * gates the flow, the picked photo path is encoded by base64Photo off the main thread, and post
 * sends both, closing the screen on an "OK" reply.
 */
package com.gb.huixiangshou.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import com.bumptech.glide.Glide
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.base64Photo
import com.gb.huixiangshou.common.longToast
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.prefer
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.Classify
import com.gb.huixiangshou.model.Commodity
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_added_commodity.*
import me.iwf.photopicker.PhotoPicker

class AddedCommodityActivity : Activity() {
    /**
     * These Booleans stay null until initView (Add) or initVariable (Edit) sets them; with any
     * other command they stay null and postJson writes the text "null".
     */
    private var isReceive: Boolean? = null
    private var packageView: Boolean? = null
    private var weighView: Boolean? = null
    private var updateView: Boolean? = null
    /**
     * Empty until the photo picker returns a result; on Edit it stays empty unless a new photo is
     * picked.
     */
    var pickerPath: String = ""
    /**
     * Each preference is read once on first use and then cached; LazyThreadSafetyMode.NONE adds no
     * locking, so first access has to come from a single thread, which the UI callbacks here are.
     */
    private val company by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("company", "") }
    private val shopId by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("shopid", "") }
    private val shopMode by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("shopMode", "") }
    /**
     * Set either from the Edit parcel or from the classify picker result; checkInput rejects
     * submission while it is empty.
     */
    private var classifyNo = ""
    /**
     * Read from the intent extra "command" and sent as the Command field of the JSON body.
     */
    private var command: String = ""
    private var cn: String = ""
    /**
     * Mirrors the special-offer toggle and is sent as IsHotGoods.
     */
    private var hotGoods: Boolean? = null
    private var productNo: String = ""

    companion object {
        private const val TAG = "AddedCommodityActivity"
    }

    /**
     * Checks required fields in order and stops at the first failure with a long toast, so only
     * one message shows per tap.
     */
    fun checkInput(): Boolean {
        // The classify text alone is not enough: classifyNo must also be set, which happens only
        // through the picker or Edit data.
        if (!added_commodity_classify_name.text.isEmpty()&&!classifyNo.isEmpty()) {
        } else {
            longToast("请选择商品分类")
            return false
        }

        if (!added_commodity_productname.text.isEmpty()) {
        } else {
            longToast("请输入商品名称")
            return false
        }

        if (!added_commodity_unit.text.isEmpty()) {
        } else {
            longToast("请输入商品单位")
            return false
        }

        if (!added_commodity_retail_price.text.isEmpty()) {
        } else {
            longToast("请输入零售价")
            return false
        }

        // Fails only when the special-offer "yes" view is selected and its price field is empty;
        // with "no" selected the field is ignored.
        if (!special_offer_yes.isSelected || !special_offer_et.text.isEmpty()) {
        } else {
            longToast("请输入特价")
            return false
        }

        // unselect becomes visible through loadImg, so an Edit form whose existing image was
        // loaded passes this check with pickerPath still empty.
        if (unselect.visibility != View.VISIBLE && pickerPath.isEmpty()) {
            longToast("请选择商品图片")
            return false
        }
        return true
    }

 /**
  * Gson serialises the string as a quoted JSON literal, escaping quotes and backslashes, and the
  * substring strips the outer quotes; for example a"b becomes "a\"b" and then a\"b. HTML escaping
  * is disabled so characters such as < and & stay as typed.
  */
 private fun jsonText(value: String): String {
        val quoted = GsonBuilder().disableHtmlEscaping().create().toJson(value)
        return quoted.substring(1, quoted.length - 1)
    }

 /**
  * Builds the body by string templates, so only the values passed through jsonText are escaped;
  * company, shopId, classifyNo and the Booleans are inserted as they are.
  */
 private fun postJson():String {
        val productno = jsonText(added_commodity_productno.text.toString())
        val productName = jsonText(added_commodity_productname.text.toString())
        val urc_barcode = jsonText(added_commodity_urc_barcode.text.toString())
        val retail_price = jsonText(added_commodity_retail_price.text.toString())
        val unit = jsonText(added_commodity_unit.text.toString())
        val member_price = jsonText(member_price.text.toString())
        var special_offer = jsonText(special_offer_et.text.toString())
         // An empty special price falls back to the retail price, so SellPrice2 is always sent.
         if (special_offer.isEmpty())special_offer = jsonText(added_commodity_retail_price.text.toString())
         // With no member price the body omits SellPrice1 entirely; otherwise the two templates
         // are the same.
         if (member_price.isEmpty()){
             return """
    {"Command":"${command}","TableName":"Inv_Product","Data":[{"COMPANY":"${company}","SHOPID":"${shopId}",
"Classify_2":"${classifyNo}","ProductNo":"${productno}","ProductName":"$productName","UPC_BarCode":"$urc_barcode",
"Unit":"${unit}","IsUpDown":"${updateView}","IsWeigh":"${weighView}","RetailPrice":"${retail_price}",
"ProductDesc":"详细说明","Property":"P","IsHotGoods":"$hotGoods","SellPrice2":"$special_offer"}]}
    """
         }
        return """
    {"Command":"${command}","TableName":"Inv_Product","Data":[{"COMPANY":"${company}","SHOPID":"${shopId}",
"Classify_2":"${classifyNo}","ProductNo":"${productno}","ProductName":"$productName","UPC_BarCode":"$urc_barcode",
"Unit":"${unit}","IsUpDown":"${updateView}","IsWeigh":"${weighView}","RetailPrice":"${retail_price}",
"ProductDesc":"详细说明","Property":"P","SellPrice1":"$member_price","IsHotGoods":"$hotGoods","SellPrice2":"$special_offer"}]}
    """
    }
    /**
     * bPhoto is the encoded image produced in initView's submit handler.
     */
    fun post(bPhoto: String){
        val alert = progressAlert("", "正在提交数据")
        // postJson is built again for the request below; both calls read the same field values.
        Log.e("postString","${postJson()}")
        HTTPUtil.postParams(mapOf("Method" to "DataProcess_New",
                "strJson" to postJson(), "bPhoto" to bPhoto, "CipherText" to Constant.CIPHERTEXT)
        ).IOsubscribe(Consumer<String> {
            alert.dismiss()
            // Only the exact reply text "OK" counts as success and closes the screen; any other
            // reply leaves the form open for another try.
            if (it == "OK") {
                shortToast("操作成功")
                this.finish()
            } else {
                shortToast("操作失败,请稍后再试")
            }
        })
    }

    private fun initView() {
        // The image is encoded via map on the computation scheduler so base64Photo does not run on
        // the main thread; post then runs with the encoded string.
        added_commodity_post.setOnClickListener {
            if (checkInput()) {
                val picModleFunc = { _: String ->
                    base64Photo(pickerPath)
                }
                io.reactivex.Observable.just(pickerPath)
                        .map(picModleFunc)
                        .subscribeOn(Schedulers.computation())
                        .IOsubscribe(Consumer<String> {
                            post(it)
                        })
            }
        }
        // For shop modes "01" and "02" this section is hidden.
        if (shopMode == "01" || shopMode == "02") {
            added_commodity_ll_lin.visibility = View.GONE
        }

        command = intent.getStringExtra("command")
        // Add defaults: special offer off, not weighed, listed, package yes, entertain no; the
        // view selections match the fields so the form and the JSON start in step.
        if (command == "Add") {
            lin_commodity_number.visibility = View.GONE
            added_commodity_classify_name.hint = "请选择商品分类"
            hotGoods = false
            special_offer_yes.isSelected = false
            special_offer_no.isSelected = true
            weighView = false
            weight_no.isSelected = true
            weight_yes.isSelected = false
            updateView = true
            updown_yes.isSelected = true
            updown_no.isSelected = false
            packageView = true
            package_yes.isSelected = true
            package_no.isSelected = false
            isReceive = false
            entertain_no.isSelected = true
            entertain_yes.isSelected = false
        }
        setOnClick()
    }

    /**
     * Each yes/no pair sets one view selected and the other not, and writes the same choice into
     * its Boolean field, which is the value postJson sends.
     */
    fun setOnClick() {
        special_offer_no.onClick {
            special_offer_yes.isSelected = false
            special_offer_no.isSelected = true
            // Making the special-price field unfocusable keeps it from being edited while the
            // offer is off; the "yes" handler restores focusability and requests focus.
            special_offer_et.isFocusable = false
            special_offer_et.isFocusableInTouchMode = false
            hotGoods = false
        }
        special_offer_yes.onClick {
            hotGoods = true
            special_offer_yes.isSelected = true
            special_offer_no.isSelected = false
            special_offer_et.setFocusableInTouchMode(true)
            special_offer_et.setFocusable(true)
            special_offer_et.requestFocus()
        }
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
    }

    /**
     * Runs after initView, so for Edit it replaces the Add defaults and the "new" title set in
     * onCreate.
     */
    private fun initVariable() {
        val intent = intent
        command = intent.getStringExtra("command")
        if (command == "Edit") {
            val mCommodity = intent.extras.getParcelable<Commodity>("info")
            head_title.text = "编辑商品"
            classifyNo = mCommodity.Classify_2

            // The classify name is fetched asynchronously by number and shown from the first row
            // of the result; until then the field keeps its earlier text.
            classifyName(classifyNo).IOsubscribe(Consumer<BasePojo<Classify>> {
                cn = it.dataSet.table[0].ClassifyName
                added_commodity_classify_name.text = cn
            })

            // Classify name and product number are made unfocusable in Edit so they cannot be
            // typed into.
            added_commodity_classify_name.isFocusable = false
            added_commodity_classify_name.isFocusableInTouchMode = false
            added_commodity_productno.setText(mCommodity.ProductNo)
            added_commodity_productno.isFocusable = false
            added_commodity_productno.isFocusableInTouchMode = false
            added_commodity_productname.setText(mCommodity.ProductName)
            added_commodity_urc_barcode.setText(mCommodity.UPC_BarCode)
            added_commodity_unit.setText(mCommodity.Unit)
            added_commodity_retail_price.setText(mCommodity.RetailPrice)
            // Shows the member price with its last three characters removed.
            member_price.setText(mCommodity.SellPrice1.substring(0, mCommodity.SellPrice1.length - 3))
            // Loading the current image makes unselect visible, which satisfies checkInput's image
            // check without a new pick.
            loadImg(Constant.IMAGE_BASE + mCommodity.PicAddress1)

            if (mCommodity.Property == "P") {
                packageView = true
                package_yes.isSelected = true
                package_no.isSelected = false
            } else {
                packageView = false
                package_yes.isSelected = false
                package_no.isSelected = true
            }
            // Flags arrive as objects and are compared by their string form after trimming; only
            // exactly "True" selects yes, anything else selects no.
            val updown = mCommodity.isUpDown.toString()
            if (updown.trim() == "True") {
                updateView = true
                updown_yes.isSelected = true
                updown_no.isSelected = false
            } else {
                updateView = false
                updown_no.isSelected = true
                updown_yes.isSelected = false
            }
            val weigh = mCommodity.isWeigh.toString()
            if (weigh.trim() == "True") {
                weighView = true
                weight_yes.isSelected = true
                weight_no.isSelected = false
            } else {
                weighView = false
                weight_no.isSelected = true
                weight_yes.isSelected = false
            }

            val isHotGoods = mCommodity.IsHotGoods.toString()
            if (isHotGoods.trim() == "True") {
                hotGoods = true
                special_offer_yes.isSelected = true
                special_offer_no.isSelected = false
                // The special price is shown only when the hot-goods flag is set, trimmed of its
                // last three characters like the member price.
                special_offer_et.setText(mCommodity.sellPrice2.substring(0, mCommodity.sellPrice2.length - 3))
            } else {
                hotGoods = false
                special_offer_no.isSelected = true
                special_offer_yes.isSelected = false
            }
            // Entertain is always reset to "no" in Edit.
            entertain_yes.isSelected = false
            entertain_no.isSelected = true
            isReceive = false
        }
    }

    /**
     * Used for both the stored image URL and a newly picked local path.
     */
    private fun loadImg(path: String) {
        Glide.with(this)
                .load(path)
                .into(added_commodity_upload_img1)
        // unselect visibility is the marker checkInput reads to know an image is present.
        unselect.visibility = View.VISIBLE

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_added_commodity)
        head_title.text = "新增商品"

        head_navigation.setOnClickListener {
            finish()
        }

        added_commodity_upload_img1.setOnClickListener {
            PhotoPicker.builder()
                    .setPhotoCount(1)
                    .setShowCamera(true)
                    .setShowGif(true)
                    .start(this, PhotoPicker.REQUEST_CODE)
        }

        // Request code 9 is matched in onActivityResult together with result code 6.
        added_commodity_classify_name.onClick {
            startActivityForResult(Intent(this, ClassifyDomeActivity::class.java), 9)
        }
        // initView must run before initVariable so Edit values overwrite the Add defaults rather
        // than the reverse.
        initView()
        initVariable()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Two separate checks, not else-if, so each result is handled on its own; only the first
        // selected photo is used.
        if (resultCode == Activity.RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE && data != null) {
            val photos = data.getStringArrayListExtra("SELECTED_PHOTOS")
            pickerPath = photos[0]
            loadImg(pickerPath)
        }

        // The classify screen returns the chosen Classify as a Serializable under "data"; both its
        // number and name are stored.
        if (requestCode == 9 && resultCode == 6 && data != null) {
            val classify = data.extras.getSerializable("data") as Classify
            classifyNo = classify.ClassifyNo
            added_commodity_classify_name.text = classify.ClassifyName
        }

    }

    /**
     * Queries the shop's classify rows; the condition uses $ as a separator, so company "A1" and
     * shopId "S9" give COMPANY$=$A1$AND$SHOPID$=$S9.
     */
    fun fetchClassifyList(): Observable<BasePojo<Classify>> {
        val paramsMap = mapOf("Method" to "GetCommSelectDataInfo3",
                "FromTableName" to "Inv_Classify",
                "SelectField" to "ClassifyNo,ClassifyName,ParentNo,ClassifyType,Status",
                "Condition" to "COMPANY\$=\$$company\$AND\$SHOPID\$=\$$shopId",
                "SelectOrderBy" to "",
                "CipherText" to Constant.CIPHERTEXT)

        // The anonymous TypeToken subclass keeps the full generic type BasePojo<Classify> at
        // runtime, which type erasure would otherwise drop, so the response can be parsed into it.
        val listType = object : TypeToken<BasePojo<Classify>>() {

        }.type
        return HTTPUtil.fetchBasePojo(paramsMap, listType)
    }

    /**
     * Same query as fetchClassifyList with an extra ClassifyNo filter, so it returns at most the
     * rows for that one number; initVariable reads the name from its first row.
     */
    fun classifyName(classifyNo: String): Observable<BasePojo<Classify>> {
        val paramsMap = mapOf("Method" to "GetCommSelectDataInfo3",
                "FromTableName" to "Inv_Classify",
                "SelectField" to "ClassifyNo,ClassifyName,ParentNo,ClassifyType,Status",
                "Condition" to "COMPANY\$=\$$company\$AND\$SHOPID\$=\$$shopId\$AND\$ClassifyNo\$=\$$classifyNo",
                "SelectOrderBy" to "",
                "CipherText" to Constant.CIPHERTEXT)

        val listType = object : TypeToken<BasePojo<Classify>>() {

        }.type
        return HTTPUtil.fetchBasePojo(paramsMap, listType)
    }


}

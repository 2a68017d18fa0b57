/*
 * Screen for editing one package product. It fills its inputs from the PackageInfo passed in the
 * activity intent, lets the user toggle two yes/no flags, and lets them pick one photo and crop it
 * to a square. It then posts the edited fields and the Base64 photo to the server as one JSON
 * "Edit" command. initViews sets the flag selection and listeners first, then setView overwrites
 * them with the stored values. The photo path runs from PhotoPicker to UCrop, then
 * onActivityResult stores it in pickerPath for the submit button to read.
 */
package com.gb.huixiangshou.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseFragment
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.base64Photo
import com.gb.huixiangshou.common.prefer
import com.gb.huixiangshou.common.loadImage
import com.gb.huixiangshou.common.loadImageNoneCache
import com.gb.huixiangshou.common.longToast
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.Commodity
import com.gb.huixiangshou.model.PackageInfo
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.generateC3
import com.google.gson.reflect.TypeToken
import com.yalantis.ucrop.UCrop

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File

import me.iwf.photopicker.PhotoPicker

class PackageInformationFragment : BaseFragment() {
    /**
     * Read lazily on first use, after the fragment has an activity, with no locking. It stays null
     * when the intent has no "info" extra, and setView and postJson then do nothing.
     */
    val info by lazy(LazyThreadSafetyMode.NONE) { activity.intent.getSerializableExtra("info") }//获取传递过来的数据
    private val company by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("company","")}
    private val shopId by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("shopid","") }

    /**
     * Holds the cropped image's file path. It changes only when a UCrop result reaches
     * onActivityResult, and the submit button encodes whatever it holds at that moment.
     */
    private var pickerPath = ""

    /**
     * Both flags start true and are written by the toggle listeners and by setView. postJson reads
     * them when it builds the request.
     */
    var isShelf = true//默认是否上架
    var isEntertain = true//默认是否餐饮接待

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_package_information, container, false)
    }


    override fun initViews() {
        super.initViews()

        //判断是否需要上架，是否餐饮
        isYesAndNo()

        // Fetches the BOM_GProduct rows for this shop when the view is set up.
        loadCommodityList().IOsubscribe(Consumer<BasePojo<Commodity>> {
            it.dataSet.table
        })

        //设置数据展示
        setView()

        //确定按钮
        val btn_pos = view.findViewById<Button>(R.id.package_info_pos)
        btn_pos.onClick {
            // The photo is Base64-encoded on the computation scheduler, off the UI thread, before
            // post sends it. Nothing is sent if checkInput fails.
            if (checkInput()) {
                Observable.just(pickerPath)
                        .map { base64Photo(pickerPath) }
                        .subscribeOn(Schedulers.computation())
                        .IOsubscribe(Consumer<String> {
                            post(it)
                        })
            }
        }

        //选择图片
        view.findViewById<ImageView>(R.id.package_info_img).setOnClickListener{
            // Limited to one photo, so onActivityResult reads only the first entry of the returned
            // list.
            PhotoPicker.builder()
                    .setPhotoCount(1)
                    .setShowCamera(true)
                    .setShowGif(true)
                    .start(activity, PhotoPicker.REQUEST_CODE)
        }
    }

    /**
     * 提交信息
     */
    fun post(bPhoto:String) {
        // The dialog is dismissed in the response handler. Only the exact string "OK" counts as
        // success and closes the activity, and any other reply shows the failure toast.
        val dialog = progressAlert("", "正在提交数据")
        Log.e("postString",""+postJson())
        // postJson is built a second time here. Both calls read the current field values, so the
        // logged JSON and the sent JSON match.
        HTTPUtil.c3(mapOf("Method" to "DataProcess_New",
                "strJson" to postJson(),
                "bPhoto" to bPhoto,
                "CipherText" to Constant.CIPHERTEXT)
        ).IOsubscribe(Consumer<String> {
            dialog.dismiss()
            if (it == "OK"){
                shortToast("操作成功")
                activity.finish()
            }else shortToast("操作失败,请稍后再试")

        })

    }

    /**
     * 拼接post需要的json
     */
    private fun postJson():String{
        // A non-null info must be a PackageInfo or the cast throws. ProductNo and Classify_2 come
        // from that object unchanged, and name and prices come from the edit texts.
        if (info != null) {
            val it = info as PackageInfo

            // Typed field values are escaped before being inserted into the JSON. The flags are
            // Kotlin Booleans and print as lowercase "true"/"false", while setView compares
            // against "True"/"False".
            return """
    {"Command":"Edit","TableName":"Inv_Product","Data":[{"SHOPID":"$shopId","Classify_2":"${it.getClassify_2()}",
"Property":"C","CREATOR":"admin","RetailPrice":"${jsonEscape(view.findViewById<EditText>(R.id.package_info_retail_price).text.toString())}",
"IsReceive":"$isEntertain","IsUpDown":"$isShelf","ProductName":"${jsonEscape(view.findViewById<EditText>(R.id.package_info_shop_name).text.toString())}",
"ProductNo":"${it.getProductNo()}","SellPrice1":"${jsonEscape(view.findViewById<EditText>(R.id.package_info_membership_price).text.toString())}","COMPANY":"$company"}]}
    """
        }
        return ""
    }

    /**
     * Escapes the backslash first so the backslashes added by the later replacements are not
     * doubled. For example, a"b becomes a\"b.
     */
    private fun jsonEscape(s: String): String =
            s.replace("\\", "\\\\").replace("\"", "\\\"")
                    .replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t")

    /**
     * 设置数据展示
     */
    fun setView(){
        // Runs after isYesAndNo, so stored flags override the true defaults. A flag value other
        // than exactly "True" or "False" leaves the default selection and flag as they were.
        if (info != null) {
            val it = info as PackageInfo
            //商品名称
            view.findViewById<EditText>(R.id.package_info_shop_name).setText(it.getProductName())
            //零售价
            view.findViewById<EditText>(R.id.package_info_retail_price).setText(it.getRetailPrice())
            //会员价
            view.findViewById<EditText>(R.id.package_info_membership_price).setText(it.getSellPrice1())
            //判断是否上架
            if (it.getIsUpDown().equals("True")) {
                view.findViewById<TextView>(R.id.package_info_shelf_yes).isSelected = true
                view.findViewById<TextView>(R.id.package_info_shelf_no).isSelected = false
                isShelf = true
            } else if (it.getIsUpDown().equals("False")) {
                view.findViewById<TextView>(R.id.package_info_shelf_yes).isSelected = false
                view.findViewById<TextView>(R.id.package_info_shelf_no).isSelected = true
                isShelf = false
            }
            if (it.getIsReceive().equals("True")) {
                view.findViewById<TextView>(R.id.package_info_entertain_yes).isSelected = true
                view.findViewById<TextView>(R.id.package_info_entertain_no).isSelected = false
                isEntertain = true
            } else if (it.getIsReceive().equals("False")) {
                view.findViewById<TextView>(R.id.package_info_entertain_yes).isSelected = false
                view.findViewById<TextView>(R.id.package_info_entertain_no).isSelected = true
                isEntertain = false
            }
            //图片
            if (it.getPicAddress1()!="") {
                view.findViewById<ImageView>(R.id.package_info_img).loadImage(Constant.IMAGE_BASE + it.getPicAddress1())
            }

        }
    }

    /**
     * 加载已选图片
     */
    private fun loadImg(path: String?) {
        // Also shows the package_info_unselect view once a picked image is displayed.
        if (path != null) {
            view.findViewById<ImageView>(R.id.package_info_img).loadImageNoneCache(path)
            view.findViewById<ImageView>(R.id.package_info_unselect).visibility = View.VISIBLE
        }
    }

    // 完成选择
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Step one of picking a photo: the chosen path goes to the cropper, not straight to
        // pickerPath.
        if (resultCode == Activity.RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE && data != null) {
            val select = data.getStringArrayListExtra(PhotoPicker
                    .KEY_SELECTED_PHOTOS)
            // Index 0 is the single photo allowed by setPhotoCount(1).
            val path = select[0]

            //裁剪图片
            startCropActivity(getUri(path))
        }

        // UCrop's start(activity) delivers the crop result through the activity, so this branch runs only if the
        // activity passes it on to this fragment.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            //获取裁剪后返回来的地址，加载图片
            pickerPath = UCrop.getOutput(data!!)?.path!!
            Log.d("==uri", pickerPath)
            loadImg(pickerPath)
        }
    }

    /**
     * Precondition: the file at path must exist. Otherwise uri stays null and the !! on return
     * throws.
     */
    fun getUri(path: String): Uri {
        val file = File(path)
        var uri: Uri? = null
        if (file.exists()) {
            uri = Uri.fromFile(file)
        }
        return uri!!
    }

    private fun startCropActivity(uri: Uri) {
        // Every crop writes to this one file name in the activity cache dir, so a new crop
        // replaces the file from the previous one.
        val imageName = "HuiXiangShou" + ".jpg"

        val options = UCrop.Options()
        options.setToolbarColor(ContextCompat.getColor(activity, R.color.app_color))
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG)
        options.setHideBottomControls(true)

        val cacheDir = activity.cacheDir

        // Uses a 1:1 aspect ratio with the bottom controls hidden, and the JPEG output is saved to
        // the cache file named above.
        UCrop.of(uri, Uri.fromFile(File(cacheDir, imageName)))
                .withAspectRatio(1f, 1f)
                .withOptions(options)
                .start(activity)
    }

    fun loadCommodityList(): Observable<BasePojo<Commodity>> {

        val string = """
    {"Command":"Add","TableName":"BOM_GProduct","Data":[{"COMPANY":"$company","GP_No":"",
"GP_Name":"111","BasicQuantity":"222","Hproductno":"333","SHOPID":"${shopId}"}]}
    """

        // Requests the four listed columns filtered by shop. Kotlin keeps "$=" as literal text, so
        // shopId "12" gives the condition SHOPID$=12.
        val map: Map<String, String> = generateC3("GetCommSelectDataInfo3", "BOM_GProduct",
                "GP_No,GP_Name,BasicQuantity,Hproductno", "SHOPID$=$shopId", "")

        // The anonymous TypeToken subclass keeps the generic type BasePojo<Commodity> at runtime,
        // so the response can be parsed into it.
        val type1 = object : TypeToken<BasePojo<Commodity>>() {}.type

        return HTTPUtil.c3(map, type1)
    }

    /**
     * Checks the three fields in order and stops at the first empty one with a long toast.
     * TextUtils.isEmpty only tests for zero length, so a field of spaces passes.
     */
    fun checkInput(): Boolean {
        if (TextUtils.isEmpty(view.findViewById<EditText>(R.id.package_info_shop_name).text)) {
            longToast("请输入商品名称")
            return false
        }
        if (TextUtils.isEmpty(view.findViewById<EditText>(R.id.package_info_retail_price).text)) {
            longToast("请输入零售价")
            return false
        }
        if (TextUtils.isEmpty(view.findViewById<EditText>(R.id.package_info_membership_price).text)) {
            longToast("请输入会员价")
            return false
        }
        return true
    }

    /**
     * 判断是否上架，是否餐饮
     */
    fun isYesAndNo() {

        //判断是否上架
        if (isShelf) {
            view.findViewById<TextView>(R.id.package_info_shelf_yes).isSelected = true
            view.findViewById<TextView>(R.id.package_info_shelf_no).isSelected = false
        } else {
            view.findViewById<TextView>(R.id.package_info_shelf_no).isSelected = true
            view.findViewById<TextView>(R.id.package_info_shelf_yes).isSelected = false
        }

        //判断是否餐饮
        if (isEntertain) {
            view.findViewById<TextView>(R.id.package_info_entertain_yes).isSelected = true
            view.findViewById<TextView>(R.id.package_info_entertain_no).isSelected = false
        } else {
            view.findViewById<TextView>(R.id.package_info_entertain_no).isSelected = true
            view.findViewById<TextView>(R.id.package_info_entertain_yes).isSelected = false
        }

        //点击选择是否上架
        view.findViewById<TextView>(R.id.package_info_shelf_yes).onClick {
            view.findViewById<TextView>(R.id.package_info_shelf_yes).isSelected = true
            view.findViewById<TextView>(R.id.package_info_shelf_no).isSelected = false
            isShelf = true
        }
        view.findViewById<TextView>(R.id.package_info_shelf_no).onClick {
            view.findViewById<TextView>(R.id.package_info_shelf_yes).isSelected = false
            view.findViewById<TextView>(R.id.package_info_shelf_no).isSelected = true
            isShelf = false
        }

        //点击选择是否餐饮
        view.findViewById<TextView>(R.id.package_info_entertain_yes).onClick {
            view.findViewById<TextView>(R.id.package_info_entertain_yes).isSelected = true
            view.findViewById<TextView>(R.id.package_info_entertain_no).isSelected = false
            isEntertain = true
        }
        view.findViewById<TextView>(R.id.package_info_entertain_no).onClick {
            view.findViewById<TextView>(R.id.package_info_entertain_no).isSelected = true
            view.findViewById<TextView>(R.id.package_info_entertain_yes).isSelected = false
            isEntertain = false
        }
    }
}

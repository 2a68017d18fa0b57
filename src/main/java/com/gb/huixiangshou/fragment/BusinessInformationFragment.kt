/*
 * Collects a shop's registration details, checks them, and sends them either as a new-shop request
 * or as an update of an existing shop. initVariables reads phone, password, parent shop and edit
 * flag from the arguments, and initViews wires every picker and button. Pickers and activity
 * results write into the fragment's fields, which are read only when the form is submitted. The
 * region must be picked before the map position or business district can be chosen, and the map
 * position must be confirmed before checkInput passes. An edit flag of "edit" sends through
 * getNewData; any other value sends through post.
 */
package com.gb.huixiangshou.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import cn.qqtheme.framework.entity.Province
import cn.qqtheme.framework.picker.AddressPicker
import cn.qqtheme.framework.picker.DoublePicker
import cn.qqtheme.framework.picker.TimePicker

import com.afollestad.materialdialogs.MaterialDialog
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.geocode.GeoCodeOption
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.gb.huixiangshou.R
import com.gb.huixiangshou.activity.BusinessDistrictActivity
import com.gb.huixiangshou.activity.MapLocationActivity
import com.gb.huixiangshou.activity.SigninActivity
import com.gb.huixiangshou.adapter.ShopClassifyAdapter
import com.gb.huixiangshou.common.BaseFragment
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.base64Photo
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getAddressByBaiDuSDK
import com.gb.huixiangshou.common.prefer
import com.gb.huixiangshou.common.longToast
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.loadImageNoneCache
import com.gb.huixiangshou.common.photoPicker
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.IndustryType
import com.gb.huixiangshou.model.ShopInfo
import com.gb.huixiangshou.util.GetAddressData
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getSign
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.dialog_permission.view.*
import kotlinx.android.synthetic.main.fragment_business_information.*
import me.iwf.photopicker.PhotoPicker

/**
 * Most fields hold picker or result values until submit. The JSON builders read them together with
 * the current text of the views.
 */
class BusinessInformationFragment : BaseFragment() {
    /**
     * Records which of the three photo views was tapped last, so showUnSelect can decide which
     * remove button to reveal.
     */
    private var curView: ImageView? = null
    /**
     * A new industry-type dialog is built on each showClassifyType call. It is shown only after
     * the category list has loaded.
     */
    var dialog: AlertDialog? = null

    //省名
    private var province = ""
    //城市名
    internal var city = ""
    //区县名
    internal var borough = ""
    //省份Code
    private var provinceCode = ""
    //城市Code
    private var cityCode = ""
    //区县Code
    private var boroughCode = ""
    /**
     * Taken from the arguments and sent unchanged in both request bodies.
     */
    private var password = ""
    //母账号
    private var parentShopID = ""
    //母账号类型
    private var parenttype = ""
    /**
     * Only the exact value "edit" routes the submit button to the update request. It is "" when
     * the argument is absent.
     */
    private var isEdit = ""
    /**
     * Set from the arguments and sent as Mobile, separately from the Phone field typed into the
     * form.
     */
    var phone = ""
    /**
     * Written first by the SDK location callback in onCreateView and later by the map screen's
     * result. Kept as text so it can go straight into the JSON.
     */
    var latitude = ""//地址纬度
    /**
     * Follows the same two writers as latitude. Both are parsed back to Double only when geocoding
     * returns no location.
     */
    var longitude = ""//地址经度
    //店铺行业类型
    var shopClassifyType = ""

    //POS模式,默认为快餐
    var shopMode = "02"
    //营业开始时间
    var startTime = ""
    //营业结束时间
    var endTime = ""
    //折扣
    var shopDiscount = ""
    //商圈名称
    var circleName = ""
    //商圈Code
    var circleCode = ""
    //定位用
    var mSearch = GeoCoder.newInstance()

    //拍照图片路径
    private var imgPath1 = ""
    /**
     * A non-empty path means a new business-licence photo was picked. When it is empty, checkInput
     * and getJson fall back to img2.
     */
    private var imgPath2 = ""
    /**
     * Works like imgPath2, but for the ID photo; the fallback is img3.
     */
    private var imgPath3 = ""
    /**
     * Request code for the licence picker. onActivityResult matches it to store imgPath2.
     */
    private val pickerPaths2 = 13
    /**
     * Request code for the ID picker. onActivityResult matches it to store imgPath3.
     */
    private val pickerPaths3 = 15

    //以前的门头照片
    var img1 = ""
    //以前的营业执照
    var img2 = ""
    //以前的身份证
    var img3 = ""
    //门店id
    var SHOPID = ""
    /**
     * getJson sets this to true when at least one new photo was encoded. getNewData reads it and
     * then resets it to false.
     */
    private var para1: Boolean = false
    /**
     * Built once, on the first showClassifyType call, and reused by every later dialog.
     */
    private val adapter by lazy(ShopClassifyAdapterProvider(this))
    /**
     * Inflates the form and starts an SDK location lookup whose callback may arrive at any later
     * time.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // The inflater is nullable, so the returned view can be null.
        val view = inflater?.inflate(R.layout.fragment_business_information, container, false)
        // The callback stores the coordinates as strings. They are used when geocoding the typed
        // address yields no location.
        getAddressByBaiDuSDK {
            longitude = it.longitude.toString()
            latitude = it.latitude.toString()
            Log.d("==tude", "altitude = $longitude,latitude$latitude")
        }
        return view
    }

    /**
     * Checks the fields in a fixed order and stops at the first one that fails, showing only that
     * toast. It returns true only when every check passes.
     */
    private fun checkInput(): Boolean {
        if (business_information_shopname.text.isNullOrEmpty()) {
            longToast("店铺名称不能为空")
            return false
        }
        if (business_information_name.text.isNullOrEmpty()) {
            longToast("联系人不能为空")
            return false
        }
        if (business_information_phone.text.isNullOrEmpty()) {
            longToast("联系电话不能为空")
            return false
        }
        if (registration_number.text.isNullOrEmpty()) {
            longToast("注册号不能为空")
            return false
        }
        if (industry_type.text.isNullOrEmpty()) {
            shortToast("行业类型不能为空")
            return false
        }
        if (business_information_addre.text.isNullOrEmpty()) {
            shortToast("选择城市不能为空")
            return false
        }
        if (business_information_location.text.isNullOrEmpty()) {
            shortToast("地址不能为空")
            return false
        }
        // Only onActivityResult writes "已设置" here, after the map screen returns a position.
        // Filling in the address alone does not pass this check.
        if (tv_select_location.text != "已设置") {
            shortToast("请选择位置")
            return false
        }
        // The times are held in fields set by the time pickers, not read from views.
        if (startTime.isEmpty()) {
            shortToast("营业开始时间不能为空")
            return false
        }
        if (endTime.isEmpty()) {
            shortToast("营业结束时间不能为空")
            return false
        }
        // Only emptiness is checked here, so any non-empty text is accepted.
        if (edt_shop_delivery.text.toString().isEmpty()) {
            shortToast("起送金额不能为空")
            return false
        }
        if (tv_shop_discount.text.isNullOrEmpty()) {
            shortToast("折扣不能为空")
            return false
        }
        // A photo counts as present if a new one was picked or a previous image value exists. This
        // lets edit mode keep old photos.
        if (imgPath1.isEmpty() && img1 == "") {
            longToast("请选择店铺招牌图片")
            return false
        }
        if (imgPath2.isEmpty() && img2 == "") {
            longToast("请选择营业执照图片")
            return false
        }
        if (imgPath3.isEmpty() && img3 == "") {
            longToast("请选择身份证图片")
            return false
        }

        return true
    }

    /**
     * Builds the registration body as a JSON array holding one object. Every value is passed
     * through jsonText, so quotes and backslashes typed by the user cannot break the structure.
     * The embedded newlines and spaces fall between tokens, where JSON allows whitespace. Photos
     * are not part of this body; post sends them as separate fields. UDF03 joins the two times
     * with "-".
     */
    fun generateJson(): String {
        //Latitude	纬度
        //  Longitude	经度
        //ShopCategory	门店行业类型
        //ShopDiscount	商品折扣
        //UDF02	pos模式 01 餐厅 02 快餐 03 商场 04 生鲜
        //UDF03	营业时间 例如：12:00-14:00
        //UDF07	起送金额
        //Address	详细地址
        return "[{\"Mobile\":\"" + jsonText(phone) +
                "\",\"Latitude\":\"" + jsonText(latitude) +
                "\",\n                \"Contact\":\"" + jsonText(business_information_name.text.toString()) +
                "\",\"cityName\":\"" + jsonText(city.toString()) +
                "\",\"ParentShopID\":\"" + jsonText(parentShopID) + "\",\"parenttype\":\"" + jsonText(parenttype) +
                "\",\n                \"boroName\":\"" + jsonText(borough.toString()) +
                "\",\"Phone\":\"" + jsonText(business_information_phone.text.toString()) +
                "\",\"Password\":\"" + jsonText(password.toString()) + "\",\n" +
                "        \"License\":\"" + jsonText(registration_number.text.toString()) + "\"" +
                ",\"cityCode\":\"" + jsonText(cityCode.toString()) + "\",\"provName\":\"" + jsonText(province.toString()) + "\",\n" +
                "        \"Longitude\":\"" + jsonText(longitude) +
                "\",\"Address\":\"" + jsonText(business_information_location.text.toString()) + "\",\n" +
                "         \"ShopName\":\"" + jsonText(business_information_shopname.text.toString()) +
                "\",\"boroCode\":\"" + jsonText(boroughCode.toString()) + "\",\"provCode\":\"" + jsonText(provinceCode.toString()) + "\",\n" +
                "        \"ShopDiscount\":\"" + jsonText(shopDiscount) + "\",\"ShopCategory\":\"" + jsonText(shopClassifyType) +
                "\",\"UDF02\":\"" + jsonText(shopMode) + "\",\n        \"UDF03\":\"" + jsonText(startTime + "-" + endTime) +
                "\",\"UDF07\":\"" + jsonText(edt_shop_delivery.text.toString()) +
            "\",\"circleCode\":\"${jsonText(circleCode)}" +
                "\",\"circleName\":\"" + jsonText(circleName) + "\"}]\n        "
    }

    /**
     * Gson turns the value into a quoted JSON string literal, and the substring drops the first
     * and last characters, which are those quotes. For example, a"b becomes "a\"b" and then a\"b,
     * while "" becomes "\"\"" and then "". Turning off HTML escaping keeps characters such as <
     * and & literal.
     */
    private fun jsonText(value: String): String {
        val quoted = GsonBuilder().disableHtmlEscaping().create().toJson(value)
        return quoted.substring(1, quoted.length - 1)
    }

    /**
     * Shows a progress dialog, base64-encodes each newly picked photo (an empty string when none
     * was picked), and sends the shop JSON plus the photos. The dialog is dismissed on both
     * success and failure.
     */
    private fun post() {

        val progressDialog = progressAlert("", "正在提交数据")

        //拍摄后的图片进行转码
        val imageModel = if (imgPath1 != "") base64Photo(imgPath1) else ""
        // Only new picks are encoded here; previous image values are not sent in this request.
        val imageLicense = if (imgPath2 != "") base64Photo(imgPath2) else ""
        val imageID = if (imgPath3 != "") base64Photo(imgPath3) else ""

        // generateJson is evaluated once for the log and again for the request map. Both calls
        // read the same field and view state.
        LogUtil.e("====", generateJson())
        // The request map pairs the method name with the JSON and the three photo strings, and the
        // ciphertext constant is added as well.
        HTTPUtil.c3(mapOf("Method" to "AddShop",
                "ShopJson" to generateJson(),
                "LicensePhoto" to imageLicense,
                "IDPhoto" to imageID,
                "LogoUrl" to imageModel,
                "CipherText" to Constant.CIPHERTEXT))
                .IOsubscribe(Consumer {
                    // The response string is handed to registerFinish before the dialog closes.
                    registerFinish(it)
                    progressDialog.dismiss()
                }, Consumer {
                    shortToast("操作失败,请稍后再试")
                    progressDialog.dismiss()
                })
    }

    /**
     * Treats any response containing the substring "OK" as success. The follow-up steps run only
     * when the success dialog is dismissed, not when it is shown.
     */
    internal fun registerFinish(result: String) {
        if (result.contains("OK")) {
            MaterialDialog.Builder(activity)
                    .title("注册成功")
                    .content("恭喜您注册成功^_^ 审核将在2小时内完成，请您耐心等待!")
                    .negativeText("确定")
                    .dismissListener {
                        // commit writes the POS mode synchronously, so the value is stored before
                        // the activity is finished and restarted.
                        prefer.edit().putString("shopMode", shopMode).commit()
                        // This button was hidden while the form was shown. Every way out of the
                        // form makes it visible again.
                        val informationPost = activity.findViewById<Button>(R.id.signin_post)
                        informationPost.visibility = View.VISIBLE
                        // With a null name and flags of 0, only the top back-stack entry is
                        // popped.
                        fragmentManager.popBackStack(null, 0)
                        (activity as SigninActivity).finish()
                        // The host must be a SigninActivity, or the cast above throws. A fresh
                        // instance replaces the one just finished.
                        val intent = Intent(activity, SigninActivity::class.java)
                        startActivity(intent)
                    }
                    .show()
        } else {
            shortToast("注册失败，请稍后再试")
        }
    }



    /**
     * Requests rows of INV_Classify filtered by the condition string. The \$ escapes put literal
     * dollar signs into that string. The TypeToken carries the generic type
     * BasePojo<IndustryType>, so the response is parsed with its full type.
     */
    private fun classifyType(): Observable<BasePojo<IndustryType>> {
        val map = mapOf("Method" to "GetCommSelectDataInfo3",
                "FromTableName" to "INV_Classify",
                "SelectField" to "ClassifyName,ClassifyType,ParentNo,ClassifyNo",
                "Condition" to "ClassifyType\$=\$05",
                "SelectOrderBy" to "",
                "CipherText" to Constant.CIPHERTEXT
        )
        // An anonymous subclass keeps the generic argument, which a plain class literal would lose
        // at runtime.
        val type = object : TypeToken<BasePojo<IndustryType>>() {}.type
        return HTTPUtil.c3(map, type)
    }

    /**
     * Loads the region tree on the IO scheduler, then closes the loading dialog and opens the
     * address picker on the main thread.
     */
    private fun provice_City_Borough() {

        val loadingDialog = createLoadingDialog(activity)
        loadingDialog.show()
        GetAddressData.provice_City_Borough()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    loadingDialog.dismiss()
                    addressPicker(it)
                })
    }

    /**
     * Reads the registration context passed by the host. Only isEdit has a default value.
     */
    override fun initVariables() {
        super.initVariables()
        val data = arguments
        phone = data.getString("phone")
        password = data.getString("password")
        parentShopID = data.getString("parentShopID")
        parenttype = data.getString("parenttype")
        isEdit = data.getString("isEdit", "")
    }

    /**
     * Runs after the views exist and wires every control in the form.
     */
    override fun initViews() {
        head_title.text = "填写营业信息"

        head_navigation.onClick {
            // Back navigation restores the sign-in button before leaving, just as onDestroyView
            // does.
            activity.findViewById<Button>(R.id.signin_post).visibility = View.VISIBLE
            fragmentManager.popBackStack()
        }
        // The label starts as "快餐" to match shopMode's default of "02".
        val type = "快餐"
        tv_shop_mode.text = type
        // A single dialog is shared by the click handlers, which show it before geocoding, and by
        // the geocode listener, which dismisses it on every path.
        val loadingDialog = progressAlert("", "正在定位")
        mSearch.setOnGetGeoCodeResultListener(object : OnGetGeoCoderResultListener {
            // If the geocoder gives no location for the typed address, the SDK coordinates are
            // parsed instead. If either one is not a number, for example still "", a toast is
            // shown and the map screen is not opened.
            override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult) {
                var latLng: LatLng? = geoCodeResult.location
                if (latLng == null) {
                    val lat = latitude.toDoubleOrNull()
                    val lng = longitude.toDoubleOrNull()
                    if (lat == null || lng == null) {
                        loadingDialog.dismiss()
                        shortToast("定位失败,请稍后再试")
                        return
                    }
                    latLng = LatLng(lat, lng)
                }
                loadingDialog.dismiss()
                val intent = Intent()
                intent.setClass(activity, MapLocationActivity::class.java)
                val bundle = Bundle()
                // MapLocationActivity receives the start point under "latlng". It is expected to
                // answer request 100 with result 101 and a "map" extra.
                bundle.putParcelable("latlng", latLng)
                intent.putExtras(bundle)
                //跳转到定位界面，拖动地图设置精确定位地址
                //当前经纬度由于精度不够导致地图不能定位到精确的位置
                startActivityForResult(intent, 100)
            }

            override fun onGetReverseGeoCodeResult(reverseGeoCodeResult: ReverseGeoCodeResult) {}
        })

        // From API 23, the position picker is attached only if both location permissions are
        // granted. RxPermissions emits true only when all requested permissions are granted.
        // Otherwise the settings prompt is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions(activity!!).request("android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.ACCESS_FINE_LOCATION")
                    .subscribe { granted ->
                        if (granted) {
                            lin_select_location.onClick {
                                val geoCodeOption = GeoCodeOption()
                                val content = business_information_location.text.toString()//地址
                                // The city comes from the address picker, so a region must be
                                // chosen before geocoding can start.
                                if (city.isEmpty()) {
                                    shortToast("请先选择地区")
                                } else if (content.isEmpty()) {
                                    shortToast("请先填写详细地址")
                                } else {
                                    loadingDialog.show()
                                    geoCodeOption.mCity = city
                                    // The geocoder gets the city separately and the district name
                                    // prefixed to the typed address. For example, 莞城区 plus the
                                    // typed street.
                                    geoCodeOption.mAddress = borough + content
                                    mSearch.geocode(geoCodeOption)
                                }
                            }
                        } else {
                            // 未授予定位权限时提示去设置中开启
                            createDialog()
                        }
                    }
        } else {
            // Below API 23 the same handler is attached without asking for permissions.
            lin_select_location.onClick {
                val geoCodeOption = GeoCodeOption()
                val content = business_information_location.text.toString()//地址
                if (city.isEmpty()) {
                    shortToast("请先选择地区")
                } else if (content.isEmpty()) {
                    shortToast("请先填写详细地址")
                } else {
                    loadingDialog.show()
                    geoCodeOption.mCity = city
                    geoCodeOption.mAddress = borough + content
                    mSearch.geocode(geoCodeOption)
                }
            }
        }

        // One lambda serves all three photo views. pickerPhoto picks the request code by the
        // tapped view.
        val click: (View) -> Unit = {
            pickerPhoto(it)
        }
        upload_shop_sign.onClick(click)

        upload_business_license.onClick(click)

        upload_id_face.onClick(click)

        // Submits only after checkInput passes. The edit flag chooses between the update request
        // and the registration request.
        information_post.onClick {
            if (!checkInput()) return@onClick
            if (isEdit == "edit") {
                getNewData()
            } else {
                post()
            }
        }


        business_information_industry_type.onClick {
            showClassifyType()
        }

        select_address.onClick { provice_City_Borough() }

        lin_shop_mode.onClick { showListDialog() }

        // Each opening starts the wheel at 00:00, not at the value chosen before.
        tv_shop_start_business_hours.onClick {
            selectTime(0, 0).setOnTimePickListener { hour, minute ->
                startTime = "$hour:$minute"
                tv_shop_start_business_hours.text = startTime
            }
        }

        tv_shop_end_business_hours.onClick {
            selectTime(0, 0).setOnTimePickListener { hour, minute ->
                endTime = "$hour:$minute"
                tv_shop_end_business_hours.text = endTime
            }
        }

        // Both wheels list the digits 0–9, and the chosen indices are used as digits. Choosing 8
        // and 5 gives shopDiscount "8.5" and the label "8.5折".
        lin_shop_discount.onClick {
            val firstData = (0..9).map { it.toString() }
            val secondData = (0..9).map { it.toString() }
            selectDiscount(firstData, secondData).setOnPickListener { first, second ->
                shopDiscount = "${firstData[first]}.${secondData[second]}"
                tv_shop_discount.text = "${shopDiscount}折"
            }
        }


        // The district screen needs the district code from the address picker. It is expected to
        // answer request 1 with result 2.
        business_information_businessDistrict.setOnClickListener {
            if (boroughCode != "") {
                val intent = Intent(activity, BusinessDistrictActivity::class.java)
                intent.putExtra("boroughCode", boroughCode)
                startActivityForResult(intent, 1)

            } else {
                shortToast("请先选择城市")
            }
        }
    }

    /**
     * Inflates a new dialog view on each call but reuses the lazily built adapter. The dialog
     * appears only after the category list has loaded and been given to the adapter.
     */
    private fun showClassifyType() {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_shop_classify, null)
        dialog = AlertDialog.Builder(activity)
                .setView(view)
                .create()
        val rvShopClassify = view.findViewById<View>(R.id.rv_shop_classify) as RecyclerView
        rvShopClassify.layoutManager = LinearLayoutManager(activity)
        rvShopClassify.adapter = adapter
        classifyType().IOsubscribe(Consumer {
            val table = it.dataSet.table
            adapter.setData(table)
            dialog?.show()
        })
    }

    /**
     * The view must be an ImageView, or the cast throws. The licence view uses code 13, the ID
     * view uses 15, and any other view, the shop sign, uses the picker's default code.
     */
    private fun pickerPhoto(view: View) {
        curView = view as ImageView
        activity.photoPicker(requestCode = when (view) { upload_business_license -> pickerPaths2; upload_id_face -> pickerPaths3; else -> PhotoPicker.REQUEST_CODE })
    }


    /**
     * Delegates to showUnSelect, which works from curView rather than from the path.
     */
    private fun loadImg(path: String) {
        showUnSelect()
    }

    /**
     * Reveals the remove button that belongs to the last tapped photo view. Tapping that button
     * clears the bitmap and hides the button again.
     */
    private fun showUnSelect() {
        if (curView == upload_shop_sign) {
            upload_shop_sign_unselect.visibility = View.VISIBLE
            upload_shop_sign_unselect.setOnClickListener {
                upload_shop_sign.setImageBitmap(null)
                upload_shop_sign_unselect.visibility = View.GONE
            }
        } else if (curView == upload_business_license) {
            upload_business_license_unselect.visibility = View.VISIBLE
            upload_business_license_unselect.setOnClickListener {
                upload_business_license.setImageBitmap(null)
                upload_business_license_unselect.visibility = View.GONE
            }
        } else if (curView == upload_id_face) {
            upload_id_face_unselect.visibility = View.VISIBLE
            upload_id_face_unselect.setOnClickListener {
                upload_id_face.setImageBitmap(null)
                upload_id_face_unselect.visibility = View.GONE
            }
        }
    }


    /**
     * Handles the map position (100/101), the business district (1/2) and the three photo pickers.
     * The photo checks run whether or not an earlier branch matched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == 101) {
            val extras = data?.extras
            val latLng: LatLng? = extras?.getParcelable("map")
            latitude = latLng?.latitude.toString()
            longitude = latLng?.longitude.toString()
            // This exact label text is what checkInput requires before it allows a submit.
            tv_select_location.text = "已设置"
            tv_select_location.setTextColor(resources.getColor(R.color.text_black))
        } else if (requestCode == 1 && resultCode == 2) {
            // Result 2 must carry an intent, or the non-null assertion throws.
            circleCode = data!!.getStringExtra("circleCode")
            circleName = data.getStringExtra("circleName")
            business_information_businessDistrict.text = circleName
        }
        // The picker's default request fills the shop sign, and request codes 13 and 15 fill the license and ID
        // images. Only the first selected photo is kept.
        if (resultCode == Activity.RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE && data != null) {
            // Only the first entry of the selected list is read.
            imgPath1 = data.getStringArrayListExtra("SELECTED_PHOTOS")[0]
            upload_shop_sign.loadImageNoneCache(imgPath1)
        }
        if (resultCode == Activity.RESULT_OK && requestCode == pickerPaths2 && data != null) {
            imgPath2 = data.getStringArrayListExtra("SELECTED_PHOTOS")[0]
            upload_business_license.loadImageNoneCache(imgPath2)
        }
        if (resultCode == Activity.RESULT_OK && requestCode == pickerPaths3 && data != null) {
            imgPath3 = data.getStringArrayListExtra("SELECTED_PHOTOS")[0]
            upload_id_face.loadImageNoneCache(imgPath3)
        }
    }

    /**
     * Opens with a preset region already selected and all three levels visible. A pick stores
     * names and codes for province, city and district, then shows them joined by "-", for example
     * "广东-东莞-莞城区". The city enables geocoding, and the district code enables the business-district
     * screen.
     */
    private fun addressPicker(myData: ArrayList<Province>) {
        val picker = AddressPicker(activity, myData)
        //设置已选中的地区
        picker.setSelectedItem("广东", "东莞", "莞城区")
        picker.setHideProvince(false)//是否隐藏省份
        picker.setHideCounty(false)
        //监听选择点
        picker.setOnAddressPickListener { selectedProvince, selectedCity, selectedCounty ->
            //省份
            province = selectedProvince.areaName
            provinceCode = selectedProvince.areaId
            city = selectedCity.areaName
            cityCode = selectedCity.areaId
            borough = selectedCounty.areaName
            boroughCode = selectedCounty.areaId
            business_information_addre.text = "$province-$city-$borough"
        }
        picker.show()
    }

    /**
     * Each item begins with its two-digit code and a space, and the index picks the matching code.
     * For which = 2, shopMode becomes "03" and substring(3) drops "03 ", leaving "商场" as the
     * label.
     */
    private fun showListDialog() {
        val items = arrayOf<CharSequence>("01 餐厅", "02 快餐", "03 商场", "04 生鲜")
        val listDialog = AlertDialog.Builder(activity)
        listDialog.setTitle("POS模式")
        listDialog.setItems(items) { _, which ->
            when (which) {
                0 -> {
                    shopMode = "01";tv_shop_mode.text = items[which].substring(3)
                }
                1 -> {
                    shopMode = "02";tv_shop_mode.text = items[which].substring(3)
                }
                2 -> {
                    shopMode = "03";tv_shop_mode.text = items[which].substring(3)
                }
                3 -> {
                    shopMode = "04";tv_shop_mode.text = items[which].substring(3)
                }
                else -> {
                }
            }

        }
        listDialog.show()
    }


    /**
     * Shows a 24-hour picker limited to 00:00–23:59, starting at the given hour and minute. The
     * picker is returned after show, so callers attach their listener afterward.
     */
    internal fun selectTime(hour: Int, minute: Int): TimePicker {
        val picker = TimePicker(activity, TimePicker.HOUR_24)
        picker.setUseWeight(true)
        picker.setCycleDisable(false)
        picker.setRangeStart(0, 0)
        picker.setRangeEnd(23, 59)
        picker.setSelectedItem(hour, minute)
        picker.setTopLineVisible(false)
        picker.show()
        return picker
    }

    /**
     * Shows two wheels that start at index 0, with labels that render as a decimal point between
     * the wheels and "折" after them. The picker is returned so the caller can attach its listener.
     */
    internal fun selectDiscount(firstData: List<String>, secondData: List<String>): DoublePicker {
        val picker = DoublePicker(activity, firstData, secondData)
        picker.setDividerVisible(true)
        picker.setCycleDisable(false)
        picker.setSelectedIndex(0, 0)
        picker.setFirstLabel("", "  .  ")
        picker.setSecondLabel("", "  折  ")
        picker.show()
        return picker
    }


    /**
     * Cannot be closed by back or by an outside tap. The positive button opens this app's settings
     * page; the negative button finishes the host activity.
     */
    internal fun createDialog() {
        val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_permission, null, false)
        val permissionDialog = AlertDialog.Builder(activity).setView(contentView).create()
        permissionDialog.setCancelable(false)
        permissionDialog.setCanceledOnTouchOutside(false)
        permissionDialog.show()
        val tvDialogPermissionContent = contentView.tv_dialog_permission_content
        tvDialogPermissionContent.text = "为了能够正常使用本应用,请授予定位权限"
        contentView.btn_dialog_permission_positive.setOnClickListener {
            toSetting()
            permissionDialog.dismiss()
        }

        contentView.btn_dialog_permission_negative.setOnClickListener {
            activity.finish()
            permissionDialog.dismiss()
        }


    }


    /**
     * Opens the system details page for this app's package as a new task.
     */
    private fun toSetting() {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.fromParts("package", activity.packageName, null)
        startActivity(intent)
    }

    /**
     * Makes the sign-in button visible again however the fragment leaves the screen.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        activity.findViewById<Button>(R.id.signin_post).visibility = View.VISIBLE
    }

    /**
     * Builds the update body as a single JSON object, not an array. Unlike generateJson, it puts
     * the photos and SHOPID inline and has no parenttype. For each photo, a new pick is
     * base64-encoded and sets para1; otherwise the previous value is reused. Because of this side
     * effect, call order matters.
     */
    fun getJson(): String {
        val imageModel: String//门头照片
        val imageLicense: String//营业执照
        val imageID: String//身份证
        //拍摄后的图片进行转码
        if (imgPath1 != "") {
            imageModel = base64Photo(imgPath1)
            para1 = true
        } else {
            imageModel = img1
        }
        if (imgPath2 != "") {
            imageLicense = base64Photo(imgPath2)
            para1 = true
        } else {
            imageLicense = img2
        }
        if (imgPath3 != "") {
            imageID = base64Photo(imgPath3)
            para1 = true
        } else {
            imageID = img3
        }
        return "{\"Mobile\":\"" + jsonText(phone) +
                "\",\"Latitude\":\"" + jsonText(latitude) +
                "\",\n                \"Contact\":\"" + jsonText(business_information_name.text.toString()) +
                "\",\"cityName\":\"" + jsonText(city.toString()) +
                "\",\"ParentShopID\":\"" + jsonText(parentShopID) +
                "\",\n                \"boroName\":\"" + jsonText(borough.toString()) +
                "\",\"Phone\":\"" + jsonText(business_information_phone.text.toString()) +
                "\",\"Password\":\"" + jsonText(password.toString()) + "\",\n" +
                "        \"License\":\"" + jsonText(registration_number.text.toString()) + "\"" +
                ",\"cityCode\":\"" + jsonText(cityCode.toString()) + "\",\"provName\":\"" + jsonText(province.toString()) + "\",\n" +
                "        \"Longitude\":\"" + jsonText(longitude) +
                "\",\"Address\":\"" + jsonText(business_information_location.text.toString()) + "\",\n" +
                "         \"ShopName\":\"" + jsonText(business_information_shopname.text.toString()) +
                "\",\"boroCode\":\"" + jsonText(boroughCode.toString()) + "\",\"provCode\":\"" + jsonText(provinceCode.toString()) + "\",\n" +
                "        \"ShopDiscount\":\"" + jsonText(shopDiscount) + "\",\"ShopCategory\":\"" + jsonText(shopClassifyType) +
                "\",\"UDF02\":\"" + jsonText(shopMode) +
                "\",\n        \"LicensePhoto\":\"" + jsonText(imageLicense) +
                "\",\"IDPhoto\":\"" + jsonText(imageID) + "\",\"LogoUrl\":\"" + jsonText(imageModel) +
                "\",\"SHOPID\":\"" + jsonText(SHOPID) +
                "\",\n        \"UDF03\":\"" + jsonText(startTime + "-" + endTime) + "\",\"UDF07\":\"" + jsonText(edt_shop_delivery.text.toString()) +
                "\",\"circleCode\":\"${jsonText(circleCode)}" +
                "\",\"circleName\":\"" + jsonText(circleName) + "\"}\n        "
    }

    /**
     * Builds the signed update request from getJson's output. On success it closes the form by
     * popping the back stack; on failure it shows a toast.
     */
    private fun getNewData() {
        val loadingDialog = createLoadingDialog(activity)
        val bean = BaseRequestBean<ShopInfo>()
        // getJson runs first because it sets para1, and para1 is cleared once it has been read.
        val json = getJson()
        if (para1) {
            val data = BaseData()
            // basedata is attached only when a new photo was encoded, with para1 sent as the
            // string "true". Otherwise basedata is left unset.
            data.para1 = para1.toString()
            bean.basedata = data
        }
        para1 = false
        // Gson maps the JSON keys onto ShopInfo, and keys with no matching field are ignored.
        bean.dataList = Gson().fromJson<ShopInfo>(json, object : TypeToken<ShopInfo>() {}.type)
        // Signing runs after dataList and basedata are set, so it sees the complete bean.
        bean.getSign()
        LogUtil.d("==baseBean" + bean)
        NewRetrofitUtil.getApi()
                .getShopInfoRequest("Shop", "ShopInfoUpdate", bean)
                .compose(Transformer.switchSchedulers(loadingDialog))
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {}

                    // The first emitted value counts as success.
                    override fun onNext(t: Any) {
                        loadingDialog.dismiss()
                        fragmentManager.popBackStack()
                    }

                    override fun onError(e: Throwable) {
                        loadingDialog.dismiss()
                        shortToast("操作失败,请稍后再试")
                    }

                    override fun onComplete() {}
                })


    }
}

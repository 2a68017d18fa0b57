/*
 * Lets a shop owner edit an existing shop's profile: getShopInfo loads the shop's details, and
 * setView fills the form from them and copies each value into activity properties. Dialogs, a
 * popup and started activities then change those properties: category, address levels, business
 * district, labels, map position and the three images. On submit, checkInput makes sure each image
 * has either a new local file or an existing server value. getJson then builds a ShopReg from the
 * properties and the visible views, and getShopInfoUpdate sends it. The string properties are the
 * only state shared between loading, editing and saving, so setView must have run before getJson
 * is useful.
 */
package com.gb.huixiangshou.activity.shop

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.qqtheme.framework.picker.DoublePicker
import cn.qqtheme.framework.picker.TimePicker

import com.baidu.location.LocationClient
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.gb.huixiangshou.R
import com.gb.huixiangshou.activity.BusinessDistrictActivity
import com.gb.huixiangshou.activity.MapLocationActivity
import com.gb.huixiangshou.adapter.PositionAdapter
import com.gb.huixiangshou.adapter.ShopClassifyAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getAddressByBaiDuSDK
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.getShopid
import com.gb.huixiangshou.common.imgPathToBase64
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.loadImage
import com.gb.huixiangshou.common.loadImageNoneCache
import com.gb.huixiangshou.common.longToast
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.StoreDetailsBean
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseVarBean
import com.gb.huixiangshou.model.IndustryType
import com.gb.huixiangshou.util.CustomPopWindow
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.RetrofitUtilGet
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getSign
import com.gb.huixiangshou.util.ui.MyGlideEngine
import com.gongbo.addressselector.AddressSelector
import com.gongbo.addressselector.BottomDialog
import com.gongbo.addressselector.IGetData
import com.gongbo.addressselector.ResultDataListener
import com.google.gson.Gson
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType

import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Implements IGetData so the AddressSelector in showAddressDialog can call back into getProvince,
 * getCityData and getAreaData to load each address level on demand.
 */
class ShopInfoUpdateActivity : BaseActivity(), IGetData {

    /**
     * Replaced by a new dialog each time showClassifyType runs; that dialog is shown only after
     * the category list arrives.
     */
    var dialog: AlertDialog? = null

    /**
     * Assigned in initViews and stopped in onStop, so initViews must have run before the activity
     * stops.
     */
    private lateinit var locationClient: LocationClient

    /**
     * Rebuilt by createSpinnerPopupWindowSS every time the label list is opened, so showAsDropDown
     * and dissmiss always act on the latest popup.
     */
    private lateinit var mCustomPopWindow: CustomPopWindow

    override fun viewId(): Int = R.layout.activity_shop_info_update

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        //返回按钮
        findViewById<ImageView>(R.id.head_navigation).setOnClickListener { finish() }
        //标题
        findViewById<TextView>(R.id.head_title).text = "店铺设置"

        // With "edit" set, getJson copies SHOPID into the request so the server updates this shop
        // rather than receiving a blank id.
        type = "edit"

        // The device fix is used only while either coordinate is still empty. Coordinates already
        // loaded by setView or picked on the map screen are therefore never overwritten by a later
        // fix.
        locationClient = this.getAddressByBaiDuSDK {
            if (latitude == "" || longitude == "") {
                longitude = it.longitude.toString()
                latitude = it.latitude.toString()
            }
            LogUtil.d("==tude", "altitude = $longitude,latitude" + latitude)
        }

        //获取店铺信息
        getShopInfo()

        findViewById<LinearLayout>(R.id.lin_shop_info_update_dphjtp).setOnClickListener {
            startActivity(Intent(this, ShopPhotoActivity::class.java))
        }

        //店铺分类
        findViewById<TextView>(R.id.tv_registered_merchant_next_shopCategory).setOnClickListener {
            showClassifyType()
        }

        findViewById<TextView>(R.id.tv_registered_merchant_next_area).setOnClickListener {
            showAddressDialog()
        }


        findViewById<TextView>(R.id.tv_registered_merchant_next_businessDistrict).setOnClickListener {
            // borocode is empty until setView or the address dialog fills it; the business
            // district screen is queried by this borough code, and its answer comes back to
            // onActivityResult as request 1, result 2.
            if (borocode != "") {
                val intent = Intent(this, BusinessDistrictActivity::class.java)
                intent.putExtra("boroughCode", borocode)
                startActivityForResult(intent, 1)
            } else {
                shortToast(this, "请先选择城市")
            }
        }

        findViewById<TextView>(R.id.tv_registered_merchant_next_shoplabel).setOnClickListener {
            filterClerkType()
        }


        // One progress dialog is shared by the permission handler and the geocode listener below;
        // the geocode callback dismisses it before opening the map.
        val progressDialog = progressAlert(this, "", "正在定位")
        mSearch.setOnGetGeoCodeResultListener(object : OnGetGeoCoderResultListener {
            override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult) {
                // When geocoding yields no location, the map opens at the coordinates already held
                // in latitude and longitude instead.
                val location = if (geoCodeResult.location == null) {
                    LatLng(latitude.toDouble(), longitude.toDouble())
                } else {
                    geoCodeResult.location
                }
                progressDialog.dismiss()
                val intent = Intent()
                intent.setClass(this@ShopInfoUpdateActivity, MapLocationActivity::class.java)
                val bundle = Bundle()
                bundle.putParcelable("latlng", location)
                intent.putExtras(bundle)
                // Request 100 is matched in onActivityResult only together with result code 101,
                // which carries the chosen point as a LatLng under "map".
                this@ShopInfoUpdateActivity.startActivityForResult(intent, 100)
            }

            override fun onGetReverseGeoCodeResult(reverseGeoCodeResult: ReverseGeoCodeResult) {

            }
        })

        // Runtime permission requests exist only from API 23; on older versions the handler is
        // invoked directly with true, as if the user had granted location access.
        if (Build.VERSION.SDK_INT >= 23) {
            val rxPermissions = RxPermissions(this)
            rxPermissions
                    .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(ShopInfoUpdateActivityLocationPermission<Any>(this, progressDialog))
        } else {
            ShopInfoUpdateActivityLocationPermission<Any>(this, progressDialog).accept(true)
        }

        //提交按钮
        findViewById<Button>(R.id.btn_registered_merchant_next_buy).setOnClickListener {
            // Only the three images are validated here; every other field is sent as entered.
            if (checkInput()) {
                getShopInfoUpdate()
            }
        }
    }

    /**
     * Each image passes if a new file was picked (imgPathN) or the server already had one (imgN).
     * For example, an unchanged logo has imgPath1 "" but img1 set by setView, so it passes; the
     * checks run in order and stop at the first missing image with its own message.
     */
    private fun checkInput(): Boolean {


        if (imgPath1.isEmpty() && img1 == "") {
            longToast(this, "请选择店铺图标")
            return false
        }

        if (imgPath2.isEmpty() && img2 == "") {
            longToast(this, "请选择营业执照图片")
            return false
        }

        if (imgPath3.isEmpty() && img3 == "") {
            longToast(this, "请选择身份证图片")
            return false
        }

        return true
    }

    /**
     * Becomes true once getJson encodes any newly picked image; nothing here sets it back to
     * false, so it stays true for later submissions from the same screen.
     */
    private var para1 = false

    /**
     * Local file paths returned by the image picker; they stay empty until the user picks a
     * picture.
     */
    private var imgPath1 = ""
    private var imgPath2 = ""
    private var imgPath3 = ""

    /**
     * Request codes for the three image pickers, kept apart from 1 and 100, which onActivityResult
     * uses for the district and map screens.
     */
    private val pickerPaths1 = 11
    private val pickerPaths2 = 13
    private val pickerPaths3 = 15

    private var type = ""
    /**
     * Mobile and Password are copied from the loaded shop and sent back unchanged; no view on this
     * screen edits them.
     */
    private var Mobile = ""
    private var Password = ""
    /**
     * parentid and parenttype likewise come only from setView and are passed through untouched in
     * getJson.
     */
    private var parentid = ""
    private var parentdata = ""
    private var parenttype = ""
    var SHOPID = ""

    /**
     * Builds the update body from the on-screen text and the activity properties. For each image,
     * a newly picked file wins and is sent as base64 (also setting para1); otherwise the value
     * that came from the server is sent back unchanged.
     */
    private fun getJson(): ShopReg {
        val reg = ShopReg()

        if (type == "edit") {
            reg.SHOPID = SHOPID
        }

        reg.Address = findViewById<EditText>(R.id.tv_registered_merchant_next_addrss).text.toString()
        reg.Contact = findViewById<EditText>(R.id.tv_registered_merchant_next_Contact).text.toString()
        // E_Mail, Fax, ParentShopID and ShopType are always sent blank from this screen.
        reg.E_Mail = ""
        reg.Fax = ""

        // Example: with imgPath1 set to a picked file, LogoUrl becomes that file's base64 text and
        // para1 becomes true; with imgPath1 empty, LogoUrl is img1, the value loaded from the
        // server.
        reg.LogoUrl = when {
            imgPath1.isNotEmpty() -> {
                val base64 = imgPathToBase64(imgPath1)
                para1 = true
                base64
            }
            else -> img1
        }

        reg.LicensePhoto = when {
            imgPath2.isNotEmpty() -> {
                val base64 = imgPathToBase64(imgPath2)
                para1 = true
                base64
            }
            else -> img2
        }

        reg.IDPhoto = when {
            imgPath3.isNotEmpty() -> {
                val base64 = imgPathToBase64(imgPath3)
                para1 = true
                base64
            }
            else -> img3
        }

        reg.IsUpdate = findViewById<CheckBox>(R.id.cb_registered_merchant_next_IsUpdate).isChecked


        // The coordinates are held as strings. setView stores them with Double.toString, and
        // onActivityResult does the same for a map pick, so they parse back to the same numbers
        // here.
        reg.Latitude = latitude.toDouble()
        reg.Longitude = longitude.toDouble()
        reg.Mobile = Mobile
        reg.ParentShopID = ""
        reg.Password = Password
        reg.Phone = findViewById<EditText>(R.id.tv_registered_merchant_next_Phone).text.toString()
        reg.Remark = findViewById<EditText>(R.id.edt_registered_merchant_next_Remark).text.toString()
        reg.ShopCategory = shopClassifyType
        // shopDiscount holds the string form of the server's Double, for example "0.85", which is
        // parsed back to 0.85.
        reg.ShopDiscount = shopDiscount.toDouble()
        reg.ShopName = findViewById<TextView>(R.id.tv_registered_merchant_next_ShopName).text.toString()
        reg.ShopType = ""
        reg.UDF02 = UDF02
        // Joins the two times with "-", the same separator setView splits on; for example, "09:00"
        // and "21:00" give "09:00-21:00".
        reg.UDF03 = "$startTime-$endTime"
        reg.boroCode = borocode
        reg.boroName = boroname
        reg.circleCode = circleCode
        reg.circleName = circleName
        reg.cityCode = citycode
        reg.cityName = cityname
        reg.parentid = parentid
        reg.parenttype = parenttype
        reg.provCode = provcode
        reg.provName = provname
        reg.relationmemberno = getMS001()
        // Sent exactly as displayed, which after the label popup is the chosen values joined with
        // ";".
        reg.shoplabel = findViewById<TextView>(R.id.tv_registered_merchant_next_shoplabel).text.toString()

        return reg
    }

    /**
     * Image values received from the server; getJson sends these back whenever no new file was
     * picked for that slot.
     */
    var img1 = ""
    var img2 = ""
    var img3 = ""

    var shopClassifyType = ""
    /**
     * Starts as "02" and is replaced by whatever setView receives, then sent back unchanged in
     * getJson.
     */
    var UDF02 = "02"
    var shopDiscount = ""
    var provcode = ""
    var provname = ""
    var citycode = ""  //倒数第二级的Code
    var cityname = ""  //倒数第二级的name
    var borocode = ""  //最后一级Code
    var boroname = ""  //最后一级name
    var latitude = ""
    var longitude = ""
    var circleCode = ""
    var circleName = ""
    var startTime = ""
    var endTime = ""

    /**
     * Copies a StoreDetailsBean into both the form views and the properties that getJson later
     * reads. It also asks the server for the category list to show the category name, formats the
     * discount for display, and makes an image tappable for picking only when the server has no
     * image for it.
     */
    internal fun setView(memberInfoBean: StoreDetailsBean) {
        SHOPID = memberInfoBean.SHOPID
        findViewById<EditText>(R.id.tv_registered_merchant_next_addrss).setText(memberInfoBean.Address)
        findViewById<EditText>(R.id.tv_registered_merchant_next_Contact).setText(memberInfoBean.Contact)
        findViewById<ImageView>(R.id.img_registered_merchant_next_logo).loadImage(memberInfoBean.LogoUrl)
        findViewById<CheckBox>(R.id.cb_registered_merchant_next_IsUpdate).isChecked = memberInfoBean.IsUpdate

        // Storing the coordinates here makes the location callback in initViews see them as set,
        // so the device fix will not replace them.
        latitude = memberInfoBean.Latitude.toString()
        longitude = memberInfoBean.Longitude.toString()
        findViewById<TextView>(R.id.tv_registered_merchant_next_location).text = "已设置"
        findViewById<TextView>(R.id.tv_registered_merchant_next_location).setTextColor(resources.getColor(R.color.text_black))

        findViewById<ImageView>(R.id.img_registered_merchant_next_LicensePhoto).loadImage(memberInfoBean.LicensePhoto)
        findViewById<ImageView>(R.id.img_registered_merchant_next_id).loadImage(memberInfoBean.IDPhoto!!)

        img1 = memberInfoBean.LogoUrl
        img2 = memberInfoBean.LicensePhoto
        img3 = memberInfoBean.IDPhoto!!

        Mobile = memberInfoBean.Mobile
        Password = memberInfoBean.Password

        findViewById<EditText>(R.id.tv_registered_merchant_next_Phone).setText(memberInfoBean.Phone)
        findViewById<EditText>(R.id.edt_registered_merchant_next_Remark).setText(memberInfoBean.Remark)

        shopClassifyType = memberInfoBean.ShopCategory

        // The bean holds only the category number. The full list is fetched, and the label shows
        // the name of the entry whose ClassifyNo matches; if none matches, the label keeps its
        // previous text.
        classifyType().IOsubscribe(Consumer { result ->
            result.dataSet.table.forEach {
                if (it.ClassifyNo == shopClassifyType) {
                    shopClassifyType = it.ClassifyNo
                    findViewById<TextView>(R.id.tv_registered_merchant_next_shopCategory).text = it.ClassifyName
                }
            }
        })

        // Drops the "0." prefix and shows the rest as a discount. For example, "0.8" becomes "8"
        // and then "8折", while "0.85" becomes "85" and then the first and last digits give "8.5折".
        shopDiscount = memberInfoBean.ShopDiscount.toString()
        val discount = when {
            shopDiscount != "" -> {
                val discount1 = shopDiscount.replace("0.", "")
                if (discount1.length == 1) {
                    discount1 + "折"
                } else {
                    discount1.substring(0, 1) + "." + discount1.substring(discount1.length - 1, discount1.length) + "折"
                }
            }
            else -> ""
        }
        findViewById<TextView>(R.id.tv_registered_merchant_next_ShopDiscount).text = discount
        findViewById<TextView>(R.id.tv_registered_merchant_next_ShopName).text = memberInfoBean.ShopName

        UDF02 = memberInfoBean.UDF02
        // Splits at the first "-": "09:00-21:00" gives start "09:00" and end "21:00". With no "-",
        // the whole text becomes startTime and endTime becomes "".
        startTime = memberInfoBean.UDF03.substringBefore("-")
        endTime = memberInfoBean.UDF03.substringAfter("-", "")
        provcode = memberInfoBean.provCode
        provname = memberInfoBean.provName
        citycode = memberInfoBean.cityCode
        cityname = memberInfoBean.cityName
        borocode = memberInfoBean.boroCode
        boroname = memberInfoBean.boroName

        circleCode = memberInfoBean.circleCode
        circleName = memberInfoBean.circleName
        parentid = memberInfoBean.parentid
        parenttype = memberInfoBean.parenttype

        findViewById<TextView>(R.id.tv_registered_merchant_next_businessDistrict).text = circleName
        // The area label is the three level names joined with no separator, the same format the
        // address dialog writes.
        findViewById<TextView>(R.id.tv_registered_merchant_next_area).text = provname + cityname + boroname

        findViewById<TextView>(R.id.tv_registered_merchant_next_shoplabel).text = memberInfoBean.shoplabel

        // A picker listener is attached only when the server has no logo, so an existing logo
        // cannot be replaced from this screen; the same rule holds for the licence and ID photos
        // below.
        if (memberInfoBean.LogoUrl == "") {
            findViewById<ImageView>(R.id.img_registered_merchant_next_logo).setOnClickListener {
                // Opens the gallery for exactly one image; the chosen path comes back to
                // onActivityResult under pickerPaths1.
                Matisse.from(this)
                        .choose(MimeType.ofImage())
                        .countable(true)
                        .maxSelectable(1)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(MyGlideEngine())
                        .forResult(pickerPaths1)
            }
        }

        if (memberInfoBean.LicensePhoto == "") {
            findViewById<ImageView>(R.id.img_registered_merchant_next_LicensePhoto).setOnClickListener {
                Matisse.from(this)
                        .choose(MimeType.ofImage())
                        .countable(true)
                        .maxSelectable(1)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(MyGlideEngine())
                        .forResult(pickerPaths2)
            }
        }

        if (memberInfoBean.IDPhoto == "") {
            findViewById<ImageView>(R.id.img_registered_merchant_next_id).setOnClickListener {
                Matisse.from(this)
                        .choose(MimeType.ofImage())
                        .countable(true)
                        .maxSelectable(1)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(MyGlideEngine())
                        .forResult(pickerPaths3)
            }
        }

    }

    /**
     * Built on first use from ShopInfoUpdateActivityAdapterFactory, then reused by every category
     * dialog.
     */
    private val adapter: ShopClassifyAdapter by lazy({ ShopInfoUpdateActivityAdapterFactory(this)() })

    /**
     * Creates a fresh dialog around the shared adapter on each call and shows it only after the
     * category data has loaded, so the list is never shown empty while waiting.
     */
    private fun showClassifyType() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_shop_classify, null)
        dialog = AlertDialog.Builder(this).setView(view).create()
        view.findViewById<RecyclerView>(R.id.rv_shop_classify).apply {
            layoutManager = LinearLayoutManager(this@ShopInfoUpdateActivity)
            adapter = this@ShopInfoUpdateActivity.adapter
        }
        classifyType().IOsubscribe(Consumer { result ->
            adapter.setData(result.dataSet.table)
            dialog?.show()
        })

    }

    /**
     * Queries the server's generic select method for the categories: table, field list, and a
     * condition whose field and value are separated by "$=$", plus the app's cipher text. The type
     * taken from ShopInfoUpdateActivityClassifyType is passed along with the query.
     */
    private fun classifyType(): Observable<BasePojo<IndustryType>> {
        val data: Map<String, String> = mapOf(
                "Method" to "GetCommSelectDataInfo3",
                "FromTableName" to "INV_Classify",
                "SelectField" to "ClassifyName,ClassifyType,ParentNo,ClassifyNo",
                "Condition" to "ClassifyType\$=\$05",
                "SelectOrderBy" to "",
                "CipherText" to Constant.CIPHERTEXT)
        return HTTPUtil.c3(data, ShopInfoUpdateActivityClassifyType().type)
    }

    /**
     * Shows a two-column picker that reads as "first . second 折", starts at the first item of each
     * column and lets the wheels wrap around; it returns the shown picker so the caller can react
     * to the choice.
     */
    private fun selectDiscount(firstData: List<String>, secondData: List<String>): DoublePicker {
        val picker = DoublePicker(this, firstData, secondData)
        picker.setDividerVisible(true)
        picker.setCycleDisable(false)
        picker.setSelectedIndex(0, 0)
        picker.setFirstLabel("", "  .  ")
        picker.setSecondLabel("", "  折  ")
        picker.show()
        return picker
    }


    /**
     * Handed to the AddressSelector in showAddressDialog through initData.
     */
    val listener = ResultDataListener()

    /**
     * Opens a bottom sheet for picking province, city and district. It is preset with the current
     * values only when both city and district codes are known, and picking writes all six code and
     * name fields plus the area label before closing.
     */
    private fun showAddressDialog() {
        val dialog = BottomDialog(this)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_bottom, null, false)
        dialog.setContentView(view)
        if (citycode != "" && borocode != "") {
            view.findViewById<AddressSelector>(R.id.addSel_dialog_bottom)
                    .setDefaultValue(provcode, provname, citycode, cityname, borocode, boroname)
        }
        view.findViewById<AddressSelector>(R.id.addSel_dialog_bottom).initData(this, listener)
        view.findViewById<AddressSelector>(R.id.addSel_dialog_bottom)
                .setResultAddressData { province_code, province_name, city_code, city_name, area_code, area_name ->
                    provcode = province_code
                    provname = province_name
                    citycode = city_code
                    cityname = city_name
                    borocode = area_code
                    boroname = area_name
                    findViewById<TextView>(R.id.tv_registered_merchant_next_area).text = provname + cityname + boroname
                    dialog.dismiss()
                }
        dialog.show()
    }

    /**
     * The IGetData callbacks each open their own loading dialog and subscribe an observer that
     * receives the activity and that dialog, one callback for each address level.
     */
    override fun getProvince() {
        val loadingDialog = createLoadingDialog(this)
        RetrofitUtilGet.getGetProviceInfo().subscribe(ShopInfoUpdateActivityProvinceObserver(this, loadingDialog, this, loadingDialog))
    }

    override fun getCityData(provinceCode: String) {
        val loadingDialog = createLoadingDialog(this)
        RetrofitUtilGet.getGetCityInfo(provinceCode, "")
                .subscribe(ShopInfoUpdateActivityCityObserver(this, loadingDialog, this, loadingDialog))
    }


    override fun getAreaData(cityCode: String) {
        val loadingDialog = createLoadingDialog(this)
        RetrofitUtilGet.getGetTownInfo(cityCode).subscribe(ShopInfoUpdateActivityAreaObserver(this, loadingDialog, this, loadingDialog))
    }

    /**
     * Shows a time wheel limited to 00:00–23:59 with the given hour and minute preselected, and
     * returns it for the caller to attach a listener.
     */
    private fun selectTime(hour: Int, minute: Int): TimePicker {
        val picker = TimePicker(this, 3)
        picker.setUseWeight(true)
        picker.setCycleDisable(false)
        picker.setRangeStart(0, 0)//00:00
        picker.setRangeEnd(23, 59)//23:59
        picker.setSelectedItem(hour, minute)
        picker.setTopLineVisible(false)
        picker.show()
        return picker
    }


    /**
     * The cached label list, which always ends with a "添加" entry whose VarSqe is "-1". It is empty
     * until the first fetch, and that emptiness is what makes filterClerkType go to the server.
     */
    private var positionList: List<BaseVarBean> = emptyList()
    private var positionSelectedList: ArrayList<BaseVarBean> = ArrayList()

    private val positionAdapter: PositionAdapter by lazy { ShopInfoUpdateActivityPositionAdapterFactory() }
    /**
     * The view of the current label popup; the item click handler in filterClerkType reads it, so
     * createSpinnerPopupWindowSS must have set it first.
     */
    private var positioncontentView: View? = null

    /**
     * On first use, fetches the labels, and getClerkTypeData shows the popup once they arrive.
     * Afterwards the cached list is reused but the popup is rebuilt. The click handler toggles the
     * add panel for the "-1" entry and hides it for any other label.
     */
    private fun filterClerkType() {
        if (positionList.isEmpty()) {
            getClerkTypeData()
        } else {
            positionAdapter.datas = positionList
            createSpinnerPopupWindowSS()
            mCustomPopWindow.showAsDropDown(findViewById(R.id.tv_registered_merchant_next_shoplabel))
        }
        positionAdapter.apply {
            setOnItemClick {
                if (it.VarSqe == "-1") {
                    if (positioncontentView!!.findViewById<LinearLayout>(R.id.lin_dialog_shop_setting).visibility == View.GONE) {
                        positioncontentView!!.findViewById<LinearLayout>(R.id.lin_dialog_shop_setting).visibility = View.VISIBLE
                    } else {
                        positioncontentView!!.findViewById<LinearLayout>(R.id.lin_dialog_shop_setting).visibility = View.GONE
                    }
                } else {
                    positioncontentView!!.findViewById<LinearLayout>(R.id.lin_dialog_shop_setting).visibility = View.GONE
                }
            }

        }
    }

    //店铺标签弹窗
    private fun createSpinnerPopupWindowSS() {
        // A new view is inflated every time, so text typed into a previous popup's add field does
        // not carry over.
        positioncontentView = LayoutInflater.from(this).inflate(R.layout.dialog_shop_setting_label, null)
        val contentView = positioncontentView!!

        contentView.findViewById<RecyclerView>(R.id.rv_dialog_shop_setting_label).apply {
            // Labels are laid out four per row.
            layoutManager = GridLayoutManager(this@ShopInfoUpdateActivity, 4)
            adapter = positionAdapter
            positionAdapter.recyclerView = this
        }

        mCustomPopWindow = CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                .create()


        // Confirming joins the selected values with ";" and drops the final one. For example, A
        // and B give "A;B;" and then "A;B". With nothing selected, the popup stays open and a
        // toast is shown.
        contentView.findViewById<Button>(R.id.btn_dialog_shop_setting_label).setOnClickListener {
            positioncontentView!!.findViewById<LinearLayout>(R.id.lin_dialog_shop_setting).visibility = View.GONE
            if (positionAdapter.selectedList.size > 0) {
                var stringType = ""
                for (bean in positionAdapter.selectedList) {
                    if (stringType != "") {
                        stringType = stringType + bean.VarValue + ";"
                    } else {
                        stringType = bean.VarValue + ";"
                    }
                }
                if (stringType != "") {
                    stringType = stringType.substring(0, stringType.length - 1)
                }
                findViewById<TextView>(R.id.tv_registered_merchant_next_shoplabel).text = stringType
                mCustomPopWindow.dissmiss()
            } else {
                shortToast(this, "还未选择标签")
            }

        }

        // Adds the typed label just before the trailing add entry. The list is copied, its last
        // item (the add entry) is dropped, the new label is appended and the add entry is appended
        // again, so [x, y, 添加] becomes [x, y, new, 添加]. Blank input only shows a toast.
        contentView.findViewById<Button>(R.id.btn_dialog_shop_setting_add).setOnClickListener {

            val voiceStr = contentView.findViewById<EditText>(R.id.edt_dialog_shop_setting_add).text.toString().trim()
            if (voiceStr != "") {
                //标签添加
                val bean = BaseVarBean(voiceStr, "88", voiceStr, false)
                val list: MutableList<BaseVarBean> = ArrayList()
                list.addAll(positionList)
                list.removeAt(positionList.size - 1)
                list.add(bean)
                list.add(BaseVarBean("添加", "-1", "添加", false))
                positionList = list
                positionAdapter.datas = positionList
                positionAdapter.notifyDataSetChanged()
                contentView.findViewById<EditText>(R.id.edt_dialog_shop_setting_add).setText("")
                positioncontentView!!.findViewById<LinearLayout>(R.id.lin_dialog_shop_setting).visibility = View.GONE
            } else {
                shortToast(this, "请输入标签内容")
            }
        }
    }

    /**
     * Fetches the shop labels from CMS_BaseVar with the condition moduleno "$=$" CMS "$AND$"
     * varfield "$=$" shoplabel. The raw JSON is parsed with Gson, the add entry is appended, and
     * the result is cached in positionList before the popup is built and shown. An empty result
     * only closes the loading dialog, so no popup appears.
     */
    fun getClerkTypeData() {
        val loadingDialog = progressAlert(this, "", "查询中")
        val condition1 = StringBuilder("moduleno").append("\$=\$").append("CMS").append("\$AND\$")
                .append("varfield").append("\$=\$").append("shoplabel").toString()

        val data2: Map<String, String> = mapOf(
                "Method" to "GetCommSelectDataInfo3",
                "FromTableName" to "CMS_BaseVar",
                "SelectField" to "*",
                "Condition" to condition1,
                "SelectOrderBy" to "",
                "CipherText" to Constant.CIPHERTEXT)

        HTTPUtil.request("SystemCommService", "GetCommSelectDataInfo3", data2)
                .IOsubscribe(Consumer { json: String ->
                    loadingDialog.dismiss()
                    val basePojo: BasePojo<BaseVarBean> = Gson().fromJson(json, ShopInfoUpdateActivityClerkTypeToken().type)
                    if (basePojo.dataSet.table.size > 0) {
                        val bean = BaseVarBean("添加", "-1", "添加", false)
                        val list: MutableList<BaseVarBean> = ArrayList()
                        list.addAll(basePojo.dataSet.table)
                        list.add(bean)
                        positionList = list
                        positionAdapter.datas = positionList
                        createSpinnerPopupWindowSS()
                        mCustomPopWindow.showAsDropDown(findViewById(R.id.tv_registered_merchant_next_shoplabel))
                    }
                }, Consumer {
                    loadingDialog.dismiss()
                    shortToast(this, "当前网络不稳定，请稍后再试")
                })
    }

    /**
     * The listener that opens the map screen is attached to this geocoder in initViews.
     */
    var mSearch = GeoCoder.newInstance()

    /**
     * A prompt that cannot be dismissed by back or an outside tap: the positive button opens this
     * app's system settings page, and the negative button closes the activity.
     */
    internal fun createDialog() {
        val permissionView = LayoutInflater.from(this).inflate(R.layout.dialog_permission, null, false)
        val permissionDialog = android.support.v7.app.AlertDialog.Builder(this).setView(permissionView).create()
        permissionDialog.setCancelable(false)
        permissionDialog.setCanceledOnTouchOutside(false)
        permissionDialog.show()
        permissionView.findViewById<TextView>(R.id.tv_dialog_permission_content).text = "为了能够正常使用本应用,请授予定位权限"
        permissionView.findViewById<Button>(R.id.btn_dialog_permission_positive).setOnClickListener {
            toSetting()
            permissionDialog.dismiss()
        }
        permissionView.findViewById<Button>(R.id.btn_dialog_permission_negative).setOnClickListener {
            finish()
            permissionDialog.dismiss()
        }
    }

    /**
     * Opens the system details page for this package; FLAG_ACTIVITY_NEW_TASK is added to the
     * intent before it is started.
     */
    private fun toSetting() {
        //打开本应用的系统设置页
        val permissionIntent = Intent()
        permissionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        permissionIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        permissionIntent.data = Uri.fromParts("package", packageName, null)
        startActivity(permissionIntent)
    }

    /**
     * Sorts results by request and result code: 100/101 is the map position, 1/2 is the business
     * district, and each picker code with RESULT_OK is an image. Each branch updates the property
     * that getJson reads and the view that shows it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == 101) {
            val map = data?.extras?.getParcelable<LatLng>("map")
            latitude = map?.latitude.toString()
            longitude = map?.longitude.toString()
            findViewById<TextView>(R.id.tv_registered_merchant_next_location).text = "已设置"
            findViewById<TextView>(R.id.tv_registered_merchant_next_location).setTextColor(resources.getColor(R.color.text_black))
        }

        if (requestCode == 1 && resultCode == 2) {
            // The district screen returns both a code and a name; the code is saved for submission
            // and the name is shown.
            circleCode = data!!.getStringExtra("circleCode")
            circleName = data.getStringExtra("circleName")
            findViewById<TextView>(R.id.tv_registered_merchant_next_businessDistrict).text = circleName
        }
        if (resultCode == Activity.RESULT_OK && requestCode == pickerPaths1 && data != null) {
            // Only one image can be selected, so the first path is the user's choice; it goes into
            // imgPath1 and takes priority over img1 in checkInput and getJson.
            val paths = Matisse.obtainPathResult(data)
            imgPath1 = paths.first()
            findViewById<ImageView>(R.id.img_registered_merchant_next_logo).loadImageNoneCache(imgPath1, false)
            LogUtil.d(imgPath1)
        }

        if (resultCode == Activity.RESULT_OK && requestCode == pickerPaths2 && data != null) {
            val paths = Matisse.obtainPathResult(data)
            imgPath2 = paths.first()
            findViewById<ImageView>(R.id.img_registered_merchant_next_LicensePhoto).loadImageNoneCache(imgPath2)
            LogUtil.d(imgPath2)
        }

        if (resultCode == Activity.RESULT_OK && requestCode == pickerPaths3 && data != null) {
            val paths = Matisse.obtainPathResult(data)
            imgPath3 = paths.first()
            findViewById<ImageView>(R.id.img_registered_merchant_next_id).loadImageNoneCache(imgPath3)
            LogUtil.d(imgPath3)
        }
    }

    /**
     * Requests this shop's details by putting the stored shop id in basedata.para1. getSign is
     * called after the body is filled, and the response goes to
     * ShopInfoUpdateActivityShopInfoObserver, which receives the activity and the loading dialog.
     */
    private fun getShopInfo() {
        val loadingDialog = createLoadingDialog(this)
        val baseBean = BaseRequestBean<Nothing>()
        val baseData = BaseData()
        baseData.para1 = this.getShopid()
        baseBean.basedata = baseData
        baseBean.getSign()
        LogUtil.d("==baseBean" + baseBean)
        NewRetrofitUtil.getApi().getStoreDetailsBeanRequest("Shop", "ShopInfo", baseBean)
                .compose(Transformer.switchSchedulers(loadingDialog))
                .subscribe(ShopInfoUpdateActivityShopInfoObserver(this, loadingDialog, this, loadingDialog))
    }

    /**
     * Sends the update: the current para1 flag as text in basedata, and the ShopReg from getJson
     * as dataList. The body is signed before it is sent, and the loading dialog is passed both to
     * the scheduler transformer and to the observer.
     */
    private fun getShopInfoUpdate() {
        val loadingDialog = createLoadingDialog(this)
        val baseBean = BaseRequestBean<ShopReg>()
        val baseData = BaseData()
        baseData.para1 = this.para1.toString()
        baseBean.basedata = baseData
        baseBean.dataList = getJson()
        baseBean.getSign()
        LogUtil.d("==baseBean" + baseBean)
        NewRetrofitUtil.getApi().getMemberInfoBeanRequest("Shop", "ShopInfoUpdate", baseBean)
                .compose(Transformer.switchSchedulers(loadingDialog))
                .subscribe(ShopInfoUpdateActivityShopInfoUpdateObserver(this, loadingDialog, this, loadingDialog))
    }

    /**
     * Stops the location updates started by getAddressByBaiDuSDK in initViews whenever the screen
     * is no longer visible.
     */
    override fun onStop() {
        super.onStop()
        locationClient.stop()
    }

    /**
     * The update body built by getJson. License and UDF07 are never assigned there, so they are
     * always sent with their defaults, and SHOPID is filled only when type is "edit".
     */
    data class ShopReg(var SHOPID: String? = "",
                       var Address: String = "",
                       var Contact: String = "",
                       var E_Mail: String = "",
                       var Fax: String = "",
                       var IDPhoto: String = "",
                       var IsUpdate: Boolean = false,
                       var Latitude: Double = 0.0,
                       var License: String = "",
                       var LicensePhoto: String = "",
                       var LogoUrl: String = "",
                       var Longitude: Double = 0.0,
                       var Mobile: String = "",
                       var ParentShopID: String = "",
                       var Password: String = "",
                       var Phone: String = "",
                       var Remark: String = "",
                       var ShopCategory: String = "",  //店铺分类
                       var ShopDiscount: Double = 0.0, //店铺折扣
                       var ShopName: String = "",
                       var ShopType: String = "",
                       var UDF02: String = "",
                       var UDF03: String = "", //营业时间
                       var UDF07: Double = 0.0,
                       var boroCode: String = "",//最后一级Code
                       var boroName: String = "",//最后一级name
                       var circleCode: String = "",
                       var circleName: String = "",
                       var cityCode: String = "",  //倒数第二级的Code
                       var cityName: String = "",  //倒数第二级的name
                       var parentid: String = "",
                       var parenttype: String = "",
                       var provCode: String = "",
                       var provName: String = "",
                       var relationmemberno: String = "",
                       var shoplabel: String = "")
}

/*
 * Collects a merchant's shop details in one form and submits them as either a new shop
 * registration or an update to an existing shop, depending on the "type" intent extra. In add mode
 * the form starts empty and the device location is tracked as a fallback. In edit mode
 * getMemberInfo fetches the member record, and setView fills every field from it. Pickers, dialogs
 * and child screens (image picker, business district, map) each write their choice into a field of
 * the activity, and onActivityResult routes their returns by request code. On submit, checkInput
 * validates in a fixed order, getJson gathers everything into a ShopReg, and a signed request goes
 * out as ShopReg or ShopInfoUpdate.
 */
package com.gb.huixiangshou.enjoy.mine.activity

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
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.qqtheme.framework.picker.DoublePicker
import cn.qqtheme.framework.picker.TimePicker

import com.baidu.location.LocationClient
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.geocode.GeoCodeOption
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
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.common.longToast
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.imgPathToBase64
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.loadImage
import com.gb.huixiangshou.common.loadImageNoneCache
import com.gb.huixiangshou.enjoy.bean.MemberInfoBean
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseVarBean
import com.gb.huixiangshou.model.IndustryType
import com.gb.huixiangshou.util.CustomPopWindow
import com.gb.huixiangshou.util.FinishActivityListTwo
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.getPersonalSign
import com.gb.huixiangshou.util.request.RetrofitUtilGet
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.ui.MyGlideEngine
import com.gongbo.addressselector.BottomDialog
import com.gongbo.addressselector.IGetData
import com.gongbo.addressselector.ResultDataListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_registered_merchant_next.*
import kotlinx.android.synthetic.main.dialog_bottom.view.*
import kotlinx.android.synthetic.main.dialog_permission.view.*
import kotlinx.android.synthetic.main.dialog_shop_setting_label.view.*

class RegisteredMerchantNextActivity : BaseActivity(), IGetData {
    // Holds the shop category dialog built by showClassifyType. Inside initViews, a local progress
    // dialog with the same name hides this field.
    var dialog: AlertDialog? = null
    private lateinit var locationClient: LocationClient
    private lateinit var mCustomPopWindow: CustomPopWindow
    // getJson sets this to true whenever one of the three images is a newly picked local file.
    // getShopInfoUpdate sends its string form as basedata.para1.
    private var para1 = false
    // Root view of the label popup, rebuilt on each createSpinnerPopupWindowSS call. The
    // item-click and button handlers dereference it with !!, so they depend on the popup having
    // been built first.
    private var positioncontentView: View? = null
    // Either "add" or "edit". It decides how initViews loads data, whether getJson sets SHOPID,
    // and which request the submit button sends.
    private var type = ""
    // Filled from intent extras in add mode and from the loaded shop info in edit mode, then
    // copied into ShopReg unchanged.
    private var Mobile = ""
    private var Password = ""
    // parentid and parenttype are read from the intent only when the "parentdata" extra equals
    // "parentdata"; otherwise they stay empty in add mode.
    private var parentid = ""
    private var parentdata = ""
    private var parenttype = ""
    var SHOPID = ""
    // Local file paths of freshly picked images, empty until the picker returns. When a path is
    // non-empty, getJson sends its Base64 form instead of the matching img1..img3 value.
    private var imgPath1 = ""
    private var imgPath2 = ""
    private var imgPath3 = ""
    // Request codes for the three image pickers. onActivityResult tests the literals 11, 13 and
    // 15, so any change here must be made there too.
    private val pickerPaths1 = 11
    private val pickerPaths2 = 13
    private val pickerPaths3 = 15
    // Image values already stored for the shop, set by setView in edit mode. checkInput accepts
    // either these or a picked path, and getJson sends them back unchanged when no new image was
    // picked.
    var img1 = ""
    var img2 = ""
    var img3 = ""
    // Category number sent as ShopCategory. setView keeps the stored number and replaces the
    // visible text with the matching ClassifyName.
    var shopClassifyType = ""
    // POS mode code, "01" to "04". It starts at "02", and setView also falls back to "02" for any
    // unknown stored code.
    var UDF02 = "02"
    var shopDiscount = ""
    // Province, city and district codes and names come from the address selector or from setView.
    // borocode must be set before the business district screen can open, and cityname before
    // geocoding.
    var provcode = ""
    var provname = ""
    var citycode = ""
    var cityname = ""
    var borocode = ""
    var boroname = ""
    var latitude = ""
    var longitude = ""
    var circleCode = ""
    var circleName = ""
    // Opening hours in the form the time picker gives them, joined as "start-end" into UDF03 on
    // submit.
    var startTime = ""
    var endTime = ""
    // Label choices for the label popup. Once loaded, the last item is the "添加" entry, whose click
    // toggles the add-label row.
    private var positionList: List<BaseVarBean> = emptyList()
    private var positionSelectedList: ArrayList<BaseVarBean> = arrayListOf()
    private val positionAdapter by lazy(PositionAdapterProvider)
    // Passed to the address selector's initData, together with this activity as the IGetData
    // source.
    val listener = ResultDataListener()
    // Geocoder created with the activity. Its listener is set in initViews, and onDestroy destroys
    // it.
    var mSearch = GeoCoder.newInstance()

    //选择店铺分类
    private val adapter by lazy(ShopClassifyAdapterFactory(this@RegisteredMerchantNextActivity))

    // Wires every control on the form. What gets loaded depends on type: add reads the account and
    // parent extras and starts device location, while edit requests the member info. The listeners
    // only store choices in fields; validation and sending happen when the submit button is
    // pressed.
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_navigation.setOnClickListener {
            finish()
        }
        head_title.text = "注册商家"
        FinishActivityListTwo.add(this)
        type = intent.getStringExtra("type")//新增add还是修改edit
        if (type == "add") {
            Mobile = intent.getStringExtra("Mobile")
            Password = intent.getStringExtra("Password")
            parentdata = intent.getStringExtra("parentdata")
            if (parentdata == "parentdata") {
                parentid = intent.getStringExtra("parentid")
                parenttype = intent.getStringExtra("parenttype")
            }
            // The callback keeps the device's coordinates, which the geocode listener uses when
            // the typed address cannot be resolved.
            locationClient = this.getAddressByBaiDuSDK {
                longitude = it.longitude.toString()
                latitude = it.latitude.toString()
                Log.d("==tude", "altitude = " + longitude + ",latitude" + latitude)
            }
        } else {
            // Edit mode fetches the stored shop over the network. Until a response fills the form,
            // fields such as latitude, longitude and img1..img3 stay empty.
            getMemberInfo()
        }

        //选择图片
        img_registered_merchant_next_logo.setOnClickListener {
            // Each image control opens the picker for exactly one image and tags it with its own
            // request code, so onActivityResult knows which slot the picked path belongs to.
            Matisse.from(this).choose(MimeType.ofImage())
                    .countable(true)
                    .maxSelectable(1)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .imageEngine(MyGlideEngine())
                    .forResult(pickerPaths1)
        }
        img_registered_merchant_next_LicensePhoto.setOnClickListener {
            Matisse.from(this).choose(MimeType.ofImage())
                    .countable(true)
                    .maxSelectable(1)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .imageEngine(MyGlideEngine())
                    .forResult(pickerPaths2)
        }
        img_registered_merchant_next_id.setOnClickListener {
            Matisse.from(this).choose(MimeType.ofImage())
                    .countable(true)
                    .maxSelectable(1)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .imageEngine(MyGlideEngine())
                    .forResult(pickerPaths3)
        }
        tv_registered_merchant_next_shopCategory.setOnClickListener {
            showClassifyType()
        }
        tv_registered_merchant_next_UDF02.setOnClickListener {
            showListDialog()
        }
        tv_registered_merchant_next_ShopDiscount.setOnClickListener {
            // The discount is built from two wheels: the whole part from the first list and the
            // tenth from the second. Picking indexes 0 and 5 gives "1" and "5", stored as "1.5"
            // and shown as "1.5折".
            var mListDatas = mutableListOf("1", "2")
            var mListDatas2 = mutableListOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9")
            selectDiscount(mListDatas, mListDatas2).setOnPickListener { first, second ->
                shopDiscount = "${mListDatas[first]}.${mListDatas2[second]}"
                tv_registered_merchant_next_ShopDiscount.text = shopDiscount + "折"
            }
        }
        //选择所在地
        tv_registered_merchant_next_area.setOnClickListener {
            showAddressDialog()
        }
        //选择商圈
        tv_registered_merchant_next_businessDistrict.setOnClickListener {
            // The business district list is keyed by the district code, so it stays blocked until
            // an area has been chosen. The chosen district returns under request code 1.
            if (borocode == "") {
                shortToast(this, "请先选择城市")
            } else {
                val intent = Intent(this, BusinessDistrictActivity::class.java)
                intent.putExtra("boroughCode", borocode)
                startActivityForResult(intent, 1)
            }
        }

        tv_registered_merchant_next_startTime.setOnClickListener {
            // Both time pickers open at 00:00 regardless of what was picked before. The chosen
            // hour and minute are joined with a colon, and the same text goes into startTime and
            // the label.
            selectTime(0, 0).setOnTimePickListener { first, second ->
                startTime = "$first:$second"
                tv_registered_merchant_next_startTime.text = "$first:$second"
            }
        }
        tv_registered_merchant_next_endTime.setOnClickListener {
            selectTime(0, 0).setOnTimePickListener { first, second ->
                endTime = "$first:$second"
                tv_registered_merchant_next_endTime.text = "$first:$second"
            }
        }
        // 选择标签
        tv_registered_merchant_next_shoplabel.setOnClickListener {
            // Labels are loaded from the server on the first tap and taken from positionList after
            // that.
            filterClerkType()
        }

        //根据输入的地址或位置的经纬度坐标转换成地址信息
        val dialog = progressAlert(this, "", "正在定位")
        mSearch.setOnGetGeoCodeResultListener(object : OnGetGeoCoderResultListener {
            override fun onGetGeoCodeResult(result: GeoCodeResult) {
                // Resolves the typed address to coordinates. If no location comes back, it falls
                // back to the stored latitude and longitude, and it stops with a toast only when
                // those are missing too. The chosen point goes to the map screen as "latlng" under
                // request code 100, and that screen's result sets the final coordinates.
                var latLng: LatLng? = null
                if (result.location == null) {
                    if (latitude.isEmpty() || longitude.isEmpty()) {
                        dialog.dismiss()
                        shortToast(this@RegisteredMerchantNextActivity, "未找到该地址")
                        return
                    }
                    latLng = LatLng(latitude.toDouble(), longitude.toDouble())
                } else {
                    latLng = result.location
                }
                // 定位完成之后得到经纬度
                dialog.dismiss()
                val intent = Intent()
                intent.setClass(this@RegisteredMerchantNextActivity, MapLocationActivity::class.java)
                val bundle1 = Bundle()
                bundle1.putParcelable("latlng", latLng)
                intent.putExtras(bundle1)
                startActivityForResult(intent, 100)
            }

            // No reverse geocoding is requested here, so this callback does nothing.
            override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult) {

            }
        })
        //定位
        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 and later, the location button is wired only after both location
            // permissions are granted. A refusal shows the dialog that leads to settings or closes
            // the screen.
            RxPermissions(this).request("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                    .subscribe(Consumer {
                        if (it) {
                            tv_registered_merchant_next_location.onClick {
                                // Both the city and the detail address are required. The query
                                // searches within cityname for the district name followed by the
                                // typed address, so district "A区" and address "B路1号" become
                                // "A区B路1号".
                                val geoCodeOption = GeoCodeOption()
                                var etAddress = tv_registered_merchant_next_addrss.text.toString()
                                if (cityname.isEmpty()) {
                                    shortToast(this, "请先选择地区")
                                } else if (etAddress.isEmpty()) {
                                    shortToast(this, "请先填写详细地址")
                                } else {
                                    dialog.show()
                                    geoCodeOption.city(cityname).address(boroname + etAddress)
                                    mSearch.geocode(geoCodeOption)
                                }
                            }
                        } else {
                            createDialog()
                        }
                    })
        } else {
            // Below API 23 the button is wired directly, with the same checks. The query's city
            // and address are set through its fields rather than the builder calls.
            tv_registered_merchant_next_location.onClick {
                val geoCodeOption = GeoCodeOption()
                var etAddress = tv_registered_merchant_next_addrss.text.toString()
                if (cityname.isEmpty()) {
                    shortToast(this, "请先选择地区")
                } else if (etAddress.isEmpty()) {
                    shortToast(this, "请先填写详细地址")
                } else {
                    dialog.show()
                    geoCodeOption.mCity = cityname
                    geoCodeOption.mAddress = boroname + etAddress
                    mSearch.geocode(geoCodeOption)
                }
            }
        }

        // Submit runs checkInput first. Add mode then registers a new shop and edit mode updates
        // the existing one, both using the body from getJson.
        btn_registered_merchant_next_buy.setOnClickListener {
            if (checkInput()) {
                if (type == "add") {
                    getShopReg()
                } else {
                    getShopInfoUpdate()
                }
            }
        }
    }

    /**检查输入项 */
    private fun checkInput(): Boolean {
        // Checks run in form order and stop at the first failure, showing its toast, so the user
        // sees one missing item at a time. Images pass when either a picked path or a stored value
        // exists. The location passes only when its label reads "已设置", which both setView and the
        // map result set.
        if (tv_registered_merchant_next_ShopName.text.isNullOrEmpty()) {
            longToast(this, "店铺名称不能为空")
            return false
        }
        if (imgPath1.isEmpty() && img1 == "") {
            longToast(this, "请选择店铺图标")
            return false
        }
        if (tv_registered_merchant_next_Phone.text.isNullOrEmpty()) {
            longToast(this, "联系电话不能为空")
            return false
        }
        if (tv_registered_merchant_next_Contact.text.isNullOrEmpty()) {
            longToast(this, "联系人不能为空")
            return false
        }
        if (tv_registered_merchant_next_License.text.isNullOrEmpty()) {
            longToast(this, "注册号不能为空")
            return false
        }
        if (tv_registered_merchant_next_shopCategory.text.isNullOrEmpty()) {
            shortToast(this, "行业类型不能为空")
            return false
        }
        if (tv_registered_merchant_next_ShopDiscount.text.isNullOrEmpty()) {
            shortToast(this, "折扣不能为空")
            return false
        }
        if (tv_registered_merchant_next_area.text.isNullOrEmpty()) {
            shortToast(this, "选择地区不能为空")
            return false
        }
        if (startTime.isEmpty()) {
            shortToast(this, "营业开始时间不能为空")
            return false
        }
        if (endTime.isEmpty()) {
            shortToast(this, "营业结束时间不能为空")
            return false
        }
        if (tv_registered_merchant_next_shoplabel.text.isNullOrEmpty()) {
            shortToast(this, "店铺标签不能为空")
            return false
        }
        if (tv_registered_merchant_next_UDF07.text.isNullOrEmpty()) {
            shortToast(this, "起送金额不能为空")
            return false
        }
        if (tv_registered_merchant_next_addrss.text.isNullOrEmpty()) {
            shortToast(this, "详细地址不能为空")
            return false
        }
        if (tv_registered_merchant_next_location.text != "已设置") {
            shortToast(this, "请选择位置")
            return false
        }
        if (edt_registered_merchant_next_Remark.text.isNullOrEmpty()) {
            shortToast(this, "店铺简介不能为空")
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

    private fun getJson(): ShopReg {
        val shopReg = ShopReg()
        // SHOPID identifies the shop being updated, so it is only set in edit mode. In add mode it
        // keeps the data class default.
        if (type == "edit") {
            shopReg.SHOPID = SHOPID
        }
        shopReg.Address = tv_registered_merchant_next_addrss.text.toString()
        shopReg.Contact = tv_registered_merchant_next_Contact.text.toString()
        shopReg.E_Mail = ""
        shopReg.Fax = ""
        shopReg.LogoUrl = if (imgPath1.length > 0) {
            para1 = true
            imgPathToBase64(imgPath1)
        } else {
            img1
        }
        shopReg.LicensePhoto = if (imgPath2.length > 0) {
            para1 = true
            imgPathToBase64(imgPath2)
        } else {
            img2
        }

        shopReg.IDPhoto = if (imgPath3.length > 0) {
            para1 = true
            imgPathToBase64(imgPath3)
        } else {
            img3
        }
        shopReg.IsUpdate = cb_registered_merchant_next_IsUpdate.isChecked
        shopReg.Latitude = latitude.toDouble()
        shopReg.License = tv_registered_merchant_next_License.text.toString()
        shopReg.Longitude = longitude.toDouble()
        shopReg.Mobile = Mobile
        shopReg.ParentShopID = ""
        shopReg.Password = Password
        shopReg.Phone = tv_registered_merchant_next_Phone.text.toString()
        shopReg.Remark = edt_registered_merchant_next_Remark.text.toString()
        shopReg.ShopCategory = shopClassifyType
        shopReg.ShopDiscount = shopDiscount.toDouble()
        shopReg.ShopName = tv_registered_merchant_next_ShopName.text.toString()
        shopReg.ShopType = ""
        shopReg.UDF02 = UDF02
        // Hours are packed as "start-end". setView splits them back apart at the first "-".
        shopReg.UDF03 = startTime + "-" + endTime
        shopReg.UDF07 = tv_registered_merchant_next_UDF07.text.toString().toDouble()

        shopReg.boroCode = borocode
        shopReg.boroName = boroname
        shopReg.circleCode = circleCode
        shopReg.circleName = circleName
        shopReg.cityCode = citycode
        shopReg.cityName = cityname
        shopReg.parentid = parentid
        shopReg.parenttype = parenttype
        shopReg.provCode = provcode
        shopReg.provName = provname
        // relationmemberno comes from getMS001, the same value getMemberInfo sends as para1.
        shopReg.relationmemberno = getMS001(this)
        // The label text is the ";"-joined list written by the label popup's confirm button.
        shopReg.shoplabel = tv_registered_merchant_next_shoplabel.text.toString()

        return shopReg
    }

    // Fills the form from a loaded MemberInfoBean in edit mode; shopinfo and its IDPhoto must be
    // non-null, since !! throws otherwise. It also stores the image values, coordinates and
    // address codes in fields. That lets the form pass checkInput and resubmit the existing data
    // without new picks.
    fun setView(it: MemberInfoBean) {
        val shopinfo = it.shopinfo!!
        SHOPID = shopinfo.SHOPID
        tv_registered_merchant_next_addrss.setText(shopinfo.Address)
        tv_registered_merchant_next_Contact.setText(shopinfo.Contact)
        img_registered_merchant_next_logo.loadImage(shopinfo.LogoUrl)
        cb_registered_merchant_next_IsUpdate.isChecked = shopinfo.IsUpdate
        latitude = shopinfo.Latitude.toString()
        longitude = shopinfo.Longitude.toString()
        // Marks the location as set, because the stored coordinates are already present for
        // getJson and checkInput.
        tv_registered_merchant_next_location.text = "已设置"
        tv_registered_merchant_next_location.setTextColor(resources.getColor(R.color.text_black))

        tv_registered_merchant_next_License.setText(shopinfo.License)
        img_registered_merchant_next_LicensePhoto.loadImage(shopinfo.LicensePhoto)
        img_registered_merchant_next_id.loadImage(shopinfo.IDPhoto!!)
        img1 = shopinfo.LogoUrl
        img2 = shopinfo.LicensePhoto
        img3 = shopinfo.IDPhoto!!
        Mobile = shopinfo.Mobile
        Password = shopinfo.Password
        tv_registered_merchant_next_Phone.setText(shopinfo.Phone)
        edt_registered_merchant_next_Remark.setText(shopinfo.Remark)
        shopClassifyType = shopinfo.ShopCategory
        // Category names are not part of the shop info, so the full category list is fetched and
        // the matching ClassifyName is shown when it arrives. If no entry matches, the label stays
        // as it was while shopClassifyType keeps the stored number.
        IOsubscribe(classifyType(), Consumer {
            for (i in it.dataSet.table) {
                if (i.ClassifyNo == shopClassifyType) {
                    shopClassifyType = i.ClassifyNo
                    tv_registered_merchant_next_shopCategory.text = i.ClassifyName
                }
            }
        })
        // shopDiscount takes the Double's string form, so a stored 8.5 becomes "8.5".
        shopDiscount = shopinfo.ShopDiscount.toString()
        tv_registered_merchant_next_ShopDiscount.text = if (shopDiscount != "") {
            // Turns the stored number back into the picker's form. 0.85 gives "0.85", drops "0."
            // to "85", then first and last digit make "8.5折". 8.5 gives "8.5" unchanged and also
            // "8.5折"; 0.9 gives the single digit "9", shown as "9折".
            val mshopDiscount = shopDiscount.replace("0.", "")
            if (mshopDiscount.length == 1) {
                mshopDiscount + "折"
            } else {
                mshopDiscount.substring(0, 1) + "." + mshopDiscount.substring(mshopDiscount.length - 1, mshopDiscount.length) + "折"
            }
        } else {
            ""
        }
        tv_registered_merchant_next_ShopName.setText(shopinfo.ShopName)
        UDF02 = shopinfo.UDF02
        // Maps the stored POS code back to its label, using the same pairs as showListDialog.
        when (shopinfo.UDF02) {
            "01" -> {
                tv_registered_merchant_next_UDF02.text = "餐厅"
            }
            "02" -> {
                tv_registered_merchant_next_UDF02.text = "快餐"
            }
            "03" -> {
                tv_registered_merchant_next_UDF02.text = "商场"
            }
            "04" -> {
                tv_registered_merchant_next_UDF02.text = "生鲜"
            }
            else -> {
                UDF02 = "02"
                tv_registered_merchant_next_UDF02.text = "快餐"

            }
        }
        // An empty UDF03 leaves the time fields empty, so checkInput will later ask for them.
        if (shopinfo.UDF03 != "") {
            startTime = shopinfo.UDF03.substring(0, shopinfo.UDF03.indexOf("-"))
            // skip the "-" separator so the end time does not carry it
            endTime = shopinfo.UDF03.substring(shopinfo.UDF03.indexOf("-") + 1, shopinfo.UDF03.length)
            tv_registered_merchant_next_startTime.text = startTime
            tv_registered_merchant_next_endTime.text = endTime
        }
        tv_registered_merchant_next_UDF07.setText(shopinfo.UDF07.toString())

        // Restoring these codes lets the address selector preset its defaults and unblocks the
        // business district and geocode buttons.
        provcode = shopinfo.provCode
        provname = shopinfo.provName
        citycode = shopinfo.cityCode
        cityname = shopinfo.cityName
        borocode = shopinfo.boroCode
        boroname = shopinfo.boroName
        circleCode = shopinfo.circleCode
        circleName = shopinfo.circleName
        parentid = shopinfo.parentid
        parenttype = shopinfo.parenttype
        tv_registered_merchant_next_businessDistrict.text = circleName
        // The area text is the three names concatenated, the same form showAddressDialog writes.
        tv_registered_merchant_next_area.text = provname + cityname + boroname
        tv_registered_merchant_next_shoplabel.text = shopinfo.shoplabel
    }

    // Sends a new registration as the "Login"/"ShopReg" request. The ShopReg from getJson goes in
    // dataList, and getPersonalSign is called on the request before sending. The loading dialog is
    // handed to both the scheduler transformer and the observer.
    private fun getShopReg() {
        val dialog = createLoadingDialog(this)
        val baseBean = BaseRequestBean<ShopReg>()
        var basedata = BaseData()
        baseBean.dataList = getJson()
        baseBean.getPersonalSign()
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi().getMemberInfoBeanRequest("Login", "ShopReg", baseBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(ShopRegObserver(this, dialog, this, dialog))
    }

    /**选择店铺分类 */
    private fun showClassifyType() {
        // Builds a fresh dialog on each tap and stores it in the field. It is shown only from the
        // success callback, after the category list has loaded into the adapter.
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_shop_classify, null)
        this.dialog = AlertDialog.Builder(this).setView(view).create()
        val rv_shop_classify = view.findViewById<View>(R.id.rv_shop_classify) as RecyclerView
        rv_shop_classify.layoutManager = LinearLayoutManager(this)
        rv_shop_classify.adapter = adapter
        IOsubscribe(classifyType(), Consumer {
            val tables = it.dataSet.table
            adapter.setData(tables)
            this.dialog?.show()
        })
    }

    // Queries INV_Classify for rows whose ClassifyType is "05", returning name, type, parent and
    // number. Both the category dialog and setView use it.
    private fun classifyType(): Observable<BasePojo<IndustryType>> {
        return HTTPUtil.c3(
                mapOf(
                        "Method" to "GetCommSelectDataInfo3",
                        "FromTableName" to "INV_Classify",
                        "SelectField" to "ClassifyName,ClassifyType,ParentNo,ClassifyNo",
                        "Condition" to """ClassifyType$=$05""",
                        "SelectOrderBy" to "",
                        "CipherText" to Constant.CIPHERTEXT
                ), object : TypeToken<BasePojo<IndustryType>>() {}.type
        )
    }

    // Builds a two-wheel picker with "." after the first wheel and "折" after the second, starting
    // at the first item of each. The picker is already showing when it is returned, so callers
    // attach their listener to an open picker.
    fun selectDiscount(firstData: MutableList<String>, secondData: MutableList<String>): DoublePicker {
        val picker = DoublePicker(this, firstData, secondData)
        picker.setDividerVisible(true)
        picker.setCycleDisable(false)
        picker.setSelectedIndex(0, 0)
        picker.setFirstLabel("", "  .  ")
        picker.setSecondLabel("", "  折  ")
        picker.show()
        return picker
    }

    /*显示列表对话框*/
    private fun showListDialog() {
        // Item index maps to codes "01" to "04". The list rows show both code and name, but the
        // label gets only the name.
        val datas = arrayOf("01 餐厅", "02 快餐", "03 商场", "04 生鲜")
        val builder = AlertDialog.Builder(this)
        builder.setTitle("POS模式")
        builder.setItems(datas) { dialog, which ->

            when (which) {
                0 -> {
                    UDF02 = "01"
                    tv_registered_merchant_next_UDF02.text = "餐厅"
                }
                1 -> {
                    UDF02 = "02"
                    tv_registered_merchant_next_UDF02.text = "快餐"
                }
                2 -> {
                    UDF02 = "03"
                    tv_registered_merchant_next_UDF02.text = "商场"
                }
                3 -> {
                    UDF02 = "04"
                    tv_registered_merchant_next_UDF02.text = "生鲜"
                }
            }
        }
        builder.show()
    }

    // Opens the province, city and district selector. The previous choice is preset only when both
    // the city and district codes exist. On a result, all six fields and the area label are set
    // and the dialog closes.
    private fun showAddressDialog() {
        val mBottomDialog = BottomDialog(this)
        val contentView = LayoutInflater.from(this).inflate(R.layout.dialog_bottom, null, false)
        mBottomDialog.setContentView(contentView)
        if (citycode != "" && borocode != "")
            contentView.addSel_dialog_bottom.setDefaultValue(provcode, provname, citycode, cityname, borocode, boroname)
        contentView.addSel_dialog_bottom.initData(this, listener)
        contentView.addSel_dialog_bottom.setResultAddressData { provinceCode, provinceName, cityCode, cityName, areaCode, areaName ->
            this.provcode = provinceCode
            this.provname = provinceName
            this.citycode = cityCode
            this.cityname = cityName
            this.borocode = areaCode
            this.boroname = areaName
            tv_registered_merchant_next_area.text = provname + cityname + boroname
            mBottomDialog.dismiss()
        }
        mBottomDialog.show()
    }

    // These IGetData overrides request the province, city and district lists. Each shows its own
    // loading dialog and passes it to its observer along with this activity.
    override fun getProvince() {
        val dialog = createLoadingDialog(this)
        RetrofitUtilGet.getGetProviceInfo().subscribe(ProvinceDataObserver(this, dialog, this, dialog))
    }

    override fun getCityData(provinceCode: String) {
        val dialog = createLoadingDialog(this)
        RetrofitUtilGet.getGetCityInfo(provinceCode, "")
                .subscribe(CityDataObserver(this, dialog, this, dialog))
    }

    override fun getAreaData(cityCode: String) {
        val dialog = createLoadingDialog(this)
        RetrofitUtilGet.getGetTownInfo(cityCode)
                .subscribe(AreaDataObserver(this, dialog, this, dialog))
    }

    // 24-hour picker limited to 00:00 to 23:59, preselected at the given hour and minute, and
    // already shown when returned.
    fun selectTime(hour: Int, minute: Int): TimePicker {
        val timePicker = TimePicker(this, TimePicker.HOUR_24)
        timePicker.setUseWeight(true)
        timePicker.setCycleDisable(false)
        timePicker.setRangeStart(0, 0) //00:00
        timePicker.setRangeEnd(23, 59)//23:59
        timePicker.setSelectedItem(hour, minute)
        timePicker.setTopLineVisible(false)
        timePicker.show()
        return timePicker
    }

    // On the first tap the list is empty, so the labels are fetched and the popup opens from the
    // fetch result. Later taps reuse the stored list but build a new popup each time. The click
    // handler is set on every call: the "-1" entry toggles the add-label row, and any other item
    // hides it.
    private fun filterClerkType() {
        if (positionList.isEmpty()) {
            getClerkTypeData()
        } else {
            positionAdapter.setDatas(positionList)
            createSpinnerPopupWindowSS()
            mCustomPopWindow.showAsDropDown(tv_registered_merchant_next_shoplabel)
        }
        positionAdapter.setOnItemClick {
            if (it.VarSqe == "-1") {
                if (positioncontentView!!.lin_dialog_shop_setting.visibility == View.GONE) {
                    positioncontentView!!.lin_dialog_shop_setting.visibility = View.VISIBLE
                } else {
                    positioncontentView!!.lin_dialog_shop_setting.visibility = View.GONE
                }
            } else {
                positioncontentView!!.lin_dialog_shop_setting.visibility = View.GONE
            }
        }
    }

    // Inflates the popup, places the shared adapter in a four-column grid and gives the adapter
    // the RecyclerView. Confirm joins the selected VarValue entries with ";" and drops the final
    // one, so selecting "A" and "B" builds "A;B;" and shows "A;B". With nothing selected it only
    // shows a toast, and the popup stays open.
    private fun createSpinnerPopupWindowSS() {
        positioncontentView = LayoutInflater.from(this).inflate(R.layout.dialog_shop_setting_label, null)
        val contentView = positioncontentView!!
        contentView.rv_dialog_shop_setting_label.layoutManager = GridLayoutManager(this, 4)
        contentView.rv_dialog_shop_setting_label.adapter = positionAdapter
        positionAdapter.recyclerView = contentView.rv_dialog_shop_setting_label
        mCustomPopWindow = CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create()
        contentView.btn_dialog_shop_setting_label.setOnClickListener {
            positioncontentView!!.lin_dialog_shop_setting.visibility = View.GONE
            if (positionAdapter.selectedList.size > 0) {
                var mShoplabel = ""
                positionAdapter.selectedList.forEach {
                    if (mShoplabel != "") {
                        mShoplabel = mShoplabel + it.VarValue + ";"
                    } else {
                        mShoplabel = it.VarValue + ";"
                    }
                }
                if (mShoplabel != "")
                    mShoplabel = mShoplabel.substring(0, mShoplabel.length - 1)
                tv_registered_merchant_next_shoplabel.text = mShoplabel
                mCustomPopWindow.dissmiss()
            } else {
                shortToast(this, "还未选择标签")
            }
        }
        // Inserts a new label just before the "添加" entry. The copy drops the last item, appends
        // the trimmed text with "88", then re-adds the "-1" entry so it stays last. Blank input is
        // refused with a toast. This relies on positionList ending with that entry, which holds
        // whenever the popup has been built.
        contentView.btn_dialog_shop_setting_add.setOnClickListener {
            val content = contentView.edt_dialog_shop_setting_add.text.toString().trim()
            if (content != "") {
                val newlist = mutableListOf<BaseVarBean>()
                newlist.addAll(positionList)
                newlist.removeAt(positionList.size - 1)
                newlist.add(BaseVarBean(content, "88", content, false))
                newlist.add(BaseVarBean("添加", "-1", "添加", false))
                positionList = newlist
                positionAdapter.setDatas(positionList)
                positionAdapter.notifyDataSetChanged()
                contentView.edt_dialog_shop_setting_add.setText("")
                positioncontentView!!.lin_dialog_shop_setting.visibility = View.GONE
            } else {
                shortToast(this, "请输入标签内容")
            }
        }
    }

    // Loads shop labels from CMS_BaseVar with the condition
    // "moduleno$=$CMS$AND$varfield$=$shoplabel", and Gson parses the raw response. A non-empty
    // table is stored with the "添加" entry appended, and the popup opens. An empty table shows
    // nothing and leaves positionList empty, so the next tap asks again. A request error dismisses
    // the progress dialog and shows a network toast.
    fun getClerkTypeData() {
        val dialog = progressAlert(this, "", "查询中")
        val condition = "moduleno$=$" + "CMS" + "\$AND\$" + "varfield$=$" + "shoplabel"
        val map = mapOf("Method" to "GetCommSelectDataInfo3",
                "FromTableName" to "CMS_BaseVar",
                "SelectField" to "*",
                "Condition" to condition,
                "SelectOrderBy" to "",
                "CipherText" to Constant.CIPHERTEXT)
        IOsubscribe(HTTPUtil.request("SystemCommService", "GetCommSelectDataInfo3", map),
                Consumer {
                    dialog.dismiss()
                    val data = Gson().fromJson<BasePojo<BaseVarBean>>(it, object : TypeToken<BasePojo<BaseVarBean>>() {}.type)
                    val table = data.dataSet.table
                    if (table.isNotEmpty()) {
                        val bean = BaseVarBean("添加", "-1", "添加", false)
                        val newlist = arrayListOf<BaseVarBean>()
                        newlist.addAll(table)
                        newlist.add(bean)
                        positionList = newlist
                        positionAdapter.setDatas(positionList)
                        createSpinnerPopupWindowSS()
                        mCustomPopWindow.showAsDropDown(tv_registered_merchant_next_shoplabel)
                    }
                }, Consumer {
            dialog.dismiss()
            shortToast(this, "当前网络不稳定，请稍后再试")
        })
    }

    // Non-cancelable dialog shown when location permission is refused. The positive button opens
    // this app's system settings page, and the negative button closes this screen.
    fun createDialog() {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_permission, null, false)
        val alertDialog = AlertDialog.Builder(this)
                .setView(dialogView)
                .create()
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
        val content = dialogView.tv_dialog_permission_content
        content.text = "为了能够正常使用本应用,请授予定位权限"
        dialogView.btn_dialog_permission_positive.setOnClickListener {
            toSetting()
            alertDialog.dismiss()
        }
        dialogView.btn_dialog_permission_negative.setOnClickListener {
            finish()
            alertDialog.dismiss()
        }

    }

    /*跳转到系统权限订阅*/
    private fun toSetting() {
        // Opens the application details settings for this package, with the NEW_TASK flag added to
        // the intent.
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.data = Uri.fromParts("package", packageName, null)
        startActivity(intent)
    }

    // Routes returning screens by request code. Code 100 with result 101 brings the map point
    // under "map", and code 1 with result 2 brings the business district. Codes 11, 13 and 15 with
    // RESULT_OK each bring one picked image path; any other combination is ignored.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            if (resultCode == 101) {
                //从返回页面得到经纬度
                var result: LatLng? = data?.extras?.getParcelable("map")
                latitude = result?.latitude.toString()
                longitude = result?.longitude.toString()
                // checkInput tests for this exact "已设置" text to accept the location.
                tv_registered_merchant_next_location.text = "已设置"
                tv_registered_merchant_next_location.setTextColor(resources.getColor(R.color.text_black))
            }
        }
        if (requestCode == 1) {
            if (resultCode == 2) {
                circleCode = data!!.getStringExtra("circleCode")
                circleName = data!!.getStringExtra("circleName")
                tv_registered_merchant_next_businessDistrict.text = circleName
            }
        }
        if (requestCode == 11 &&
                resultCode == Activity.RESULT_OK
                && data != null) {
            // maxSelectable(1) makes first() the only picked path. Base64 encoding waits until
            // getJson.
            val selected = Matisse.obtainPathResult(data)
            imgPath1 = selected.first()
            img_registered_merchant_next_logo.loadImageNoneCache(imgPath1, false)
            LogUtil.d(imgPath1)
        }

        if (requestCode == 13 &&
                resultCode == Activity.RESULT_OK
                && data != null) {
            val selected = Matisse.obtainPathResult(data)
            imgPath2 = selected.first()
            img_registered_merchant_next_LicensePhoto.loadImageNoneCache(imgPath2)
            LogUtil.d(imgPath2)
        }
        if (requestCode == 15 &&
                resultCode == Activity.RESULT_OK
                && data != null) {
            val selected = Matisse.obtainPathResult(data)
            imgPath3 = selected.first()
            img_registered_merchant_next_id.loadImageNoneCache(imgPath3)
            LogUtil.d(imgPath3)
        }

    }

    // Requests the member info for edit mode as "Member"/"MemberInfo", with the getMS001 value as
    // para1. MemberInfoObserver receives the response along with the loading dialog.
    private fun getMemberInfo() {
        val dialog = createLoadingDialog(this)
        val baseBean = BaseRequestBean<Any>()
        var basedata = BaseData()
        basedata.para1 = getMS001(this)
        baseBean.basedata = basedata
        baseBean.getPersonalSign()
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi().getMemberInfoBeanRequest("Member", "MemberInfo", baseBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(MemberInfoObserver(this, dialog, this, dialog))
    }

    // Sends the edit as the "Shop"/"ShopInfoUpdate" request. basedata.para1 carries para1 as
    // "true" or "false", and dataList carries the getJson body, with SHOPID set because type is
    // "edit".
    private fun getShopInfoUpdate() {
        val dialog = createLoadingDialog(this)
        val baseBean = BaseRequestBean<ShopReg>()
        var basedata = BaseData()
        basedata.para1 = para1.toString()
        baseBean.basedata = basedata
        baseBean.dataList = getJson()
        baseBean.getPersonalSign()
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi().getMemberInfoBeanRequest("Shop", "ShopInfoUpdate", baseBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(ShopInfoUpdateObserver(this, dialog, this, dialog))
    }

    override fun onStop() {
        super.onStop()
        // the location client is only created when adding a new shop
        if (::locationClient.isInitialized) {
            locationClient.stop()
        }
    }

    override fun onDestroy() {
        // Releases the geocoder before the base class tears the activity down.
        mSearch.destroy()
        super.onDestroy()
    }

    // Layout inflated for this screen.
    override fun viewId(): Int {
        return R.layout.activity_registered_merchant_next
    }

    // Request body shared by the registration and update calls. UDF02 holds the POS code, UDF03
    // the "start-end" hours and UDF07 the minimum order amount. The three image fields hold either
    // Base64 text or the stored values, and shoplabel holds the ";"-joined labels.
    data class ShopReg(
            var SHOPID: String? = "",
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
            var ShopCategory: String = "",
            var ShopDiscount: Double = 0.0,
            var ShopName: String = "",
            var ShopType: String = "",
            var UDF02: String = "",
            var UDF03: String = "",
            var UDF07: Double = 0.0,
            var boroCode: String = "",
            var boroName: String = "",
            var circleCode: String = "",
            var circleName: String = "",
            var cityCode: String = "",
            var cityName: String = "",
            var parentid: String = "",
            var parenttype: String = "",
            var provCode: String = "",
            var provName: String = "",
            var relationmemberno: String = "",
            var shoplabel: String = ""
    )

}

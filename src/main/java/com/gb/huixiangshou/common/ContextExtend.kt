/*
 * Gathers the app's shared helpers as Kotlin extension and top-level functions: string accessors
 * over three private SharedPreferences files, fragment and focus helpers, photo picking and Base64
 * encoding, MaterialDialogs wrappers, a shared Toast, Baidu location and geocoding, list paging,
 * Parcelable intent passing and one Bluetooth client. The only state held at file level is the
 * Toast, the `place` sentinel and `mClient`; everything else is read from the Context, views or
 * arguments passed in. Preference values are written through the property setters and read back
 * through the getters or the getX / getX(context) wrappers, which yield an empty string for a key
 * never written.
 */
package com.gb.huixiangshou.common

import android.app.Activity
import android.app.Dialog
import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.widget.SwipeRefreshLayout
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeOption
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.gb.huixiangshou.MyApplication
import com.gb.huixiangshou.R
import com.google.gson.Gson
import com.inuker.bluetooth.library.BluetoothClient

import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

import me.iwf.photopicker.PhotoPicker


/**
 * Every call asks the Context for the file by name, so all Contexts of the app see the same
 * "app-skb" store; the shop, login and role values below live here, while the personal values use
 * "app-skb-personal".
 */
val Context.prefer: SharedPreferences
    get() = this.getSharedPreferences("app-skb", Context.MODE_PRIVATE)

val Context.preferPersonal: SharedPreferences
    get() = this.getSharedPreferences("app-skb-personal", Context.MODE_PRIVATE)

val Context.cartSharePrefer: SharedPreferences
    get() = this.getSharedPreferences("cart", Context.MODE_PRIVATE)

val Context.inflater: LayoutInflater
    get() = LayoutInflater.from(this)

/**
 * Pattern shared by each property below: the getter falls back to "" when the key was never
 * stored, and the setter uses apply(), so the new value is readable at once while the disk write
 * finishes in the background.
 */
var Context.shopid: String
    get() = prefer.getString("shopid", "")
    set(value) {
        prefer.edit().putString("shopid", value).apply()
    }



var Context.shopName: String
    get() = prefer.getString("shopName", "")
    set(value) {
        prefer.edit().putString("shopName", value).apply()
    }

var Context.LogoUrl: String
    get() = prefer.getString("LogoUrl", "")
    set(value) {
        prefer.edit().putString("LogoUrl", value).apply()
    }

var Context.mobile: String
    get() = prefer.getString("mobile", "")
    set(value) {
        prefer.edit().putString("mobile", value).apply()
    }

var Context.token: String
    get() = prefer.getString("token", "")
    set(value) {
        prefer.edit().putString("token", value).apply()
    }

/**
 * Stored as a String, not a Boolean, so callers compare text; an unset value reads as "".
 */
var Context.isSuper: String
    get() = prefer.getString("isSuper", "")
    set(value) {
        prefer.edit().putString("isSuper", value).apply()
    }


var Context.isChainManager: String
    get() = prefer.getString("isChainManager", "")
    set(value) {
        prefer.edit().putString("isChainManager", value).apply()
    }

/**
 * Kept in the personal file, apart from `token` in the main file, so the two can be cleared
 * independently.
 */
var Context.personalToken: String
    get() = preferPersonal.getString("personalToken", "")
    set(value) {
        preferPersonal.edit().putString("personalToken", value).apply()
    }

var Context.MS001: String
    get() = preferPersonal.getString("MS001", "")
    set(value) {
        preferPersonal.edit().putString("MS001", value).apply()
    }

var Context.MS002: String
    get() = preferPersonal.getString("MS002", "")
    set(value) {
        preferPersonal.edit().putString("MS002", value).apply()
    }

var Context.MS008: String
    get() = preferPersonal.getString("MS008", "")
    set(value) {
        preferPersonal.edit().putString("MS008", value).apply()
    }
var Context.UDF06: String
    get() = preferPersonal.getString("UDF06", "")
    set(value) {
        preferPersonal.edit().putString("UDF06", value).apply()
    }

/**
 * The same values in the call forms the screens use: getX() inside a Context, getX(context) elsewhere.
 */
@JvmName("getPreferOf")
fun Context.getPrefer(): SharedPreferences = prefer

@JvmName("getPreferFor")
fun getPrefer(context: Context): SharedPreferences = context.prefer

@JvmName("getPreferPersonalOf")
fun Context.getPreferPersonal(): SharedPreferences = preferPersonal

@JvmName("getPreferPersonalFor")
fun getPreferPersonal(context: Context): SharedPreferences = context.preferPersonal

@JvmName("getCartSharePreferOf")
fun Context.getCartSharePrefer(): SharedPreferences = cartSharePrefer

@JvmName("getCartSharePreferFor")
fun getCartSharePrefer(context: Context): SharedPreferences = context.cartSharePrefer

@JvmName("getInflaterOf")
fun Context.getInflater(): LayoutInflater = inflater

@JvmName("getInflaterFor")
fun getInflater(context: Context): LayoutInflater = context.inflater

@JvmName("getShopidOf")
fun Context.getShopid(): String = shopid

@JvmName("getShopidFor")
fun getShopid(context: Context): String = context.shopid

@JvmName("getShopNameOf")
fun Context.getShopName(): String = shopName

@JvmName("getShopNameFor")
fun getShopName(context: Context): String = context.shopName

@JvmName("getLogoUrlOf")
fun Context.getLogoUrl(): String = LogoUrl

@JvmName("getLogoUrlFor")
fun getLogoUrl(context: Context): String = context.LogoUrl

@JvmName("getMobileOf")
fun Context.getMobile(): String = mobile

@JvmName("getMobileFor")
fun getMobile(context: Context): String = context.mobile

@JvmName("getMS001Of")
fun Context.getMS001(): String = MS001

@JvmName("getMS001For")
fun getMS001(context: Context): String = context.MS001

@JvmName("getMS002Of")
fun Context.getMS002(): String = MS002

@JvmName("getMS002For")
fun getMS002(context: Context): String = context.MS002

@JvmName("getMS008Of")
fun Context.getMS008(): String = MS008

@JvmName("getMS008For")
fun getMS008(context: Context): String = context.MS008


/**
 * Both branches add the fragment to the container `id` under `tag`; with addToBack the transaction
 * is pushed on the back stack, so Back removes the fragment again. commit() only schedules the
 * change, so the fragment is not attached when this returns.
 */
fun Activity.addFragment(id: Int, f: Fragment, tag: String = "", addToBack: Boolean = false) {
    if (addToBack) {
        fragmentManager.beginTransaction().addToBackStack(null).add(id, f, tag).commit()
    } else {
        fragmentManager.beginTransaction().add(id, f, tag).commit()
    }
}

/**
 * Removal is not put on the back stack, so Back cannot restore the fragment.
 */
fun Activity.removeFragment(f: Fragment) {
    fragmentManager.beginTransaction().remove(f).commit()
}

/**
 * Focus is switched off now and back on in a posted message, so the EditText cannot take focus
 * during the current pass of the main thread but can be focused by the user afterwards.
 */
fun Activity.batePop(edit: EditText) {
    edit.isFocusable = false
    edit.isFocusableInTouchMode = false
    edit.post {
        edit.isFocusable = true
        edit.isFocusableInTouchMode = true
    }
}

/**
 * Activity
 */
fun Activity.photoPicker(photoCount: Int = 1, showGif: Boolean = false, requestCode: Int = PhotoPicker.REQUEST_CODE) {
    // The camera entry is always offered; the chosen paths come back in onActivityResult and are
    // read with imgPathsFromResult.
    PhotoPicker.builder().apply {
        setPhotoCount(photoCount)
        setShowCamera(true)
        setShowGif(showGif)
    }.start(this, requestCode)
}

fun Activity.imgPathsFromResult(requestCode: Int, resultCode: Int, data: Intent?): ArrayList<String>? {
    if (resultCode == Activity.RESULT_OK) {
        // Only the default code from `photoPicker` is recognised. A picker started with
        // another requestCode always yields null here.
        if (requestCode == PhotoPicker.REQUEST_CODE) {
            if (data != null) {
                // Null when the extra is absent, which this function passes on unchanged.
                val photos = data.getStringArrayListExtra("SELECTED_PHOTOS")
                return photos
            }
        }
    }
    return null;
}


fun Activity.base64Photo(path: String): String {
    var baseStr = ""
    if (path.contains("http://")){
        return baseStr
    }
    if (path == ""){
        return baseStr
    }
    try {
        // The buffer is sized from available() and filled by one read call; `use` closes the
        // stream on both success and exception.
        FileInputStream(path).use { Input ->
        val buffer = ByteArray(Input.available())
        Input.read(buffer)
        baseStr = Base64.encodeToString(buffer, Base64.DEFAULT)
        }
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return baseStr
}
/**
 * Walks only two levels: each direct child of `view` that is a LinearLayout has all its own
 * children given `listener` through onClick, while other direct children and deeper descendants
 * are skipped. `view` must be a ViewGroup, or the cast throws ClassCastException.
 */
fun Activity.allOnClick(view: View, listener: (View) ->Unit){
    val layoutParent = view as ViewGroup
    val childCount = layoutParent.childCount
    for (index in 0..childCount-1) {
        val childAt = layoutParent.getChildAt(index)
        if (childAt is LinearLayout) {
            val linearLayoutParent = childAt
            val linearLayoutChildCount = linearLayoutParent.childCount
            for (linearLayoutIndex in 0..linearLayoutChildCount-1) {
                val linearLayoutParentChildAt = linearLayoutParent.getChildAt(linearLayoutIndex)
                linearLayoutParentChildAt.onClick ( listener)
            }
        }
    }
}



/**
 * The first item starts out checked. `cb` receives the dialog, the chosen indices and their texts;
 * the `!!` unwraps throw if the library hands over null for any of them.
 */
fun Activity.multiChoice(items: List<Any>, cb: (dialog: Dialog,which: Array<Int>, charSequence:Array<CharSequence>) -> Unit): Dialog {
    return MaterialDialog.Builder(this)
            .items(items)
            .itemsCallbackMultiChoice(arrayOf(0),object :MaterialDialog.ListCallbackMultiChoice{
                override fun onSelection(dialog: MaterialDialog?, which: Array<Int>?, text: Array<CharSequence>?): Boolean {
                    cb(dialog!!,which!!, text!!)
                    return false
                }
            })
            .positiveText("确定")
            .show()
}

/**
 * alwaysCallSingleChoiceCallback makes the listener run on each tap of an item, with the first
 * item preselected; the default listener ignores the selection.
 */
fun Activity.singleChoiceAlert(array: List<Any>, listener: (position: Int, charSequence:CharSequence) -> Unit = {_, _ ->}) {
    MaterialDialog.Builder(this)
            .items(array)
            .itemsCallbackSingleChoice(0, object : MaterialDialog.ListCallbackSingleChoice {
                override fun onSelection(dialog: MaterialDialog?, view: View?, i: Int, charSequence: CharSequence): Boolean {
                    listener(i,charSequence)
                    return false
                }

            })
            .alwaysCallSingleChoiceCallback()
            .show()
}
/**
 * Shown immediately; the caller keeps the returned dialog to dismiss it.
 */
fun Context.customAlert(view: View): MaterialDialog {

    return MaterialDialog.Builder(this)
            .customView(view, false)
            .show()
}

/**
 * An indeterminate spinner dialog that is only built, not shown, so the caller must call show()
 * and later dismiss().
 */
fun Context.progressAlert(title: String, content: String): MaterialDialog {

    return MaterialDialog.Builder(this)
            .title(title)
            .content(content)
            .progress(true,0)
            .build()
}

@JvmName("progressAlertFor")
fun progressAlert(context: Context, title: String, content: String): MaterialDialog = context.progressAlert(title, content)

/**
 * Sentinel default for the alert listeners. alert and alerts compare against this exact instance,
 * so only an omitted cancelListener hides the cancel button; any lambda passed in, even an empty
 * one, shows it.
 */
private val place: () -> Unit = {}
fun Context.alert(title: String, message: String, listener: () -> Unit = place, cancelListener: () -> Unit = place) {
    // The confirm action sits on the negative button and the cancel action on the positive one, so
    // listener runs for "确定" and cancelListener for "取消".
    val builder = MaterialDialog.Builder(this)
            .title(title)
            .content(message)
            .negativeText("确定")
            .onNegative(object : MaterialDialog.SingleButtonCallback {
                override fun onClick(dialog: MaterialDialog, action: DialogAction) {
                    listener()
                }

            })
    if (cancelListener != place) {
        builder.positiveText("取消")
                .onPositive(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, action: DialogAction) {
                        cancelListener()
                    }
                })
    }

    builder.show()
}

/**
 * Builds the same dialog as alert, with the same button and sentinel rules.
 */
fun Context.alerts(title: String, message: String, listener: () -> Unit = place, cancelListener: () -> Unit = place) {
    val builder = MaterialDialog.Builder(this)
            .title(title)
            .content(message)
            .negativeText("确定")
            .onNegative(object : MaterialDialog.SingleButtonCallback {
                override fun onClick(dialog: MaterialDialog, action: DialogAction) {
                    listener()
                }

            })
    if (cancelListener != place) {
        builder.positiveText("取消")
                .onPositive(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, action: DialogAction) {
                        cancelListener()
                    }
                })
    }

    builder.show()
}



/**
 * Produces the tag format FragmentPagerAdapter gives its pages, e.g. viewId 100 and id 2 give
 * "android:switcher:100:2", so an existing page can be found with findFragmentByTag.
 */
fun Context.makeFragmentName(viewId: Int, id: Long): String {
    return "android:switcher:" + viewId + ":" + id
}

/**
 * One Toast is shared by every caller and holds the application Context. `setText` does
 * not change its duration, so whichever of `longToast` or `shortToast` ran first fixes the length
 * for all later messages.
 */
private var toast: Toast? = null
fun Context.longToast(message: String) {
    if (toast == null) {
        toast = Toast.makeText(applicationContext, message, Toast.LENGTH_LONG)
    } else {
        toast!!.setText(message)
    }
    toast!!.show()
}

fun Context.shortToast(message: String) {
    if (toast == null) {
        toast = Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT)
    } else {
        toast!!.setText(message)
    }
    toast!!.show()
}

@JvmName("longToastTo")
fun longToast(context: Context, message: String) = context.longToast(message)

@JvmName("shortToastTo")
fun shortToast(context: Context, message: String) = context.shortToast(message)

/**
 * A goods line's quantity must be a whole number and its price a number. The first one that is not
 * is asked for, and false is returned.
 */
fun Activity.isNumberInput(quantityId: Int, priceId: Int): Boolean {
    // Trimming lets " 3 " pass, while "3.5" or "" fail toIntOrNull and stop the check at the
    // quantity field.
    if (findViewById<EditText>(quantityId).text.toString().trim().toIntOrNull() == null) {
        shortToast("请输入商品数量")
        return false
    }
    if (findViewById<EditText>(priceId).text.toString().trim().toDoubleOrNull() == null) {
        shortToast("请输入商品单价")
        return false
    }
    return true
}

fun Activity.yprint(message: String){
    // Logs at error level under the tag "YGH".
    Log.e("YGH", message)
}

/**
 * Each call creates, configures and starts a new LocationClient on the application Context and
 * returns it so the caller can stop it. Fixes delivered as null are dropped; non-null ones go to
 * receiveListener.
 */
fun Context.getAddressByBaiDuSDK( receiveListener:(BDLocation)->Unit = {}): LocationClient {
    //声明LocationClient类
    val  mLocationClient = LocationClient(applicationContext)

    //初始化定位
    initLocation(mLocationClient)
    //声明定位回调监听器
    val myListener = object : BDLocationListener {
        override fun onReceiveLocation(p0: BDLocation?) {
            
            p0?.apply { receiveListener(this)}
        }
    }
    //注册监听函数
    mLocationClient.registerLocationListener(myListener);

    mLocationClient.start();
    return mLocationClient
}

/**
 * Requests high-accuracy mode, bd09ll coordinates and address details on each fix; the option
 * takes effect only through setLocOption below.
 */
private fun initLocation(mLocationClient: LocationClient) {
    val option = LocationClientOption();
    option.apply {
        setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        setCoorType("bd09ll")
        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        setIsNeedAddress(true)
        //可选，设置是否需要地址信息，默认不需要
        setIgnoreKillProcess(false)
        //可选，在应用退出时，是否杀死服务进程
        SetIgnoreCacheException(true)
        //可选，设置是否收集Crash信息，默认收集
        setEnableSimulateGps(false)
        //可选，设置是否需要过滤GPS仿真结果，默认需要
    }
    mLocationClient.setLocOption(option)

}
/**
 * Each call creates its own GeoCoder and starts a forward lookup of `address` within `city`.
 */
fun Activity.address2Coordinate(city:String, address:String){
   var   mSearch = GeoCoder.newInstance();

    mSearch.setOnGetGeoCodeResultListener(object : OnGetGeoCoderResultListener {

        override fun onGetGeoCodeResult( result:GeoCodeResult? ) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                //详细地址有误或者不存在
            }
        }

        override fun onGetReverseGeoCodeResult( result:ReverseGeoCodeResult? ) {

        }
    });
    // The lookup is asynchronous; its outcome arrives in the listener registered above, not as a
    // return value.
    mSearch.geocode( GeoCodeOption().city(city).address(address));
}

/**
 * Joins entries in the map's iteration order as key$=$value separated by $AND$, e.g. {a=1, b=2}
 * gives "a$=$1$AND$b$=$2"; an empty map gives "".
 */
fun Map<String, String>.toCondition(): String {
    var result = ""
    var isFirst = true
    for ((k, v) in this) {
        if (isFirst) {
            result = k + "\$=\$" + v
            isFirst = false
        } else {
            result += "\$AND\$" + k + "\$=\$" + v
        }
    }
    return result
}
/**
 * The first page is 1, or 0 when isZero is set. Example with isZero false: page 1 clears allList
 * and stops the refresh spinner; if it is empty the no-data image is shown, otherwise the items
 * are appended and the image hidden. For page 2 with an empty result only a "no more data" toast
 * is shown and allList is left as it was.
 */
fun <T> Context.refreshLoad(page:Int,refresh:SwipeRefreshLayout,imgNoData:ImageView,it:List<T>,allList:ArrayList<T>,isZero:Boolean = false){
    val startPage = if (isZero) 0 else 1
    if (page == startPage){
        allList.clear()
        refresh.isRefreshing = false
    }
    if (it.isEmpty()){
        if (page> startPage){
            this.shortToast("没有更多数据")
            return
        }
        imgNoData.visibility = View.VISIBLE
    }else{
        allList.addAll(it)
        imgNoData.visibility = View.GONE
    }

}
/**
 * Same paging rules as the overload above, then the accumulated list is handed to the adapter. On
 * a later page with an empty result the function returns early, so the adapter is not touched.
 */
fun <T> Context.refreshLoad(page:Int,refresh:SwipeRefreshLayout,imgNoData:ImageView,it:List<T>,allList:ArrayList<T>,adapter: BaseNewAdapter<T>,isZero:Boolean = false){
    val startPage = if (isZero) 0 else 1
    if (page == startPage){
        allList.clear()
        refresh.isRefreshing = false
    }
    if (it.isEmpty()){
        if (page> startPage){
            this.shortToast("没有更多数据")
            return
        }
        imgNoData.visibility = View.VISIBLE
    }else{
        allList.addAll(it)
        imgNoData.visibility = View.GONE
    }
    adapter.datas = allList
}

/**
 * The dialog is built but not shown, and cannot be dismissed by Back or by touching outside, so
 * the caller must dismiss it in code. The layout comes from R.layout.dialog_loading with the
 * LoadingDialog style.
 */
fun Context.createLoadingDialog(content: String = "加载中"): android.support.v7.app.AlertDialog {
    var view = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null, false);

    var dialog = android.support.v7.app.AlertDialog.Builder(this, R.style.LoadingDialog).setView(view).create()
    val window:Window = dialog.window
    val layoutParams = window.attributes
    dialog.window.setBackgroundDrawableResource(R.color.transparent)
    dialog.window.decorView.setPadding(0, 0, 0, 0)
    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
    // The width and height changes take effect only once the attributes are assigned back to the
    // window.
    window.attributes = layoutParams
    dialog.setCancelable(false)
    dialog.setCanceledOnTouchOutside(false)
    return dialog
}

/**
 * A new Gson with default settings per call, so fields are serialised with their Kotlin names and
 * null fields are left out.
 */
fun Any.toJson(): String {
    return Gson().toJson(this)
}

/**
 * Pairs with getModel: the model travels as a Parcelable extra under `key`, and the returned
 * Intent targets `activity` but is not started here.
 */
fun Context.putModel(key: String, model: Parcelable, activity: Class<*>): Intent {
    val b = Bundle()
    b.putParcelable(key, model)
    val intent = Intent()
    intent.putExtras(b)
    intent.setClass(this, activity)
    return intent
}

/**
 * `key` must match the one given to putModel; the cast to T is unchecked, so a wrong type shows up
 * only where the result is used.
 */
fun <T : Parcelable> getModel(key: String, content: Activity): T {
    val parcelable = content.intent.extras.getParcelable<Parcelable>(key)
    return parcelable as T
}
/**
 * Re-encodes the image as JPEG at quality 40 before Base64.DEFAULT encoding, which wraps the text
 * in lines. The path must decode to an image: decodeFile's null result fails the non-null Bitmap
 * declaration with an exception.
 */
fun imgPathToBase64(path: String):String{
    val bm:Bitmap = BitmapFactory.decodeFile(path);
    val byteArrayOutputStream = ByteArrayOutputStream();
    bm.compress(Bitmap.CompressFormat.JPEG, 40, byteArrayOutputStream);
    val imageBytes  = byteArrayOutputStream.toByteArray();
    val imgbase64  = Base64.encodeToString(imageBytes, Base64.DEFAULT);
    return imgbase64
}
 /**
  * Created once, when any top-level member of this file is first used, from MyApplication.context
  * at that moment, and shared by every caller.
  */
 var mClient: BluetoothClient = BluetoothClient(MyApplication.context)

/*
 * Lets a platform Fragment reuse helpers that are defined on its host activity. Most of these
 * extensions just forward to `activity`, so they only work while the fragment is attached.
 * `removeFragment`, `alert` and `singleChoiceAlert` do their own work: the last two build
 * MaterialDialog instances on the activity. The support-v4 variants at the end force-unwrap
 * `activity` with `!!`.
 */
package com.gb.huixiangshou.common

import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import com.afollestad.materialdialogs.MaterialDialog
import com.baidu.location.BDLocation

val Fragment.prefer: SharedPreferences
    get() = activity.prefer

val Fragment.cartSharePrefer: SharedPreferences
    get() = activity.cartSharePrefer

val Fragment.inflater: LayoutInflater
    get() = activity.inflater


/**
 * 移除fragment
 */
fun Fragment.removeFragment(f: Fragment) {
    // commit() queues the removal instead of running it at once, and it throws if called after the
    // activity's state has been saved.
    fragmentManager.beginTransaction().remove(f).commit()
}

fun Fragment.batePop(edit: EditText) {
    activity.batePop(edit)
}

/**
 * 选择图片
 * @param photoCount 图片数量
 */
fun Fragment.photoPicker(photoCount: Int = 1, showGif: Boolean = false) {
    activity.photoPicker(photoCount, showGif)
}

fun Fragment.imgPathsFromResult(requestCode: Int, resultCode: Int, data: Intent?): ArrayList<String>? = activity.imgPathsFromResult(requestCode, resultCode, data)

/**
 * 照片转换
 */
fun Fragment.base64Photo(path: String) = activity.base64Photo(path)

fun Fragment.allOnClick(view: View, listener: (View) -> Unit) = activity.allOnClick(view, listener)

fun Fragment.progressAlert(title: String, content: String): MaterialDialog = activity.progressAlert(title, content)

fun Fragment.customAlert(view: View) = this.activity.customAlert(view)

/**
 * The dialog has only a negative button, labelled "确定", and listener runs only when that button is
 * pressed.
 */
fun Fragment.alert(title: String, message: String, listener: () -> Unit = {}) {
    MaterialDialog
            .Builder(activity)
            .title(title)
            .content(message)
            .negativeText("确定")
            .onNegative({ _, _ -> listener() })
            .show()
}
/**
 * Item 0 is preselected, and listener gets the zero-based index into array.
 */
fun Fragment.singleChoiceAlert(title: String, array: List<String>, listener: (Int) -> Unit = {}) {
    MaterialDialog.Builder(activity)
            .title(title)
            .items(array)
            .itemsCallbackSingleChoice(0, object : MaterialDialog.ListCallbackSingleChoice {
                // Because alwaysCallSingleChoiceCallback is set, this runs on every tap, not only
                // on a positive button, so listener may fire several times per dialog.
                override fun onSelection(dialog: MaterialDialog?, itemView: View?, which: Int, text: CharSequence?): Boolean {
                    listener(which)
                    return false
                }
            })
            .alwaysCallSingleChoiceCallback()
            .show()

}


fun Fragment.longToast(message: String) = activity.longToast(message)

fun Fragment.shortToast(message: String) = activity.shortToast(message)

/**
 * 根据viewId和itemId生成fragment名称
 */
fun Fragment.makeFragmentName(viewId: Int, id: Long) = activity.makeFragmentName(viewId, id)

fun Fragment.yprint(message: String) = activity.yprint(message)

fun Fragment.getAddressByBaiDuSDK(receiveListener: (BDLocation) -> Unit = {}) = activity.getAddressByBaiDuSDK(receiveListener)

/**
 * Top-level rather than an extension, for callers that only have a Context, with "加载中" as the
 * default text.
 */
fun createLoadingDialog(context: Context, content: String = "加载中"): AlertDialog = context.createLoadingDialog(content)

//=======================================================================support v4=================================================//

fun android.support.v4.app.Fragment.createLoadingDialog(content: String = "加载中"): android.support.v7.app.AlertDialog = this.activity!!.createLoadingDialog(content)

/**
 * The !! throws NullPointerException when the fragment has no activity, for example before attach
 * or after detach.
 */
fun android.support.v4.app.Fragment.shortToast(message: String) = this.activity!!.shortToast(message)

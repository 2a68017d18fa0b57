/*
 * Provides view helpers: id lookups cast to concrete widget types, EditText parsing, Glide image
 * loading, inflation, and a lookup cache that `findViewOften` stores in the view's tag.
 */
package com.gb.huixiangshou.common

import android.app.Fragment
import android.support.annotation.IdRes
import android.support.annotation.LayoutRes
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.gb.huixiangshou.util.ui.getRequestOptions

/**
 * The cast throws if the id is missing or names a different widget type; the sibling finders below
 * behave the same way.
 */
fun View.findTextView(@IdRes id: Int): TextView = this.findViewById<View>(id) as TextView

fun View.findEditText(@IdRes id: Int): EditText = this.findViewById<View>(id) as EditText

fun View.findImageView(@IdRes id: Int): ImageView = this.findViewById<View>(id) as ImageView

fun View.findButton(@IdRes id: Int): Button = this.findViewById<View>(id) as Button

fun EditText.isEmpty(): Boolean {
    return this.text.isEmpty()
}

fun View.onClick(listener: (view: View) -> Unit) {
    this.setOnClickListener(listener)
}

/**
 * Any text that isn't an Int, including empty or overflowing input, yields -1, so a typed "-1"
 * can't be told apart from a failure.
 */
fun EditText.toInt(): Int {
    val s = this.text.toString()
    return try {
        s.toInt()
    } catch (t: Throwable) {
        -1
    }

}

/**
 * Passing f ties the Glide request to that fragment's lifecycle; otherwise the view's own context
 * is used.
 */
fun ImageView.loadImage(imgPath: String, f: Fragment? = null) {
    if (f != null) {
        Glide.with(f).load(imgPath).into(this)
    } else {
        Glide.with(context).load(imgPath).into(this)
    }
}
/**
 * @param isCache false 时加载应用requestOptions
 */
fun ImageView.loadImageNoneCache(path: String, isCache: Boolean = true) {
    if (isCache) {
        Glide.with(this.context).load(path).into(this)
    } else {
        Glide.with(this.context).load(path).apply(getRequestOptions()).into(this)
    }
}

fun ViewGroup.inflate(@LayoutRes layoutRes: Int): View {
    // attachToRoot is false, so the parent only supplies layout params and the caller must add the
    // view itself.
    val view = LayoutInflater.from(this.context).inflate(layoutRes, this, false)
    return view
}
//========================================================绑定的view不变可以只执行一次findViewById==============================
@Suppress("UNCHECKED_CAST")
fun <T : View> View.findViewOften(viewId: Int): T {
    // Any existing tag that isn't a SparseArray is overwritten, so this can't share the tag with
    // other uses.
    var array = tag as? SparseArray<View>
    if (array == null) {
        array = SparseArray()
    }
    tag = array

    var view = array!!.get(viewId)
    // The first call for an id runs findViewById and stores the result, and later calls return the
    // stored view; a null result is stored but looked up again next time.
    if (view == null) {
        view = findViewById<View>(viewId)
        array.put(viewId, view)
    }

    // The cast is unchecked here, so a wrong T fails only where the caller uses the result.
    return view as T
}

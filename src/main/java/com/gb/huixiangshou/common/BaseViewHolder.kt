/*
 * ViewHolder that keeps the row root and fetches typed child views from it through findViewOften.
 */
package com.gb.huixiangshou.common

import android.support.v7.widget.RecyclerView
import android.view.View

open class BaseViewHolder(val convertView: View) : RecyclerView.ViewHolder(convertView) {

    fun <T : View> findView(viewId: Int): T {
        return convertView.findViewOften(viewId)
    }
}

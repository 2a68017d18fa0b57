/*
 * Binds one share-list row from a ShareListNewBean: its name, its two effective dates with any
 * bare midnight time removed, its base count, its ratio as text, and a colored bar whose width
 * grows with the ratio. The edit and delete icons pass the row's bean to onEditClick and
 * onDelClick. Callers assign these callbacks, and both do nothing by default.
 */
package com.gb.huixiangshou.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.model.ShareListNewBean

class ShareListNewAdapter (layoutId: Int) : BaseNewAdapter<ShareListNewBean>(layoutId){

    var onEditClick: (data: ShareListNewBean) -> Unit = {}
    var onDelClick: (data: ShareListNewBean) -> Unit = {}


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: BaseViewHolder, data: ShareListNewBean) {
        // A null or empty name still sets empty text, so a recycled row never keeps the name from
        // an earlier row.
        if (data.MS002!=null && data.MS002!=""){
            holder.itemView.findViewById<TextView>(R.id.tv_item_share_list_name).text = data.MS002
        }else{
            holder.itemView.findViewById<TextView>(R.id.tv_item_share_list_name).text = ""
        }

        // The lookbehind removes "0:00:00" only when no digit comes before it, so a value ending
        // in " 0:00:00" loses its time, while "10:00:00" stays as it is.
        val firstEffective = data.FirstEffective.replace(Regex("(?<!\\d)0:00:00"),"")
        val lastEffective = data.LastEffective.replace(Regex("(?<!\\d)0:00:00"),"")

        holder.itemView.findViewById<TextView>(R.id.tv_item_share_list_startime).text = "入股日期：" + firstEffective +" \u00a0 \u00a0 "
        holder.itemView.findViewById<TextView>(R.id.tv_item_share_list_endtime).text = "更新日期：" + lastEffective
        holder.itemView.findViewById<TextView>(R.id.tv_item_share_list_pie).text = "赠送基数：" + data.BaseNum + "份"
        holder.itemView.findViewById<TextView>(R.id.tv_item_share_list_share).text = data.Ratio.toString()+"%"

        // Odd rowid values get a blue bar and even values a green one, so bar colors alternate
        // from row to row.
        if (data.rowid%2==1){
            holder.itemView.findViewById<View>(R.id.view_item_share_list_share).setBackgroundColor(Color.parseColor("#5DC5FD"))
        }else{
            holder.itemView.findViewById<View>(R.id.view_item_share_list_share).setBackgroundColor(Color.parseColor("#8BC34A"))
        }

        // The new params copy the item view's margins. The width is the whole part of Ratio times
        // 4 raw pixels, so 25.5 gives 100 px, and the height is fixed at 25 px.
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.MarginLayoutParams(holder.itemView.layoutParams))
        layoutParams.width = data.Ratio.toInt()*4
        layoutParams.height = 25
        holder.itemView.findViewById<View>(R.id.view_item_share_list_share).layoutParams = layoutParams

        // Listeners are set again on every bind, so each lambda captures this row's bean and not
        // one from a recycled row.
        holder.itemView.findViewById<ImageView>(R.id.img_item_share_list_edit).setOnClickListener{
            onEditClick.invoke(data)
        }
        holder.itemView.findViewById<ImageView>(R.id.img_item_share_list_delete).setOnClickListener{
            onDelClick.invoke(data)
        }
    }
}

/*
 * Binds one PlusMinsrInfo row: two amounts shown with their last five characters cut off, a
 * claimed/total count, a delete icon that hands the item to onClickListenerDel, and a status image
 * chosen by comparing the current time with the item's endDate through compare_date, both read as
 * yyyy/MM/dd HH:mm strings.
 */
package com.gb.huixiangshou.adapter

import android.widget.ImageView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.model.PlusMinsrInfo

import java.text.SimpleDateFormat
import java.util.Date

class PlusMinusAdapter(layoutId: Int) : BaseNewAdapter<PlusMinsrInfo>(layoutId) {

    /**
     * Set by the owner; it defaults to doing nothing, so a tap on the delete icon is ignored until
     * it is assigned.
     */
    var onClickListenerDel: (PlusMinsrInfo) -> Unit = {}

    override fun onBindViewHolder(holder: BaseViewHolder, info: PlusMinsrInfo) {

        // Drops the last five characters, so an amount2 of "12345678" shows as "123元"; a value
        // shorter than five characters makes substring throw.
        holder.itemView.findViewById<TextView>(R.id.tv_item_plus_minus_price).text = "${info.amount2.substring(0,info.amount2.length-5)}元"
        holder.itemView.findViewById<TextView>(R.id.tv_item_plus_minus_name).text = "消费订单满${info.amount1.substring(0,info.amount1.length-5)}元可使用"
        holder.itemView.findViewById<TextView>(R.id.tv_item_plus_minus_nums).text = "已领取${info.quantity2}/${info.quantity1}"
        holder.itemView.findViewById<ImageView>(R.id.img_item_plus_minus_del).setOnClickListener {
            onClickListenerDel(info)
        }

        val date = SimpleDateFormat("yyyy/MM/dd HH:mm")
        val date2 = date.format(Date())
        val endDate = info.endDate
        // Only a current time strictly before endDate gives -1; equal times or an endDate that
        // fails to parse give 0 and show is_over.
        if (compare_date(date2,endDate)==-1){
            holder.itemView.findViewById<ImageView>(R.id.img_item_plus_minus_img).setImageResource(R.drawable.have_in_hand)
        }else{
            holder.itemView.findViewById<ImageView>(R.id.img_item_plus_minus_img).setImageResource(R.drawable.is_over)
        }

    }
    fun compare_date(DATE1: String, DATE2: String): Int{
        val df = SimpleDateFormat("yyyy/MM/dd HH:mm")
        try {
            val dt1 = df.parse(DATE1)
            val dt2 = df.parse(DATE2)
            if ((dt1).getTime() > (dt2).getTime()) {
                println("dt1 在dt2前")
                return 1
            } else if (dt1.getTime() < dt2.getTime()) {
                println("dt1在dt2后")
                return -1
            } else {
                return 0
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

        return 0
    }
}

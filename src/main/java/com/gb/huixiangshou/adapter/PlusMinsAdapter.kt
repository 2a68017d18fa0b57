/*
 * Shows a RecyclerView list of PlusMinsrInfo entries in rows inflated from item_coupon_manage.
 * setData replaces the whole list and rebinds every row. A row click stores that row's entry in
 * data before the constructor's callback runs, so the listener reads the chosen entry from the
 * adapter. compare_date picks which of two images a row shows.
 */
package com.gb.huixiangshou.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.PlusMinsrInfo
import java.text.SimpleDateFormat
import java.util.Date

class PlusMinsAdapter(val onItemClickListener:(View) -> Unit):RecyclerView.Adapter<PlusMinsAdapter.PlusMinsHolder>() {
         /**
          * The last clicked entry; stays an empty PlusMinsrInfo until a row is tapped.
          */
         var data:PlusMinsrInfo = PlusMinsrInfo()

         var  datas:ArrayList<PlusMinsrInfo> = arrayListOf()

         /**
          * Clears and refills the adapter's own list, then rebinds all rows.
          */
         fun setData(data:List<PlusMinsrInfo>){
           datas.clear()
           datas.addAll(data)
           notifyDataSetChanged()

         }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlusMinsHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_coupon_manage,parent,false)

            return  PlusMinsHolder(view)

    }

    override fun onBindViewHolder(holder: PlusMinsHolder, position: Int) {
        val data = datas[position]
        // Assigned before the callback because the listener only gets the view and must read the
        // entry from data.
        holder.itemView1.onClick {
            this@PlusMinsAdapter.data = data
            onItemClickListener(holder.itemView1)
        }
        // Drops the last five characters of each amount, e.g. "1234567" shows as "12"; a string
        // shorter than five characters makes substring throw.
        holder.money.text = "￥"+data.amount2.substring(0,data.amount2.length-5)
        holder.coupon_manage_text.text = "消费订单满" +data.amount1.substring(0,data.amount1.length-5) + "元可使用"
        holder.coupon_manage_text1.text="已领取" + data.quantity2+"/"+data.quantity1

        holder.coupon_manage_text2.visibility  = View.GONE

        val df = SimpleDateFormat("yyyy/MM/dd HH:mm")
        val date =  Date()

        // -1 means now is earlier than endDate, so image1 shows; 1, 0 or an unparseable date all
        // show image2.
        var s = compare_date(df.format(date),data.endDate)
        if(s == -1){
             holder.coupon_manage_image1.visibility  = View.VISIBLE
            holder.coupon_manage_image2.visibility  = View.GONE

        }else{
            holder.coupon_manage_image1.visibility  = View.GONE
            holder.coupon_manage_image2.visibility  = View.VISIBLE
        }

    }

    override fun getItemCount(): Int {

        return   datas.size

    }

    class PlusMinsHolder(val itemView1:View):RecyclerView.ViewHolder(itemView1){
        val money by lazy { itemView1.findViewById(R.id.coupon_manage_money) as TextView }

        val coupon_manage_text by lazy { itemView1.findViewById(R.id.coupon_manage_text) as TextView }
        val coupon_manage_text1 by lazy { itemView1.findViewById(R.id.coupon_manage_text1) as TextView }
        val coupon_manage_text2 by lazy { itemView1.findViewById(R.id.coupon_manage_text2) as TextView }
        val coupon_manage_image1 by lazy { itemView1.findViewById(R.id.coupon_manage_image1) as ImageView }
        val coupon_manage_image2 by lazy { itemView1.findViewById(R.id.coupon_manage_image2) as ImageView }

    }

    //(-1为前，1为后，0为相同)
    fun compare_date( DATE1: String,  DATE2: String): Int {
             // Both strings must match this pattern, or parse throws and the method falls through
             // to return 0.
             val df =  SimpleDateFormat("yyyy/MM/dd HH:mm");
             try {
                 val dt1: Date = df.parse(DATE1)
                 val dt2: Date = df.parse(DATE2)
                 // Returns 1 when DATE1 is later than DATE2.
                 if (dt1.getTime() > dt2.getTime()) {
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

/*
 * Lists bargain promotions on a coupon-style card, using datas as the backing list that setData
 * replaces. A tap on a card first saves that row's item in data and then calls onItemClickListener
 * with the tapped view. The listener can therefore read data to learn which promotion was chosen.
 */
package com.gb.huixiangshou.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.SALES_Bargain
import java.util.ArrayList

class BargainAdapter(val onItemClickListener: (View)->Unit) : RecyclerView.Adapter<BargainAdapter.BargainHolder>() {
    /**
     * Holds the most recently tapped item, and stays a default SALES_Bargain until the first tap.
     */
    var data = SALES_Bargain()
    var datas: ArrayList<SALES_Bargain> = arrayListOf()

    /**
     * Copies the given items into datas rather than keeping the caller's list, then redraws every
     * row.
     */
    fun setData(data: List<SALES_Bargain>) {
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }

    class BargainHolder(val itemView1: View) : RecyclerView.ViewHolder(itemView1) {
        val lin by lazy { itemView1.findViewById(R.id.item_coupon_lin) as LinearLayout }
        val money by lazy { itemView1.findViewById(R.id.coupon_manage_money) as TextView }
        val coupon_manage_text by lazy { itemView1.findViewById(R.id.coupon_manage_text) as TextView }
        val coupon_manage_text1 by lazy { itemView1.findViewById(R.id.coupon_manage_text1) as TextView }
        val coupon_manage_text2 by lazy { itemView1.findViewById(R.id.coupon_manage_text2) as TextView }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BargainHolder {
        val inflater = LayoutInflater.from(parent.context)
        val v = inflater.inflate(R.layout.item_coupon_manage, parent, false)
        return BargainHolder(v)
    }


    override fun getItemCount(): Int = datas.size

    override fun onBindViewHolder(holder: BargainHolder, position: Int) {
        val cou = datas[position]
        // The listener is set again on each bind, so a reused holder always points at the item it
        // currently shows.
        holder.itemView1.onClick {
            data = cou
            onItemClickListener(holder.itemView1)
        }
        // Each card gets the same bargain background, and the money field is hidden.
        holder.lin.setBackgroundResource(R.drawable.kanjia)
        holder.money.visibility=View.GONE
        // Drops the last five characters of amount2, so a nine-character value shows only its
        // first four.
        holder.coupon_manage_text.text = "${cou.productName}砍价活动，最低砍至${cou.amount2.substring(0, cou.amount2.length - 5)}"
        // Shows quantity2 over quantity1 as claimed, and the next line shows quantity3 over
        // quantity1 as used.
        holder.coupon_manage_text1.text = "已领取" + cou.quantity2 + "/" + cou.quantity1
        holder.coupon_manage_text2.text = "已使用" + cou.quantity3 + "/" + cou.quantity1
    }

}

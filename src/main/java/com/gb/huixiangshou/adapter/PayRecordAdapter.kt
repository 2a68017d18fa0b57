/*
 * Lists payment records and forwards a tap on any row through the callback given at construction.
 * setData replaces the whole list and redraws it. Before the callback runs, the tapped record is
 * stored in data, which the owner reads to know which record was chosen.
 */
package com.gb.huixiangshou.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.PayRecordInfo

class PayRecordAdapter(val onItemClickListener: (View) -> Unit) : RecyclerView.Adapter<PayRecordAdapter.PayRecordHolder>() {
    var datas = ArrayList<PayRecordInfo>()
    /**
     * Starts as a default-constructed record rather than null, so reading it before any tap
     * returns that default.
     */
    var data = PayRecordInfo()

    fun setData(data: List<PayRecordInfo>){
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PayRecordAdapter.PayRecordHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_new_pay_record, parent,false)
        return PayRecordHolder(itemView)
    }

    override fun onBindViewHolder(holder: PayRecordHolder, position: Int) {
        val info = datas[position]
        holder.itemView1.onClick {
            data = info
            onItemClickListener(holder.itemView1)
        }
        // Labels are built by concatenation: a payment1 of "A" shows "A收款", and an sB023 of "12.5"
        // shows "￥12.5".
        holder.item_pay_mode.text = info.payment1 + "收款"
        holder.item_pay_money.text = "￥" + info.sB023
        holder.item_pay_data.text = info.sb015
        // po is shown whole after the label; nothing here shortens it to five characters.
        holder.item_pay_order.text = "订单号后五位:" + info.po
        holder.item_pay_yes_no.text = info.pOtype
    }

    override fun getItemCount(): Int{
        return datas.size
    }

    class PayRecordHolder(val itemView1: View) : RecyclerView.ViewHolder(itemView1) {
        val item_pay_mode : TextView by lazy {itemView1.findViewById(R.id.item_pay_mode) as TextView}
        val item_pay_money : TextView by lazy {itemView1.findViewById(R.id.item_pay_money) as TextView}
        val item_pay_data : TextView by lazy {itemView1.findViewById(R.id.item_pay_data) as TextView}
        val item_pay_order : TextView by lazy {itemView1.findViewById(R.id.item_pay_order) as TextView}
        val item_pay_yes_no : TextView by lazy {itemView1.findViewById(R.id.item_pay_yes_no) as TextView}

    }
}

/*
 * Lists cashier accounts in a RecyclerView, one row per entry showing account_Name and account_No.
 * setData replaces the list and redraws it. Both tap and long press store the chosen entry in info
 * and then call their callback with the row view, so callbacks read the selection from that single
 * field.
 */
package com.gb.huixiangshou.adapter.pos

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.RoregroundInfo

class CashierManagerAdapter(val onItemClickListener: (View) -> Unit,val onItemLongClick:(View)->Unit) : RecyclerView.Adapter<CashierManagerAdapter.CashierManagerHolder>() {

    public fun setData(data: List<RoregroundInfo>) {
        datas.clear()
        datas.addAll(data)
        this.notifyDataSetChanged()
    }

    var datas: ArrayList<RoregroundInfo> = arrayListOf()

    var info: RoregroundInfo? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CashierManagerHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_cashier_manager, parent, false)

        return CashierManagerHolder(v)
    }

    override fun onBindViewHolder(holder: CashierManagerHolder, position: Int) {
        // The row's adapterPosition is used here rather than the position argument.
        val info = datas[holder.adapterPosition]
        holder.name.text = info.account_Name
        holder.phoneNumber.text = info.account_No
        // The entry is looked up again when the click happens, using the holder's position at that
        // moment instead of the value captured during binding.
        holder.itemView1.onClick { this.info = datas[holder.adapterPosition];onItemClickListener.invoke(holder.itemView1) }
        // Returning true consumes the long press, so the tap callback does not fire as well.
        holder.itemView1.setOnLongClickListener { this.info = datas[holder.adapterPosition];onItemLongClick.invoke(holder.itemView1);true}

    }

    override fun getItemCount(): Int = datas.size


    class CashierManagerHolder(val itemView1: View) : RecyclerView.ViewHolder(itemView1) {
        val name:TextView by lazy { itemView1.findViewById<View>(R.id.tv_cashier_manager_name) as TextView }
        val phoneNumber:TextView by lazy { itemView1.findViewById<View>(R.id.tv_cashier_manager_phonenumber) as TextView }
    }
}

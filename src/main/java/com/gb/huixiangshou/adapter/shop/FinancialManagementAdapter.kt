/*
 * Shows payment-method summaries in a RecyclerView, one row per entry, with a payment label,
 * amount and transaction count. setData replaces the whole list and redraws it. A row tap first
 * stores that row's entry in info and then calls the click callback, so the callback can read info
 * to find the tapped entry.
 */
package com.gb.huixiangshou.adapter.shop

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.FinancialManagementBean

class FinancialManagementAdapter(val onItemClickListener: (View) -> Unit) : RecyclerView.Adapter<FinancialManagementAdapter.FinancialManagementHolder>() {

    /**
     * Last tapped entry; null until a row is tapped, and setData does not clear it.
     */
    var info: FinancialManagementBean.DataSetS.OrderInfoS.DetailS? = null
    var datas: ArrayList<FinancialManagementBean.DataSetS.OrderInfoS.DetailS> = ArrayList()

    fun setData(data: List<FinancialManagementBean.DataSetS.OrderInfoS.DetailS>) {
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FinancialManagementHolder {
        return FinancialManagementHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_financial_management, parent, false))
    }

    override fun onBindViewHolder(holder: FinancialManagementHolder, position: Int) {
        val data = datas[holder.adapterPosition]

        // The listener is set again on each bind, so a recycled row reports the entry it currently
        // shows.
        holder.itemView1.onClick {
            info = data
            onItemClickListener(holder.itemView1)
        }

        // Code "0001" gets a fixed cash label, Coupon and FullCut show payname unchanged, and any
        // other code shows payname plus a fixed suffix.
        if(data.payno =="0001"){
            holder.tv_item_financial_payMode.text = "现金支付"
        } else if (data.payno == "Coupon") {
            holder.tv_item_financial_payMode.text = data.payname
        } else if (data.payno == "FullCut") {
            holder.tv_item_financial_payMode.text = data.payname
        } else {
            holder.tv_item_financial_payMode.text = "${data.payname}支付"
        }
        holder.tv_item_financial_price.text = "金额:￥${data.payamount}"
        holder.tv_item_financial_transaction.text = "笔数:${data.paycount}笔"
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    class FinancialManagementHolder(val itemView1: View) : RecyclerView.ViewHolder(itemView1) {
        /**
         * Each view is looked up on first access, then cached for the holder's lifetime.
         */
        val tv_item_financial_payMode: TextView by lazy {
            (itemView1.findViewById(R.id.tv_item_financial_payMode) as TextView)
        }
        val tv_item_financial_price: TextView by lazy {
            (itemView1.findViewById(R.id.tv_item_financial_price) as TextView)
        }
        val tv_item_financial_transaction: TextView by lazy {
            (itemView1.findViewById(R.id.tv_item_financial_transaction) as TextView)
        }
    }
}

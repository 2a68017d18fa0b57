/*
 * Shows online orders in a RecyclerView, one item_online_order row per OnlineOrderBean. setData
 * replaces the held list and forces a full rebind. onBindViewHolder fills each row from the bean
 * at its position and wires the take-order and delete buttons to the onDataClick and onDeleteClick
 * callbacks, which callers assign after construction.
 */
package com.gb.huixiangshou.adapter.shop

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.model.OnlineOrderBean

class OnlineOrderAdapter(val onItemClickListener: (View) -> Unit) : RecyclerView.Adapter<OnlineOrderAdapter.OnlineOrderHolder>() {

    var datas = ArrayList<OnlineOrderBean>()

    /**
     * Defaults are no-ops, so a click before a caller assigns a handler does nothing.
     */
    var onDataClick: (data: OnlineOrderBean) -> Unit = {}
    var onDeleteClick: (data: OnlineOrderBean) -> Unit = {}

    /**
     * Clears and then adds before notifyDataSetChanged, so getItemCount and every visible row are
     * rebuilt from the new contents; an empty list leaves zero rows.
     */
    fun setData(data: List<OnlineOrderBean>) {
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }

    class OnlineOrderHolder(val itemView1: View) : RecyclerView.ViewHolder(itemView1) {

        /**
         * Each view is found by id on first access and then cached for the life of the holder, so
         * recycled holders skip repeated lookups.
         */
        val orderNumber by lazy { itemView1.findViewById<View>(R.id.tv_item_online_order_orderNumber) as TextView }  //订单号
        val time by lazy { itemView1.findViewById<View>(R.id.tv_item_online_order_time) as TextView } //时间
        val price by lazy { itemView1.findViewById<View>(R.id.tv_item_online_order_price) as TextView }  //价格
        val number by lazy { itemView1.findViewById<View>(R.id.tv_item_online_order_number) as TextView }  //就餐人数
        val table by lazy { itemView1.findViewById<View>(R.id.tv_item_online_order_table) as TextView }  //桌号
        val tables by lazy { itemView1.findViewById<View>(R.id.tv_item_online_order_tables) as TextView }  //桌号标题
        val takeOrder by lazy { itemView1.findViewById<View>(R.id.btn_item_online_order_takeOrder) as Button }  //接单按钮
        val delete by lazy { itemView1.findViewById<View>(R.id.btn_item_online_order_delete) as Button }  //删除按钮
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnlineOrderHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_online_order, parent, false)
        return OnlineOrderHolder(inflate)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: OnlineOrderHolder, position: Int) {
        val info = datas[position]
        holder.run {
            // Masks the order number to its first two and last six characters, so ABCDEFGHIJ
            // becomes 订单号：AB***EFGHIJ; the value needs at least six characters.
            orderNumber.text = "订单号：" + info.SB002.substring(0, 2) + "***" + info.SB002.substring(info.SB002.length - 6, info.SB002.length)
            time.text = info.CREATE_DATE
            price.text = info.SB023
            number.text = "人数：" + info.SB009 + "人"
            // Both branches set visibility because holders are recycled; an empty SB005 hides the
            // table title and the value together.
            if (info.SB005 != "") {
                tables.visibility = View.VISIBLE
                table.visibility = View.VISIBLE
                table.text = info.SB005
            } else {
                tables.visibility = View.GONE
                table.visibility = View.GONE
            }
            // Listeners are reattached on every bind so a recycled row reports its current bean;
            // the callback property is read at click time.
            takeOrder.setOnClickListener {
                onDataClick.invoke(info)
            }
            delete.setOnClickListener {
                onDeleteClick.invoke(info)
            }
        }
    }
}

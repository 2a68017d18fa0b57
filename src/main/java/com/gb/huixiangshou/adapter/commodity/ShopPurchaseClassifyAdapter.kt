/*
 * Shows a list of orders in a RecyclerView, with one item_order row per order showing its number,
 * amount, payment method, date and two action buttons. setData replaces the list and redraws
 * everything. Each click first stores the row's order in info and then calls the matching
 * constructor callback with only the clicked View, so a callback reads info to learn which order
 * was clicked. The order's status text picks the confirm button's label and whether the delete
 * button shows.
 */
package com.gb.huixiangshou.adapter.commodity

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.market.OrderInfo

class ShopPurchaseClassifyAdapter(val onItemClick: (View) -> Unit , val onItemClickDele : (View) -> Unit , val onItemClickListener : (View) -> Unit) :
        RecyclerView.Adapter<ShopPurchaseClassifyAdapter.ShopPurchaseClassifyHolder>() {

    /**
     * The order whose row, delete or confirm view was last clicked; null until the first click.
     */
    var info : OrderInfo? = null

    var datas: ArrayList<OrderInfo> = ArrayList()

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * are not shown until setData is called again.
     */
    fun setData(data: List<OrderInfo>) {
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopPurchaseClassifyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_order, parent, false)
        return ShopPurchaseClassifyHolder(view)
    }

    override fun onBindViewHolder(holder: ShopPurchaseClassifyHolder, position: Int) {
        val bean = datas[holder.adapterPosition]
        val pOtype = bean.pOtype

        holder.order_number.text = "订单号: " + bean.sB002
        holder.order_mode.text = "￥" + bean.sB023

        // Listeners are set again on every bind because holders are reused, so each closure must
        // capture the order now bound to this row.
        holder.itemView.onClick {
            info = bean
            onItemClick(holder.itemView)
        }
        holder.order_delete.onClick {
            info = bean
            onItemClickDele(holder.order_delete)
        }

        holder.order_determine.onClick {
            info = bean
            onItemClickListener(holder.order_determine)

        }

        // Labels and visible actions depend on the order status
        if (pOtype == "待付款") {
            holder.payment_method.setText("")
            holder.order_data.text = bean.sb015
            // Visibility is set in every branch because a reused row may still hide delete from an
            // earlier status.
            holder.order_delete.visibility = View.VISIBLE
            holder.order_determine.text = "确认付款"
        } else if (pOtype == "待审核") {
            holder.payment_method.text = bean.payment1
            holder.order_data.text = bean.sb015
            holder.order_delete.visibility = View.GONE
            holder.order_determine.text = "催单"
        } else if (pOtype == "待收货") {
            holder.payment_method.text = bean.payment1
            holder.order_data.text = bean.sb015
            holder.order_delete.visibility = View.GONE
            holder.order_determine.text = "确认收货"
        } else if (pOtype == "已结单") {
            holder.payment_method.text = bean.payment1
            holder.order_data.text = bean.sb015
            holder.order_delete.visibility = View.GONE
            holder.order_determine.text = "已结单"
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }


    /**
     * Each lazy view is looked up once per holder, on first access, and then cached for later
     * binds.
     */
    class ShopPurchaseClassifyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val order_number by lazy { itemView.findViewById(R.id.item_order_order_number) as TextView }
        val order_mode by lazy { itemView.findViewById(R.id.item_order_mode) as TextView }
        val payment_method by lazy { itemView.findViewById(R.id.item_order_payment_method) as TextView }
        val order_data by lazy { itemView.findViewById(R.id.item_order_data) as TextView }
        val order_delete by lazy { itemView.findViewById(R.id.item_order_delete) as TextView }
        val order_determine by lazy { itemView.findViewById(R.id.item_order_determine) as TextView }
    }
}

/*
 * Binds one mall order into a list row, picking which action panels show from the order's status
 * text and wiring each visible control to a callback the host supplies. The host assigns the five
 * function properties before binding. Each one starts as a no-op, so a tap on a control whose
 * handler was never set does nothing. onBindViewHolder sets the visibility of every toggled view
 * on both sides of each condition, so a recycled row never keeps panels from the order it showed
 * before. It then fills, in order, the nested goods list, the payment row, the totals, two points
 * amounts and the pay button.
 */
package com.gb.huixiangshou.enjoy.mine.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.MallOrderListBean

class MyNewOrderAdapter(layoutId: Int ) : BaseNewAdapter<MallOrderListBean>(layoutId) {
    /**
     * Each callback receives the bound order itself, captured when the row is bound, so handlers
     * act on the row's current data rather than on a position.
     */
    var onDelClick: ((v: MallOrderListBean) -> Unit) = {}
    var onQRCodeClick: ((v: MallOrderListBean) -> Unit) = {}
    var onBuyClick: ((v: MallOrderListBean) -> Unit) = {}

    var onViewLogisticsClick: ((v: MallOrderListBean) -> Unit) = {}
    var onConfirmReceiptClick: ((v: MallOrderListBean) -> Unit) = {}
    override fun onBindViewHolder(holder: BaseViewHolder, data: MallOrderListBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_item_my_new_order_sb002).text="订单号："+data.sb002
        holder.itemView.findViewById<TextView>(R.id.tv_item_my_new_order_potype).text = data.potype
        holder.itemView.findViewById<TextView>(R.id.tv_item_my_new_order_shopname).text=data.shopname
        // The status chooses exactly one of three layouts: "待处理" shows the code panel, "待收货" shows
        // the receipt panel, and any other value, including null, shows only the delete icon.
        if(data.potype=="待处理")
        {
            holder.itemView.findViewById<ImageView>(R.id.img_item_my_new_order_del).visibility=View.GONE
            holder.itemView.findViewById<LinearLayout>(R.id.lin_item_my_new_order_Receipt).visibility=View.GONE
            holder.itemView.findViewById<LinearLayout>(R.id.lin_item_my_new_order_code).visibility= View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.lin_item_my_new_order_code).setOnClickListener {
                onQRCodeClick(data)
            }
        }
        else if(data.potype=="待收货")
        {
            holder.itemView.findViewById<ImageView>(R.id.img_item_my_new_order_del).visibility=View.GONE
            holder.itemView.findViewById<LinearLayout>(R.id.lin_item_my_new_order_Receipt).visibility=View.VISIBLE//查看物流 确认收货
            holder.itemView.findViewById<LinearLayout>(R.id.lin_item_my_new_order_code).visibility= View.GONE
            val tracking=data.trackingno
            // The listener is cleared before any branch can set a new one. A recycled row whose
            // tracking value is null or self-pickup would otherwise keep an older order's
            // logistics handler.
            holder.itemView.findViewById<TextView>(R.id.tv_item_my_new_order_trackingno).setOnClickListener(null)
            if(tracking!=null)
            {
                holder.itemView.findViewById<TextView>(R.id.tv_item_my_new_order_trac).text="查看物流："
                // The self-pickup check runs before the semicolon check. A value containing both
                // is shown as raw text, with no click handler.
                if(tracking.contains("自取"))
                {
                    holder.itemView.findViewById<TextView>(R.id.tv_item_my_new_order_trackingno).text=tracking
                }else{
                    // A semicolon marks several tracking numbers. For example, "A1;B2" shows the
                    // split-shipment message instead of the raw text, and a tap still passes the
                    // whole order to onViewLogisticsClick.
                    if(tracking.contains(";"))
                    {
                        holder.itemView.findViewById<TextView>(R.id.tv_item_my_new_order_trackingno).text="订单已拆分快递处理"
                        holder.itemView.findViewById<TextView>(R.id.tv_item_my_new_order_trackingno).setOnClickListener {
                            onViewLogisticsClick(data)
                        }
                    }else{
                        holder.itemView.findViewById<TextView>(R.id.tv_item_my_new_order_trackingno).text=tracking
                        holder.itemView.findViewById<TextView>(R.id.tv_item_my_new_order_trackingno).setOnClickListener {
                            onViewLogisticsClick(data)
                        }
                    }
                }
            }else{
                // With no tracking value, both the label and the number are blanked, so no text is
                // left over from a reused view.
                holder.itemView.findViewById<TextView>(R.id.tv_item_my_new_order_trackingno).text=""
                holder.itemView.findViewById<TextView>(R.id.tv_item_my_new_order_trac).text=""
            }
            // Confirm receipt is wired on every order with this status, whether or not it has
            // tracking data.
            holder.itemView.findViewById<TextView>(R.id.tv_item_my_new_order_confirmReceipt).setOnClickListener {
                onConfirmReceiptClick(data)
            }
        }
        else{
            holder.itemView.findViewById<ImageView>(R.id.img_item_my_new_order_del).visibility= View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.lin_item_my_new_order_code).visibility= View.GONE
            holder.itemView.findViewById<LinearLayout>(R.id.lin_item_my_new_order_Receipt).visibility= View.GONE
            holder.itemView.findViewById<ImageView>(R.id.img_item_my_new_order_del).setOnClickListener {
                onDelClick(data)
            }
        }

        //商品列表
        data.detail?.let {
            holder.itemView.findViewById<RecyclerView>(R.id.rv_item_my_new_order).visibility=View.VISIBLE
            // A new nested adapter and layout manager are built on every bind. The nested list
            // therefore never shares state between rows.
            val adapter= MyNewOrderItemAdapterAdapter(R.layout.item_rv_item_my_new_order)
            holder.itemView.findViewById<RecyclerView>(R.id.rv_item_my_new_order).layoutManager = LinearLayoutManager(holder.convertView.context)
            holder.itemView.findViewById<RecyclerView>(R.id.rv_item_my_new_order).adapter=adapter
            adapter.setDatas(it)
        }?: run {
            holder.itemView.findViewById<RecyclerView>(R.id.rv_item_my_new_order).visibility=View.GONE
        }

        //支付方式
        data.Payment?.let {pm->
            if(pm=="")
            {
                holder.itemView.findViewById<LinearLayout>(R.id.lin_item_my_new_order_Payment).visibility=View.GONE
            }
            else{
                holder.itemView.findViewById<LinearLayout>(R.id.lin_item_my_new_order_Payment).visibility=View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_item_my_new_order_Payment).text="支付方式："+data.Payment
            }
        }?:run {
            holder.itemView.findViewById<LinearLayout>(R.id.lin_item_my_new_order_Payment).visibility=View.GONE
        }

        holder.itemView.findViewById<TextView>(R.id.tv_item_my_new_order_udf04).text=data.udf04
        holder.itemView.findViewById<TextView>(R.id.tv_item_my_new_order_RetailPrice).text="总计：￥"+data.sb029

        // Only a positive sb033 shows the bonus pair. For example, 50 renders "50积分", while 0 or a
        // negative value hides both the jia view and the value.
        if(data.sb033>0)
        {
            holder.itemView.findViewById<TextView>(R.id.tv_item_my_new_order_jia).visibility=View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_item_my_new_order_bonus).visibility=View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_item_my_new_order_bonus).text=data.sb033.toString()+"积分"
        }else{
            holder.itemView.findViewById<TextView>(R.id.tv_item_my_new_order_jia).visibility=View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_item_my_new_order_bonus).visibility=View.GONE
        }

        // The same rule applies to udf12, using the separate jia2 and vbonus views, so the two
        // amounts show independently.
        if(data.udf12>0)
        {
            holder.itemView.findViewById<TextView>(R.id.tv_item_my_new_order_jia2).visibility=View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_item_my_new_order_vbonus).visibility=View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_item_my_new_order_vbonus).text=data.udf12.toString()+"积分"
        }else{
            holder.itemView.findViewById<TextView>(R.id.tv_item_my_new_order_jia2).visibility=View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_item_my_new_order_vbonus).visibility=View.GONE
        }


        // Here the status is trimmed before comparison, so "待付款" with surrounding spaces still
        // shows the button. The earlier status checks compare the raw value.
        if(data.potype?.trim()=="待付款")
        {
            holder.itemView.findViewById<Button>(R.id.btn_item_my_new_order_buy).visibility=View.VISIBLE
            // The button label depends on udf04: "暂存单" gives "去扫码" and anything else gives "去买单".
            // Both labels call the same onBuyClick.
            if(data.udf04=="暂存单")
            {
                holder.itemView.findViewById<Button>(R.id.btn_item_my_new_order_buy).text="去扫码"
            }else{
                holder.itemView.findViewById<Button>(R.id.btn_item_my_new_order_buy).text="去买单"
            }
            holder.itemView.findViewById<Button>(R.id.btn_item_my_new_order_buy).setOnClickListener {
                onBuyClick(data)
            }
        }else{
            // The button is hidden for every other status. That keeps a recycled row from showing
            // a pay button for an order that isn't awaiting payment.
            holder.itemView.findViewById<Button>(R.id.btn_item_my_new_order_buy).visibility=View.GONE
        }

    }
}

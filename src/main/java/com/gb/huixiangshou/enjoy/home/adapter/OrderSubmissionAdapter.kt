/*
 * Binds one ShoppingCartNewBean.LstProduct to an order-submission row, showing its name, image,
 * ￥-prefixed retail price, optional bonus and vbonus labels, selected spec and quantity. The minus
 * and plus taps pass the product to onJianClick and onJiaClick, which default to no-ops. The
 * adapter never changes quantity itself. It only displays the value it is given, so whoever sets
 * those callbacks must update the data and rebind.
 */
package com.gb.huixiangshou.enjoy.home.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.ShoppingCartNewBean
import com.gb.huixiangshou.util.ui.loadUrl

/**
 * Description （提交订单adapter）
 */
class OrderSubmissionAdapter(layoutId: Int) :
    BaseNewAdapter<ShoppingCartNewBean.LstProduct>(layoutId) {

    // 提供减事件
    var onJianClick: (ShoppingCartNewBean.LstProduct) -> Unit = {}

    // 提供加事件
    var onJiaClick: (ShoppingCartNewBean.LstProduct) -> Unit = {}

    override fun onBindViewHolder(holder: BaseViewHolder, data: ShoppingCartNewBean.LstProduct) {
        holder.itemView.findViewById<TextView>(R.id.tv_item_order_submission_shopName).text =
            data.productname
        // The image is loaded only when productimg is non-empty, and otherwise the ImageView is
        // left as it was.
        if (data.productimg != "") {
            holder.itemView.findViewById<ImageView>(R.id.img_item_order_submission_img)
                .loadUrl(data.productimg)
        }
        holder.itemView.findViewById<TextView>(R.id.tv_item_order_submission_RetailPrice).text =
            "￥" + data.retailprice

        // The bonus pair is shown only for positive values: a bonus of 5 shows the jia view and
        // "5积分", while a bonus of 0 or below hides both views.
        if (data.bonus > 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_item_order_submission_jia).visibility =
                View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_item_order_submission_bonus).visibility =
                View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_item_order_submission_bonus).text =
                "${data.bonus}积分"
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_item_order_submission_jia).visibility =
                View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_item_order_submission_bonus).visibility =
                View.GONE
        }

        // vbonus follows the same rule with the jia2 view, so a vbonus of 3 gives "3糖果".
        if (data.vbonus > 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_item_order_submission_jia2).visibility =
                View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_item_order_submission_vbonus).visibility =
                View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_item_order_submission_vbonus).text =
                "${data.vbonus}糖果"
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_item_order_submission_jia2).visibility =
                View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_item_order_submission_vbonus).visibility =
                View.GONE
        }

        // The spec line appears only when ggname is neither null nor empty, so a ggname of "L"
        // shows "已选：L". Both branches set visibility, so the row always reflects this item.
        if (data.ggname != null && data.ggname != "") {
            holder.itemView.findViewById<TextView>(R.id.tv_item_order_submission_spec).visibility =
                View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_item_order_submission_spec).text =
                "已选：${data.ggname}"
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_item_order_submission_spec).visibility =
                View.GONE
        }

        // The quantity is only displayed here, and taps on minus or plus leave it unchanged until
        // the row is bound again.
        holder.itemView.findViewById<TextView>(R.id.tv_item_order_submission_quantity).text = data.quantity.toString()

        // These listeners are reset on every bind and capture this item, so a tap reports the
        // product from this bind.
        holder.itemView.findViewById<TextView>(R.id.tv_item_order_submission_quantityJian)
            .setOnClickListener {
                onJianClick(data)
            }
        holder.itemView.findViewById<TextView>(R.id.tv_item_order_submission_quantityJia)
            .setOnClickListener {
                onJiaClick(data)
            }
    }
}

/*
 * Binds one shopping-cart product row: the image, name, price, optional bonus and vbonus amounts,
 * optional spec text, and two click hooks. The base adapter supplies each holder and item. Clicks
 * are not handled here; they go to onDelClick and onEditClick, which the owning screen assigns.
 */
package com.gb.huixiangshou.enjoy.home.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.ShoppingCartNewBean
import com.gb.huixiangshou.util.ui.loadUrl

class ShoppingCartNewItemAdapter(
    layoutId: Int
) : BaseNewAdapter<ShoppingCartNewBean.LstProduct>(layoutId) {
    /**
     * Both callbacks default to no-ops, so clicks do nothing until the owner assigns them. Each
     * callback receives the bound item itself, not a position.
     */
    var onDelClick: (ShoppingCartNewBean.LstProduct) -> Unit = {}
    var onEditClick: (ShoppingCartNewBean.LstProduct) -> Unit = {}
    override fun onBindViewHolder(holder: BaseViewHolder, data: ShoppingCartNewBean.LstProduct) {
        // Every bind sets the bound item's quantity to 1 on the bean object itself, before any
        // view is filled.
        data.quantity = 1
        // Only a non-empty URL is passed to loadUrl; with an empty one the image view is left
        // untouched.
        if (data.productimg != "") {
            holder.itemView.findViewById<ImageView>(R.id.img_item_rv_item_shopping_cart_new_productimg)
                .loadUrl(data.productimg)
        }
        holder.itemView.findViewById<TextView>(R.id.tv_item_rv_item_shopping_cart_new_productname).text =
            data.productname
        holder.itemView.findViewById<TextView>(R.id.tv_item_rv_item_shopping_cart_new_RetailPrice).text =
            "￥${data.retailprice}"
        // The sign view and the amount view are shown or hidden together. A bonus of 0 or less
        // hides both, and a bonus of 5 shows "5积分".
        if (data.bonus > 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_item_rv_item_shopping_cart_new_jia).visibility =
                View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_item_rv_item_shopping_cart_new_bonus).visibility =
                View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_item_rv_item_shopping_cart_new_bonus).text =
                "${data.bonus}积分"

        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_item_rv_item_shopping_cart_new_jia).visibility =
                View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_item_rv_item_shopping_cart_new_bonus).visibility =
                View.GONE
        }

        // This applies the same show-or-hide rule as bonus, using vbonus and its own pair of
        // views.
        if (data.vbonus > 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_item_rv_item_shopping_cart_new_jia2).visibility =
                View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_item_rv_item_shopping_cart_new_vbonus).visibility =
                View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_item_rv_item_shopping_cart_new_vbonus).text =
                "${data.vbonus}积分"

        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_item_rv_item_shopping_cart_new_jia2).visibility =
                View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_item_rv_item_shopping_cart_new_vbonus).visibility =
                View.GONE
        }
        // A null or empty spec name hides the row; otherwise the row reads "规格：" followed by the
        // name.
        if (data.ggname != null && data.ggname != "") {
            holder.itemView.findViewById<TextView>(R.id.tv_item_rv_item_shopping_cart_new_ggname).visibility =
                View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_item_rv_item_shopping_cart_new_ggname).text =
                "规格：${data.ggname}"
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_item_rv_item_shopping_cart_new_ggname).visibility =
                View.GONE
        }
        // Listeners are set on every bind and replace the ones from the item this recycled view
        // showed before, so each click reports the item now bound.
        holder.itemView.findViewById<ImageView>(R.id.tv_item_rv_item_shopping_cart_new_del)
            .setOnClickListener {
                onDelClick(data)
            }
        // Tapping the checkbox calls onEditClick; the checked state it toggles is neither read nor
        // set here.
        holder.itemView.findViewById<CheckBox>(R.id.cb_item_rv_item_shopping_cart_new).setOnClickListener {
            onEditClick(data)
        }

    }
}

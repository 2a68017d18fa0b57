/*
 * Binds one store row in a list: it loads the logo, shows the shop name and popularity count, and
 * derives from the StoreShopBean a three-flame popularity rating, a two-decimal distance, up to
 * three semicolon-separated tags and four promotion badges. Each optional view has its visibility
 * set on every bind, in both the shown and hidden cases, because list rows are reused and would
 * otherwise keep the state of the store bound there before.
 */
package com.gb.huixiangshou.enjoy.store.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.StoreShopBean
import com.gb.huixiangshou.util.ui.loadUrl

/**
 * Only overrides the per-row binding. The layout id is passed through to BaseNewAdapter, and that
 * layout must contain every view id looked up below.
 */
class StoreAdapter(layoutId: Int) : BaseNewAdapter<StoreShopBean>(layoutId) {

    /**
     * Looks up each child view by id on every bind and writes it from the bean alone, so what a
     * row shows does not depend on what it showed before.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, data: StoreShopBean) {
        holder.itemView.findViewById<ImageView>(R.id.img_item_store_logo).loadUrl(data.logourl)
        holder.itemView.findViewById<TextView>(R.id.tv_item_store_shopname).text = data.shopname

        //人气
        holder.itemView.findViewById<TextView>(R.id.tv_item_store_upnum).text = "人气${data.upnum}"
        // Hidden first, before the rating branches, so only the top band can reveal it; otherwise
        // a reused row that last showed a 90+ store would keep it.
        holder.itemView.findViewById<TextView>(R.id.tv_item_store_tj).visibility = View.GONE
        // Bands by popularity: below 30 lights no flame, 30 to 59 lights one, 60 to 89 lights two,
        // and 90 and above lights all three. For example, upnum 75 lights fire1 and fire2.
        if (data.upnum < 30) {
            holder.itemView.findViewById<ImageView>(R.id.img_item_store_fire1).setImageResource(R.drawable.store_fire_unselected)
            holder.itemView.findViewById<ImageView>(R.id.img_item_store_fire2).setImageResource(R.drawable.store_fire_unselected)
            holder.itemView.findViewById<ImageView>(R.id.img_item_store_fire3).setImageResource(R.drawable.store_fire_unselected)
        } else if (30 <= data.upnum && 59 >= data.upnum) {//火焰一个
            holder.itemView.findViewById<ImageView>(R.id.img_item_store_fire1).setImageResource(R.drawable.store_fire_selected)
            holder.itemView.findViewById<ImageView>(R.id.img_item_store_fire2).setImageResource(R.drawable.store_fire_unselected)
            holder.itemView.findViewById<ImageView>(R.id.img_item_store_fire3).setImageResource(R.drawable.store_fire_unselected)
        } else if (60 <= data.upnum && 89 >= data.upnum) {//火焰两个
            holder.itemView.findViewById<ImageView>(R.id.img_item_store_fire1).setImageResource(R.drawable.store_fire_selected)
            holder.itemView.findViewById<ImageView>(R.id.img_item_store_fire2).setImageResource(R.drawable.store_fire_selected)
            holder.itemView.findViewById<ImageView>(R.id.img_item_store_fire3).setImageResource(R.drawable.store_fire_unselected)
        } else {//火焰三个
            holder.itemView.findViewById<ImageView>(R.id.img_item_store_fire1).setImageResource(R.drawable.store_fire_selected)
            holder.itemView.findViewById<ImageView>(R.id.img_item_store_fire2).setImageResource(R.drawable.store_fire_selected)
            holder.itemView.findViewById<ImageView>(R.id.img_item_store_fire3).setImageResource(R.drawable.store_fire_selected)
            holder.itemView.findViewById<TextView>(R.id.tv_item_store_tj).visibility = View.VISIBLE
        }
        //距离
        var lengthdistance = data.distance + "00"
        // Truncates rather than rounds to two decimals. Padding with "00" ensures there are enough
        // characters after the dot, and the cut ends two places past it. For example, "1.5"
        // becomes "1.500", the dot is at index 1, so the end is 4, giving "1.50km"; "3.14159"
        // gives "3.14km".
        var aget = data.distance.indexOf(".") + 3
        var appdistance = lengthdistance.substring(0, aget)
        holder.itemView.findViewById<TextView>(R.id.tv_item_store_distance).text = "${appdistance}km"

        //标签
        if (data.shoplabel == null || data.shoplabel == "") {
            holder.itemView.findViewById<TextView>(R.id.tv_item_store_shoplabel1).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_item_store_shoplabel2).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_item_store_shoplabel3).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_item_store_shoplabel1).text = "暂无标签"
        } else {
            // The number of semicolon-separated parts decides how many of the three tag views are
            // shown; for example, "a;b" shows two.
            val shoplabels = data.shoplabel.split(";")
            if (shoplabels.size == 1) {
                holder.itemView.findViewById<TextView>(R.id.tv_item_store_shoplabel1).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_item_store_shoplabel2).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.tv_item_store_shoplabel3).visibility = View.GONE

                holder.itemView.findViewById<TextView>(R.id.tv_item_store_shoplabel1).text = shoplabels.get(0)
            } else if (shoplabels.size == 2) {
                holder.itemView.findViewById<TextView>(R.id.tv_item_store_shoplabel1).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_item_store_shoplabel2).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_item_store_shoplabel3).visibility = View.GONE

                holder.itemView.findViewById<TextView>(R.id.tv_item_store_shoplabel1).text = shoplabels.get(0)
                holder.itemView.findViewById<TextView>(R.id.tv_item_store_shoplabel2).text = shoplabels.get(1)
            } else {
                // Three or more parts fill all three views, and any part after the third is not
                // shown.
                holder.itemView.findViewById<TextView>(R.id.tv_item_store_shoplabel1).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_item_store_shoplabel2).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_item_store_shoplabel3).visibility = View.VISIBLE

                holder.itemView.findViewById<TextView>(R.id.tv_item_store_shoplabel1).text = shoplabels.get(0)
                holder.itemView.findViewById<TextView>(R.id.tv_item_store_shoplabel2).text = shoplabels.get(1)
                holder.itemView.findViewById<TextView>(R.id.tv_item_store_shoplabel3).text = shoplabels.get(2)
            }
        }
        // Each promotion flag acts as a boolean: 0 hides its badge and any other value shows it.
        // Both cases are set explicitly because rows are reused.
        if (data.IsCoupon == 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_item_store_IsCoupon).visibility = View.GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_item_store_IsCoupon).visibility = View.VISIBLE
        }
        if (data.Cheapgoods == 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_item_store_Cheapgoods).visibility = View.GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_item_store_Cheapgoods).visibility = View.VISIBLE
        }
        if (data.IsPreOrder == 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_item_store_IsPreOrder).visibility = View.GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_item_store_IsPreOrder).visibility = View.VISIBLE
        }
        if (data.IsFullcut == 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_item_store_IsFullcut).visibility = View.GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_item_store_IsFullcut).visibility = View.VISIBLE
        }
    }
}

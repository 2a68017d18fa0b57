/*
 * Fills one mall goods row from a MallGoodsBean: picture, name and price on every bind, plus two
 * reward labels that each appear with a companion view only when their amount is above zero. Both
 * branches set visibility every time, so a reused row never keeps a label from the goods it showed
 * before.
 */
package com.gb.huixiangshou.enjoy.mall.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.MallGoodsBean
import com.gb.huixiangshou.util.ui.loadUrl

class MallItemAdapter(layoutId: Int) :
    BaseNewAdapter<MallGoodsBean>(layoutId) {

    override fun onBindViewHolder(holder: BaseViewHolder, data: MallGoodsBean) {

        holder.itemView.findViewById<ImageView>(R.id.img_item_rv_item_mall_name_img).loadUrl(data.PicAddress1)
        holder.itemView.findViewById<TextView>(R.id.tv_item_rv_item_mall_name_name).text = data.ProductName
        // The price is RetailPrice in its default string form after a ￥ sign.
        holder.itemView.findViewById<TextView>(R.id.tv_item_rv_item_mall_name_price).text = "￥${data.RetailPrice}"

        // A zero or negative Bonus hides both views; a Bonus of 12.5 shows 12.5积分.
        if (data.Bonus > 0.0) {
            holder.itemView.findViewById<TextView>(R.id.tv_item_rv_item_mall_name_jia).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_item_rv_item_mall_name_bonus).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_item_rv_item_mall_name_bonus).text = "${data.Bonus}积分"
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_item_rv_item_mall_name_jia).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_item_rv_item_mall_name_bonus).visibility = View.GONE
        }

        // VBonus may be null, and null, zero or negative all hide the pair; a VBonus of 3.0 shows
        // 3.0糖果.
        if (data.VBonus != null && data.VBonus!! > 0.0) {
            holder.itemView.findViewById<TextView>(R.id.tv_item_rv_item_mall_name_jia2).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_item_rv_item_mall_name_vbonus).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_item_rv_item_mall_name_vbonus).text = "${data.VBonus}糖果"
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_item_rv_item_mall_name_jia2).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_item_rv_item_mall_name_vbonus).visibility = View.GONE
        }

    }

}

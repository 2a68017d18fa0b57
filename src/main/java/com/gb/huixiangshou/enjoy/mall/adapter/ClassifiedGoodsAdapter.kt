/*
 * Fills a product row from a GoodsListByConditionBean with its picture, name, retail price behind
 * a currency sign, sales count behind a label, and two optional reward amounts. Bonus and VBonus
 * each control a pair of views, a jia marker and the amount text. The pair is shown together when
 * the amount is positive and hidden together otherwise.
 */
package com.gb.huixiangshou.enjoy.mall.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.GoodsListByConditionBean
import com.gb.huixiangshou.util.ui.loadUrl

class ClassifiedGoodsAdapter(layoutId: Int) : BaseNewAdapter<GoodsListByConditionBean>(layoutId) {
    override fun onBindViewHolder(holder: BaseViewHolder, data: GoodsListByConditionBean) {
        holder.itemView.findViewById<ImageView>(R.id.img_item_classified_goods_img).loadUrl(data.PicAddress1)

        holder.itemView.findViewById<TextView>(R.id.tv_item_classified_goods_name).text = data.ProductName

        holder.itemView.findViewById<TextView>(R.id.tv_item_classified_goods_price).text = "￥${data.RetailPrice}"

        holder.itemView.findViewById<TextView>(R.id.tv_item_classified_goods_sellQle).text = "销售量：${data.sellqty}"

        // Both branches set visibility because rows are recycled. A row that showed Bonus 20 as
        // "20积分" and is then rebound to a product with Bonus 0 would otherwise keep the old views
        // visible.
        if (data.Bonus > 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_item_classified_goods_jia).visibility = View.VISIBLE

            holder.itemView.findViewById<TextView>(R.id.tv_item_classified_goods_bonus).visibility = View.VISIBLE

            holder.itemView.findViewById<TextView>(R.id.tv_item_classified_goods_bonus).text = "${data.Bonus}积分"

        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_item_classified_goods_jia).visibility = View.GONE

            holder.itemView.findViewById<TextView>(R.id.tv_item_classified_goods_bonus).visibility = View.GONE
        }

        data.VBonus
        // The same rule applies to VBonus, using the jia2 marker and its own suffix. Any value of
        // 0 or below uses View.GONE, so the row collapses instead of leaving blank space.
        if (data.VBonus > 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_item_classified_goods_jia2).visibility = View.VISIBLE

            holder.itemView.findViewById<TextView>(R.id.tv_item_classified_goods_vbonus).visibility = View.VISIBLE

            holder.itemView.findViewById<TextView>(R.id.tv_item_classified_goods_vbonus).text = "${data.VBonus}糖果"

        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_item_classified_goods_jia2).visibility = View.GONE

            holder.itemView.findViewById<TextView>(R.id.tv_item_classified_goods_vbonus).visibility = View.GONE
        }
    }

}

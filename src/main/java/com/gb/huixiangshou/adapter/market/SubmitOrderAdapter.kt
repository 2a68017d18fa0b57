/*
 * Lists the commodities of an order being submitted, one item_submit_order row each. setData
 * replaces the whole list and redraws every row. Each row shows a shop name only when the
 * commodity's isShowShopName flag is set. It also always shows an image, the product name, the
 * price and the quantity.
 */
package com.gb.huixiangshou.adapter.market

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.loadImage
import com.gb.huixiangshou.model.market.MarketCommodity
import com.gb.huixiangshou.util.api.Constant

/**
 * 提交订单商品Adapter
 */
class SubmitOrderAdapter : RecyclerView.Adapter<SubmitOrderAdapter.SubmitOrderHolder>() {

    var datas = ArrayList<MarketCommodity>();

    var info: MarketCommodity? = null

    /**
     * Copies the given items into datas, so later changes to the caller's list don't reach the
     * adapter. It then redraws every row.
     */
    fun setData(data: List<MarketCommodity>) {
        datas.clear();
        datas.addAll(data);
        notifyDataSetChanged();
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubmitOrderHolder {
        return SubmitOrderHolder(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_submit_order,
                                parent,
                                false)
        );
    }

    override fun onBindViewHolder(holder: SubmitOrderHolder, position: Int) {
        val item = datas[position]

        // 是否显示店铺信息
        if (item.isShowShopName) {
            // The text and visibility are set on every bind, because a recycled holder may still
            // show the previous row's shop header.
            holder.shopName.text = item.shopname;
            holder.shopName.visibility = View.VISIBLE

        } else {
            // GONE removes the header's space, so rows without a shop name collapse instead of
            // leaving a gap.
            holder.shopName.visibility = View.GONE
        }

        // Unlike ShopAdapter, there is no placeholder branch here: the URL is always
        // Constant.IMAGE_BASE followed by picAddress1.
        holder.head.loadImage(Constant.IMAGE_BASE + item.picAddress1);
        holder.name.text = item.productName;
        holder.price.text = item.stanPrice.toString();
        // A number of 3 shows as "X3".
        holder.number.text = "X" + item.number;
    }

    override fun getItemCount() = datas.size;

    class SubmitOrderHolder(val itemView1: View) : RecyclerView.ViewHolder(itemView1) {
        /**
         * The views are found lazily, each at most once per holder.
         */
        val head by lazy { itemView1.findViewById<View>(R.id.img_item_submit_orde_head) as ImageView }
        val shopName by lazy { itemView1.findViewById<View>(R.id.tv_item_submit_order_shopName) as TextView }
        val name by lazy { itemView1.findViewById<View>(R.id.tv_item_submit_order_name) as TextView }
        val price by lazy { itemView1.findViewById<View>(R.id.tv_item_submit_order_commodityPrice) as TextView }
        val number by lazy { itemView1.findViewById<View>(R.id.tv_item_submit_order_commodityNumber) as TextView }
    }

}

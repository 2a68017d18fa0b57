/*
 * Shows market commodities as rows of an item_shop list. The caller replaces the whole list
 * through setData. Each bound row shows an image, name, sales line, price and unit. A tap on a row
 * first stores that row's commodity in info, then passes the row view to the onItemClick callback
 * given to the constructor. That callback can read info to learn which commodity was tapped.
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
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.market.MarketCommodity
import com.gb.huixiangshou.util.api.Constant

class ShopAdapter(val onItemClick:(View)->Unit): RecyclerView.Adapter<ShopAdapter.ShopHolder>() {

    /**
     * Backing list for the rows; getItemCount and onBindViewHolder both read it by position.
     */
    var datas = ArrayList<MarketCommodity>()
    var info: MarketCommodity? = null
    /**
     * Copies the given items into datas and redraws every row, so later changes to the caller's
     * list don't reach the adapter.
     */
    fun setData(data: List<MarketCommodity>) {
        this.datas.clear()
        this.datas.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopHolder {

        return ShopHolder(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_shop, parent, false))
    }

    override fun onBindViewHolder(holder: ShopHolder, position: Int) {
        val data = datas[position]

        // The listener is set again on each bind, so a recycled row always reports the commodity
        // it now shows. info must be set before onItemClick runs.
        holder.itemView1.onClick{
            info = data
            onItemClick(holder.itemView1)
        }

        // An empty picAddress1 shows the zw drawable instead. Any other value is loaded from a URL
        // built by putting Constant.IMAGE_BASE in front of it.
        if (data.picAddress1 == ""){
            holder.img.setImageResource(R.drawable.zw)
        }else{
            holder.img.loadImage(Constant.IMAGE_BASE+data.picAddress1)
        }


        // On the sales line below, a bonus of "128.00" shows as "销售量：128".
        holder.name.text = data.productName
        // bonus is shown without its last three characters
        holder.count.text = "销售量："+data.bonus.
                substring(0,data.bonus.length-3)
        holder.money.text = data.stanPrice.toString()
        // The unit is prefixed with a slash, so a unit of "件" shows as "/件" after the price.
        holder.xiang.text = "/${data.unit}"


    }

    override fun getItemCount(): Int {
        return datas.size
    }

    class ShopHolder(val itemView1:View) : RecyclerView.ViewHolder(itemView1) {

       /**
        * Each view is looked up on first access and then reused by this holder.
        */
       val img by lazy { itemView1.findViewById<View>(R.id.item_shop_img) as ImageView }
       val name by lazy { itemView1.findViewById<View>(R.id.item_shop_name_tv) as TextView }
       val count by lazy { itemView1.findViewById<View>(R.id.item_shop_count) as TextView }
       val money by lazy { itemView1.findViewById<View>(R.id.item_shop_money) as TextView }
       val xiang by lazy { itemView1.findViewById<View>(R.id.item_shop_xiang) as TextView }


    }
}

/*
 * Shows MarketCommodity items in a RecyclerView, each row with a name, a price, an image and a
 * plus/minus quantity control. The public setData replaces the whole list and redraws it.
 * onBindViewHolder fills a row through the private setData overload and then wires that row's
 * buttons. Each item's number field holds its quantity; the buttons change it in place, so the
 * value survives rebinding, and listener receives the item after every change. onItemClick
 * receives the item when the row itself is tapped.
 */
package com.gb.huixiangshou.adapter.market

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.loadImage
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.market.MarketCommodity
import com.gb.huixiangshou.util.api.Constant

import kotlin.LazyThreadSafetyMode

class MarketCommodityAdapter(
    val onItemClick: (MarketCommodity) -> Unit,
    val listener: (MarketCommodity) -> Unit
) : RecyclerView.Adapter<MarketCommodityAdapter.MarketCommodityHolder>() {

    /**
     * Read by adapter position on every bind and row click; setData clears and refills this same
     * list instead of replacing it.
     */
    var datas = arrayListOf<MarketCommodity>()


    /**
     * An empty list leaves zero rows; every row is redrawn, not only the changed ones.
     */
    fun setData(data: List<MarketCommodity>) {
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MarketCommodityHolder {
        return MarketCommodityHolder(
            LayoutInflater.from(
                parent.context
            ).inflate(R.layout.item_pos_food, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MarketCommodityHolder, position: Int) {
        val data = datas[holder.adapterPosition]
        setData(holder, data)

        //增加
        holder.increase.onClick {
            if (holder.reduce.visibility == View.GONE) {
                holder.reduce.visibility = View.VISIBLE
            }
            data.number += 1
            holder.number.text = data.number.toString()
            listener(data)
        }
        //减少
        holder.reduce.onClick {
            // The count drops before the check: 1 becomes 0, which hides the minus button and
            // blanks the text, and a hidden view takes no clicks.
            data.number -= 1
            if (data.number < 1) {
                it.visibility = View.GONE
                holder.number.text = ""
            } else {
                holder.number.text = data.number.toString()
            }
            listener(data)
        }

        holder.itemView.setOnClickListener {
            // The item is looked up again at click time by the holder's current position.
            onItemClick(datas[holder.adapterPosition])
        }
    }


    override fun getItemCount(): Int = datas.size


    /**
     * Visibility is set on every bind because a recycled holder keeps its previous item's state:
     * number 3 shows the minus button and "3", while 0 hides it and leaves the text blank.
     */
    private fun setData(holder: MarketCommodityHolder, data: MarketCommodity) {
        holder.foodName.text = data.productName
        holder.foodPrice.text = data.stanPrice.toString()

        //商品图片
        holder.foodImg.loadImage(Constant.IMAGE_BASE + data.picAddress1)
        holder.numberGroup.visibility = View.VISIBLE
        holder.tv_food_choice.visibility = View.GONE
        //商品添加数量
        if (data.number < 1) {
            holder.reduce.visibility = View.GONE
            holder.number.text = ""
        } else {
            holder.reduce.visibility = View.VISIBLE
            holder.number.text = data.number.toString()
        }
    }

    /**
     * Each view is found on first access and then cached; the NONE mode skips locking, since these
     * views are used only from bind and click callbacks.
     */
    class MarketCommodityHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val foodImg: ImageView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById(R.id.item_pos_food_img) as ImageView }
        val foodName: TextView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById(R.id.item_food_name) as TextView }

        //销量
        val foodSales: TextView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById(R.id.item_food_sales) as TextView }

        //价格
        val foodPrice: TextView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById(R.id.item_food_price) as TextView }

        //数量加减布局
        val numberGroup: LinearLayout by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById(R.id.item_food_number_group) as LinearLayout }
        val reduce: ImageView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById(R.id.item_food_reduce) as ImageView }
        val increase: ImageView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById(R.id.item_food_increase) as ImageView }
        val number: TextView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById(R.id.item_food_number) as TextView }
        val tv_food_choice: TextView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById(R.id.tv_food_choice) as TextView }

    }

}

/*
 * Shows shopping-cart commodities as rows in a RecyclerView. Each row shows either a read-only
 * quantity or a plus/minus group, depending on the edit flag. Taps change the shared
 * MarketCommodity objects directly. A row tap flips isSelect and redraws the whole list. A plus or
 * minus tap changes number and then reports that commodity through numberGroupListener. setData
 * and setEdit replace the shared state and redraw every row.
 */
package com.gb.huixiangshou.adapter.market

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.common.loadImage
import com.gb.huixiangshou.model.market.MarketCommodity
import com.gb.huixiangshou.util.api.Constant

/**
 * numberGroupListener gets the commodity after each quantity tap. itemOnClick gets the row view on
 * each row tap, before its selection flips.
 */
class MarketCartAdapter(val context: Context, val numberGroupListener: (MarketCommodity) -> Unit, val itemOnClick: (View) -> Unit) :
        RecyclerView.Adapter<MarketCartAdapter.MarketCartHolder>() {

    /**
     * Decides which quantity widget every bound row shows. It changes only through setEdit, which
     * redraws all rows.
     */
    private var isEdit: Boolean = false

    /**
     * The rows read from this list, and taps change its elements in place.
     */
    var datas: ArrayList<MarketCommodity> = ArrayList()

    fun setEdit(isEdit: Boolean) {
        this.isEdit = isEdit
        notifyDataSetChanged()
    }

    /**
     * Copies the elements into datas, so later changes to the caller's list don't affect the rows.
     * The commodity objects themselves are shared, so the caller sees quantity and selection
     * changes.
     */
    fun setData(data: List<MarketCommodity>) {
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MarketCartHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_market_cart, parent, false)
        return MarketCartHolder(view)
    }

    override fun onBindViewHolder(holder: MarketCartHolder, position: Int) {
        val commodity = datas[holder.adapterPosition]
        // The checkbox only mirrors isSelect. It is refreshed through the full redraw that follows
        // a row tap.
        holder.cbSelect.isChecked = commodity.isSelect
        // The image address is Constant.IMAGE_BASE with picAddress1 appended.
        holder.imgCommodity.loadImage(Constant.IMAGE_BASE+commodity.picAddress1)
        holder.tvCommodityName.text = commodity.productName
        holder.tvCommoditySpecification.text = commodity.productSpec
        holder.tvCommodityPrice.text = commodity.stanPrice.toString()
        if (isEdit) {
            holder.linNumberGroup.visibility = View.VISIBLE
            holder.tvCommodityNumber.visibility = View.GONE
            holder.tvNumber.text = commodity.number.toString()
            // Holders are recycled, so the click handlers are set again on every bind and capture
            // the commodity for this position. The number text is updated directly, with no
            // rebind; for example, 2 becomes 3.
            holder.imgCommodityIncrease.onClick {
                commodity.number += 1
                holder.tvNumber.text = commodity.number.toString()
                numberGroupListener(datas[holder.adapterPosition])
            }
            holder.imgCommodityReduce.onClick {
                // At 1, a tap gives 0, which is reset to 1 with a toast. The listener is still
                // called, with the number unchanged.
                commodity.number -= 1
                // The quantity never drops below one
                if (commodity.number < 1) {
                    commodity.number = 1
                    context.shortToast("受不了了，商品不能在减少了哦！")
                }
                holder.tvNumber.text = commodity.number.toString()
                numberGroupListener(datas[holder.adapterPosition])
            }
        } else {
            // Outside edit mode the quantity is shown as text; for example, number 3 shows "x3".
            holder.linNumberGroup.visibility = View.GONE
            holder.tvCommodityNumber.visibility = View.VISIBLE
            holder.tvCommodityNumber.text = "x" + commodity.number
        }
        // The shop name is shown only for commodities whose isShowShopName flag is set; otherwise
        // it is removed from the layout.
        if (commodity.isShowShopName) {
            holder.tvShopName.text = commodity.shopname
            holder.tvShopName.visibility = View.VISIBLE
        } else {
            holder.tvShopName.visibility = View.GONE
        }

        // Toggles selection of the tapped row and redraws every row, so the checkbox picks up the
        // new isSelect on rebind.
        holder.itemView.setOnClickListener(View.OnClickListener {
            itemOnClick(holder.itemView)
            Log.d("==position", holder.adapterPosition.toString())
            val clicked = datas[holder.adapterPosition]
            clicked.isSelect = !clicked.isSelect
            notifyDataSetChanged()
        })
    }

    override fun getItemCount(): Int = datas.size

    /**
     * Each view is found with findViewById only on first access, through lazy, and reused on later
     * binds of this holder.
     */
    class MarketCartHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvCommodityName: TextView by lazy {
            itemView.findViewById<View>(R.id.tv_item_marketCart_commodityName) as TextView
        }

        val tvCommoditySpecification: TextView by lazy {
            itemView.findViewById<View>(R.id.tv_item_marketCart_commoditySpecification) as TextView
        }

        val tvCommodityPrice: TextView by lazy {
            itemView.findViewById<View>(R.id.tv_item_marketCart_commodityPrice) as TextView
        }

        val tvCommodityNumber: TextView by lazy {
            itemView.findViewById<View>(R.id.tv_item_marketCart_commodityNumber) as TextView
        }

        val imgCommodity: ImageView by lazy {
            itemView.findViewById<View>(R.id.img_item_marketCart_commodity) as ImageView
        }

        val tvShopName: TextView by lazy {
            itemView.findViewById<View>(R.id.tv_item_marketCart_shopName) as TextView
        }

        val cbSelect: CheckBox by lazy {
            itemView.findViewById<View>(R.id.cb_item_marketCart) as CheckBox
        }

        val linNumberGroup: LinearLayout by lazy {
            itemView.findViewById<View>(R.id.lin_item_commodity_number_group) as LinearLayout
        }

        val imgCommodityIncrease: ImageView by lazy {
            itemView.findViewById<View>(R.id.img_item_commodity_increase) as ImageView
        }
        val imgCommodityReduce: ImageView by lazy {
            itemView.findViewById<View>(R.id.img_item_commodity_reduce) as ImageView
        }
        val tvNumber: TextView by lazy {
            itemView.findViewById<View>(R.id.tv_item_commodity_number) as TextView
        }



    }


}

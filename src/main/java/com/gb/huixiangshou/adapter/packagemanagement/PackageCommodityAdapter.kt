/*
 * Shows selectable commodity rows in a list, where tapping a row toggles whether it is selected.
 * The base adapter supplies the layout and calls onCreateViewHolder and onBindViewHolder. Each
 * bind fills in the commodity's type, name and retail price and sets the check icon from isSelect.
 * A tap flips isSelect on the model, swaps the icon, adds the commodity to info or removes it,
 * then passes the row view to onItemClickListener. The isSelect flags on the models and the info
 * list together hold the selection.
 */
package com.gb.huixiangshou.adapter.packagemanagement

import android.support.v7.widget.RecyclerView
import android.view.View

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseAdapter
import com.gb.huixiangshou.common.findImageView
import com.gb.huixiangshou.common.findTextView
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.CommodityInfo

@Suppress("NAME_SHADOWING")
class PackageCommodityAdapter(val onItemClickListener: (View) -> Unit, layoutId: Int) : BaseAdapter<CommodityInfo, PackageCommodityAdapter.PackageCommodityHolder>(layoutId) {


    var onClick: (position: Int, soi: CommodityInfo) -> Unit = { _: Int, _: CommodityInfo -> }

    var datas = arrayListOf<CommodityInfo>()

    // Commodities the user has currently selected
    var info = arrayListOf<CommodityInfo>()


    override fun onCreateViewHolder(root: View) = PackageCommodityHolder(root)


    override fun onBindViewHolder(holder: PackageCommodityHolder, data: CommodityInfo) {
        holder.apply {

                // The icon is set on every bind because holders are reused; without this, a
                // recycled row would keep the icon of the commodity it showed before.
                select.setImageResource(if (data.isSelect) R.drawable.item_commodity_selected else R.drawable.item_commodity_unselected)

            // Each bind replaces the row's click listener, so a reused row only toggles the
            // commodity it was bound to last.
            itemView.onClick {

                // Toggle the selection state and keep the selected list in sync
                if (data.isSelect){
                    select.setImageResource(R.drawable.item_commodity_unselected)
                    data.isSelect = false
                    // remove matches by equals; if this commodity is not in info, the list stays
                    // unchanged.
                    info.remove(data)
                }else{
                    select.setImageResource(R.drawable.item_commodity_selected)
                    data.isSelect = true
                    info.add(data)
                }


                // This runs after info and isSelect are updated, so the listener sees the new
                // selection.
                onItemClickListener(itemView)
            }

            commodityType.text = data.classify_2
            commodityTitle.text = data.productName
            commodityPrice.text = data.retailPrice
        }
    }


    class PackageCommodityHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val select by lazy { itemView.findImageView(R.id.img_select_commodity) }
        val commodityType by lazy { itemView.findTextView(R.id.txv_commodity_type) }
        val commodityTitle by lazy { itemView.findTextView(R.id.txv_commodity_title) }
        val commodityPrice by lazy { itemView.findTextView(R.id.txv_commodity_price) }
        val isUpdown by lazy { itemView.findTextView(R.id.txv_goods_state) }
    }
}

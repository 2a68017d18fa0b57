/*
 * Shows product specs as a single-choice list. A row click runs setSingleChoiceOnClick, which
 * moves the highlight and the isSelected flag in datas from the row at selectPosition to the
 * clicked row. It then passes the spec to the base class's onItemClick and stores it in spec.
 * Binding only copies isSelected into the TextView, so datas decides how rows look when they are
 * scrolled back in.
 */
package com.gb.huixiangshou.enjoy.home.adapter

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.ProductDetailsSBean
import java.util.ArrayList

//商品详情规格
class ProductDetailsSSpecificationAdapter(layoutId: Int) : BaseNewAdapter<ProductDetailsSBean.Spec>(layoutId) {
    /**
     * Holds the spec the user last clicked, and stays null until the first click.
     */
    var spec: ProductDetailsSBean.Spec? = null
    var selectedList: ArrayList<ProductDetailsSBean.Spec> = arrayListOf()
    var recyclerView: RecyclerView? = null
    /**
     * Starts at 0, so the first click clears item 0's flag as if item 0 were the earlier choice.
     */
    private var selectPosition = 0
    override fun onBindViewHolder(holder: BaseViewHolder, data: ProductDetailsSBean.Spec) {
        holder.itemView.findViewById<TextView>(R.id.tv_item_product_details_s_specification_name).isSelected = data.isSelected
        holder.itemView.findViewById<TextView>(R.id.tv_item_product_details_s_specification_name).text = data.dI002
        holder.itemView.setOnClickListener {
            setSingleChoiceOnClick(holder, holder.adapterPosition)
            onItemClick(data)
            spec = data
        }

    }

    private fun setSingleChoiceOnClick(nowholder: BaseViewHolder, position: Int) {
        //上次选中的位置不为-1时，先把上次选中的项变为false

        if (selectPosition != -1) {
            // The host must assign recyclerView before any click. A holder comes back only if the
            // old row is currently laid out.
            val holder = recyclerView!!.findViewHolderForLayoutPosition(selectPosition) as BaseViewHolder?

            if (holder != null) {
                holder.itemView.findViewById<TextView>(R.id.tv_item_product_details_s_specification_name).isSelected = false
            } else {
                // The old row is off screen, so a rebind is requested, and it will read the flag
                // cleared just below.
                notifyItemChanged(selectPosition)
            }
            datas[selectPosition].isSelected = false
            selectPosition = position
            datas[selectPosition].isSelected = true

            nowholder.itemView.findViewById<TextView>(R.id.tv_item_product_details_s_specification_name).isSelected = true
        } else {
            selectPosition = position
            datas[selectPosition].isSelected = true
            nowholder.itemView.findViewById<TextView>(R.id.tv_item_product_details_s_specification_name).isSelected = true
        }
    }
}

/*
 * Shows shop classification names as a single-choice list, keeping the chosen index in
 * selectPosition and each bean's isSelected flag in step with the row highlight. A click first
 * updates the selection through setSingleChoiceOnClick, then calls the base class's onItemClick
 * with the bean. Binding only reflects the stored flag.
 */
package com.gb.huixiangshou.enjoy.home.adapter

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.ShopClassifyListBean
import java.util.ArrayList

class ShopListClassifynoAdapter(layoutId: Int) : BaseNewAdapter<ShopClassifyListBean>(layoutId) {
    var selectedList: ArrayList<ShopClassifyListBean> = arrayListOf()
    var recyclerView: RecyclerView? =  null
    /**
     * A value of -1 means nothing is chosen yet, so the first click takes the else branch, which
     * neither uses recyclerView nor clears another item.
     */
    private var selectPosition = -1
    override fun onBindViewHolder(holder: BaseViewHolder, data: ShopClassifyListBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_item_food_clsaaif).text = data.ClassifyName
        holder.itemView.findViewById<TextView>(R.id.tv_item_food_clsaaif).isSelected = data.isSelected
        holder.itemView.setOnClickListener {
            setSingleChoiceOnClick(holder,holder.adapterPosition)
            onItemClick.invoke(data)
        }

    }

    /**
     * The position is holder.adapterPosition and is used directly as an index into datas.
     */
    private fun setSingleChoiceOnClick(nowholder: BaseViewHolder, position: Int) {
        //上次选中的位置不为-1时，先把上次选中的项变为false

        if (selectPosition != -1) {
            val holder = recyclerView!!.findViewHolderForLayoutPosition(selectPosition) as BaseViewHolder?

            if (holder != null) {
                holder.itemView.findViewById<TextView>(R.id.tv_item_food_clsaaif).isSelected = false
            } else {
                notifyItemChanged(selectPosition)
            }
            datas[selectPosition].isSelected = false
            selectPosition = position
            datas[selectPosition].isSelected = true

            nowholder.itemView.findViewById<TextView>(R.id.tv_item_food_clsaaif).isSelected = true
        } else {
            selectPosition = position
            datas[selectPosition].isSelected = true
            nowholder.itemView.findViewById<TextView>(R.id.tv_item_food_clsaaif).isSelected = true
        }
    }
}

/*
 * Turns a list of supplier beans into a single-choice list: each row shows the bean's custnum, and
 * its highlight comes from the bean's isSelected flag. A row click runs setSingleChoiceOnClick,
 * which clears the old row's view and flag and marks the clicked one. It then passes the bean to
 * onItemClick. recyclerView must be set before the first click, because the old row is looked up
 * on it.
 */
package com.gb.huixiangshou.supplychain.adapter

import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.model.SupplierListBean

class AddInquiryFormAdapter(layoutId: Int) : BaseNewAdapter<SupplierListBean>(layoutId) {
    var selectedList : ArrayList<SupplierListBean> = ArrayList<SupplierListBean>()
    var recyclerView: RecyclerView? = null
    /**
     * Starts at 0, so the first click clears row 0's flag and view even if row 0 was never chosen.
     */
    private var selectPosition = 0
    override fun onBindViewHolder(holder: BaseViewHolder, data: SupplierListBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_item_food_clsaaif).text = data.custnum

        // Read from the bean, not from the click, so a rebound or recycled row shows the stored
        // choice.
        holder.itemView.findViewById<TextView>(R.id.tv_item_food_clsaaif).isSelected =data.isSelected


        holder.itemView.setOnClickListener {
            setSingleChoiceOnClick(holder,holder.adapterPosition)
            onItemClick.invoke(data)
        }
    }





    private fun setSingleChoiceOnClick(nowholder: BaseViewHolder, position: Int) {
        if (selectPosition != -1) {//已经有上一个选中的了
            val holder = recyclerView!!.findViewHolderForLayoutPosition(selectPosition)
            if (holder != null) {//如果没有在复用机制回收池里，那么通过此种方式设置UI变化
                (holder as BaseViewHolder).itemView.findViewById<TextView>(R.id.tv_item_food_clsaaif).isSelected=false
            }else{
                notifyItemChanged(selectPosition)//如果已经在复用机制回收池里，那么就更新刷新，使其UI改变
            }
            // The old flag is cleared before the new one is set, so notifyItemChanged and later
            // binds redraw the same state the views now show.
            datas.get(selectPosition).isSelected=false
            selectPosition = position
            datas.get(selectPosition).isSelected=true
            nowholder.itemView.findViewById<TextView>(R.id.tv_item_food_clsaaif).isSelected=true
        }else{
            selectPosition = position
            datas.get(selectPosition).isSelected=true
            nowholder.itemView.findViewById<TextView>(R.id.tv_item_food_clsaaif).isSelected=true
        }
    }
}

/*
 * Shows channel categories as a single-choice list. The selected state lives in each bean's
 * isSelected flag, and binding copies that flag onto the label. A tap clears the previous row and
 * bean, marks the tapped ones, and then calls onItemClick with the tapped bean. The owner must set
 * recyclerView before any tap, because the selection code dereferences it with !!.
 */
package com.gb.huixiangshou.enjoy.quiz.adapter

import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.ShopClassifyListBean

//频道分类Adapter
class ProductChannelClassifynoAdapter (layoutId: Int): BaseNewAdapter<ShopClassifyListBean>(layoutId) {
    var selectedList: ArrayList<ShopClassifyListBean> = arrayListOf()
    var recyclerView: RecyclerView? = null
    /**
     * Starts at 0, so the first tap treats item 0 as the previous selection and clears its flag.
     */
    private var selectPosition: Int = 0//记录前一个选择的position

    override fun onBindViewHolder(holder: BaseViewHolder, data: ShopClassifyListBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_item_food_clsaaif).text=data.ClassifyName
        holder.itemView.findViewById<TextView>(R.id.tv_item_food_clsaaif).isSelected=data.isSelected
        holder.itemView.setOnClickListener {
            // The selection flags are updated before onItemClick runs, so the callback sees the
            // new state in datas.
            setSingleChoiceOnClick(holder, holder.adapterPosition)
            onItemClick(data)
        }
    }

    private fun setSingleChoiceOnClick(nowholder: BaseViewHolder, position: Int) {


        if (selectPosition != -1 ) {

            // Returns null when the previous row is off screen. In that case, notifyItemChanged
            // makes the row rebind later from its bean, whose flag is cleared just below. Example:
            // with 0 selected, tapping 3 clears row 0 and bean 0, then sets bean 3 and the tapped
            // label.
            val holder = recyclerView!!.findViewHolderForLayoutPosition(selectPosition)

            if (holder != null){
                (holder as BaseViewHolder).itemView.findViewById<TextView>(R.id.tv_item_food_clsaaif).isSelected=false

            }else{
                notifyItemChanged(selectPosition)
            }
            //进入if  说明之前已经点过了 其实不用这个判断。
            datas.get(selectPosition).isSelected = false
            //将之前的位置取反
            selectPosition = position
            //再把当前位置赋值给selectPosition
            datas.get(selectPosition).isSelected = true
            //将点击的item状态取反

            nowholder.itemView.findViewById<TextView>(R.id.tv_item_food_clsaaif).isSelected=true
        }else{
            selectPosition =  position
            //设置为当前item位置
            datas.get(selectPosition).isSelected =  true
            //将当前位置取反
            nowholder.itemView.findViewById<TextView>(R.id.tv_item_food_clsaaif).isSelected=true
        }
    }

}

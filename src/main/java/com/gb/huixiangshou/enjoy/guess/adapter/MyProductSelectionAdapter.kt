/*
 * Lists the user's goods with a single-choice CheckBox and a shelf button that is shown only for
 * state "Y". selectPosition and each bean's isSelected flag hold the selection together, and
 * setSingleChoiceOnClick keeps both in step with the visible CheckBoxes. The owner must set
 * recyclerView before a second item is picked, and may replace onShelfClick to receive the bean
 * whose shelf button was tapped.
 */
package com.gb.huixiangshou.enjoy.guess.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.GetGoodsBean
import com.gb.huixiangshou.util.ui.loadUrl

class MyProductSelectionAdapter(layoutId: Int) : BaseNewAdapter<GetGoodsBean>(layoutId) {

    /**
     * Must be assigned before any click that moves the selection from one item to another, because
     * setSingleChoiceOnClick dereferences it with !! in that case.
     */
    var recyclerView: RecyclerView? = null   //定义这个变量为了在adapter里面使用
    /**
     * -1 means nothing is selected; any other value is the adapter position whose bean has
     * isSelected set to true.
     */
    var selectPosition = -1 //记录选中条目
    /**
     * Defaults to a no-op, so a tap on the shelf button does nothing until the owner assigns a
     * handler.
     */
    var onShelfClick: (GetGoodsBean) -> Unit = {} //商品上架点击（自定义点击事件，可以把点击数据返回给接口）

    override fun onBindViewHolder(holder: BaseViewHolder, data: GetGoodsBean) {
        // The CheckBox state is restored from the bean on every bind, so recycled views show the
        // stored selection and not the one left over from an earlier row.
        holder.itemView.findViewById<CheckBox>(R.id.cb_item_my_product_selection).isChecked = data.isSelected

        // Unlike the other adapters this tests for null, not for an empty string.
        if (data.productimg != null){
            holder.itemView.findViewById<ImageView>(R.id.img_item_my_product_selection_img).loadUrl(data.productimg)
        }else{
            holder.itemView.findViewById<ImageView>(R.id.img_item_my_product_selection_img).setImageResource(R.drawable.default_commodity)
        }


        holder.itemView.findViewById<TextView>(R.id.tv_item_my_product_selection_name).text = data.productname
        holder.itemView.findViewById<TextView>(R.id.tv_item_my_product_selection_price).text = "￥"+data.goodsprice.toString()
        // Only state "Y" shows the tappable shelf button; every other value shows the yiShelf
        // label and hides the button.
        if (data.state == "Y"){
            holder.itemView.findViewById<TextView>(R.id.tv_item_my_product_selection_Shelf).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_item_my_product_selection_yiShelf).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_item_my_product_selection_Shelf).setOnClickListener {
                onShelfClick(data)
            }
        }else{
            holder.itemView.findViewById<TextView>(R.id.tv_item_my_product_selection_Shelf).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_item_my_product_selection_yiShelf).visibility = View.VISIBLE
        }


        // The position is read from the holder when the tap happens, not when the row is bound, so
        // it matches the row's current place in the list.
        holder.itemView.findViewById<CheckBox>(R.id.cb_item_my_product_selection).setOnClickListener {
            //使用CheckBox的点击事件，只能点击CheckBox，不能点击条目
            setSingleChoiceOnClick(holder, holder.adapterPosition)
            // The base class callback runs after the selection and the bean's isSelected flag have
            // been updated.
            onItemClick(data)
        }
    }

    /**
     * 单选逻辑
     * @param nowholder 当前选中的 ViewHolder
     * @param position 选中item对应的position
     */
    private fun setSingleChoiceOnClick(nowholder: BaseViewHolder, position: Int) {
        // Three cases: with item 2 selected, tapping 2 clears it and resets to -1; tapping 5
        // clears 2 (on screen directly, off screen by a rebind) and selects 5; with nothing
        // selected, tapping 5 just selects it.
        if (selectPosition == position) {
            //点击为当前选中条目，则取消选中
            nowholder.itemView.findViewById<CheckBox>(R.id.cb_item_my_product_selection).isChecked = false
            //datas的记录同步更改
            datas[selectPosition].isSelected = false
            //记录归位
            selectPosition = -1
        } else if (selectPosition != -1) {
            //已存在选中条目，则取消选中
            val holder = recyclerView!!.findViewHolderForLayoutPosition(selectPosition)
            //若这条item在屏幕上（即holder不为null）
            if (holder != null) {
                // The cast holds as long as every holder this RecyclerView creates is a
                // BaseViewHolder.
                val previewHolder = holder as BaseViewHolder
                previewHolder.itemView.findViewById<CheckBox>(R.id.cb_item_my_product_selection).isChecked = false
            } else {
                //若这条item不在屏幕上（即holder为null），则刷新那一条数据
                notifyItemChanged(selectPosition)
            }
            //datas的记录更改
            datas[selectPosition].isSelected = false
            //重新赋值
            selectPosition = position
            //datas的记录更改
            datas[selectPosition].isSelected = true
            //更改当前item的CheckBox
            nowholder.itemView.findViewById<CheckBox>(R.id.cb_item_my_product_selection).isChecked = true
        } else {
            //没有选中项，直接记录
            selectPosition = position
            //datas的记录更改
            datas[selectPosition].isSelected = true
            //更改当前item的CheckBox
            nowholder.itemView.findViewById<CheckBox>(R.id.cb_item_my_product_selection).isChecked = true
        }
    }

}

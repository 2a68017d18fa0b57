/*
 * Binds member card rows that show the card id and mark the chosen card, and keeps a single
 * selection. selectPosition holds the selected index, and -1 means none is selected. A tap clears
 * the old row's flag and view state, marks the tapped row, then calls onItemClick with that card.
 */
package com.gb.huixiangshou.enjoy.store.adapter

import android.support.v7.widget.RecyclerView
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.MemberCardInfoBean
import kotlinx.android.synthetic.main.item_card_list.view.*

class CardlistAdapter(layoutId: Int) : BaseNewAdapter<MemberCardInfoBean.CardlistBean>(layoutId) {

    override fun onBindViewHolder(holder: BaseViewHolder, data: MemberCardInfoBean.CardlistBean) {
        // Text and selected state both follow data.isSelected, so a rebind shows the current
        // selection.
        holder.itemView.tv_item_card_list_name.isSelected = data.isSelected
        if (data.isSelected)
            holder.itemView.tv_item_card_list_name.text = "卡号：${data.cardid}（已选）"
        else
            holder.itemView.tv_item_card_list_name.text = "卡号：${data.cardid}"
        holder.itemView.setOnClickListener {
            // Uses adapterPosition at tap time, not at bind time.
            setSingleChoiceOnClick(holder, holder.adapterPosition)
            onItemClick.invoke(data)
        }
    }
    // Must be assigned before a second tap, because it is dereferenced with !! once selectPosition
    // is not -1.
    var recyclerView: RecyclerView? = null

    private var selectPosition = -1

    /**
     * 项被选中
     */
    private fun setSingleChoiceOnClick(nowholder: BaseViewHolder, position: Int) {
        if (selectPosition != -1) {
            // An off-screen row has no holder, so notifyItemChanged rebinds it from its cleared
            // data flag instead.
            val holder = recyclerView!!.findViewHolderForLayoutPosition(selectPosition)
            if (holder != null)
                (holder as BaseViewHolder).itemView.tv_item_card_list_name.isSelected = false
            else
                notifyItemChanged(selectPosition)

            // For example, with row 2 selected, a tap on row 5 clears datas[2], sets
            // selectPosition to 5 and flags datas[5]. Tapping the selected row again leaves it
            // selected.
            datas[selectPosition].isSelected = false
            selectPosition = position
            datas[selectPosition].isSelected = true
            nowholder.itemView.tv_item_card_list_name.isSelected = true

        } else {
            selectPosition = position
            datas[selectPosition].isSelected = true
            nowholder.itemView.tv_item_card_list_name.isSelected = true
        }
    }
}

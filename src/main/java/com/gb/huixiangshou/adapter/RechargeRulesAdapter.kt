/*
 * Lists deposit rules with a checkbox each and lets one row be chosen at a time. The chosen index
 * lives in selectPosition and the choice is also stored on each item's isSelected, which binding
 * reads back so recycled rows stay correct. A row tap moves the selection by unchecking the old
 * row, directly if its view is on screen or through a rebind if not, then checking the tapped one.
 */
package com.gb.huixiangshou.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.ShopDepositInfoBean

class RechargeRulesAdapter(layoutId: Int) : BaseNewAdapter<ShopDepositInfoBean.LstShopDepositeBean>(layoutId) {
    /**
     * Must be assigned by the owner before a second row is tapped, because moving an existing
     * selection dereferences it with !!.
     */
    var recyclerView:RecyclerView ?= null
    /**
     * -1 means nothing is chosen yet; otherwise it is the index into getDatas() of the selected
     * rule.
     */
    var selectPosition = -1
    var shopID = ""
    override fun onBindViewHolder(holder: BaseViewHolder, data: ShopDepositInfoBean.LstShopDepositeBean) {

        holder.itemView.findViewById<CheckBox>(R.id.cb_item_recharge_rules_cb).isChecked = data.isSelected
        holder.itemView.findViewById<TextView>(R.id.tv_item_recharge_rules_cash).text = data.cash.toString()
        holder.itemView.findViewById<TextView>(R.id.tv_item_recharge_rules_MBR001).text = data.mbR001.toString()
        holder.itemView.findViewById<TextView>(R.id.tv_item_recharge_rules_MBR002).text = data.mbR002.toString()

        // Only the exact value "MShop" shows the red and white score columns; any other shopID
        // hides them.
        if (shopID == "MShop"){
            holder.itemView.findViewById<TextView>(R.id.tv_item_recharge_rules_redscores).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_item_recharge_rules_whitescores).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_item_recharge_rules_redscores).text = data.redscores.toString()
            holder.itemView.findViewById<TextView>(R.id.tv_item_recharge_rules_whitescores).text = data.whitescores.toString()
        }else{
            holder.itemView.findViewById<TextView>(R.id.tv_item_recharge_rules_redscores).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_item_recharge_rules_whitescores).visibility = View.GONE
        }

        holder.itemView.setOnClickListener {
            setSingleChoiceOnClick(holder,holder.adapterPosition)
        }
    }

    // 单选的传值处理
    private fun setSingleChoiceOnClick(nowholder: BaseViewHolder, position: Int) {
        // Tapping the row that is already selected unchecks and then rechecks it, so it stays
        // selected.
        if (selectPosition != -1) {
            val holder = recyclerView!!.findViewHolderForLayoutPosition(selectPosition) as BaseViewHolder?
            if (holder != null) {
                holder.itemView.findViewById<CheckBox>(R.id.cb_item_recharge_rules_cb).isChecked = false
            } else {
                // The rebind of an off-screen old row happens later and reads isSelected, which is
                // cleared just below, so it comes back unchecked. Example: with row 2 selected,
                // tapping row 5 clears row 2 and sets row 5.
                notifyItemChanged(selectPosition)
            }
            // 2、之前选中的要取消
            getDatas()[selectPosition].isSelected = false
            // 3、更新选择项
            selectPosition = position
            getDatas()[selectPosition].isSelected = true
            nowholder.itemView.findViewById<CheckBox>(R.id.cb_item_recharge_rules_cb).isChecked = true

        } else {
            selectPosition = position
            getDatas()[selectPosition].isSelected = true
            nowholder.itemView.findViewById<CheckBox>(R.id.cb_item_recharge_rules_cb).isChecked = true
        }
    }

}

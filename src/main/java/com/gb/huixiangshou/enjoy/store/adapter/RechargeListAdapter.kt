/*
 * Shows each deposit option's display text in a row, and passes that option to a callback supplied
 * by the caller when the row's button is tapped.
 */
package com.gb.huixiangshou.enjoy.store.adapter

import android.widget.Button
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.ShopDepositInfoBean

class RechargeListAdapter(layoutId: Int) : BaseNewAdapter<ShopDepositInfoBean.LstShopDepositeBean>(layoutId) {

    /**
     * Defaults to a no-op, so taps do nothing until a caller assigns a handler.
     */
    var onRechargeClick: (ShopDepositInfoBean.LstShopDepositeBean) -> Unit = {}

    override fun onBindViewHolder(holder: BaseViewHolder, data: ShopDepositInfoBean.LstShopDepositeBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_item_recharge_list_name).text = data.displaytext
        holder.itemView.findViewById<Button>(R.id.btn_item_recharge_list).setOnClickListener {
            onRechargeClick(data)
        }
    }
}

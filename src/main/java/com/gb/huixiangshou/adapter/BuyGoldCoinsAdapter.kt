/*
 * Lists gold-coin purchase options with one highlighted choice. Tapping a row stores its adapter
 * position in selectedPos and redraws all rows. Binding first paints each row in the default
 * style, then switches the row at selectedPos to a white background with orange text, and finally
 * fills in the cash, the three mbR values and a white-points label.
 */
package com.gb.huixiangshou.adapter

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseAdapter
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.BuyGoldCoinsInfo

class BuyGoldCoinsAdapter(layoutId: Int,val onItemQRCodeClick: (BuyGoldCoinsInfo) -> Unit) :
    BaseAdapter<BuyGoldCoinsInfo, BuyGoldCoinsAdapter.BuyGoldCoinsHolder>(layoutId) {
    /**
     * -1 means nothing is highlighted; this value is compared against adapterPosition.
     */
    var selectedPos = -1
    override fun onCreateViewHolder(root: View): BuyGoldCoinsHolder {
        val buyGoldCoinsHolder = BuyGoldCoinsHolder(root)
        root.onClick {
            // adapterPosition is RecyclerView.NO_POSITION (-1) while an update is pending, which
            // is the same value as the nothing-selected state.
            if (selectedPos != buyGoldCoinsHolder.adapterPosition) {
                selectedPos = buyGoldCoinsHolder.adapterPosition
                notifyDataSetChanged()
            }
        }
        return buyGoldCoinsHolder
    }

    override fun onBindViewHolder(holder: BuyGoldCoinsHolder, data: BuyGoldCoinsInfo) {
        with(holder) {
            // Defaults are reapplied on every bind because recycled holders may still carry the
            // highlight from an earlier position.
            lin.setBackgroundResource(R.drawable.commodity_manager_search_edit)
            money.setTextColor(Color.parseColor("#000000"))
            vip.setTextColor(Color.parseColor("#000000"))
            gold.setTextColor(Color.parseColor("#000000"))
            voucher.setTextColor(Color.parseColor("#000000"))
            integral.setTextColor(Color.parseColor("#000000"))
            // Highlight the selected item
            if(adapterPosition==selectedPos){
                lin.setBackgroundResource(R.drawable.shape_app_main_white)
                money.setTextColor(Color.parseColor("#FF9800"))
                vip.setTextColor(Color.parseColor("#FF9800"))
                gold.setTextColor(Color.parseColor("#FF9800"))
                voucher.setTextColor(Color.parseColor("#FF9800"))
                integral.setTextColor(Color.parseColor("#FF9800"))
            }
            money.text = data.cash
            vip.text = data.mbR004
            gold.text = data.mbR001
            voucher.text = data.mbR002
            // Any value above zero, such as 0.5, shows 有白积分; zero or less shows 无白积分.
            integral.text = if (data.whitescores.toDouble() > 0) "有白积分" else "无白积分"

        }

    }

    class BuyGoldCoinsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Views are found once per holder; each cast throws ClassCastException if the id resolves
         * to another view type.
         */
        val lin = itemView.findViewById<View>(R.id.item_buy_gold_coins_lin) as LinearLayout
        val money = itemView.findViewById<View>(R.id.item_buy_gold_coins_money) as TextView
        val vip = itemView.findViewById<View>(R.id.item_buy_gold_coins_vip) as TextView
        val gold = itemView.findViewById<View>(R.id.item_buy_gold_coins_gold) as TextView
        val voucher = itemView.findViewById<View>(R.id.item_buy_gold_coins_voucher) as TextView
        val integral = itemView.findViewById<View>(R.id.item_buy_gold_coins_integral) as TextView

    }
}

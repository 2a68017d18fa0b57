/*
 * Shows membership cards in a RecyclerView, each row with the card name, gold amount, card number
 * and coupon count beside a fixed logo. setData replaces the backing list and redraws every row.
 * When a row is tapped, the tapped card is stored in info before the callback runs with the row
 * view, so the listener reads info to learn which card was picked.
 */
package com.gb.huixiangshou.adapter.shop

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.findImageView
import com.gb.huixiangshou.common.findTextView
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.MembershipCardInfo

class MembershipCardAdapter(val onItemClickListener: ( root: View) -> Unit) : RecyclerView.Adapter<MembershipCardAdapter.InfoHolder>() {
    var datas = arrayListOf<MembershipCardInfo>()
    /**
     * Last tapped card; until any row is clicked it holds a default MembershipCardInfo, so reads
     * before a click get empty values.
     */
    var info = MembershipCardInfo()
    fun setData(data: List<MembershipCardInfo>) {
        // Clearing first makes setData replace rather than append; passing an empty list empties
        // the view.
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoHolder = InfoHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_select_members, parent, false))
    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: InfoHolder, position: Int) {
        val info = this.datas[position]
        holder.logo.setImageResource(R.drawable.pay_record_tx)
        holder.name.text = info.name
        holder.gold.text = "金币：${info.amount}"
        holder.memberId.text = "卡号：${info.cardid}"
        holder.cashCoupon.text = "代金券：${info.grants}"
        holder.itemView1.onClick {
            // The explicit this is needed because the local info shadows the field; it is assigned
            // before the callback so the listener sees the new selection.
            this.info = info
            onItemClickListener(holder.itemView1)
        }

    }

    class InfoHolder(val itemView1: View) : RecyclerView.ViewHolder(itemView1) {
        /**
         * Lazy lookups find each view once per holder on first bind and reuse it when the holder
         * is rebound to another position.
         */
        val logo: ImageView by lazy { itemView.findImageView(R.id.item_select_members_logo) }
        val name: TextView by lazy { itemView.findTextView(R.id.item_select_members_name) }
        val gold: TextView by lazy { itemView.findTextView(R.id.item_select_members_gold) }
        val memberId: TextView by lazy { itemView.findTextView(R.id.item_select_members_member_id) }
        val cashCoupon: TextView by lazy { itemView.findTextView(R.id.item_select_members_cash_coupon) }
    }

}

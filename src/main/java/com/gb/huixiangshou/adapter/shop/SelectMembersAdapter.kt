/*
 * Shows members as a searchable list and reports which member the user tapped. setData replaces
 * the whole list and redraws it, and onBindViewHolder fills each row from the member at that
 * position. A tap stores the row's member in the info field before calling the click callback. The
 * callback receives only the row view, so the caller reads info to learn which member was picked.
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
import com.gb.huixiangshou.common.loadImage
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.GetMemberInfo

/**
 * 文件描述：选择会员，搜索列表适配器
 */
class SelectMembersAdapter(val onItemClickListener: (View) -> Unit) : RecyclerView.Adapter<SelectMembersAdapter.InfoHolder>() {
    var datas = ArrayList<GetMemberInfo>()
    /**
     * Holds the member of the most recently tapped row and is overwritten on every tap.
     */
    var info = GetMemberInfo()

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * reach the adapter.
     */
    fun setData(data: List<GetMemberInfo>) {
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val rootView = layoutInflater.inflate(R.layout.item_select_members, parent, false)
        return InfoHolder(rootView)
    }

    override fun onBindViewHolder(holder: InfoHolder, position: Int) {
        // This local info shadows the field, so the click handler below needs this.info to write
        // the field.
        val info = datas[position]
        // An empty avatar value falls back to the bundled default image.
        if (info.udF06.isNotEmpty()) {
            holder.logo.loadImage(info.udF06)
        } else {
            holder.logo.setImageResource(R.drawable.pay_record_tx)
        }
        holder.name.text = info.mS002
        holder.gold.text = "金币：${info.mS028}"
        holder.memberId.text = "会员号：${info.mS001}"
        holder.cashCoupon.text = "代金券：${info.mS029}"

        // The field is set before the callback runs, so the callback already sees the tapped
        // member.
        holder.itemView1.onClick {
            this.info = info
            onItemClickListener(holder.itemView1)
        }
    }


    override fun getItemCount(): Int {
        return datas.size
    }

    class InfoHolder(val itemView1: View) : RecyclerView.ViewHolder(itemView1) {
        /**
         * Each view is looked up once per holder on first use and then reused when the holder is
         * recycled.
         */
        val logo: ImageView by lazy { itemView.findImageView(R.id.item_select_members_logo) }
        val name: TextView by lazy { itemView.findTextView(R.id.item_select_members_name) }
        val gold: TextView by lazy { itemView.findTextView(R.id.item_select_members_gold) }
        val memberId: TextView by lazy { itemView.findTextView(R.id.item_select_members_member_id) }
        val cashCoupon: TextView by lazy { itemView.findTextView(R.id.item_select_members_cash_coupon) }


    }

}

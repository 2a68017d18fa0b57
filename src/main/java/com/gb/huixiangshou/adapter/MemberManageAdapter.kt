/*
 * Fills one member row with avatar, name, phone number, total spend and purchase count from a
 * MemberlistBean, using the layout id passed to BaseNewAdapter.
 */
package com.gb.huixiangshou.adapter

import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.model.MemberStatisticsBean
import com.gb.huixiangshou.util.ui.loadUrl

class MemberManageAdapter(layoutId: Int) : BaseNewAdapter<MemberStatisticsBean.MemberlistBean>(layoutId) {


    /**
     * Views are looked up by id on itemView at every bind rather than kept in the holder; Amount
     * and BuyCount are shown through toString with no formatting.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, data: MemberStatisticsBean.MemberlistBean) {
        //头像
        if (data.headimg != null) {
            holder.itemView.findViewById<ImageView>(R.id.img_member_head).loadUrl(data.headimg)
        } else {
            // A null headimg falls back to the bundled logo, and because both branches set the
            // image, a reused row never keeps the previous member's avatar.
            holder.itemView.findViewById<ImageView>(R.id.img_member_head).setImageResource(R.drawable.logo)
        }
        //用户名
        holder.itemView.findViewById<TextView>(R.id.tv_member_name).text = data.MS002
        //手机号
        holder.itemView.findViewById<TextView>(R.id.tv_member_phoneNumber).text = data.MS008
        //消费金额
        holder.itemView.findViewById<TextView>(R.id.tv_member_consume_amount).text = data.Amount.toString()
        //消费次数
        holder.itemView.findViewById<TextView>(R.id.tv_member_consume_frequency).text = data.BuyCount.toString()
    }
}

/*
 * Fills one agent detail row with a system total, a label, a contact and a turnover total. It
 * picks one of three looks. If isdisplay is true, it uses the xdf background with white label and
 * contact text. If isdisplay is false and a contact exists, it uses xdf2 with all white text.
 * Otherwise it uses a gray border with gray text and the contact shown as "暂无".
 */
package com.gb.huixiangshou.enjoy.mine.adapter

import android.support.annotation.LayoutRes
import android.support.v4.content.ContextCompat
import android.widget.RelativeLayout
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.MemberAgentDetailInfoBean

class ProvincialAgentAdapter(@LayoutRes layoutId: Int) : BaseNewAdapter<MemberAgentDetailInfoBean.Detail>(layoutId) {

    override fun onBindViewHolder(holder: BaseViewHolder, data: MemberAgentDetailInfoBean.Detail) {
        holder.itemView.run {
            // The parentheses join the two fields before they are appended to the label; without
            // them each field would be appended to the text one after the other.
            findViewById<TextView>(R.id.tv_item_provincial_agent_displaycash1).text = "系统额：" + (data.displaycash1 + data.displaycash1_nogive)
            // isdisplay takes priority over the contact check, so a row with isdisplay true gets
            // the xdf look even when contact is empty.
            if (data.isdisplay) {
                findViewById<RelativeLayout>(R.id.rel_item_provincial_agent).setBackgroundResource(R.drawable.xdf)
                findViewById<TextView>(R.id.tv_item_provincial_agent_displaytxt).text = data.displaytxt + ">"
                findViewById<TextView>(R.id.tv_item_provincial_agent_displaytxt).setTextColor(ContextCompat.getColor(holder.convertView.context, R.color.white))
                findViewById<TextView>(R.id.tv_item_provincial_agent_contact).text = data.contact
                findViewById<TextView>(R.id.tv_item_provincial_agent_contact).setTextColor(ContextCompat.getColor(holder.convertView.context, R.color.white))

                // Unlike in the other two states, turnover is gray here while the label and
                // contact are white.
                findViewById<TextView>(R.id.tv_item_provincial_agent_displaycash).text = "营业额：" + (data.displaycash + data.displaycash_nogive)
                findViewById<TextView>(R.id.tv_item_provincial_agent_displaycash).setTextColor(ContextCompat.getColor(holder.convertView.context, R.color.gray7C))
            } else {
                // Only an exact empty string counts as no contact; any other value, including
                // blank spaces, takes the white xdf2 look.
                if (data.contact != "") {
                    findViewById<RelativeLayout>(R.id.rel_item_provincial_agent).setBackgroundResource(R.drawable.xdf2)
                    findViewById<TextView>(R.id.tv_item_provincial_agent_displaytxt).text = data.displaytxt + ">"
                    findViewById<TextView>(R.id.tv_item_provincial_agent_displaytxt).setTextColor(ContextCompat.getColor(holder.convertView.context, R.color.white))
                    findViewById<TextView>(R.id.tv_item_provincial_agent_contact).text = data.contact
                    findViewById<TextView>(R.id.tv_item_provincial_agent_contact).setTextColor(ContextCompat.getColor(holder.convertView.context, R.color.white))

                    findViewById<TextView>(R.id.tv_item_provincial_agent_displaycash).text = "营业额：" + (data.displaycash + data.displaycash_nogive)
                    findViewById<TextView>(R.id.tv_item_provincial_agent_displaycash).setTextColor(ContextCompat.getColor(holder.convertView.context, R.color.white))
                } else {
                    // Only this state drops the ">" suffix from the label, so only rows with a
                    // contact or with isdisplay show it.
                    findViewById<RelativeLayout>(R.id.rel_item_provincial_agent).setBackgroundResource(R.drawable.shape_graye3_border6)
                    // Every branch resets the background, the texts and all three colors, so a
                    // recycled row keeps none of the previous row's styling.
                    findViewById<TextView>(R.id.tv_item_provincial_agent_displaytxt).text = data.displaytxt.toString()
                    findViewById<TextView>(R.id.tv_item_provincial_agent_displaytxt).setTextColor(ContextCompat.getColor(holder.convertView.context, R.color.gray7C))

                    findViewById<TextView>(R.id.tv_item_provincial_agent_contact).text = "暂无"
                    findViewById<TextView>(R.id.tv_item_provincial_agent_contact).setTextColor(ContextCompat.getColor(holder.convertView.context, R.color.gray7C))

                    findViewById<TextView>(R.id.tv_item_provincial_agent_displaycash).text = "营业额：" + (data.displaycash + data.displaycash_nogive)
                    findViewById<TextView>(R.id.tv_item_provincial_agent_displaycash).setTextColor(ContextCompat.getColor(holder.convertView.context, R.color.gray7C))
                }
            }
        }
    }

}

/*
 * Binds each agent detail row into a list item: a round image passed to loadUrl from the row's
 * shopid, the row's display text as the name, and its total amount as the figure.
 */
package com.gb.huixiangshou.enjoy.mine.adapter

import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.MemberAgentDetailInfoBean
import com.gb.huixiangshou.util.ui.loadUrl
import de.hdodenhof.circleimageview.CircleImageView

class AgencyRatingAdapter(layoutId: Int) :
    BaseNewAdapter<MemberAgentDetailInfoBean.Detail>(layoutId) {
    override fun onBindViewHolder(holder: BaseViewHolder, data: MemberAgentDetailInfoBean.Detail) {
        holder.itemView.run {
            findViewById<CircleImageView>(R.id.civ_item_agency_rating).loadUrl(data.shopid)
            findViewById<TextView>(R.id.tv_item_agency_rating_name).text = data.displaytxt
            // totalamount is shown through toString, so its format is that type's default string
            // form.
            findViewById<TextView>(R.id.tv_item_agency_rating_yye).text = data.totalamount.toString()
        }

    }
}

/*
 * Binds one award detail record per row: the trimmed creation time, the sales amount, the rate
 * prefixed with "x", the award and the remark.
 */
package com.gb.huixiangshou.enjoy.mine.adapter

import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.MemberAwardDetailInfoBean

class DetailListAdapter(layoutId: Int) :
    BaseNewAdapter<MemberAwardDetailInfoBean>(layoutId) {
    override fun onBindViewHolder(holder: BaseViewHolder, data: MemberAwardDetailInfoBean) {
        // This keeps text up to two characters past the last colon, dropping anything after the
        // seconds. For example, "12:34:56.789" becomes "12:34:56". With no colon, lastIndexOf
        // gives -1, so only the first two characters remain.
        val date = data.createdate.substring(
            0, data.createdate.lastIndexOf(":") + 3
        )
        holder.itemView.run {
            findViewById<TextView>(R.id.tv_item_detail_list_createdate).text = date
            findViewById<TextView>(R.id.tv_item_detail_list_salesamount).text = data.salesamount.toString()
            findViewById<TextView>(R.id.tv_item_detail_list_salesrate).text = "x${data.salesrate}"
            findViewById<TextView>(R.id.tv_item_detail_list_award).text = data.award.toString()
            findViewById<TextView>(R.id.tv_item_detail_list_remark).text = data.remark.toString()
        }

    }
}

/*
 * Binds waiting-lottery rows: the content text, the creation time with its last four characters
 * removed, and a button whose click hands the row's bean to onRedEnvelopeClick.
 */
package com.gb.huixiangshou.enjoy.mine.adapter

import android.widget.Button
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.WaitLotteryBean

class WaitLotteryAdapter(layoutId: Int) : BaseNewAdapter<WaitLotteryBean>(layoutId) {
    /**
     * Does nothing until the owner assigns a handler.
     */
    var onRedEnvelopeClick: (WaitLotteryBean) -> Unit = {}
    override fun onBindViewHolder(holder: BaseViewHolder, data: WaitLotteryBean) {


        holder.itemView.findViewById<TextView>(R.id.tv_item_wait_lottery_displaycontent).text =
            data.displaycontent


        val createdate = data.createdate!!
        // Needs at least four characters, for example a trailing .000; shorter text makes
        // substring throw.
        val dateNew = createdate.substring(0, createdate.length - 4)

        holder.itemView.findViewById<TextView>(R.id.tv_item_wait_lottery_createdate).text =
            dateNew
        // Re-registered on every bind, so a recycled button reports the bean it currently shows.
        holder.itemView.findViewById<Button>(R.id.btn_item_wait_lottery_Red).

        setOnClickListener {
            onRedEnvelopeClick(data)
        }
    }
}

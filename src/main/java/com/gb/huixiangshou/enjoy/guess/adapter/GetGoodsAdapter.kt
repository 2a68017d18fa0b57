/*
 * Binds GetGoodsBean rows with the same image, name, cloud number and shortened date as the
 * cloud-warehouse row, but with no buttons. Instead it adds a state label whose text colour
 * depends on the state string. Nothing is clickable from this adapter.
 */
package com.gb.huixiangshou.enjoy.guess.adapter

import android.support.v4.content.ContextCompat
import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.GetGoodsBean
import com.gb.huixiangshou.util.ui.loadUrl

class GetGoodsAdapter(layoutId: Int) : BaseNewAdapter<GetGoodsBean>(layoutId) {
    override fun onBindViewHolder(holder: BaseViewHolder, data: GetGoodsBean) {
        if (data.productimg != null) {
            val imgShow = holder.itemView.findViewById<ImageView>(R.id.img_item_get_goods_img)
            imgShow.loadUrl(data.productimg)
        }
        val nameShow = holder.itemView.findViewById<TextView>(R.id.tv_item_get_goods_name).apply {
            text = data.productname
        }
        val cloudynoShow =
            holder.itemView.findViewById<TextView>(R.id.tv_item_get_goods_cloudyno).apply {
                text = "第" + data.cloudyno + "云"
            }
        // Drop the last four characters of the creation date
        val time = data.createdate
        // This has the same precondition as the cloud-warehouse row: createdate shorter than four
        // characters makes substring throw. For example, 10 characters keep the first 6.
        val endIndex = time.length - 4
        val time1 = time.substring(0, endIndex)
        val timeShow = holder.itemView.findViewById<TextView>(R.id.tv_item_get_goods_time).apply {
            text = "猜拆时间：$time1"
        }
        // A state containing "易货区" turns the label yellow. Any other state reaches the next
        // branch, and because every string contains the empty string it gets green6E.
        if (data.state.contains("易货区")) {
            holder.itemView.findViewById<TextView>(R.id.tv_item_get_goods_state).apply {
                setTextColor(ContextCompat.getColor(holder.itemView.context,R.color.yellow))
            }
        } else if (data.state.contains("")) {
            holder.itemView.findViewById<TextView>(R.id.tv_item_get_goods_state).apply {
                setTextColor(ContextCompat.getColor(holder.itemView.context,R.color.green6E))
            }

        }else if (data.state.contains("")){
            holder.itemView.findViewById<TextView>(R.id.tv_item_get_goods_state).apply {
                setTextColor(ContextCompat.getColor(holder.itemView.context,R.color.gray87))
            }
        }
        // The state text is wrapped in angle brackets, so a state "A" shows as "<A>". The colour
        // set above stays on the same view.
        val stateShow = holder.itemView.findViewById<TextView>(R.id.tv_item_get_goods_state).apply {
            text = "<" + data.state + ">"
        }

    }

}

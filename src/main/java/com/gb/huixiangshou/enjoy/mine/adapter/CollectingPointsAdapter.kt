/*
 * Lists the members who collected a reward, showing avatar, name, time and amount. The unit
 * appended to the amount depends on mode, which the owner sets once for the whole list.
 */
package com.gb.huixiangshou.enjoy.mine.adapter

import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.CollectingPointsBean
import com.gb.huixiangshou.util.ui.loadUrl

class CollectingPointsAdapter(id: Int) : BaseNewAdapter<CollectingPointsBean.LstMember>(id) {
    /**
     * "01" appends a yuan-voucher unit, "02" points and "03" candy. Any other value, including the
     * empty default, leaves the amount text unset, so a recycled view keeps its previous text.
     */
    var mode = ""

    override fun onBindViewHolder(holder: BaseViewHolder, data: CollectingPointsBean.LstMember) {
        holder.itemView.run {
            // A null or empty headimg falls back to the bundled logo drawable instead of calling
            // loadUrl.
            if (data.headimg == null || data.headimg == "") {
                findViewById<ImageView>(R.id.img_collecting_points_logo).setImageResource(R.drawable.logo)
            } else {
                findViewById<ImageView>(R.id.img_collecting_points_logo).loadUrl(data.headimg)
            }

            findViewById<TextView>(R.id.tv_collecting_points_name).text = data.membername
            findViewById<TextView>(R.id.tv_collecting_points_time).text = data.getrq
            when (mode) {
                "01" -> {
                    findViewById<TextView>(R.id.tv_collecting_points_price).text = data.getamount.toString() + "元代金券"
                }
                "02" -> {
                    findViewById<TextView>(R.id.tv_collecting_points_price).text = data.getamount.toString() + "积分"
                }
                "03" -> {
                    findViewById<TextView>(R.id.tv_collecting_points_price).text = data.getamount.toString() + "糖果"
                }
            }

        }
    }
}

/*
 * Fills each participation row from a GuessJoinDataBean with the avatar, member name, amount,
 * trimmed time text and like count. A tap on the like container passes that row's bean to
 * onLikeClick. The owner assigns onLikeClick after construction.
 */
package com.gb.huixiangshou.enjoy.quiz.adapter

import android.widget.LinearLayout
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.GuessJoinDataBean
import com.gb.huixiangshou.util.ui.loadUrl

import de.hdodenhof.circleimageview.CircleImageView

class ParticipationRecordAdapter(layoutId: Int): BaseNewAdapter<GuessJoinDataBean>(layoutId) {
    /**
     * Starts as an empty lambda, so a tap before the owner assigns a handler does nothing.
     */
    var onLikeClick:((GuessJoinDataBean)->Unit)={}
    override fun onBindViewHolder(holder: BaseViewHolder, data: GuessJoinDataBean) {
         // Only an empty headimg falls back to the bundled default picture; any other value is
         // handed to loadUrl.
         if (data.headimg!=""){
             holder.itemView.findViewById<CircleImageView>(R.id.cir_item_participation_record_logo).loadUrl(data.headimg)
         }else{
             holder.itemView.findViewById<CircleImageView>(R.id.cir_item_participation_record_logo).setImageResource(R.drawable.default_img)
         }
        holder.itemView.findViewById<TextView>(R.id.tv_item_participation_record_name).text=data.membername
        holder.itemView.findViewById<TextView>(R.id.tv_item_participation_record_price).text=data.amount.toString()
        var create_date= data.create_date
        // indexOf yields -1 when there is no dot, and the next line then keeps the whole string.
        // For text ending in ":45.123", everything from the dot onward is dropped, leaving ":45".
        var date= create_date.indexOf(".")
        // Cut off the fractional seconds when present
        var time=if (date >= 0) create_date.substring(0,date) else create_date
        holder.itemView.findViewById<TextView>(R.id.tv_item_participation_record_time).text=time
        holder.itemView.findViewById<TextView>(R.id.tv_item_participation_record_like).text=data.upqty.toString()
        holder.itemView.findViewById<LinearLayout>(R.id.lin_item_participation_record_like).setOnClickListener {
              this.onLikeClick(data)
        }

    }

}

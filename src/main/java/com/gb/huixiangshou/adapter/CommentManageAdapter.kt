/*
 * Binds each CommentInfo to a comment row: star rating, score text, author ID, message and a reply
 * button. Callers set onReplyClick to react when the reply button is tapped; the callbacks default
 * to doing nothing.
 */
package com.gb.huixiangshou.adapter

import android.view.View
import android.widget.RatingBar
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.model.CommentInfo

class CommentManageAdapter(layoutId:Int):BaseNewAdapter<CommentInfo>(layoutId){

    var onReplyClick:(CommentInfo)->Unit = {}

    var onReviewClick:(CommentInfo)->Unit = {}

    override fun onBindViewHolder(holder: BaseViewHolder, data: CommentInfo) {
        // Maps the star strings "1" to "5" to that many stars; any other value, such as "0" or "",
        // shows five stars.
        when (data.star){
            "1"-> holder.itemView.findViewById<RatingBar>(R.id.item_comment_rb).rating = 1f
            "2"-> holder.itemView.findViewById<RatingBar>(R.id.item_comment_rb).rating = 2f
            "3"-> holder.itemView.findViewById<RatingBar>(R.id.item_comment_rb).rating = 3f
            "4"-> holder.itemView.findViewById<RatingBar>(R.id.item_comment_rb).rating = 4f
            "5"-> holder.itemView.findViewById<RatingBar>(R.id.item_comment_rb).rating = 5f
            else->holder.itemView.findViewById<RatingBar>(R.id.item_comment_rb).rating = 5f
        }
        // Shows the raw star string, so "0" reads as score 0 even though the bar shows five stars.
        holder.itemView.findViewById<TextView>(R.id.item_comment_score).text = "评分：${data.star}"
        holder.itemView.findViewById<TextView>(R.id.item_comment_name).text = data.ID
        holder.itemView.findViewById<TextView>(R.id.item_comment_content).text = data.msg

        // The listener is set again on every bind, so a recycled row calls back with its current
        // comment rather than an earlier one.
        holder.itemView.findViewById<TextView>(R.id.item_comment_hf).setOnClickListener {
            onReplyClick(data)
        }

        // The reply button is only shown while the comment has no reply yet
        if (data.replyMsg!!.trim()!="")
        {
            holder.itemView.findViewById<TextView>(R.id.item_comment_hf).visibility = View.GONE
        }else{
            // VISIBLE must be set here because rows are recycled, and a row hidden for a replied
            // comment would otherwise stay hidden; a reply of only spaces counts as no reply.
            holder.itemView.findViewById<TextView>(R.id.item_comment_hf).visibility = View.VISIBLE
        }
    }
}

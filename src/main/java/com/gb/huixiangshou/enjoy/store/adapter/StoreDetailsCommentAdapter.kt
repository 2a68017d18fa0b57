/*
 * Binds one shop review per list row: avatar, MS002, date, star rating, text, an optional label
 * and goods name, a three-column photo grid fed to a nested adapter, a like button and a comment
 * count. Each optional block is shown or hidden on every bind, so a recycled row never keeps the
 * previous review's state. A tap on the like area is not handled here. It goes out through
 * onUpnumClick with the bound review, and the like styling changes only when the row is bound
 * again.
 */
package com.gb.huixiangshou.enjoy.store.adapter

import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.ShopEvaluationBean
import com.gb.huixiangshou.util.ui.loadUrl

import de.hdodenhof.circleimageview.CircleImageView

class StoreDetailsCommentAdapter(layoutId: Int)
    : BaseNewAdapter<ShopEvaluationBean>(layoutId) {

    /**
     * Set by the host to handle a like tap on a row; it receives that row's review. The default is
     * a no-op, so taps do nothing until it is assigned.
     */
    var onUpnumClick: (ShopEvaluationBean) -> Unit = {}

    override fun onBindViewHolder(holder: BaseViewHolder, data: ShopEvaluationBean) {
        // An empty headimg shows the bundled default_img instead of a load, and the else branch
        // also replaces any picture left from a recycled row.
        if (data.headimg != "") {
            holder.itemView.findViewById<CircleImageView>(R.id.cir_item_store_details_comment_headimg).loadUrl(
                    data.headimg)
        } else {
            holder.itemView.findViewById<CircleImageView>(R.id.cir_item_store_details_comment_headimg)
                    .setImageResource(R.drawable.default_img)
        }
        holder.itemView.findViewById<TextView>(R.id.tv_item_store_details_comment_MS002).text = data.MS002
        holder.itemView.findViewById<TextView>(R.id.tv_item_store_details_comment_displaydate).text = data.displaydate
        // Star is converted because RatingBar.rating takes a Float.
        holder.itemView.findViewById<RatingBar>(R.id.ratingbar_tv_item_store_details_comment).rating = data.Star.toFloat()
        holder.itemView.findViewById<TextView>(R.id.tv_item_store_details_comment_Msg).text = data.Msg
        if (data.MsgLabel != "") {
            holder.itemView.findViewById<LinearLayout>(R.id.lin_item_store_details_comment_MsgLabel).visibility =
                    View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_item_store_details_comment_MsgLabel).text =
                    data.MsgLabel
        } else {
            holder.itemView.findViewById<LinearLayout>(R.id.lin_item_store_details_comment_MsgLabel)
                    .visibility = View.GONE
        }
        // Unlike headimg and MsgLabel, goodsname is checked for null as well as empty, and either
        // case hides the goods line.
        if (data.goodsname != null && data.goodsname != "") {
            holder.itemView.findViewById<LinearLayout>(R.id.lin_item_store_details_comment_goodsname)
                    .visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_item_store_details_comment_goodsname)
                    .text = data.goodsname
        } else {
            holder.itemView.findViewById<LinearLayout>(R.id.lin_item_store_details_comment_goodsname)
                    .visibility = View.GONE
        }
        if (data.listPhoto.isNotEmpty()) {
            holder.itemView.findViewById<RecyclerView>(R.id.rv_item_store_details_comment_img)
                    .visibility = View.VISIBLE
            // A fresh inner adapter and layout manager are built on every bind that has photos, so
            // the grid shows only this review's listPhoto.
            val adapter = StoreDetailsCommentItemAdapter(R.layout.item_store_details_comment_item)
            holder.itemView.findViewById<RecyclerView>(R.id.rv_item_store_details_comment_img).layoutManager =
                    GridLayoutManager(holder.convertView.context, 3)
            holder.itemView.findViewById<RecyclerView>(R.id.rv_item_store_details_comment_img).adapter = adapter
            // Turning off nested scrolling stops the photo grid from scrolling on its own, so
            // drags move the outer list.
            holder.itemView.findViewById<RecyclerView>(R.id.rv_item_store_details_comment_img).isNestedScrollingEnabled = false
            adapter.setDatas(data.listPhoto)
        } else {
            holder.itemView.findViewById<RecyclerView>(R.id.rv_item_store_details_comment_img)
                    .visibility = View.GONE
        }
        // The listener is set again on each bind so the lambda captures this row's data, not the
        // review a recycled row held before.
        holder.itemView.findViewById<LinearLayout>(R.id.lin_item_store_details_comment_upnum).setOnClickListener {
            onUpnumClick(data)
        }
        // A positive upnum shows the count, zero or less a fixed label. A positive count with an
        // upstate other than 0 gets the yellow "likes" look; every other row the gray "like" look.
        holder.itemView.findViewById<TextView>(R.id.tv_item_store_details_comment_upnum).text =
                if (data.upnum > 0) data.upnum.toString() else "有用"
        // For example, upnum 3 with upstate 1 shows 3 in yellow, and upnum 3 with upstate 0 shows
        // 3 in gray. Upnum 0 shows the label in gray whatever upstate is.
        if (data.upnum > 0 && data.upstate != 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_item_store_details_comment_upnum)
                    .setTextColor(ContextCompat.getColor(holder.convertView.context,
                            R.color.yellow))
            holder.itemView.findViewById<ImageView>(R.id.img_item_store_details_comment_upnum)
                    .setImageResource(R.drawable.likes)
            holder.itemView.findViewById<LinearLayout>(R.id.lin_item_store_details_comment_upnum)
                    .setBackgroundResource(R.drawable.shape_yellow_border20)
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_item_store_details_comment_upnum)
                    .setTextColor(ContextCompat.getColor(holder.convertView.context,
                            R.color.grayAA))
            holder.itemView.findViewById<ImageView>(R.id.img_item_store_details_comment_upnum)
                    .setImageResource(R.drawable.like)
            holder.itemView.findViewById<LinearLayout>(R.id.lin_item_store_details_comment_upnum)
                    .setBackgroundResource(R.drawable.shape_grayec_border20)
        }
        // Same pattern as upnum: a positive commentnum shows the number, and zero or less shows a
        // fixed label.
        if (data.commentnum > 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_item_store_details_comment_commentnum).text =
                    data.commentnum.toString()
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_item_store_details_comment_commentnum).text = "评论"
        }
    }


}

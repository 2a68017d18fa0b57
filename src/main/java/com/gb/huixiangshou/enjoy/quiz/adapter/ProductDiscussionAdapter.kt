/*
 * Renders chat messages in two layouts: a message whose memberno equals MS001 uses the right-hand
 * layout, and every other message uses the left-hand one. The view type decides both which holder
 * class onCreateViewHolder builds and which branch onBindViewHolder takes, so the cast there
 * matches the holder. Assigning datas replaces the list and refreshes all rows.
 */
package com.gb.huixiangshou.enjoy.quiz.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.common.inflate
import com.gb.huixiangshou.enjoy.bean.GuessChatMsgDataBean
import com.gb.huixiangshou.util.ui.loadUrl

import de.hdodenhof.circleimageview.CircleImageView

class ProductDiscussionAdapter : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Compared against each message's memberno to pick the side. Changing it alone triggers no
     * refresh, so set it before assigning datas.
     */
    var MS001: String = ""
    var datas: List<GuessChatMsgDataBean> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemViewType(position: Int): Int {
        // Type 0 selects the left layout and type 1 the right; only an exact match with MS001
        // gives 1.
        if (datas[position].memberno != MS001) {
            return 0//左边
        } else {
            return 1//右边
        }
    }

    override fun getItemCount() = datas.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType == 0) {
            return LevelHolder(parent.inflate(R.layout.item_product_discussion_left))
        } else {
            return WGSubordinateHolder(parent.inflate(R.layout.item_product_discussion_right))
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Reads the item by the holder's adapter position and recomputes the view type from it, so
        // the cast below matches the layout inflated for that type.
        val data = datas[holder.adapterPosition]
        if (getItemViewType(holder.adapterPosition) == 0) {//左边

            val levelHolder=holder as LevelHolder
            if (data.UDF06 != ""){
                levelHolder.itemView.findViewById<CircleImageView>(R.id.cir_item_product_discussion_left).loadUrl(data.UDF06)
            } else {
                // Clearing the drawable keeps a recycled row from showing the avatar of the
                // message it displayed before.
                levelHolder.itemView.findViewById<CircleImageView>(R.id.cir_item_product_discussion_left).setImageDrawable(null)
            }
            levelHolder.itemView.findViewById<TextView>(R.id.tv_item_product_discussion_left_name).text=data.MS002
            levelHolder.itemView.findViewById<TextView>(R.id.tv_item_product_discussion_left_msg).text=data.msg

        } else {//右边
            val wgSubordinateHolder=holder as WGSubordinateHolder
            if (data.UDF06!=""){
                wgSubordinateHolder.itemView.findViewById<CircleImageView>(R.id.cir_item_product_discussion_right).loadUrl(data.UDF06)
            } else {
                wgSubordinateHolder.itemView.findViewById<CircleImageView>(R.id.cir_item_product_discussion_right).setImageDrawable(null)
            }
            wgSubordinateHolder.itemView.findViewById<TextView>(R.id.tv_item_product_discussion_right_name).text=data.MS002
            wgSubordinateHolder.itemView.findViewById<TextView>(R.id.tv_item_product_discussion_right_msg).text=data.msg

        }
    }


    /**
     * Both holders add nothing to BaseViewHolder; they give each view type its own class for the
     * casts in onBindViewHolder.
     */
    class LevelHolder(itemView: View) : BaseViewHolder(itemView)

    class WGSubordinateHolder(itemView: View) : BaseViewHolder(itemView)

}

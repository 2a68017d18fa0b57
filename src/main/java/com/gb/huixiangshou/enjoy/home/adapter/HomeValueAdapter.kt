/*
 * Binds goods beans to rows with a picture loaded from PicAddress1, the name, a ￥-prefixed retail
 * price and two optional reward labels. Each reward label has its own plus-sign view, and the pair
 * is shown or hidden together by a sign check on Bonus or VBonus.
 */
package com.gb.huixiangshou.enjoy.home.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.GoodsListByConditionBean
import com.gb.huixiangshou.util.ui.loadUrl

class HomeValueAdapter(layoutId: Int) : BaseNewAdapter<GoodsListByConditionBean>(layoutId) {

    override fun onBindViewHolder(holder: BaseViewHolder, data: GoodsListByConditionBean) {
        with(holder) {
            itemView.findViewById<ImageView>(R.id.img_item_home_value_img)
                .loadUrl(data.PicAddress1)
            itemView.findViewById<TextView>(R.id.tv_item_home_value_name).text = data.ProductName
            // The price text is the ￥ sign followed by RetailPrice's string form, with no
            // formatting of decimals.
            itemView.findViewById<TextView>(R.id.tv_item_home_value_price).text =
                "￥" + data.RetailPrice
            // The plus sign and points label are shown only for a positive bonus, e.g. 20 gives
            // "20积分". Zero or negative hides both views.
            if(data.Bonus>0){
                // The plus-sign view is toggled together with the bonus view, so a plus sign never
                // shows on its own.
                itemView.findViewById<TextView>(R.id.tv_item_home_value_jia).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_item_home_value_bonus).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_item_home_value_bonus).text =
                    data.Bonus.toString() + "积分"
            }else{
                // The hidden branch leaves the old bonus text in place; that text is simply not
                // shown.
                itemView.findViewById<TextView>(R.id.tv_item_home_value_jia).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_item_home_value_bonus).visibility = View.GONE
            }

            // Same rule for vBonus, e.g. 5 gives "5糖果". These views are hidden when it
            // is not positive.
            if(data.VBonus>0){
                itemView.findViewById<TextView>(R.id.tv_item_home_value_jia2).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_item_home_value_vbonus).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_item_home_value_vbonus).text =
                    data.VBonus.toString() + "糖果"
            }else{
                itemView.findViewById<TextView>(R.id.tv_item_home_value_jia2).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_item_home_value_vbonus).visibility = View.GONE
            }

        }
    }


}

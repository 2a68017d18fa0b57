/*
 * Binds product beans to rows with a picture, name, price, stock label and buy button. The label
 * text and background come from status, and the button passes the bean to onBuyClick, which does
 * nothing until a caller assigns it.
 */
package com.gb.huixiangshou.enjoy.home.adapter

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.ProductBean
import com.gb.huixiangshou.util.ui.loadUrl

class LuckySamboAdapter (layoutId: Int) :
    BaseNewAdapter<ProductBean>(layoutId) {
    var onBuyClick: (ProductBean) -> Unit = {}
    override fun onBindViewHolder(holder: BaseViewHolder, data: ProductBean) {
        with(holder){
            itemView.findViewById<ImageView>(R.id.img_item_lucky_sambo_img).loadUrl(data.picAddress1)
            itemView.findViewById<TextView>(R.id.tv_item_lucky_sambo_name).text=data.productName
            // The price is retailPrice's string form followed by 元, so 15 shows as 15元.
            itemView.findViewById<TextView>(R.id.tv_item_lucky_sambo_price).text=data.retailPrice.toString()+"元"
            // Only the exact string "N" selects 已售罄 with the yishouxin background; any other
            // value, including an empty one, selects 超值 with chaozhi.
            when(data.status){
                "N"->{
                    itemView.findViewById<TextView>(R.id.tv_item_lucky_sambo_Status).text="已售罄"
                    itemView.findViewById<TextView>(R.id.tv_item_lucky_sambo_Status).setBackgroundResource(R.drawable.yishouxin)
                }else->{
                    itemView.findViewById<TextView>(R.id.tv_item_lucky_sambo_Status).text="超值"
                    itemView.findViewById<TextView>(R.id.tv_item_lucky_sambo_Status).setBackgroundResource(R.drawable.chaozhi)
                }
            }
            itemView.findViewById<Button>(R.id.btn_item_lucky_sambo_ljgm).setOnClickListener {
                onBuyClick(data)
            }


        }
    }
}

/*
 * Binds one order detail line: the product name from sbp005, quantity, price, up to two points
 * amounts each with its own plus sign, and an optional specification line. Every optional view is
 * set to VISIBLE or GONE on each bind, so a reused row never keeps another item's visibility.
 */
package com.gb.huixiangshou.enjoy.mine.adapter

import android.view.View
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.MallOrderListBean

class MyNewOrderItemAdapterAdapter(layoutId:Int):BaseNewAdapter<MallOrderListBean.Detail>(layoutId){
    override fun onBindViewHolder(holder: BaseViewHolder, data: MallOrderListBean.Detail) {
            holder.itemView.findViewById<TextView>(R.id.tv_rv_item_my_new_order_name).text=data.sbp005
            // Quantity and price are built by string concatenation: sbp009 2 and sbp010 9.9 give
            // "x2" and "￥9.9".
            holder.itemView.findViewById<TextView>(R.id.tv_rv_item_my_new_order_cunt).text="x"+data.sbp009
            holder.itemView.findViewById<TextView>(R.id.tv_rv_item_my_new_order_RetailPrice).text="￥"+data.sbp010
            // The plus sign and the bonus view are shown together only when unitscore is positive;
            // zero or a negative value hides both. Example: unitscore 5 shows "5积分".
            if(data.unitscore>0){
                holder.itemView.findViewById<TextView>(R.id.tv_rv_item_my_new_order_jia).visibility= View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_rv_item_my_new_order_bonus).visibility= View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_rv_item_my_new_order_bonus).text=data.unitscore.toString()+"积分"
            }else{
                holder.itemView.findViewById<TextView>(R.id.tv_rv_item_my_new_order_jia).visibility= View.GONE
                holder.itemView.findViewById<TextView>(R.id.tv_rv_item_my_new_order_bonus).visibility= View.GONE
            }
            // The same rule applies to unitvscore, using the second plus sign and the vbonus view.
            if(data.unitvscore>0){
                holder.itemView.findViewById<TextView>(R.id.tv_rv_item_my_new_order_jia2).visibility= View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_rv_item_my_new_order_vbonus).visibility= View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_rv_item_my_new_order_vbonus).text=data.unitvscore.toString()+"积分"
            }else{
                holder.itemView.findViewById<TextView>(R.id.tv_rv_item_my_new_order_jia2).visibility= View.GONE
                holder.itemView.findViewById<TextView>(R.id.tv_rv_item_my_new_order_vbonus).visibility= View.GONE
            }
            // A null or empty sbp026 hides the specification view; any other value is shown after
            // a fixed prefix.
            if(data.sbp026!=null&&data.sbp026!=""){
                holder.itemView.findViewById<TextView>(R.id.tv_rv_item_my_new_order_sbp026).visibility= View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_rv_item_my_new_order_sbp026).text="规格："+data.sbp026
            }else{
                holder.itemView.findViewById<TextView>(R.id.tv_rv_item_my_new_order_sbp026).visibility= View.GONE
            }
    }
}

/*
 * Binds each CommodityClassifyInfo to a CommodityClassifyHolder. onCreateViewHolder wraps the
 * inflated row root, and onBindViewHolder copies the name and three price strings into the
 * holder's text views.
 */
package com.gb.huixiangshou.adapter

import android.view.View

import com.gb.huixiangshou.common.BaseAdapter
import com.gb.huixiangshou.model.CommodityClassifyInfo

class CommodityClassifyAdapter(layoutId:Int):BaseAdapter<CommodityClassifyInfo,CommodityClassifyHolder>(layoutId){
    override fun onCreateViewHolder(root: View): CommodityClassifyHolder {
        return CommodityClassifyHolder(root)
    }

    override fun onBindViewHolder(holder: CommodityClassifyHolder, data: CommodityClassifyInfo) {
        holder.name.text = data.udF01
        holder.price.text = data.ppI007
        holder.discountPrice.text = data.ppI008
        holder.realPrice.text = data.ppI010
    }
}

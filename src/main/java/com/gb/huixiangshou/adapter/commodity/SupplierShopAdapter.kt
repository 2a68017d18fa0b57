/*
 * Lists supplier shops, each row showing a logo, the shop name, the distance in km rounded to two
 * decimals, and the district joined to the address. setData replaces the whole backing list and
 * then refreshes every row. Binding reads datas by adapter position, and getItemCount reports its
 * size, so datas is the single source for both. The rows are laid out from item_supplier_shop.
 */
package com.gb.huixiangshou.adapter.commodity

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.loadImage
import com.gb.huixiangshou.model.SupplierShopInfo
import com.gb.huixiangshou.util.api.Constant

import java.math.BigDecimal
import java.util.ArrayList

class SupplierShopAdapter : RecyclerView.Adapter<SupplierShopAdapter.SupplierShopHolder>() {

    var info: SupplierShopInfo? = null
    var datas: ArrayList<SupplierShopInfo> = ArrayList()

    /**
     * The entries are copied into the adapter's own list, so later edits to the caller's list do
     * not reach the rows; an empty input clears all rows.
     */
    fun setData(data: List<SupplierShopInfo>) {
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }


    class SupplierShopHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName by lazy { itemView.findViewById<View>(R.id.tv_item_supplier_name) as TextView }
        val tvDistance by lazy { itemView.findViewById<View>(R.id.tv_item_supplier_distance) as TextView }
        val tvAddress by lazy { itemView.findViewById<View>(R.id.tv_item_supplier_address) as TextView }
        /**
         * Each view is found once per holder, on first use, and then reused on every later bind.
         */
        val imgHead by lazy { itemView.findViewById<View>(R.id.img_item_supplier_logo) as ImageView }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SupplierShopHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_supplier_shop, parent, false)
        return SupplierShopHolder(itemView)
    }

    override fun onBindViewHolder(holder: SupplierShopHolder, position: Int) {
        // This local info hides the adapter's info property.
        val info = datas[holder.adapterPosition]
        holder.imgHead.loadImage(Constant.IMAGE_BASE + info.logourl)
        holder.tvName.text = info.shopname
        //保留小数点后两位
        val decimal = BigDecimal(info.distance)
        // Rounds half up and pads to two places: for example, 3.14159 becomes 3.14 and 0.5 becomes
        // 0.50, shown as "0.50km".
        val rounded = decimal.setScale(2, BigDecimal.ROUND_HALF_UP)
        holder.tvDistance.text = "${rounded}km"
        // The district and the address are joined with no separator between them.
        holder.tvAddress.text = info.boroName + info.address
    }

    override fun getItemCount(): Int {
        return datas.size
    }
}

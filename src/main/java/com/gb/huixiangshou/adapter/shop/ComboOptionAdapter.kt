/*
 * Shows a combo's option list where group headers and selectable goods share one flat list and are
 * told apart by runtime type. Binding a header records an optional group in count, and binding a
 * good of group "0" marks it selected and adds it to commodityInfo. Tapping any other good uses up
 * or gives back one slot in choiceMap for its group. When the group has no slots left, the tap is
 * passed to the constructor callback instead.
 */
package com.gb.huixiangshou.adapter.shop

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.CommodityInfo
import com.gb.huixiangshou.model.PackageGood

class ComboOptionAdapter(val onItemClickListener: (view: View) -> Unit) : RecyclerView.Adapter<ComboOptionAdapter.ComboOptionHolder>() {

    var allData = arrayListOf<Any>() //集合中对象的类型，PackageGood或者CommodityInfo
    var commodityInfo = arrayListOf<CommodityInfo>() //选中的数据
    var count = arrayListOf<PackageGood>() //存储带有basicQuantity的可选分组
    /**
     * Holds the remaining picks for each te_Gp key. It must have an entry for every group other
     * than "0" before those goods are tapped, because the click handler unwraps the looked-up
     * value with !!.
     */
    var choiceMap = HashMap<String, Int>()
    var selectedIndex = 0

    fun setData(datas: ArrayList<Any>) {
        allData.clear()
        allData.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * Headers map to type 0 and goods to type 1, and onBindViewHolder switches on these same
     * numbers.
     */
    override fun getItemViewType(position: Int): Int {
        return when (allData[position]) {
            is PackageGood -> 0
            is CommodityInfo -> 1
            else -> super.getItemViewType(position)
        }
    }


    /**
     * Both view types inflate the same row layout, so only the binding differs.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ComboOptionHolder {
        return ComboOptionHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_combo_option, parent, false))
    }

    override fun onBindViewHolder(holder: ComboOptionHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                val packageGood = allData[position] as PackageGood
                holder.item_combo_option_selete.visibility = View.GONE
                holder.name.setBackgroundColor(Color.parseColor("#e3e3e3"))
                if (packageGood.gP_Name == "必选商品") {
                    holder.name.text = packageGood.gP_Name
                } else {
                    holder.name.text = packageGood.gP_Name + "(可选" + packageGood.basicQuantity + "种)"
                    // Only groups whose header has been bound get recorded, and the contains check
                    // keeps each group once.
                    if (!count.contains(packageGood)) count.add(packageGood)
                }
            }
            else -> {
                val info = allData[position] as CommodityInfo
                holder.name.text = info.productName
                // The selected flag is kept across binds, and the mark follows it.
                holder.item_combo_option_selete.setImageResource(if (info.isSelect) R.drawable.item_commodity_selected else R.drawable.item_commodity_unselected)
                // Goods of group "0" always show as selected and are collected, whatever isSelect
                // holds.
                if (info.te_Gp == "0") {
                    holder.item_combo_option_selete.setImageResource(R.drawable.item_commodity_selected)
                    if (!commodityInfo.contains(info)) commodityInfo.add(info)
                }

                holder.itemView1.onClick {
                    if (info.te_Gp != "0") {
                        // Example: with choiceMap["A"] at 2, selecting two "A" goods leaves 0. A
                        // third tap on an unselected "A" good goes to the callback, and
                        // deselecting one brings the count back to 1.
                        val integer = choiceMap[info.te_Gp]

                        if (info.isSelect) {
                            //点击了选中的

                            holder.item_combo_option_selete.setImageResource(R.drawable.item_commodity_unselected)
                            info.isSelect = false
                            commodityInfo.remove(info)


                            choiceMap[info.te_Gp] = integer!! + 1

                        } else if (integer != 0) {
                            //没有选中， 并且可选的也未进行选择，添加

                            choiceMap[info.te_Gp] = integer!! - 1
                            holder.item_combo_option_selete.setImageResource(R.drawable.item_commodity_selected)
                            info.isSelect = true
                            commodityInfo.add(info)
                        } else {
                            //没有选中，并且可选全部选完了，通知外部

                            onItemClickListener.invoke(holder.itemView1)
                        }
                    }
                }

            }
        }


    }

    override fun getItemCount(): Int {
        return allData.size
    }


    class ComboOptionHolder(val itemView1: View) : RecyclerView.ViewHolder(itemView1) {

        /**
         * Each view is looked up on first access and then reused for the life of the holder.
         */
        val name by lazy {
            itemView1.findViewById(R.id.item_combo_option_name) as TextView
        }
        val item_combo_option_selete by lazy {
            itemView1.findViewById(R.id.item_combo_option_selete) as ImageView

        }
    }
}

/*
 * Lists the dishes already ordered and lets the user start a return on a dish. onBindViewHolder
 * decides per row whether to show the dish as returned or with an active return button. A press
 * stores the dish in mode before calling the click callback with the button view. For set meals it
 * builds a summary of the sub-dishes with getPackageFoodGroup.
 */
package com.gb.huixiangshou.adapter.shop

import android.content.res.ColorStateList
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.POSSBPInfo

/**
 * 文件描述：已选菜单列表适配器
 */
class SelectedMenuAdapter(val onItemClickListener: (View) -> Unit) : RecyclerView.Adapter<SelectedMenuAdapter.SelectedMenuHolder>() {
    var datas = ArrayList<POSSBPInfo>()
    /**
     * Holds the dish whose return button was pressed last, and stays null until the first press.
     */
    var mode: POSSBPInfo? = null


    fun setData(data: List<POSSBPInfo>) {
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedMenuHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val itemView = layoutInflater.inflate(R.layout.item_selected_menu, parent, false)
        return SelectedMenuHolder(itemView)
    }

    override fun onBindViewHolder(holder: SelectedMenuHolder, position: Int) {

        val info = datas[holder.adapterPosition]

//      如果某个商品的SBP011与其他(全部)商品SBP011数量之和是0.0，显示已退
        run {
            // The check also pairs an item with itself, so an item whose sbP011 is 0.0 matches.
            // Items with 2.0 and -2.0 are both shown as returned.
            if (datas.any { info.sbP011 + it.sbP011 == 0.0 }) {
                holder.selected_menu_name.text = info.sbP005
                holder.selected_menu_tuicai.text = "已退"
                holder.selected_menu_tuicai.setTextColor(holder.tuicai_default_colors)
                // Recycled holders may still carry a return handler, so it is cleared for rows
                // already returned.
                holder.selected_menu_tuicai.setOnClickListener(null)
                holder.selected_menu_count.text = info.sbP009.toString()
                holder.selected_menu_model.text = info.sbP011.toString()
//                多菜单
                if (info.packagePOSSBPInfoList.size != 0) {
                    holder.selected_menu_flavor.text = getPackageFoodGroup(info)
                } else {
                    holder.selected_menu_flavor.text = info.sbP026

                }
            } else {
                holder.selected_menu_name.text = info.sbP005
                // A negative count is detected by the leading minus sign of its text form.
                if (info.sbP009.toString().substring(0, 1) == "-") {
                    holder.selected_menu_tuicai.text = "已退"
                    // Shows the count text taken from the layout instead of the negative number.
                    holder.selected_menu_count.text = holder.count_default_text
                    holder.selected_menu_tuicai.setTextColor(holder.tuicai_default_colors)
                    holder.selected_menu_tuicai.setOnClickListener(null)
                } else {
                    // Puts back the layout's original label, which a recycled holder may have
                    // replaced with 已退.
                    holder.selected_menu_tuicai.text = holder.tuicai_default_text
                    holder.selected_menu_count.text = info.sbP009.toString()
                    holder.selected_menu_tuicai.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.app_color))
                    holder.selected_menu_tuicai.onClick {
                        mode = info
                        onItemClickListener(holder.selected_menu_tuicai)
                    }
                }
                holder.selected_menu_model.text = info.sbP011.toString()

//                多菜单
                if (info.packagePOSSBPInfoList.size != 0) {
                    holder.selected_menu_flavor.text = getPackageFoodGroup(info)
                } else {
                    holder.selected_menu_flavor.text = info.sbP026

                }
            }
        }


    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * Each sub-dish quantity is multiplied by the parent count, and the parts are joined with +.
     * For sub-dishes A (1) and B (2) with a parent count of 3, it gives Ax3 + Bx6 as built from
     * the values' toString. The last character is removed to drop the trailing +. An empty
     * sub-list would make substring(0, -1) throw, so callers only use this when the list is
     * non-empty.
     */
    fun getPackageFoodGroup(data: POSSBPInfo): String {
        var str = ""
        for (bean in data.packagePOSSBPInfoList) {
            str += bean.sbP005 + "x"
            str += (bean.sbP009 * data.sbP009).toString() + "+";
        }
        return str.substring(0, str.length - 1)

    }

    class SelectedMenuHolder(val itemView1: View) : RecyclerView.ViewHolder(itemView1) {

        val selected_menu_name: TextView by lazy { itemView1.findViewById(R.id.selected_menu_name) as TextView }
        val selected_menu_count: TextView by lazy { itemView1.findViewById(R.id.selected_menu_count) as TextView }
        val selected_menu_model: TextView by lazy { itemView1.findViewById(R.id.selected_menu_model) as TextView }
        val selected_menu_tuicai: TextView by lazy { itemView1.findViewById(R.id.selected_menu_tuicai) as TextView }
        val selected_menu_flavor: TextView by lazy { itemView1.findViewById(R.id.selected_menu_flavor) as TextView }
        /**
         * These defaults are read when the holder is built, before any bind changes the views.
         * This lets rows be restored to the layout's original text and color.
         */
        val count_default_text: CharSequence = selected_menu_count.text
        val tuicai_default_text: CharSequence = selected_menu_tuicai.text
        val tuicai_default_colors: ColorStateList = selected_menu_tuicai.textColors


    }

}

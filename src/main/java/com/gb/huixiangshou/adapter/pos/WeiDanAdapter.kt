/*
 * Shows PcRegisterInfo records with DN002 as each row's text, plus a single-choice selection icon.
 * selectedPos holds the chosen row, or -1 for none, and info holds that row's record. A tap
 * updates both and redraws the list so that only the chosen row shows the selected image.
 */
package com.gb.huixiangshou.adapter.pos

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.PcRegisterInfo

class WeiDanAdapter(val onItemClickListener: (View) -> Unit) : RecyclerView.Adapter<WeiDanAdapter.WeiDanHolder>() {

  var info: PcRegisterInfo? = null

  var datas = arrayListOf<PcRegisterInfo>()
  var selectedPos = -1
  fun setData(data: List<PcRegisterInfo>) {
    datas.clear()
    datas.addAll(data)
    notifyDataSetChanged()
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WeiDanHolder {
    val inflater = LayoutInflater.from(parent.context)
    val view = inflater.inflate(R.layout.item_register_mobile, parent, false)
    return WeiDanHolder(view)
  }

  override fun onBindViewHolder(holder: WeiDanHolder, position: Int) {
    val p = datas[holder.adapterPosition]
    // The icon is reset first because holders are recycled and may still show the selected image
    // from another row.
    holder.select.setImageResource(R.drawable.item_commodity_unselected)
    if (holder.adapterPosition == selectedPos) holder.select.setImageResource(R.drawable.item_commodity_selected)
    holder.type.visibility = View.GONE
    holder.classify.visibility = View.GONE
    holder.mode.text = p.DN002

    holder.itemView1.onClick {
      info = datas[holder.adapterPosition]
      val adapterPosition = holder.adapterPosition
      // Tapping the row that is already selected leaves the list as it is. Otherwise, for example
      // moving from row 2 to row 5, the full refresh rebinds row 2 to unselected and row 5 to
      // selected.
      if (selectedPos != adapterPosition) {
        selectedPos = adapterPosition
        notifyDataSetChanged()
      }
    }
  }

  override fun getItemCount() = datas.size

  class WeiDanHolder(val itemView1: View) : RecyclerView.ViewHolder(itemView1) {

    val select by lazy { itemView1.findViewById(R.id.item_select) as ImageView }
    val mode by lazy { itemView1.findViewById(R.id.item_item1) as TextView }
    val type by lazy { itemView1.findViewById(R.id.item_item2) as TextView }
    val classify by lazy { itemView1.findViewById(R.id.item_item3) as TextView }
  }
}

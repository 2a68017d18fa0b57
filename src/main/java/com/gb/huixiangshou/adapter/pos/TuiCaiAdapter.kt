/*
 * Shows a list of CMS_CAUSE entries by name, one row per item inflated from item_pop_new_room.
 * setData replaces the whole list and redraws it. Tapping a row stores that row's causeName_CN in
 * title before passing the row's view to the listener given at construction, so the listener can
 * read title once it runs.
 */
package com.gb.huixiangshou.adapter.pos

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.AreaTypeInfo
import com.gb.huixiangshou.model.CMS_CAUSE

class TuiCaiAdapter(val onItemClickListener: (View) -> Unit) : RecyclerView.Adapter<TuiCaiAdapter.TuiCaiHolder>() {

  companion object {
    var title: String? = null
  }

  var data: AreaTypeInfo? = null
  var title: String? = null

  var selectedPos = -1
  var datas = arrayListOf<CMS_CAUSE>()
  var onClick: (Int, CMS_CAUSE) -> Unit = { _, _ -> }

  /**
   * Clears and refills the same datas list, so callers holding it from getData_2 see the new
   * contents; notifyDataSetChanged rebinds every visible row.
   */
  fun setData(data: List<CMS_CAUSE>) {
    datas.clear()
    datas.addAll(data)
    notifyDataSetChanged()
  }

  fun getData_2(): List<CMS_CAUSE> = datas

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TuiCaiHolder {
    val inflater = LayoutInflater.from(parent.context)
    val view = inflater.inflate(R.layout.item_pop_new_room, parent, false)
    return TuiCaiHolder(view)
  }

  override fun onBindViewHolder(holder: TuiCaiHolder, position: Int) {
    val cmsCauseInfo = datas[position]
    holder.name.text = cmsCauseInfo.causeName_CN
    holder.itemView1.onClick {
      title = cmsCauseInfo.causeName_CN
      onItemClickListener(holder.itemView1)
    }
  }

  override fun getItemCount() = datas.size

  class TuiCaiHolder(val itemView1: View) : RecyclerView.ViewHolder(itemView1) {

    val name by lazy { itemView1.findViewById(R.id.item_pop_new_room_name) as TextView }
  }
}

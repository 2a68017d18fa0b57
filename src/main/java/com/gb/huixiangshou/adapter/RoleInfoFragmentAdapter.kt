/*
 * Shows RoleInfo rows inflated from item_new_role, filled with roleNo and roleNa, with the third
 * text view hidden. setData replaces datas, and a row's delete icon removes that item from datas
 * and redraws every row. getItemCount follows the size of datas.
 */
package com.gb.huixiangshou.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.findImageView
import com.gb.huixiangshou.common.findTextView
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.RoleInfo

class RoleInfoFragmentAdapter: RecyclerView.Adapter<RoleInfoFragmentAdapter.RoleInfoFragmentHolder>() {

    var datas = ArrayList<RoleInfo>()
    var info = ArrayList<RoleInfo>()

    fun setData(data: List<RoleInfo>) {
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoleInfoFragmentHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return RoleInfoFragmentHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_new_role, parent, false))
    }

    override fun onBindViewHolder(holder: RoleInfoFragmentHolder, position: Int) {
        // The item is captured here so the delete handler removes this object, not whatever
        // occupies the position later.
        val info = datas[position]
        holder.delete.onClick {
            datas.remove(info)
            notifyDataSetChanged()
        }
        holder.text1.text = info.roleNo
        holder.text2.text = info.roleNa
        holder.text3.visibility = View.GONE
        // This appends on every bind, so info gains an entry each time a row is bound, with
        // repeats when rows scroll back or the list redraws.
        this.info.add(info)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    class RoleInfoFragmentHolder(val itemView1: View): RecyclerView.ViewHolder(itemView1) {
        val delete by lazy { itemView.findImageView(R.id.item_role_delete) }
        val text1 by lazy { itemView.findTextView(R.id.item_role_gncd) }
        val text2 by lazy { itemView.findTextView(R.id.item_role_cdmc) }
        val text3 by lazy { itemView.findTextView(R.id.item_role_qxj) }
    }
}

/*
 * Shows NewRoleInfo rows in a RecyclerView, each with three text fields and a delete icon. setData
 * replaces datas and empties info, and info then fills with each row as it is bound, so it holds
 * only rows shown at least once. Deleting a row removes it from both lists and redraws the whole
 * list.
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
import com.gb.huixiangshou.model.NewRoleInfo

/**
 * 新增的角色权限加载
 */
@Suppress("UNREACHABLE_CODE")
class InfoAdapter : RecyclerView.Adapter<InfoAdapter.InfoHolder>() {

    var datas = ArrayList<NewRoleInfo>()
    var info = ArrayList<NewRoleInfo>()

    fun setData(data: List<NewRoleInfo>) {
        datas.clear()
        datas.addAll(data)
        info.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_new_role, parent, false)
        return InfoHolder(view)
    }

    override fun onBindViewHolder(holder: InfoHolder, position: Int) {
        val data = datas[position]
        // The listener captures the row object rather than the position, so it still removes the
        // right row after earlier rows were deleted; remove drops only the first equal entry.
        holder.delete.onClick {
            datas.remove(data)
            info.remove(data)
            notifyDataSetChanged()
        }
        holder.text1.text = data.pno
        holder.text2.text = data.pna
        holder.text3.text = data.rightValue

        // The contains check keeps info free of duplicates when the same row is bound again.
        if (!info.contains(data)) info.add(data)
    }

    override fun getItemCount(): Int = datas.size

    class InfoHolder(val itemView1: View): RecyclerView.ViewHolder(itemView1) {
        val text1 by lazy { itemView.findTextView(R.id.item_role_gncd) }
        val text2 by lazy { itemView.findTextView(R.id.item_role_cdmc) }
        val text3 by lazy { itemView.findTextView(R.id.item_role_qxj) }
        val delete by lazy { itemView.findImageView(R.id.item_role_delete) }
    }
}

/*
 * Binds NewRoleInfo records into rows built from the layout id handed to BaseAdapter. setDatas
 * refills datas and triggers a redraw, and onBindViewHolder copies pno, pna and rightValue into
 * each row's three text views.
 */
package com.gb.huixiangshou.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseAdapter
import com.gb.huixiangshou.common.findImageView
import com.gb.huixiangshou.common.findTextView
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.NewRoleInfo

class RoleAdapter(layoutId: Int): BaseAdapter<NewRoleInfo, RoleAdapter.RoleHolder>(layoutId) {

    /**
     * Defaults to a handler that ignores both arguments, so callers can assign it without a null
     * check.
     */
    var onClick: (Int, NewRoleInfo) -> Unit = {_, _ -> }
    var datas = ArrayList<NewRoleInfo>()

    /**
     * Copies the given items into datas, so later edits to the caller's list show only after the
     * next setDatas; every row is redrawn.
     */
    fun setDatas(data: List<NewRoleInfo>) {
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(root: View): RoleHolder {
        val holder = RoleHolder(root)
        root.onClick { holder.layoutPosition }
        return holder
    }

    override fun onBindViewHolder(holder: RoleHolder, data: NewRoleInfo) {
        holder.delete.onClick { }
        holder.text1.text = data.pno
        holder.text2.text = data.pna
        holder.text3.text = data.rightValue
    }

    /**
     * Each view is looked up on first access through lazy and then cached in the holder, so
     * recycled rows skip repeated lookups.
     */
    class RoleHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val delete by lazy { itemView.findImageView(R.id.item_role_delete) }
        val text1 by lazy { itemView.findTextView(R.id.item_role_gncd) }
        val text2 by lazy { itemView.findTextView(R.id.item_role_cdmc) }
        val text3 by lazy { itemView.findTextView(R.id.item_role_qxj) }
    }
}

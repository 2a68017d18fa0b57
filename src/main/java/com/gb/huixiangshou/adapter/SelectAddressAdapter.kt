/*
 * Shows a list of CMS_MyAddress entries as RecyclerView rows with contact, phone, area plus
 * address, and a default-marker image. Each row has three tappable regions; a tap first stores
 * that row's address in `data` and then calls the matching constructor callback with the tapped
 * view. Callbacks therefore read `data` to learn which address was acted on, so `data` must be
 * assigned before the callback runs.
 */
package com.gb.huixiangshou.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.CMS_MyAddress

class SelectAddressAdapter(
        val onItemClickListener: (View) -> Unit,
        val onItemClickListenerEdit: (View) -> Unit,
        val onItemClickListenerDel: (View) -> Unit)
    : RecyclerView.Adapter<SelectAddressAdapter.SelectAddressHolder>() {

    var datas = ArrayList<CMS_MyAddress>()
    /**
     * Last address whose row region was tapped; null until the first tap, and each later tap
     * overwrites it.
     */
    var data: CMS_MyAddress? = null
    // Replaces the list contents and refreshes the view
    fun setData(data: List<CMS_MyAddress>) {
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectAddressHolder {
        return SelectAddressHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_address, parent, false))
    }

    override fun onBindViewHolder(holder: SelectAddressHolder, position: Int) {
        val address = datas[position]
        // Click handlers are set again on every bind, so a recycled holder's lambdas capture the
        // address now at this position rather than the one it showed before.
        holder.moren.onClick {
            data = address
            onItemClickListener(holder.moren)
        }
        holder.edit.onClick {
            data = address
            onItemClickListenerEdit(holder.edit)
        }
        holder.delete.onClick {
            data = address
            onItemClickListenerDel(holder.delete)
        }

        holder.name.text = address.contact
        holder.phone.text = address.mobile
        // Joined with no separator, e.g. area "X" and address "Y" display as "XY".
        holder.address.text = address.area + address.address

        // Comparing with true treats every value other than true, null included if the field
        // allows it, as not default.
        if (address.defaultAddr == true) {
            holder.image.setImageResource(R.drawable.item_commodity_selected)
        } else {
            holder.image.setImageResource(R.drawable.item_commodity_unselected)
        }


    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * Each view is looked up by id only on first access and then cached, so rebinding a recycled
     * holder skips repeated lookups.
     */
    class SelectAddressHolder(val itemView1: View) : RecyclerView.ViewHolder(itemView1) {
        val name: TextView by lazy {
            itemView1.findViewById(R.id.item_select_address_name) as TextView
        }
        val phone: TextView by lazy {
            itemView1.findViewById(R.id.item_select_address_phone) as TextView
        }
        val address: TextView by lazy {
            itemView1.findViewById(R.id.item_select_address_address) as TextView
        }
        val image: ImageView by lazy {
            itemView1.findViewById(R.id.item_select_address_img) as ImageView
        }
        val moren: LinearLayout by lazy {

            itemView1.findViewById(R.id.item_select_address_lin1) as LinearLayout

        }
        val edit: LinearLayout by lazy {
            itemView1.findViewById(R.id.item_select_address_lin2) as LinearLayout

        }
        val delete: LinearLayout by lazy {

            itemView1.findViewById(R.id.item_select_address_lin3) as LinearLayout
        }
    }

}

/*
 * Shows package names in a list whose final position is an add button rather than a package.
 * setData replaces datas and redraws the list. Each bind either fills in a name row or, at the
 * last index, hides the name and shows the add image. Tapping or long-pressing a name row first
 * stores that PackageGood in good and then calls onItemClick or onItemLongClick, so callers read
 * good to learn which package was chosen.
 */
package com.gb.huixiangshou.adapter.packagemanagement

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.PackageGood

class PackageContentAdapter(val onItemAddClickListener : (view: View) -> Unit, val onItemClick:(view: View)-> Unit,
                            val onItemLongClick: (view: View) -> Unit)

    : RecyclerView.Adapter<PackageContentAdapter.PackageContentHolder>(){

    /**
     * Holds the package from the most recent tap or long press, and stays null until one happens.
     */
    var good:PackageGood?=null

    var datas = arrayListOf<PackageGood>()

    fun setData( data: List<PackageGood>) {
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackageContentHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_package_manager, parent, false)
        return PackageContentHolder(view)
    }

    override fun onBindViewHolder(holder: PackageContentHolder, position: Int) {
        holder.apply {
            // The last position is shown as the "add" button
            if (position!=datas.size-1){
                val data= datas[position]

                name.text = data.gP_Name
                imgAdd.visibility=View.GONE
                name.visibility=View.VISIBLE
                itemView1.onClick {
                    good=data
                    onItemClick(itemView1)
                }
                itemView1.setOnLongClickListener {
                    good=data
                    onItemLongClick(itemView1)
                    true
                }

            }else{
                name.visibility=View.GONE
                imgAdd.visibility=View.VISIBLE
                // A recycled holder may have been a name row, so its listeners are cleared here;
                // otherwise tapping the add cell would overwrite good and fire onItemClick.
                itemView1.setOnClickListener(null)
                itemView1.setOnLongClickListener(null)
                imgAdd.onClick(onItemAddClickListener)
            }

        }
    }


    override fun getItemCount(): Int = datas.size

    class PackageContentHolder(val itemView1: View): RecyclerView.ViewHolder(itemView1) {
        val name by lazy { itemView1.findViewById<View>(R.id.txv_package_name_pm) as TextView }
        val imgAdd by lazy { itemView1.findViewById<View>(R.id.img_add_pm) as ImageView }

    }
}

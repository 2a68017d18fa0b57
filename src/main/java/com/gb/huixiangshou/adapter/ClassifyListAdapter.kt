/*
 * Shows a list of Classify entries, one classify_layer_item row each, binding only the name.
 * setData replaces the backing list and redraws all rows. RecyclerView then sizes the list with
 * getItemCount and calls onCreateViewHolder and onBindViewHolder for visible positions, all
 * reading the same datas list.
 */
package com.gb.huixiangshou.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.model.Classify

class ClassifyListAdapter : RecyclerView.Adapter<ClassifyListAdapter.ClassifyListHolder>() {

    var datas = ArrayList<Classify>()

    /**
     * Clears and then copies, so the adapter keeps its own list and later changes to the caller's
     * list do not reach the rows; an empty list leaves no rows.
     */
    fun setData(data:List<Classify>){
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClassifyListHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.classify_layer_item,parent,false)
        return ClassifyListHolder(itemView)
    }

    override fun onBindViewHolder(holder: ClassifyListHolder, position: Int) {
        // RecyclerView only passes positions below getItemCount, so position can index datas
        // directly.
        val classify = datas[position]
        holder.title.text = classify.ClassifyName
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * Marks the row's image as selected and ticks its check box; dump clears both.
     */
    private fun expand(view:View){
        val img = view.findViewById<View>(R.id.onclick) as ImageView
        val box = view.findViewById<View>(R.id.classify_layer_cb) as CheckBox
        img.isSelected = true
        box.isChecked = true

    }

    private fun dump(view:View){
        val img = view.findViewById<View>(R.id.onclick) as ImageView
        val box = view.findViewById<View>(R.id.classify_layer_cb) as CheckBox
        img.isSelected = false
        box.isChecked = false

    }

    class ClassifyListHolder(val itemView1:View):RecyclerView.ViewHolder(itemView1){

        /**
         * Each view is found on first access and cached for the life of this holder.
         */
        val cb: CheckBox by lazy {
            itemView1.findViewById<View>(R.id.classify_layer_cb) as CheckBox
        }

        val title:TextView by lazy {
            itemView1.findViewById<View>(R.id.classify_layer_title) as TextView
        }

        val img:ImageView by lazy {
            itemView1.findViewById<View>(R.id.onclick) as ImageView
        }

    }

}

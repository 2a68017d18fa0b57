/*
 * RecyclerView adapter base that owns its item list and inflates layoutId for every holder.
 * Subclasses get only the inflated root to build a holder, and the item at the bound position to
 * fill it. setData replaces the whole list and redraws every row.
 */
package com.gb.huixiangshou.common

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * BaseAdapter,封装方便使用
 */
abstract class BaseAdapter<T, K : RecyclerView.ViewHolder>(private val layoutId: Int) : RecyclerView.Adapter<K>() {
    private var inflater: LayoutInflater? = null
    private val dataList: MutableList<T> = ArrayList()
    val data get() = dataList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): K {
        // The inflater comes from the first parent's context and is reused for every later holder.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.context)
        }
        val root = inflater!!.inflate(layoutId, parent, false)
        return onCreateViewHolder(root)
    }

    override fun onBindViewHolder(holder: K, position: Int) {
        onBindViewHolder(holder, dataList[position])
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun setData(data: List<T>) {
        dataList.clear()
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    protected abstract fun onCreateViewHolder(root: View): K

    protected abstract fun onBindViewHolder(holder: K, data: T)
}

/*
 * Generic RecyclerView adapter over BaseViewHolder that adds row click, long click and optional
 * single or multiple selection through a CheckBox in each row. Once setSingleChoice or
 * setMultipleChoice gives a checkbox id, each item is cast to SelectModel and its isSelected flag
 * holds the state, which every bind copies into the box. Taps on the box, or on the whole row when
 * isItem is true, go to setSingleChoiceOnClick or setMultipleChoiceOnClick, and getSelect collects
 * the result.
 */
package com.gb.huixiangshou.common

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.CheckBox

abstract class BaseNewAdapter<T>(val layoutId: Int) : RecyclerView.Adapter<BaseViewHolder>() {

    var datas: List<T> = ArrayList()
        @JvmName("datas") get
        @JvmName("datas") set(value) {
            field = value
            // The single choice is looked up again in the new list, so a list grown by load-more
            // keeps its selected row and a replaced list never keeps a stale index.
            selectPosition = if (cbId != -1 && isSingle) value.indexOfFirst { (it as SelectModel).isSelected } else -1
            notifyDataSetChanged()
        }

    var onItemClick: (T) -> Unit = {}
        @JvmName("onItemClick") set
    var onItemLongClick: (T) -> Unit = {}
        @JvmName("onItemLongClick") set

    /** the same, in the set/get call forms the screens use */
    fun setDatas(datas: List<T>) {
        this.datas = datas
    }

    fun getDatas(): List<T> = datas

    fun setOnItemClick(onItemClick: (T) -> Unit) {
        this.onItemClick = onItemClick
    }

    fun setOnItemLongClick(onItemLongClick: (T) -> Unit) {
        this.onItemLongClick = onItemLongClick
    }

    private lateinit var recyclerView: RecyclerView
    /**
     * Index in datas of the one chosen item, or -1. The datas setter recomputes it and
     * setSingleChoiceOnClick moves it.
     */
    private var selectPosition: Int = -1//单选
    private var cbId: Int = -1//选择框id
    private var isSingle = false//是否为单选
    private var isItem: Boolean = false//true是点击Item False是点击checkBox
    /**
     * Output of getSelect, which clears and refills this same instance on each call.
     */
    private val list: ArrayList<in SelectModel> = ArrayList()

    /**
     * 单选方式
     * @param recyclerView
     * @param idRes
     * @param isItem true选中item触发,false选中checkbox触发事件
     */
    fun setSingleChoice(recyclerView: RecyclerView, idRes: Int, isItem: Boolean = false) {
        // Only single mode keeps the RecyclerView, which it uses to reach the previously selected
        // row's holder.
        this.recyclerView = recyclerView
        this.cbId = idRes
        this.isSingle = true
        this.isItem = isItem
    }

    /**
     * 复选
     * @param idRes
     * @param isItem true选中item触发,false选中checkbox触发事件
     */
    fun setMultipleChoice(idRes: Int, isItem: Boolean = false) {
        this.cbId = idRes
        this.isSingle = false
        this.isItem = isItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = parent.inflate(layoutId)
        return BaseViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val data = datas[holder.adapterPosition]
        if (cbId != -1) {
            //选择框
            if (isItem) {
                holder.findView<CheckBox>(cbId).isClickable = false
            } else {
                // The guard below returns when the new state already matches the model, so the
                // isChecked assignment on bind is not taken as a tap. In single mode, tapping the
                // checked box fires false against true and selects the same row again, so the box
                // stays checked.
                holder.findView<CheckBox>(cbId).setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked == (datas[holder.adapterPosition] as SelectModel).isSelected) return@setOnCheckedChangeListener
                    if (isSingle) {
                        setSingleChoiceOnClick(holder, holder.adapterPosition)
                    } else {
                        setMultipleChoiceOnClick(holder, holder.adapterPosition)
                    }
                }
            }
            val box = holder.findView<CheckBox>(cbId)
            box.isChecked = (data as SelectModel).isSelected
        }
        //整个item点击事件
        holder.itemView.setOnClickListener {
            // Selection runs before onItemClick, so the callback sees the updated isSelected.
            if (cbId != -1 && isItem) {
                if (isSingle) {
                    setSingleChoiceOnClick(holder, holder.adapterPosition)
                } else {
                    setMultipleChoiceOnClick(holder, holder.adapterPosition)
                }
            }
            onItemClick.invoke(datas[holder.adapterPosition])
        }
        holder.itemView.setOnLongClickListener {
            onItemLongClick.invoke(datas[holder.adapterPosition])
            true
        }
        onBindViewHolder(holder, data)
    }

    abstract fun onBindViewHolder(holder: BaseViewHolder, data: T)

    override fun getItemCount(): Int = datas.size

    //单选情况下设置Model选中
    private fun setSingleChoiceOnClick(nowholder: BaseViewHolder, position: Int) {
        // The old model is cleared before its box is unchecked, so that box's listener sees
        // matching state and returns. An off-screen row gives a null holder, and notifyItemChanged
        // then shows the cleared flag on its next bind.
        if (selectPosition != -1) {
            (datas[selectPosition] as SelectModel).isSelected = false
            val holder = recyclerView.findViewHolderForLayoutPosition(selectPosition)
            if (holder != null) {
                (holder as BaseViewHolder).findView<CheckBox>(cbId).isChecked = false
            } else {
                notifyItemChanged(selectPosition)
            }
        }
        selectPosition = position
        (datas[selectPosition] as SelectModel).isSelected = true
        nowholder.findView<CheckBox>(cbId).isChecked = true
    }

    //复选情况下设置Model选中
    private fun setMultipleChoiceOnClick(holder: BaseViewHolder, position: Int) {
        // In checkbox mode the touch already toggled the box, while in item mode it is flipped
        // here. Either way, cb.isChecked is the new state stored in the model.
        val cb = holder.findView<CheckBox>(cbId)
        if (isItem) {
            cb.isChecked = !cb.isChecked
        }
        if (cb.isChecked) {
            list.add(datas[position] as SelectModel)
        } else {
            list.remove(datas[position] as SelectModel)
        }
        (datas[position] as SelectModel).isSelected = cb.isChecked
    }

    //获取选择的条目
    fun getSelect(): ArrayList<in SelectModel> {
        // Built from the model flags: single mode gives at most one item, and multiple mode gives
        // the selected ones in list order. For example, items 0-4 with 1 and 3 selected give [item
        // 1, item 3].
        list.clear()
        if (isSingle) {
            if (selectPosition != -1) list.add(datas[selectPosition] as SelectModel)
        } else {
            (datas as ArrayList<out SelectModel>).forEach {
                if (it.isSelected) {
                    list.add(it)
                }
            }
        }
        return list
    }

    //全选 isSelect是否全部选择
    fun allSelect(isSelect: Boolean) {
        (datas as ArrayList<out SelectModel>).forEach {
            it.isSelected = isSelect
        }
        notifyDataSetChanged()
    }
}

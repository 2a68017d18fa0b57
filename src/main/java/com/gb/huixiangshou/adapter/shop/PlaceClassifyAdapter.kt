/*
 * Shows one level of a TreeNode tree as a list: a header row at position 0, then the current
 * node's children. setTreeNode replaces the rows and pushes the shown node onto returnData, which
 * works as a navigation stack that the header's back action pops to show the parent again. Each
 * row click stores a ClassifyNo in classifyNo before calling onItemClickListener, so the listener
 * reads the selection from that field.
 */
package com.gb.huixiangshou.adapter.shop

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.Classify
import me.texy.treeview.TreeNode

class PlaceClassifyAdapter(val onItemClickListener: (View) -> Unit) : RecyclerView.Adapter<PlaceClassifyAdapter.PlaceClassifyHolder>() {
    var datas = ArrayList<TreeNode>()
    /**
     * Stack of the nodes shown so far, newest last. Each setTreeNode call pushes one entry, so
     * going back needs at least two.
     */
    var returnData = ArrayList<TreeNode>()

    /**
     * Selected classify number, cleared to empty when the header "全部" is tapped.
     */
    var classifyNo = ""

    fun setTreeNode(treeNode: TreeNode) {
        datas.clear()

        // A node whose value is null is treated as the top level, so its header offers "全部"
        // instead of "返回".
        if (treeNode.value == null) datas.add(TreeNode("全部"))
        else datas.add(TreeNode("返回"))

        returnData.add(treeNode)

        datas.addAll(treeNode.children)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceClassifyHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_place_classify, parent, false)
        return PlaceClassifyHolder(itemView)
    }

    override fun onBindViewHolder(holder: PlaceClassifyHolder, position: Int) {
        val node = datas[holder.adapterPosition]

        if (holder.adapterPosition == 0) {
            val name = node.value as String
            holder.tv_place_classify.text = name

            holder.itemView1.onClick {
                // 如果是返回则执行上一级目录
                if (name == "返回") {
                    // The top of the stack is the node on screen, and the entry below it is its
                    // parent. With stack [root, A, B], A is taken and B and A are both popped,
                    // leaving [root]. setTreeNode(A) then pushes A back, giving [root, A].
                    val treeNode = returnData[returnData.size - 2]

                    returnData.removeAt(returnData.size - 1)
                    returnData.removeAt(returnData.size - 1)

                    setTreeNode(treeNode)
                }
                // 如果点击的是全部
                else {
                    classifyNo = ""
                    onItemClickListener(holder.itemView1)
                }
            }
        } else {
            // Rows after the header come from treeNode.children and are cast to Classify.
            val classify = node.value as Classify
            holder.tv_place_classify.text = classify.ClassifyName

            holder.itemView1.onClick {
                val treeNode = datas[holder.adapterPosition]
                // A node with children opens in place, while a leaf leaves the list unchanged. In
                // both cases its ClassifyNo is stored and reported.
                if (treeNode.children.size != 0) setTreeNode(datas[holder.adapterPosition])
                classifyNo = (treeNode.value as Classify).ClassifyNo
                onItemClickListener(holder.itemView1)
            }
        }
    }

    override fun getItemCount() = datas.size

    class PlaceClassifyHolder(val itemView1: View) : RecyclerView.ViewHolder(itemView1) {
        val tv_place_classify by lazy { itemView1.findViewById<View>(R.id.tv_place_classify) as TextView }
    }
}

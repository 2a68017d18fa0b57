/*
 * Shows shop photos in a RecyclerView where the last position is always drawn as an "add photo"
 * button, not as a photo. setData replaces the whole list and redraws every row. onBindViewHolder
 * picks one of two image loaders per item from its type. A long press first stores the pressed
 * item in info and then calls onItemLongClick, so that callback can read info to learn which photo
 * was pressed.
 */
package com.gb.huixiangshou.adapter.shop

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.loadImageNoneCache
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.ShopPhotoInfo
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.ui.loadUrl

class ShopPhotoAdapter(
    val onItemAddClickListener: (View) -> Unit,
    val onItemLongClick: (View) -> Unit
) : RecyclerView.Adapter<ShopPhotoAdapter.ShopPhotoHolder>() {

    var datas: ArrayList<ShopPhotoInfo> = ArrayList()
    /**
     * Null until the first long press, then holds the most recently long-pressed item.
     */
    var info: ShopPhotoInfo? = null

    fun setData(data: List<ShopPhotoInfo>) {
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopPhotoHolder {
        return ShopPhotoHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_shop_photo, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ShopPhotoHolder, position: Int) {
        // The last item is the "add photo" placeholder
        if (position != datas.size - 1) {
            // Whatever element sits last in datas is never shown as a photo; with a one-element
            // list only the add button appears.
            val data = datas[position]
            // An item whose type equals this literal passes photoUrl to the no-cache loader
            // unchanged; any other item treats photoUrl as a path appended to Constant.IMAGE_BASE.
            if (data.type == "本地") {
                holder.imgShopPhoto.loadImageNoneCache(data.photoUrl)
            } else {
                holder.imgShopPhoto.loadUrl(Constant.IMAGE_BASE + data.photoUrl)
            }
            // Holders are recycled, so both visibilities are set in each branch to undo whatever a
            // previous binding left.
            holder.imgAdd.visibility = View.GONE
            holder.imgShopPhoto.visibility = View.VISIBLE

            holder.itemView.setOnLongClickListener {
                info = data
                onItemLongClick(it)
                true
            }
        } else {
            holder.imgShopPhoto.visibility = View.GONE
            holder.imgAdd.visibility = View.VISIBLE
            holder.imgAdd.onClick(onItemAddClickListener)
            // Clears any listener left from a photo binding, so a long press on the add slot
            // cannot report an old item.
            holder.itemView.setOnLongClickListener(null)
        }
    }

    override fun getItemCount() = datas.size

    class ShopPhotoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgShopPhoto: ImageView by lazy {
            itemView.findViewById(R.id.img_shop_photo) as ImageView
        }

        val imgAdd: ImageView by lazy {
            itemView.findViewById(R.id.img_add_photo) as ImageView
        }
    }
}

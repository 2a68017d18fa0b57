/*
 * Holds the views of one shopping-cart row for a RecyclerView, looking up each child view by id
 * only when it is first read and then keeping it for the life of the holder.
 */
package com.gb.huixiangshou.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.gb.huixiangshou.R

class ShoppingCartHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * LazyThreadSafetyMode.NONE skips locking, so these fields should be read on the thread that
     * binds views; a missing id or a view of another type throws on first access.
     */
    val foodName by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById(R.id.item_shopping_cart_name) as TextView }
    val foodGroup by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById(R.id.item_shopping_cart_group) as TextView }
    val foodPrice by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById(R.id.item_shopping_cart_price) as TextView }
    val numberGroup by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById(R.id.item_food_number_group) as LinearLayout }
    val reduce by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById(R.id.item_food_reduce) as ImageView }
    val increase by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById(R.id.item_food_increase) as ImageView }
    val number by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById(R.id.item_food_number) as TextView }

}

/*
 * Builds the shopping cart as one row per shop, each holding a nested RecyclerView of that shop's
 * products driven by a ShoppingCartNewItemAdapter. Shop checkbox taps go out through onShopClick,
 * product deletions are forwarded from the nested adapter to onDelClick, and edit taps refresh
 * getSelectList and shoppingCartNewBean before calling onItemCbClick. The three callbacks default
 * to empty lambdas, so any left unassigned do nothing.
 */
package com.gb.huixiangshou.enjoy.home.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.CheckBox
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.ShoppingCartNewBean

class ShoppingCartNewAdapter(layoutId: Int) : BaseNewAdapter<ShoppingCartNewBean>(layoutId) {
    var onShopClick: (ShoppingCartNewBean) -> Unit = {}
    var onDelClick: (ShoppingCartNewBean.LstProduct) -> Unit = {}
    var onItemCbClick: (ShoppingCartNewBean) -> Unit = {}

    var shoppingCartNewBean: ShoppingCartNewBean? = null
    //存储门店选中子项记录
    var getSelectList = arrayListOf<ShoppingCartNewBean.LstProduct>()
    override fun onBindViewHolder(holder: BaseViewHolder, data: ShoppingCartNewBean) {
        // Shop ids containing DS get a cross-store label built around the id instead of the shop
        // name.
        if (data.shopid.indexOf("DS")!=-1){
            holder.itemView.findViewById<TextView>(R.id.tv_item_shopping_cart_new_shopname).text="优选跨店["+data.shopid+"]"
        }else{
            holder.itemView.findViewById<TextView>(R.id.tv_item_shopping_cart_new_shopname).text=data.shopname
        }

        holder.itemView.findViewById<CheckBox>(R.id.cb_item_shopping_cart_new).setOnClickListener {
            onShopClick(data)
        }
        // A fresh nested adapter is built on each bind, so a rebound row starts with new nested
        // adapter state.
        val shoppingCartNewItemAdapter = ShoppingCartNewItemAdapter(R.layout.item_rv_item_shopping_cart_new).apply {
            //在为布局中侦听绑定一个id为2131296535的按钮
            setMultipleChoice(R.id.cb_item_rv_item_shopping_cart_new,false)
        }
        holder.itemView.findViewById<RecyclerView>(R.id.rv_item_shopping_cart_new).layoutManager=LinearLayoutManager(holder.convertView.context)
        holder.itemView.findViewById<RecyclerView>(R.id.rv_item_shopping_cart_new).adapter = shoppingCartNewItemAdapter
        shoppingCartNewItemAdapter.datas=data.lstProduct
        shoppingCartNewItemAdapter.onDelClick = {
            onDelClick(it)
        }
        shoppingCartNewItemAdapter.onEditClick = {
            if (getSelectList.size > 0) {
                getSelectList.clear()
                // getSelectList is replaced with the selection from this shop's nested adapter,
                // and shoppingCartNewBean then records which shop it came from.
                getSelectList = shoppingCartNewItemAdapter.getSelect() as ArrayList<ShoppingCartNewBean.LstProduct>

            } else {
                getSelectList = shoppingCartNewItemAdapter.getSelect() as ArrayList<ShoppingCartNewBean.LstProduct>
            }
            shoppingCartNewBean = data
            onItemCbClick(data)
        }
    }
}

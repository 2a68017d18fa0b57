/*
 * Styles a membership card row from a CardlistBean by picking an icon, a background and a name
 * suffix for the card kind, then always showing the card number. The card kind is decided by
 * ShopID and the first character of cardid.
 */
package com.gb.huixiangshou.enjoy.mine.adapter

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.MemberCardInfoBean

class MyMembershipCardAdapter(layoutId:Int):BaseNewAdapter<MemberCardInfoBean.CardlistBean>(layoutId){
    override fun onBindViewHolder(holder: BaseViewHolder, data: MemberCardInfoBean.CardlistBean) {
            var cardid =data.cardid
            // substring(0, 1) takes the first character, so an empty cardid throws
            // StringIndexOutOfBoundsException here.
            val s = cardid.substring(0, 1)
            // ShopID "MShop" is tested first, so the ShopID checks in the later branches are
            // always true and the three branches together cover every case. Example: cardid "V123"
            // with ShopID "S1" gets hy1 on hyk1 with the online suffix, while "A123" gets hy2 on
            // hyk2.
            if (data.ShopID=="MShop"){
                holder.itemView.findViewById<ImageView>(R.id.img_item_my_membership_card).setImageResource(R.drawable.hy3)
                holder.itemView.findViewById<RelativeLayout>(R.id.rel_img_item_my_membership_card_bg).setBackgroundResource(R.drawable.hyk1)
                holder.itemView.findViewById<TextView>(R.id.tv_item_my_membership_name).text=data.ShopName+"（平台卡）"
            }else if(s=="V"&&data.ShopID!="MShop"){
                holder.itemView.findViewById<ImageView>(R.id.img_item_my_membership_card).setImageResource(R.drawable.hy1)
                holder.itemView.findViewById<RelativeLayout>(R.id.rel_img_item_my_membership_card_bg).setBackgroundResource(R.drawable.hyk1)
                holder.itemView.findViewById<TextView>(R.id.tv_item_my_membership_name).text=data.ShopName+"（线上卡）"
            }else if(s!="V"&&data.ShopID!="MShop"){
                holder.itemView.findViewById<ImageView>(R.id.img_item_my_membership_card).setImageResource(R.drawable.hy2)
                holder.itemView.findViewById<RelativeLayout>(R.id.rel_img_item_my_membership_card_bg).setBackgroundResource(R.drawable.hyk2)
                holder.itemView.findViewById<TextView>(R.id.tv_item_my_membership_name).text=data.ShopName+"（线下实体卡）"
            }
                // This is set after the branches, so every card kind shows its number with the
                // same prefix.
                holder.itemView.findViewById<TextView>(R.id.tv_item_my_membership_cardid).text="卡号："+data.cardid

    }
}

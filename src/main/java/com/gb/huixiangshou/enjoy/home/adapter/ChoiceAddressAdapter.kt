/*
 * Binds address beans to list rows with the contact, a default-address badge, a masked phone
 * number and the area joined to the street address. Tapping the edit icon passes the row's bean to
 * onEditClick, which does nothing until a caller assigns it.
 */
package com.gb.huixiangshou.enjoy.home.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.NewAddressBean

class ChoiceAddressAdapter(layoutId: Int) :
    BaseNewAdapter<NewAddressBean>(layoutId) {

    var onEditClick: (NewAddressBean) -> Unit = {}
    override fun onBindViewHolder(holder: BaseViewHolder, data: NewAddressBean) {
        with(holder) {

            itemView.findViewById<TextView>(R.id.tv_item_add_address_name).text = data.contact
            // Both branches set the badge visibility, so a holder bound again for another address
            // never keeps the earlier state.
            if (data.defaultAddr) {
                itemView.findViewById<TextView>(R.id.tv_item_add_address_defa).visibility =
                    View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.tv_item_add_address_defa).visibility =
                    View.GONE
            }
            // Show only the first and last three digits of the phone number
            val head = data.mobile.substring(0, 3)
            // This assumes mobile has at least three characters; for example, 12345678901 becomes
            // 123*****901, and the five stars stay fixed whatever the length.
            val end = data.mobile.substring(data.mobile.length - 3, data.mobile.length)
            itemView.findViewById<TextView>(R.id.tv_item_add_address_phone).text =
                head + "*****" + end
            itemView.findViewById<TextView>(R.id.tv_item_add_address_address).text =
                data.area + data.address

            // The lambda reads onEditClick only when tapped, so a callback assigned after binding
            // still fires.
            itemView.findViewById<ImageView>(R.id.img_item_add_address_edit).setOnClickListener {
                onEditClick(data)
            }

        }
    }
}

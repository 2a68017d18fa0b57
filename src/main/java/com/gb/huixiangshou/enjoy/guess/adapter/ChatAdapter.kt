/*
 * Renders a chat list of LstMsgBean items as one of six row kinds: plain messages, exchange-goods
 * cards and red-packet cards, each placed left or right. getItemViewType picks the kind from
 * msgtype and from whether the sender's member number equals MS001. onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder works out the same kind again and fills the views
 * through findViewById. Assigning datas redraws the whole list, so MS001 should be set before
 * datas for the rows to be sorted left or right correctly. Click lambdas on the goods and
 * red-packet cards pass the bound item back to the host.
 */
package com.gb.huixiangshou.enjoy.guess.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.common.inflate
import com.gb.huixiangshou.enjoy.bean.LstMsgBean
import com.gb.huixiangshou.util.ui.loadUrl

import de.hdodenhof.circleimageview.CircleImageView

class ChatAdapter : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Compared against each item's memberno, or against exchangegoodsinfo.memberno for goods rows;
     * a match puts the row on the right side.
     */
    var MS001: String = ""
    var type: String = ""


    /**
     * Invoked from the confirm button on a left goods card whose status is false; the empty
     * default makes the click do nothing until the host assigns a handler.
     */
    var onProductLeftQDClick: (LstMsgBean) -> Unit = {}
    /**
     * Invoked when the packet area of a left red-packet row is tapped, whether or not redmoneyinfo
     * is present.
     */
    var onRedLeftClick: (LstMsgBean) -> Unit = {}
    var onRedRightClick: (LstMsgBean) -> Unit = {}

    /**
     * The list is stored as given, not copied, and notifyDataSetChanged rebinds every row with no
     * diffing, so later edits to a mutable list passed in show only after another refresh.
     */
    var datas: List<LstMsgBean> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Maps msgtype and ownership to the view type: 0 gives 0 or 1, 1 gives 2 or 3, 2 from another
     * member gives 4. For example, msgtype 1 whose exchangegoodsinfo.memberno equals MS001 gives
     * 3, a right goods card. The else catches msgtype 2 from MS001 and also any other msgtype. A
     * msgtype 1 row must carry exchangegoodsinfo, or the !! throws NullPointerException.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            datas[position].msgtype == 0 && datas[position].memberno != MS001 -> 0
            datas[position].msgtype == 0 && datas[position].memberno == MS001 -> 1
            datas[position].msgtype == 1 &&datas[position].exchangegoodsinfo!!.memberno != MS001 -> 2
            datas[position].msgtype == 1 &&datas[position].exchangegoodsinfo!!.memberno == MS001 -> 3
            datas[position].msgtype == 2 &&datas[position].memberno != MS001 -> 4
            else -> 5
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    //    绑定xml和holder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // These numbers must match getItemViewType and the casts in onBindViewHolder, since each
        // branch there casts the holder to the class created here.
        return when (viewType) {
            0 -> MsgLeftHolder(parent.inflate(R.layout.item_product_discussion_left))
            1 -> MsgRightHolder(parent.inflate(R.layout.item_product_discussion_right))
            2 -> ProductLeftHolder(parent.inflate(R.layout.item_chat_product_left))
            3 -> ProductRightHolder(parent.inflate(R.layout.item_chat_product_right))
            4 -> RedLeftHolder(parent.inflate(R.layout.item_chat_red_left))
            else -> RedRightHolder(parent.inflate(R.layout.item_chat_red_right))
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The row index comes from holder.adapterPosition, and the view type is worked out again
        // from it, so each branch's cast matches the holder class this position was created with.
        val adapterPosition = holder.adapterPosition
        val data = datas[adapterPosition]

        // 5-红包-右，4-红包-左，3-兑换-右，2-兑换-左，1-消息-右，0-消息-左
        when (getItemViewType(holder.adapterPosition)) {
            0 -> {
                with(holder as MsgLeftHolder) {
                    // Both branches set the avatar, so a recycled row never keeps the previous
                    // item's picture; an empty headimg shows default_img instead of loading a URL.
                    if (data.headimg != "") {
                        itemView.findViewById<CircleImageView>(R.id.cir_item_product_discussion_left)
                            .loadUrl(data.headimg)
                    } else {
                        itemView.findViewById<CircleImageView>(R.id.cir_item_product_discussion_left)
                            .setImageResource(R.drawable.default_img)
                    }
                    itemView.findViewById<TextView>(R.id.tv_item_product_discussion_left_name).text =
                        data.membername
                    itemView.findViewById<TextView>(R.id.tv_item_product_discussion_left_msg).text =
                        data.msg
                }
            }
            1 -> {
                with(holder as MsgRightHolder) {
                    if (data.headimg != "") {
                        itemView.findViewById<CircleImageView>(R.id.cir_item_product_discussion_right)
                            .loadUrl(data.headimg)
                    } else {
                        itemView.findViewById<CircleImageView>(R.id.cir_item_product_discussion_right)
                            .setImageResource(R.drawable.default_img)
                    }
                    itemView.findViewById<TextView>(R.id.tv_item_product_discussion_right_name).text =
                        data.membername
                    itemView.findViewById<TextView>(R.id.tv_item_product_discussion_right_msg).text =
                        data.msg
                }
            }
            2 -> {
                with(holder as ProductLeftHolder) {
                    if (data.headimg != "") {
                        itemView.findViewById<CircleImageView>(R.id.cir_item_chat_product_left)
                            .loadUrl(data.headimg)
                    } else {
                        itemView.findViewById<CircleImageView>(R.id.cir_item_chat_product_left)
                            .setImageResource(R.drawable.default_img)
                    }
                    itemView.findViewById<TextView>(R.id.tv_item_chat_product_left_name).text =
                        data.membername

                    // getItemViewType has already dereferenced exchangegoodsinfo with !! for types
                    // 2 and 3, so this check always passes here.
                    if (data.exchangegoodsinfo != null) {
                        val exchangegoodsinfo = data.exchangegoodsinfo!!
                        itemView.findViewById<TextView>(R.id.tv_item_chat_product_left_productname).text =
                            exchangegoodsinfo.productname
                        itemView.findViewById<TextView>(R.id.tv_item_chat_product_left_goodsprice).text =
                            "￥" + exchangegoodsinfo.goodsprice
                        // An empty productimg falls back to default_commodity, which also clears
                        // any product image left on a recycled view.
                        if (exchangegoodsinfo.productimg != "") {
                            itemView.findViewById<ImageView>(R.id.img_item_chat_product_left_productimg)
                                .loadUrl(exchangegoodsinfo.productimg)
                        } else {
                            itemView.findViewById<ImageView>(R.id.img_item_chat_product_left_productimg)
                                .setImageResource(R.drawable.default_commodity)
                        }
                        // Every visibility is set in both branches so recycled rows are reset. A
                        // confirmed card shows the status text and hides the confirm strip. An
                        // unconfirmed card hides the status text and shows the strip with its
                        // button.
                        if (exchangegoodsinfo.status){
                            itemView.findViewById<TextView>(R.id.tv_item_chat_product_left_status).visibility = View.VISIBLE
                            itemView.findViewById<RelativeLayout>(R.id.rel_item_chat_product_left).visibility = View.VISIBLE
                            itemView.findViewById<LinearLayout>(R.id.lin_item_chat_product_left_status).visibility =
                                View.GONE
                        }else{
                            itemView.findViewById<TextView>(R.id.tv_item_chat_product_left_status).visibility = View.GONE
                            itemView.findViewById<LinearLayout>(R.id.lin_item_chat_product_left_status).visibility =
                                View.VISIBLE
                            itemView.findViewById<RelativeLayout>(R.id.rel_item_chat_product_left).visibility = View.VISIBLE
                            // The listener captures this bind's data, and each rebind replaces it,
                            // so a tap reports the item shown at that moment.
                            itemView.findViewById<TextView>(R.id.tv_lin_item_chat_product_left_qd).setOnClickListener {
                                onProductLeftQDClick.invoke(data)
                            }
                        }
                    }
                }
            }
            3 -> {
                with(holder as ProductRightHolder) {
                    if (data.headimg != "") {
                        itemView.findViewById<CircleImageView>(R.id.cir_item_chat_product_right)
                            .loadUrl(data.headimg)
                    } else {
                        itemView.findViewById<CircleImageView>(R.id.cir_item_chat_product_right)
                            .setImageResource(R.drawable.default_img)
                    }
                    itemView.findViewById<TextView>(R.id.tv_item_chat_product_right_name).text =
                        data.membername

                    if (data.exchangegoodsinfo != null) {
                        val exchangegoodsinfo = data.exchangegoodsinfo!!
                        itemView.findViewById<TextView>(R.id.tv_item_chat_product_right_productname).text =
                            exchangegoodsinfo.productname
                        itemView.findViewById<TextView>(R.id.tv_item_chat_product_right_goodsprice).text =
                            "￥" + exchangegoodsinfo.goodsprice
                        if (exchangegoodsinfo.productimg != "") {
                            itemView.findViewById<ImageView>(R.id.img_item_chat_product_right_productimg)
                                .loadUrl(exchangegoodsinfo.productimg)
                        } else {
                            itemView.findViewById<ImageView>(R.id.img_item_chat_product_right_productimg)
                                .setImageResource(R.drawable.default_commodity)
                        }

                        // The right card always keeps its box visible and only swaps the status
                        // text: confirmed, or waiting for the other side to confirm.
                        if (exchangegoodsinfo.status){
                            itemView.findViewById<RelativeLayout>(R.id.rel_item_chat_product_right).visibility = View.VISIBLE
                            itemView.findViewById<TextView>(R.id.tv_item_chat_product_right_status).text =
                                "状态：已确认"
                        }else{

                            itemView.findViewById<RelativeLayout>(R.id.rel_item_chat_product_right).visibility = View.VISIBLE
                            itemView.findViewById<TextView>(R.id.tv_item_chat_product_right_status).text =
                                "状态：等待对方确认..."
                        }
                    }
                }
            }
            4 -> {
                with(holder as RedLeftHolder) {
                    if (data.headimg != "") {
                        itemView.findViewById<CircleImageView>(R.id.cir_item_chat_red_left)
                            .loadUrl(data.headimg)
                    } else {
                        itemView.findViewById<CircleImageView>(R.id.cir_item_chat_red_left)
                            .setImageResource(R.drawable.default_img)
                    }
                    itemView.findViewById<TextView>(R.id.tv_item_chat_red_left_name).text =
                        data.membername

                    // The click handler is set before the redmoneyinfo check, so the packet stays
                    // clickable even when redmoneyinfo is null.
                    itemView.findViewById<LinearLayout>(R.id.lin_item_chat_red_left_red)
                        .setOnClickListener {
                            onRedLeftClick.invoke(data)
                        }

                    if (data.redmoneyinfo != null) {
                        val redmoneyinfo = data.redmoneyinfo!!
                        itemView.findViewById<TextView>(R.id.tv_item_chat_red_left_msg).text =
                            redmoneyinfo.msg
                        // Only the value "N" hides the received notice; any other status,
                        // including an empty one, shows it. On this side the notice names the
                        // sender, e.g. "你领取了" followed by data.membername and "的红包".
                        if (redmoneyinfo.status == "N") {
                            itemView.findViewById<LinearLayout>(R.id.lin_item_chat_red_left_type).visibility =
                                View.GONE
                        } else {
                            itemView.findViewById<LinearLayout>(R.id.lin_item_chat_red_left_type).visibility =
                                View.VISIBLE
                            itemView.findViewById<TextView>(R.id.tv_item_chat_red_left_type).text =
                                "你领取了" + data.membername + "的红包"
                        }
                    }
                }
            }
            else -> {
                with(holder as RedRightHolder) {
                    if (data.headimg != "") {
                        itemView.findViewById<CircleImageView>(R.id.cir_item_chat_red_right)
                            .loadUrl(data.headimg)
                    } else {
                        itemView.findViewById<CircleImageView>(R.id.cir_item_chat_red_right)
                            .setImageResource(R.drawable.default_img)
                    }
                    itemView.findViewById<TextView>(R.id.tv_item_chat_red_right_name).text =
                        data.membername

                    // The same rules as the left packet apply, but taps go to onRedRightClick.
                    itemView.findViewById<LinearLayout>(R.id.lin_item_chat_red_right_red)
                        .setOnClickListener {
                            onRedRightClick.invoke(data)
                        }

                    if (data.redmoneyinfo != null) {
                        val redmoneyinfo = data.redmoneyinfo!!
                        itemView.findViewById<TextView>(R.id.tv_item_chat_red_right_msg).text =
                            redmoneyinfo.msg
                        // Here the notice names the receiver from redmoneyinfo.receivemembername
                        // rather than the message sender, since the packet was sent by the current
                        // member.
                        if (redmoneyinfo.status == "N") {
                            itemView.findViewById<LinearLayout>(R.id.lin_item_chat_red_right_type).visibility =
                                View.GONE
                        } else {
                            itemView.findViewById<LinearLayout>(R.id.lin_item_chat_red_right_type).visibility =
                                View.VISIBLE
                            itemView.findViewById<TextView>(R.id.tv_item_chat_red_right_type).text =
                                redmoneyinfo.receivemembername + "领取了你的红包"
                        }
                    }
                }

            }
        }

    }

    /**
     * These holder classes add no members; their separate types let onCreateViewHolder and
     * onBindViewHolder tell the six layouts apart by cast.
     */
    class RedLeftHolder(itemView: View) : BaseViewHolder(itemView)
    class RedRightHolder(itemView: View) : BaseViewHolder(itemView)
    class ProductLeftHolder(itemView: View) : BaseViewHolder(itemView)
    class ProductRightHolder(itemView: View) : BaseViewHolder(itemView)
    class MsgLeftHolder(itemView: View) : BaseViewHolder(itemView)
    class MsgRightHolder(itemView: View) : BaseViewHolder(itemView)
}

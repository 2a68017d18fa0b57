/*
 * Turns a list of coupon records into RecyclerView rows showing the amount, the spending
 * threshold, claimed and used counts, and one of two images depending on whether the end date is
 * still after the current time. setData replaces the list and refreshes, and onBindViewHolder
 * reads each record by position. A row tap first stores its record in data and then calls
 * onItemClickListener with the row view, so the listener can read data to learn which coupon was
 * tapped. Rows whose udF01 is not empty also show an extra layout whose clicks pass the record to
 * onClickListenerShaper.
 */
package com.gb.huixiangshou.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.CouponManagerInfo

import java.text.SimpleDateFormat
import java.util.Date

class CouponManageAdapter(val onItemClickListener: (View) -> Unit) : RecyclerView.Adapter<CouponManageAdapter.CouponManageHolder>() {



    /**
     * Holds the record of the last tapped row; until a tap happens it is a default
     * CouponManagerInfo.
     */
    var data: CouponManagerInfo = CouponManagerInfo()
    var datas = ArrayList<CouponManagerInfo>()
    var onClickListenerShaper: (CouponManagerInfo) -> Unit = {}

    /**
     * Clears and refills the same datas instance instead of keeping the caller's list, so later
     * changes to the argument do not reach the adapter.
     */
    fun setData(data: List<CouponManagerInfo>) {
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponManageHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_coupon_manage, parent, false)
        return CouponManageHolder(view)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: CouponManageHolder, position: Int) {
        val info = datas.get(position)
        // The click handler is set again on every bind, so a recycled holder always reports the
        // record it currently shows.
        holder.itemView1.onClick {
            data = info
            onItemClickListener(holder.itemView1)
        }
        // Drops the last five characters of the amount, so "12345678" displays as "123"; a value
        // shorter than five characters makes substring throw.
        holder.money.text = "￥" + info.amount2.substring(0, info.amount2.length - 5)
        holder.coupon_manage_text.text = "消费订单满" + info.amount1.substring(0, info.amount1.length - 5) + "元可使用"
        holder.coupon_manage_text1.text = "已领取" + info.quantity2 + "/" + info.quantity1
        holder.coupon_manage_text2.text = "已使用" + info.quantity3 + "/" + info.quantity1
        // The current time is formatted with the same pattern compare_date parses, so both
        // arguments are read the same way.
        var SysTime = SimpleDateFormat("yyyy/MM/dd HH:mm").format(Date())
        var endDate = info.endDate

        // Only -1, meaning now is earlier than endDate, shows image1; equal times and unparsable
        // dates both yield 0 and show image2.
        if (compare_date(SysTime, endDate) == -1) {
            holder.coupon_manage_image1.visibility = View.VISIBLE
            holder.coupon_manage_image2.visibility = View.GONE
        } else {
            holder.coupon_manage_image1.visibility = View.GONE
            holder.coupon_manage_image2.visibility = View.VISIBLE
        }
        //摇一摇
        if (info.udF01 != "") {
            holder.lin_item_couponMeanage_shaper.visibility = View.VISIBLE
            holder.lin_item_couponMeanage_shaper.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onClickListenerShaper.invoke(info)
                }

            })
        } else {
            // Hiding the layout leaves any listener set on an earlier bind attached, but the
            // layout cannot be clicked while gone.
            holder.lin_item_couponMeanage_shaper.visibility = View.GONE
        }
    }

    /**
    比较两个日期的大小，日期格式为yyyy/MM/dd HH:mm
    @param DATE1 第一个日期
    @param DATE2 第二个日期
    @return 1：第一个日期晚  -1：第二个日期晚  0：两个日期相等
     */
    fun compare_date(DATE1: String, DATE2: String): Int {
        // If either string fails to parse, the exception is printed and the method falls through
        // to 0, the same result as equal times.
        val df = SimpleDateFormat("yyyy/MM/dd HH:mm")
        try {
            val dt1 = df.parse(DATE1)
            val dt2 = df.parse(DATE2)
            if (dt1.time > dt2.time) {
                println("dt1 在dt2前")
                return 1
            } else if (dt1.time < dt2.time) {
                println("dt1在dt2后")
                return -1
            } else {
                return 0
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        return 0
    }

    /**
     * Each view is looked up on first access and then cached for the life of the holder.
     */
    class CouponManageHolder(val itemView1: View) : RecyclerView.ViewHolder(itemView1) {
        val money: TextView by lazy {
            itemView1.findViewById(R.id.coupon_manage_money) as TextView
        }
        val coupon_manage_text: TextView by lazy {
            itemView1.findViewById(R.id.coupon_manage_text) as TextView
        }
        val coupon_manage_text1: TextView by lazy {
            itemView1.findViewById(R.id.coupon_manage_text1) as TextView
        }
        val coupon_manage_text2: TextView by lazy {
            itemView1.findViewById(R.id.coupon_manage_text2) as TextView
        }
        val coupon_manage_image1: ImageView by lazy {
            itemView1.findViewById(R.id.coupon_manage_image1) as ImageView
        }
        val coupon_manage_image2: ImageView by lazy {
            itemView1.findViewById(R.id.coupon_manage_image2) as ImageView
        }
        //摇一摇优惠券 领取
        val lin_item_couponMeanage_shaper: LinearLayout by lazy {
            itemView1.findViewById(R.id.lin_item_couponMeanage_shaper) as LinearLayout
        }

    }
}

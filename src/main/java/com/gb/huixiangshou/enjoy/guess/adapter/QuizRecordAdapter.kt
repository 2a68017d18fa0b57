/*
 * Binds one QuizRecordBean to a list row, filling the product image (or a default drawable),
 * product name, a 第N云 label, a trimmed creation time and the state text; layoutId goes straight to
 * BaseNewAdapter.
 */
package com.gb.huixiangshou.enjoy.guess.adapter

import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.QuizRecordBean
import com.gb.huixiangshou.util.ui.loadUrl

class QuizRecordAdapter(layoutId: Int) : BaseNewAdapter<QuizRecordBean>(layoutId) {

    override fun onBindViewHolder(holder: BaseViewHolder, data: QuizRecordBean) {
        // Only the exact empty string falls back to the default image; any other value, even a
        // blank one, goes to loadUrl.
        if (data.productimg != "") {
            holder.itemView.findViewById<ImageView>(R.id.img_item_quiz_record_logo).loadUrl(data.productimg)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.img_item_quiz_record_logo).setImageResource(R.drawable.default_img)
        }
        holder.itemView.findViewById<TextView>(R.id.tv_item_quiz_record_productname).text = data.productname
        // cloudyno is wrapped as 第…云, so 3 shows as 第3云.
        holder.itemView.findViewById<TextView>(R.id.tv_item_quiz_record_cloudyno).text = "第" + data.cloudyno.toString() + "云"
        val create_date = data.create_date
        // cut the date off at the first "."
        val indexOf = create_date.indexOf(".")
        // Keeps everything before the first ".", so 10:20:30.0 becomes 10:20:30.
        val substring = create_date.substring(0, indexOf)
        holder.itemView.findViewById<TextView>(R.id.tv_item_quiz_record_create_date).text = "猜拆时间：" + substring
        holder.itemView.findViewById<TextView>(R.id.tv_item_quiz_record_state).text = data.state
    }

}

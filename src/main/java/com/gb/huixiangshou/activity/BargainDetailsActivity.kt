/*
 * Shows the details of one bargain activity that arrives in the intent extra "info". initViews
 * sets the header, the back action and the RecyclerView with its CardDetailsAdapter, and then it
 * reads the extra and passes it to setView, which puts the activity's amount2 value into a
 * TextView.
 */
package com.gb.huixiangshou.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.CardDetailsAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.SALES_Bargain

/*
 * 砍价活动明细
 *
 */
class BargainDetailsActivity : BaseActivity() {

    override fun viewId(): Int = R.layout.activity_bargain_details

    private val adapter  by lazy { CardDetailsAdapter() }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        findViewById<TextView>(R.id.head_title).text="砍价明细"
        findViewById<ImageView>(R.id.head_navigation).onClick { finish() }
        findViewById<RecyclerView>(R.id.bargain_details_rv).apply {
            layoutManager=LinearLayoutManager(this@BargainDetailsActivity)
            adapter=this@BargainDetailsActivity.adapter
            // This tells the RecyclerView that changes to the adapter's content will not change
            // its own size, so it can skip some layout passes.
            setHasFixedSize(true)
        }
        // The cast to a non-null SALES_Bargain throws if the extra is missing or holds another
        // type, and the activity then crashes during setup.
        val data= intent.getSerializableExtra("info") as SALES_Bargain
        setView(data)
    }

    fun setView(data: SALES_Bargain){
        val findViewById = findViewById<TextView>(R.id.bargain_details_mode)
        findViewById.text=data.amount2
    }
}

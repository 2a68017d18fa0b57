/*
 * Lists the membership cards of one member and passes a chosen card to the gold-coin purchase
 * screen. initViews reads the member number and a name from the launching intent, wires the
 * RecyclerView to the lazily built adapter and calls getData once. getData queries QueryCardList,
 * copies the name onto every returned row and gives the rows to the adapter. The adapter's
 * callback runs setIntent.
 */
package com.gb.huixiangshou.activity.shop

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.shop.MembershipCardAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.MembershipCardInfo
import com.gb.huixiangshou.util.api.HTTPUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_membership_card.*

class MembershipCardActivity : BaseActivity() {
    // Holds the member number read in initViews. setIntent forwards this value, so it stays empty
    // until initViews has run.
    var memberno = ""

    override fun viewId(): Int = R.layout.activity_membership_card

    // Built on first use. The lambda passed in is how the adapter reports a selection back to
    // setIntent.
    private val adapter: MembershipCardAdapter by lazy {
        MembershipCardAdapter { setIntent() }
    }

    // Starts BuyGoldCoinsActivity only when the adapter's info holds a non-empty cardid. With an
    // empty id the call does nothing.
    fun setIntent() {
        if (adapter.info.cardid.length > 0){
            val intent = Intent(this@MembershipCardActivity, BuyGoldCoinsActivity::class.java)
            intent.putExtra("memberno", memberno)
            intent.putExtra("cardid", adapter.info.cardid)
            startActivity(intent)
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_title.text = "选择会员卡"
        head_navigation.onClick { finish() }
        memberno = intent.getStringExtra("ms001")
        val name = intent.getStringExtra("name")

        val linearLayoutManager = LinearLayoutManager(this)
        rv_membership_card.layoutManager = linearLayoutManager
        rv_membership_card.adapter = adapter
        rv_membership_card.setHasFixedSize(true)

        getData(memberno, name)
    }

    fun getData(memberno: String, name: String) {
        val progress = progressAlert(this, "", "查询中")
        // The progress dialog is dismissed in both the success and the failure consumer, so it
        // closes however the request ends.
        IOsubscribe(HTTPUtil.request("CRMInfoService", "QueryCardList", mapOf(
                "memberno" to memberno)), Consumer {
            progress.dismiss()
            val pojo = Gson().fromJson<BasePojo<MembershipCardInfo>>(it, object : TypeToken<BasePojo<MembershipCardInfo>>() {}.type)
            // An empty table leaves the adapter's current rows as they are instead of clearing
            // them.
            if (!pojo.dataSet.table.isEmpty()) {
                // The response rows do not carry the name, so each one is given the name from the
                // launching intent before display.
                pojo.dataSet.table.forEach {
                    it.name = name
                }
                adapter.setData(pojo.dataSet.table)
            }
        }, Consumer {
            progress.dismiss()
            shortToast(this, "网络有问题")
        })
    }

}

/*
 * Shows a two-column grid of gold coin offers fetched from a remote query and forwards the chosen
 * offer to PayGoldCoinsActivity. initViews sets the header, wires the purchase button, attaches
 * the adapter and runs the first fetch. onRestart repeats the same fetch, so the grid reloads when
 * the user comes back to this screen. The purchase button reads the adapter's selectedPos through
 * hasPosSeatInfo. It passes the received memberno and cardid extras on unchanged, together with
 * the selected item.
 */
package com.gb.huixiangshou.activity.shop

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.widget.Toast

import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.BuyGoldCoinsAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.BuyGoldCoinsInfo
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil

import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_buy_gold_coins.*

class BuyGoldCoinsActivity : BaseActivity() {

    // The trailing lambda is empty, so tapping an item does nothing here; the purchase button
    // reads the selection from the adapter instead.
    private val adapter: BuyGoldCoinsAdapter by lazy {
        BuyGoldCoinsAdapter(R.layout.item_buy_gold_coins) {

        }
    }

    override fun viewId(): Int = R.layout.activity_buy_gold_coins

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        head_title.text = "购买金币"

        head_navigation.onClick { finish() }

        val memberNo = intent.getStringExtra("memberno")
        val cardId = intent.getStringExtra("cardid")
        //点击可以购买
        btn_buy_gold_coins_purchase.onClick {
            // The block inside let runs only when an item is selected; a null result leaves the
            // user on this screen after the toast.
            hasPosSeatInfo()?.let {
                var i = Intent(this, PayGoldCoinsActivity::class.java)
                var b = Bundle()
                i.putExtra("memberno", memberNo)
                i.putExtra("cardid", cardId)
                // The item goes in under "info" through putSerializable, which accepts it only
                // because BuyGoldCoinsInfo is Serializable.
                b.putSerializable("info", it)
                i.putExtras(b)
                startActivity(i)
            }

        }

        //设置RecyclerView
        val layoutManager = GridLayoutManager(this@BuyGoldCoinsActivity, 2)
        rv_buy_gold_coins.layoutManager = layoutManager

        rv_buy_gold_coins.adapter = adapter
        rv_buy_gold_coins.setHasFixedSize(true)

        //调用接口获取数据
        getData().IOsubscribe(Consumer {
            // An empty table keeps whatever the adapter already shows and only shows a "no data"
            // toast.
            if (it.dataSet.table.isNotEmpty()) {
                adapter.setData(it.dataSet.table)
            } else {
                shortToast("无数据")
            }
        })

    }

    override fun onRestart() {
        super.onRestart()
        // Same handling as the first load in initViews, so returning from another activity
        // refreshes the offers.
        getData().IOsubscribe(Consumer {
            if (it.dataSet.table.isNotEmpty()) {
                adapter.setData(it.dataSet.table)
            } else {
                shortToast("无数据")
            }
        })
    }

    // Returns the selected item, or shows a toast and returns null when selectedPos is -1; for
    // example, selectedPos 3 returns data[3]. The cast relies on the adapter set in initViews.
    fun hasPosSeatInfo(): BuyGoldCoinsInfo? {
        val buyGoldCoinsAdapter = rv_buy_gold_coins.adapter as BuyGoldCoinsAdapter
        val position = buyGoldCoinsAdapter.selectedPos
        if (position == -1) {
            Toast.makeText(this, "还未选择", Toast.LENGTH_SHORT).show()
            return null
        }
        else {
            return buyGoldCoinsAdapter.data.get(position)
        }
    }

    // The anonymous TypeToken subclass keeps the generic type BasePojo<BuyGoldCoinsInfo>, which
    // plain class literals would lose to erasure.
    private fun getData(): Observable<BasePojo<BuyGoldCoinsInfo>> = HTTPUtil.c3(
            mapOf("Method" to "GetCommSelectDataInfo3",
                    "FromTableName" to "CRMMBR",
                    "SelectField" to "*",
                    "Condition" to "goodsif$=$1\$AND\$SHOPID$=\$MShop",
                    "SelectOrderBy" to "",
                    "CipherText" to Constant.CIPHERTEXT
            ),
            object : TypeToken<BasePojo<BuyGoldCoinsInfo>>() {}.type
    )
}

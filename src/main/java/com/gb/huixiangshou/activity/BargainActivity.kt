/*
 * Lists the bargain activities for the shop saved in preferences, and opens the add and detail
 * screens from that list. loadData sends a query map to HTTPUtil.c3, which is given a Gson
 * TypeToken for the reply type, and passes both callbacks to IOsubscribe. On success the returned
 * table goes to the shared adapter, and on failure a toast is shown. An item click in the adapter
 * calls setIntent, which sends the adapter's data to BargainDetailsActivity under "info".
 * onRestart runs loadData again, so the list is fetched anew each time the user comes back to this
 * screen.
 */
package com.gb.huixiangshou.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.BargainAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.SALES_Bargain
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.io.Serializable
import kotlin.LazyThreadSafetyMode

/*
 * 砍价活动
 *
 * 可进行 本店开展活动的添加
 *
 */
class BargainActivity : BaseActivity() {

    /**
     * Each value is read from preferences once, on first access, without locking because of
     * LazyThreadSafetyMode.NONE, and is then kept for the life of the activity.
     */
    private val company by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("company", "") }
    private val shopId by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("shopid", "")}

    /**
     * The same lazy instance is shared by the RecyclerView, loadData and setIntent, and its click
     * lambda just calls setIntent.
     */
    private val adapter by lazy { BargainAdapter { setIntent() } }

    fun setIntent(){
        startActivity(Intent(this, BargainDetailsActivity::class.java).apply {
            val bargain= adapter.data
            // The key "info" must match the key that BargainDetailsActivity reads, and the cast
            // throws if the adapter's data is not Serializable.
            putExtras(Bundle().apply { putSerializable("info", bargain as Serializable) })
        })
    }

    override fun viewId(): Int  = R.layout.activity_bargain

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        findViewById<TextView>(R.id.head_title).text = "砍价购"
        findViewById<ImageView>(R.id.head_navigation).onClick { finish() }

        findViewById<Button>(R.id.bargain_add).onClick {
            startActivity(Intent(this@BargainActivity, BargainManagementActivity::class.java))
        }

        findViewById<RecyclerView>(R.id.bargain_rv).apply {
            layoutManager = LinearLayoutManager(this@BargainActivity)
            adapter = this@BargainActivity.adapter
        }
    }

    override fun loadData() {
        // The company and shop id values are joined into Condition, so only this shop's rows are
        // requested.
        val  list: Observable<BasePojo<SALES_Bargain>> = HTTPUtil.c3(
            mapOf("Method" to "GetCommSelectDataInfo3", "FromTableName" to "SALES_Bargain",
                "SelectField" to "*", "Condition" to "COMPANY$=\$"+company+"\$AND\$SHOPID\$=\$"+shopId,
                "SelectOrderBy" to "", "CipherText" to Constant.CIPHERTEXT),
            object : TypeToken<BasePojo<SALES_Bargain>>(){}.type)
        // On success the adapter's data is replaced with the returned table, while on failure
        // setData is never called and the old rows stay.
        IOsubscribe(list, Consumer {  it -> adapter.setData(it.dataSet.table)  },Consumer { Toast.makeText(this@BargainActivity, "加载失败", Toast.LENGTH_SHORT).show() })
    }

    override fun onRestart() {
        super.onRestart()
        loadData()
    }
}

/*
 * Lists the shop's reservation records in a RecyclerView and lets the user act on the selected
 * record through a row of control buttons. Every button shares one listener that branches on the
 * button's own text: "新增" opens ChoiceSeatActivity for a result, "查看" passes the selected record
 * to SeeRealTaiwanActivity, and "作废" and "开台" each confirm in a dialog and then send a
 * DeletePreOrderBill request. Company and shop id come from preferences and go into every request.
 * After each successful request, loadData runs again so the list and the empty-state image match
 * the server.
 */
package com.gb.huixiangshou.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.SeatOrderInfoAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.alert
import com.gb.huixiangshou.common.batePop
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.SeatOrderInfo
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.generateC3
import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class SeatOrderInfoActivity : BaseActivity() {
    /**
     * Read once on first access. NONE mode skips locking, and a missing preference key gives an
     * empty string.
     */
    private val company by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("company", "") }
    private val shopId by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("shopid", "") }
    /**
     * Holds both the rows and the current selection. curInfo() returns the selected record, or
     * null when nothing is selected.
     */
    val adapter = SeatOrderInfoAdapter(R.layout.item_seat_order_info)
    /**
     * Branches on the clicked TextView's label. Only the add label works without a selection; any
     * other label with no selection shows a toast. A label that matches none of the cases does
     * nothing.
     */
    private val listener: (View) -> Unit = {
        val txt = (it as TextView).text.toString()
        val curInfo = adapter.curInfo()
        if (txt == "新增") {
            val intent = Intent(this, ChoiceSeatActivity::class.java)
            intent.putExtra("choiceSeat", "seatOrderInfo")
            // Request code 0 is the value onActivityResult checks before it submits a new record.
            startActivityForResult(intent, 0)
        } else if (curInfo != null) {
            when (txt) {
                "查看" -> {
                    val intent = Intent(this, SeeRealTaiwanActivity::class.java)
                    val bundle = Bundle()
                    // The whole selected record is put in the bundle, so SeatOrderInfo must be
                    // Serializable for this call to compile.
                    bundle.putSerializable("info", curInfo)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
                "作废" -> {
                    AlertDialog.Builder(this)
                            .setTitle("确认删除")
                            .setMessage("要作废此房台？")
                            .setNegativeButton("确定", { _, _ ->
                                val ob = Observable.just("").subscribeOn(Schedulers.computation())
                                ob.IOsubscribe(Consumer {
                                    post()
                                })
                            })
                            .setNeutralButton("取消", { _, _ ->
                            })
                            .show()
                }
                "开台" -> {
                    AlertDialog.Builder(this)
                            .setTitle("确认开台")
                            .setMessage("要开此房台？")
                            .setNegativeButton("确定", { _, _ ->
                                val ob = Observable.just("").subscribeOn(Schedulers.computation())
                                ob.IOsubscribe(Consumer {
                                    postS()
                                })
                            })
                            .setNeutralButton("取消", { _, _ ->
                            })
                            .show()
                }

            }
        } else shortToast("请先选择一项")
    }

    /**
     * Sends DeletePreOrderBill with lowercase keys, the selection's stS001 as billno and stS010 as
     * seatno, and empty strings for the other fields. The !! throws if the selection was cleared
     * between the click and the confirm.
     */
    internal fun postS() {
        val loading = progressAlert("", "正在提交数据")
        val curInfo = adapter.curInfo()!!
        val ob = HTTPUtil.c3(mapOf(
                "Method" to "DeletePreOrderBill",
                "company" to company,
                "shopid" to shopId,
                "billno" to curInfo.stS001,
                "seatno" to curInfo.stS010,
                "shopday" to "",
                "area" to "",
                "classesno" to "",
                "classesindex" to "",
                "deviceno" to "",
                "userno" to "",
                "CipherText" to Constant.CIPHERTEXT)
        )
        ob.IOsubscribe(Consumer {
            loading.dismiss()

            // Only the exact response "true" counts as success. Any other value shows the failure
            // toast and does not reload.
            if (it == "true") {
                shortToast("操作成功")
                loadData()
            } else shortToast("操作失败,请稍后再试")
        })
    }

    /**
     * Sends the same method as postS but with uppercase keys and only the bill number taken from
     * stS001.
     */
    internal fun post() {
        val loading = progressAlert("", "正在提交数据")
        val curInfo = adapter.curInfo()!!
        val sts001 = curInfo.stS001
        val ob = HTTPUtil.c3(mapOf(
                "Method" to "DeletePreOrderBill",
                "SHOPID" to shopId,

                "COMPANY" to company,
                "BILLNO" to sts001,
                "CipherText" to Constant.CIPHERTEXT))
        ob.IOsubscribe(Consumer {
            loading.dismiss()

            if (it == "true") {
                shortToast("操作成功")
                loadData()
            } else shortToast("操作失败,请稍后再试")
        })
    }

    override fun onRestart() {
        super.onRestart()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 0 returning result code 1 leads to a submission. Any other result,
        // including a cancel, is ignored.
        if (requestCode == 0 && resultCode == 1) {
            val numberName = data?.getStringExtra("seatNumber")
            val seatTime = data?.getStringExtra("seatOrderTime")
            // A missing extra or a null Intent becomes an empty string, which is still sent.
            val posstsJson = data?.getStringExtra("posstsJson") ?: ""
            // Posting to the main looper runs the request after onActivityResult has returned.
            Handler(Looper.getMainLooper()).post {
                addedPreSeatBill(posstsJson)
            }
        }
    }

    private fun addedPreSeatBill(posstsJson: String) {
        // Builds a one-element JSON array by interpolating company and shop id, with SB001 fixed
        // to "PI01". The chooser supplies the matching posstsJson.
        val possbJson = "[{\"COMPANY\":\"$company\",\"SHOPID\":\"$shopId\",\"SB001\":\"PI01\"}]"
        val ob = HTTPUtil.c3(mapOf("Method" to "CreatePreOrderBill",
                "possbJson" to possbJson,
                "posstsJson" to posstsJson,
                "CipherText" to Constant.CIPHERTEXT))
        // On success the list reloads and a dialog confirms. Any other response gives no feedback.
        ob.IOsubscribe(Consumer {
            if (it == "true") {
                loadData()
                alert("新增房台", "新增房台成功")
            }
        })
    }

    override fun initViews(savedInstanceState: Bundle?) {
        val control: LinearLayout = findViewById(R.id.seat_order_info_control)
        // The container's children become the action buttons, and their text selects the branch in
        // listener.
        controlClick(control, listener)
        val center: TextView = findViewById(R.id.head_title)
        center.text = "房台预订信息"
        val navigation: ImageView = findViewById(R.id.head_navigation)
        navigation.onClick {
            finish()
        }
        val search: EditText = findViewById(R.id.seat_order_info_search)
        batePop(search)
        val list: RecyclerView = findViewById(R.id.seat_order_info_list)
        list.adapter = adapter
        val line: RecyclerView = findViewById(R.id.seat_order_info_list)
        val dividedLine = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        line.addItemDecoration(dividedLine)
    }

    override fun viewId(): Int {
        return R.layout.activity_seat_order_info
    }

    // Attaches the click handler to every direct child of the given container
    private fun controlClick(util: View, function: (View) -> Unit) {
        // The cast throws if the view passed in is not a ViewGroup.
        val group = util as ViewGroup
        (0 until group.childCount).map {
            group.getChildAt(it)
        }.forEach {
            it.onClick(function)
        }
    }

    private fun seatOrderData(): Observable<BasePojo<SeatOrderInfo>> {
        // The condition joins its terms with "$" separators. It filters on a fixed sts011 value
        // plus the company and shop id from preferences.
        val params = generateC3(table = "possts", fields = "*",
                condition = "sts011\$=\$N\$AND\$COMPANY\$=\$$company\$AND\$SHOPID\$=\$$shopId")
        // The anonymous TypeToken keeps the generic type so the response parses into
        // BasePojo<SeatOrderInfo>.
        val type = object : TypeToken<BasePojo<SeatOrderInfo>>() {}.type
        return HTTPUtil.c3(params, type)
    }

    override fun loadData() {
        // On success the table replaces the adapter's data and the empty image is hidden, even
        // when the table has no rows. Only an error shows the image.
        seatOrderData().IOsubscribe(Consumer {
            adapter.setData(it.dataSet.table)
            val empty: ImageView = findViewById(R.id.seat_order_info_img)
            empty.visibility = View.GONE
        }, Consumer<Throwable> {
            val empty: ImageView = findViewById(R.id.seat_order_info_img)
            empty.visibility = View.VISIBLE
        })
    }
}

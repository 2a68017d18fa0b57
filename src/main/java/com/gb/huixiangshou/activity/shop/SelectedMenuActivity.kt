/*
 * Shows the dishes already ordered on one seat and lets staff return a dish, check out, or add
 * more. loadData asks for the business date, fetches the seat's open bill, keeps its bill number
 * (SB002) and price value (SB029), then loads the bill's items and nests package contents under
 * their parent before handing the list to SelectedMenuAdapter. A return starts in the menu adapter
 * callback, which opens a reason dialog built on TuiCaiAdapter; picking a reason runs foodData,
 * and a successful return reloads everything. If the bill query fails, the seat is reset and the
 * screen closes.
 */
package com.gb.huixiangshou.activity.shop

import android.os.Bundle
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.activity.PlaceActivity
import com.gb.huixiangshou.adapter.pos.TuiCaiAdapter
import com.gb.huixiangshou.adapter.shop.SelectedMenuAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.CMS_CAUSE
import com.gb.huixiangshou.model.POSSBPInfo
import com.gb.huixiangshou.model.SelectedPos
import com.gb.huixiangshou.util.FinishActivityList
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil

import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_selected_menu.*

import java.lang.reflect.Type

/**
 *  已点菜品
 */
class SelectedMenuActivity : BaseActivity() {
    override fun viewId() = R.layout.activity_selected_menu
    /**
     * Read from shared preferences once, on first use, without synchronisation.
     */
    private val company by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("company", "") }
    private val shopId by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("shopid", "") }
    /**
     * Its callback fires when a return reason is picked in the dialog and sends the return request
     * through setViewTitle.
     */
    private val ppwAdapter: TuiCaiAdapter by lazy {
        TuiCaiAdapter {
            setViewTitle()
        }
    }
    /**
     * Kept so foodData can dismiss the reason dialog once the return request answers, whether it
     * succeeds or not.
     */
    var areaDialog: AlertDialog? = null
    val adapter: SelectedMenuAdapter by lazy {
        // The callback loads the cause list first and opens the reason dialog only after that
        // request emits; createAreaDialog then requests the list again to fill the dialog.
        SelectedMenuAdapter {

            IOsubscribe(CMS_CAUSE(), Consumer {
                createAreaDialog()
            })

        }
    }
    /**
     * Row count of the last loaded bill, package contents included; passed to PlaceActivity when
     * adding dishes.
     */
    var productNumber = 0
    var classify: TextView? = null
    /**
     * Bill number and price of the current bill, both empty until getDateData loads one; the
     * checkout button does nothing while SB002 is empty.
     */
    var SB002 = ""
    var SB029 = ""
    var seatNumber = ""
    fun setViewTitle() {
        foodData()
    }

    fun createAreaDialog() {
        val builder = AlertDialog.Builder(this)
        val view = LayoutInflater.from(this).inflate(R.layout.pop_new_room, null)
        val rv = view.findViewById<RecyclerView>(R.id.pop_new_room_rv)
        view.findViewById<TextView>(R.id.lc).setText("退菜原因")
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = ppwAdapter
        // The dialog is shown at once, and its list fills in when the cause request returns.
        IOsubscribe(CMS_CAUSE(), Consumer { ppwAdapter.setData(it.dataSet.table) })
        builder.setView(view)
        areaDialog = builder.create()
        areaDialog?.show()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // Registered in the shared list of open screens; the back button removes it again before
        // finishing.
        FinishActivityList.list.add(this)
        val title = intent.getStringExtra("seatName")
        seatNumber = intent.getStringExtra("seatNumber")
        findViewById<TextView>(R.id.head_title).text = title
        findViewById<ImageView>(R.id.head_navigation).onClick {
            FinishActivityList.list.remove(this)
            finish()
        }

        val mLayoutManager = LinearLayoutManager(this)
        selected_menu_rv.layoutManager = mLayoutManager
        selected_menu_rv.adapter = adapter

        lin_checkMode_post.onClick {
            if (!TextUtils.isEmpty(SB002)) {
                val subInt = Intent(this, PaymentActivity::class.java)
                subInt.putExtra("sb002", SB002)
                subInt.putExtra("title", title)
                subInt.putExtra("seatNumber", seatNumber)
                subInt.putExtra("price", SB029.toString())
                startActivity(subInt)
            }
        }

        lin_checkMode_add.onClick {
            val addInt = Intent(this, PlaceActivity::class.java)
            addInt.putExtra("productNumber", productNumber)
            addInt.putExtra("seatName", title)
            addInt.putExtra("addPlaceNumber", SB002)
            startActivity(addInt)
        }
    }

    /**
     * Reloading here refreshes the bill when the user comes back from PlaceActivity or
     * PaymentActivity.
     */
    override fun onRestart() {
        super.onRestart()
        loadData()
    }

    fun foodData() {
        // The row chosen in the menu adapter supplies the item (sbP003) and the quantity (sbP009),
        // and the dialog supplies the reason text; a null row becomes the text "null" through
        // toString.
        val mod = adapter.mode
        val quantity = mod?.sbP003
        val quantity1 = mod?.sbP009
        val text = ppwAdapter.title

        IOsubscribe(
            HTTPUtil.posservice(
                "MerchantDeleteBill", mapOf(
                    "billno" to SB002.toString(),
                    "item" to quantity.toString(),
                    "quantity" to quantity1.toString(),
                    "reason" to text.toString(),
                    "CipherText" to Constant.CIPHERTEXT
                )
            ),
            Consumer {
                Log.e("true", it)
                // The service answers with plain text; only "true" after trimming counts as
                // success, and success reloads the bill.
                if (it.trim() == "true") {
                    shortToast("退货成功")
                    areaDialog?.dismiss()
                    loadData()
                } else {
                    areaDialog?.dismiss()
                    shortToast("退货失败稍后再试")
                }
            }, Consumer {
                Log.e("==error", it.toString())
            })
    }

    fun getDateData() {
        HTTPUtil.posservice(
            "GetBusinessDate ",
            mapOf(
                "company" to company,
                "shopid" to shopId,
                "CipherText" to Constant.CIPHERTEXT
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.d("==GetBusinessDate", it)
                // The second comma-separated field becomes the SB003 value of the bill query, so a
                // response "A,B" queries with "B"; the response must contain at least one comma.
                val split = it.split(",")
                // If the bill query fails, foodDataS treats the seat as having no order.
                IOsubscribe(loadSeatBill(split[1]), Consumer {
                    // A fresh list on each load keeps rows from an earlier load from being shown
                    // twice.
                    list = ArrayList()
                    // Bills come ordered by SB014, so the last row is taken as the current bill.
                    val last = it.dataSet.table.last()
                    SB002 = last.sB002
                    SB029 = last.sB029
                    IOsubscribe(
                        loadBillItems(SB002),
                        Consumer { mt2 ->
                            val rst = HashMap<String, POSSBPInfo>()
                            productNumber = mt2.dataSet.table.size
                            for (p in mt2.dataSet.table) {
                                // Each row is indexed by its sbP003 before the parent lookup
                                // below.
                                rst.put(p.sbP003, p)

                                // Rows with sbP027 "0" are top-level dishes; any other value names
                                // the sbP003 of a package row. Example: row 10 with sbP027 "0" and
                                // row 11 with sbP027 "10" give a list holding only row 10, with
                                // row 11 inside its packagePOSSBPInfoList. The parent must come
                                // earlier in the result, since rst holds only rows already seen.
                                if (p.sbP027 == "0") {
                                    list.add(p)
                                } else {
                                    // package contents are attached to their parent item
                                    val merchantData = rst[p.sbP027]
                                    val paklist = merchantData!!.packagePOSSBPInfoList
                                    paklist!!.add(p)
                                }
                            }
                            adapter.setData(list)
                        })

                }, Consumer { foodDataS() })


            }, {
                Log.e("==error", it.toString())
            })
    }

    /**
     * Sets the seat's state to "0" on the server, then tells the user the seat has no order and
     * closes this screen; on failure it only logs, and the screen stays open.
     */
    fun foodDataS() {
        IOsubscribe(
            HTTPUtil.posservice(
                "UpdateSeatState", mapOf(
                    "company" to company.toString(),
                    "shopid" to shopId.toString(),
                    "seatNo" to seatNumber.toString(),
                    "state" to "0",
                    "CipherText" to Constant.CIPHERTEXT
                )
            ),
            Consumer {
                shortToast("该房台无订单")
                finish()
            }, Consumer {
                Log.e("==error", it.toString())
            })
    }


    fun loadSeatBill(SB003: String?): Observable<BasePojo<SelectedPos>> {
        // The condition is a $-separated token string: shop and company match, SB005 equals the
        // seat, SB003 equals the given value, and SB004 is neither 4 nor 5.
        val condition = "SHOPID\$=\$$shopId\$AND\$COMPANY\$=\$$company\$AND\$SB005\$=\$$seatNumber\$AND\$SB003\$=\$$SB003\$AND\$SB004\$<>\$4\$AND\$SB004\$<>\$5"
        val map = mapOf(
            "Method" to "GetCommSelectDataInfo3",
            "FromTableName" to "POSSB",
            "SelectField" to "SB002,SB001,SB023,SB029",
            "Condition" to condition,
            "SelectOrderBy" to "SB014",
            "CipherText" to Constant.CIPHERTEXT
        )
        // The anonymous TypeToken subclass keeps the generic argument that erasure would drop, so
        // Gson can build BasePojo<SelectedPos>.
        val type: Type = object : TypeToken<BasePojo<SelectedPos>>() {}.type
        return HTTPUtil.fetchBasePojo(map, type)
    }

    fun loadBillItems(SBP002: String?): Observable<BasePojo<POSSBPInfo>> {
        // Selects every item row of bill SBP002 in this shop and company, with no ordering.
        val condition = "SHOPID\$=\$$shopId\$AND\$COMPANY\$=\$$company\$AND\$SBP002\$=\$$SBP002"
        val map = mapOf(
            "Method" to "GetCommSelectDataInfo3",
            "FromTableName" to "POSSBP",
            "SelectField" to "SBP005,SBP009,SBP010,SBP011,SBP004,SBP003,SBP026,SBP027,SBP016,SBP017,SBP032,SBP014,SBP015,PSQuantity,TFQuantity",
            "Condition" to condition,
            "SelectOrderBy" to "",
            "CipherText" to Constant.CIPHERTEXT
        )
        val type: Type = object : TypeToken<BasePojo<POSSBPInfo>>() {}.type
        return HTTPUtil.fetchBasePojo(map, type)

    }

    /**
     * Loads all CauseName_CN values from CMS_CAUSE with no condition; the adapter callback and
     * createAreaDialog both call it.
     */
    fun CMS_CAUSE(): Observable<BasePojo<CMS_CAUSE>> {
        val map = mapOf(
            "Method" to "GetCommSelectDataInfo1",
            "FromTableName" to "CMS_CAUSE",
            "SelectField" to "CauseName_CN",
            "Condition" to "",
            "SelectOrderBy" to "",
            "SelectGroupBy" to "",
            "HavingCondition" to "",
            "PageNumber" to "0",
            "PageSize" to "0",
            "CipherText" to Constant.CIPHERTEXT
        )
        val type: Type = object : TypeToken<BasePojo<CMS_CAUSE>>() {}.type
        return HTTPUtil.fetchBasePojo(map, type)

    }

    /**
     * Top-level dishes shown by the adapter; package contents live inside their parent row, not
     * here.
     */
    var list = ArrayList<POSSBPInfo>()
    /**
     * Each call restarts the whole chain in getDateData.
     */
    override fun loadData() {
        super.loadData()
        getDateData()
    }
}

/*
 * Shows the shop's online orders in a paged list and lets staff take (confirm) or void them
 * through the POS web service. At start-up it first fetches the POS run-mode record through
 * otherInfo. posOtherInfo stays null until then, and every list load waits for its poS_RunModel to
 * be non-empty. Taking an order is a chain of requests, each started from the previous one's
 * success callback: device lookup by unique ID, then the business date (read, or picked and set),
 * then shift info, then ConfirmBill. A successful confirm or void reloads page 1 and resets
 * listener.page, while allList holds the rows the adapter shows.
 */
package com.gb.huixiangshou.activity.shop

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.ClipboardManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.DatePicker
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.gb.huixiangshou.R
import com.gb.huixiangshou.activity.pos.PcRegisterActivity
import com.gb.huixiangshou.adapter.shop.OnlineOrderAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.alert
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.OnlineOrderBean
import com.gb.huixiangshou.model.PcRegisterInfo
import com.gb.huixiangshou.model.PosOtherInfo
import com.gb.huixiangshou.util.DeviceUtils
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_online_order.*

import java.text.SimpleDateFormat
import java.util.Date

class OnlineOrderActivity: BaseActivity() {



    /**
     * Shop settings are read from preferences on first use and cached for the activity's life. A
     * missing key yields an empty string.
     */
    private val company by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("company", "") }

    private val shopId by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("shopid", "") }

    private val mobile by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("mobile", "") }

    /**
     * Rows gathered across pages. It is passed to refreshLoad with each page and then handed whole
     * to the adapter.
     */
    private val allList= arrayListOf<OnlineOrderBean>()

    /**
     * Assigned in initViews before otherInfo is subscribed, so the success callbacks that set its
     * page find it initialised.
     */
    private lateinit var listener:RefreshLoadListener

    /**
     * Built with an empty lambda. Click behaviour comes from onDataClick and onDeleteClick, which
     * initViews sets.
     */
    private val adapter by lazy {
        OnlineOrderAdapter {
        }
    }

    // Date one week before now
    private val data by lazy {
        val date = Date()
        date.time = date.time - 604800000
        SimpleDateFormat("yyyy/MM/dd").format(date)
    }

    /**
     * Business date for taking orders, written by foodData from the server reply or the date
     * picker. Later steps receive it as a parameter of the same name, which shadows this field.
     */
    var afterToDay = ""

    /**
     * Null until otherInfo succeeds, and then it holds the first row of that reply.
     */
    var posOtherInfo: PosOtherInfo?=null



    override fun viewId(): Int = R.layout.activity_online_order



    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        head_title.text = "在线取单"

        head_navigation.onClick { finish() }
        //处理数据
        rv_online_order.layoutManager = LinearLayoutManager(this)
        rv_online_order.adapter = adapter

        // An order can be taken here only when SB005 holds non-blank text. Otherwise the user is
        // told to take it on the POS terminal.
        adapter.onDataClick = {
            val sb005 = it.SB005
            if (sb005.trim() != "") {
                getGetCommSelectDataInfo3Data(it)
            } else {
                shortToast("该订单无法在APP上取单请在POS机上取单")
            }
        }

        // Paging loads only while the run mode is known, because getData dereferences posOtherInfo
        // with !!.
        listener = object : RefreshLoadListener(refresh_online_order,rv_online_order){
            override fun onLoadMore(page: Int) {

                if ((posOtherInfo?.poS_RunModel ?: "") != "") {
                    getData(page)
                }
            }
        }


        // Confirm sits on the negative button and cancel on the neutral one. Only confirm voids
        // the order, using its SB002 bill number.
        adapter.onDeleteClick = {

            AlertDialog.Builder(this)
                    .setTitle("确认删除")
                    .setMessage("要删除此订单？")
                    .setNegativeButton("确定", { _, _ -> setInvalidBillData(it.SB002)})
                    .setNeutralButton("取消", { _, _ -> })
                    .show()

        }



        // Only a non-empty poS_RunModel triggers the first page. Errors are ignored, which leaves
        // posOtherInfo null and the list empty.
        otherInfo().IOsubscribe({
            posOtherInfo = it.dataSet.table[0]
            if (posOtherInfo!!.poS_RunModel != "") {
                getData(1)
                listener.page = 1
            }
        },{})


        // The search button refetches only when the box has non-blank text. getData sends that
        // text as the ft filter.
        img_online_order_search.setOnClickListener {
            val s = edt_online_order_search.text.toString()
            if (s.trim() != "") {
                if ((posOtherInfo?.poS_RunModel ?: "") != "") {
                    getData(1)
                    listener.page = 1
                }
            }
        }
        edt_online_order_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                Log.e("输入过程中执行该方法", "输入结束")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                Log.e("输入过程中执行该方法", "开始输入")
            }

            // Clearing the box, or leaving only spaces, reloads page 1 with that blank text as ft.
            // Non-blank edits wait for the search button or an IME action.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Log.e("输入过程中执行该方法", "文字变化")
                val s1=s.toString()

                if (s1.trim()=="") {

                    if ((posOtherInfo?.poS_RunModel ?: "") != "") {
                        getData(1)
                        listener.page = 1
                    }
                }
            }
        })
        edt_online_order_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {


            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Accepts the IME Send or Done action, or a hardware Enter key-down. Because &&
                // binds tighter than ||, the key checks apply only to the event branch.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && KeyEvent.ACTION_DOWN == event.action) {

                    val s = edt_online_order_search.text.toString()
                    if (s.trim() != "") {
                        if ((posOtherInfo?.poS_RunModel ?: "") != "") {
                            getData(1)
                            listener.page = 1
                        }
                    }
                    // Hides the keyboard after any accepted action, even when the text was blank.
                    // Returning true consumes the event.
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    if (imm.isActive) {
                        val currentFocus = this@OnlineOrderActivity.currentFocus
                        imm.hideSoftInputFromWindow(currentFocus.windowToken, 0)
                    }
                    return true
                }

                return false
            }
        })

    }



    /**
     * Loads one page of ten orders, filtered by the search box text. The parsed table, the page
     * number, allList and the empty-state image go to refreshLoad, and then the adapter is given
     * allList. On error the empty-state image is shown. Callers check that posOtherInfo is set
     * before calling.
     */
    private fun getData(page:Int) {
        val dialog = progressAlert("","查询中")
        HTTPUtil.request("PosService","GetBillList",
                mapOf("posmode" to posOtherInfo!!.poS_RunModel,
                        "company" to "$company",
                        "shopid" to "$shopId",
                        "ft" to edt_online_order_search.text.toString(),
                        "page" to page.toString(),
                        "pagesize" to "10"))
                .IOsubscribe({

                    dialog.dismiss()
                    val request:BasePojo<OnlineOrderBean> = Gson().fromJson(it,  object : TypeToken<BasePojo<OnlineOrderBean>>() {}.type)

                    refreshLoad(page, refresh_online_order,img_online_order,request.dataSet.table,allList)
                    adapter.setData(allList)


                },{
                    img_online_order.visibility = View.VISIBLE

                    Log.e("==cc",it.toString())
                    dialog.dismiss()
                })


    }



    /**
     * Last step of taking an order. It sends ConfirmBill with the bill number SB002, the business
     * date, area DN006, the shift number and sequence, and device DN001. A message of exactly OK
     * counts as success and reloads page 1; any other message is shown as a toast.
     */
    private fun setData(dn001:String, afterToDay:String, onlineOrderBean: OnlineOrderBean, dn006:String, classesNo:String, classerIndex:String) {
        val dialog = progressAlert("","查询中")
        HTTPUtil.request("PosService","ConfirmBill",
                mapOf(
                        "billno" to onlineOrderBean.SB002,
                        "posmode" to posOtherInfo!!.poS_RunModel,
                        "company" to "$company",
                        "shopid" to "$shopId",
                        "BusinessDate" to afterToDay,
                        "Area" to dn006,
                        "ClassesNo" to classesNo,
                        "ClassesSqe" to classerIndex,
                        "DreviceNo" to dn001,
                        "LoginUserNo" to mobile

                      ))

                .IOsubscribe({
                    val request:BasePojo<OnlineOrderBean> = Gson().fromJson(it,  object : TypeToken<BasePojo<OnlineOrderBean>>() {}.type)

                    val orderBeanList = request.dataSet.table
                    if (request.message == "OK") {

                        shortToast("取单成功")
                        getData(1)
                        listener.page = 1

                    } else {
                       shortToast(request.message)
                    }
                    dialog.dismiss()
                },{
                    img_online_order.visibility = View.VISIBLE

                    Log.e("==cc",it.toString())
                    dialog.dismiss()
                })

    }


    /**
     * First step of taking an order: it looks up this device in the POSDN table by its unique ID,
     * shop and company. Condition fields are joined by $. For example, shopId S1, company C1 and
     * ID U1 give SHOPID$=$S1$AND$COMPANY$=$C1$AND$DN004$=$U1.
     */
    private fun getGetCommSelectDataInfo3Data(onlineOrderBean: OnlineOrderBean) {
        val uniqueId = DeviceUtils.getUniqueId(this)
        val condition =  "SHOPID"+"\$"+"="+"\$"+shopId+"\$"+"AND"+"\$"+"COMPANY"+"\$"+"="+"\$"+company+"\$"+"AND"+"\$"+"DN004"+"\$"+"="+"\$"+uniqueId
        Log.v("==condition",condition)

        HTTPUtil.request("SystemCommService", "GetCommSelectDataInfo3",
                mapOf("Method" to "GetCommSelectDataInfo3",
                        "FromTableName" to "POSDN",
                        "SelectField" to "DN001,DN002,DN006",
                        "Condition" to condition,
                        "SelectOrderBy" to "",
                        "CipherText" to Constant.CIPHERTEXT))
                .IOsubscribe({
                    val request: BasePojo<PcRegisterInfo> = Gson().fromJson(it, object : TypeToken<BasePojo<PcRegisterInfo>>() {}.type)
                    // The first row's DN001 and DN006 are trimmed and passed on. A null table
                    // stops the chain with no message.
                    if (request.dataSet.table != null) {
                        val dn001 = request.dataSet.table[0].DN001
                        val dn006 = request.dataSet.table[0].DN006
                        foodData(dn001.trim(), onlineOrderBean, dn006.trim())

                    }

                },{
                    // A failed lookup is treated as an unregistered device. The ID is copied to
                    // the clipboard, and the alert's action opens PcRegisterActivity with the ID
                    // passed as uuid.
                    val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    cm.text = uniqueId
                    alert("提示","MAC的为"+uniqueId+"已复制请到POS管理-设备管理-PC端注册里面注册", {
                        val intent = Intent(this@OnlineOrderActivity, PcRegisterActivity::class.java)
                        intent.putExtra("shop","shop")
                        intent.putExtra("uuid","$uniqueId")
                        startActivity(intent)
                    })
                })


    }

    /**
     * Reads the business date as a comma-separated reply. When the third field is 0, the user
     * picks a date and foodDate sets it on the server. Otherwise the second field is the date and
     * shift info is fetched at once; for example, a reply x,D,1 uses D.
     */
    private fun foodData(dn001: String, onlineOrderBean: OnlineOrderBean,dn006:String) {
        HTTPUtil.posservice("GetBusinessDate",
                mapOf("company" to "$company",
                "shopid" to "$shopId",
                "CipherText" to Constant.CIPHERTEXT))
                .IOsubscribe({

                    val aa = it.toString()
                    val aa1 = aa.length-1
                   val aa2 = aa.substring(aa1)
                    val s=it.split(",")
                    if (s[2] == "0") {
                        showDatePicker{
                            afterToDay = it
                            getPrefer().edit()
                            foodDate(dn001.trim(),afterToDay.trim(),onlineOrderBean,dn006.trim())
                        }
                    } else {
                        afterToDay =  s[1]
                        getClassesData(dn001.trim(),afterToDay.trim(),onlineOrderBean,dn006.trim())
                    }
                },{
                    Log.e("==error", it.toString())
                    shortToast("获取营业日期失败")

                })
    }

    /**
     * Sets the picked business date for this device, and the second field of the reply decides
     * what follows. A value of 2 goes on to getClassesData. Values 1 (set by another terminal), 3
     * (voided) and 4 (closed) only show a toast, and any other value does nothing.
     */
    fun foodDate(dn001: String, afterToDay: String, onlineOrderBean: OnlineOrderBean,dn006:String) {
        HTTPUtil.posservice("SetBusinessDate",mapOf(
                "company" to "$company",
                "shopid" to "$shopId",
                "userno" to "$mobile",
                "deviceno" to "$dn001",
                "shopday" to "$afterToDay",
                "CipherText" to Constant.CIPHERTEXT))
                .IOsubscribe({
                    val s=it.split(",")
                    if (s[1] == "1") {
                        shortToast("已被其他终端设置营业")
                    } else if (s[1] == "2") {
                        getClassesData(dn001.trim(),afterToDay.trim(),onlineOrderBean,dn006.trim())
                    } else if (s[1] == "3") {
                       shortToast("营业日期已被作废，请重新选择")
                    } else if (s[1] == "4") {
                        shortToast("营业日期已经结业，请重新选择")
                    }
                }, {
                    Log.e("==error", it.toString())
                    shortToast("设置营业日期失败")
                })
    }


    /**
     * 删除订单
     */
    fun setInvalidBillData(sb002: String) {


        val dialog = progressAlert("","查询中")
        // Voids an order by bill number. As in setData, only a message of OK reloads page 1, and
        // the dialog is closed on both paths.
        HTTPUtil.request("PosService","InvalidBill",
                mapOf("company" to "$company",
                        "shopid" to shopId,
                        "loginuser" to mobile,
                        "billno" to sb002))
                .IOsubscribe({
                    val request:BasePojo<OnlineOrderBean> = Gson().fromJson(it,  object : TypeToken<BasePojo<OnlineOrderBean>>() {}.type)
                    val orderBeanList = request.dataSet.table
                    if (request.message == "OK") {
                        shortToast("消单成功")
                        getData(1)
                        listener.page = 1
                    } else {
                        shortToast(request.message)

                    }
                    dialog.dismiss()
                },{
                    img_online_order.visibility = View.VISIBLE
                    Log.e("==cc",it.toString())
                    dialog.dismiss()
                })
    }

    fun showDatePicker(listener: (String) -> Unit) {
        MaterialDialog.Builder(this)
                .customView(R.layout.dialog_datepicker, false)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive { dialog, _ ->
                    val picker = (dialog.customView as ViewGroup).getChildAt(0) as DatePicker
                    // DatePicker months are zero-based, hence the +1. Fields are not zero-padded,
                    // so month index 2 and day 5 end in -3-5.
                    listener("${picker.year}-${picker.month + 1}-${picker.dayOfMonth}")
                }
                .show()
    }

    /**
     * Queries the shop's parameters from cms_commpara, left-joined to POSDN where A.UDF01 matches
     * the device number DN001, and filtered by company and shop. c3 parses the reply into
     * BasePojo<PosOtherInfo>.
     */
    fun otherInfo(): Observable<BasePojo<PosOtherInfo>> = HTTPUtil.c3(
            mapOf("Method" to "GetCommSelectDataInfo3",
                    "FromTableName" to "cms_commpara[A]||POSDN[B]{ left (A.company=B.company and A.shopid=B.shopid and A.UDF01=B.DN001)}",
                    "SelectField" to "*",
                    "Condition" to "A.COMPANY\$=\$"+company+"\$AND\$A.SHOPID\$=\$"+shopId,
                    "SelectOrderBy" to "",
                    "CipherText" to Constant.CIPHERTEXT),
            object : TypeToken<BasePojo<PosOtherInfo>>() {}.type
    )


    /**
     * Fetches the shift for the business date and device. It then calls setData with the first
     * reply field as the shift number and the third as the sequence. Unlike the other requests, it
     * sets io scheduling and main-thread observation itself. Errors are only logged, so the chain
     * stops without any message to the user.
     */
    fun getClassesData(dn001:String, afterToDay:String,onlineOrderBean: OnlineOrderBean,dn006:String) {

        HTTPUtil.posservice("GetClassesInfo",
                mapOf("Company" to company, "ShopID" to shopId, "UserNo" to "$mobile", "ShopDay" to afterToDay,
                        "DeviceNo" to "$dn001"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    Log.d("==GetClassesInfo", it)
                    val s=it.split(",")
                    setData(dn001.trim(),afterToDay.trim(),onlineOrderBean,dn006.trim(),s[0].trim(),s[2].trim())
                },{

                    Log.e("==error", it.toString())
                })


    }


}

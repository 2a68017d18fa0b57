/*
 * Shows the merchant dashboard fragment: a grid of tiles that open other screens, plus a
 * vertically scrolling notice strip. initViews wires one shared click listener to the tiles; each
 * click starts an activity or shows a no-permission toast, based on flag strings read lazily from
 * prefer. The online-order tile chains several network calls: device id to queryPcRegisterInfo,
 * then foodData (GetBusinessDate), then an optional date picker and foodDate (SetBusinessDate),
 * and finally a screen chosen by shopMode. On a device whose brand contains "LANDI", the receiving
 * tile starts an external component with request 1001; onActivityResult turns its result into a
 * getBankPay report. Notices load in getNotice, and their scrolling follows onResume and onPause.
 */
package com.gb.huixiangshou.fragment

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.ClipboardManager
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker

import com.afollestad.materialdialogs.MaterialDialog
import com.gb.huixiangshou.R
import com.gb.huixiangshou.activity.ChoiceSeatActivity
import com.gb.huixiangshou.activity.CommentManageActivity
import com.gb.huixiangshou.activity.FinancialManagementActivity
import com.gb.huixiangshou.activity.MemberStatisticsActivity
import com.gb.huixiangshou.activity.PlaceActivity
import com.gb.huixiangshou.activity.QRcodeActivity
import com.gb.huixiangshou.activity.market.WholesaleMarketActivity
import com.gb.huixiangshou.activity.pos.PcRegisterActivity
import com.gb.huixiangshou.activity.shop.AcquireOrderActivity
import com.gb.huixiangshou.activity.shop.DispatchGoldSettingActivity
import com.gb.huixiangshou.activity.shop.ExchangeVerificationActivity
import com.gb.huixiangshou.activity.shop.InvitationActivity
import com.gb.huixiangshou.activity.shop.NoticeListActivity
import com.gb.huixiangshou.activity.shop.OnlineOrderActivity
import com.gb.huixiangshou.activity.shop.ReceivablesActivity
import com.gb.huixiangshou.activity.shop.SelectMembersActivity
import com.gb.huixiangshou.activity.shop.ShareListActivity
import com.gb.huixiangshou.activity.shop.ShopInfoUpdateActivity
import com.gb.huixiangshou.common.BaseFragment
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.alert
import com.gb.huixiangshou.common.prefer
import com.gb.huixiangshou.common.isChainManager
import com.gb.huixiangshou.common.isSuper
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.NoticeInfo
import com.gb.huixiangshou.model.PcRegisterInfo
import com.gb.huixiangshou.model.TransUnionInfo
import com.gb.huixiangshou.supplychain.activity.SupplyChainActivity
import com.gb.huixiangshou.util.DeviceUtils
import com.gb.huixiangshou.util.NumberUtils
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.paradoxie.autoscrolltextview.VerticalTextview

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import java.text.SimpleDateFormat
import java.util.Date

import kotlin.LazyThreadSafetyMode

import kotlinx.android.synthetic.main.fragment_shop.*

//商家模块

class ShopManager : BaseFragment(){

    // Set to true only in initViews when Build.BRAND contains "LANDI". The receiving-code tile
    // reads it to choose between starting the external component and opening the QR screen.
    var  isPOS: Boolean =false


    companion object {

        fun newInstance(): ShopManager {

            return ShopManager()

        }

    }

    // Each lazy value is read from prefer once, on first access, and then cached for this
    // instance, so later preference changes are not seen. A missing key yields "", and the values
    // go into both the query condition and the posservice parameters.
    private val company: String by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("company", "") }

    private val shopId: String by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("shopid", "") }

    private val mobile: String by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("mobile", "") }

    // Permission flags are compared with the literal "true". Any other value, including a missing
    // key's "", denies access.
    private val isSystemSet: String by lazy(LazyThreadSafetyMode.NONE){prefer.getString("isSystemSet","")}

    private val isReportManager: String by lazy(LazyThreadSafetyMode.NONE){prefer.getString("isReportManager","")}

    // Reloaded from the "app-skb" preferences just before each use. Only "01" and "02" (after
    // trim) start a screen; any other value starts nothing.
    private var  shopMode : String = ""

    /** the host activity; only while attached */
    private fun requireActivity(): Activity = activity ?: throw IllegalStateException("Fragment $this not attached to an activity")

    // One listener serves every tile registered in initViews and dispatches on the view id.
    // isSystemSet and isReportManager tiles need exactly "true", while isSuper tiles are refused
    // only when the value is exactly "false".
    private val onClickListener = View.OnClickListener {

            when (it.id) {

                R.id.lin_shop_setting -> {
                // 商家设置
                if (isSystemSet == "true") {

                    // Request code 0 is not handled by onActivityResult here, which only acts on
                    // 1001, so this result goes no further than super.
                    startActivityForResult(Intent(requireActivity(), ShopInfoUpdateActivity::class.java), 0)

                } else {

                    shortToast("您还未有该权限！")

                }
            }

                R.id.fra_shop_scanCode -> {

                    startActivityForResult(Intent(requireActivity(), ReceivablesActivity::class.java), 0)

                }

                R.id.lin_shop_billingRecords -> {

                    if(isReportManager =="true") {

                        var intent = Intent(requireActivity(),AcquireOrderActivity::class.java)
                        intent.putExtra("type","ShopManager")
                        startActivity(intent)

                    }else{

                        shortToast("您还未有该权限！")

                    }

                }

                R.id.lin_shop_membership_recharge -> {

                    // Any isSuper value other than "false", including an empty one, grants access.
                    if(requireActivity().isSuper !="false") {

                        startActivity(Intent(requireActivity(), SelectMembersActivity::class.java))

                    }else{

                        shortToast("您还未有该权限！")

                    }

                }

                R.id.fra_shop_exchangeVerification -> {
                    // 兑换核销
                    startActivity(Intent(requireActivity(), ExchangeVerificationActivity::class.java))

                }

                R.id.fra_shop_wholesaleMarket -> {
                    // 批发市场入口

                    startActivity(Intent(requireActivity(), WholesaleMarketActivity::class.java))
                }

                R.id.lin_shop_businessData -> {

                    if(isReportManager =="true") {

                        startActivity(Intent(requireActivity(), FinancialManagementActivity::class.java))

                    }else{

                        shortToast("您还未有该权限！")

                    }

                }

                R.id.lin_shop_memberStatistics -> {
                    // 会员统计
                    if(isReportManager =="true") {

                        startActivity(Intent(requireActivity(), MemberStatisticsActivity::class.java))

                    }else{

                        shortToast("您还未有该权限！")

                    }
                }

                R.id.lin_shop_receivingCode -> {

                    // POS 机上调起刷卡应用，否则显示收款二维码
                    if (isPOS) {
                        // Amount 0.0 and request code 1001. The result comes back through
                        // onActivityResult under the same code and is reported by getBankPay.
                        runComponent("com.landicorp.android.tgsdjpay", "com.landicorp.android.tgsdjpay.MainActivity", 0.0, 1001);

                    } else {

                        startActivity(Intent(requireActivity(), QRcodeActivity::class.java))

                    }
                }

                R.id.lin_shop_evaluationManagement -> {
                    // 评价管理
                    if(isSystemSet =="true") {

                        startActivity(Intent(requireActivity(), CommentManageActivity::class.java))

                    }else{

                        shortToast("您还未有该权限！")

                    }
                }

                R.id.fra_shop_orderOnline -> {

                    // The device id becomes the DN004 value in queryPcRegisterInfo. If that query
                    // fails, the same id is copied to the clipboard for registration.
                    val uuid =  DeviceUtils.getUniqueId(requireActivity())
                    Log.e("uuid",uuid)
                    setDianDan(uuid)
                }

                R.id.lin_shop_invitation -> {
                    // 商家招募
                    startActivity(Intent(requireActivity(), InvitationActivity::class.java))
                }

                R.id.lin_shop_listHares -> {

                    if(requireActivity().isSuper !="false") {

                        startActivity(Intent(requireActivity(), ShareListActivity::class.java))

                    }else{

                        shortToast("您还未有该权限！")

                    }
                }
                R.id.lin_shop_onlineOrder->{
                    startActivity(Intent(requireActivity(), OnlineOrderActivity::class.java))
                }

                R.id.lin_shop_dispatchGold->{

                    if(requireActivity().isSuper !="false") {

                        startActivity(Intent(requireActivity(), DispatchGoldSettingActivity::class.java))

                    }else{

                        shortToast("您还未有该权限！")

                    }


                }
            }
        }


    override fun loadData() {
        super.loadData()
    }

    override fun initViews() {
        super.initViews()
        val systemModel = Build.BRAND
        // The substring match is case-sensitive. The flag and the tile label and icon are set
        // once, here, before any click can read isPOS.
        if (systemModel.contains("LANDI")) {

            isPOS =true;

            tv_shop_qrcod.text ="刷卡"
            img_shop_qrcod.setImageResource(R.drawable.pay_by_card)

        }else{

            tv_shop_qrcod.text ="收款二维码"
            img_shop_qrcod.setImageResource(R.drawable.shop_receivables_qr_code)
        }

        lin_shop_setting.setOnClickListener(onClickListener)

        fra_shop_scanCode.setOnClickListener(onClickListener)

        lin_shop_billingRecords.setOnClickListener(onClickListener)

        lin_shop_membership_recharge.setOnClickListener(onClickListener)

        lin_shop_businessData.setOnClickListener(onClickListener)

        lin_shop_memberStatistics.setOnClickListener(onClickListener)

        lin_shop_receivingCode.setOnClickListener(onClickListener)

        lin_shop_evaluationManagement.setOnClickListener(onClickListener)

        fra_shop_orderOnline.setOnClickListener(onClickListener)

        fra_shop_exchangeVerification.setOnClickListener(onClickListener)

        fra_shop_wholesaleMarket.setOnClickListener(onClickListener)


        lin_shop_invitation.setOnClickListener(onClickListener)

        lin_shop_listHares.setOnClickListener(onClickListener)

        lin_shop_onlineOrder.setOnClickListener(onClickListener)

        lin_shop_dispatchGold.setOnClickListener(onClickListener)


        //5行代码，完成上下循环滚动

        tv_notice_text.setText(14f, 5, Color.BLACK);//设置属性

        tv_notice_text.setTextStillTime(2000);//设置停留时长间隔

        tv_notice_text.setAnimTime(300);//设置进入和退出的时间间隔

        getNotice()

        // getNotice has already been started above. A click on any item opens the full notice
        // list, whichever item was shown.
        tv_notice_text.setOnItemClickListener(VerticalTextview.OnItemClickListener { view->

            startActivity(Intent(requireActivity(), NoticeListActivity::class.java))

        })

        // The supply-chain tile has its own listener rather than the shared one, and it is gated
        // by isChainManager == "true".
        lin_shop_supply_chainpng.setOnClickListener { view ->
            if(requireActivity().isChainManager =="true") {

                val intent = Intent(getActivity(),SupplyChainActivity::class.java)
                startActivity(intent)
            }else{
                shortToast("您还未有该权限！")
            }
        }


    }

    override fun onCreateView(
            inflater: LayoutInflater?, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {

        // Inflate the layout for this fragment
        return inflater?.inflate(R.layout.fragment_shop, container, false)

    }

    /**
     * 查询开单POS 终端信息
     */
    private fun queryPcRegisterInfo(uuid:String):Observable<BasePojo<PcRegisterInfo>>{

        // Parts are joined with "$=$" and "$AND$" separators. For example, shopId "S1", company
        // "C1" and uuid "U1" give SHOPID$=$S1$AND$COMPANY$=$C1$AND$DN004$=$U1.
        val condition = "SHOPID\$=\$" + shopId + "\$AND\$COMPANY\$=\$" + company + "\$AND\$DN004\$=\$"+uuid

        val params = mapOf("Method" to "GetCommSelectDataInfo3",

                "FromTableName" to "POSDN",

                "SelectField" to "DN001,DN002,DN006",

                "Condition" to condition,

                "SelectOrderBy" to "",

                "CipherText" to Constant.CIPHERTEXT

        )

        // The anonymous TypeToken subclass keeps the full generic type BasePojo<PcRegisterInfo> at
        // runtime, so the nested row type can be built when parsing.
        val type = object : TypeToken<BasePojo<PcRegisterInfo>>() {}.type

        return HTTPUtil.c3(params, type)

    }

    private fun setDianDan(uuid :String ){

        // Success consumer: only when the table is non-null, the first row's DN001 is written
        // under "dn001" with commit(), which is synchronous, and then handed to foodData. An empty
        // table would make the [0] lookup throw.
        IOsubscribe(queryPcRegisterInfo(uuid), Consumer {

          if(it.dataSet.table !=null ) {
              val dn001 = it.dataSet.table[0].DN001
              prefer.edit().putString("dn001", dn001).commit()

              foodData(dn001)

          }

        }, Consumer {

            // Error consumer: any failure is handled as an unregistered device. It does nothing
            // when uuid is empty or no ClipboardManager can be obtained from the activity.
            if(uuid !="") {
                val clip = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return@Consumer
                clip.text = uuid
               // Confirming the alert opens PcRegisterActivity with the "shop" marker and the
               // uuid, so the device can be registered there.
               alert("提示", "MAC的为"+uuid+"已复制请到POS管理-设备管理-PC端注册里面注册") {
                    //确定后跳转到  PC 端注册界面
                   val intent = Intent(requireActivity(), PcRegisterActivity::class.java)
                   intent.putExtra("shop","shop")
                   intent.putExtra("uuid","$uuid")
                   startActivity(intent) }
            }
        })

    }

    // 默认营业日期为七天前
    private val data: String by lazy {

        var date =Date()
        // 7*24*3600*1000 is 604,800,000 ms, which fits in an Int, before it is subtracted from the
        // Long epoch time. The result is formatted with slashes and zero-padded fields.
        date.time =date.time-7*24*3600*1000

        SimpleDateFormat("yyyy/MM/dd").format(date)
    }

    // The initializer runs at construction, so the default is seven days before the fragment was
    // created. The date picker overwrites it before foodDate is called.
    private var afterToDay: String = data


    // GetBusinessDate returns a comma-separated string whose third field (index 2) decides the
    // path. "0" asks the user for a date and then calls foodDate; any other value goes straight to
    // the shopMode screen. A reply with fewer than three fields throws inside the consumer.
    private fun foodData(dn001 :String ){

        IOsubscribe(HTTPUtil.posservice("GetBusinessDate", mapOf(

                "company" to "$company",

                "shopid" to "$shopId",

                "CipherText" to Constant.CIPHERTEXT

        )), Consumer {
            var value=it.toString()
            value.substring( value.length-1)
            //不传入营业日期

            if(it.split(",")[2]=="0"){

                showDatePicker {

                    afterToDay=it


                    prefer.edit()

                    foodDate(dn001,afterToDay)
                }

            }else{

                // The mode is read from the "app-skb" preferences file rather than prefer. The
                // cast throws if the fragment is no longer attached when the response arrives.
                shopMode = (activity as Activity).getSharedPreferences("app-skb", Context.MODE_PRIVATE).getString("shopMode","")

                if(shopMode.trim()=="01"){
                    // Mode "01" opens seat choice with "commodityManager"; mode "02" opens
                    // PlaceActivity titled "fastFood". The same branch is repeated in foodDate
                    // after a successful SetBusinessDate.
                    val intent =Intent(activity, ChoiceSeatActivity::class.java)
                    intent.putExtra("choiceSeat","commodityManager")
                    startActivity(intent)

                }else if(shopMode.trim()=="02"){

                    val intent = Intent(activity,PlaceActivity::class.java)
                    intent.putExtra("title","fastFood")
                    startActivity(intent)
                }
            }


        }, Consumer {

            Log.e("==error", it.toString())
        })

    }

    // Builds an explicit intent for the given package and activity class, and starts it only if
    // the package manager resolves at least one activity for it. Otherwise a not-installed toast
    // is shown.
    private fun runComponent( packageName:String , launchAct:String  ,amount:Double, request:Int) {

        val intent = Intent();

        intent.component = ComponentName(packageName, launchAct);

        // The !! throws a NullPointerException if the activity or its packageManager is null at
        // this point.
        if (activity?.packageManager?.queryIntentActivities(intent, 0)?.size!! > 0) {
            //根据业务需求用Bundle传参
            val bundle = Bundle();
            // The bundle sent to the external activity carries only "transName".
            bundle.putString("transName", "消费");

            NumberUtils.getAmount(NumberUtils.mul( amount, 100.0).toLong());

            intent.putExtras(bundle);
            startActivityForResult(intent, request);

        } else {

            shortToast("APP未安装，请先下载安装应用");

        }

    }

    // Reports a completed card payment with the amount in yuan as a plain string. Only a reply of
    // exactly "PAYOK" (after trim) gives the success toast; any other reply is silent, and a
    // network error shows a failure toast.
    private fun getBankPay( amount: String ){

        IOsubscribe(HTTPUtil.posservice("BankPay", mapOf(

                "company" to "$company",

                "shopid" to "$shopId",

                "amount" to "$amount",

                "CipherText" to Constant.CIPHERTEXT

        )), Consumer {

            if(it.trim() =="PAYOK"){

                shortToast("刷卡成功")

            }

        }, Consumer {

            Log.e("==error", it.toString())
            shortToast("刷卡记录提交失败，请联系管理员")
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        // Only request 1001 with non-null data and non-null extras is processed; anything else
        // stops after super.
        if (requestCode == 1001 && data != null) {  //根据不同参数请求值区分交易功能
            val extra = data.extras ?: return;

            if (resultCode == Activity.RESULT_OK) {
                val info : TransUnionInfo  = NumberUtils.assembleTransUnionInfo(extra, "消费", true);
                Log.e("=====","银联："+ info.toString())

                // info.amount is in cents, and movePointLeft(2) converts it to yuan. For example,
                // "1234" becomes "12.34"; toPlainString keeps the result out of exponent notation.
                getBankPay(java.math.BigDecimal(info.amount.toString().trim()).movePointLeft(2).toPlainString())

            } else {

                val info :TransUnionInfo  = NumberUtils.assembleTransUnionInfo(extra, "消费", false);
                Log.e("=====","银联："+ info.toString())
                val reason = info.reason
                // On failure or cancel, the component's reason is shown when present, otherwise a
                // generic message.
                if (TextUtils.isEmpty(reason)) {
                    shortToast("取消或交易失败")
                } else {
                    shortToast(reason)
                }
            }
        }


    }

    // SetBusinessDate sends the login mobile as userno and the stored dn001 as deviceno. The
    // second field of the reply (index 1) is a status: "1" means another terminal has already set
    // the date, "2" means success and navigation by shopMode, "3" means the date is voided and "4"
    // means it is closed. Other codes produce nothing.
    fun foodDate(dn001 :String, shop_day:String ){

        IOsubscribe(HTTPUtil.posservice("SetBusinessDate", mapOf(

                "company" to "$company",

                "shopid" to "$shopId",

                "userno" to "$mobile",

                "deviceno" to "$dn001",

                "shopday" to "$shop_day",

                "CipherText" to Constant.CIPHERTEXT

        )), Consumer {

            val day=it.split(",")

            if(day[1]=="1"){
                shortToast("已被其他终端设置营业")

            }else if(day[1]=="2"){

                shortToast("营业日期设置成功")

                shopMode = (activity as Activity).getSharedPreferences("app-skb", Context.MODE_PRIVATE).getString("shopMode","")

                if(shopMode.trim()=="01"){
                    val intent =Intent(activity, ChoiceSeatActivity::class.java)
                    intent.putExtra("choiceSeat","commodityManager")
                    startActivity(intent)

                }else if(shopMode.trim()=="02"){
                    val intent = Intent(activity,PlaceActivity::class.java)
                    intent.putExtra("title","fastFood")
                    startActivity(intent)
                }

            }else if(day[1]=="3"){

                shortToast("营业日期已被作废，请重新选择")

            }else if(day[1]=="4"){

                shortToast("营业日期已经结业，请重新选择")
            }

        }, Consumer {

            Log.e("==error", it.toString())
        })

    }

    // The dialog_datepicker layout must have a DatePicker as the first child of its root
    // ViewGroup, or the cast throws. Cancel closes the dialog without calling listener.
    fun showDatePicker(listener: (String) -> Unit){
        MaterialDialog.Builder(requireActivity())
        .customView(R.layout.dialog_datepicker, false)
        .positiveText(android.R.string.ok)
        .negativeText(android.R.string.cancel)
        .onPositive { dialog, _ ->
            val datePicker : DatePicker = (dialog.customView as ViewGroup).getChildAt(0) as DatePicker
            // DatePicker months are zero-based, hence the +1. Fields are not zero-padded and are
            // joined with "-", unlike the slash format of data.
            val date = datePicker.year.toString() +"-"+ (datePicker.month+1).toString()+ "-" + datePicker.dayOfMonth.toString()
            listener.invoke(date)
        }.show()

    }

    fun getNotice(){

        // The progress dialog is dismissed in both the success and error consumers, so it never
        // outlives the request.
        val dialog =progressAlert("", "查询中")

        val map= mutableMapOf<String, String>()
        map["Method"] = "GetCommSelectDataInfo3"
        map["FromTableName"] = "cms_notice"
        map["SelectField"] = "*"
        // The condition filters on the fixed shop id "MShop", not on this fragment's shopId.
        map["Condition"] = "SHOPID\$=\$" + "MShop"
        map["SelectOrderBy"] = ""
        map["CipherText"] = Constant.CIPHERTEXT

        IOsubscribe(HTTPUtil.request("SystemCommService", "GetCommSelectDataInfo3",map), Consumer {
            dialog.dismiss()

            // The raw response string is parsed with Gson. When the table is empty, setTextList is
            // skipped and the strip keeps whatever it already showed.
            val basePojo = Gson().fromJson<BasePojo<NoticeInfo>>(it, object : TypeToken<BasePojo<NoticeInfo>>() {}.type)
            var noticeinfo :List<NoticeInfo> = basePojo.dataSet.table
            var contetntList = ArrayList<String>()
            if (noticeinfo.size > 0) {
                for ( info in noticeinfo) {
                    contetntList.add( info.title  )
                }
                tv_notice_text.setTextList( contetntList)
            }


        },Consumer {
            dialog.dismiss()
            shortToast("当前网络不稳定，请稍后再试")
        })

    }

    // Scrolling runs only while the fragment is resumed; onPause stops it, so the two calls stay
    // paired.
    override fun onResume() {
        super.onResume()
        //开始上下滚动
        tv_notice_text.startAutoScroll()

    }


    override fun onPause() {
        super.onPause()
        //暂停上下滚动
        tv_notice_text.stopAutoScroll()

    }

}

/*
 * Runs the payment screen for one bill. The user picks one of four payment options and confirms.
 * The activity then submits the bill directly, hands off to an external card-payment app on POS
 * hardware, or forwards to a QR-code scan screen. Submission is a chain of server calls that must
 * run in order: post looks up the device record, getDateData fetches the business date,
 * getClassesData fetches the shift values, and addPlace sends the bill, after which
 * getLockSeatInfo releases the seat. Each step stores fields (deviceNo, area, classesNo,
 * classesIndex) that later steps read, so calling addPlace on its own would send empty values.
 */
package com.gb.huixiangshou.activity.shop

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.longToast
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.POSSBPInfo
import com.gb.huixiangshou.model.PcRegisterInfo
import com.gb.huixiangshou.model.TransUnionInfo
import com.gb.huixiangshou.util.CommonUtil
import com.gb.huixiangshou.util.DeviceUtils
import com.gb.huixiangshou.util.FinishActivityList
import com.gb.huixiangshou.util.NumberUtils
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.device.DeviceServiceUtil
import com.gb.huixiangshou.util.device.PrinterSample
import com.gb.huixiangshou.zxing.activity.CaptureActivity
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Registered in FinishActivityList so that a successful submission can close it together with the
 * other screens in that list.
 */
class PaymentActivity : BaseActivity() {
    override fun viewId(): Int {
        return R.layout.activity_payment
    }

    /**
     * Each lazy value is read from preferences once, on first access, and then kept for the
     * activity's lifetime; a missing key yields an empty string.
     */
    private val company by lazy { getPrefer().getString("company", "") }
    private val shopId by lazy { getPrefer().getString("shopid", "") }
    private val dn01 by lazy { getPrefer().getString("dn001", "") }
    private val mobile by lazy { getPrefer().getString("mobile", "") }
    private val shopName by lazy { getPrefer().getString("shopName", "") }
    /**
     * Set only when the launching intent's title is "fastFood"; it drops the seat number from the
     * submitted bill and changes the extras passed to the scan screens.
     */
    var isFastFoodMode = false
    /**
     * True when Build.BRAND contains the checked brand string; it enables the device service
     * binding and routes option 2 through the external card app.
     */
    var isPOS = false
    /**
     * Selection flags for the four option rows; each row's click handler sets its own flag and
     * clears the other three, so at most one is true, and none is true until a row is tapped.
     */
    var selete1 = false
    var selete2 = false
    var selete3 = false
    var selete4 = false
    /**
     * Bill number from the intent, used in the query conditions and in both submitted JSON
     * strings.
     */
    var sb002 = ""
    var seatNumber = ""
    /**
     * Filled asynchronously from the SB014 query in initViews and used as the start date when
     * printing; it stays empty until that request returns.
     */
    var sbP014 = ""
    var price = ""
    /**
     * Sent as PC004 in the payment JSON: "0001" for option 1, "BANKPAY" for option 2 and empty for
     * the two scan options.
     */
    var type = ""
    /**
     * Constructed with this activity at field initialisation, but bound only in initViews when
     * isPOS is true, and unbound in onStop and onDestroy under the same condition.
     */
    var deviceServiceUtil = DeviceServiceUtil(this)
    var paymode = ""
    /**
     * These four are written by the post chain (deviceNo and area by post, classesNo and
     * classesIndex by getClassesData) and read by addPlace.
     */
    var classesNo = ""
    var classesIndex = ""
    var deviceNo = ""
    var area = ""

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // This registration pairs with the removal in the back handler and with finishAll after a
        // successful bill.
        FinishActivityList.list.add(this)
        if (Build.BRAND.contains("LANDI")) {
            isPOS = true
            deviceServiceUtil.bindDeviceService()
        }
        val title = findViewById<TextView>(R.id.head_title)
        title.text = "支付方式"
        val navigation = findViewById<ImageView>(R.id.head_navigation)
        navigation.onClick {
            FinishActivityList.list.remove(this)
            finish()
        }
        sb002 = intent.getStringExtra("sb002")
        // Takes the first row of the result, so it relies on the query returning at least one row
        // for this bill; the value arrives after the rest of initViews has run.
        sBP014().IOsubscribe({
            sbP014 = it.dataSet.table[0].sbP014
        })
        val title2 = intent.getStringExtra("title")
        // "SubmitOrderActivity" hides the room row as fast-food mode does but leaves
        // isFastFoodMode false, so the bill still carries SB005, which is empty because seatNumber
        // is only read in the else branch.
        when (title2) {
            "fastFood" -> {
                isFastFoodMode = true
                findViewById<LinearLayout>(R.id.lin_payment_roomName).visibility = View.GONE
            }
            "SubmitOrderActivity" -> {
                findViewById<LinearLayout>(R.id.lin_payment_roomName).visibility = View.GONE
            }
            else -> {
                seatNumber = intent.getStringExtra("seatNumber")
                findViewById<TextView>(R.id.payment_title).text = title2
            }
        }
        sb002 = intent.getStringExtra("sb002")
        price = intent.getStringExtra("price")
        findViewById<TextView>(R.id.payment_sb002).text = sb002
        findViewById<TextView>(R.id.tv_payment_price).text = price
        // The four row handlers differ only in the flag, the type and paymode values, and which
        // image shows the selected drawable.
        findViewById<LinearLayout>(R.id.lin1_payment).onClick {
            type = "0001"
            paymode = "人民币支付"
            selete1 = true
            selete2 = false
            selete3 = false
            selete4 = false
            findViewById<ImageView>(R.id.img1_payment)
                .setImageResource(R.drawable.item_commodity_selected)
            findViewById<ImageView>(R.id.img2_payment)
                .setImageResource(R.drawable.item_commodity_unselected)
            findViewById<ImageView>(R.id.img3_payment)
                .setImageResource(R.drawable.item_commodity_unselected)
            findViewById<ImageView>(R.id.img4_payment)
                .setImageResource(R.drawable.item_commodity_unselected)
        }
        findViewById<LinearLayout>(R.id.lin2_payment).onClick {
            type = "BANKPAY"
            paymode = "银联卡"
            selete1 = false
            selete2 = true
            selete3 = false
            selete4 = false
            findViewById<ImageView>(R.id.img1_payment)
                .setImageResource(R.drawable.item_commodity_unselected)
            findViewById<ImageView>(R.id.img2_payment)
                .setImageResource(R.drawable.item_commodity_selected)
            findViewById<ImageView>(R.id.img3_payment)
                .setImageResource(R.drawable.item_commodity_unselected)
            findViewById<ImageView>(R.id.img4_payment)
                .setImageResource(R.drawable.item_commodity_unselected)
        }
        findViewById<LinearLayout>(R.id.lin3_payment).onClick {
            type = ""
            paymode = "支付宝"
            selete1 = false
            selete2 = false
            selete3 = true
            selete4 = false
            findViewById<ImageView>(R.id.img1_payment)
                .setImageResource(R.drawable.item_commodity_unselected)
            findViewById<ImageView>(R.id.img2_payment)
                .setImageResource(R.drawable.item_commodity_unselected)
            findViewById<ImageView>(R.id.img3_payment)
                .setImageResource(R.drawable.item_commodity_selected)
            findViewById<ImageView>(R.id.img4_payment)
                .setImageResource(R.drawable.item_commodity_unselected)
        }
        findViewById<LinearLayout>(R.id.lin4_payment).onClick {
            type = ""
            paymode = "微信"
            selete1 = false
            selete2 = false
            selete3 = false
            selete4 = true
            findViewById<ImageView>(R.id.img1_payment)
                .setImageResource(R.drawable.item_commodity_unselected)
            findViewById<ImageView>(R.id.img2_payment)
                .setImageResource(R.drawable.item_commodity_unselected)
            findViewById<ImageView>(R.id.img3_payment)
                .setImageResource(R.drawable.item_commodity_unselected)
            findViewById<ImageView>(R.id.img4_payment)
                .setImageResource(R.drawable.item_commodity_selected)
        }

        findViewById<Button>(R.id.btn_payment).onClick {
            // Dispatch depends only on the flags. Option 1 submits at once. Option 2 submits at
            // once off POS, or on POS launches the card app and submits only after a successful
            // result. Options 3 and 4 open a scanner or the QR-code screen. With nothing selected,
            // type is cleared and a prompt is shown.
            when {
                selete1 -> {
                    post()
                }
                selete2 -> {
                    if (isPOS) {
                        runComponent(
                            "com.landicorp.android.tgsdjpay",
                            "com.landicorp.android.tgsdjpay.MainActivity",
                            price.toDouble(),
                            1001
                        )
                    } else {
                        post()
                    }

                }
                selete3 -> {
                    // With the camera usable, the scanner gets the mode in "tag". Without it,
                    // PaymentQRcodeActivity opens instead and the mode travels in "title", so the
                    // two targets read different keys for the same information.
                    if (CommonUtil.isCameraCanUse()) {
                        val intent = Intent(this, CaptureActivity::class.java)
                        intent.putExtra("sb002", sb002)
                        intent.putExtra("zhifu", "ALIPAY")
                        intent.putExtra("price", price)
                        if (isFastFoodMode) {
                            intent.putExtra("tag", "fastFood")
                        } else {
                            intent.putExtra("title", title2)
                            intent.putExtra("seatNumber", seatNumber)
                            intent.putExtra("tag", "PaymentActivity")
                        }
                        startActivity(intent)
                    } else {
                        shortToast("请打开应用的摄像头权限！")
                        val intent = Intent(this, PaymentQRcodeActivity::class.java)
                        intent.putExtra("sb002", sb002)
                        if (isFastFoodMode) {
                            intent.putExtra("title", "fastFood")
                        } else {
                            intent.putExtra("title", title2)
                            intent.putExtra("seatNumber", seatNumber)
                        }
                        intent.putExtra("zhifu", "ALIPAY")
                        // In fast-food mode seatNumber is still empty, so this only adds an empty
                        // extra.
                        intent.putExtra("seatNumber", seatNumber)
                        intent.putExtra("price", price)
                        startActivity(intent)
                    }

                }
                // Same flow as option 3, differing only in the "WEIXIN" value of "zhifu".
                selete4 -> {
                    if (CommonUtil.isCameraCanUse()) {
                        val intent = Intent(this, CaptureActivity::class.java)
                        intent.putExtra("sb002", sb002)
                        intent.putExtra("zhifu", "WEIXIN")
                        intent.putExtra("price", price)
                        if (isFastFoodMode) {
                            intent.putExtra("tag", "fastFood")
                        } else {
                            intent.putExtra("title", title2)
                            intent.putExtra("seatNumber", seatNumber)
                            intent.putExtra("tag", "PaymentActivity")
                        }
                        startActivity(intent)
                    } else {
                        shortToast("请打开应用的摄像头权限！")
                        val intent = Intent(this, PaymentQRcodeActivity::class.java)
                        intent.putExtra("sb002", sb002)
                        if (isFastFoodMode) {
                            intent.putExtra("title", "fastFood")
                        } else {
                            intent.putExtra("title", title2)
                            intent.putExtra("seatNumber", seatNumber)
                        }
                        intent.putExtra("zhifu", "WEIXIN")
                        intent.putExtra("price", price)
                        startActivity(intent)
                    }

                }
                else -> {
                    type = ""
                    shortToast("请选择支付方式")
                }
            }
        }
    }

    /**
     * Fills the printer sample from the current screen and fields. The end date is the moment of
     * printing and the start date is sbP014, which is empty if the SB014 query has not yet
     * returned.
     */
    fun setPrinterSample() {
        val sample = PrinterSample(this)
        sample.setShopName(shopName)
        sample.setRealTaiwan(findViewById<TextView>(R.id.payment_title).text.toString())
        sample.setReckoning("结账单")
        sample.setMachineNo(dn01)
        sample.setSb002(sb002)
        sample.setStartDate(sbP014)
        sample.setEndDate(androidDate())
        sample.setPayMode(paymode)
        sample.setPrice(price)
        sample.startPrint()
    }

    private fun androidDate(): String {
        val date = Date(System.currentTimeMillis())
        // The pattern has a slash before the space, so the output is year/month/day/ followed by
        // the time, formatted in the device's default time zone.
        val pdata = SimpleDateFormat("yyyy/MM/dd/ HH:mm:ss")
        return pdata.format(date)
    }


    private fun sBP014(): Observable<BasePojo<POSSBPInfo>> {
        // The dollar signs are escaped, so the condition is a literal $-delimited list; with
        // shopId "S1", company "C1" and sb002 "B7" it reads
        // SHOPID$=$S1$AND$COMPANY$=$C1$AND$SB002$=$B7.
        val condition = "SHOPID\$=\$$shopId\$AND\$COMPANY\$=\$$company\$AND\$SB002\$=\$$sb002"
        val params = mapOf(
            "Method" to "GetCommSelectDataInfo3",
            "FromTableName" to "POSSB",
            "SelectField" to "SB014",
            "Condition" to condition,
            "SelectOrderBy" to "",
            "CipherText" to Constant.CIPHERTEXT
        )
        // The anonymous TypeToken subclass keeps the generic type so the response can be parsed
        // into BasePojo<POSSBPInfo>.
        return HTTPUtil.c3(params, object : TypeToken<BasePojo<POSSBPInfo>>() {}.type)
    }

    /**
     * 调用第三方app
     * @param packageName 包名
     */
    fun runComponent(
        packageName: String,
        launchAct: String,
        amount: Double,
        request: Int
    ) {
        // The intent names an explicit component rather than an action, so only that package and
        // activity can match.
        val intent = Intent()
        intent.component = ComponentName(packageName, launchAct)
        val packageManager = this.packageManager
        val resolveInfo = packageManager.queryIntentActivities(
            intent, 0
        )
        // An empty result means the target activity is not installed, and a toast is shown instead
        // of launching.
        if (resolveInfo.size > 0) {
            val bundle = Bundle()
            bundle.putString("transName", "消费")
            // The amount is scaled by 100 before formatting: a price of 12.5 becomes 1250.0 after
            // mul and 1250 after toLong, and that long is what NumberUtils.getAmount receives.
            bundle.putString(
                "amount",
                NumberUtils.getAmount(NumberUtils.mul(amount, 100.0).toLong()).toString()
            )
            intent.putExtras(bundle)
            startActivityForResult(intent, request)
        } else {
            Toast.makeText(this, "APP未安装，请先下载安装应用", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isPOS)
            deviceServiceUtil.unbindDeviceService()
    }

    /**
     * Unbinding here as well as in onDestroy releases the service whenever the screen stops,
     * including while the external card app is in front; the only bind call is in initViews.
     */
    override fun onStop() {
        super.onStop()
        if (isPOS)
            deviceServiceUtil.unbindDeviceService()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("requestCode", requestCode.toString())
        Log.e("resultCode", resultCode.toString())
        when (requestCode) {
            // Only request 1001 is handled; a null data intent or null extras ends handling with
            // no message.
            1001 -> if (data != null) {
                val extras = data.extras ?: return// 银联返回数据解析
                if (resultCode == Activity.RESULT_OK) {
                    // 成功的交易信息
                    val transUnionInfo =
                        NumberUtils.assembleTransUnionInfo(extras, "消费", true)
                    Log.e("=====", "银联：$transUnionInfo")

                    shortToast("刷卡成功")
                    // Re-checking the flags means a successful result triggers submission only
                    // while option 2 is still selected on a POS device.
                    if (selete2 && isPOS) {
                        post()
                    }
                } else {
                    // 取消或交易失败的交易信息
                    val transInfo: TransUnionInfo =
                        NumberUtils.assembleTransUnionInfo(extras, "消费", false)
                    Log.e("=====", "银联：$transInfo")
                    // The parsed failure reason is shown when present; an empty or null reason
                    // falls back to a generic message.
                    val msg = transInfo.reason
                    if (TextUtils.isEmpty(msg)) {
                        shortToast("取消或交易失败")
                    } else {
                        shortToast(msg!!)
                    }
                }
            }
        }
    }

    fun addPlace(data: String, shopDay: String, mobile: String) {
        // The two branches differ only in SB005: the fast-food version omits the seat number and
        // the other includes it. The embedded newlines and spaces sit between JSON tokens, so a
        // JSON parser treats them as whitespace.
        var poSSBJson = if (isFastFoodMode) {
            "[{\"COMPANY\":\"$company\",\"SHOPID\":\"$shopId\",\"SB009\":\"3\",\n" +
                    "                \"SB004\":\"1\",\"SB002\":\"$sb002\",\"DeviceNo\":\"$deviceNo\","+"\"Area\":\"" + area + "\",\"ClassesNo\":\"" + classesNo.trim() + "\",\n" +
                    "                \"ClassesIndex\":\"" + classesIndex.trim() + "\",\"SB001\":\"P101\",\"SB025\":\"0\",\"SB026\":\"0\",\"SB027\":\"0\",\"SB031\":\"0\",\n" +
                    "                \"SB003\":\"" + shopDay + "\",\"SB023\":\"0\",\"SB029\":\"0\",\"SB013\":\"" + mobile + "\"}]"
        } else {
            "[{\"COMPANY\":\"$company\",\"SHOPID\":\"$shopId\",\"SB005\":\"$seatNumber\",\"SB009\":\"3\",\n" +
                    "                \"SB004\":\"1\",\"SB002\":\"$sb002\",\"DeviceNo\":\"$deviceNo\","+"\"Area\":\"" + area + "\",\"ClassesNo\":\"" + classesNo.trim() + "\",\n" +
                    "                \"ClassesIndex\":\"" + classesIndex.trim() + "\",\"SB001\":\"P101\",\"SB025\":\"0\",\"SB026\":\"0\",\"SB027\":\"0\",\"SB031\":\"0\",\n" +
                    "                \"SB003\":\"" + shopDay + "\",\"SB023\":\"0\",\"SB029\":\"0\",\"SB013\":\"" + mobile + "\"}]"
        }
        // PC004 carries type and PC012 carries the price string as received from the intent; area
        // is trimmed here but not in the header JSON.
        val poSPCJson = "[{\"DeviceNo\":\"$deviceNo\","+"\"Area\":\"" + area.trim() + "\",\"ClassesNo\":\"" + classesNo.trim() + "\",\n" +
                "\"ClassesIndex\":\"" + classesIndex.trim() +
                "\",\"BusinessDate\":\"$shopDay\",\"COMPANY\":\"$company\",\"SHOPID\":\"$shopId\",\"PC001\":\"P101\",\n" +
                "\"PC002\":\"$sb002\",\"PC003\":\"1\",\"PC004\":\"" + type + "\",\"PC005\":\"" + mobile + "\"," +
                "\"PC006\":\"RMB\",\"PC012\":\"$price\",\"PC013\":\"0\"}]"
        Log.e("=====", poSSBJson)
        Log.e("=====", poSPCJson)

        // Both JSON strings go to MerchantPayBill_new in a single request, so the header and the
        // payment line are submitted together.
        HTTPUtil.posservice(
            "MerchantPayBill_new", mapOf(
                "possbJson" to poSSBJson,
                "pospcJson" to poSPCJson,
                "CipherText" to Constant.CIPHERTEXT
            )
        ).IOsubscribe({
            // Success is a response equal to OK after trimming; any other text is shown to the
            // user as is.
            if (it.trim() == "OK") {
                longToast("支付成功")
                if (isPOS && selete1) {
                }
                // The seat unlock request starts before finishAll closes the registered screens.
                getLockSeatInfo()
                FinishActivityList.finishAll()
            } else {
                shortToast(it)
            }
        }) {
            Log.d("==error", it.toString())
            shortToast("账单提交异常，请核对支付状态")
        }
    }

    /**
     * Asks the server to release the seat lock (IsLock "N") for this seat and user. The reply's
     * first comma-separated field decides the outcome: "1,done" counts as success and "0,busy" as
     * failure.
     */
    fun getLockSeatInfo() {
        HTTPUtil.posservice(
            "GetLockSeatInfo", mapOf(
                "Company" to company.toString(),
                "ShopID" to shopId.toString(),
                "UserNo" to mobile.toString(),
                "DeviceNo" to dn01.toString(),
                "SeatNo" to seatNumber,
                "IsLock" to "N",
                "LockInfo" to "解锁",
                "CipherText" to Constant.CIPHERTEXT
            )
        ).IOsubscribe({
            val success = it.split(",")[0]
            if (success.trim() == "1") {
                longToast("支付成功")
            } else {
                shortToast("解锁失败")
            }

        }, {
            Log.e("==error", it.toString())
        })
    }


    fun post() {
        // The device's unique id is matched against DN004 in the device table to find this
        // terminal's record.
        val uuid = DeviceUtils.getUniqueId(this)
        getDevice(uuid).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Takes the first row, so it relies on at least one device record matching this
                // id.
                val info = it.dataSet.table[0]
                deviceNo = info.DN001
                area = info.DN006
                // The chain moves on only after deviceNo and area are stored, because addPlace
                // reads both.
                getDateData()
            }, { e ->
                Log.e("==error", e.toString())
                shortToast("支付失败，请稍后再试")
            })
    }

    fun getDevice(uuid: String): Observable<BasePojo<PcRegisterInfo>> {
        val condition = "SHOPID\$=\$$shopId\$AND\$COMPANY\$=\$$company\$AND\$DN004\$=\$$uuid"
        val params = mapOf(
            "Method" to "GetCommSelectDataInfo3",
            "FromTableName" to "POSDN",
            "SelectField" to "DN001,DN002,DN006",
            "Condition" to condition,
            "SelectOrderBy" to "",
            "CipherText" to Constant.CIPHERTEXT
        )
        return HTTPUtil.c3(params, object : TypeToken<BasePojo<PcRegisterInfo>>() {}.type)
    }

    fun getDateData() {
        HTTPUtil.posservice(
            "GetBusinessDate ", mapOf(
                "company" to company,
                "shopid" to shopId,
                "CipherText" to Constant.CIPHERTEXT
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.d("==GetBusinessDate", it)
                // The first part is passed as data and the second as shopDay, so "A,B" calls
                // getClassesData("A", "B"); a reply with fewer than two parts makes split[1]
                // throw.
                val split = it.split(",")
                getClassesData(split[0], split[1])
            }, { e ->
                Log.e("==error", e.toString())
                shortToast("支付失败，请稍后再试")
            })
    }

    /**
     * Uses dn01 from preferences as DeviceNo, whereas the bill JSON uses deviceNo from the device
     * query.
     */
    fun getClassesData(data: String, shopDay: String) {
        HTTPUtil.posservice(
            "GetClassesInfo", mapOf(
                "Company" to company,
                "ShopID" to shopId,
                "UserNo" to mobile.toString(),
                "ShopDay" to shopDay,
                "DeviceNo" to dn01.toString()
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.d("==GetClassesInfo", it)
                // Needs at least three comma-separated parts and skips the second, so "C01,x,2"
                // gives classesNo "C01" and classesIndex "2".
                val split = it.split(",")
                classesNo = split[0]
                classesIndex = split[2]
                // addPlace is reached only after all three earlier lookups succeed; an error at
                // any step shows a failure toast and submits nothing.
                addPlace(data, shopDay, mobile)
            }, { e ->
                Log.e("==error", e.toString())
                shortToast("支付失败，请稍后再试")
            })
    }
}

/*
 * Runs a shop ordering screen. It shows a category tree and the goods of the chosen category,
 * gathers chosen goods into a cart, and sends the cart to the server as a new bill or as extra
 * lines on an existing bill. The intent's "title" extra picks the mode: dine-in new bill,
 * fast-food new bill, or add-to-bill. The mode decides the bill number shown, where the line
 * counter starts and which submit path runs. cartList, possbptList and placeProductNumber are
 * shared state: each cart line takes a line number from the counter, taste rows point at that
 * number, and removal renumbers both lists so possbpJson can rebuild the same numbers from cart
 * order.
 */
package com.gb.huixiangshou.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.activity.shop.PaymentActivity
import com.gb.huixiangshou.adapter.ShoppingCartAdapter
import com.gb.huixiangshou.adapter.shop.FoodListAdapter
import com.gb.huixiangshou.adapter.shop.PlaceClassifyAdapter
import com.gb.huixiangshou.adapter.shop.PlaceTasteAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.Classify
import com.gb.huixiangshou.model.CommodityInfo
import com.gb.huixiangshou.model.POSSBPT
import com.gb.huixiangshou.model.PcRegisterInfo
import com.gb.huixiangshou.model.PosFood
import com.gb.huixiangshou.model.PosSBP
import com.gb.huixiangshou.util.CustomPopWindow
import com.gb.huixiangshou.util.DeviceUtils
import com.gb.huixiangshou.util.FinishActivityList
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random

import kotlinx.android.synthetic.main.activity_place.*

import me.texy.treeview.TreeNode

class PlaceActivity : BaseActivity() {
    /**
     * Read from shared preferences on first use; a missing key gives an empty string, which is
     * then sent in every request and in the bill header.
     */
    private val company by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("company", "") }
    private val shopId by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("shopid", "") }
    /**
     * Used only as DeviceNo in getClassesData; the bill header instead uses deviceNo from the
     * device lookup in post.
     */
    private val dn01 by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("dn001", "") }
    private val mobile by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("mobile", "") }
    /**
     * Lazy, so one number is used for the header, every new bill's taste row sPT002 and the bill's SB002.
     */
    val placeNumber by lazy { getOrderNumber() }
    /**
     * Taste rows of the cart; each row's spT003 holds the line number of its cart line, so
     * removeCartLine and the clear button must change both lists together.
     */
    var possbptList = arrayListOf<POSSBPT>()
    /**
     * Cart lines in the order they were added; possbpJson derives line numbers from this order, so
     * it must match the order in which placeProductNumber handed the numbers out.
     */
    var cartList = arrayListOf<PosFood>()
    var addPlaceNumber = ""
    var isAddPlace = false
    /**
     * Holds the clone of a package item while ComboOptionActivity is open; onActivityResult
     * completes it and adds it to the cart.
     */
    var packagePosFood: PosFood? = null
    var mCustomPopWindow: CustomPopWindow? = null
    /**
     * Count of lines already on the existing bill in add mode, 0 otherwise; clearing the cart
     * resets the counter to it and possbpJson offsets new lines by it.
     */
    var addPlaceProductNumber = 0
    /**
     * Last line number handed out. A plain or taste line takes one number, a package line one for
     * itself plus one per component, so after A=1 a package with 2 parts gets 2 and the counter
     * moves to 4.
     */
    var placeProductNumber = 0
    var isFastFoodMode = false
    override fun viewId() = R.layout.activity_place

    override fun initViews(savedInstanceState: Bundle?) {
        // A "ChoicePeopleNumber" title starts a dine-in bill with seat and people; "fastFood"
        // starts a bill with no seat; any other title adds to the bill named by addPlaceNumber.
        if (intent.getStringExtra("title") == "ChoicePeopleNumber") {
            shop_info_seat_number.text = intent.getStringExtra("seatName")
            seatNumber = intent.getStringExtra("seatNumber")
            peopleNumber = intent.getStringExtra("peopleNumber")
            isAddPlace = false
            shop_info_order_number.text = placeNumber
        } else if (intent.getStringExtra("title") == "fastFood") {
            isFastFoodMode = true
            shop_info_seat_number.text = "快餐模式"
            shop_info_order_number.text = placeNumber
        } else {
            isAddPlace = true
            // The counter starts at the existing line count, so the first added line gets
            // productNumber + 1.
            addPlaceProductNumber = intent.getIntExtra("productNumber", 0)
            placeProductNumber = addPlaceProductNumber
            shop_info_seat_number.text = intent.getStringExtra("seatName")
            addPlaceNumber = intent.getStringExtra("addPlaceNumber")
            fra_place_roomName.visibility = View.GONE
            shop_info_order_number.text = addPlaceNumber
        }
        head_title.text = "下单"
        head_navigation.onClick { finish() }
        rv_place_classify.layoutManager = LinearLayoutManager(this)
        rv_place_classify.adapter = classifyAdapter
        // Both loads start together; foodData uses the classify adapter's current classifyNo
        // before the user has picked a category.
        loadClassifyData()
        foodData()
        rv_place_food.layoutManager = LinearLayoutManager(this)
        rv_place_food.adapter = foodAdapter
        shopping_cart_check.onClick {
            createCartPopupWindow()
        }
        place_post.onClick {
            // A new bill must first fetch device, business date and shift, so it goes through
            // post; adding to a bill submits directly.
            if (!isAddPlace) {
                post()
            } else {
                addPlace()
            }
        }
    }

    /**
     * Three callbacks: open the taste dialog, open the combo chooser for a package, and react to a
     * quantity change on a plain item.
     */
    private val foodAdapter by lazy(LazyThreadSafetyMode.NONE) {
        FoodListAdapter({
            createTasteDialog(it)
        }, { val intent = Intent(this, ComboOptionActivity::class.java)
            // A clone is stored so the package line keeps its own components and quantity apart
            // from the list item.
            packagePosFood = it.clone() as PosFood
            intent.putExtra("productNo", it.productNo)
            startActivityForResult(intent, 100)
        }, {
            // The first change puts the item in the cart under the next line number; a later drop
            // below 1 removes it and renumbers the lines after it.
            if (!cartList.contains(it)) {
                placeProductNumber++
                it.placeProductNumber = placeProductNumber
                cartList.add(it)
            } else {
                if (it.number < 1) {
                    removeCartLine(it)
                }
            }
            compute()
        })
    }

    /**
     * Each confirmed taste choice becomes its own cart line with quantity 1, built on a clone so
     * the list item is left as it was.
     */
    fun createTasteDialog(data: PosFood) {
        val clone = data.clone() as PosFood
        val builder = AlertDialog.Builder(this)
        val tasteDialog = LayoutInflater.from(this).inflate(R.layout.dialog_place_taste, null)
        builder.setView(tasteDialog)
        val rv_place_taste = tasteDialog.findViewById<View>(R.id.rv_place_taste) as RecyclerView
        val btn_place_add_taste_good = tasteDialog.findViewById<View>(R.id.btn_place_add_taste_good) as Button
        rv_place_taste.layoutManager = LinearLayoutManager(this)
        rv_place_taste.adapter = tasteAdapter
        // Clears earlier picks so the dialog opens with nothing selected.
        clone.posdc.forEach {
            it.selectTasteName = ""
            it.selectTasteNo = ""
        }
        tasteAdapter.setData(clone.posdc)
        val dialog = builder.create()
        btn_place_add_taste_good.onClick {
            clone.productTasteName = ""
            // The counter moves before the rows are built so every taste row points at the number
            // this line will get; it moves back if nothing was chosen.
            placeProductNumber++
            tasteAdapter.datas.forEach {
                if (!it.selectTasteNo.isNullOrEmpty()) {
                    val possbpt = POSSBPT()
                    // Taste rows carry the bill number they belong to: the existing bill in add
                    // mode, otherwise the new one.
                    possbpt.spT002 = if (isAddPlace) addPlaceNumber else placeNumber
                    possbpt.spT003 = placeProductNumber.toString()
                    possbpt.spT005 = it.selectTasteNo
                    possbpt.spT006 = "0"
                    possbpt.spT007 = "0"
                    clone.productTasteName += (it.selectTasteName + ",")
                    possbptList.add(possbpt)
                }
            }
            // An empty name means no taste was selected, so no rows were added and only the
            // counter needs undoing.
            if (clone.productTasteName.isNullOrEmpty()) {
                shortToast("请选择规格")
                placeProductNumber--
            } else {
                clone.placeProductNumber = placeProductNumber
                // Drops the trailing separator, so "a,b," becomes "a,b".
                clone.productTasteName = clone.productTasteName.substring(0, clone.productTasteName.length - 1)
                clone.number = 1
                cartList.add(clone)
                compute()
                Log.d("==productTasteName",clone.productTasteName)
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    val tasteAdapter by lazy { PlaceTasteAdapter() }

    /**
     * Example: lines A=1, package B=2 with parts 3 and 4, C=5. Removing B gives a span of 3,
     * deletes taste rows on 2, moves C and its taste rows to 2, and sets the counter to 2. Only
     * rows with exactly B's own number are removed.
     */
    private fun removeCartLine(food: PosFood) {
        val removed = food.placeProductNumber
        val span = 1 + if (food.property == "C") food.packageCommodityInfoList.size else 0
        possbptList.removeAll { it.spT003 == removed.toString() }
        // Marked -1 so the item no longer holds a line number after leaving the cart.
        food.placeProductNumber = -1
        cartList.remove(food)
        cartList.forEach { if (it.placeProductNumber > removed) it.placeProductNumber -= span }
        possbptList.forEach {
            val n = it.spT003?.toIntOrNull() ?: 0
            if (n > removed) it.spT003 = (n - span).toString()
        }
        placeProductNumber -= span
    }

    /**
     * Updates the cart badge and total; with an empty cart both are blanked and the badge is
     * hidden.
     */
    private fun compute() {
        if (cartList.size == 0) {
            cart_food_number.visibility = View.GONE
            cart_food_number.text = ""
            total_price.text = ""
        } else {
            cart_food_number.visibility = View.VISIBLE
            // The badge counts cart lines, not quantities.
            cart_food_number.text = "${cartList.size}"
            var totalPrice = 0.0
            cartList.forEach {
                totalPrice += it.number * it.retailPrice
            }
            // Sums quantity × price as a double, then rounds half-up to two places; 2 × 12.5 + 1 ×
            // 3 shows ￥28.00.
            val bigDecimal = BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP)
            total_price.text = "￥" + bigDecimal
        }

    }

    /**
     * Called when a quantity changes inside the cart popup; the food list is redrawn so its counts
     * match, and the popup closes once the cart is empty.
     */
    private val cartAdapter by lazy(LazyThreadSafetyMode.NONE) {
        ShoppingCartAdapter(R.layout.item_shopping_cart, {
            foodAdapter.notifyDataSetChanged()
            if (it.number < 1) {
                removeCartLine(it)
            }
            compute()
            if (cartList.isEmpty())
                mCustomPopWindow?.dissmiss()
        })
    }
    val classifyAdapter by lazy {
        PlaceClassifyAdapter {
            foodData()
        }
    }

    /**
     * Loads the goods of the category selected in classifyAdapter and replaces the food list with
     * the returned table; errors are only logged.
     */
    fun foodData() {
        HTTPUtil.goodservice("GetPOSGoodsInfo_New",
                mapOf("strCompany" to company,
                        "strShop" to shopId,
                        "strClassify" to classifyAdapter.classifyNo,
                        "CipherText" to Constant.CIPHERTEXT)
        ).IOsubscribe({
            Log.d("==foodData", it)
            val basePojo = Gson().fromJson<BasePojo<PosFood>>(it, object : TypeToken<BasePojo<PosFood>>() {}.type)
            foodAdapter.setData(basePojo.dataSet.table)
        }, {
            Log.d("==error", it.toString())
        })
    }

    /**
     * The condition string joins field, operator and value with "$", as in
     * COMPANY$=$<company>$AND$SHOPID$=$<shop>.
     */
    fun classifyDataJson(): Observable<BasePojo<Classify>> {
        val paras = mapOf("Method" to "GetCommSelectDataInfo3",
                "FromTableName" to "Inv_Classify",
                "SelectField" to "ClassifyNo,ClassifyName,ParentNo,ClassifyType,Status",
                "Condition" to "COMPANY\$=\$$company\$AND\$SHOPID\$=\$$shopId",
                "SelectOrderBy" to "",
                "CipherText" to Constant.CIPHERTEXT)
        val type = object : TypeToken<BasePojo<Classify>>() {}.type
        return HTTPUtil.fetchBasePojo(paras, type)
    }

    /**
     * Builds the category tree in a single pass over the table. Rows with an empty ParentNo become
     * level-0 children of the root; other rows link to a parent that appeared earlier in the
     * table.
     */
    fun loadClassifyData() {
        classifyDataJson().IOsubscribe({
            val table = it.dataSet.table
            val root = TreeNode.root()
            val tempNodes = HashMap<String, TreeNode>()
            for (classifyInfo in table) {
                val truckerTreeNode = TreeNode(classifyInfo)
                if (classifyInfo.ParentNo == "") {
                    truckerTreeNode.level = 0
                    root.addChild(truckerTreeNode)
                } else {
                    // A row whose parent has not appeared yet is attached to no parent, so the
                    // server's order decides whether it shows.
                    val parentNode = tempNodes[classifyInfo.ParentNo]
                    if (parentNode != null) {
                        parentNode.addChild(truckerTreeNode)
                        truckerTreeNode.parent = parentNode
                        truckerTreeNode.level = parentNode.level + 1
                    }
                }
                tempNodes.put(classifyInfo.ClassifyNo, truckerTreeNode)
            }
            classifyAdapter.setTreeNode(root)
        })
    }

    /**
     * Gives a 15-digit timestamp (year to milliseconds) plus a number from 10000 to 99999, for 20
     * digits in all.
     */
    fun getOrderNumber(): String {
        val sdf = SimpleDateFormat("yyMMddHHmmssSSS")
        val time = sdf.format(Date())
        val n: Int = Random().nextInt(90000)
        return time + (10000 + n)
    }

    /**
     * 购物车
     */
    fun createCartPopupWindow() {
        val contentView = LayoutInflater.from(this).inflate(R.layout.pop_place_cart, null)
        val rv_place_cart = contentView.findViewById<View>(R.id.rv_place_cart) as RecyclerView
        val tv_place_clear_cart = contentView.findViewById<View>(R.id.tv_place_clear_cart) as TextView
        rv_place_cart.layoutManager = LinearLayoutManager(this)
        rv_place_cart.adapter = cartAdapter
        // Clearing resets every line's quantity and number, empties both lists and returns the
        // counter to the existing bill's line count.
        tv_place_clear_cart.onClick {
            cartList.forEach {
                it.number = 0
                it.placeProductNumber = -1
            }
            cartList.clear()
            possbptList.clear()
            placeProductNumber = addPlaceProductNumber
            foodAdapter.notifyDataSetChanged()
            mCustomPopWindow?.dissmiss()
            compute()
        }
        // The popup opens only when the cart has lines.
        if (cartList.size != 0) {
            cartAdapter.setData(cartList)
            //处理popWindow 显示内容
            val cinemaWindow = CustomPopWindow.PopupWindowBuilder(this)
                    .setView(contentView)
                    .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .create()
            // Shown at the bottom, offset by the cart button's height so it sits above the cart
            // bar.
            mCustomPopWindow = cinemaWindow.showAtLocation(rel_activity_place, Gravity.BOTTOM, 0, shopping_cart_check.height)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 100 with result 200 carries the chosen package parts under "info".
        if (requestCode == 100 && resultCode == 200) {
            val info = data?.getSerializableExtra("info") as ArrayList<CommodityInfo>
            packagePosFood?.packageCommodityInfoList = info
            // The package line takes the next number and its parts the numbers after it, matching
            // the span removeCartLine subtracts.
            packagePosFood?.placeProductNumber = placeProductNumber + 1
            placeProductNumber = placeProductNumber + 1 + packagePosFood?.packageCommodityInfoList!!.size
            packagePosFood?.number = 1
            cartList.add(packagePosFood!!)
            compute()
        }
    }


    /**
     * 下单
     */
    var seatNumber = ""
    /**
     * seatNumber and peopleNumber are set only in dine-in mode; the values below are filled by the
     * post request chain.
     */
    var peopleNumber = ""
    var deviceNo = ""
    var area = ""
    var classesNo = ""
    var classesIndex = ""
    /**
     * Step one of a new bill: look up this device by its unique id, then getDateData, then
     * getClassesData, and only then postPlace, which needs every value set on the way.
     */
    fun post() {
        val uniqueId = DeviceUtils.getUniqueId(this)
        this.getDevice(uniqueId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            // Takes the first matching device row; DN001 becomes the device number and DN006 the
            // area.
            deviceNo = it.dataSet.table[0].DN001
            area = it.dataSet.table[0].DN006
            getDateData()
        }, { Log.e("==error", it.toString()) })
    }

    /**
     * Line numbers are position + 1 + offset, and each package adds its part count to the offset.
     * For A, package B with 2 parts, C: A=1, B=2, parts 3 and 4 point to 2 through sbP027,
     * C=3+2=5.
     */
    fun possbpJson(placePackageProductNumber: Int): String {
        var packageNumber = placePackageProductNumber
        var posSBPList = arrayListOf<PosSBP>()
        for (i in cartList.indices) {
            val posFood = cartList[i]
            val posSBP = PosSBP()
            val index = i + 1 + packageNumber
            posSBP.sbP003 = index.toString()
            posSBP.sbP004 = posFood.productNo
            posSBP.sbP009 = posFood.number.toString()
            posSBP.sbP010 = posFood.retailPrice
            posSBP.sbP015 = posFood.retailPrice
            posSBPList.add(posSBP)
            if (posFood.property == "C") {
                // Package items are numbered right after their parent line and point back to it
                val infoSize = posFood.packageCommodityInfoList.size
                for (j in 0 until infoSize) {
                    val commodityInfo = posFood.packageCommodityInfoList[j]
                    val posSBP = PosSBP()
                    posSBP.sbP027 = index.toString()
                    posSBP.sbP003 = (index + j + 1).toString()
                    posSBP.sbP004 = commodityInfo.productNo
                    // A part's quantity is its dosage times the package quantity, so dosage 2 in a
                    // package ordered 3 times gives 6.
                    posSBP.sbP009 = (commodityInfo.dosage * posFood.number).toString()
                    posSBPList.add(posSBP)
                }
                packageNumber += posFood.packageCommodityInfoList.size
            }
        }
        return Gson().toJson(posSBPList)
    }

    fun possbptJson(): String {
        return Gson().toJson(possbptList)
    }

    /**
     * Sends the bill header, its lines and taste rows in one request; the fast-food header leaves
     * out the seat (SB005) and people count (SB009).
     */
    fun postPlace() {
        var possbJson = if (isFastFoodMode) {
            "[{\"COMPANY\":\"$company\",\"SHOPID\":\"$shopId\",\"SB004\":\"1\",\"SB002\":\"$placeNumber\",\"DeviceNo\":\"$deviceNo\",\"Area\":\"$area\",\n" +
                    "            \"ClassesNo\":\"${classesNo.trim()}\",\"ClassesIndex\":\"$classesIndex\",\"SB001\":\"P101\",\"SB013\":\"$mobile\"}]"
        } else {
            "[{\"COMPANY\":\"$company\",\"SHOPID\":\"$shopId\",\"SB005\":\"$seatNumber\",\n" +
                    "            \"SB009\":\"$peopleNumber\",\"SB004\":\"1\",\"SB002\":\"$placeNumber\",\"DeviceNo\":\"$deviceNo\",\"Area\":\"$area\",\n" +
                    "            \"ClassesNo\":\"${classesNo.trim()}\",\"ClassesIndex\":\"$classesIndex\",\"SB001\":\"P101\",\"SB013\":\"$mobile\"}]"
        }
        Log.d("==possbJson", possbJson)
        Log.d("==possbpJson", possbpJson(0))
        Log.d("==possbptJson", possbptJson())
        val paras = mapOf("possbJson" to possbJson,
                "possbpJson" to possbpJson(0),
                "possbptJson" to possbptJson(),
                "posstsJson" to "",
                "CipherText" to Constant.CIPHERTEXT)
        HTTPUtil.posservice("MerchantCreateBill", paras).IOsubscribe({
            Log.e("==postPlace", it)
            // Only a trimmed reply of "true" counts as success; any other reply just stays on the
            // screen.
            if (it.trim() == "true") {
                shortToast("下单成功")
                if (isFastFoodMode) {
                    val intent = Intent(this, PaymentActivity::class.java)
                    intent.putExtra("sb002", placeNumber)
                    intent.putExtra("title", "fastFood")
                    // The payment screen gets the shown total without the currency sign.
                    intent.putExtra("price", total_price.text.toString().replace("￥", ""))
                    startActivity(intent)
                    finish()
                } else {
                    finish()
                    // A dine-in bill closes this screen and every screen registered in
                    // FinishActivityList.
                    FinishActivityList.finishAll()
                }
            }
        }, { Log.d("==error", it.toString()) })
    }

    /**
     * Matches the device row whose DN004 equals this device's unique id within the shop and
     * company.
     */
    fun getDevice(uuid: String): io.reactivex.Observable<BasePojo<PcRegisterInfo>> {
        val condition = "SHOPID\$=\$$shopId\$AND\$COMPANY\$=\$$company\$AND\$DN004\$=\$$uuid"
        val paras = mapOf("Method" to "GetCommSelectDataInfo3",
                "FromTableName" to "POSDN",
                "SelectField" to "DN001,DN002,DN006",
                "Condition" to condition,
                "SelectOrderBy" to "",
                "CipherText" to Constant.CIPHERTEXT)
        val type = object : TypeToken<BasePojo<PcRegisterInfo>>() {}.type
        return HTTPUtil.fetchBasePojo(paras, type)
    }

    fun getDateData() {
        HTTPUtil.posservice("GetBusinessDate ", mapOf("company" to company,
                "shopid" to shopId,
                "CipherText" to Constant.CIPHERTEXT)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            Log.d("==GetBusinessDate", it)
            // The reply is comma-separated; its second field is used as the business day.
            val split = it.split(",")
            getClassesData(split[1])
        }, { Log.e("==error", it.toString()) })

    }

    fun getClassesData(shopDay: String) {
        HTTPUtil.posservice("GetClassesInfo", mapOf("Company" to company,
                "ShopID" to shopId,
                "UserNo" to mobile,
                "ShopDay" to shopDay,
                "DeviceNo" to dn01)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            Log.d("==GetClassesInfo", it)
            // Takes the first field as shift number and the third as shift index, then submits the
            // bill.
            val split = it.split(",")
            classesNo = split.get(0)
            classesIndex = split.get(2)
            postPlace()
        }, { Log.e("==error", it.toString()) })

    }

    /**
     * Adds the cart to the existing bill; new line numbers start after the bill's productNumber
     * existing lines.
     */
    fun addPlace() {
        HTTPUtil.posservice("MerchantAddBill",
                mapOf("billno" to addPlaceNumber,
                        "possbpJson" to possbpJson(addPlaceProductNumber),
                        "possbptJson" to possbptJson(),
                        "CipherText" to Constant.CIPHERTEXT)
        ).IOsubscribe({
            Log.e("==postPlace", it)
            if (it.trim() == "true") {
                shortToast("加菜成功")
                finish()
            }
        }, { Log.d("==error", it.toString()) })
    }
}

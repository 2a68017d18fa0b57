/*
 * Lets the user edit how many copies of each POS ticket type are printed for the company and shop
 * stored in preferences. loadData fetches that shop's parameter row through HTTPUtil.c3, stores it
 * in info and fills seven EditTexts from it. Pressing enter runs post(), which builds an "Edit"
 * JSON from those seven fields plus every other column copied unchanged from info. Only a server
 * reply of exactly "OK" closes the screen.
 */
package com.gb.huixiangshou.activity

import android.os.Bundle
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.PosOtherInfo
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.google.gson.JsonPrimitive
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlin.LazyThreadSafetyMode

class POSCopiesSetting : BaseActivity(){
	/**
	 * Holds the full parameter row; postJson re-sends its titles, sizes and modes as they are, so
	 * this screen changes only the seven counts.
	 */
	var info = PosOtherInfo()

	/**
	 * Read from preferences on first access, with an empty string when the key is unset; NONE
	 * means the lazy value uses no locking.
	 */
	private val company :String by lazy(LazyThreadSafetyMode.NONE) {
		getPrefer(this).getString("company", "")
	}
	private val shopId :String by lazy(LazyThreadSafetyMode.NONE) {
		getPrefer(this).getString("shopid", "")
	}

	override fun initViews(savedInstanceState: Bundle?) {
		val headTitle = findViewById<TextView>(R.id.head_title)
		headTitle.text = "小票份数"
		val headBack = findViewById<ImageView>(R.id.head_navigation)
		headBack.onClick {
			finish()
		}

		// The caller must put a PosOtherInfo under "info"; if the extra is missing, this cast
		// throws.
		info = intent.getSerializableExtra("info") as PosOtherInfo

		val cancel = findViewById<TextView>(R.id.copies_operation_cancel)
		cancel.onClick {
			finish()
		}

		val enter = findViewById<TextView>(R.id.copies_operation_enter)
		enter.onClick {
			// A single dummy item drives post() through IOsubscribe, with the chain subscribed on
			// the computation scheduler.
			Observable.just("")
				.subscribeOn(Schedulers.computation())
				.IOsubscribe(Consumer {
					post()
				})
		}


		val cancle = findViewById<TextView>(R.id.copies_operation_cancel)
		cancle.onClick {
			finish()
		}
	}

	override fun viewId(): Int {
		return R.layout.activity_pos_copies_setting
	}

	fun otherInfo(): Observable<BasePojo<PosOtherInfo>> {
		// The Condition uses $=$ and $AND$ as separators, e.g. company C1 and shop S2 give
		// A.COMPANY$=$C1$AND$A.SHOPID$=$S2. POSDN is left-joined on company, shop and UDF01 =
		// DN001.
		return HTTPUtil.c3(
			mapOf(
				"Method" to "GetCommSelectDataInfo3",
				"FromTableName" to "cms_commpara[A]||POSDN[B]{ left (A.company=B.company and A.shopid=B.shopid and A.UDF01=B.DN001)}",
				"SelectField" to "*",
				"Condition" to "A.COMPANY\$=\$${company}"+"\$AND\$A.SHOPID\$=\$$shopId",
				"SelectOrderBy" to "",
				"CipherText" to Constant.CIPHERTEXT
			),
			object : TypeToken<BasePojo<PosOtherInfo>>(){}.type
		)
	}


	override fun loadData() {
		super.loadData()

		otherInfo()
			.IOsubscribe(Consumer {
				// Only row 0 is read, so the result must contain at least one row. It replaces the
				// info taken from the intent.
				info = it.dataSet.table[0]
				setView(it.dataSet.table[0])
			},Consumer {
				// A failed load closes the screen, so no edit can be sent without fetched data.
				shortToast("加载失败,请稍后再试")
				this.finish()
			})
	}

	fun setView(info:PosOtherInfo){
		// Each count goes into its own field, and postJson reads these same ids back into the
		// matching POS_*PrintNum keys.
		findViewById<EditText>(R.id.pos_copies_send).setText(info.poS_OrderPrintNum)
		findViewById<EditText>(R.id.pos_copies_jiaoban).setText(info.poS_PassWorkPrintNum)
		findViewById<EditText>(R.id.pos_copies_memberCount).setText(info.poS_MemberReceiptPrintNum)
		findViewById<EditText>(R.id.pos_copies_commerCount).setText(info.poS_ReceiptPrintNum)
		findViewById<EditText>(R.id.pos_copies_yajin).setText(info.poS_GiftPrintNum)
		findViewById<EditText>(R.id.pos_copies_openMoneyBox).setText(info.poS_CashBoxPrintNum)
		findViewById<EditText>(R.id.pos_copies_getBill).setText(info.poS_GuanDanPrintNum)
	}

	private fun post(){
		Log.e("postJson",postJson())
		HTTPUtil.c3(mapOf(
			"Method" to "DataProcess_New",
			"strJson" to postJson(),
			"bPhoto" to "",
			"CipherText" to Constant.CIPHERTEXT
		)).IOsubscribe(Consumer {
			// The reply is compared with the literal "OK"; any other reply shows the failure toast
			// and keeps the screen open.
			if(it=="OK"){
				shortToast(this@POSCopiesSetting,"操作成功")
				finish()
			}else{
				shortToast(this@POSCopiesSetting,"操作失败,请稍后再试")
			}
		})
	}

	private fun postJson():String{
		val company = company
		val shopid = shopId
		val posSend = findViewById<EditText>(R.id.pos_copies_send).text.toString()
		val posJiaoban = findViewById<EditText>(R.id.pos_copies_jiaoban).text.toString()
		val menberCount = findViewById<EditText>(R.id.pos_copies_memberCount).text.toString()
		val commerCount = findViewById<EditText>(R.id.pos_copies_commerCount).text.toString()
		val posYajin = findViewById<EditText>(R.id.pos_copies_yajin).text.toString()
		val openMoneyBox = findViewById<EditText>(R.id.pos_copies_openMoneyBox).text.toString()
		val getBill = findViewById<EditText>(R.id.pos_copies_getBill)

		// The counts and the numeric or mode fields are inserted without escaping. Only the title
		// fields pass through jsonEsc, so a quote in a title cannot break the JSON string.
		return """
  {"Command":"Edit","TableName":"cms_commpara","Data":[{"COMPANY":"$company",
"SHOPID":"$shopid","CREATOR":"admin","POS_OrderPrintNum":"$posSend",
"POS_PassWorkPrintNum":"$posJiaoban","POS_MemberReceiptPrintNum":"$menberCount",
"POS_ReceiptPrintNum":"$commerCount","POS_GiftPrintNum":"$posYajin",
"POS_CashBoxPrintNum":"$openMoneyBox","POS_GuanDanPrintNum":"${getBill.text}",
"POS_OrderTitle":"${jsonEsc(info.poS_OrderTitle)}",
"POS_PassWorkTitle":"${jsonEsc(info.poS_PassWorkTitle)}","POS_MemberReceiptTitle":"${jsonEsc(info.poS_MemberReceiptTitle)}",
"POS_ReceiptTitle":"${jsonEsc(info.poS_ReceiptTitle)}","POS_GiftTitle":"${jsonEsc(info.poS_GiftTitle)}",
"POS_CashBoxTitle":"${jsonEsc(info.poS_CashBoxTitle)}","POS_GuanDanTitle":"${jsonEsc(info.poS_GuanDanTitle)}",
"POS_SeatShowQty":"${info.poS_SeatShowNumber}","POS_SeatHeight":"${info.poS_SeatHeight}",
"POS_SeatWidth":"${info.poS_SeatWidth}","POS_BillHeight":"${info.poS_BillHeight}",
"POS_BillWidth":"${info.poS_BillWidth}","POS_GoodShowQty":"${info.poS_GoodDisplay}",
"POS_SeatShowOtherQty":"${info.poS_SeatShowOther}",
"POS_RunModel":"${info.poS_RunModel}","POS_RoomMode":"${info.poS_RoomMode}",
"POS_SendBillMode":"${info.poS_SendBillMode}","UDF01":"${info.udF01}",
"POS_PrintMode":"${info.poS_PrintMode}","POS_CashBoxOpenWay":"${info.poS_CashBoxOpenWay}"}]}
"""
	}

	/**
	 * JsonPrimitive.toString gives a quoted, escaped JSON string, and the substring removes the
	 * outer quotes. For example, a"b becomes "a\"b" and then a\"b. A null v becomes the text null.
	 */
	private fun jsonEsc(v: Any?): String {
		val s = JsonPrimitive(v.toString()).toString()
		return s.substring(1, s.length - 1)
	}

}

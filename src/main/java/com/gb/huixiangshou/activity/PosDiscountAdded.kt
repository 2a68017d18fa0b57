/*
 * Lets the user create or edit a POS discount record and sends it as a JSON command through
 * cC_CUD. The "from" extra picks the mode: "新增" sends an Add command, and any other value sends an
 * Edit that carries DS001. In the "编辑" case initViews also fills in the name, type label and
 * amounts. The type picker loads its choices through HTTPUtil.c3. The chosen VarValue is stored as
 * the type view's tag, which both JSON builders read as DS003 and which decides which amount input
 * stays enabled. A reply of "OK" sets result code 2 and closes the screen.
 */
package com.gb.huixiangshou.activity

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.common.singleChoiceAlert
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.generateC3
import com.gb.huixiangshou.util.api.handler.cC_CUD
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import kotlin.LazyThreadSafetyMode
import org.json.JSONObject

class PosDiscountAdded : BaseActivity() {
	override fun viewId() = R.layout.activity_pos_discount_added

	/**
	 * Read once on first use; a missing key gives "", and that value goes into the JSON as it is.
	 */
	private val company: String? by lazy(LazyThreadSafetyMode.NONE) { getPrefer(this).getString("company", "") }
	private val shopId: String? by lazy(LazyThreadSafetyMode.NONE) { getPrefer(this).getString("shopid", "") }
	private val creator: String? by lazy(LazyThreadSafetyMode.NONE) { getPrefer(this).getString("category", "") }
	/**
	 * Chooses between the add and edit paths and is also shown as the title.
	 */
	private val case: String? by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("from") }
	private val ds001: String? by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("ds001") }
	private val ds002: String? by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("ds002") }

	override fun initViews(savedInstanceState: Bundle?) {
		findViewById<EditText>(R.id.pos_discount_name).setText(ds002)
		findViewById<TextView>(R.id.head_title).setText(case)
		findViewById<ImageView>(R.id.head_navigation).onClick { finish() }
		findViewById<TextView>(R.id.pos_discount_type).onClick {
			// Each tap issues a new request, and the dialog opens only when the request emits.
			discountType().IOsubscribe(Consumer { showDiscountType(it) })
		}
		findViewById<Button>(R.id.added_pos_discount_post).onClick {
			var ds006 = findViewById<EditText>(R.id.input_zherang).text.toString()
			// A disabled input is sent as "0", so only the amount for the chosen type carries the
			// typed value; for example, type "1" leaves only appoint_discount enabled, so ds005
			// and ds006 become "0".
			if (!findViewById<EditText>(R.id.input_zherang).isEnabled) ds006 = "0"
			var ds004 = findViewById<EditText>(R.id.appoint_discount).text.toString()
			if (!findViewById<EditText>(R.id.appoint_discount).isEnabled) ds004 = "0"
			var ds005 = findViewById<EditText>(R.id.input_discount).text.toString()
			if (!findViewById<EditText>(R.id.input_discount).isEnabled) ds005 = "0"
			// Every value other than "新增", including null, takes the edit path.
			if (case == "新增") {
				addedItem(addedJson(ds004, ds005, ds006))
			} else {
				editItem(editJson(ds004, ds005, ds006))
			}
		}
		if (case == "编辑") {
			findViewById<EditText>(R.id.pos_discount_name).setText(intent.getStringExtra("ds002"))
			val ds003 = intent.getStringExtra("ds003")
			// Setting the tag here lets an unchanged edit resend the stored type without opening
			// the picker.
			findViewById<TextView>(R.id.pos_discount_type).tag = ds003
			// This sets the label and the tag sent as DS003. The enabled state of the inputs
			// changes only in bpByDiscountType.
			when (ds003) {
				"1" -> {
					findViewById<TextView>(R.id.pos_discount_type).setText("指定折扣率")
				}
				"2" -> {
					findViewById<TextView>(R.id.pos_discount_type).setText("录入折扣率")
				}
				"3" -> {
					findViewById<TextView>(R.id.pos_discount_type).setText("录入折让")
				}
			}
			val ds004 = intent.getStringExtra("ds004")
			val ds005 = intent.getStringExtra("ds005")
			val ds006 = intent.getStringExtra("ds006")
			// A stored "0.0000" leaves its field empty instead of showing zero.
			if (ds004 != "0.0000") findViewById<EditText>(R.id.appoint_discount).setText(ds004)
			if (ds005 != "0.0000") findViewById<EditText>(R.id.input_discount).setText(ds005)
			if (ds006 != "0.0000") findViewById<EditText>(R.id.input_zherang).setText(ds006)
		}
	}

	private fun addedJson(ds004: String, ds005: String, ds006: String): String {
		// escaped so that quotes in the typed name keep the JSON intact
		val name = JSONObject.quote(findViewById<EditText>(R.id.pos_discount_name).text.toString()).let { it.substring(1, it.length - 1) }
		val posType = findViewById<TextView>(R.id.pos_discount_type).tag
		// The three amounts are placed unquoted, as JSON numbers.
		return """
{ "Command":"Add","TableName":"POSDS","Data":[{"COMPANY":"$company",
                "SHOPID":"$shopId","CREATOR":"$creator","DS002":"$name",
                "DS003":"$posType","DS004":$ds004,
                "DS005":$ds005,"DS006":$ds006}]}
			""".trimIndent()
	}

	private fun addedItem(json: String) {
		cC_CUD(json, success = {
			postFinish(it)
		})
	}

	private fun editJson(ds004: String, ds005: String, ds006: String): String {
		// DS001 identifies the record being edited; it is null when the extra is absent.
		val dsId = ds001
		// escaped so that quotes in the typed name keep the JSON intact
		val name = JSONObject.quote(findViewById<EditText>(R.id.pos_discount_name).text.toString()).let { it.substring(1, it.length - 1) }
		val posType = findViewById<TextView>(R.id.pos_discount_type).tag
		// In this template DS004 is quoted, while DS005 and DS006 are not.
		return """
{ "Command":"Edit","TableName":"POSDS","Data":[{"COMPANY":"$company",
                "SHOPID":"$shopId","CREATOR":"$creator","DS001":"$dsId","DS002":"$name",
                "DS003":"$posType","DS004":"$ds004","DS005":$ds005,
                "DS006":$ds006}]}
			""".trimIndent()
	}

	private fun editItem(json: String) {
		cC_CUD(json, success = {
			postFinish(it)
		})
	}

	/**
	 * Any reply other than "OK" keeps the screen open with its inputs intact.
	 */
	private fun postFinish(result: String) {
		if (result == "OK") {
			shortToast(this, "操作成功")
			setResult(2)
			finish()
		} else {
			shortToast(this, "操作失败")
		}
	}

	private fun showDiscountType(data: BasePojo<DiscountType>) {
		val items = data.dataSet.table
		// which indexes the same list that the dialog displays.
		singleChoiceAlert(items) { which, _ ->
			bpByDiscountType(items[which])
		}
	}

	private fun bpByDiscountType(type: DiscountType) {
		val posType = type.VarValue
		findViewById<TextView>(R.id.pos_discount_type).setText(type.VarDisplay1)
		findViewById<TextView>(R.id.pos_discount_type).tag = posType
		// Any other VarValue updates the label and the tag but leaves the inputs' enabled states
		// as they were.
		when (posType) {
			"1" -> {
				findViewById<EditText>(R.id.appoint_discount).isEnabled = true
				findViewById<EditText>(R.id.input_zherang).isEnabled = false
				findViewById<EditText>(R.id.input_discount).isEnabled = false
			}
			"2" -> {
				findViewById<EditText>(R.id.input_discount).isEnabled = true
				findViewById<EditText>(R.id.appoint_discount).isEnabled = false
				findViewById<EditText>(R.id.input_zherang).isEnabled = false
			}
			"3" -> {
				findViewById<EditText>(R.id.input_zherang).isEnabled = true
				findViewById<EditText>(R.id.appoint_discount).isEnabled = false
				findViewById<EditText>(R.id.input_discount).isEnabled = false
			}
		}
	}

	private fun discountType():Observable<BasePojo<DiscountType>>{
		// Each \$ puts a literal dollar sign into the condition string.
		val params = generateC3(
			table = "CMS_BaseVar", fields = "VarValue,VarDisplay1",
			condition = "ModuleNo\$=\$POS\$AND\$VarField\$=\$p_discount"
		)
		val type = object : TypeToken<BasePojo<DiscountType>>() {}.type
		return HTTPUtil.c3(params, type)
	}
}

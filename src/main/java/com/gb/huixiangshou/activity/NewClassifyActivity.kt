/*
 * Creates or edits an inventory classification record, chosen by the "command" intent extra
 * ("Add", "AddS" or "Edit"). initViews reads that extra, hides or locks fields for the mode, fills
 * them from a serialized Classify in "Add" and "Edit", and then wires the status toggle through
 * setOnClick. On submit, post validates the required fields and sends postJson's payload through
 * cC_CUD behind a progress dialog. A reply of exactly "OK" closes the screen, and any other reply
 * shows a failure toast.
 */
package com.gb.huixiangshou.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.longToast
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.common.yprint
import com.gb.huixiangshou.common.isEmpty
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.Classify
import com.gb.huixiangshou.util.api.handler.cC_CUD
import kotlinx.android.synthetic.main.activity_new_classify.*
import org.json.JSONObject

/**
 * 新建分类
 */
class NewClassifyActivity : BaseActivity() {

    /**
     * Read from preferences on first access only; a missing key gives an empty string, which is
     * still quoted into the request.
     */
    private val company by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("company", "") }
    private val shopId by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("shopid", "") }

    /**
     * postJson sends this as the Command, except that "AddS" goes out as "Add".
     */
    private var command = ""
    /**
     * Set only in "Add" mode, from the passed parent's ClassifyNo; in other modes it is sent
     * empty.
     */
    private var parentNo: String = ""
    /**
     * Sent as the string "true" or "false", set by the toggle buttons or, in edit mode, from the
     * record's Status.
     */
    var isFor: Boolean = true
    override fun viewId() = R.layout.activity_new_classify

    /**
     * Checks type before name, so only the first missing field is reported and nothing is sent.
     */
    private fun checkInput(): Boolean {
        if (et_classify_type.isEmpty()) {
            longToast("分类方式不能为空"); return false
        }

        if (et_classify_name.isEmpty()) {
            longToast("分类名称不能为空"); return false
        }

        return true
    }

    private fun post() {
        if (checkInput()) {
            // The payload is built twice, once to log and once to send; both read the same field
            // values.
            Log.e("postJson", postJson())
            val alert = progressAlert("编辑", "正在提交数据")
            // The dialog is dismissed only inside the success callback.
            cC_CUD(postJson(), success = {
                yprint(it)
                alert.dismiss()
                if (it == "OK") {
                    finish()
                    shortToast("完成")
                } else {
                    shortToast("失败，请稍后再试")
                }
            })
        }
    }

    /**
     * JSONObject.quote escapes and wraps each text value, so quotes in user input cannot break the
     * JSON. The two branches differ only in the Command value.
     */
    private fun postJson(): String {
        if (command == "AddS") {
            return """
            {"Command":"Add","TableName":"Inv_Classify","Data":[{"ClassifyType":${JSONObject.quote(et_classify_type.text.toString())},
            "COMPANY":${JSONObject.quote(company)},"SHOPID":${JSONObject.quote(shopId)},"CREATOR":"admin","ClassifyName":${JSONObject.quote(et_classify_name.text.toString())},
            "ClassifyNo":${JSONObject.quote(et_classify_number.text.toString())},"ParentNo":${JSONObject.quote(this.parentNo)},"Status":"$isFor"}]}
            """
        } else {
            return """
            {"Command":${JSONObject.quote(command)},"TableName":"Inv_Classify","Data":[{"ClassifyType":${JSONObject.quote(et_classify_type.text.toString())},
            "COMPANY":${JSONObject.quote(company)},"SHOPID":${JSONObject.quote(shopId)},"CREATOR":"admin","ClassifyName":${JSONObject.quote(et_classify_name.text.toString())},
            "ClassifyNo":${JSONObject.quote(et_classify_number.text.toString())},"ParentNo":${JSONObject.quote(this.parentNo)},"Status":"$isFor"}]}
            """
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        var intent = getIntent()
        lin_added_commodity_title.visibility = View.GONE
        // Selects which mode block below runs; a value matching none leaves the form blank and
        // editable.
        command = intent.getStringExtra("command")

        classify_post.setOnClickListener {
            post()
        }

        head_title.text = "新增分类"
        added_classify_gone.visibility = View.GONE
        head_navigation.onClick {
            finish()
        }
        // The parent field shows the parent's name but is locked, and its ClassifyNo becomes
        // ParentNo in the request.
        if (command == "Add") {

            //传进来分类名，改变当前显示
            var classifyParent = intent.getSerializableExtra("data") as Classify
            added_classify_gone.visibility = View.GONE
            yunafenlei.text = "上级分类"
            et_classify_parent.isFocusable = false;
            this.parentNo = classifyParent.ClassifyNo
            et_classify_parent.setFocusableInTouchMode(false);
            et_classify_parent.setText(classifyParent.ClassifyName)
        }
        // Locks the type and parent fields without filling them.
        if (command == "AddS") {
            added_classify_gone.visibility = View.GONE
            lin1_added_commodity_title.visibility = View.GONE
            yunafenlei.text = "上级分类"
            et_classify_type.isFocusable = false;
            et_classify_type.setFocusableInTouchMode(false);
            et_classify_parent.isFocusable = false;
            et_classify_parent.setFocusableInTouchMode(false);
        }
        if (command == "Edit") {
            var classify = intent.getSerializableExtra("data") as Classify
            head_title.text = "编辑分类"
            added_classify_gone.visibility = View.GONE
            setView(classify)


        }


        // Runs after setView, so the initial button selection reflects an isFor loaded from an
        // edited record.
        setOnClick()
    }

    /**
     * Acts only in Edit mode, locking type, number and parent so that only name and status stay
     * editable.
     */
    fun setView(data: Classify) {
        if (command == "Edit") {
            et_classify_type.isFocusable = false
            et_classify_type.setFocusableInTouchMode(false)
            et_classify_number.isFocusable = false
            et_classify_number.setFocusableInTouchMode(false)
            et_classify_parent.isFocusable = false
            et_classify_parent.setFocusableInTouchMode(false)
            et_classify_type.setText(data.ClassifyType)
            et_classify_name.setText(data.ClassifyName)
            et_classify_parent.setText(data.ClassifyName)
            et_classify_number.setText(data.ClassifyNo)
            // Only the exact string "True" counts as active; "true", empty or any other value
            // selects the no button.
            if (data.Status == "True") {
                isFor = true
                status_yes.isSelected = true
                status_no.isSelected = false


            } else {
                isFor = false
                status_yes.isSelected = false
                status_no.isSelected = true
            }

        }

    }

    /**
     * The closing if mirrors the current isFor onto the buttons; with the default true, a new
     * record starts with yes selected.
     */
    fun setOnClick() {
        status_yes.onClick {
            status_yes.isSelected = true
            status_no.isSelected = false
            isFor = true
        }
        status_no.onClick {
            status_yes.isSelected = false
            status_no.isSelected = true
            isFor = false
        }
        if (isFor) {
            status_yes.isSelected = true
            status_no.isSelected = false

        } else {
            status_yes.isSelected = false
            status_no.isSelected = true
        }


    }


}

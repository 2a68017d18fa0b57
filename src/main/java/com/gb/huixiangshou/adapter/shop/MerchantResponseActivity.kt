/*
 * Lets a merchant reply to a customer evaluation that arrives as the CommentInfo extra "mode".
 * Tapping the row toggles a checkbox, and the submit button sends only while it is checked;
 * otherwise a toast says approval is required. Sending sets the comment status to "Y", fills
 * replyMsg from the text box or a default, wraps it in an Edit request for CRM_Evaluation and
 * posts it through HTTPUtil.c3, closing the screen when the server answers "OK".
 */
package com.gb.huixiangshou.adapter.shop

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getModel
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.common.toJson
import com.gb.huixiangshou.model.BaseProcessJson
import com.gb.huixiangshou.model.CommentInfo
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil

import io.reactivex.functions.Consumer

class MerchantResponseActivity : BaseActivity() {
    private var mode: CommentInfo? = null
    override fun viewId(): Int = R.layout.activity_merchant_response

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        findViewById<ImageView>(R.id.head_navigation).onClick { finish() }
        findViewById<TextView>(R.id.head_title).text = "商家回复"
        // Must be loaded before any submit, because stringJson dereferences mode with !!.
        mode = getModel<CommentInfo>("mode", this)
        findViewById<LinearLayout>(R.id.lin_merchant_response).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Any tap on the surrounding row flips the checkbox, so the row works as a larger
                // tap target.
                findViewById<CheckBox>(R.id.cb_merchant_response).isChecked = !(findViewById<CheckBox>(R.id.cb_merchant_response).isChecked)
            }
        })
        findViewById<Button>(R.id.btn_merchant_response).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (findViewById<CheckBox>(R.id.cb_merchant_response).isChecked) {
                    setPost()
                } else {
                    shortToast("需要审核通过才可以回复")
                }

            }

        })

    }

    /**
     * Json
     */
    private fun stringJson(): String {
        mode!!.status = "Y"
        // Blank or whitespace-only input falls back to the default reply; non-blank text is stored
        // untrimmed, leading spaces included.
        if (findViewById<EditText>(R.id.edt_merchant_response_msg).text.toString().trim() != "") {
            mode!!.replyMsg = findViewById<EditText>(R.id.edt_merchant_response_msg).text.toString()
        } else {
            mode!!.replyMsg = "谢谢"
        }

        // The single edited comment is sent as a one-element list.
        return BaseProcessJson("Edit", "CRM_Evaluation", listOf(mode)).toJson()
    }

    /**
     * 提交
     */
    private fun setPost() {
        // The progress dialog is dismissed inside the response consumer, on both the success and
        // the failure branch.
        val dialog = progressAlert("", "正在提交数据")
        Log.e("stringJson",""+stringJson())
        HTTPUtil.c3(mapOf(
                "Method" to "DataProcess_New",
                "strJson" to stringJson(),
                "bPhoto" to "",
                "CipherText" to Constant.CIPHERTEXT
        )).IOsubscribe(Consumer<String> {
            dialog.dismiss()
            // Only the exact reply "OK" counts as success; any other text shows a failure toast
            // and keeps the screen open so the user can retry.
            if (it == "OK") {
                shortToast("操作成功")
                finish()
            } else {
                shortToast("操作失败,请稍后再试")
            }

        })
    }


}

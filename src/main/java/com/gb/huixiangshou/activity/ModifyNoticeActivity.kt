/*
 * Adds a new notice or edits an existing one, depending on the "case" intent extra. initViews
 * shows that case as the header title. When case is exactly 新增公告, the finish button adds a notice.
 * Any other value prefills the title and message fields from the intent and wires the button to
 * the edit path. Both paths build a CMS_Notice command as templated JSON, using company, shop and
 * creator from preferences. They send it through cC_CUD behind a progress dialog, and only a reply
 * of exactly "OK" counts as success.
 */
package com.gb.huixiangshou.activity

import android.os.Bundle

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.longToast
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.yprint
import com.gb.huixiangshou.util.api.handler.cC_CUD
import kotlinx.android.synthetic.main.activity_modify_notice.*
import org.json.JSONObject

class ModifyNoticeActivity : BaseActivity() {
    override fun viewId(): Int = R.layout.activity_modify_notice
    private val company by lazy { getPrefer().getString("company", "") }
    private val shopId by lazy { getPrefer().getString("shopid", "") }
    private val creator by lazy { getPrefer().getString("category", "") }
    private val noticeId by lazy { intent.getStringExtra("noticeId") }
    private val noticeContent by lazy { intent.getStringExtra("noticeContent") }
    private val noticeTitle by lazy { intent.getStringExtra("noticeTitle") }
    private val case by lazy { intent.getStringExtra("case") }
    override fun initViews(savedInstanceState: Bundle?) {
        head_title.text = case
        head_navigation.onClick { finish() }
        if (case == "新增公告") {
            modify_notice_finish.onClick { addedNotice() }
        } else {
            modify_notice_finish.onClick { editNotice() }
            modify_notice_title.setText(noticeTitle)
            modify_notice_edit.setText(noticeContent)
        }
    }

    // Escapes user text for use inside a JSON string literal (without the surrounding quotes)
    private fun jsonEscape(value: Any?): String {
        val quoted = JSONObject.quote(value.toString())
        // JSONObject.quote wraps the escaped text in double quotes, so dropping the first and last
        // characters leaves only the body. For example, a"b is quoted as "a\"b" and returned as
        // a\"b.
        return quoted.substring(1, quoted.length - 1)
    }

    private fun addedNotice() {
        val dialog = progressAlert("编辑", "正在提交数据")
        // The newline and spaces inside the template are JSON whitespace between fields, so they
        // do not change the parsed data.
        cC_CUD("{ \"Command\":\"Add\",\"TableName\":\"CMS_Notice\",\"Data\":[{\"COMPANY\":\"$company\",\n                \"SHOPID\":\"$shopId\",\"CREATOR\":\"$creator\",\"Title\":\"${jsonEscape(modify_notice_title.text)}\",\n                \"Msg\":\"${jsonEscape(modify_notice_edit.text)}\"}]}", "", {
            dialog.dismiss()
            if (it == "OK") {
                // Only the add path sets result code 1. The edit path finishes without setting a
                // result.
                setResult(1)
                finish()
            } else {
                longToast("提交数据失败")
            }
        }, {
            dialog.dismiss()
            longToast("提交数据失败")
        })
    }

    private fun editNotice() {
        val dialog = progressAlert("编辑", "正在提交数据")
        cC_CUD("{ \"Command\":\"Edit\",\"TableName\":\"CMS_Notice\",\"Data\":[{\"COMPANY\":\"$company\",\n                \"SHOPID\":\"$shopId\",\"CREATOR\":\"$creator\",\"ID\":\"$noticeId\",\n                \"Title\":\"${jsonEscape(modify_notice_title.text)}\",\"Msg\":\"${jsonEscape(modify_notice_edit.text)}\"}]}", "", {
            dialog.dismiss()
            yprint(it)
            if (it == "OK") {
                finish()
            } else {
                longToast("提交数据失败")
            }
        }, {
            dialog.dismiss()
            // On error the edit path only logs through yprint and shows no toast, unlike
            // addedNotice.
            yprint("$it")
        })
    }
}

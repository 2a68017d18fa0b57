/*
 * Builds and submits a form for adding or editing a classify record, sent as one JSON request with
 * the command taken from the fragment arguments. onViewCreated wires the submit button and fills
 * the fields from the arguments. The yes and no status views act as a pair, and statusView tracks
 * which one is selected. post validates the input, builds the JSON with postJson, sends it through
 * cC_CUD and closes the fragment when the reply is "OK".
 */
package com.gb.huixiangshou.fragment

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.activity.ClassifyListActivity
import com.gb.huixiangshou.common.isEmpty
import com.gb.huixiangshou.common.longToast
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.common.yprint
import com.gb.huixiangshou.util.api.handler.cC_CUD
import org.json.JSONObject

class AddedClassifyFragment : Fragment() {
    /**
     * Holds whichever status view is selected; postJson compares it with status_yes to write the
     * Status flag.
     */
    private var statusView: View? = null
    private var company = "GB01"
    private var shopId = "CD001"

    /**
     * command and parentNo stay empty until initVariables copies them from the arguments, so
     * postJson relies on onViewCreated having run.
     */
    private var command = ""
    private var parentNo = ""
    /**
     * Checks type, name and parent in that order and toasts only the first empty one; the classify
     * number field is not checked here.
     */
    private fun checkInput(): Boolean {
        val etClassifyType = view!!.findViewById<EditText>(R.id.et_classify_type)
        if (etClassifyType.isEmpty()) {
            longToast("分类方式不能为空")
            return false
        }
        val etClassifyName = view!!.findViewById<EditText>(R.id.et_classify_name)
        if (etClassifyName.isEmpty()) {
            longToast("分类名称不能为空")
            return false
        }
        val etClassifyParent = view!!.findViewById<EditText>(R.id.et_classify_parent)
        return if (etClassifyParent.isEmpty()) {
            longToast("上级分类不能为空")
            false
        } else true
    }

    // Escapes a value for use inside a JSON string literal
    private fun jsonEscape(value: String): String {
        // JSONObject.quote escapes the value and wraps it in quotes, which substring then removes,
        // so a"b becomes "a\"b" and the method returns a\"b.
        val quoted = JSONObject.quote(value)
        return quoted.substring(1, quoted.length - 1)
    }

    /**
     * Reads the field text at call time, so it needs the view to exist; Status is the string
     * "true" only while status_yes is the selected view.
     */
    private fun postJson(): String {
        return """
            {"Command":"${command}","TableName":"Inv_Classify","Data":[{"ClassifyType":"${jsonEscape(view!!.findViewById<EditText>(R.id.et_classify_type).text.toString())}",
            "COMPANY":"${company}","SHOPID":"${shopId}","CREATOR":"demo_user","ClassifyName":"${jsonEscape(view!!.findViewById<EditText>(R.id.et_classify_name).text.toString())}",
            "ClassifyNo":"${jsonEscape(view!!.findViewById<EditText>(R.id.et_classify_number).text.toString())}","ParentNo":"${parentNo}","Status":"${statusView == view!!.findViewById<TextView>(R.id.status_yes)}"}]}
            """
    }

    /**
     * The dialog is dismissed only inside the success callback, and an "OK" reply casts the host
     * to ClassifyListActivity, so this fragment must be hosted there.
     */
    private fun post() {
        if (checkInput()) {
            val dialog = progressAlert("编辑", "正在提交数据")
            cC_CUD(postJson(), success = {
                yprint(it)
                dialog.dismiss()
                if (it=="OK"){
                    (activity as ClassifyListActivity).closeFragment()
                    shortToast("完成")
                }else {
                    shortToast("失败，请稍后再试")
                }
            })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_added_classify, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews and initVariables both dereference view with !!, so they can only run once
        // onCreateView has returned a view.
        initViews()
        initVariables()
    }

    private fun initViews() {
        view!!.findViewById<Button>(R.id.classify_post).setOnClickListener { post() }
    }

    private fun initVariables() {
        // getString(...)!! throws if the caller did not pass "command" or "parentNo" in the
        // arguments.
        command = arguments!!.getString("command")!!
        parentNo=arguments!!.getString("parentNo")!!
        view!!.findViewById<EditText>(R.id.et_classify_parent).setText(arguments!!.getString("parentName"))
        view!!.findViewById<EditText>(R.id.et_classify_type).setText(arguments!!.getString("classifyType"))
        // New records default to the yes status until a status view is tapped.
        statusView=view!!.findViewById(R.id.status_yes)
        view!!.findViewById<TextView>(R.id.status_yes).isSelected=true
        view!!.findViewById<TextView>(R.id.status_yes)
            .setOnClickListener {
                view!!.findViewById<TextView>(R.id.status_yes).isSelected = true
                view!!.findViewById<TextView>(R.id.status_no).isSelected = false
                statusView = view!!.findViewById(R.id.status_yes)
            }
        view!!.findViewById<TextView>(R.id.status_no)
            .setOnClickListener {
                view!!.findViewById<TextView>(R.id.status_yes).isSelected = false
                view!!.findViewById<TextView>(R.id.status_no).isSelected = true
                statusView = view!!.findViewById(R.id.status_no)
            }

        // Edit mode shows the extra layout, refills all fields and restores the status from the
        // "status" argument; getBoolean returns false when that key is absent, which selects
        // status_no.
        if (command=="Edit"){
            view!!.findViewById<TextView>(R.id.yunafenlei).text="原分类"
            view!!.findViewById<LinearLayout>(R.id.added_classify_gone).visibility=View.VISIBLE
            view!!.findViewById<EditText>(R.id.et_classify_type).setText(arguments!!.getString("classifyType"))
            view!!.findViewById<EditText>(R.id.et_classify_name).setText(arguments!!.getString("classifyName"))
            view!!.findViewById<EditText>(R.id.et_classify_number).setText(arguments!!.getString("classifyNo"))
            if (arguments!!.getBoolean("status")){
                view!!.findViewById<TextView>(R.id.status_yes).isSelected=true
                view!!.findViewById<TextView>(R.id.status_no).isSelected=false
                statusView=view!!.findViewById(R.id.status_yes)
            }
            else{
                view!!.findViewById<TextView>(R.id.status_no).isSelected=true
                view!!.findViewById<TextView>(R.id.status_yes).isSelected=false
                statusView=view!!.findViewById(R.id.status_no)
            }
        }
    }

    /**
     * Moves the selection to the given view; with yes selected, passing no clears yes, stores no
     * and selects it, and passing the view already stored does nothing.
     */
    fun yesorNo(view: View) {
        if (statusView == view) {
            return
        }
        if (statusView != null) {
            statusView!!.isSelected = false
        }
        statusView = view
        if (statusView != null) {
            statusView!!.isSelected = true
        }
    }
}

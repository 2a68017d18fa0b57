/*
 * Provides the screen for adding a new cashier or editing an existing one, including eleven
 * per-permission yes/no toggles. Whether it opens in add or edit mode depends on whether the
 * launching intent carries extras. Each permission has a "yes" view in tvIs, a "no" view in
 * tvIsNot and a string value in tvInfo, all at the same index. The click handlers keep the two
 * views and the string in step. On submit, the form is checked, built into a JSON string with the
 * command "Add" or "Edit", and sent through HTTPUtil.c3. An "OK" reply closes the screen.
 */
package com.gb.huixiangshou.activity.pos

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.RoregroundInfo
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import io.reactivex.functions.Consumer
import kotlin.LazyThreadSafetyMode
import kotlinx.android.synthetic.main.activity_add_cashier.*

/**
 *添加/修改收银员界面
 */
class AddCashierActivity : BaseActivity() {

    // Read from preferences on first access with no locking, with an empty string when the key is
    // absent; shopId below works the same way with key "shopid".
    val company by lazy(LazyThreadSafetyMode.NONE) {
        getPrefer().getString("company", "")
    }
    val shopId by lazy(LazyThreadSafetyMode.NONE) {
        getPrefer().getString("shopid", "")
    }

    /*
     *按照顺序将界面点击事件转化为集合
     */
    var tvInfo: Array<String>? = null

    //界面标识true
    var tvIs: Array<TextView>? = null

    //界面标识false
    var tvIsNot: Array<TextView>? = null

    //传进权限实体类
    var info = RoregroundInfo()

    //layout id
    override fun viewId(): Int {
        return R.layout.activity_add_cashier
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // The order of this array is a contract: index i here, in isNotArray and in tvInfo must
        // refer to the same permission, and addJson/editJson read tvInfo by fixed indices 0 to 10,
        // so any reorder must be mirrored in all of them.
        val isArray = arrayOf<TextView>(
            tv_cashier_isRoomAdd,       //房台
            tv_cashier_isGoodsAdd,      //商品新增
            tv_cashier_isSystemSet,     //系统设置
            tv_cashier_isMemberManager, //会员管理
            tv_cashier_isCashManager,   //现金管理
            tv_cashier_isPriceChange,   //换价开单
            tv_cashier_isDiscount,      //整单折扣
            tv_cashier_isFree,          //整单免单
            tv_cashier_isMoling,        //抹零修改
            tv_cashier_isReportManager, //报表管理
            tv_cashier_isLock           //锁定
        )
        tvIs = isArray

        val isNotArray = arrayOf<TextView>(
            tv_cashier_isNotRoomAdd,
            tv_cashier_isNotGoodsAdd,
            tv_cashier_isNotSystemSet,
            tv_cashier_isNotMemberManager,
            tv_cashier_isNotCashManager,
            tv_cashier_isNotPriceChange,
            tv_cashier_isNotDiscount,
            tv_cashier_isNotFree,
            tv_cashier_isNotMoling,
            tv_cashier_isNotReportManager,
            tv_cashier_isNotLock
        )
        tvIsNot = isNotArray
        // Having extras at all selects edit mode; with no extras the screen runs in add mode.
        val bundle = intent.extras
        if (bundle != null) {
            // The !! throws if extras are present but hold no "info" parcelable.
            info = bundle.getParcelable("info")!!
            tvInfo = arrayOf<String>(
                info.isRoomAdd,
                info.isGoodsAdd,
                info.isSystemSet,
                info.isMemberManager,
                info.isCashManager,
                info.isPriceChange,
                info.isDiscount,
                info.isFree,
                info.isMoling,
                info.isReportManager,
                info.isLock
            )
            // In edit mode the password fields become optional "new password" inputs, and
            // head_finish replaces btn_add_cashier as the submit control.
            head_title.text = "收银员详情"
            tv_cashier_password.text = "修改密码"
            edt_cashier_password.hint = "请输入新密码"
            edt_cashier_confirm_password.hint = "请再次输入新密码"
            btn_add_cashier.visibility = View.GONE
            head_finish.visibility = View.VISIBLE
            //填充已有信息
            setEdit()
            //点击去修改
            head_finish.onClick {
                if (checkEditEditText()) {
                    edit()
                }
            }
        } else {
            head_title.text = "添加收银员"
            // These initial values come from a fresh RoregroundInfo, but setAdd overwrites every
            // slot right after, so the defaults of that class do not reach the request.
            tvInfo = arrayOf<String>(
                info.isRoomAdd,
                info.isGoodsAdd,
                info.isSystemSet,
                info.isMemberManager,
                info.isCashManager,
                info.isPriceChange,
                info.isDiscount,
                info.isFree,
                info.isMoling,
                info.isReportManager,
                info.isLock
            )
            //添加选中
            setAdd()
            //点击去添加
            btn_add_cashier.onClick {
                if (checkAddEditText()) {
                    add()
                }
            }
        }
        //返回
        head_navigation.onClick { finish() }
        //点击事件
        for (i in tvIs!!.indices) {
            //选中
            tvIs!![i].onClick {
                tvInfo!![i] = true.toString()
                tvIs!![i].isSelected = true
                tvIsNot!![i].isSelected = false
            }
            //没选中
            tvIsNot!![i].onClick {
                tvInfo!![i] = false.toString()
                tvIs!![i].isSelected = false
                tvIsNot!![i].isSelected = true
            }

        }
    }

    /**
     * 添加选中
     */
    fun setAdd() {
        for (i in tvIs!!.indices) {
            // The last index is the lock permission, so a new cashier starts with every permission
            // on except lock: with 11 entries, slots 0 to 9 become "true" and slot 10 becomes
            // "false".
            if (i == tvIs!!.size - 1) {
                tv_cashier_isNotLock.isSelected = true
                tvInfo!![i] = false.toString()
            } else {
                tvIs!![i].isSelected = true
                tvInfo!![i] = true.toString()
            }


        }
    }

    /**
     * 检查添加EditText
     */
    fun checkAddEditText(): Boolean {
        // Checks run top to bottom and stop at the first failure, so the user sees only one toast
        // per attempt.
        if (TextUtils.isEmpty(edt_cashier_name.text)) {
            shortToast("用户名不能为空")
            return false
        } else if (TextUtils.isEmpty(edt_cashier_phoneNumber.text)) {
            shortToast("手机号码不能为空")
            return false
        } else if (TextUtils.isEmpty(edt_cashier_password.text)) {
            shortToast("密码不能为空")
            return false
        } else if (TextUtils.isEmpty(edt_cashier_confirm_password.text)) {
            shortToast("确认密码手机号码不能为空")
            return false
        } else if (edt_cashier_password.text.toString() != edt_cashier_confirm_password.text.toString()) {
            shortToast("密码与确认密码不相等")
            return false
        }
        return true
    }

    /**
     * 转义输入内容中的反斜杠和引号,避免破坏JSON结构
     */
    private fun escapeJson(value: CharSequence?): String {
        // Backslashes are escaped before quotes so the backslashes added for quotes are not
        // doubled again; for example a"b\ becomes a\"b\\. A null value turns into the text "null"
        // through Kotlin's toString on a nullable receiver.
        return value.toString().replace("\\", "\\\\").replace("\"", "\\\"")
    }

    /**
     * 添加接口
     */
    fun addJson(): String {
        // The raw string keeps its leading newline and indentation, which counts as JSON
        // whitespace; every permission is sent as a quoted string taken from tvInfo.
        var postJson = """
    {"Command":"Add","TableName":"CMS_Accounts","Data":[{"COMPANY":"$company","SHOPID":"$shopId","CREATOR":"admin",
"Account_Name":"${escapeJson(edt_cashier_name?.text)}","Account_No":"${escapeJson(edt_cashier_phoneNumber?.text)}","PassWord":"${escapeJson(edt_cashier_password?.text)}",
"IsRoomAdd":"${tvInfo!![0]}","IsGoodsAdd":"${tvInfo!![1]}","IsSystemSet":"${tvInfo!![2]}",
"IsMemberManager":"${tvInfo!![3]}","IsCashManager":"${tvInfo!![4]}","IsPriceChange":"${tvInfo!![5]}",
"IsDiscount":"${tvInfo!![6]}","IsFree":"${tvInfo!![7]}","IsMoling":"${tvInfo!![8]}",
"IsReportManager":"${tvInfo!![9]}","IsLock":"${tvInfo!![10]}"}]}
    """
        return postJson
    }

    fun add() {
        // Only an exact "OK" reply counts as success and closes the screen; any other reply leaves
        // the form filled so the user can try again.
        HTTPUtil.c3(
            mapOf(
                "Method" to "DataProcess_New",
                "strJson" to addJson(),
                "bPhoto" to "",
                "CipherText" to Constant.CIPHERTEXT
            )
        ).IOsubscribe(Consumer {
            if (it == "OK") {
                shortToast("操作成功")
                finish()
            } else {
                shortToast("操作失败,请稍后再试")
            }
        })
    }

    /**
     * 修改情况
     */
    fun setEdit() {
        edt_cashier_name.setText(info.account_Name)
        edt_cashier_phoneNumber.setText(info.account_No)
        for (i in tvIs!!.indices) {
            // The match is case-sensitive, so only the exact text "True" from the passed-in info
            // shows the "yes" view; any other value selects the "no" view.
            if (tvInfo!![i] == "True") {
                tvIs!![i].isSelected = true
                tvIsNot!![i].isSelected = false
            } else {
                tvIs!![i].isSelected = false
                tvIsNot!![i].isSelected = true
            }

        }
    }

    /**
     * 检查修改Edit
     */
    fun checkEditEditText(): Boolean {
        if (TextUtils.isEmpty(edt_cashier_name.text)) {
            shortToast("用户名不能为空")
            return false
        } else if (TextUtils.isEmpty(edt_cashier_phoneNumber.text)) {
            shortToast("手机号码不能为空")
            return false
        }

        // Leaving both password fields empty is accepted and means the password is kept; editJson
        // then leaves the PassWord field out of the request.
        return if (TextUtils.isEmpty(edt_cashier_password.text) && TextUtils.isEmpty(edt_cashier_confirm_password.text)) {
            true
        } else if (TextUtils.isEmpty(edt_cashier_password.text)) {
            shortToast("密码不能为空")
            false
        } else if (TextUtils.isEmpty(edt_cashier_confirm_password.text)) {
            shortToast("确认密码手机号码不能为空")
            false
        } else if (edt_cashier_password.text.toString() != edt_cashier_confirm_password.text.toString()) {
            shortToast("密码与确认密码不相等")
            false
        } else {
            true
        }
    }

    /**
     * 修改接口
     */
    fun editJson(): String {
        var postJson = "";
        // The two payloads differ only in the PassWord field. In both, IsGoodsAdd is taken from
        // the view's selected state instead of from tvInfo[1], so changing that slot alone does
        // not affect the request.
        if (TextUtils.isEmpty(edt_cashier_password.text)) {
            postJson = """
    {"Command":"Edit","TableName":"CMS_Accounts","Data":[{"COMPANY":"$company","SHOPID":"$shopId","CREATOR":"admin",
"Account_Name":"${escapeJson(edt_cashier_name?.text)}","Account_No":"${escapeJson(edt_cashier_phoneNumber?.text)}",
"IsRoomAdd":"${tvInfo!![0]}","IsGoodsAdd":"${tv_cashier_isGoodsAdd.isSelected}","IsSystemSet":"${tvInfo!![2]}",
"IsMemberManager":"${tvInfo!![3]}","IsCashManager":"${tvInfo!![4]}","IsPriceChange":"${tvInfo!![5]}",
"IsDiscount":"${tvInfo!![6]}","IsFree":"${tvInfo!![7]}","IsMoling":"${tvInfo!![8]}",
"IsReportManager":"${tvInfo!![9]}","IsLock":"${tvInfo!![10]}"}]}
    """
        } else {
            postJson = """
    {"Command":"Edit","TableName":"CMS_Accounts","Data":[{"COMPANY":"$company","SHOPID":"$shopId","CREATOR":"admin",
"Account_Name":"${escapeJson(edt_cashier_name?.text)}","Account_No":"${escapeJson(edt_cashier_phoneNumber?.text)}","PassWord":"${escapeJson(edt_cashier_password?.text)}",
"IsRoomAdd":"${tvInfo!![0]}","IsGoodsAdd":"${tv_cashier_isGoodsAdd.isSelected}","IsSystemSet":"${tvInfo!![2]}",
"IsMemberManager":"${tvInfo!![3]}","IsCashManager":"${tvInfo!![4]}","IsPriceChange":"${tvInfo!![5]}",
"IsDiscount":"${tvInfo!![6]}","IsFree":"${tvInfo!![7]}","IsMoling":"${tvInfo!![8]}",
"IsReportManager":"${tvInfo!![9]}","IsLock":"${tvInfo!![10]}"}]}
    """
        }
        return postJson
    }

    // Same request and reply handling as add, but with the payload from editJson.
    fun edit() {
        HTTPUtil.c3(
            mapOf(
                "Method" to "DataProcess_New",
                "strJson" to editJson(),
                "bPhoto" to "",
                "CipherText" to Constant.CIPHERTEXT
            )
        ).IOsubscribe(Consumer {
            if (it == "OK") {
                shortToast("操作成功")
                finish()
            } else {
                shortToast("操作失败,请稍后再试")
            }
        })
    }
}

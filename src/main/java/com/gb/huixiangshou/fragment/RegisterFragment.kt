/*
 * Runs a phone-number registration screen. Requesting a code first checks whether the number is
 * already registered, then sends an SMS code, keeps the returned code and the number it was sent
 * to, and starts a 60-second resend countdown. Typing an inviter number looks it up first as a
 * member and then as a shop, filling parentShopID and parenttype. Submitting validates the inputs
 * against the stored code, calls UpdateRegInfo, and on success passes the entered data in a Bundle
 * through notify to BusinessInformationFragment.
 */
package com.gb.huixiangshou.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.gb.huixiangshou.R
import com.gb.huixiangshou.activity.notify
import com.gb.huixiangshou.common.BaseFragment
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.longToast
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.MemberInformation
import com.gb.huixiangshou.model.ShopInfo
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_register.view.*

class RegisterFragment : BaseFragment() {

    // Resend countdown; it is cancelled in onDestroyView and onDestroy so its callbacks stop
    // touching the view.
    var timer: CountDownTimer? = null
    // Code taken from the SMS response; checkInput compares the typed code with it.
    var verificationCode = ""
    // Number the current code was sent to, so a code cannot be used after the phone field is
    // changed.
    private var codeMobile = ""
    // Inviter ID from the last successful lookup; it stays empty when there is no inviter or the
    // lookup fails to match.
    private var parentShopID = ""
    // "M" when the inviter was found in the member table, "S" when found in the shop table, empty
    // otherwise.
    private var parenttype = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {//注册
        return inflater.inflate(R.layout.fragment_register, container, false)
    }

    override fun initViews() {
        super.initViews()
        view.head_title.text = "注册"
        view.head_navigation.onClick {
            // The sign-in button hidden while this screen is shown is made visible again before
            // leaving.
            with(activity!!) {
                findViewById<Button>(R.id.signin_post).visibility = View.VISIBLE
            }
            fragmentManager.popBackStack()
        }
        //上级手机号码判断
        view.et_registe_inviter.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                Log.e("输入过程中执行该方法", "开始输入")
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Log.e("输入过程中执行该方法", "文字变化")
                // A lookup starts only at 10 or 11 characters, so typing an 11-digit number
                // queries twice, at 10 and at 11. Any other length drops the previous inviter.
                if (s.toString().length == 10 || s.toString().length == 11) {
                    getMemberInfoS(s.toString())
                } else {
                    parentShopID = ""
                    parenttype = ""
                }
            }

            override fun afterTextChanged(s: Editable?) {
                Log.e("输入过程中执行该方法", "输入结束")
            }

        })


        view.get_qr_code.onClick {
            val mobileno = view.et_register_phone.text.toString()
            // Only exactly 11 characters go on to the registered check; sendMobileCode is reached
            // only through isRegister.
            if (mobileno.isNotEmpty() && mobileno.length == 11) {
                isRegister(mobileno)
            } else {
                longToast("请输入正确的手机号码")
            }
        }

        view.register_post.onClick {
            post()
        }


    }

    /**
     *  检查输入框
     */
    private fun checkInput(): Boolean {
        val et_register_phone = view.et_register_phone.text.toString()
        val et_register_password = view.et_register_password.text.toString()
        val et_register_qrcode = view.et_register_qrcode.text.toString()
        val et_registe_inviter = view.et_registe_inviter.text.toString()

        // Numbers shorter than 11 are rejected here; longer ones pass this test.
        if (et_register_phone.isEmpty() || et_register_phone.length < 11) {
            longToast("请输入正确的手机号码")
            return false
        }

        if (et_register_password.isEmpty()) {
            longToast("请设置密码")
            return false
        } else if (et_register_qrcode.isEmpty()) {
            longToast("请输入验证码")
            return false
        } else if (et_register_qrcode != verificationCode || et_register_phone != codeMobile) {
            longToast("验证码不正确")
            return false
        } else if (et_registe_inviter.isNotEmpty() && et_registe_inviter.length != 11 && et_registe_inviter.length != 10) {
            longToast("请输入正确的邀请手机号码")
            return false
        }
        return true
    }


    /**
     *  register
     */
    private fun post() {
        // Nothing is sent unless every checkInput rule passes, and the first failing rule decides
        // which toast is shown.
        if (!checkInput()) return

        IOsubscribe(HTTPUtil.request("CRMInfoService", "UpdateRegInfo", mapOf(
                "FieldType" to "S", "FieldValue" to view.et_register_phone.text.toString(), "Password" to view.et_register_password.text.toString(), "ParentShopID" to parentShopID, "CipherText" to Constant.CIPHERTEXT)),
                Consumer {
                    // The trimmed body must be exactly "true" to count as success.
                    if (it.trim() == "true") {
                        val bundle = Bundle()
                        bundle.putString("phone", view.et_register_phone.text.toString())
                        bundle.putString("password", view.et_register_password.text.toString())
                        bundle.putString("qrcode", view.et_register_qrcode.text.toString())
                        bundle.putString("parentShopID", parentShopID)
                        bundle.putString("parenttype", parenttype)
                        // The Bundle carries the phone, password, code and inviter data on to the
                        // next screen, keyed by its fragment name.
                        notify?.onNext(Pair("BusinessInformationFragment", bundle))
                    } else {
                        shortToast("当前网络不稳定，请稍后再试")
                    }
                }, Consumer {
            shortToast(it.toString())
        })
    }


    /**
     * 是否注册过
     */
    private fun isRegister(mobile: String) {
        IOsubscribe(HTTPUtil.request("CRMInfoService", "ExistAndCreateCode_New", mapOf(
                "FieldType" to "S", "FieldValue" to mobile, "CipherText" to Constant.CIPHERTEXT)),
                Consumer {
                    // A response containing the already-registered text is shown as is; any other
                    // response goes on to send the code.
                    if (it.contains("此手机已经注册")) {
                        shortToast("$it")
                    } else {
                        sendMobileCode(mobile)
                    }

                }, Consumer {
            shortToast("当前网络不稳定，请稍后再试")
            Log.e("==UpdateRegInfo", it.toString())
        })
    }


    /**
     *  发送短信验证码
     */
    private fun sendMobileCode(mobile: String) {
        IOsubscribe(HTTPUtil.request("CRMInfoService", "SendMobileCode_New", mapOf(
                "FieldType" to "X", "mobile" to mobile, "temp_id" to "145629", "appmode" to "2", "CipherText" to Constant.CIPHERTEXT)),
                Consumer {
                    // The trimmed body is split on commas and the last part is kept as the code;
                    // for "OK,1234" that is "1234", and with no comma it is the whole body.
                    val f = it.trim().split(",")
                    if (it.contains("OK")) {
                        verificationCode = f.last()
                        codeMobile = mobile
                        // 60000 ms in 1000 ms ticks; the label shows whole seconds left, so 59500
                        // ms shows 59. The button stays disabled until onFinish.
                        timer = object : CountDownTimer(60000, 1000) {

                            override fun onFinish() {
                                view.get_qr_code.isEnabled = true
                                view.get_qr_code.text = "重新获取验证码"
                            }

                            override fun onTick(pMillisUntilFinished: Long) {
                                view.get_qr_code.isEnabled = false
                                view.get_qr_code.text = "已发送(${pMillisUntilFinished / 1000})"
                            }
                        }
                        timer?.start()
                        shortToast("短信已发送，请注意查收")
                    } else {
                        shortToast("当前网络不稳定，请稍后再试")
                    }


                }, Consumer {
            shortToast("当前网络不稳定，请稍后再试")
            Log.e("==UpdateRegInfo", it.toString())
        })

    }

    /**
     * 获取会员(MemberInformation)
     */
    fun getMemberInfoS(mobile: String) {
        // The progress dialog is dismissed in both the success and error handlers.
        val dialog = progressAlert("", "查询中")
        IOsubscribe(HTTPUtil.request("SystemCommService", "GetCommSelectDataInfo3", mapOf(
                "Method" to "GetCommSelectDataInfo3"
                , "FromTableName" to "crmms"
                , "SelectField" to "MS001,MS002"
                , "Condition" to "MS008\$=\$$mobile" + "\$OR\$" + "MS001\$=\$$mobile"
                , "SelectOrderBy" to ""
                , "CipherText" to Constant.CIPHERTEXT)),
                Consumer {
                    dialog.dismiss()
                    // Only the first row is used; its MS002 value is shown and MS001 becomes
                    // parentShopID.
                    val member = Gson().fromJson<BasePojo<MemberInformation>>(it, object : TypeToken<BasePojo<MemberInformation>>() {}.type).dataSet.table
                    if (member.isNotEmpty()) {
                        view.lin_parentShopName.visibility = View.VISIBLE
                        view.tv_parentShopName.text = member[0].mS002
                        parenttype = "M"
                        parentShopID = member[0].mS001

                    } else {
                        // With no member match, the shop table is queried next, and that query
                        // decides the final inviter state.
                        getMemberInfo(mobile)
                    }
                }, Consumer {
            dialog.dismiss()
            view.lin_parentShopName.visibility = View.GONE
            shortToast("当前网络不稳定，请稍后再试")
        })
    }

    fun getMemberInfo(mobile: String) {
        val dialog = progressAlert("", "查询中")
        IOsubscribe(HTTPUtil.request("SystemCommService", "GetCommSelectDataInfo3", mapOf(
                "Method" to "GetCommSelectDataInfo3"
                , "FromTableName" to "cms_shop"
                , "SelectField" to "SHOPID,ShopName"
                , "Condition" to "Mobile\$=\$$mobile"
                , "SelectOrderBy" to ""
                , "CipherText" to Constant.CIPHERTEXT)),
                Consumer {
                    dialog.dismiss()
                    // The first shop row supplies the shown name and the ID, and parenttype is set
                    // to "S".
                    val member = Gson().fromJson<BasePojo<ShopInfo>>(it, object : TypeToken<BasePojo<ShopInfo>>() {}.type).dataSet.table
                    if (member.isNotEmpty()) {
                        view.lin_parentShopName.visibility = View.VISIBLE
                        view.tv_parentShopName.text = member[0].shopName
                        parenttype = "S"
                        parentShopID = member[0].shopid
                    } else {
                        // No shop either, so the inviter is cleared and the name row hidden.
                        parentShopID = ""
                        parenttype = ""
                        view.lin_parentShopName.visibility = View.GONE
                    }
                }, Consumer {
            dialog.dismiss()
            view.lin_parentShopName.visibility = View.GONE
            shortToast("当前网络不稳定，请稍后再试")
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling here stops pending ticks from writing into the view that was just torn down.
        timer?.cancel()
        with(activity!!) {
            findViewById<Button>(R.id.signin_post).visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }
}

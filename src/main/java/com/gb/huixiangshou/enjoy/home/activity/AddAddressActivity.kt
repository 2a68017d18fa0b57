/*
 * Shows a form for adding or editing a shipping address and sends it to the
 * "Member"/"MemberAddressOperation" endpoint. The region fields (provcode through boroname) are
 * shared state: setView seeds them from the passed-in bean, the AddressSelector callback in
 * showAddressDialog overwrites them, and getJson copies them into the request body. As the
 * IGetData implementation, the activity answers the selector's province, city and area requests by
 * fetching lists and handing them back through the shared ResultDataListener. Save and delete
 * build the same body and differ only in para1; both close the screen when the server returns code
 * 0.
 */
package com.gb.huixiangshou.enjoy.home.activity

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.getModel
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.GoodsListByConditionBean
import com.gb.huixiangshou.enjoy.bean.NewAddressBean
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.RetrofitUtilGet
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import com.gongbo.addressselector.AddressSelector
import com.gongbo.addressselector.BottomDialog
import com.gongbo.addressselector.IGetData
import com.gongbo.addressselector.ResultDataListener
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_add_address.*

/**
 * @Despciption  添加/编辑地址界面
 */
class AddAddressActivity : BaseActivity(), IGetData {
    // The address being edited, set only when type is "Edit"; getJson reads its ID through !! only
    // in that mode.
    var newAddressBean: NewAddressBean? = null
    // Mode read from the "type" intent extra; it is compared against "Edit" and sent as para1, so
    // the server can tell an add from an edit.
    var type: String = ""
    var id: String = ""
    // Region codes and names start empty and are filled either from the edited bean or by the
    // selector callback.
    var provcode: String = ""
    var provname: String = ""
    var citycode: String = ""
    var cityname: String = ""
    var borocode: String = ""
    var boroname: String = ""
    // One listener is shared by initData and the three fetch methods below, so data fetched here
    // reaches the selector that asked for it.
    val listener = ResultDataListener()


    override fun viewId(): Int {
        return R.layout.activity_add_address
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_navigation.setOnClickListener {
            finish()
        }
        head_title!!.text = "收货地址"
        // Precondition: callers must pass the "type" extra, because type is a non-null String.
        type = intent.getStringExtra("type")
        if (type.equals("Edit")) {
            //编辑
            newAddressBean = getModel("modal", this) as NewAddressBean
            setView(newAddressBean!!)
        }
        cb_add_address.setOnClickListener {
            if (cb_add_address.isChecked) {

            } else if (cb_add_address.isChecked) {

            }
        }
        tv_add_address_address.setOnClickListener {
            showAddressDialog()
        }
        // The request is sent only when checkInput passes; type then decides whether the server
        // adds or edits.
        btn_add_address.setOnClickListener {
            if (checkInput()) {
                getMemberAddressOperation()
            }

        }
    }

    // Besides prefilling the form, this reveals the delete row and wires its click. Because
    // setView is called only in edit mode, deletion is wired only there.
    private fun setView(data: NewAddressBean) {
        lin_add_address_del.visibility = View.VISIBLE
        edt_add_address_name.setText(data.contact)
        edt_add_address_phone.setText(data.mobile)
        tv_add_address_address.setText((data.area))
        edit_add_address_address.setText(data.address)
        cb_add_address.isChecked = data.defaultAddr
        provcode = data.provcode
        provname = data.provname
        citycode = data.citycode
        cityname = data.cityname
        borocode = data.borocode
        boroname = data.boroname
        //删除地址
        lin_add_address_del.setOnClickListener {
            // The confirm text sits on the negative button and runs getDelMemberAddress; the
            // neutral cancel button's empty lambda just lets the dialog close.
            AlertDialog.Builder(this)
                .setTitle("确认删除")
                .setMessage("")
                .setNegativeButton("确定") { dialog, _ ->
                    getDelMemberAddress()
                }
                .setNeutralButton("取消") { _, _ -> }
                .show()
        }
    }

    // Builds the body from the current field text and region state at call time. ID is copied only
    // in Edit mode; otherwise it keeps its default of "".
    fun getJson(): MemberAddressOperation {
        val data = MemberAddressOperation()
        if (type.equals("Edit")) {
            data.ID = newAddressBean!!.ID
        }
        data.MemberNo = getMS001(this)
        data.Contact = edt_add_address_name.text.toString()
        data.Mobile = edt_add_address_phone.text.toString()
        // Area is the displayed text, so after choosing names A, B and C the server receives
        // "ABC".
        data.Area = tv_add_address_address.text.toString()
        data.Address = edit_add_address_address.text.toString()
        data.DefaultAddr = cb_add_address.isChecked
        data.provcode = provcode
        data.provname = provname
        data.citycode = citycode
        data.cityname = cityname
        data.borocode = borocode
        data.boroname = boroname

        return data
    }


    // Shows a loading dialog, wraps para1 = type and the getJson body in a BaseRequestBean, and
    // signs it with getPersonalSign only after both parts are set.
    private fun getMemberAddressOperation() {
        val dialog = createLoadingDialog()
        val baseBean: BaseRequestBean<Any> = BaseRequestBean()
        val data: BaseData = BaseData()
        data.para1 = type
        baseBean.basedata = data
        baseBean.dataList = getJson()
        getPersonalSign(baseBean)
        LogUtil.d("==baseBean" + baseBean)
        // The response reuses the GoodsListByConditionBean list type, but only code and message
        // are read.
        NewPersonalRetrofitUtil.getApi().getGoodsListByConditionBeanRequest("Member", "MemberAddressOperation", baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<GoodsListByConditionBean>>>(this, dialog) {
                override fun getDisposable(d: Disposable) {
                    // Every observer in this class adds its subscription to the same
                    // disposableList.
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(this@AddAddressActivity, errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<GoodsListByConditionBean>>) {
                    LogUtil.d(it.toString())
                    // Code 0 closes the screen; any other code toasts the server message and
                    // leaves the form open so the user can retry.
                    if (it.code == 0) {
                        finish()
                    } else {
                        shortToast(this@AddAddressActivity, it.message)
                    }
                }

            })
    }

    // Same request as saving, but para1 is "Del". The body still comes from getJson, so in edit
    // mode it carries the bean's ID.
    fun getDelMemberAddress() {
        val dialog = createLoadingDialog()
        val baseBean: BaseRequestBean<Any> = BaseRequestBean()
        val data: BaseData = BaseData()
        data.para1 = "Del"
        baseBean.basedata = data
        baseBean.dataList = getJson()
        getPersonalSign(baseBean)
        LogUtil.d("==baseBean" + baseBean)
        NewPersonalRetrofitUtil.getApi().getGoodsListByConditionBeanRequest("Member", "MemberAddressOperation", baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<GoodsListByConditionBean>>>(this, dialog) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(this@AddAddressActivity, errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<GoodsListByConditionBean>>) {
                    LogUtil.d(it.toString())
                    if (it.code == 0) {
                        finish()
                    } else {
                        shortToast(this@AddAddressActivity, it.message)
                    }
                }

            })
    }

    // Checks the name, phone, region and detail fields in that order; the first empty one shows
    // its toast and stops the save. Only emptiness is checked, so a single space (length 1)
    // passes.
    private fun checkInput(): Boolean {
        if (edt_add_address_name.text.toString().length == 0) {
            shortToast(this, "请输入收件人")
            return false
        }
        if (edt_add_address_phone.text.toString().length == 0) {
            shortToast(this, "请输入手机号码")
            return false
        }
        if (tv_add_address_address.text.toString().length == 0) {
            shortToast(this, "请选择所在地区")
            return false
        }
        if (edit_add_address_address.text.toString().length == 0) {
            shortToast(this, "请输入详细地址")
            return false
        }
        return true
    }

    // A new bottom dialog and selector view are built on each tap.
    private fun showAddressDialog() {
        val dialog = BottomDialog(this)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_bottom, null, false)
        dialog.setContentView(view)
        // Defaults are passed only when both the city and area codes are non-empty. An edited
        // address with codes therefore opens at its region, while a new address opens with no
        // defaults; provcode itself is not checked.
        if (citycode != "" && borocode != "") {
            view.findViewById<AddressSelector>(R.id.addSel_dialog_bottom).setDefaultValue(
                provcode,
                provname,
                citycode,
                cityname,
                borocode,
                boroname
            )
        }

        // Registers this activity as the data source, so the selector calls getProvince,
        // getCityData and getAreaData, and their results come back through the shared listener.
        view.findViewById<AddressSelector>(R.id.addSel_dialog_bottom).initData(this, listener)
        view.findViewById<AddressSelector>(R.id.addSel_dialog_bottom)
            .setResultAddressData { provinceCode, provinceName, cityCode, cityName, areaCode, areaName ->
                provcode = provinceCode
                // Overwrites the shared region state that getJson later sends.
                provname = provinceName
                citycode = cityCode
                cityname = cityName
                borocode = areaCode
                boroname = areaName
                // Joins the names without separators; this text is both what the user sees and the
                // Area value that gets sent.
                tv_add_address_address.text = "${provname}${cityname}${boroname}"
                dialog.dismiss()
            }
        dialog.show()
    }

    //获取省级地址
    override fun getProvince() {
        // Network errors here are only logged, while a non-zero code is toasted. On success the
        // raw data is passed unchanged to the selector's province callback.
        val dialog = createLoadingDialog()
        RetrofitUtilGet.getGetProviceInfo()
            .subscribe(object : NewCommonObserver<BaseResultBean<*>>(this, dialog) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    LogUtil.d(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<*>) {
                    if (it.code == 0) {
                        listener.getResultProvinceData().invoke(it.data)
                    } else {
                        shortToast(this@AddAddressActivity, it.message)
                    }
                }
            })
    }

    override fun getCityData(provinceCode: String) {
        val dialog = createLoadingDialog()
        // Requests the cities of the chosen province; the second argument is always an empty
        // string.
        RetrofitUtilGet.getGetCityInfo("$provinceCode", "")
            .subscribe(object : NewCommonObserver<BaseResultBean<*>>(this, dialog) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    LogUtil.d(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<*>) {
                    if (it.code == 0) {
                        listener.getResultCityData().invoke(it.data)
                    } else {
                        shortToast(this@AddAddressActivity, it.message)
                    }
                }

            })
    }

    // Requests the areas of the chosen city and hands the result to the selector's area callback,
    // using the same error handling as the province fetch.
    override fun getAreaData(cityCode: String) {
        val dialog = createLoadingDialog()
        RetrofitUtilGet.getGetTownInfo("$cityCode")
            .subscribe(object : NewCommonObserver<BaseResultBean<*>>(this, dialog) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    LogUtil.d(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<*>) {
                    if (it.code == 0) {
                        listener.getResultAreaData().invoke(it.data)
                    } else {
                        shortToast(this@AddAddressActivity, it.message)
                    }
                }

            })
    }

    // Request body sent as dataList. All fields default to empty or false, so a new address goes
    // out with ID "".
    data class MemberAddressOperation(
        var MemberNo: String = "",
        var ID: String = "",
        var Contact: String = "",
        var Mobile: String = "",
        var Area: String = "",
        var Address: String = "",
        var DefaultAddr: Boolean = false,
        var provcode: String = "",
        var provname: String = "",
        var citycode: String = "",
        var cityname: String = "",
        var borocode: String = "",
        var boroname: String = ""
    )

}

/*
 * Shows the region an agency member belongs to and lets a member who has none pick and save one.
 * On start, getMemberInfo loads the member record. setView then either prints the stored region or
 * shows the save button and makes the address text open a bottom address-selector dialog. The
 * selector asks for provinces, cities and districts through the three IGetData overrides, which
 * fetch each level and push the raw data into the shared listener. The chosen codes and names wait
 * in the six fields until the button posts them, and a code-0 reply closes the screen.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.MemberInfoBean
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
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
import kotlinx.android.synthetic.main.activity_affiliation.*

class AffiliationActivity : BaseActivity(), IGetData {
    override fun viewId(): Int {
        return R.layout.activity_affiliation
    }

    // These six fields hold the region last picked in the dialog. Empty strings mean nothing is
    // picked yet, which both the save check and the dialog preset test for.
    var provcode = ""
    var provname = ""
    var citycode = ""
    var cityname = ""
    var borocode = ""
    var boroname = ""
    // One listener is handed to the selector in initData, and getProvince, getCityData and
    // getAreaData invoke its result callbacks with what they fetch.
    val listener = ResultDataListener()
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        head_navigation.setOnClickListener {
            finish()
        }
        head_title.text = "代理归属"
        getMemberInfo()
        // The button is hidden here because getMemberInfo is asynchronous. setView shows the
        // button later, only when the reply holds no region.
        btn_affiliation.visibility = View.GONE
    }

    //设置相对应的归属信息
    fun setView(data:MemberInfoBean) {
        // If servicecode is null, the text keeps whatever the layout set.
        if (data.servicecode != null) {
            tv_affiliation_servicecode.text = data.servicecode
        }

        // A region counts as stored only when both provCode and provName are non-empty. For
        // example, provCode "" with any provName falls to the else branch. The names are joined
        // with no separator.
        if (data.provCode != "" && data.provName != "") {
            tv_affiliation_addres.text = data.provName+data.cityName+data.boroName
            btn_affiliation.visibility = View.GONE
        }else {
            btn_affiliation.visibility = View.VISIBLE
            // The click listeners are attached only in this branch, so a member whose region is
            // already stored can neither open the dialog nor save.
            tv_affiliation_addres.setOnClickListener {
                showAddressDialog()
            }

            btn_affiliation.setOnClickListener {
                // Only provcode is checked. This is enough because the selector callback sets all
                // six fields together.
                if (provcode != "") {
                    getMemberUpdateAddressInfo()
                }else {
                    shortToast(this,"请选择地址")
                }
            }
        }
    }

    // Fills the body from the six picked fields plus MS001 under dataList, not basedata as
    // getMemberInfo does. getPersonalSign runs only after every field is set.
    private fun getMemberUpdateAddressInfo() {
        val loading = createLoadingDialog(this)
        val baseBean: BaseRequestBean<Any> = BaseRequestBean()
        val myBean = MyAddressBean()
        myBean.MS001 = getMS001(this)
        myBean.provCode = provcode
        myBean.provName = provname
        myBean.cityCode = citycode
        myBean.cityName = cityname
        myBean.boroCode = borocode
        myBean.boroName = boroname
        baseBean.dataList = myBean
        baseBean.getPersonalSign()
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi()
            .getMemberInfoBeanRequest("Member", "MemberUpdateAddressInfo", baseBean)
            .compose(Transformer.switchSchedulers(loading))
            .subscribe(object :
                NewPersonalCommonObserver<BaseResultBean<MemberInfoBean>>(this, loading) {
                // Each subscription goes into BaseActivity's disposableList rather than being kept
                // here.
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }
                override fun onError(errorMsg: String) {
                    shortToast(this@AffiliationActivity, errorMsg)
                }
                override fun onSuccess(it: BaseResultBean<MemberInfoBean>) {
                    LogUtil.d(it.toString())
                    // Code 0 is the only success case. Any other code shows the server message and
                    // leaves the screen open for another try.
                    if (it.code == 0) {
                        shortToast(this@AffiliationActivity,"保存成功")
                        finish()
                    } else {
                        shortToast(this@AffiliationActivity, it.message)
                    }
                }
            })
    }

     // Every field defaults to an empty string, so the bean is built with no arguments and filled
     // property by property.
     data class  MyAddressBean(
         var MS001 : String = "",
         var provCode : String = "",
         var provName : String = "",
         var boroCode : String = "",
         var boroName : String = "",
         var cityCode : String = "",
         var cityName : String = "",
     )

    private fun showAddressDialog() {
        val dlgBottom = BottomDialog(this)
        val v = LayoutInflater.from(this).inflate(R.layout.dialog_bottom, null, false)
        dlgBottom.setContentView(v);
        /**
         * The previous pick is preset only when both the city and district codes are non-empty. A
         * province alone is not restored.
         */
        if (citycode != "" && borocode != "") {
            v.findViewById<AddressSelector>(R.id.addSel_dialog_bottom).setDefaultValue(provcode,provname,citycode, cityname,borocode,boroname)
        }

        /**
         * The activity itself is passed as the IGetData source, which is how the selector reaches
         * the three loader overrides below.
         */
        v.findViewById<AddressSelector>(R.id.addSel_dialog_bottom).initData(this, listener)
        v.findViewById<AddressSelector>(R.id.addSel_dialog_bottom)
            .setResultAddressData { provinceCode, provinceName, cityCode, cityName, areaCode, areaName ->
                //返回地址信息以及地区编码id
                provcode = provinceCode
                // The callback overwrites all six fields at once, so a later pick fully replaces
                // an earlier one before the dialog closes.
                provname = provinceName
                citycode = cityCode
                cityname = cityName
                borocode = areaCode
                boroname = areaName

                tv_affiliation_addres.text = provname+cityname+boroname
                dlgBottom.dismiss()
            }
        dlgBottom.show()
    }

    // Unlike the two member calls, this subscribes without Transformer.switchSchedulers. A failure
    // is only logged, so the selector gets no data and the user sees no toast.
    override fun getProvince() {
        val loading = createLoadingDialog(this)
        RetrofitUtilGet.getGetProviceInfo()
            .subscribe(object :
                NewPersonalCommonObserver<BaseResultBean<Any>>(this@AffiliationActivity, loading) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    LogUtil.d(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<Any>) {
                    if (it.code == 0) {
                        // it.data is passed on untyped, so parsing it is left to the selector's
                        // callback.
                        listener.resultProvinceData.invoke(it.data)
                    } else {
                        shortToast(this@AffiliationActivity, it.message)
                    }
                }
            })
    }

    // The same pattern as getProvince, one level down. The selected province code goes first and
    // an empty string second.
    override fun getCityData(provinceCode: String) {
        val loading = createLoadingDialog(this)
        RetrofitUtilGet.getGetCityInfo(provinceCode, "")
            .subscribe(object :
                NewPersonalCommonObserver<BaseResultBean<Any>>(this@AffiliationActivity, loading) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    LogUtil.d(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<Any>) {
                    if (it.code == 0) {
                        listener.resultCityData.invoke(it.data)
                    } else {
                        shortToast(this@AffiliationActivity, it.message)
                    }
                }
            })
    }

    // This fills the district level from the chosen city code and forwards the result through
    // resultAreaData.
    override fun getAreaData(cityCode: String) {
        val loading = createLoadingDialog(this)
        RetrofitUtilGet.getGetTownInfo(cityCode)
            .subscribe(object :
                NewPersonalCommonObserver<BaseResultBean<Any>>(this@AffiliationActivity, loading) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    LogUtil.d(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<Any>) {
                    if (it.code == 0) {
                        listener.resultAreaData.invoke(it.data)
                    } else {
                        shortToast(this@AffiliationActivity, it.message)
                    }
                }
            })
    }

    /**
     * 获取会员信息接口
     *
     */
    private fun getMemberInfo() {
        // Here the member id from getMS001 travels as basedata.para1, not in dataList as in the
        // update request.
        val loading = createLoadingDialog(this)
        val baseBean: BaseRequestBean<Any> = BaseRequestBean()
        val basedata: BaseData = BaseData()
        basedata.para1 = getMS001(this)
        baseBean.basedata = basedata
        baseBean.getPersonalSign()
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi()
            .getMemberInfoBeanRequest("Member", "MemberInfo", baseBean)
            .compose(Transformer.switchSchedulers(loading))
            .subscribe(object :
                NewPersonalCommonObserver<BaseResultBean<MemberInfoBean>>(this, loading) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(this@AffiliationActivity, errorMsg)

                }

                override fun onSuccess(it: BaseResultBean<MemberInfoBean>) {
                    LogUtil.d(it.toString())
                    if (it.code == 0) {
                        // it.data goes straight to setView, which then decides whether the region
                        // is read-only or editable.
                        setView(it.data)
                    } else {
                        shortToast(this@AffiliationActivity, it.message)
                    }
                }
            })
    }
}

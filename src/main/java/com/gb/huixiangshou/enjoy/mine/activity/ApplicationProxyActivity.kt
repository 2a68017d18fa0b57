/*
 * Runs a sign-up form where the user applies to become a province, city or district level agent
 * and submits the application to the server. The agent level is picked from a fixed local list.
 * The region is picked in three cascading lists fetched from the server, all shown through one
 * shared spinnerAdapter and one popup field. Each list tap sets its own item handler, so a later
 * pick fills the fields of the level that was opened. On submit, checkInput and the region checks
 * run first; getJson then builds an AgentReg holding only the region levels that match the chosen
 * agent level, and getShopReg sends it. An ID photo picked through Matisse comes back in
 * onActivityResult and is sent as Base64.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.imgPathToBase64
import com.gb.huixiangshou.common.loadImageNoneCache
import com.gb.huixiangshou.common.longToast
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.AddressBean
import com.gb.huixiangshou.enjoy.bean.MemberInfoBean
import com.gb.huixiangshou.enjoy.mine.adapter.JRSpinnerAdapter
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.model.SortBean
import com.gb.huixiangshou.supplychain.adapter.SortAdapter
import com.gb.huixiangshou.util.CustomPopWindow
import com.gb.huixiangshou.util.FinishActivityListTwo
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.RetrofitUtilGet
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import com.gb.huixiangshou.util.ui.MyGlideEngine
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType

import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_application_proxy.*
import kotlinx.android.synthetic.main.item_popwindow_spinner.view.*

class ApplicationProxyActivity : BaseActivity() {
    // Read from the intent in initViews. Mobile and Password are filled only when this equals
    // "add"; otherwise they stay empty and are sent empty.
    private var type = ""
    private var Mobile = ""
    private var Password = ""
    private var parentid = ""
    private var parentdata = ""
    private var parenttype = ""

    // Codes and names of the chosen province, city and district; an empty code means that level
    // has not been picked yet, which the city and district taps and the submit checks test for.
    var provcode = ""
    var provname = ""
    var citycode = ""
    var cityname = ""
    var borocode = ""
    var boroname = ""

    // Local path of the picked ID photo; an empty value means none was picked, and getJson then
    // sends an empty IDPhoto.
    private var imgPath1 = ""
    private var img1 = ""
    // Request code passed to Matisse.forResult and matched in onActivityResult to recognise the
    // photo result.
    private val pickerPaths1 = 11
    // Agent level entries, built once by getOrderTypeData and then reused, so later taps skip
    // rebuilding them.
    private var sortBeanList: List<SortBean> = listOf()
    private var intresult = 1
    private val sortBeanAdapter by lazy { SortAdapter(R.layout.item_food_classif) }

    // Request payload sent as dataList by getShopReg. SHOPID is null by default and is not set
    // anywhere here; E_Mail and Fax are always sent empty.
    data class AgentReg(
        var Address: String = "",
        var Contact: String = "",
        var E_Mail: String = "",
        var Fax: String = "",
        var IDPhoto: String = "",
        var Mobile: String = "",
        var Password: String = "",
        var Phone: String = "",
        var SHOPID: String? = null,
        var ShopName: String = "",
        var ShopType: String = "",
        var boroCode: String = "",
        var boroName: String = "",
        var cityCode: String = "",
        var cityName: String = "",
        var provCode: String = "",
        var provName: String = "",
        var relationmemberno: String = ""
    )

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        /**
         * Registered so that a successful application can close this screen and the others in the
         * list with finishAll.
         */
        FinishActivityListTwo.add(this)
        //标题
        head_navigation.setOnClickListener { finish() }
        head_title.text = "注册商家"

        type = intent.getStringExtra("type")
        if (type == "add") {
            Mobile = intent.getStringExtra("Mobile")
            Password = intent.getStringExtra("Password")
        }

        // 选择代理类型
        tv_application_proxy_ShopType.setOnClickListener {
            filterOrderType()
        }
        //选择省
        tv_application_proxy_provname.setOnClickListener {
            // The popup is created before getProvince runs, because getProvince only fills the
            // adapter and shows mCustomPopWindow; it does not create it.
            createSpinnerPopupWindow(lin_application_proxy_address, R.layout.item_popwindow_province)
            getProvince()
            spinnerAdapter.setOnItemClick {
                // Picking a different province clears the city and district values and labels, so
                // codes from the old province are not kept under the new one. Picking the same
                // province again keeps them.
                if (provcode != it.code) {
                    citycode = ""
                    cityname = ""
                    borocode = ""
                    boroname = ""
                    tv_application_proxy_cityname.text = ""
                    tv_application_proxy_boroname.text = ""
                }
                provcode = it.code
                provname = it.name
                tv_application_proxy_provname.text = provname
                mCustomPopWindow?.dissmiss()
            }
        }
        tv_application_proxy_cityname.setOnClickListener {
            // Cities can only be listed for a known province code, so the tap stops here until a
            // province is picked.
            if (provcode == "") {
                shortToast(this, "请先选择省份")
            } else {
                getCityData(provcode)
                spinnerAdapter.setOnItemClick {
                    // Only a changed city clears the district; the province is left as it is.
                    if (citycode != it.code) {
                        borocode = ""
                        boroname = ""
                        tv_application_proxy_boroname.text = ""
                    }
                    citycode = it.code
                    cityname = it.name
                    tv_application_proxy_cityname.text = cityname
                    mCustomPopWindow?.dissmiss()
                }
            }
        }
        tv_application_proxy_boroname.setOnClickListener {
            // Districts need a city code, so the list is not requested until a city is picked.
            if (citycode == "") {
                shortToast(this, "请先选择市区")
            } else {
                getAreaData(citycode)
                spinnerAdapter.setOnItemClick {
                    borocode = it.code
                    boroname = it.name
                    tv_application_proxy_boroname.text = boroname
                    mCustomPopWindow?.dissmiss()
                }
            }
        }
        /**
         * Opens the image picker for one image; the chosen path arrives in onActivityResult under
         * request code pickerPaths1.
         */
        img_application_proxy_id.setOnClickListener {
            Matisse.from(this@ApplicationProxyActivity)
                .choose(MimeType.ofImage())  //给它起名做MimeType,这是一个集合,给它设置内容,ofImage,ofVideo,ofAudio()
                .countable(true)  //true:选中后显示数字 false:选中后显示对号
                .maxSelectable(1)  //可选的最大数
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)  //屏幕方向
                .thumbnailScale(0.85f)  //缩放比例
                .imageEngine(MyGlideEngine())  // 使用的图片加载引擎
                .forResult(pickerPaths1)  //设置作为标记的请求码
        }
        btn_application_proxy_buy.setOnClickListener {
            if (checkInput()) {
                // Each agent level needs its lowest region level. A city can only be picked once a
                // province exists, and a district once a city exists, so checking the lowest level
                // covers the ones above. For example, S3 with a city picked passes even though no
                // separate province check runs.
                if (ShopTypeNO == "S2" && provcode == "") {
                    shortToast(this, "还未选择省")
                } else if (ShopTypeNO == "S3" && citycode == "") {
                    shortToast(this, "还未选择市")
                } else if (ShopTypeNO == "S4" && borocode == "") {
                    shortToast(this, "还未选择区镇")
                } else {
                    getShopReg()
                }
            }
        }
    }

    // Builds the payload from the form fields and the region state. The region codes sent depend
    // on ShopTypeNO. For example, with S2 chosen after a city was already picked, only provCode
    // and provName are filled and the city fields are sent empty.
    private fun getJson(): AgentReg {
        val agentReg: AgentReg = AgentReg()
        // Concatenates all three names whatever the agent level. For example, province "P", city
        // "C" and no district give "PC", even when S2 blanks the city code below.
        agentReg.Address = provname+cityname+boroname
        agentReg.Contact = tv_application_proxy_Contact.text.toString().trim()
        agentReg.E_Mail = ""
        agentReg.Fax = ""
        // The photo is read and Base64-encoded only at submit time; an empty path gives an empty
        // string.
        agentReg.IDPhoto = if (imgPath1.isEmpty()) ""  else imgPathToBase64(imgPath1)
        agentReg.Mobile = Mobile
        agentReg.Password = Password
        agentReg.Phone = tv_application_proxy_Phone.text.toString().trim()
        agentReg.ShopName = tv_application_proxy_ShopName.text.toString().trim()
        agentReg.ShopType = ShopTypeNO
        // Sets the region fields according to the agent level. With any other ShopTypeNO, none of
        // the region fields are set here and all keep their empty defaults.
        when (ShopTypeNO) {
            "S2" -> {
                agentReg.provCode = provcode
                agentReg.provName = provname
                agentReg.cityCode = ""
                agentReg.cityName = ""
                agentReg.boroCode = ""
                agentReg.boroName = ""
            }
            "S3" -> {
                agentReg.provCode = provcode
                agentReg.provName = provname
                agentReg.cityCode = citycode
                agentReg.cityName = cityname
                agentReg.boroCode = ""
                agentReg.boroName = ""
            }
            "S4" -> {
                agentReg.provCode = provcode
                agentReg.provName = provname
                agentReg.cityCode = citycode
                agentReg.cityName = cityname
                agentReg.boroCode = borocode
                agentReg.boroName = boroname
            }
        }
        agentReg.relationmemberno = getMS001(this)
        return agentReg
    }

    // One adapter shared by the province, city and district lists; each list load replaces its
    // data through setDatas.
    val spinnerAdapter by lazy { JRSpinnerAdapter(R.layout.item_food_classif) }

    // Sends the application. The loading dialog is handed both to the scheduler transformer and to
    // the observer.
    private fun getShopReg() {
        val loadingDialog = createLoadingDialog(this)
        val baseBean = BaseRequestBean<Any>()
        val baseData = BaseData()
        baseBean.dataList = getJson()
        // Called once dataList already holds the payload and before the request is sent.
        getPersonalSign(baseBean)
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi().getMemberInfoBeanRequest("Login", "AgentReg", baseBean)
            .compose(Transformer.switchSchedulers(loadingDialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<MemberInfoBean>>(this, loadingDialog) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(this@ApplicationProxyActivity, errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<MemberInfoBean>) {
                    LogUtil.d(it.toString())

                    // A code of 0 means accepted: a toast shows and finishAll closes every
                    // registered activity, this one included. Any other code shows the server
                    // message, and the form stays open for another try.
                    if (it.code == 0) {
                        shortToast(this@ApplicationProxyActivity, "申请中")
                        FinishActivityListTwo.finishAll()
                    } else {
                        shortToast(this@ApplicationProxyActivity, it.message)
                    }
                }
            })
    }

    override fun viewId(): Int {
        return R.layout.activity_application_proxy
    }

    // Holds the popup last built; the spinner and agent level builders both overwrite it, so calls
    // that show it refer to whichever was built most recently.
    private lateinit var mCustomPopWindow: CustomPopWindow

    // The width matches the anchor view, and -2 equals Android's WRAP_CONTENT for the height.
    fun createSpinnerPopupWindow(view: View, layoutId: Int = R.layout.item_popwindow_spinner) {
        val contentView = LayoutInflater.from(this).inflate(layoutId, null)
        contentView.rv_spinner.layoutManager = LinearLayoutManager(this)
        contentView.rv_spinner.adapter = spinnerAdapter
        mCustomPopWindow = CustomPopWindow.PopupWindowBuilder(this)
            .setView(contentView)
            .size(view.width, -2)
            .create()
    }

    /**
     * 筛选代理
     */
    var ShopTypeNO = "S4"
    // The defaults correspond to the district level entry, which getOrderTypeData also marks as
    // selected, so the form starts at district level before any pick.
    var ShopTypeName = "区镇代理"
    // On first use the list is built and shown by getOrderTypeData; later taps reuse sortBeanList.
    // Either way the list is shown synchronously, and the click handler is set right after.
    private fun filterOrderType() {
        if (sortBeanList.isEmpty()) {
            getOrderTypeData()
        } else {
            sortBeanAdapter.setDatas(sortBeanList)
            createSpinnerPopupWindowS()
            mCustomPopWindow?.showAsDropDown(tv_application_proxy_ShopType)
        }
        sortBeanAdapter.setOnItemClick {
            ShopTypeNO=it.no
            ShopTypeName=it.name
            tv_application_proxy_ShopType.text = it.name
            // Shows only the region fields the chosen level needs. Hidden fields keep their
            // values, but getJson leaves out the levels that do not apply.
            when(ShopTypeNO) {
                "S2" -> {
                    tv_application_proxy_provname.visibility=View.VISIBLE
                    tv_application_proxy_cityname.visibility=View.GONE
                    tv_application_proxy_boroname.visibility=View.GONE
                }
                "S3" -> {
                    tv_application_proxy_provname.visibility=View.VISIBLE
                    tv_application_proxy_cityname.visibility=View.VISIBLE
                    tv_application_proxy_boroname.visibility=View.GONE
                }
                "S4" -> {
                    tv_application_proxy_provname.visibility=View.VISIBLE
                    tv_application_proxy_cityname.visibility=View.VISIBLE
                    tv_application_proxy_boroname.visibility=View.VISIBLE
                }
            }
            mCustomPopWindow?.dissmiss()
        }
    }



    // Unlike createSpinnerPopupWindow, this one uses full width (-1 equals MATCH_PARENT) and also
    // gives the adapter a reference to its RecyclerView.
    private fun createSpinnerPopupWindowS(layoutId: Int = R.layout.item_popwindow_spinner) {
        val contentView = LayoutInflater.from(this).inflate(layoutId, null)
        contentView.rv_spinner.layoutManager = LinearLayoutManager(this)
        contentView.rv_spinner.adapter = sortBeanAdapter
        sortBeanAdapter.recyclerView = contentView.rv_spinner
        mCustomPopWindow = CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(-1, -2)
                .create()
    }

    private fun getOrderTypeData() {
        val sortData = mutableListOf<SortBean>()
        // Builds the three fixed levels S2, S3 and S4 in that order, marking only S4 as selected
        // to match the ShopTypeNO default.
        for (i in 1..3) {
            val sortBean = SortBean()
            when (i) {
                1 -> {
                    sortBean.no = "S2"
                    sortBean.name = "省级代理"
                }
                2 -> {
                    sortBean.no = "S3"
                    sortBean.name = "市级代理"
                }
                3 -> {
                    sortBean.no = "S4"
                    sortBean.name = "区镇代理"
                    sortBean.isSelected = true
                }
            }
            sortData.add(sortBean)
        }
        sortBeanList = sortData
        sortBeanAdapter.setDatas(sortBeanList)
        createSpinnerPopupWindowS()
        mCustomPopWindow?.showAsDropDown(tv_application_proxy_ShopType)
    }

    // Expects the popup to exist already, since it only fills the adapter and shows
    // mCustomPopWindow; the province tap creates it right before calling this. Errors are only
    // logged.
    fun getProvince() {
        val activity = this
        val loadingDialog = createLoadingDialog(activity)
        RetrofitUtilGet.getGetProviceInfo().subscribe(object : NewCommonObserver<BaseResultBean<*>>(activity, loadingDialog) {
            override fun getDisposable(d: Disposable) {
                disposableList.add(d)
            }

            override fun onError(errorMsg: String) {
                LogUtil.d(errorMsg)
            }

            override fun onSuccess(it: BaseResultBean<*>) {
                if (it.code == 0) {
                    // The response data is cast to an AddressBean list with no type check before
                    // it fills the shared adapter.
                    spinnerAdapter.setDatas(it.data as MutableList<AddressBean>)
                    mCustomPopWindow?.showAsDropDown(lin_application_proxy_address)
                } else {
                    shortToast(this@ApplicationProxyActivity, it.message)
                }
            }
        })
    }

    /**
     * 获取地级市
     */
    fun getCityData(provinceCode: String) {
        // Unlike getProvince, the popup is rebuilt inside onSuccess, so it appears only after the
        // cities arrive. A failed request is only logged and no popup opens.
        val activity = this
        val loadingDialog = createLoadingDialog(activity)
        RetrofitUtilGet.getGetCityInfo(provinceCode, "")
            .subscribe(object : NewCommonObserver<BaseResultBean<*>>(activity, loadingDialog) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    LogUtil.d(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<*>) {
                    if (it.code == 0) {
                        spinnerAdapter.setDatas(it.data as MutableList<AddressBean>)
                        createSpinnerPopupWindow(lin_application_proxy_address, R.layout.item_popwindow_province)
                        mCustomPopWindow?.showAsDropDown(lin_application_proxy_address)
                    } else {
                        shortToast(this@ApplicationProxyActivity, it.message)
                    }
                }
            })
    }

    /**
     * 获取区县的信息
     */
    fun getAreaData(cityCode: String) {
        // Works like getCityData but lists the districts of the given city code; the handler set
        // by the district tap fills borocode and boroname.
        val activity = this
        val loadingDialog = createLoadingDialog(activity)
        RetrofitUtilGet.getGetTownInfo(cityCode)
            .subscribe(object : NewCommonObserver<BaseResultBean<*>>(activity, loadingDialog) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    LogUtil.d(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<*>) {
                    if (it.code == 0) {
                        spinnerAdapter.setDatas(it.data as MutableList<AddressBean>)
                        createSpinnerPopupWindow(lin_application_proxy_address, R.layout.item_popwindow_province)
                        mCustomPopWindow?.showAsDropDown(lin_application_proxy_address)
                    } else {
                        shortToast(this@ApplicationProxyActivity, it.message)
                    }
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks are ignored, so any earlier photo path is kept.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) { //是哪一个启动的
                pickerPaths1 ->
                    if (data != null) { //防止空指针
                        val selectListPhoto: MutableList<String> = Matisse.obtainPathResult(data)
                        // maxSelectable(1) limits the pick to one image, so the first path is the
                        // selected photo; it replaces any earlier pick and is shown without cache.
                        imgPath1 = selectListPhoto.first()
                        img_application_proxy_id.loadImageNoneCache(imgPath1, false)
                        LogUtil.d(imgPath1)
                    }
            }
        }
    }

    // Checks run in order and stop at the first failure, which shows a long toast. The region
    // levels are checked afterwards by the submit button.
    private fun checkInput(): Boolean {
        if (tv_application_proxy_ShopName.text.isNullOrEmpty()) {
            longToast(this, "代理名称不能为空")
            return false
        }
        if (tv_application_proxy_Phone.text.isNullOrEmpty()) {
            longToast(this, "联系电话不能为空")
            return false
        }
        if (tv_application_proxy_Contact.text.isNullOrEmpty()) {
            longToast(this, "联系人不能为空")
            return false
        }
        if (tv_application_proxy_ShopType.text.isNullOrEmpty()) {
            longToast(this, "请选择代理")
            return false
        }
        // The photo check passes once imgPath1 is non-empty.
        if (imgPath1.isEmpty() && img1 == "") {
            longToast(this, "请选择省份证图")
            return false
        }
        return true
    }
}

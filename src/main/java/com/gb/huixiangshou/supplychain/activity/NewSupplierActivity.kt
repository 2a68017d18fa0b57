/*
 * Shows a form that either adds a new supplier or edits an existing one, depending on the "type"
 * intent extra. In edit mode it fetches the stored record by custnum and shop id and fills the
 * form when the reply arrives; in add mode the supplier-number row is hidden. Two pickers fill
 * fields: supplier type from a fixed three-item list, and payment mode from a server list that is
 * fetched on first open and cached in boroList. Both pickers share the single mCustomPopWindow
 * field, which is rebuilt each time a list is shown. Submitting runs isCreate, builds a
 * NewSupplierBean with getJson, and sends it with the mode as para1; a zero result code closes the
 * screen.
 */
package com.gb.huixiangshou.supplychain.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMobile
import com.gb.huixiangshou.common.getShopid
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.model.PaymentModeBean
import com.gb.huixiangshou.model.SortBean
import com.gb.huixiangshou.supplychain.adapter.SearchFoodBoroAdapter
import com.gb.huixiangshou.supplychain.adapter.SortAdapter
import com.gb.huixiangshou.util.CustomPopWindow
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getSign

import io.reactivex.disposables.Disposable
import org.json.JSONObject
import kotlinx.android.synthetic.main.activity_new_supplier.*
import kotlinx.android.synthetic.main.item_popwindow_spinner.view.*

/**
 * 新增或编辑供应商, 由 intent 中的 type 区分 (Add / Edit)
 */
class NewSupplierActivity : BaseActivity() {

    override fun viewId() = R.layout.activity_new_supplier

    // Cached supplier-type options; it stays empty until getOrderTypeData first builds it, and
    // after that filterOrderType reuses it without rebuilding.
    private var sortBeanList: List<SortBean> = listOf()
    // Shared by both pickers and reassigned by every createSpinnerPopupWindowS/SS call, so a
    // dismiss always acts on the most recently built popup.
    private lateinit var mCustomPopWindow: CustomPopWindow
    private val sortBeanAdapter: SortAdapter by lazy { SortAdapter(R.layout.item_food_classif) }

    // Payment modes from the server. An empty list counts as not loaded, so if the server returns
    // an empty list, every tap on the icon sends the request again.
    private var boroList: List<PaymentModeBean> = listOf()
    private val boroAdapter: SearchFoodBoroAdapter by lazy { SearchFoodBoroAdapter(R.layout.item_food_classif) }

    // "Add" selects the add branch and any other value selects edit, while getJson checks for
    // "Edit" exactly. The value is also sent as para1 when saving.
    var type: String = ""
    // Set only in edit mode; in add mode it stays "" and is not put into the saved bean.
    var custnum: String = ""

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        head_navigation.setOnClickListener { finish() }

        // Read once here; the branch below and later submissions all depend on this value.
        type = intent.getStringExtra("type")

        if (type == "Add") {//新增供应商  供应商编号隐藏
            head_title.text = "新增供应商"
            lin_new_supplier_custnum.visibility = View.GONE

        } else {//编辑供应商
            head_title.text = "编辑供应商"
            custnum = intent.getStringExtra("custnum")
            //编辑时查询并显示数据
            getEditData(custnum)
        }

        tv_new_supplier_custtype.setOnClickListener {
            filterOrderType()
        }

        img_new_supplier_payment.setOnClickListener {
            filterDistrict()
        }

        btn_new_supplier.setOnClickListener {
            //必填项齐全时提交
            if (isCreate())
                getData()
        }
    }

    // On the first call getOrderTypeData builds the list and shows the popup itself; later calls
    // show the cached list. The click handler is set on each call, right after the popup is shown
    // and before the user can tap an item.
    private fun filterOrderType() {
        if (sortBeanList.isEmpty()) {
            getOrderTypeData()
        } else {
            sortBeanAdapter.setDatas(sortBeanList)
            createSpinnerPopupWindowS()
            mCustomPopWindow.showAsDropDown(tv_new_supplier_custtype)
        }

        //选中后显示并关闭弹窗
        sortBeanAdapter.setOnItemClick {
            // Writes the chosen name into the field. Selection flags are computed only when the
            // list is first built, so they reflect the text at that moment.
            tv_new_supplier_custtype.text = it.name
            mCustomPopWindow.dissmiss()
        }
    }

    // Builds three options numbered "1" to "3" locally, with no request, then shows them the same
    // way the cached path does.
    private fun getOrderTypeData() {//使用固定数据
        val datas = mutableListOf<SortBean>()
        for (i in 1..3) {
            val bean = SortBean()
            bean.no = i.toString()
            when (i) {
                1 -> bean.name = "现有"
                2 -> bean.name = "潜在"
                3 -> bean.name = "停止"
            }
            datas.add(bean)
            // Marks the option whose name equals the current field text so the adapter can
            // highlight it. For example, if the field shows "潜在", the item with no "2" gets
            // isSelected.
            datas.forEach { if (it.name == tv_new_supplier_custtype.text.toString().trim()) it.isSelected = true }
        }
        sortBeanList = datas
        sortBeanAdapter.setDatas(sortBeanList)
        createSpinnerPopupWindowS()
        mCustomPopWindow.showAsDropDown(tv_new_supplier_custtype)
    }

    private fun filterDistrict() {
        if (boroList.isEmpty()) {
            getPaymentData()
        } else {
            boroAdapter.setDatas(boroList)
            // Lists longer than eight entries use the item_popwindow_short layout. For example, 9
            // modes get the short layout, while 8 get the default spinner layout.
            if (boroList.size > 8) {
                createSpinnerPopupWindowSS(R.layout.item_popwindow_short)
            } else {
                createSpinnerPopupWindowSS()
            }
            // The payment popup opens above its icon, whereas the type popup drops below its
            // field.
            mCustomPopWindow.showAsDropUp(img_new_supplier_payment)
        }

        //选中后显示并关闭弹窗
        boroAdapter.setOnItemClick {
            edt_new_supplier_payment.setText(it.VarValue)
            mCustomPopWindow.dissmiss()
        }
    }

    // Inflates the list layout, attaches sortBeanAdapter, hands the adapter its RecyclerView, and
    // builds a full-width, wrap-height popup into mCustomPopWindow, replacing any earlier one.
    private fun createSpinnerPopupWindowS(layoutId: Int = R.layout.item_popwindow_spinner) {
        val contentView = LayoutInflater.from(this).inflate(layoutId, null)
        contentView.rv_spinner.layoutManager = LinearLayoutManager(this)
        contentView.rv_spinner.adapter = sortBeanAdapter
        sortBeanAdapter.recyclerView = contentView.rv_spinner
        mCustomPopWindow = CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create()
    }

    // Same construction as createSpinnerPopupWindowS, but it is bound to boroAdapter for payment
    // modes.
    private fun createSpinnerPopupWindowSS(layoutId: Int = R.layout.item_popwindow_spinner) {
        val contentView = LayoutInflater.from(this).inflate(layoutId, null)
        contentView.rv_spinner.layoutManager = LinearLayoutManager(this)
        contentView.rv_spinner.adapter = boroAdapter
        boroAdapter.recyclerView = contentView.rv_spinner
        mCustomPopWindow = CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create()
    }


    // Requests the "PaymentMode" variables of "CMS" through Sys/GetBaseVarInfo. The loading dialog
    // is passed to both the scheduler transformer and the observer.
    private fun getPaymentData() {
        val mDialog = createLoadingDialog(this)
        val baseBean = BaseRequestBean<Any>()
        val basedata = BaseData()
        basedata.para1 = "CMS"
        basedata.para2 = "PaymentMode"
        baseBean.basedata = basedata
        // Called only after basedata is attached, so getSign receives the complete request bean.
        getSign(baseBean)

        LogUtil.d("==baseBean$baseBean")

        NewRetrofitUtil.getApi()
                .getPaymentModeBeanRequest("Sys", "GetBaseVarInfo", baseBean)
                .compose(Transformer.switchSchedulers(mDialog))
                .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<PaymentModeBean>>>(this, mDialog) {
                    override fun onSuccess(it: BaseResultBean<ArrayList<PaymentModeBean>>) {
                        LogUtil.d(it.toString())
                        // A code of 0 means success; any other code shows the server message and
                        // leaves boroList empty.
                        if (it.code == 0) {
                            boroList = it.data
                            // Pre-marks the mode equal to the text already typed or chosen. For
                            // example, an existing "月结" entry is highlighted when the list opens.
                            boroList.forEach { item ->
                                if (item.VarValue == edt_new_supplier_payment.text.toString().trim()) item.isSelected = true
                            }
                            boroAdapter.setDatas(boroList)
                            if (boroList.size > 8) {
                                createSpinnerPopupWindowSS(R.layout.item_popwindow_short)
                            } else {
                                createSpinnerPopupWindowSS()
                            }
                            mCustomPopWindow.showAsDropUp(img_new_supplier_payment)
                        } else {
                            shortToast(this@NewSupplierActivity, it.message)
                        }
                    }

                    override fun getDisposable(d: Disposable) {
                        // Each subscription is added to disposableList, which is inherited from
                        // BaseActivity.
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(this@NewSupplierActivity, errorMsg)
                    }
                })
    }



    data class TextBean(
            var shopid: String = "",
            var custnum: String = ""
    )

    // Serves as both the save payload built by getJson and the row type of the DataFind reply.
    // Every field defaults to "", so fields the form never sets, such as comptype, money and
    // cust_vendnum, are sent as empty strings.
    data class NewSupplierBean(
            var addr: String = "",
            var attn: String = "",         // 联系人
            var attnmobile: String = "",   // 联系人手机
            var bz: String = "",           // 备注
            var cjc: String = "",          // 简称
            var cname: String = "",        // 供应商名字
            var comptype: String = "",
            var cust_vendnum: String = "",
            var custnum: String = "",
            var custtype: String = "",     // 供应商类型
            var fax1: String = "",         // 供应商法人
            var fzr: String = "",          //  负责人
            var inputxm: String = "",
            var money: String = "",
            var payment: String = "",      // 付款详情
            var shopid: String = "",
            var taxlb: String = "",
            var tel1: String = "",         // 供应商电话
            var tel2: String = ""          // 供应商第二电话
    )

    // Copies the form into a fresh bean. custnum is filled only when type is "Edit", so an add
    // request carries "" there. taxlb is always the fixed value, and inputxm is the logged-in
    // mobile from getMobile.
    fun getJson(): NewSupplierBean {

        val newSupplierBean = NewSupplierBean()
        newSupplierBean.shopid = getShopid(this@NewSupplierActivity)
        if (type == "Edit")//编辑的时候才需要,
            newSupplierBean.custnum = custnum    //供应商编号
        newSupplierBean.cname = edt_new_supplier_cname.text.toString()          //供应商名字
        newSupplierBean.cjc = edt_new_supplier_cjc.text.toString()              //供应商简称
        newSupplierBean.custtype = tv_new_supplier_custtype.text.toString()     //供应商类型
        newSupplierBean.attn = edt_new_supplier_attn.text.toString()            //联系人名字
        newSupplierBean.addr = edt_new_supplier_addr.text.toString()            //供应商地址

        newSupplierBean.tel1 = edt_new_supplier_tel1.text.toString()            //供应商联系电话
        newSupplierBean.tel2 = edt_new_supplier_tel1.text.toString()            //供应商第二电话,和第一电话保持显示
        newSupplierBean.fax1 = edt_new_supplier_fax1.text.toString()            //供应商法人
        newSupplierBean.fzr = edt_new_supplier_fzr.text.toString()              //供应商负责人

        newSupplierBean.inputxm = getMobile(this)                          //登录人手机号
        newSupplierBean.taxlb = "应税内含"
        newSupplierBean.attnmobile = edt_new_supplier_attnmobile.text.toString() //联系人手机
        newSupplierBean.payment = edt_new_supplier_payment.text.toString()       //付款类型
        newSupplierBean.bz = tv_new_supplier_bz.text.toString()                  //备注
        return newSupplierBean
    }

    // Makes the supplier-number row visible, since add mode hides it, and fills each input from
    // the loaded record. tel2 and the fields that have no input stay unused.
    private fun setView(data: NewSupplierBean) {
        lin_new_supplier_custnum.visibility = View.VISIBLE
        tv_new_supplier_custnum.text = data.custnum
        edt_new_supplier_cname.setText(data.cname)
        edt_new_supplier_cjc.setText(data.cjc)
        tv_new_supplier_custtype.text = data.custtype
        edt_new_supplier_attn.setText(data.attn)

        edt_new_supplier_addr.setText(data.addr)
        edt_new_supplier_tel1.setText(data.tel1)
        edt_new_supplier_fax1.setText(data.fax1)
        edt_new_supplier_fzr.setText(data.fzr)

        edt_new_supplier_attnmobile.setText(data.attnmobile)
        edt_new_supplier_payment.setText(data.payment)
        tv_new_supplier_bz.setText(data.bz)

    }
    //判断必填项

    fun isCreate(): Boolean {
        // Checks the fields in form order and stops at the first empty one, so only one toast
        // appears per tap. isNullOrEmpty lets whitespace-only text through; for example, a name of
        // " " passes.
        return when {
            edt_new_supplier_cname.text.isNullOrEmpty() -> {
                shortToast(this, "请输入商家名称")
                false
            }
            edt_new_supplier_cjc.text.isNullOrEmpty() -> {
                shortToast(this, "请输入商家简称")
                false
            }
            edt_new_supplier_attn.text.isNullOrEmpty() -> {
                shortToast(this, "请输入联系人")
                false
            }
            edt_new_supplier_addr.text.isNullOrEmpty() -> {
                shortToast(this, "请输入商户地址")
                false
            }
            edt_new_supplier_tel1.text.isNullOrEmpty() -> {
                shortToast(this, "请输入商家电话")
                false
            }
            edt_new_supplier_attnmobile.text.isNullOrEmpty() -> {
                shortToast(this, "请输入联系人手机号")
                false
            }
            edt_new_supplier_payment.text.isNullOrEmpty() -> {
                shortToast(this, "请输入输入或选择付款方式")
                false
            }
            else -> true

        }

    }

    //新增 或编辑供应商
    private fun getData() {
        // Sends the form through Pur/VendorOperation with para1 set to type, so the same call
        // covers both add and edit.
        val mDialog = createLoadingDialog(this)
        val baseBean = BaseRequestBean<NewSupplierBean>()
        val basedata = BaseData()

        basedata.para1 = type

        baseBean.basedata = basedata
        // Built at submit time, so the request carries whatever the form holds after validation.
        baseBean.dataList = getJson()
        getSign(baseBean)

        LogUtil.d("==baseBean$baseBean")

        NewRetrofitUtil.getApi()
                .getPaymentModeBeanRequest("Pur", "VendorOperation", baseBean)
                .compose(Transformer.switchSchedulers(mDialog))
                .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<PaymentModeBean>>>(this, mDialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(this@NewSupplierActivity, errorMsg)
                    }

                    // The reply is typed as a payment-mode list, but only its code and message are
                    // read.
                    override fun onSuccess(it: BaseResultBean<ArrayList<PaymentModeBean>>) {
                        LogUtil.d(it.toString())
                        // On success the activity finishes without passing any result back.
                        if (it.code == 0) {
                            //新增或编辑保存成功   返回
                            finish()
                        } else {
                            shortToast(this@NewSupplierActivity, it.message)
                        }
                    }

                })

    }

    //编辑页面 查询供应商数据
    private fun getEditData(custnum: String) {
        // Queries the "cms_custvend" source for all columns. para3 names the @custnum and @shopid
        // parameters, and para5 supplies their values as JSON with matching keys.
        val mDialog = createLoadingDialog(this)
        val baseBean = BaseRequestBean<Any>()
        val basedata = BaseData()

        basedata.para1 = "cms_custvend"
        basedata.para2 = "*"
        basedata.para3 = "custnum=@custnum and shopid=@shopid"

        basedata.para5 = JSONObject()
                .put("custnum", custnum)
                .put("shopid", getShopid(this))
                .toString()

        baseBean.basedata = basedata
        getSign(baseBean)

        LogUtil.d("==baseBean$baseBean")

        NewRetrofitUtil.getApi()
                .getNewSupplierBeanRequest("Sys", "DataFind", baseBean)
                .compose(Transformer.switchSchedulers(mDialog))
                .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<NewSupplierBean>>>(this, mDialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(this@NewSupplierActivity, errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<ArrayList<NewSupplierBean>>) {
                        LogUtil.d(it.toString())
                        if (it.code == 0) {
                            //编辑供应商数据  供应商编号显示出来，其他列表详情
                            it.data.firstOrNull()?.let { bean -> setView(bean) }
                        } else {
                            shortToast(this@NewSupplierActivity, it.message)
                        }
                    }

                })
    }


}

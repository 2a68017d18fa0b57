/*
 * A form screen for creating a shop coupon: it collects two amounts, a card quantity, a limit, a
 * start date and an end date, and can mark the coupon as VIP for one chosen partner before posting
 * it. initViews wires every control. The post button runs checkInput and then getPartnerOperation,
 * which sends the bean built by getJson. When VIP is selected, tapping the partner label fetches
 * the partner list into the shared adapter and shows it in a drop-down popup, and picking an item
 * fills und02. The two calendar dialogs write startTime and endTime, which are copied to the date
 * labels when each dialog is dismissed.
 */
package com.gb.huixiangshou.activity

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.shop.NewCouponsAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.longToast
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.model.CouponManageBean
import com.gb.huixiangshou.model.ShopPartnerBean
import com.gb.huixiangshou.util.CustomDialog
import com.gb.huixiangshou.util.CustomPopWindow
import com.gb.huixiangshou.util.DateUtils
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getSign
import com.gb.huixiangshou.util.ui.setTwoDecimalPlaces
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_new_coupons.*
import kotlinx.android.synthetic.main.dialog_calendar.view.*
import kotlinx.android.synthetic.main.item_popwindow_position.view.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class NewCouponsActivity : BaseActivity() {

    override fun viewId(): Int = R.layout.activity_new_coupons
    /**
     * This single adapter is used by every popup built in createSpinnerPopupWindow and is given
     * its click handler in filterClerkType.
     */
    internal val adapter: NewCouponsAdapter by lazy { NewCouponsAdapter(R.layout.item_new_coupons) }
    /**
     * Assigned only in createSpinnerPopupWindow, after a successful partner fetch; the item click
     * that dismisses it can only happen once that popup is showing.
     */
    internal lateinit var mCustomPopWindow: CustomPopWindow
    /**
     * Set by the VIP and non-VIP rows; it decides whether the partner label responds to taps and
     * whether checkInput requires a partner.
     */
    private var vip = false
    /**
     * Filled field by field in getJson and sent as the request's dataList.
     */
    data class ShopCouponOperationBean(
        var Amount1: Double = 0.0,
        var Amount2: Double = 0.0,
        var EndDate: String = "",
        var LimitQuantity: Int = 0,
        var Quantity1: Int = 0,
        var SHOPID: String = "",
        var StartDate: String = "",
        var UDF01: String = "",
        var UDF02: String = ""
    )

    @SuppressLint("SimpleDateFormat")
    private var sdf = SimpleDateFormat("yyyy/MM/dd").format(Date())
    /**
     * Either "VIP" or empty; sent as UDF01.
     */
    private var und01 = ""
    /**
     * MemberID of the partner picked from the popup, or empty; sent as UDF02.
     */
    private var und02 = ""
    /**
     * Both dates start at today and are only changed by the positive button of their calendar
     * dialogs.
     */
    internal var startTime: String = sdf
    internal var endTime: String = startTime
    private val company by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("company", "") }
    /**
     * Read from preferences on first use, with empty as the default; used both as the partner
     * query's para1 and as the coupon's SHOPID.
     */
    private val shopId by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("shopid", "") }

    @SuppressLint("SimpleDateFormat")
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_title.text = "新增卡券"
        new_plusminus_start.text = sdf
        new_plusminus_end.text = sdf

        new_coupons_man.setTwoDecimalPlaces()
        new_coupons_jian.setTwoDecimalPlaces()
        head_navigation.onClick { finish() }

        new_coupons_post.onClick {
            if (checkInput())
                getPartnerOperation()
        }

        // The screen opens in non-VIP mode, matching vip = false.
        cb_new_coupons_novip.isChecked = true
        lin_new_coupons_novip.setOnClickListener {
            cb_new_coupons_novip.isChecked = true
            cb_new_coupons_vip.isChecked = false
            tv_new_coupons_vip.text = "股东选择"
            // Both values are cleared so that a partner picked earlier is not sent with a non-VIP
            // coupon.
            und01 = ""
            und02 = ""
            vip = false
        }

        lin_new_coupons_vip.setOnClickListener {
            cb_new_coupons_novip.isChecked = false
            cb_new_coupons_vip.isChecked = true
            // und02 stays empty here, so checkInput blocks posting until a partner is picked.
            und01 = "VIP"
            vip = true
        }

        tv_new_coupons_vip.setOnClickListener {
            // Taps are ignored in non-VIP mode, so the partner list is never loaded there.
            if (vip)
                filterClerkType()
        }

        new_plusminus_start.onClick {
            // The dialog is already showing when the listener is attached; on OK or cancel the
            // label is reloaded from startTime, so cancelling keeps the previous date.
            createDialogTime("选择日期").setOnDismissListener {
                new_plusminus_start.text = startTime
            }
        }

        new_plusminus_end.onClick {
            createDialogEndTime("选择日期").setOnDismissListener {
                new_plusminus_end.text = endTime
            }
        }

    }

    /**
     * 日历选择
     */
    internal fun createDialogTime(title: String): AlertDialog {
        val context: Context = this
        @SuppressLint("InflateParams") val view = LayoutInflater.from(context).inflate(R.layout.dialog_calendar, null, false)
        view.mcv.selectedDate = DateUtils.getDate(startTime, 0)

        // Dates before today cannot be picked, although the dialog first selects whatever
        // startTime holds.
        view.mcv.state().edit().setMinimumDate(Calendar.getInstance()).commit()

        return CustomDialog.Builder(context)
                .setTitle(title)
                .setCustomView(view)
                .setPositiveButton({
                    @SuppressLint("SimpleDateFormat") val format1 = SimpleDateFormat("yyyy/MM/dd", Locale.CHINA)
                    // Uses the same yyyy/MM/dd pattern as the labels, which checkInput relies on
                    // when it compares them as strings.
                    startTime = format1.format(view.mcv.selectedDate.date)
                    dismiss()
                })
                .setNegativeButton({ dismiss() }).create().apply { show() }
    }

    internal fun createDialogEndTime(title: String): AlertDialog {
        val context: Context = this
        @SuppressLint("InflateParams") val view = LayoutInflater.from(context).inflate(R.layout.dialog_calendar, null, false)
        // Starts on the current endTime, so reopening the dialog shows the last confirmed choice.
        view.mcv.selectedDate = DateUtils.getDate(endTime, 0)

        view.mcv.state().edit().setMinimumDate(Calendar.getInstance()).commit()

        return CustomDialog.Builder(context)
                .setTitle(title)
                .setCustomView(view)
                .setPositiveButton({
                    @SuppressLint("SimpleDateFormat") val format1 = SimpleDateFormat("yyyy/MM/dd", Locale.CHINA)
                    endTime = format1.format(view.mcv.selectedDate.date)
                    dismiss()
                })
                .setNegativeButton({ dismiss() }).create().apply { show() }
    }

    /**
     * The fetch is asynchronous, so the click handler is set before the popup can appear.
     */
    private fun filterClerkType() {
        getGetPartnerList()
        adapter.setOnItemClick { item ->
            und02 = item.MemberID
            tv_new_coupons_vip.text = item.MS002
            mCustomPopWindow.dissmiss()
        }
    }

    private fun getGetPartnerList() {
        val loadingDialog = createLoadingDialog()
        val baseBean = BaseRequestBean<Any>()
        val data = BaseData()
        data.para1 = shopId
        // Only the first page of up to 50 partners is requested, and no later page is fetched.
        data.pageindex = 1
        data.pagesize = 50
        baseBean.basedata = data

        // Called only after basedata is filled, so the signing sees the finished request.
        getSign(baseBean)
        LogUtil.d("==baseBean" + baseBean)

        NewRetrofitUtil.getApi().getShopPartnerBeanRequest("Partner", "GetPartnerNameList", baseBean)
                .compose(Transformer.switchSchedulers(loadingDialog))
                .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<ShopPartnerBean>>>(this, loadingDialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<ArrayList<ShopPartnerBean>>) {
                        LogUtil.d(it.toString())
                        if (it.code == 0) {
                            adapter.setDatas(it.data)
                            // A new popup and content view are built for every successful fetch,
                            // each bound to the same adapter.
                            createSpinnerPopupWindow()
                            mCustomPopWindow.showAsDropDown(tv_new_coupons_vip)

                        } else {
                            // On a non-zero code no popup is built, so mCustomPopWindow is not
                            // touched.
                            shortToast(it.message)
                        }
                    }
                })
    }

    /**
     * Must run before showAsDropDown, because mCustomPopWindow is lateinit and is assigned only
     * here.
     */
    internal fun createSpinnerPopupWindow() {
        val context: Context = this
        // 初始化弹出式窗体的内容
        // LayoutInflater是用来找layout下xml布局文件，并且实例化
        val contentView = LayoutInflater.from(context).inflate(R.layout.item_popwindow_position, null)

        contentView.rv_item_popwindow_position.layoutManager = LinearLayoutManager(context)

        contentView.rv_item_popwindow_position.adapter = adapter

        // 创建弹出式窗体,参数为：布局，宽，高
        mCustomPopWindow = CustomPopWindow.PopupWindowBuilder(context)
                .setView(contentView)
                .size(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                .create()
    }

    /**
     * Checks run in this order, and the first empty or invalid field shows its toast. Amounts and
     * quantities must parse as numbers, and the end date must not be before the start date.
     */
    private fun checkInput(): Boolean = when {
        TextUtils.isEmpty(new_coupons_man.text) || new_coupons_man.text.toString().toDoubleOrNull() == null -> {
            longToast("请输入金额")
            false
        }
        TextUtils.isEmpty(new_coupons_jian.text) || new_coupons_jian.text.toString().toDoubleOrNull() == null -> {
            longToast("请输入金额")
            false
        }
        TextUtils.isEmpty(new_coupons_ka.text) || new_coupons_ka.text.toString().toIntOrNull() == null -> {
            longToast("请输入卡券数量")
            false
        }
        TextUtils.isEmpty(new_coupons_limit.text) || new_coupons_limit.text.toString().toIntOrNull() == null -> {
            longToast("请输入卡券限制")
            false
        }


        // Comparing the label strings works because zero-padded yyyy/MM/dd text sorts like the
        // dates it holds; for example, month 09 sorts before month 10 character by character.
        // Equal dates pass.
        new_plusminus_end.text.toString() < new_plusminus_start.text.toString() -> {
            longToast("结束日期不能早于开始日期")
            false
        }
        // A VIP coupon needs a partner; an empty und02 means none was picked since VIP was turned
        // on.
        vip -> if (und02 == "") {
            longToast("请选择股东")
            false
        } else true
        else -> true
    }

    private fun getJson(): ShopCouponOperationBean {
        val changePriceBean = ShopCouponOperationBean()
        changePriceBean.SHOPID = shopId
        // Dates come from the labels rather than startTime and endTime; the two match after every
        // dialog dismissal.
        changePriceBean.StartDate = new_plusminus_start.text.toString()
        changePriceBean.EndDate = new_plusminus_end.text.toString()
        changePriceBean.LimitQuantity = new_coupons_limit.text.toString().toInt()
        changePriceBean.Amount1 = new_coupons_man.text.toString().toDouble()
        changePriceBean.Amount2 = new_coupons_jian.text.toString().toDouble()
        changePriceBean.Quantity1 = new_coupons_ka.text.toString().toInt()
        changePriceBean.UDF01 = und01
        changePriceBean.UDF02 = und02
        return changePriceBean
    }

    private fun getPartnerOperation() {
        val loadingDialog = createLoadingDialog()
        val baseBean = BaseRequestBean<ShopCouponOperationBean>()
        val data = BaseData()
        // Here basedata carries only para1 = "Add", and the coupon itself goes in dataList.
        data.para1 = "Add"
        baseBean.basedata = data

        baseBean.dataList = getJson()
        // Signing happens after dataList is set, so the coupon payload is in place before the bean
        // is signed.
        getSign(baseBean)

        LogUtil.d("==baseBean$baseBean")
        NewRetrofitUtil.getApi().getCouponManageBeanRequest("Coupon", "ShopCouponOperation", baseBean)
                .compose(Transformer.switchSchedulers(loadingDialog))
                .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<CouponManageBean>>>(this, loadingDialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<ArrayList<CouponManageBean>>) {
                        LogUtil.d(it.toString())
                        if (it.code == 0) {
                            shortToast("添加股东券成功")
                            // The screen closes only on success; on an error code it stays open
                            // with the input kept so the user can post again.
                            finish()
                        } else {
                            shortToast(it.message)
                        }
                    }
                })
    }

}

/*
 * Lets the user create shareholder vouchers for the shop whose id is stored in preferences. On
 * start it fetches the shop's partner names into a multi-select list, and both date labels show
 * today. The user enters two amounts and a count, picks start and end dates in calendar dialogs
 * and ticks partners. The date dialogs, the validation and the request builder all share startTime
 * and endTime as "yyyy/MM/dd" strings. Tapping submit runs checkInput, and only if it passes
 * builds a ShopCouponOperationBean and posts it, closing the screen when the server answers with
 * code 0.
 */
package com.gb.huixiangshou.activity.market

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater

import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.market.MyCollectionAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.prefer
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.model.CouponManageBean
import com.gb.huixiangshou.model.ShopPartnerBean
import com.gb.huixiangshou.util.CustomDialog
import com.gb.huixiangshou.util.DateUtils
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getSign
import com.gb.huixiangshou.util.ui.setTwoDecimalPlaces

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_add_shareholder_vouchers.*
import kotlinx.android.synthetic.main.dialog_calendar.view.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AddShareholderVouchersActivity : BaseActivity() {
    @SuppressLint("SimpleDateFormat")
    private val sdf = SimpleDateFormat("yyyy/MM/dd").format(Date())
    /**
     * Both dates start as today, so the empty checks in checkInput pass unless something else
     * clears them.
     */
    private var startTime = sdf
    private var endTime = sdf
    /**
     * Row clicks toggle a checkbox, and getSelect() returns the ticked rows; getJson casts those
     * rows to ShopPartnerBean.
     */
    internal val adapter: MyCollectionAdapter by lazy {
        MyCollectionAdapter(R.layout.item_add_shareholder_vouchers)
    }

    /**
     * Read once on first use; if no "shopid" is stored this becomes "" and is sent as is.
     */
    private val shopId by lazy(LazyThreadSafetyMode.NONE) {
        prefer.getString("shopid", "")
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_title.text = "添加股东券"

        head_navigation.onClick {
            finish()
        }
        rv_add_shareholder_vouchers.layoutManager = LinearLayoutManager(this@AddShareholderVouchersActivity)
        rv_add_shareholder_vouchers.adapter = adapter
        // Enables multiple selection driven by each row's checkbox.
        adapter.setMultipleChoice(R.id.cb_item_add_shareholder_vouchers)
        // The partner list loads as soon as the views are ready, behind its own loading dialog.
        getGetPartnerNameList()

        tv_add_shareholder_vouchers_startTime.text = startTime
        tv_add_shareholder_vouchers_endTime.text = endTime
        edt_add_shareholder_vouchers_price1.setTwoDecimalPlaces()
        edt_add_shareholder_vouchers_price2.setTwoDecimalPlaces()

        tv_add_shareholder_vouchers_startTime.setOnClickListener {
            val dialog = createDialogTime("选择日期")
            // Both OK and Cancel dismiss the dialog, so this listener refreshes the label either
            // way; after Cancel it simply shows the unchanged startTime again.
            dialog.setOnDismissListener {
                tv_add_shareholder_vouchers_startTime.text = startTime
            }
        }
        tv_add_shareholder_vouchers_endTime.setOnClickListener {
            val dialog = createDialogEndTime("选择日期")
            dialog.setOnDismissListener {
                tv_add_shareholder_vouchers_endTime.text = endTime
            }
        }
        tv_add_shareholder_vouchers.setOnClickListener {
            if (checkInput()) {
                getPartnerOperation()
            }
        }
    }

    private fun checkInput(): Boolean {
        if (edt_add_shareholder_vouchers_price1.text.isEmpty()) {
            shortToast("请输入金额")
            return false
        } else if (edt_add_shareholder_vouchers_price2.text.isEmpty()) {
            shortToast("请输入正确金额")
            return false
        } else if (
                edt_add_shareholder_vouchers_price1.text.toString().toDouble()
                <= edt_add_shareholder_vouchers_price2.text.toString().toDouble()
        ) {
            shortToast("请输入正确金额")
            return false
        } else if (edt_add_shareholder_vouchers_count.text.isEmpty()) {
            shortToast("请输入卡券数量")
            return false
        } else if (this.startTime == "") {
            shortToast("请选择开始时间")
            return false
        } else if (this.endTime == "") {
            shortToast("请选择结束时间")
            return false
        } else if (this.endTime < this.startTime) {
            shortToast("结束时间不能早于开始时间")
            return false
        } else if (this.adapter.getSelect().isEmpty()) {
            shortToast("请选择股东")
            return false
        } else {
            return true
        }
    }

    internal fun createDialogTime(title: String): android.support.v7.app.AlertDialog {
        @SuppressLint("InflateParams")
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_calendar, null, false)
        // The calendar opens on the current startTime, so it reflects the last date that was
        // confirmed.
        view.mcv.selectedDate = DateUtils.getDate(startTime, 0)
        // Days before today cannot be picked, so a chosen date is never in the past.
        view.mcv.state().edit().setMinimumDate(Calendar.getInstance()).commit()
        val dialog = CustomDialog.Builder(this)
                .setTitle(title)
                .setCustomView(view)
                .setPositiveButton({
                    // Only the positive button writes startTime. It uses the same pattern as the
                    // initial value, so checkInput's string comparison stays valid.
                    startTime = SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(view.mcv.selectedDate.date)
                    dismiss()
                })
                .setNegativeButton({
                    dismiss()
                })
                .create()
        dialog.show()
        return dialog
    }

    internal fun createDialogEndTime(title: String): android.support.v7.app.AlertDialog {
        @SuppressLint("InflateParams")
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_calendar, null, false)
        // Mirrors createDialogTime but reads and writes endTime. The minimum date here is also
        // today, not startTime, so an end date before the start date is caught only by checkInput.
        view.mcv.selectedDate = DateUtils.getDate(endTime, 0)
        view.mcv.state().edit().setMinimumDate(Calendar.getInstance()).commit()
        val dialog = CustomDialog.Builder(this)
                .setTitle(title)
                .setCustomView(view)
                .setPositiveButton({

                    endTime = SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(view.mcv.selectedDate.date)
                    dismiss()
                })
                .setNegativeButton({
                    dismiss()
                })
                .create()
        dialog.show()
        return dialog
    }

    /**
     * Request payload for the coupon operation. LimitQuantity is never set by getJson and is
     * always sent as 0.
     */
    data class ShopCouponOperationBean(
            var Amount1: Double = 0.0,
            var Amount2: Double = 0.0,
            var EndDate: String = "",
            var LimitQuantity: Int = 0,
            var Quantity1: Int = 0,
            var SHOPID: String = "",
            var StartDate: String = "",
            var Remark: String = ""
    )

    private fun getJson(): ShopCouponOperationBean {
        val shopCouponOperationBean = ShopCouponOperationBean()
        shopCouponOperationBean.SHOPID = shopId
        shopCouponOperationBean.StartDate = startTime
        shopCouponOperationBean.EndDate = endTime
        shopCouponOperationBean.Amount1 = edt_add_shareholder_vouchers_price1.text.toString().toDouble()
        shopCouponOperationBean.Amount2 = edt_add_shareholder_vouchers_price2.text.toString().toDouble()
        shopCouponOperationBean.Quantity1 = edt_add_shareholder_vouchers_count.text.toString().toInt()
        // Selected shareholders' member IDs, joined by ";"
        var temp = ""
        (adapter.getSelect() as List<ShopPartnerBean>).forEach {
            if (temp == "") {
                temp = it.MemberID
            } else {
                temp += ";${it.MemberID}"
            }
        }
        shopCouponOperationBean.Remark = temp
        return shopCouponOperationBean
    }

    private fun getPartnerOperation() {
        val loadingDialog = createLoadingDialog()
        val baseRequestBean = BaseRequestBean<ShopCouponOperationBean>()
        val baseData = BaseData()
        // para1 carries the operation name for this request, while getGetPartnerNameList uses the
        // same field for the shop id.
        baseData.para1 = "PartnerAdd"
        baseRequestBean.basedata = baseData
        baseRequestBean.dataList = getJson()
        // getSign is called after basedata and dataList are both assigned.
        baseRequestBean.getSign()
        LogUtil.d("==baseBean$baseRequestBean")
        NewRetrofitUtil.getApi().getCouponManageBeanRequest("Coupon", "ShopCouponOperation", baseRequestBean)
                .compose(Transformer.switchSchedulers(loadingDialog))
                .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<CouponManageBean>>>(this, loadingDialog) {
                    override fun getDisposable(d: Disposable) {
                        // Each subscription is added to disposableList, a list held by
                        // BaseActivity.
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<ArrayList<CouponManageBean>>) {
                        LogUtil.d(it.toString())
                        if (it.code == 0) {
                            shortToast("添加股东券成功")
                            // On success the screen closes. For any nonzero code the server's
                            // message is shown and the screen stays open, so the form keeps its
                            // input for another try.
                            finish()
                        } else {
                            shortToast(it.message)
                        }
                    }
                })
    }

    private fun getGetPartnerNameList() {
        val loadingDialog = createLoadingDialog()
        val baseRequestBean = BaseRequestBean<String>()
        val baseData = BaseData()
        baseData.para1 = shopId
        baseData.pageindex = 1
        // Only page 1 with up to 50 entries is requested, so a shop with more partners shows only
        // the first 50.
        baseData.pagesize = 50
        baseRequestBean.basedata = baseData
        baseRequestBean.getSign()
        LogUtil.d("==baseBean$baseRequestBean")
        NewRetrofitUtil.getApi().getShopPartnerBeanRequest("Partner", "GetPartnerNameList", baseRequestBean)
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
                            // Replaces the adapter's rows with the returned partners, which
                            // getJson later reads back as ShopPartnerBean.
                            adapter.setDatas(it.data)
                        } else {
                            shortToast(it.message)
                        }
                    }
                })
    }

    /**
     * Layout id returned to BaseActivity for this screen; the synthetic view references above come
     * from this layout.
     */
    override fun viewId(): Int {
        return R.layout.activity_add_shareholder_vouchers
    }
}

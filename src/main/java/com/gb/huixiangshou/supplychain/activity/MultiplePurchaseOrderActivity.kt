/*
 * Shows a paged, multi-select list of purchase order detail rows fetched from the
 * "Pur"/"PurchaseDetailList" endpoint, filtered by the shared domeBean. A right-side popup edits
 * that filter, using two calendar dialogs for the date range; confirming or resetting writes
 * domeBean and reloads page 1. The RefreshLoadListener requests later pages, and refreshLoad
 * merges each page into allList and the adapter. When launched with type "ReceiptListActivity",
 * the finish button either hands the selected rows back over RxBus (tag "Add") or turns them into
 * new detail lines and posts them with "SubAdd" to "PurGoodsOperation", closing the activity on
 * success.
 */
package com.gb.huixiangshou.supplychain.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getShopid
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.model.PaymentModeBean
import com.gb.huixiangshou.model.ShoppingCartBean
import com.gb.huixiangshou.supplychain.adapter.MultiplePurchaseOrderAdapter
import com.gb.huixiangshou.util.CustomDialog
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.RxBus
import com.gb.huixiangshou.util.ScreenUtils
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getSign
import kotlinx.android.synthetic.main.activity_multiple_purchase_order.*
import kotlinx.android.synthetic.main.dialog_calendar.view.*
import kotlinx.android.synthetic.main.pop_purchase_order.view.*

import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 采购单
 */
class MultiplePurchaseOrderActivity : BaseActivity() {
    /**
     * Set only by the start-date dialog's positive button; the rq1 field copies it whenever that
     * dialog closes, so cancelling shows the last picked date, or blank if none was picked yet.
     */
    var startTime: String = ""//开始时间
    var endTime: String = ""//结束时间
    var type: String = ""
    /**
     * "Add" sends the selection back over RxBus; any other value posts new detail lines to the
     * server instead.
     */
    var tag: String = ""
    /**
     * Parsed with toInt when building new detail lines, so it must hold an integer string whenever
     * tag is not "Add", or toInt throws.
     */
    var sysid: String = ""
    /**
     * The single filter state: sent as dataList with every page request, read to prefill the popup
     * and overwritten by its confirm and reset buttons.
     */
    var domeBean: DomeBean = DomeBean()
    /**
     * Rebuilt on every tap of the filter button, so it only refers to the most recently opened
     * popup.
     */
    lateinit var popupWindow: PopupWindow

    override fun viewId(): Int = R.layout.activity_multiple_purchase_order

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_title.text = "采购单"
        head_navigation.setOnClickListener { finish() }
        head_finish.visibility = View.VISIBLE
        head_finish.text = "筛选"

        // getStringExtra yields a platform type, so a missing extra fails the null check on
        // assignment to these non-null fields.
        type = intent.getStringExtra("type")
        tag = intent.getStringExtra("tag")
        sysid = intent.getStringExtra("sysid")
        domeBean.shopid = getShopid()

        rv_multiple_purchase_order.layoutManager = LinearLayoutManager(this)
        rv_multiple_purchase_order.adapter = adapter
        // Turns on multi-selection through the row checkbox; getSelect later returns the checked
        // rows.
        adapter.setMultipleChoice(R.id.ck_receipt_list_item, true)
        // The listener keeps the page counter and passes the next page number to onLoadMore.
        listener = object : RefreshLoadListener(refresh_multiple_purchase_order, rv_multiple_purchase_order) {
            override fun onLoadMore(currentPage: Int) {
                getData(currentPage)
            }
        }
        getData(1)

        //完成
        btn_multiple_purchase_order.setOnClickListener {
            // The cast assumes getSelect returns an ArrayList instance.
            val selectList = adapter.getSelect() as ArrayList<ShoppingCartBean>
            if (selectList.size > 0) {
                // Only the "ReceiptListActivity" caller is handled; with any other type, tapping
                // with a selection does nothing.
                when (type) {
                    "ReceiptListActivity" -> {//从入库单过来的
                        if (tag == "Add") {//添加进入库单
                            val map = mapOf(
                                "type" to "MultiplePurchaseOrderActivity",
                                "selectList" to selectList
                            )
                            // The "type" entry lets the receiver tell which screen sent the list.
                            RxBus.getInstance().send("ReceiptListActivity", map)
                            finish()
                        } else {
                            // Each selected row becomes a new detail line under parent sysid with
                            // quantity 1 and an empty remark; dgitem and dgsysid keep the source
                            // row's item and detailsysid as a back reference.
                            val addList: ArrayList<ShoppingCartBean> = ArrayList()
                            selectList.forEach {
                                val shoppingCartBean = ShoppingCartBean()
                                shoppingCartBean.parentsysid = sysid.toInt()
                                shoppingCartBean.bz = ""
                                shoppingCartBean.dj = it.dj
                                shoppingCartBean.item = 0
                                shoppingCartBean.prodname = it.prodname
                                shoppingCartBean.prodno = it.prodno
                                shoppingCartBean.shopid = getShopid()
                                shoppingCartBean.sl = 1
                                shoppingCartBean.type = it.type
                                shoppingCartBean.unit = it.unit
                                shoppingCartBean.dgitem = it.item
                                shoppingCartBean.dgsysid = it.detailsysid
                                addList.add(shoppingCartBean)
                            }
                            // Replaces the placeholder item 0 with 1-based positions, e.g. three
                            // selected rows become items 1, 2 and 3.
                            addList.forEachIndexed { index, shoppingCartBean -> shoppingCartBean.item = index + 1 }
                            getAddPurGoodsOperation(addList)
                        }
                    }
                }
            } else {
                shortToast("还未选择")
            }
        }
        head_finish.setOnClickListener { initPopupWindow() }
    }

    /**
     * Builds a signed request from the page index, a fixed page size of 10 and the current
     * domeBean filter; basedata and dataList are set before getSign runs.
     */
    private fun getData(page: Int) {
        val dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<DomeBean>()
        val data = BaseData()
        data.pageindex = page
        data.pagesize = 10
        baseBean.basedata = data
        baseBean.dataList = domeBean
        baseBean.getSign()
        LogUtil.d("==baseBean$baseBean")
        NewRetrofitUtil.getApi().getShoppingCartBeanRequest("Pur", "PurchaseDetailList", baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<ShoppingCartBean>>>(this, dialog) {
                override fun getDisposable(d: Disposable) {
                    // Kept in the activity's disposableList with each other request's
                    // subscription.
                    disposableList.add(d)
                }

                override fun onError(e: String) {
                }

                override fun onSuccess(body: BaseResultBean<ArrayList<ShoppingCartBean>>) {
                    dialog.dismiss()
                    // Casts the response data to a list for refreshLoad.
                    val result = body.data as List<ShoppingCartBean>
                    //第一页替换数据，之后追加数据
                    // Page 1 replaces the list, so a new filter does not append to the old
                    // rows. An empty later page only shows "没有更多数据".
                    refreshLoad(page, refresh_multiple_purchase_order, img_multiple_purchase_order, result, allList, adapter)
                }
            })
    }

    /**
     * Wraps the new lines in DomeBeanS with para1 "SubAdd"; dataList is set before getSign, and
     * the detail list is attached to the same object after it.
     */
    private fun getAddPurGoodsOperation(allList: java.util.ArrayList<ShoppingCartBean>) {
        val dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<DomeBeanS>()
        val data = BaseData()
        data.para1 = "SubAdd"
        baseBean.basedata = data
        val domeBeanS = DomeBeanS()
        domeBeanS.shopid = getShopid()
        baseBean.dataList = domeBeanS
        baseBean.getSign()
        domeBeanS.detail = allList
        baseBean.dataList = domeBeanS
        LogUtil.d("==baseBean$baseBean")
        NewRetrofitUtil.getApi().getPaymentModeBeanRequest("Pur", "PurGoodsOperation", baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<PaymentModeBean>>>(this, dialog) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(e: String) {
                }

                // The response body is not read; success only closes the screen.
                override fun onSuccess(body: BaseResultBean<ArrayList<PaymentModeBean>>) {
                    dialog.dismiss()
                    finish()
                }
            })
    }

    /**
     * Request body for the add operation: the shop id and the detail lines to create.
     */
    data class DomeBeanS(
        var shopid: String = "",
        var detail: ArrayList<ShoppingCartBean>? = null
    )

    /**
     * 作用描述 采购单
     */
    data class DomeBean(
        var prodname: String = "",
        var rq1: String = "",
        var rq2: String = "",
        var shopid: String = "",
        var status: String = "",
        var type: String = "",
        var vendname: String = ""
    )

    /**
     * Inflates a fresh filter popup 7/8 of the screen wide and full height, dims the activity to
     * half opacity, and wires the fields back to domeBean.
     */
    private fun initPopupWindow() {
        val contentView = layoutInflater.inflate(R.layout.pop_purchase_order, null)
        popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        popupWindow.animationStyle = R.style.AnimationRightFade
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        val width = ScreenUtils.getScreenWidth(this)
        /**
         * For example, a 1080-pixel-wide screen gives a popup 945 pixels wide.
         */
        popupWindow.width = width * 7 / 8
        popupWindow.showAsDropDown(head_finish)
        popupWindow.showAtLocation(head_finish, Gravity.TOP or Gravity.RIGHT, 0, 500)
        backgroundAlpha(0.5f)//设置屏幕透明度
        /**
         * The dismiss listener restores full opacity however the popup closes.
         */
        popupWindow.setOnDismissListener(popupDismissListener())
        contentView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean = false
        })

        /**
         * Prefilled from domeBean so reopening the popup shows the filter currently applied.
         */
        contentView.tv_pop_purchase_order_prodname.setText(domeBean.prodname)
        contentView.tv_pop_purchase_order_rq1.text = domeBean.rq1
        contentView.tv_pop_purchase_order_rq2.text = domeBean.rq2
        contentView.tv_pop_purchase_order_type.setText(domeBean.type)
        contentView.tv_pop_purchase_order_vendname.setText(domeBean.vendname)
        /**
         * Status is three-way: "N", "Y", or empty for no status filter.
         */
        if (domeBean.status == "N") {
            contentView.tv_pop_purchase_order_statusN.isSelected = true
            contentView.tv_pop_purchase_order_statusY.isSelected = false
        } else if (domeBean.status == "Y") {
            contentView.tv_pop_purchase_order_statusN.isSelected = false
            contentView.tv_pop_purchase_order_statusY.isSelected = true
        } else {
            contentView.tv_pop_purchase_order_statusN.isSelected = false
            contentView.tv_pop_purchase_order_statusY.isSelected = false
        }

        contentView.tv_pop_purchase_order_rq1.setOnClickListener {
            // The dismiss listener runs for either button, copying startTime into the field each
            // time.
            createDialogTime("开始时间").setOnDismissListener {
                contentView.tv_pop_purchase_order_rq1.text = startTime
            }
        }
        contentView.tv_pop_purchase_order_rq2.setOnClickListener {
            createDialogEndTime("结束时间").setOnDismissListener {
                contentView.tv_pop_purchase_order_rq2.text = endTime
            }
        }
        /**
         * The two status views act as a radio pair; once one is picked, only reset returns to the
         * empty status.
         */
        contentView.tv_pop_purchase_order_statusN.setOnClickListener {
            contentView.tv_pop_purchase_order_statusN.isSelected = true
            contentView.tv_pop_purchase_order_statusY.isSelected = false
        }
        contentView.tv_pop_purchase_order_statusY.setOnClickListener {
            contentView.tv_pop_purchase_order_statusN.isSelected = false
            contentView.tv_pop_purchase_order_statusY.isSelected = true
        }

        contentView.tv_pop_purchase_order_qx.setOnClickListener { popupWindow.dismiss() }
        contentView.tv_pop_purchase_order_qd.setOnClickListener {
            //提交
            domeBean.prodname = contentView.tv_pop_purchase_order_prodname.text.toString().trim()
            domeBean.rq1 = contentView.tv_pop_purchase_order_rq1.text.toString().trim()
            domeBean.rq2 = contentView.tv_pop_purchase_order_rq2.text.toString().trim()
            domeBean.type = contentView.tv_pop_purchase_order_type.text.toString().trim()
            domeBean.vendname = contentView.tv_pop_purchase_order_vendname.text.toString().trim()
            // Status is read back from which view is selected; neither selected gives "".
            if (contentView.tv_pop_purchase_order_statusN.isSelected) domeBean.status = "N"
            else if (contentView.tv_pop_purchase_order_statusY.isSelected) domeBean.status = "Y"
            else domeBean.status = ""

            //初始化第一页
            getData(1)
            // Page counter goes back to 1 so the next load-more asks for page 2 under the new
            // filter instead of continuing the old count.
            listener.page = 1

            popupWindow.dismiss()
        }
        /**
         * Clears every filter field, including status, then reloads page 1; startTime and endTime
         * keep their last values.
         */
        contentView.btn_pop_purchase_order_cz.setOnClickListener {
            //重置
            domeBean.prodname = ""
            domeBean.rq1 = ""
            domeBean.rq2 = ""
            domeBean.status = ""
            domeBean.type = ""
            domeBean.vendname = ""
            //初始化第一页
            getData(1)
            // Same page reset as confirm, so paging restarts with the cleared filter.
            listener.page = 1

            popupWindow.dismiss()
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    fun backgroundAlpha(bgAlpha: Float) {
        // Changes to window attributes take effect only when the object is assigned back to
        // window.attributes, as the next lines do.
        val lp = window.attributes
        lp.alpha = bgAlpha
        window.attributes = lp
    }

    /**
     * 查询PopupWindow消失事件
     */
    inner class popupDismissListener : PopupWindow.OnDismissListener {
        override fun onDismiss() {
            backgroundAlpha(1.0f)
        }
    }

    /**
     * Opens a calendar preset to today, with today as the earliest selectable date; positive
     * stores the choice in startTime as yyyy-MM-dd with zero-padded month and day.
     */
    fun createDialogTime(title: String): AlertDialog {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_calendar, null, false)
        view.mcv.setSelectedDate(Calendar.getInstance())
        view.mcv.state().edit().setMinimumDate(Calendar.getInstance()).commit()
        val dialog = CustomDialog.Builder(this)
            .setTitle(title)
            .setCustomView(view)
            .setPositiveButton({
                // A fixed locale keeps the digits and format independent of the device language.
                startTime = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(view.mcv.selectedDate.date)
                dismiss()
            })
            .setNegativeButton({ dismiss() })
            .create()
        dialog.show()
        return dialog
    }

    /**
     * Same picker for the end date, writing endTime; nothing compares it with the start date.
     */
    fun createDialogEndTime(title: String): AlertDialog {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_calendar, null, false)
        view.mcv.setSelectedDate(Calendar.getInstance())
        view.mcv.state().edit().setMinimumDate(Calendar.getInstance()).commit()
        val dialog = CustomDialog.Builder(this)
            .setTitle(title)
            .setCustomView(view)
            .setPositiveButton({
                endTime = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(view.mcv.selectedDate.date)
                dismiss()
            })
            .setNegativeButton({ dismiss() })
            .create()
        dialog.show()
        return dialog
    }

    /**
     * Created on first access in initViews, before the list view needs it.
     */
    private val adapter: MultiplePurchaseOrderAdapter by lazy {
        MultiplePurchaseOrderAdapter(R.layout.item_multiple_purchase_order)
    }
    /**
     * Holds every loaded row across pages; refreshLoad replaces it for page 1 and appends later
     * pages.
     */
    private val allList: ArrayList<ShoppingCartBean> = ArrayList()

    /**
     * Assigned in initViews; the popup's confirm and reset handlers reset its page.
     */
    private lateinit var listener: RefreshLoadListener
}

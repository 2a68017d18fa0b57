/*
 * Shows the current shop's purchase orders in a paged list, with buttons to add, edit and delete
 * orders and a slide-in filter panel. The filter criteria live in one shared DomeBean. getData
 * sends that bean with a page index and a page size of 10, and the results build up in allList,
 * which the adapter then shows. Several events call getData(1) and also set the
 * RefreshLoadListener's page back to 1: returning to the screen, a delete response, and confirming
 * or resetting the filter. Later scroll loads therefore continue from the start. The date pickers
 * write startTime and endTime, and the panel copies these into its date fields when each picker
 * closes.
 */
package com.gb.huixiangshou.supplychain.activity

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getShopid
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.RFQListBean
import com.gb.huixiangshou.supplychain.adapter.PurchaseOrderAdapter
import com.gb.huixiangshou.util.CustomDialog
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.ScreenUtils
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getSign
import com.prolificinteractive.materialcalendarview.MaterialCalendarView

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_purchase_order.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 采购单页面
 */
class PurchaseOrderActivity : BaseActivity() {

    /**
     * Assigned only after the first getData(1) in initViews. onRestart, the delete response and
     * the filter buttons all write listener.page, so it must exist before any of them run.
     */
    private lateinit var listener: RefreshLoadListener      //本页面 上滑 下拉 刷新
    lateinit var popupWindow: PopupWindow           //列表 选择查询样式捕获

    /**
     * Last dates confirmed in the pickers, as yyyy-MM-dd strings. The reset button clears domeBean
     * but not these two.
     */
    var startTime = ""
    var endTime = ""
    /**
     * Filter sent as dataList with every list request. shopid is set once in initViews and is kept
     * by reset; the other six fields change only through the filter panel.
     */
    var domeBean = DomeBean()
    val adapter: PurchaseOrderAdapter by lazy { PurchaseOrderAdapter(R.layout.item_purchase_order) }
    /**
     * Rows from each page are appended in order, and page 1 clears the list first. For example,
     * loading pages 1 and 2 holds up to 20 rows, and the whole list goes to setDatas after each
     * page.
     */
    val allList = arrayListOf<RFQListBean>()      // 本页面的数据缓存

    //初始化控件
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        head_title.text = "采购单"

        head_navigation.setOnClickListener {
            finish()
        }

        head_finish.visibility = View.VISIBLE
        head_finish.text = "筛选"

        rv_purchase_order.layoutManager = LinearLayoutManager(this)
        rv_purchase_order.adapter = adapter
        adapter.recyclerView = rv_purchase_order

        // Set before the first getData so that even the first request carries the shop id.
        domeBean.shopid = getShopid(this)
        getData(1)

        // Only onLoadMore is overridden. The page it receives comes from the listener's own
        // counter, which this class resets to 1 whenever it reloads from the start.
        listener = object : RefreshLoadListener(refresh_purchase_order, rv_purchase_order) {
            override fun onLoadMore(page: Int) {
                getData(page)
            }
        }

        lin_purchase_order_add.setOnClickListener {
            val intent = Intent(this, AddPurchaseOrderActivity::class.java)
            // Add mode sends no sysid; the "type" extra alone selects the mode in
            // AddPurchaseOrderActivity.
            intent.putExtra("type", "Add")
            startActivity(intent)
        }

        lin_purchase_order_lis_edit.setOnClickListener {
            val list = adapter.getSelect()
            if (list.isNotEmpty()) {
                // Only the first selected item is edited, even when several are selected. Items
                // are cast because adapter.getSelect() is not typed.
                val bean = list.first() as RFQListBean
                val intent = Intent(this, AddPurchaseOrderActivity::class.java)
                intent.putExtra("type", "Edit")
                // Edit mode identifies the order by its sysid, passed as a string.
                intent.putExtra("sysid", bean.sysid.toString())
                startActivity(intent)
            } else {
                shortToast(this, "还未选择采购单")
            }
        }

        lin_purchase_order_del.setOnClickListener {
            val list = adapter.getSelect()
            if (list.isNullOrEmpty()) {
                shortToast(this, "还未选择采购单")
            } else {
                val dialog = CustomDialog.Builder(this)
                    .setTitle("删除提示框")
                    .setMsg("确定删除这个采购单吗？")
                    .setPositiveButton({
                        // One delete request is sent per selected item, and each successful
                        // response reloads page 1. Deleting three orders therefore sends three
                        // deletes and up to three reloads.
                        for (data in list) {
                            getDelData(data as RFQListBean)
                        }
                        dismiss()
                    })
                    .setNegativeButton({
                        dismiss()
                    }, "取消")
                    .create()
                dialog.show()
            }
        }


        head_finish.setOnClickListener {
            initPopupWindow()
        }

    }

    //onRestart 方法
    override fun onRestart() {
        super.onRestart()
        // Reloads on return, for example after AddPurchaseOrderActivity, so added or edited orders
        // appear. The filter in domeBean is kept.
        getData(1)
        listener.page = 1
    }

    //数据请求
    fun getData(page: Int) {
        // A new loading dialog is made for each request and is handed to switchSchedulers. onNext
        // and onError both dismiss it.
        val dialog = createLoadingDialog(this)
        val baseBean = BaseRequestBean<Any>()
        val basedata = BaseData()
        basedata.pageindex = page
        basedata.pagesize = 10
        baseBean.basedata = basedata
        baseBean.dataList = domeBean

        // getSign runs after basedata and dataList are filled, so it sees the complete request
        // body.
        getSign(baseBean)

        LogUtil.d("==baseBean" + baseBean)

        NewRetrofitUtil.getApi().getRFQListBeanRequest("Pur", "PurchaseList", baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: Any) {
                    dialog.dismiss()
                    // Page 1 replaces the cache; any other page appends to it.
                    if (page == 1) allList.clear()
                    // The response is cast unchecked, and its data list is appended as it is.
                    allList.addAll((t as com.gb.huixiangshou.model.BaseResultBean<ArrayList<RFQListBean>>).data)
                    adapter.setDatas(allList)
                }

                // On failure only the dialog is closed; allList and the adapter keep the rows
                // already shown.
                override fun onError(e: Throwable) {
                    dialog.dismiss()
                }

                override fun onComplete() {
                }
            })

    }

    //删除
    fun getDelData(data: RFQListBean) {
        val dialog = createLoadingDialog(this)
        val baseBean = BaseRequestBean<Any>()
        val basedata = BaseData()
        // para1 carries the operation code "Del" for the PurchaseOperation endpoint.
        basedata.para1 = "Del"
        baseBean.basedata = basedata
        // The shop id is paired with the row's sysid, which DelBean requires.
        baseBean.dataList = DelBean(getShopid(this), data.sysid)

        getSign(baseBean)

        LogUtil.d("==baseBean" + baseBean)

        NewRetrofitUtil.getApi().getPaymentModeBeanRequest("Pur", "PurchaseOperation", baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: Any) {
                    dialog.dismiss()
                    // After a successful delete the list reloads from page 1 and the scroll
                    // counter is reset to match.
                    getData(1)
                    listener.page = 1
                }

                override fun onError(e: Throwable) {
                    dialog.dismiss()
                }

                override fun onComplete() {
                }
            })
    }

    //初始化筛选展开的页面
    private fun initPopupWindow() {
        //自定义布局
        val view = layoutInflater.inflate(R.layout.pop_purchase_order, null)
        // 创建一个PopupWindow  
        // 参数1：contentView 指定Buble的视图  
        // 参数2,3：指定Buble的宽和高  
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true).apply {
            // The popup is focusable so that its EditTexts take input. Its height matches the
            // parent, and its width is then fixed at 7/8 of the screen width using integer
            // arithmetic, so a 1080 px screen gives 1080 * 7 / 8 = 945 px.
            animationStyle = R.style.AnimationRightFade  //设置加载动画
            //设置背景色
            setBackgroundDrawable(ColorDrawable(0xFFFFFFFF.toInt()))//这个属性很关键
            setWidth(ScreenUtils.getScreenWidth(this@PurchaseOrderActivity) * 7 / 8)
        }
        //在控件的下方显示
        popupWindow.showAsDropDown(head_finish)
        //在右上角显示
        popupWindow.showAtLocation(head_finish, Gravity.TOP or Gravity.RIGHT, 0, 500)
        //背景变暗
        backgroundAlpha(0.5F)
        // Opening the panel dims the window to half opacity. This listener restores full opacity
        // on every dismissal: cancel, confirm, reset or a touch outside.
        popupWindow.setOnDismissListener(popupDismissListener())
        // Returning false leaves the touch unconsumed, so it goes on to normal handling.
        view.setOnTouchListener { _, _ -> false }
        val tv_pop_purchase_order_prodname = view.findViewById<EditText>(R.id.tv_pop_purchase_order_prodname)
        // Every open inflates a fresh view, so its fields are filled from domeBean to show the
        // active filter.
        tv_pop_purchase_order_prodname.setText(domeBean.prodname)
        val tv_pop_purchase_order_rq1 = view.findViewById<TextView>(R.id.tv_pop_purchase_order_rq1)
        tv_pop_purchase_order_rq1.text = domeBean.rq1
        val tv_pop_purchase_order_rq2 = view.findViewById<TextView>(R.id.tv_pop_purchase_order_rq2)
        tv_pop_purchase_order_rq2.text = domeBean.rq2
        val tv_pop_purchase_order_type = view.findViewById<EditText>(R.id.tv_pop_purchase_order_type)
        tv_pop_purchase_order_type.setText(domeBean.type)
        val tv_pop_purchase_order_vendname = view.findViewById<EditText>(R.id.tv_pop_purchase_order_vendname)
        tv_pop_purchase_order_vendname.setText(domeBean.vendname)
        // "N" selects the first toggle and "Y" the second; any other status, including empty,
        // leaves both unselected.
        if (domeBean.status == "N") {
            val tv_pop_purchase_order_statusN = view.findViewById<TextView>(R.id.tv_pop_purchase_order_statusN)
            tv_pop_purchase_order_statusN.isSelected = true
            val tv_pop_purchase_order_statusY = view.findViewById<TextView>(R.id.tv_pop_purchase_order_statusY)
            tv_pop_purchase_order_statusY.isSelected = false
        } else if (domeBean.status == "Y") {
            val tv_pop_purchase_order_statusN = view.findViewById<TextView>(R.id.tv_pop_purchase_order_statusN)
            tv_pop_purchase_order_statusN.isSelected = false
            val tv_pop_purchase_order_statusY = view.findViewById<TextView>(R.id.tv_pop_purchase_order_statusY)
            tv_pop_purchase_order_statusY.isSelected = true
        } else {
            val tv_pop_purchase_order_statusN = view.findViewById<TextView>(R.id.tv_pop_purchase_order_statusN)
            tv_pop_purchase_order_statusN.isSelected = false
            val tv_pop_purchase_order_statusY = view.findViewById<TextView>(R.id.tv_pop_purchase_order_statusY)
            tv_pop_purchase_order_statusY.isSelected = false
        }
        //开始时间
        view.findViewById<TextView>(R.id.tv_pop_purchase_order_rq1).setOnClickListener {
            // The field is copied from startTime on any dismissal. Cancelling the picker therefore
            // shows the last confirmed start time, or an empty string if none was confirmed.
            createDialogTime("开始时间").setOnDismissListener {
                view.findViewById<TextView>(R.id.tv_pop_purchase_order_rq1).text = startTime
            }
        }
        //结束时间
        view.findViewById<TextView>(R.id.tv_pop_purchase_order_rq2).setOnClickListener {
            // Same as above for the end date, using endTime.
            createDialogEndTime("结束时间").setOnDismissListener {
                view.findViewById<TextView>(R.id.tv_pop_purchase_order_rq2).text = endTime
            }
        }
        //状态
        view.findViewById<TextView>(R.id.tv_pop_purchase_order_statusN).setOnClickListener {
            // The two status toggles exclude each other. Tapping the selected one clears it and
            // leaves neither selected.
            it.isSelected = !it.isSelected
            view.findViewById<TextView>(R.id.tv_pop_purchase_order_statusY).isSelected = false
        }
        view.findViewById<TextView>(R.id.tv_pop_purchase_order_statusY).setOnClickListener {
            it.isSelected = !it.isSelected
            view.findViewById<TextView>(R.id.tv_pop_purchase_order_statusN).isSelected = false
        }
        //取消
        view.findViewById<TextView>(R.id.tv_pop_purchase_order_qx).setOnClickListener {

            // Cancel writes nothing to domeBean, and edits are lost because the next open inflates
            // a new view.
            popupWindow.dismiss()

        }
        //确定
        view.findViewById<TextView>(R.id.tv_pop_purchase_order_qd).setOnClickListener {

            val tv_pop_purchase_order_prodname = view.findViewById<EditText>(R.id.tv_pop_purchase_order_prodname)
            domeBean.prodname = tv_pop_purchase_order_prodname.text.toString().trim()
            val tv_pop_purchase_order_rq1 = view.findViewById<TextView>(R.id.tv_pop_purchase_order_rq1)
            domeBean.rq1 = tv_pop_purchase_order_rq1.text.toString().trim()
            val tv_pop_purchase_order_rq2 = view.findViewById<TextView>(R.id.tv_pop_purchase_order_rq2)
            domeBean.rq2 = tv_pop_purchase_order_rq2.text.toString().trim()
            val tv_pop_purchase_order_type = view.findViewById<EditText>(R.id.tv_pop_purchase_order_type)
            domeBean.type = tv_pop_purchase_order_type.text.toString().trim()
            val tv_pop_purchase_order_vendname = view.findViewById<EditText>(R.id.tv_pop_purchase_order_vendname)
            domeBean.vendname = tv_pop_purchase_order_vendname.text.toString().trim()
            val tv_pop_purchase_order_statusN = view.findViewById<TextView>(R.id.tv_pop_purchase_order_statusN)
            // N is checked first. With neither toggle selected the status becomes empty, the same
            // value reset uses.
            if (tv_pop_purchase_order_statusN.isSelected) {
                domeBean.status = "N"
            } else {
                val tv_pop_purchase_order_statusY = view.findViewById<TextView>(R.id.tv_pop_purchase_order_statusY)
                if (tv_pop_purchase_order_statusY.isSelected) {
                    domeBean.status = "Y"
                } else {
                    domeBean.status = ""
                }
            }

            // The request is started before the panel closes, and the scroll counter is reset so
            // that later loads continue from page 2.
            getData(1)
            listener.page = 1

            popupWindow.dismiss()

        }
        //重置
        view.findViewById<Button>(R.id.btn_pop_purchase_order_cz).setOnClickListener {
            // Six criteria are cleared; shopid stays, so the reload is still for this shop.
            // startTime and endTime are not cleared.
            domeBean.prodname = ""
            domeBean.rq1 = ""
            domeBean.rq2 = ""
            domeBean.status = ""
            domeBean.type = ""
            domeBean.vendname = ""

            getData(1)
            listener.page = 1

            popupWindow.dismiss()

        }

    }

    //蒙层变化
    fun backgroundAlpha(bgAlpha: Float) {
        // Sets the alpha of the whole activity window, where 0.5 dims it and 1 restores it.
        val lp = window.attributes
        lp.alpha = bgAlpha //0.0-1.0
        window.attributes = lp
    }

    //PopupWindow关闭
    inner class popupDismissListener: PopupWindow.OnDismissListener {
        /**
         * The class is inner so that it can call the activity's backgroundAlpha.
         */
        override fun onDismiss() {
            backgroundAlpha(1F)
        }
    }

    //开始时间选择器
    fun createDialogTime(title: String): AlertDialog {
        // Each call builds a new calendar view and dialog. The dialog is shown before it is
        // returned, so the caller attaches its dismiss listener to an already visible dialog.
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_calendar, null, false)            //日历view
        //设置日历默认选择的时间
        view.findViewById<MaterialCalendarView>(R.id.mcv).setSelectedDate(Calendar.getInstance())
        // Today is the default selection, and no earliest selectable day is set, so past dates
        // can be chosen.
        //展示自定义dialog
        val dialog = CustomDialog.Builder(this)
            .setTitle(title)
            .setCustomView(view)
            .setPositiveButton({
                // Only the positive button writes startTime. It formats the selected date as
                // yyyy-MM-dd with Locale.CHINA.
                startTime =
                    SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format((view.findViewById<MaterialCalendarView>(R.id.mcv).selectedDate.date))
                dismiss()
            })
            .setNegativeButton({
                dismiss()
            })
            .create()
        dialog.show()
        return dialog
    }

    //结束时间选择器
    fun createDialogEndTime(title: String): AlertDialog {
        // Mirrors createDialogTime but writes endTime.
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_calendar, null, false)            //日历view
        //设置日历默认选择的时间
        view.findViewById<MaterialCalendarView>(R.id.mcv).setSelectedDate(Calendar.getInstance())
        // Same limits as the start picker: the end date defaults to today and has no earliest
        // selectable day.
        //展示自定义dialog
        val dialog = CustomDialog.Builder(this)
            .setTitle(title)
            .setCustomView(view)
            .setPositiveButton({
                // Only confirming the picker writes endTime. Cancelling keeps the previous value,
                // which the popup then shows again.
                endTime =
                    SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format((view.findViewById<MaterialCalendarView>(R.id.mcv).selectedDate.date))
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
     * The layout returned here supplies the synthetic views used throughout, such as head_title
     * and rv_purchase_order.
     */
    override fun viewId(): Int {
        return R.layout.activity_purchase_order
    }

    /**
     * Filter body for the list request. All fields are strings that default to empty; rq1 and rq2
     * hold the date range copied from the panel's date fields.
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
     * Delete body. sysid has no default, so every DelBean must be built with the row's id.
     */
    data class DelBean(
        var shopid: String = "",
        var sysid: Int
    )
}

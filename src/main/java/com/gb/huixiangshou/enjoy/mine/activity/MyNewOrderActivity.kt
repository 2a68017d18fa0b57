// 我的订单: the member's mall and store orders by status tab, paged, with pay, pickup QR code, logistics, receipt and delete
package com.gb.huixiangshou.enjoy.mine.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.BaseNewActivity
import com.gb.huixiangshou.enjoy.bean.MallOrderListBean
import com.gb.huixiangshou.enjoy.home.activity.OrderPaymentActivity
import com.gb.huixiangshou.enjoy.mine.adapter.MyNewOrderAdapter
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.request.BaseObserver
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.RetrofitUtilGet
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_my_new_order.*

import okhttp3.ResponseBody

import java.util.ArrayList

/**
 * Every list load goes through getOrderList with the current potype and para3. Order operations
 * and the paging listener both lead back into it, and each reply is handed to refreshLoad together
 * with allList.
 */
class MyNewOrderActivity : BaseNewActivity() {
    /**
     * Created in initView. It asks for further pages through onLoadMore and keeps the page number
     * that refreshData resets.
     */
    private var listener: RefreshLoadListener? = null
    // Status of the selected tab, sent as para2: "" for every order, 01 待付款, 02 待处理, 03 待收货, 04 已完成.
    private var potype = ""
    // The "para3" extra (the store order screen sends ""), passed on as para3 of the list request.
    private var para3 = ""
    /**
     * Kept across pages and handed to refreshLoad with every reply, together with the page number.
     */
    private val allList = ArrayList<MallOrderListBean>()
    /**
     * Built on first use in initView, with the row layout item_my_new_order.
     */
    private val adapter by lazy { MyNewOrderAdapter(R.layout.item_my_new_order) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_new_order)
    }

    override fun getIntentData() {
        // A missing extra is treated as "".
        para3 = intent.getStringExtra("para3") ?: ""
    }

    override fun initView() {
        head_navigation.setOnClickListener {
            finish()
        }
        head_title.text = "我的订单"

        rv_my_new_order.layoutManager = LinearLayoutManager(this)
        rv_my_new_order.adapter = adapter
        listener = object : RefreshLoadListener(refresh_my_new_order, rv_my_new_order) {
            override fun onLoadMore(page: Int) {
                getOrderList(page)
            }
        }

        // Each tab sets its status and reloads from page 1.
        val tabs = listOf(tv_my_new_order_all to "", tv_my_new_order_dfk to "01",
                tv_my_new_order_dcl to "02", tv_my_new_order_dsh to "03", tv_my_new_order_ywc to "04")
        // Each listener captures its own view and status. potype is set before refreshData, so the
        // request already carries the new tab's status.
        for ((tv, status) in tabs) {
            tv.setOnClickListener {
                setTab(tv)
                potype = status
                refreshData()
            }
        }
        // Starts on the all tab, which matches the initial empty potype.
        setTab(tv_my_new_order_all)

        // Opens payment with orderid as text, the bill number from sb002 and the order's shopid.
        adapter.onBuyClick = {
            val intent = Intent(this, OrderPaymentActivity::class.java)
            intent.putExtra("orderid", it.orderid.toString())
            intent.putExtra("billno", it.sb002)
            intent.putExtra("shopid", it.shopid)
            startActivity(intent)
        }
        adapter.onQRCodeClick = {
            getQrCode(it)
        }
        // Passes trackingno and fastcompanycode unchanged to OrderTrackingActivity.
        adapter.onViewLogisticsClick = {
            val intent = Intent(this, OrderTrackingActivity::class.java)
            intent.putExtra("trackingno", it.trackingno)
            intent.putExtra("fastcompanycode", it.fastcompanycode)
            startActivity(intent)
        }
        // Receipt and delete both ask for confirmation first; only the positive button calls
        // orderOperation.
        adapter.onConfirmReceiptClick = {
            val data = it
            AlertDialog.Builder(this).setMessage("确认已收到货物")
                    .setPositiveButton("确定") { _, _ ->
                        orderOperation("Receipt", data)
                    }
                    .setNegativeButton("取消", null)
                    .show()
        }
        adapter.onDelClick = {
            val data = it
            AlertDialog.Builder(this).setMessage("确认删除订单")
                    .setPositiveButton("确定") { _, _ ->
                        orderOperation("Del", data)
                    }
                    .setNegativeButton("取消", null)
                    .show()
        }
    }

    // Page 1 of the selected tab: on start, on a tab change, after an operation and on return from
    // another screen (payment, tracking).
    override fun refreshData() {
        // Sets the listener's page to match the page-1 request below, so paging restarts for the
        // current tab.
        listener?.page = 1
        getOrderList(1)
    }

    private fun setTab(tv: TextView) {
        for (tab in listOf(tv_my_new_order_all, tv_my_new_order_dfk, tv_my_new_order_dcl, tv_my_new_order_dsh, tv_my_new_order_ywc)) {
            tab.isSelected = tab == tv
        }
    }

    /**
     * For example, on the 03 tab, page 2 sends para1 from getMS001, para2 "03", para3 as received,
     * pageindex 2 and pagesize 10.
     */
    private fun getOrderList(page: Int) {
        val progressDialog = createLoadingDialog()
        val bean = BaseRequestBean<BaseData>()
        val data = BaseData()
        data.para1 = getMS001()
        data.para2 = potype
        data.para3 = para3
        data.pageindex = page
        data.pagesize = 10
        bean.basedata = data
        getPersonalSign(bean)
        LogUtil.d("==baseBean" + bean)
        // The loading dialog made above is handed both to the scheduler transformer and to the
        // observer.
        NewPersonalRetrofitUtil
                .getApi()
                .getMallOrderListBeanRequest("Order", "MemberOrderList", bean)
                .compose(Transformer.switchSchedulers(progressDialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<MallOrderListBean>>>(this, progressDialog) {
                    // Each subscription is added to disposableList, which this activity inherits.
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<ArrayList<MallOrderListBean>>) {
                        LogUtil.d(it.toString())
                        // Only code 0 counts as success, and a null data list is passed on as
                        // empty. Any other code shows the server's message.
                        if (it.code == 0)
                            refreshLoad(page, refresh_my_new_order, img_my_new_order, it.data ?: ArrayList(), allList, adapter)
                        else
                            shortToast(it.message)
                    }
                })
    }

    // Confirm receipt or delete one order (para1 the operation, para2 its orderid), then reload.
    private fun orderOperation(operation: String, order: MallOrderListBean) {
        val progressDialog = createLoadingDialog()
        val bean = BaseRequestBean<BaseData>()
        val data = BaseData()
        data.para1 = operation
        // orderid is sent as text in para2; an operation needs no page or status.
        data.para2 = order.orderid.toString()
        bean.basedata = data
        getPersonalSign(bean)
        LogUtil.d("==baseBean" + bean)
        NewPersonalRetrofitUtil
                .getApi()
                .getStringRequest("Order", "MemberOrderOperation", bean)
                .compose(Transformer.switchSchedulers(progressDialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<String>>(this, progressDialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<String>) {
                        LogUtil.d(it.toString())
                        if (it.code == 0)
                            // On success the current tab reloads from page 1, so the list shows
                            // the order's new state.
                            refreshData()
                        else
                            shortToast(it.message)
                    }
                })
    }

    // The pickup QR code of an order awaiting handling encodes its bill number.
    @SuppressLint("CheckResult")
    private fun getQrCode(order: MallOrderListBean) {
        val dialog = createLoadingDialog()
        // Only the bill number is passed; the other two arguments are empty strings.
        RetrofitUtilGet.getQrCode(order.sb002, "", "")
                .subscribe(object : BaseObserver<ResponseBody>() {
                    override fun doOnSubscribe(d: Disposable) {
                        disposableList.add(d)
                    }

                    // On error the loading dialog closes and a fixed network message is shown;
                    // errorMsg only goes to the log.
                    override fun doOnError(errorMsg: String) {
                        LogUtil.d(errorMsg)
                        shortToast("网络连接错误，请稍后再试")
                        dialog.dismiss()
                    }

                    override fun doOnNext(t: ResponseBody?) {
                        // The dialog is closed only if it is still showing. A null body shows
                        // nothing.
                        if (dialog.isShowing) dialog.dismiss()
                        if (t != null) {
                            getQrCodeDialog(order, t)
                        }
                    }

                    // Completion needs no action, since doOnNext has already handled the body.
                    override fun doOnCompleted() {}
                })
    }

    /**
     * Builds the dialog around a fresh view each time. The title puts a label before the bill
     * number, and the image comes from the response body.
     */
    private fun getQrCodeDialog(order: MallOrderListBean, responseBody: ResponseBody) {
        val qrCodeView = LayoutInflater.from(this).inflate(R.layout.dialog_mine_qrcode, null, false)
        val dialog = AlertDialog.Builder(this)
                .setView(qrCodeView)
                .create()
        qrCodeView.findViewById<TextView>(R.id.tv_dialog_mine_qrcode_title).text = "订单号：" + order.sb002
        // The body's bytes are decoded straight into a bitmap. If they do not decode, decodeStream
        // returns null and the image stays empty.
        qrCodeView.findViewById<ImageView>(R.id.img_dialog_mine_qrcode_code).setImageBitmap(BitmapFactory.decodeStream(responseBody.byteStream()))
        // The button only closes the dialog.
        qrCodeView.findViewById<Button>(R.id.btn_dialog_mine_qrcode_qd).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }
}

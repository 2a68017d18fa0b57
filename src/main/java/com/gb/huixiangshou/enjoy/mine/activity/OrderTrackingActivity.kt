/*
 * Shows the tracking steps for one shipment. initViews reads the tracking number and carrier code
 * from the intent, fires a single "Order"/"KdOrderTraces_Many" request and attaches the adapter.
 * The request puts both values in a KdOrderTraces object in the bean's dataList rather than in a
 * paged BaseData. On code 0 the reply's lstKD replaces the adapter's items. There is no paging and
 * no refresh, so the list is loaded once per screen.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.LstKDBean
import com.gb.huixiangshou.enjoy.mine.adapter.OrderTrackingAdapter
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import io.reactivex.disposables.Disposable

class OrderTrackingActivity : BaseActivity() {

    override fun viewId(): Int {
        return R.layout.activity_order_tracking
    }

    /**
     * Sent as LogisticCode.
     */
    var trackingno = ""
    /**
     * Sent as ShipperCode.
     */
    var fastcompanycode = ""

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        findViewById<ImageView>(R.id.head_navigation).setOnClickListener { this.finish() }
        findViewById<TextView>(R.id.head_title).text = "订单跟踪"

        // Both extras must be present, because these properties are non-null Strings.
        trackingno = intent.getStringExtra("trackingno")
        fastcompanycode = intent.getStringExtra("fastcompanycode")
        // The request is started before the adapter is attached. Because adapter is lazy, the
        // callback and the RecyclerView still share the same instance.
        getKdOrderTraces()

        findViewById<RecyclerView>(R.id.rv_order_tracking).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_order_tracking).adapter = adapter
    }


    private val adapter: OrderTrackingAdapter by lazy {
        OrderTrackingAdapter(R.layout.item_order_tracking)
    }

    private fun getKdOrderTraces() {
        val loading: AlertDialog = createLoadingDialog()

        val baseBean = BaseRequestBean<Any>()
        val data = KdOrderTraces()
        data.ShipperCode = fastcompanycode
        data.LogisticCode = trackingno
        // Goes in dataList, not basedata as in the paged wallet request.
        baseBean.dataList = data
        baseBean.getPersonalSign()
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi().getKdOrderTracesBeanRequest("Order", "KdOrderTraces_Many", baseBean)
                .compose(Transformer.switchSchedulers(loading))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<LstKDBean>>(this, loading) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<LstKDBean>) {
                        LogUtil.d(it.toString())
                        if (it.code == 0) {
                            // Replaces the list outright instead of appending, since only one
                            // response ever arrives.
                            adapter.setDatas(it.data.lstKD)
                        } else {
                            shortToast(it.message)
                        }
                    }
                })
    }

    /**
     * Request payload pairing the carrier code with the tracking number; both default to empty
     * strings until initViews sets them.
     */
    data class KdOrderTraces(
            var ShipperCode: String = "",
            var LogisticCode: String = ""
    )

}

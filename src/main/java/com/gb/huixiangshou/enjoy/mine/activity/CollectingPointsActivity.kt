/*
 * Shows the details of one gift record, named by the billno, mode and amount extras, and lists its
 * members. initViews reads the extras and styles the header by mode. It then attaches the lazily
 * built adapter, gives it the mode and starts the request. The "Coupon"/"MemberGivesDetailInfo"
 * call sends billno, mode and the member id, and on code 0 the returned lstMember goes to the
 * adapter.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.CollectingPointsBean
import com.gb.huixiangshou.enjoy.mine.adapter.CollectingPointsAdapter
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign

import io.reactivex.disposables.Disposable

class CollectingPointsActivity: BaseActivity() {

    /**
     * These hold the intent extras. They are filled in initViews before getMemberMyJoinShop reads
     * them to build the request.
     */
    var billno = ""
    var mode = ""
    var amount = ""
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        findViewById<ImageView>(R.id.img_collecting_points_finish).setOnClickListener {
            finish()
        }
        // The starting screen must supply all three extras, because each is assigned to a non-null
        // String.
        billno = intent.getStringExtra("billno")
        mode = intent.getStringExtra("mode")
        amount = intent.getStringExtra("amount")
        val money = findViewById<TextView>(R.id.tv_collecting_points_price)
        // The amount is shown exactly as received, with no number formatting.
        money.text = amount
        // "01" is a voucher with a yuan voucher label, "02" is points and "03" is candy. Any other
        // mode keeps the layout's default background and label.
        when(mode){
            "01"->{
                findViewById<RelativeLayout>(R.id.rel_collecting_points_bg).setBackgroundResource(R.drawable.collect_vouchers)
                findViewById<TextView>(R.id.tv_collecting_points_type).text = "元代金券"
            }
            "02"->{
                findViewById<RelativeLayout>(R.id.rel_collecting_points_bg).setBackgroundResource(R.drawable.collecting_points)
                findViewById<TextView>(R.id.tv_collecting_points_type).text = "积分"
            }
            "03"->{
                findViewById<RelativeLayout>(R.id.rel_collecting_points_bg).setBackgroundResource(R.drawable.collect_candy)
                findViewById<TextView>(R.id.tv_collecting_points_type).text = "糖果"
            }
        }
        findViewById<RecyclerView>(R.id.rv_collecting_points).layoutManager = LinearLayoutManager(this@CollectingPointsActivity)
        // This first access to adapter is what creates it through lazy.
        findViewById<RecyclerView>(R.id.rv_collecting_points).adapter = adapter
        // The mode is handed to the adapter before the request starts, so it is already set when
        // the rows arrive.
        adapter.mode = mode
        getMemberMyJoinShop()

    }

    // 请求参数: para1 = billno, para2 = mode, para3 = ms001
    private fun getMemberMyJoinShop(){
        // Unlike a dataList body, this call sends its values in basedata para1 to para3.
        val loadingDialog = createLoadingDialog()
        val paramsMap = BaseRequestBean<Any>()
        val data = BaseData()
        data.para1 = billno
        data.para2 = mode
        data.para3 = getMS001()
        paramsMap.basedata = data
        // Signing happens only after basedata is attached.
        paramsMap.getPersonalSign()
        LogUtil.d("==baseBean"+paramsMap)
        NewPersonalRetrofitUtil
            .getApi()
            .getCollectingPointsBeanRequest("Coupon","MemberGivesDetailInfo",paramsMap)
            .compose(Transformer.switchSchedulers<BaseResultBean<CollectingPointsBean>>(loadingDialog!!))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<CollectingPointsBean>>
                (this@CollectingPointsActivity,loadingDialog){
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }
                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }
                override fun onSuccess(it: BaseResultBean<CollectingPointsBean>) {
                    LogUtil.d(it.toString())
                    if(it.code == 0){
                        // On a non-zero code the adapter is left untouched and only the message is
                        // shown.
                        adapter.setDatas(it.data.lstMember)
                    }else{
                        shortToast(it.message)
                    }
                }
            })
    }

    /**
     * Created once, with item_collecting_points as the row layout, and shared by initViews and the
     * success callback.
     */
    private val adapter by lazy { CollectingPointsAdapter(R.layout.item_collecting_points) }
    override fun viewId() = R.layout.activity_collecting_points
}

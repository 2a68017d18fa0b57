/*
 * Shows a paged list of withdrawal records, either 糖果 or 佣金 depending on the "type" extra.
 * initViews reads the type, attaches a lazily built adapter to the RecyclerView, loads page 1 and
 * then creates a RefreshLoadListener whose onLoadMore asks for later pages. Every request goes
 * through getWithdrawalsRecordBeanRequest. Each successful page is passed to refreshLoad together
 * with allList, the adapter, the refresh layout and the no-data image.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.mine.adapter.MemberWithdrawalRecordAdapter
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.model.WithdrawalsRecordBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_member_withdrawal_record.*

class MemberWithdrawalRecordActivity : BaseActivity() {
    override fun viewId() = R.layout.activity_member_withdrawal_record
    // Read once in initViews and checked by every request, so it must be set before the first call
    // to getWithdrawalsRecordBeanRequest.
    var type = ""
    // Kept for the activity's lifetime and passed to refreshLoad with every successful page.
    private val allList = arrayListOf<WithdrawalsRecordBean>()
    private val adapter: MemberWithdrawalRecordAdapter by lazy { MemberWithdrawalRecordAdapter(R.layout.item_member_withdrawal_record) }
    // lateinit because it is assigned only at the end of initViews, after the first request has
    // already been sent.
    private lateinit var listener: RefreshLoadListener
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_navigation.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        // Any value other than "tg" takes the 佣金 branch, both for this title and for para3 in the
        // request.
        type = intent.getStringExtra("type")
        if (type == "tg") {
            head_title.text = "糖果提现记录"
        } else {
            head_title.text = "佣金提现记录"
        }
        rv_member_withdrawal_record.layoutManager = LinearLayoutManager(this)
        rv_member_withdrawal_record.adapter = adapter
        // Page 1 is requested before the listener exists; later pages come only from onLoadMore.
        getWithdrawalsRecordBeanRequest(1)
        listener = object :
            RefreshLoadListener(refresh_member_withdrawal_record, rv_member_withdrawal_record) {
            override fun onLoadMore(page: Int) {
                getWithdrawalsRecordBeanRequest(page)
            }
        }
    }

    private fun getWithdrawalsRecordBeanRequest(page: Int) {
        val loadingDialog = createLoadingDialog()
        val baseRequestBean = BaseRequestBean<Any>()
        val baseData = BaseData()
        // Worked case: type "tg" on page 2 sends para1 "M", para2 getMS001(), para3 "3", pageindex
        // 2 and pagesize 20; any other type sends para3 "2" with the same other fields.
        baseData.para1 = "M"
        baseData.para2 = getMS001()
        if (type == "tg") {
            baseData.para3 = "3"
        } else {
            baseData.para3 = "2"
        }
        baseData.pageindex = page
        baseData.pagesize = 20
        baseRequestBean.basedata = baseData
        //设置签名
        getPersonalSign(baseRequestBean)
        LogUtil.d("==baseBean$baseRequestBean")
        NewPersonalRetrofitUtil.getApi().getWithdrawalsRecordBeanRequest(
            "Sys",
            "WithdrawData",
            baseRequestBean
        )
            .compose(Transformer.switchSchedulers(loadingDialog))
            .subscribe(object :
                NewPersonalCommonObserver<BaseResultBean<ArrayList<WithdrawalsRecordBean>>>(
                    this,
                    loadingDialog
                ) {
                override fun onSuccess(it: BaseResultBean<ArrayList<WithdrawalsRecordBean>>) {
                    LogUtil.d(it.toString())
                    // On a non-zero code the page never reaches refreshLoad, so allList and the
                    // adapter stay unchanged and only a toast appears.
                    if (it.code == 0) {
                        //请求成功
                        this@MemberWithdrawalRecordActivity.refreshLoad(
                            page = page,
                            refresh = refresh_member_withdrawal_record,
                            imgNoData = img_member_withdrawal_record,
                            it = it.data,
                            allList = allList,
                            adapter = adapter
                        )
                    } else {
                        //请求失败
                        shortToast(it.message)
                    }
                }

                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }

                override fun getDisposable(d: Disposable) {
                    // Each page request adds one Disposable to BaseActivity's disposableList.
                    disposableList.add(d)
                }
            })
    }
}

/*
 * Shows a paged list of SilverKeyBean records fetched from the server, with a back button and a
 * fixed title. initView sets up the RecyclerView and requests page 1 at once. It then attaches a
 * RefreshLoadListener whose onLoadMore asks for later pages. Every request goes through
 * getMyUpData, which builds and signs a paged request, shows a loading dialog, and hands a
 * successful result to refreshLoad together with allList and the adapter. Subscriptions are stored
 * in disposableList, inherited from BaseNewActivity.
 */
package com.gb.huixiangshou.enjoy.guess.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.BaseNewActivity
import com.gb.huixiangshou.enjoy.bean.SilverKeyBean
import com.gb.huixiangshou.enjoy.guess.adapter.SilverKeyAdapter
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign

import io.reactivex.disposables.Disposable

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_silver_key.*

class SilverKeyActivity : BaseNewActivity() {
    // Records gathered across pages; refreshLoad receives it along with the page number on each
    // successful response.
    val allList = arrayListOf<SilverKeyBean>()
    // Created lazily, so the instance is built on first access in initView.
    private val adapter: SilverKeyAdapter by lazy { SilverKeyAdapter(R.layout.item_silver_key) }
    private var listener: RefreshLoadListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_silver_key)
    }


    override fun initView() {
        head_navigation.setOnClickListener { finish() }
        head_title.text = "银钥匙点赞记录"
        rv_silver_key.layoutManager = LinearLayoutManager(this)
        rv_silver_key.adapter = adapter
        // Page 1 is requested before the listener exists, so the first load does not wait for any
        // scroll or refresh event.
        getMyUpData(1)
        listener = object : RefreshLoadListener(refresh_silver_key, rv_silver_key) {
            override fun onLoadMore(page: Int) {
                getMyUpData(page)
            }
        }
    }

    private fun getMyUpData(page: Int) {
        // The same dialog goes to both switchSchedulers and the observer, so both work on one
        // dialog instance.
        val dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<SilverKeyBean>()
        val baseData = BaseData()
        baseData.para1 = getMS001()
        baseData.pageindex = page
        // The page size is fixed at 20; since the first call uses page 1, page 3 asks for the
        // third block of 20 records.
        baseData.pagesize = 20
        baseBean.basedata = baseData
        // Called only after basedata is complete, so it sees the final page values.
        baseBean.getPersonalSign()
        LogUtil.d("==baseBean" + baseBean)
        NewPersonalRetrofitUtil.getApi().getSilverKeyBeanRequest("Guess", "MyUpData", baseBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<SilverKeyBean>>>(this, dialog) {
                    override fun getDisposable(d: Disposable) {
                        // Stored in the base activity's list rather than held here.
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(errorMsg)
                    }

                    override fun onSuccess(result: BaseResultBean<ArrayList<SilverKeyBean>>) {
                        LogUtil.d(result.toString())
                        // Only code 0 counts as success; any other code toasts the server message
                        // and does not pass this result to refreshLoad.
                        if (result.code == 0) {
                            refreshLoad(page, refresh_silver_key, img_silver_key, result.data, allList, adapter)
                        } else {
                            shortToast(result.message)
                        }
                    }
                })
    }
}

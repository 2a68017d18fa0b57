/*
 * Shows the member's share holdings as a paged list. initViews attaches the adapter, asks for page
 * 1 and then installs a RefreshLoadListener whose onLoadMore asks for later pages. Each request is
 * signed and posted to Member/MemberMyJoinShop with the ms001 value, the page index and a page
 * size of 20. On code 0, the page number, the returned rows, allList, the adapter, the refresh
 * layout and the image view go to refreshLoad; any other code or error only shows a toast. Tapping
 * a row opens ShareReportActivity with that row's shopid.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.MySharesBean
import com.gb.huixiangshou.enjoy.mine.adapter.MySharesAdapter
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
import kotlinx.android.synthetic.main.activity_my_shares.*
import java.util.ArrayList

//我的股份
class MySharesActivity : BaseActivity() {

    /**
     * Shared by every page request and passed to refreshLoad with the page number; nothing here
     * clears it, so how page 1 and later pages are merged is left to refreshLoad.
     */
    val allList = arrayListOf<MySharesBean>()
    /**
     * Created on first access; the same instance is both the RecyclerView adapter and the one
     * refreshLoad updates.
     */
    private val adapter by lazy { MySharesAdapter(R.layout.item_my_shares) }
    private var listener: RefreshLoadListener? = null

    override fun viewId(): Int {
        return R.layout.activity_my_shares
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_navigation.setOnClickListener { finish() }
        head_title.text = "我的股份"
        rv_my_shares.layoutManager = LinearLayoutManager(this)
        rv_my_shares.adapter = adapter

        // Page 1 comes from this call. Later page numbers come from RefreshLoadListener through
        // onLoadMore.
        getMemberMyJoinShop(1)

        listener = object : RefreshLoadListener(refresh_my_shares, rv_my_shares) {
            override fun onLoadMore(page: Int) {
                getMemberMyJoinShop(page)
            }
        }

        adapter.setOnItemClick {
            var intent = Intent(this, ShareReportActivity::class.java)
            intent.putExtra("shopid", it.shopid)
            startActivity(intent)
        }

    }

    private fun getMemberMyJoinShop(page: Int) {
        // Each call makes its own dialog and hands it to both the scheduler transformer and the
        // observer.
        val dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<Any>()
        val data = BaseData()
        data.para1 = getMS001()
        data.pageindex = page
        // Fixed at 20 rows per request whatever the page.
        data.pagesize = 20
        baseBean.basedata = data
        // Runs only after basedata is filled in, so whatever getPersonalSign reads from the bean
        // already holds this page's values.
        baseBean.getPersonalSign()
        LogUtil.d("==baseBean$baseBean")

        NewPersonalRetrofitUtil
            .getApi()
            .getMySharesBeanRequest("Member", "MemberMyJoinShop", baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<MySharesBean>>>(
                this,
                dialog
            ) {
                override fun getDisposable(d: Disposable) {
                    // Subscriptions are kept in disposableList so the activity holds every one it
                    // starts.
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<MySharesBean>>) {
                    LogUtil.d(it.toString())
                    if (it.code == 0) {
                        refreshLoad(
                            page,
                            refresh_my_shares, img_my_shares,
                            it.data,
                            allList, adapter
                        )
                    } else {
                        // A non-zero code leaves allList and the adapter untouched and shows the
                        // server's message.
                        shortToast(it.message)
                    }
                }
            })
    }
}

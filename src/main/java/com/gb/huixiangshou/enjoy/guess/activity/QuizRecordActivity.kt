/*
 * Shows the user's quiz join records as a paged list. initView wires the back button and title,
 * attaches the adapter to the RecyclerView, and creates a RefreshLoadListener whose load-more
 * callback requests a given page. It also requests page 1 straight away. getGuessJoinData builds a
 * request, calls getPersonalSign on it, and sends it through NewPersonalRetrofitUtil. On a zero
 * result code it passes the page, views, data, allList and adapter to refreshLoad.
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
import com.gb.huixiangshou.enjoy.bean.QuizRecordBean
import com.gb.huixiangshou.enjoy.guess.adapter.QuizRecordAdapter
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

import kotlinx.android.synthetic.main.activity_quiz_record.*

import java.util.ArrayList

class QuizRecordActivity : BaseNewActivity() {
    private var listener: RefreshLoadListener? = null
    /**
     * Holds records across every page loaded so far; refreshLoad receives this same list with each
     * response.
     */
    private val allList = ArrayList<QuizRecordBean>()
    private val adapter by lazy { QuizRecordAdapter(R.layout.item_quiz_record) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz_record)
    }

    override fun initView() {
        head_navigation.setOnClickListener {
            finish()
        }
        head_title.text = "猜拆记录"

        rv_quiz_record.layoutManager = LinearLayoutManager(this)
        rv_quiz_record.adapter = adapter
        // Only onLoadMore is overridden here, and it forwards the page number to getGuessJoinData.
        listener = object : RefreshLoadListener(refresh_quiz_record, rv_quiz_record) {
            override fun onLoadMore(page: Int) {
                getGuessJoinData(page)
            }
        }

        // The first page is fetched explicitly, because nothing else in this class asks for page 1
        // when the screen opens.
        getGuessJoinData(1)
    }

    private fun getGuessJoinData(page: Int) {
        // Each call creates its own loading dialog and passes it to both the transformer and the
        // observer.
        val progressDialog = createLoadingDialog()
        val bean = BaseRequestBean<BaseData>()
        val data = BaseData()
        data.para1 = getMS001()
        data.pageindex = page
        // Every request asks for 10 records at the given page index.
        data.pagesize = 10
        bean.basedata = data
        // This runs only after basedata has its para1, pageindex and pagesize set, so it sees the
        // final field values.
        getPersonalSign(bean)
        LogUtil.d("==baseBean" + bean)
        NewPersonalRetrofitUtil
                .getApi()
                .getQuizRecordBeanRequest("Guess", "MyGuessJoinData", bean)
                .compose(Transformer.switchSchedulers(progressDialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<QuizRecordBean>>>(this, progressDialog) {
                    override fun getDisposable(d: Disposable) {
                        // Subscriptions are stored in the base activity's disposableList.
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<ArrayList<QuizRecordBean>>) {
                        LogUtil.d(it.toString())
                        // A nonzero code leaves allList and the adapter unchanged and only toasts
                        // the server's message.
                        if (it.code == 0)
                            refreshLoad(page, refresh_quiz_record, img_quiz_record, it.data, allList, adapter)
                        else
                            shortToast(it.message)
                    }
                })
    }

}

/*
 * Shows a paged list of group members fetched from the personal API's "Member"/"MemberMyGroup"
 * call, with the screen title and a type code taken from intent extras. When type is "01", a grade
 * summary row is shown and filled with two counts from the response. initViews requests page 1
 * directly, and the RefreshLoadListener requests later pages through getMemberInfo. Each
 * successful response's member list goes to refreshLoad along with the page number, the shared
 * allList and the adapter.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.MyGroupBean
import com.gb.huixiangshou.enjoy.mine.adapter.MyGroupAdapter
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
import kotlinx.android.synthetic.main.activity_my_group.*

class MyGroupActivity : BaseActivity() {
    private var title = ""
    // Sent as para2 in every request and also decides whether the grade row is shown, so it must
    // be read from the intent before the first getMemberInfo call.
    var type = ""
    private var listener: RefreshLoadListener? = null
    // Kept across requests and passed to every refreshLoad call, so members from earlier pages
    // stay available when a later page arrives.
    val allList = arrayListOf<MyGroupBean.Memberlist>()
    private val adapter by lazy { MyGroupAdapter(R.layout.item_my_group) }
    override fun viewId(): Int = R.layout.activity_my_group

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_navigation.setOnClickListener {
            finish()
        }
        title = intent.getStringExtra("title")
        type = intent.getStringExtra("type")
        head_title.text = title
        // The grade row appears only when type is exactly "01"; onSuccess fills its counts under
        // the same condition.
        if (type == "01") lin_my_group_grade.visibility = View.VISIBLE else lin_my_group_grade.visibility = View.GONE
        rv_my_group.layoutManager = LinearLayoutManager(this)
        rv_my_group.adapter = adapter


        // Page 1 is fetched before the listener exists; the listener supplies the page numbers for
        // loading more.
        getMemberInfo(1)

        listener = object : RefreshLoadListener(refresh_my_group, rv_my_group) {
            override fun onLoadMore(page: Int) {
                getMemberInfo(page)
            }
        }
    }

    private fun getMemberInfo(page: Int) {
        // Each request gets its own loading dialog, which is handed to both the scheduler
        // transformer and the observer.
        val dialog = createLoadingDialog()
        val bean = BaseRequestBean<Any>()
        val data = BaseData()
        data.para1 = getMS001()
        data.para2 = type
        data.pageindex = page
        // Pages hold 20 members each, numbered by the caller.
        data.pagesize = 20
        bean.basedata = data
        // Runs only after basedata is assigned, so the signature step sees the filled-in fields.
        bean.getPersonalSign()
        LogUtil.d("==baseBean$bean")
        NewPersonalRetrofitUtil.getApi().getMyGroupBeanRequest("Member", "MemberMyGroup", bean).compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<MyGroupBean>>>(this, dialog) {
                    override fun getDisposable(d: Disposable) {
                        // Kept in disposableList so the subscription can be released with the
                        // activity.
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg:  String ) {
                        shortToast(errorMsg)
                    }

                    @SuppressLint("SetTextI18n")
                    override fun onSuccess(result: BaseResultBean<ArrayList<MyGroupBean>>) {
                        LogUtil.d(result.toString())
                        // Only code 0 counts as success; any other code shows result.message
                        // instead.
                        if (result.code == 0) {
                            // Only the first element of data is read; it carries both the grade
                            // counts and the member list.
                            val body = result.data.first()
                            if (type == "01") {
                                tv_my_group_grade1.text = "${body.grade1}人"
                                tv_my_group_grade2.text = "${body.grade2}人"
                            }
                            refreshLoad(page, refresh_my_group, img_my_group, body.memberlist, allList, adapter)
                        } else {
                            shortToast(result.message)
                        }
                    }
                })
    }
}

/*
 * Shows paged exchange-partner records for one barter entry, named by bartersysid, and opens a
 * chat with the member on any tapped row. getIntentData reads the item model and bartersysid from
 * the intent. initView then needs the model to be non-null, fills the header with its image, name
 * and price, and requests page 1 from "Guess"/"ChooseExChanger". Later pages come through a
 * RefreshLoadListener. onRestart resets that listener to page 1 and fetches again when the
 * activity comes back to the foreground, for example after ChatActivity.
 */
package com.gb.huixiangshou.enjoy.guess.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.getModel
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.BaseNewActivity
import com.gb.huixiangshou.enjoy.bean.ChooseExChangerBean
import com.gb.huixiangshou.enjoy.bean.ExChangeGoodsDataBean
import com.gb.huixiangshou.enjoy.guess.adapter.MessageListAdapter
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import com.gb.huixiangshou.util.ui.loadUrl
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_message_list.*

/**
 * 消息列表
 */
class MessageListActivity : BaseNewActivity() {
    // Null until getIntentData assigns it; initView dereferences it with !!, so a missing "model"
    // extra throws there.
    var exChangeGoodsDataBean: ExChangeGoodsDataBean? = null
    // Sent as para1 of every request and passed to ChatActivity as passivesysid.
    var bartersysid = "" //物品交换表系统ID

    // Collects records across loaded pages; refreshLoad receives it along with the adapter.
    internal val allList = arrayListOf<ChooseExChangerBean>() //全部
    internal val adapter by lazy { MessageListAdapter(R.layout.item_message_list) }
    private lateinit var listener: RefreshLoadListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_list)
    }

    override fun initView() {

        head_navigation.setOnClickListener {
            finish()
        }

        head_title.text = "消息列表"

        // Reads bartersysid, so getIntentData must already have set it.
        getChooseExChanger(1)

        rv_message_list.layoutManager = LinearLayoutManager(this)
        rv_message_list.adapter = adapter

        val bean = exChangeGoodsDataBean!!
        // An empty productimg shows the default_commodity drawable instead of loading a URL.
        if (bean.productimg != "") {
            img_message_list_productimg.loadUrl(bean.productimg)
        } else {
            img_message_list_productimg.setImageResource(R.drawable.default_commodity)
        }
        tv_message_list_productname.text = bean.productname
        // Prefixes the price with the yuan sign; the value is concatenated as it is, with no
        // formatting.
        tv_message_list_goodsprice.text = "￥" + bean.goodsprice

        adapter.setOnItemClick { item ->
            val intent = Intent(this@MessageListActivity, ChatActivity::class.java)
            intent.putExtra("type", "MessageListActivity")
            // activesysid is converted to a String, so both member ids reach ChatActivity as
            // String extras.
            intent.putExtra("activesysid", item.activesysid.toString()) //主动方会员系统ID
            intent.putExtra("passivesysid", bartersysid) //被动方会员系统ID
            intent.putExtra("membername", item.membername) //主动方会员名称
            startActivity(intent)
        }

        listener = object : RefreshLoadListener(refresh_message_list, rv_message_list) {
            override fun onLoadMore(page: Int) {
                getChooseExChanger(page)
            }

        }

    }

    override fun getIntentData() {
        super.getIntentData()
        exChangeGoodsDataBean = getModel("model", this)
        bartersysid = intent.getStringExtra("bartersysid")
    }

    override fun onRestart() {
        super.onRestart()
        // Depends on initView having assigned the lateinit listener. Resetting its page before
        // fetching page 1 lets the next load-more continue from page 2 rather than from the page
        // reached before leaving.
        listener.setPage(1)
        getChooseExChanger(1)

    }

    //获取选择交换人记录表
    private fun getChooseExChanger(page: Int) {
        val dialog = createLoadingDialog()

        val bean = BaseRequestBean<Any>()
        val data = BaseData()
        // The barter entry id filters the records; paging works as in the first request, with 10
        // records per pageindex.
        data.para1 = bartersysid
        data.pageindex = page
        data.pagesize = 10

        bean.basedata = data
        bean.getPersonalSign()
        LogUtil.d("==baseBean$bean")

        NewPersonalRetrofitUtil.getApi().getChooseExChangerBeanRequest("Guess", "ChooseExChanger", bean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<ChooseExChangerBean>>>(this, dialog) {
                    // Keeps the subscription in the inherited disposableList.
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        this@MessageListActivity.shortToast(errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<ArrayList<ChooseExChangerBean>>) {
                        LogUtil.d(it.toString())
                        // Only code 0 passes the page to refreshLoad; any other code shows the
                        // server message as a toast and leaves the list unchanged.
                        if (it.code == 0) {
                            refreshLoad(page, refresh_message_list, img_message_list, it.data, allList, adapter)
                        } else {
                            this@MessageListActivity.shortToast(it.message)
                        }


                    }
                })
    }

}

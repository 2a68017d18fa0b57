/*
 * Shows the current shop's inquiry sheets as a paged list, 10 per page, with add, edit and delete
 * actions. initViews wires the list and buttons, loads page 1 and installs a RefreshLoadListener
 * whose load-more callback calls getData with the next page. getData sends a signed request and
 * passes the rows to refreshLoad along with allList and adapter. Edit and delete act on the
 * adapter's first selected item. A successful delete, or coming back to the screen through
 * onRestart, reloads page 1 and sets the listener's page back to 1 so paging starts over.
 */
package com.gb.huixiangshou.supplychain.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getShopid
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.model.PaymentModeBean
import com.gb.huixiangshou.model.RFQListBean
import com.gb.huixiangshou.supplychain.adapter.RFQListAdapter
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getSign

import io.reactivex.disposables.Disposable

class RFQListActivity : BaseActivity() {
    override fun viewId(): Int {
        return R.layout.activity_rfqlist
    }

    /**
     * Every successful load passes this list to refreshLoad together with the adapter, so the same
     * instance persists across pages.
     */
    val allList = ArrayList<RFQListBean>()
    val adapter by lazy {
        RFQListAdapter(R.layout.item_rfqlist)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        findViewById<TextView>(R.id.head_title).text = "询价单"
        findViewById<ImageView>(R.id.head_navigation).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        findViewById<android.support.v7.widget.RecyclerView>(R.id.rv_rfqlist).layoutManager = android.support.v7.widget.LinearLayoutManager(this)
        findViewById<android.support.v7.widget.RecyclerView>(R.id.rv_rfqlist).adapter = adapter
        adapter.recyclerView = findViewById(R.id.rv_rfqlist)
        // getData never reads listener, so the first page can be requested before the lateinit
        // listener below is assigned.
        getData(1)

        // The listener works on the swipe layout and the RecyclerView and supplies the page number
        // that onLoadMore forwards to getData.
        listener = object : RefreshLoadListener(findViewById<SwipeRefreshLayout>(R.id.refresh_rfqlist), findViewById(
                R.id.rv_rfqlist)) {
            override fun onLoadMore(page: kotlin.Int) {

                getData(page)
            }
        }
        findViewById<LinearLayout>(R.id.lin_rfqlist_add).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent(this@RFQListActivity, AddInquiryFormActivity::class.java)
                // Add mode sends no sysid. Edit mode below sends type Edit plus the selected sysid
                // converted to a String.
                intent.putExtra("type", "Add")
                startActivity(intent)

            }

        })
        findViewById<LinearLayout>(R.id.lin_rfqlist_edit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only the first selected element is used. It is cast to RFQListBean, so getSelect
                // must hold beans of that type.
                val select = adapter.getSelect()
                if (!select.isEmpty()) {
                    var bean = select.first() as RFQListBean;
                    var intent = Intent(this@RFQListActivity, AddInquiryFormActivity::class.java)
                    intent.putExtra("type", "Edit")
                    intent.putExtra("sysid", bean.sysid.toString())
                    startActivity(intent)
                } else {
                    shortToast("还未选择询价单")
                }
            }

        })
        findViewById<LinearLayout>(R.id.lin_rfqlist_del).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var select = adapter.getSelect()
                if (!select.isEmpty()) {
                    // The confirm action is wired to the negative button and cancel to the neutral
                    // button. Cancel's handler is empty, so that choice only closes the dialog.
                    android.app.AlertDialog.Builder(this@RFQListActivity).setTitle("确认删除").setMessage(
                            "要删除此询价单？").setNegativeButton("确定",
                            DialogInterface.OnClickListener { dialog, i -> getDelData(select.first() as RFQListBean) }).setNeutralButton(
                            "取消", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, i: Int) {

                        }

                    }).show()
                } else {
                    shortToast("还未选择询价单")
                }
            }

        })
    }

    /**
     * Returning from another activity, such as the add or edit form, reloads page 1. It also
     * resets the listener's page count so load-more continues from page 2.
     */
    override fun onRestart() {
        super.onRestart()
        getData(1)
        listener.setPage(1)
    }

    private lateinit var listener: RefreshLoadListener
    /**
     * Builds a BaseRequestBean with pageindex set to page and pagesize set to 10, and the shop id
     * in a RequisitionsActivity.DomeBean. It signs the bean and posts it as Pur/InquiryList. A new
     * loading dialog is created for each call and given to both the scheduler transformer and the
     * observer.
     */
    fun getData(page: kotlin.Int) {
        val loadingDialog = createLoadingDialog()
        //构造请求数据的实体bean
        val baseRequestBean = BaseRequestBean<RequisitionsActivity.DomeBean>()
        //构造请求体中BaseData对象
        val baseData = BaseData()
        baseData.pageindex = page
        baseData.pagesize = 10
        baseRequestBean.basedata = baseData
        //扩展字段中有需求上传，这里传的是Dome对象
        val domeBean = RequisitionsActivity.DomeBean()
        domeBean.shopid = getShopid()
        baseRequestBean.dataList = domeBean
        // Signing runs only after basedata and dataList are filled in on the bean.
        getSign(baseRequestBean)
        LogUtil.d("==baseBean" + baseRequestBean)
        NewRetrofitUtil.getApi().getRFQListBeanRequest("Pur", "InquiryList", baseRequestBean).compose(
                Transformer.switchSchedulers(loadingDialog)).subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<RFQListBean>>>(
                this, loadingDialog) {
            override fun getDisposable(d: Disposable) {
                // Each subscription's Disposable is added to disposableList.
                disposableList.add(d)
            }

            override fun onError(errorMsg: String) {
                shortToast(errorMsg)
            }


            override fun onSuccess(it: BaseResultBean<ArrayList<RFQListBean>>) {
                LogUtil.d(it.toString())
                // A code of 0 means success. Any other code shows the server message and leaves
                // the list unchanged.
                if (it.code == 0) {
                    refreshLoad(page, findViewById<SwipeRefreshLayout>(R.id.refresh_rfqlist),
                            findViewById<ImageView>(R.id.img_rfqlist), it.data, allList, adapter)
                    // Clears the selection after each reload, so edit and delete need a fresh
                    // selection against the new rows.
                    adapter.selectPosition = -1
                } else {
                    shortToast(it.message)
                }
            }


        })
    }

    /**
     * Sends para1 "Del" with a DelBean holding the shop id and the row's sysid to
     * Pur/InquiryOperation. The response is typed as a PaymentModeBean list, but only its code and
     * message are read.
     */
    fun getDelData(data: RFQListBean) {
        val loadingDialog = createLoadingDialog()
        //构造请求数据的实体bean
        val baseRequestBean = BaseRequestBean<DelBean>()
        //构造请求体中BaseData对象
        val baseData = BaseData()
        baseData.para1 = "Del"
        baseRequestBean.basedata = baseData
        val domeBean = DelBean(getShopid(), data.sysid)
        baseRequestBean.dataList = domeBean
        getSign(baseRequestBean)
        LogUtil.d("==baseBean" + baseRequestBean)
        NewRetrofitUtil.getApi().getPaymentModeBeanRequest("Pur", "InquiryOperation", baseRequestBean).compose(
                Transformer.switchSchedulers(loadingDialog)).subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<PaymentModeBean>>>(
                this, loadingDialog) {
            override fun getDisposable(d: Disposable) {
                disposableList.add(d)
            }

            override fun onError(errorMsg: String) {
                shortToast(errorMsg)
            }


            override fun onSuccess(it: BaseResultBean<ArrayList<PaymentModeBean>>) {
                LogUtil.d(it.toString())
                if (it.code == 0) {
                    // After a delete, page 1 is fetched again and paging is reset, the same as in
                    // onRestart.
                    getData(1)
                    listener.setPage(1)
                } else {
                    shortToast(it.message)
                }
            }


        })
    }

    /**
     * 请求体
     */
    data class DelBean(var shopid: String = "", var sysid: Int)
}

/*
 * Shows the member's saved delivery addresses in a paged list. From it the user can pick one and
 * return it to the caller, edit or add addresses in AddAddressActivity, or mark the picked one as
 * default. initViews wires the header, list and buttons, then loads page 1 through
 * getMemberAddressList, and the RefreshLoadListener requests later pages. Setting a default goes
 * from getJson to getMemberAddressOperation, which on success reloads page 1 and resets the
 * listener's page. onRestart does the same reload, so returning from the add or edit screen
 * refetches the list, and every request adds its Disposable to disposableList.
 */
package com.gb.huixiangshou.enjoy.home.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.putModel
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.GoodsListByConditionBean
import com.gb.huixiangshou.enjoy.bean.NewAddressBean
import com.gb.huixiangshou.enjoy.home.adapter.ChoiceAddressAdapter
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
import kotlinx.android.synthetic.main.activity_choice_address.*

class ChoiceAddressActivity : BaseActivity() {
    // Accumulates the addresses across loaded pages; it is handed to refreshLoad together with the
    // page number on every successful load.
    private val allList = ArrayList<NewAddressBean>()
    // Assigned in initViews and read by onRestart and the default-change callback, so neither of
    // those may run before initViews has assigned it.
    private lateinit var listener: RefreshLoadListener
    // Lazy, so the single-choice setup, the edit callback and both selection reads in initViews
    // all use one instance.
    private val adapter: ChoiceAddressAdapter by lazy {
        ChoiceAddressAdapter(R.layout.item_choice_address)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_navigation.setOnClickListener { finish() }
        head_title.text = "收货地址"
        head_finish.visibility = View.VISIBLE
        head_finish.text = "完成"
        // Returns the first selected address as a Parcelable under "key" with result code 2; with
        // nothing selected the screen stays open and a toast is shown.
        head_finish.setOnClickListener {
            val select = adapter.getSelect() as List<NewAddressBean>
            if (select.isNotEmpty()) {
                val bundle = Bundle()
                bundle.putParcelable("key", select.first())
                val intent = Intent()
                intent.putExtras(bundle)
                setResult(2, intent)
                finish()
            } else {
                shortToast("还未选择地址")
            }
        }
        val rv = findViewById<RecyclerView>(R.id.rv_choice_address)
        // Selection is tracked by the adapter through the item checkbox id, and both the finish
        // button and the default button read it back with getSelect.
        adapter.setSingleChoice(rv, R.id.cb_item_add_address, true)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        // The first page is requested here directly, while onLoadMore forwards the listener's
        // later page numbers to the same method.
        getMemberAddressList(1)
        listener = object :
            RefreshLoadListener(findViewById(R.id.refresh_choice_address), rv) {
            override fun onLoadMore(page: Int) {
                getMemberAddressList(page)
            }
        }
        // Opens the edit screen with the tapped address stored under "modal" and type "Edit"; the
        // edited data is fetched again by the reload in onRestart.
        adapter.onEditClick = {
            val intent = putModel(
                "modal", it,
                AddAddressActivity::class.java
            )
            intent.putExtra("type", "Edit")
            startActivity(intent)
        }
        findViewById<Button>(R.id.btn_choice_address_add).setOnClickListener {
            val intent = Intent(
                this@ChoiceAddressActivity, AddAddressActivity::class.java
            )
            intent.putExtra("type", "Add")
            startActivity(intent)
        }
        // Does nothing when no address is selected; otherwise it asks for confirmation before
        // sending the default change for the first selected address.
        findViewById<Button>(R.id.btn_choice_address_default).setOnClickListener {
            val list = adapter.getSelect() as List<NewAddressBean>
            if (list.isNotEmpty()) {
                // The confirming action sits on the negative button, cancel on the neutral one
                AlertDialog.Builder(this)
                    .setTitle("设为默认")
                    .setMessage("")
                    .setNegativeButton("确定") { _, _ ->
                        getMemberAddressOperation(list.first())
                    }
                    .setNeutralButton("取消") { _, _ -> }
                    .show()
            }
        }
    }

    // Reloads from page 1 and resets the listener's counter so it matches the freshly loaded first
    // page instead of the last page reached.
    override fun onRestart() {
        super.onRestart()
        getMemberAddressList(1)
        listener.setPage(1)
    }

    // Requests one page of ten addresses for the member id from getMS001; for example, page 3
    // sends pageindex 3 and pagesize 10. On code 0 the page, the refresh view, the image view, the
    // data, allList and the adapter go to refreshLoad, and any other code or a failure shows the
    // message as a toast.
    private fun getMemberAddressList(page: Int) {
        val dialog = createLoadingDialog()
        val bean: BaseRequestBean<Any> = BaseRequestBean()
        val baseData = BaseData()
        baseData.para1 = getMS001()
        baseData.pageindex = page
        baseData.pagesize = 10
        bean.basedata = baseData
        bean.getPersonalSign()
        LogUtil.d("==baseBean$bean")
        NewPersonalRetrofitUtil.getApi().getNewAddressBeanRequest("Member", "MemberAddressList", bean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<NewAddressBean>>>(this, dialog) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }

                override fun onSuccess(result: BaseResultBean<ArrayList<NewAddressBean>>) {
                    LogUtil.d(result.toString())
                    if (result.code == 0) {
                        refreshLoad(
                            page, findViewById(R.id.refresh_choice_address),
                            findViewById(R.id.img_choice_address),
                            result.data, allList, adapter
                        )
                    } else {
                        shortToast(result.message)
                    }
                }
            })
    }

    override fun viewId() = R.layout.activity_choice_address
    // Copies the address fields into an operation for the current member, forcing DefaultAddr to
    // true and carrying the other fields over unchanged.
    fun getJson(newAddressBean: NewAddressBean): AddAddressActivity.MemberAddressOperation {
        val memberAddressOperation = AddAddressActivity.MemberAddressOperation()
        memberAddressOperation.ID = newAddressBean.ID
        memberAddressOperation.MemberNo = getMS001()
        memberAddressOperation.Contact = newAddressBean.contact
        memberAddressOperation.Mobile = newAddressBean.mobile
        memberAddressOperation.Area = newAddressBean.area
        memberAddressOperation.Address = newAddressBean.address
        memberAddressOperation.DefaultAddr = true
        memberAddressOperation.provcode = newAddressBean.provcode
        memberAddressOperation.provname = newAddressBean.provname
        memberAddressOperation.citycode = newAddressBean.citycode
        memberAddressOperation.cityname = newAddressBean.cityname
        memberAddressOperation.borocode = newAddressBean.borocode
        memberAddressOperation.boroname = newAddressBean.boroname
        return memberAddressOperation
    }


    // Sends the getJson operation with para1 "Edit" to MemberAddressOperation; the result is only
    // checked for its code and message.
    private fun getMemberAddressOperation(
        data: NewAddressBean
    ) {
        val dialog = createLoadingDialog()
        val basebean: BaseRequestBean<Any> = BaseRequestBean()
        val base = BaseData()
        base.para1 = "Edit"
        basebean.basedata = base
        basebean.dataList =
            getJson(data)
        basebean.getPersonalSign()
        LogUtil.d("==baseBean$basebean")
        NewPersonalRetrofitUtil.getApi().getGoodsListByConditionBeanRequest("Member", "MemberAddressOperation", basebean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object :
                NewPersonalCommonObserver<BaseResultBean<ArrayList<GoodsListByConditionBean>>>(
                    this@ChoiceAddressActivity, dialog
                ) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }

                override fun onSuccess(result: BaseResultBean<ArrayList<GoodsListByConditionBean>>) {
                    LogUtil.d(result.toString())
                    if (result.code == 0) {
                        // Reloads the first page and resets the listener's page so the list
                        // reflects the changed default.
                        getMemberAddressList(1)
                        listener.setPage(1)

                    } else {
                        shortToast(result.message)
                    }

                }
            })


    }
}

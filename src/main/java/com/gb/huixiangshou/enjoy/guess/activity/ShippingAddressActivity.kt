/*
 * Shows the member's shipping addresses in a paged, single-choice list, and either hands the
 * chosen address back to the caller or makes it the default address. initView reads the "type"
 * extra to decide whether the finish button is shown and whether a "sysid" is echoed back. It then
 * loads page 1 and wires a RefreshLoadListener whose onLoadMore fetches further pages. Editing or
 * adding an address opens AddAddressActivity, and onRestart reloads page 1 once the user returns.
 * Setting a default builds the payload with getJson and sends it through
 * getMemberAddressOperation, whose success also reloads page 1.
 */
package com.gb.huixiangshou.enjoy.guess.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.putModel
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.BaseNewActivity
import com.gb.huixiangshou.enjoy.bean.GoodsListByConditionBean
import com.gb.huixiangshou.enjoy.bean.NewAddressBean
import com.gb.huixiangshou.enjoy.home.activity.AddAddressActivity
import com.gb.huixiangshou.enjoy.home.activity.AddAddressActivity.MemberAddressOperation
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

import kotlinx.android.synthetic.main.activity_shipping_address.*

class ShippingAddressActivity : BaseNewActivity() {
  // Caller tag read from the "type" extra: "MyToolsActivity" keeps the finish button hidden, and
  // "CloudWarehouseActivity" makes sysid get read and returned.
  var type: String = ""
  var sysid:String = ""
  // Kept across pages and handed to refreshLoad together with each page's result.
  val allList = arrayListOf<NewAddressBean>()
  private val adapter: ChoiceAddressAdapter by lazy { ChoiceAddressAdapter(R.layout.item_choice_address) }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_shipping_address)
  }

  override fun initView() {
    head_navigation.setOnClickListener { finish() }
    val head_title = this!!.findViewById(R.id.head_title) as TextView
    head_title.text = "收货地址"
    // Callers are expected to pass a "type" extra, because every later branch in initView compares
    // against this value.
    type = intent.getStringExtra("type")
    if (type != "MyToolsActivity") {
      val head_finish = this!!.findViewById(R.id.head_finish) as TextView
      head_finish.visibility = View.VISIBLE
    }
    // Only CloudWarehouseActivity callers pass sysid, and it is sent back unchanged in the result
    // intent.
    if(type == "CloudWarehouseActivity"){
      sysid = intent.getStringExtra("sysid")
    }

    // Returns the first selected address as a Parcelable under "key" with result code 2, plus
    // "sysid" for CloudWarehouseActivity callers; with nothing selected it only shows a toast and
    // the screen stays open.
    head_finish.setOnClickListener {


      val select = adapter.getSelect() as List<NewAddressBean>
      if (select.isNotEmpty()) {
        if(type != "CloudWarehouseActivity"){
          val bundle = Bundle()
          bundle.putParcelable("key", select.first())
          val intent = Intent()
          intent.putExtras(bundle)
          setResult(2, intent)
        }else{
          val bundle = Bundle()
          bundle.putParcelable("key", select.first())
          val intent = Intent()
          intent.putExtra("sysid",sysid)
          intent.putExtras(bundle)
          setResult(2, intent)
        }
        finish()

      } else {
        shortToast("还未选择地址")
      }
    }
    ///设置单选
    adapter.setSingleChoice(rv_choice_address, R.id.cb_item_add_address, true)
    rv_choice_address.layoutManager = LinearLayoutManager(this)
    rv_choice_address.adapter = adapter

    // The first page is requested before the listener exists, so the listener only drives pages
    // loaded later through onLoadMore.
    getMemberAddressList(1)
    // listener is lateinit, and onRestart and the default-address success both write
    // listener.page, so initView must have run before either of them.
    listener = object : RefreshLoadListener(refresh_choice_address, rv_choice_address) {
      override fun onLoadMore(page: Int) {
        getMemberAddressList(page)
      }
    }

    // The edit screen gets the tapped address through putModel under "modal", with type "Edit".
    adapter.onEditClick = ({ data ->
      val intent = this@ShippingAddressActivity.putModel("modal", data, AddAddressActivity::class.java)
      intent.putExtra("type", "Edit")
      startActivity(intent)
    })

    btn_choice_address_add.setOnClickListener {
      val intent = Intent(this@ShippingAddressActivity, AddAddressActivity::class.java)
      intent.putExtra("type", "Add")
      startActivity(intent)
    }

    //设为默认地址
    btn_choice_address_default.setOnClickListener {
      // The confirmation dialog appears only when an address is selected; its "确定" button is the
      // negative button, and that button starts the request.
      val select = adapter.getSelect() as List<NewAddressBean>
      if (select.isNotEmpty()) {
        AlertDialog.Builder(this@ShippingAddressActivity).setTitle("设为默认")
          .setMessage("")
          .setNegativeButton("确定", { _, _ ->
            getMemberAddressOperation(select.first())
          })
          .setNeutralButton("取消", { _, _ -> }).show()
      }
    }
  }

  // Reloads page 1 after returning from the add or edit screen so changes show, and resets the
  // listener's page so paging restarts from the first page.
  override fun onRestart() {
    super.onRestart()
    getMemberAddressList(1)
    listener.page = 1
  }

  // Requests one page of ten addresses for the member returned by getMS001; getPersonalSign runs
  // only after every field is set, so the signature covers the final request.
  fun getMemberAddressList(page: Int) {
    val dialog = createLoadingDialog()
    val baseBean = BaseRequestBean<Any>()
    val baseData = BaseData()
    baseData.para1 = getMS001(this@ShippingAddressActivity)
    baseData.pageindex = page
    baseData.pagesize = 10
    baseBean.basedata = baseData
    //请求签名
    getPersonalSign(baseBean)
    LogUtil.d("==baseBean" + baseBean)
    NewPersonalRetrofitUtil.getApi().getNewAddressBeanRequest("Member", "MemberAddressList", baseBean)
      .compose(Transformer.switchSchedulers(dialog))
      .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<NewAddressBean>>>(this, dialog) {
        // Disposables are collected in disposableList so the activity can track its in-flight
        // requests.
        override fun getDisposable(d: Disposable) {
          disposableList.add(d)
        }

        override fun onError(errorMsg: String) {
          shortToast(errorMsg)
        }

        override fun onSuccess(result: BaseResultBean<ArrayList<NewAddressBean>>) {
          LogUtil.d(result.toString())
          // Code 0 means success and the page goes to refreshLoad; any other code shows the
          // server's message and leaves the list as it is.
          if (result.code == 0) {
            refreshLoad(page, refresh_choice_address, img_choice_address, result.data, allList, adapter)
          } else {
            shortToast(result.message)
          }
        }
      })
  }

  private lateinit var listener: RefreshLoadListener

  // Copies the address unchanged but forces DefaultAddr to true and sets MemberNo from getMS001,
  // so the "Edit" operation only changes this address into the default.
  fun getJson(newAddressBean: NewAddressBean): MemberAddressOperation {
    val memberAddressOperation = MemberAddressOperation()
    memberAddressOperation.ID = newAddressBean.ID
    memberAddressOperation.MemberNo = getMS001(this@ShippingAddressActivity)
    memberAddressOperation.Contact = newAddressBean.contact
    memberAddressOperation.Mobile = newAddressBean.mobile
    memberAddressOperation.Area = newAddressBean.area
    memberAddressOperation.Address = newAddressBean!!.address
    memberAddressOperation.DefaultAddr = true
    memberAddressOperation.provcode = newAddressBean!!.provcode
    memberAddressOperation.provname = newAddressBean!!.provname
    memberAddressOperation.citycode = newAddressBean!!.citycode
    memberAddressOperation.cityname = newAddressBean!!.cityname
    memberAddressOperation.borocode = newAddressBean!!.borocode
    memberAddressOperation.boroname = newAddressBean!!.boroname
    return memberAddressOperation
  }

  // Sends the address as an "Edit" operation with dataList set to getJson's payload; the response
  // is typed as a goods list, but only its code and message are read.
  fun getMemberAddressOperation(data: NewAddressBean) {

    val dialog = createLoadingDialog()
    val baseBean = BaseRequestBean<Any>()
    val baseData = BaseData()
    baseData.para1 = "Edit"
    baseBean.basedata = baseData
    baseBean.dataList = getJson(data)
    getPersonalSign(baseBean)
    LogUtil.d("==baseBean" + baseBean)
    NewPersonalRetrofitUtil.getApi().getGoodsListByConditionBeanRequest("Member", "MemberAddressOperation", baseBean)
      .compose(Transformer.switchSchedulers(dialog))
      .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<GoodsListByConditionBean>>>(this, dialog) {
        override fun getDisposable(d: Disposable) {
          disposableList.add(d)
        }

        override fun onError(errorMsg: String) {
          shortToast(errorMsg)
        }

        override fun onSuccess(result: BaseResultBean<ArrayList<GoodsListByConditionBean>>) {
          LogUtil.d(result.toString())
          if (result.code == 0) {
            // After a successful update, page 1 is reloaded and the listener's page reset so the
            // new default appears at once.
            getMemberAddressList(1)
            listener.page = 1
          } else {
            shortToast(result.message)
          }
        }
      })
  }
}

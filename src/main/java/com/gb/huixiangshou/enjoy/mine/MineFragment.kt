/*
 * Shows the member's profile page: onCreateView inflates the layout, initView sets the avatar and
 * the settings entry once, and each vpRefreshData fetches member info over the network and passes
 * it to setView. setView fills the counters, toggles labels by the member's flags and wires the
 * rows to their destination activities, so those rows only respond after the first successful
 * fetch. Tapping the img_mine_tjm icon requests a QR image for the member and shows it in a
 * dialog. Both network calls put their subscriptions into the inherited disposableList.
 */
package com.gb.huixiangshou.enjoy.mine

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewFragment
import com.gb.huixiangshou.common.MS001
import com.gb.huixiangshou.common.MS002
import com.gb.huixiangshou.common.UDF06
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.MemberInfoBean
import com.gb.huixiangshou.enjoy.guess.activity.MyGuessActivity
import com.gb.huixiangshou.enjoy.home.activity.ProductDetailsSActivity
import com.gb.huixiangshou.enjoy.mine.activity.AffiliationActivity
import com.gb.huixiangshou.enjoy.mine.activity.BindingPhoneActivity
import com.gb.huixiangshou.enjoy.mine.activity.DetailListActivity
import com.gb.huixiangshou.enjoy.mine.activity.MemberWithdrawalActivity
import com.gb.huixiangshou.enjoy.mine.activity.MerchantManagementActivity
import com.gb.huixiangshou.enjoy.mine.activity.MyAgentActivity
import com.gb.huixiangshou.enjoy.mine.activity.MyAssetsActivity
import com.gb.huixiangshou.enjoy.mine.activity.MyNewOrderActivity
import com.gb.huixiangshou.enjoy.mine.activity.MySharesActivity
import com.gb.huixiangshou.enjoy.mine.activity.MyTeamActivity
import com.gb.huixiangshou.enjoy.mine.activity.MyToolsActivity
import com.gb.huixiangshou.enjoy.mine.activity.SystemSettingsActivity
import com.gb.huixiangshou.enjoy.mine.activity.UnsettledCommissionActivity
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.jpush.TagAliasOperatorHelper
import com.gb.huixiangshou.util.request.BaseObserver
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.RetrofitUtilGet
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import com.gb.huixiangshou.util.ui.loadUrl

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.disposables.Disposable

import okhttp3.ResponseBody

/**
 * Holds no state of its own: every view lookup goes through requireView() at the moment of use,
 * and subscriptions are kept in disposableList from BaseNewFragment.
 */
class MineFragment : BaseNewFragment() {

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // attachToRoot is false because the fragment manager adds the returned view to container
    // itself; passing container still lets the layout's root params resolve.
    return inflater.inflate(R.layout.fragment_mine, container, false)
  }
  /**
   * Sets up only what does not depend on fetched data, the avatar from the activity's UDF06 and
   * the settings icon; everything else waits for setView.
   */
  override fun initView() {

    requireView().findViewById<CircleImageView>(R.id.cir_personal_logo).loadUrl(activity!!.UDF06)

    requireView().findViewById<ImageView>(R.id.img_mine_three_points_vertical).setOnClickListener {
      val intent = Intent(activity, SystemSettingsActivity::class.java)
      startActivity(intent)
    }
  }

  /**
   * Every refresh sends a new MemberInfo request with its own loading dialog, so the page is
   * rebuilt from fresh data each time; super is called before the fetch starts.
   */
  override fun vpRefreshData() {
    super.vpRefreshData()
    getMemberInfo()
  }

  /**
   * Must run while the fragment's view exists, since requireView() throws IllegalStateException
   * otherwise; it is called from the MemberInfo success callback. Because setOnClickListener
   * replaces any earlier listener, calling it again on a later refresh rebinds rows to the new
   * info rather than stacking handlers.
   */
  fun setView(info: MemberInfoBean) {
    // The ID line uses the activity's MS001, not a field of info.
    requireView().findViewById<TextView>(R.id.tv_personal_id).text = "ID:" + activity!!.MS001
    requireView().findViewById<TextView>(R.id.tv_personal_name).text = info.MS002
    requireView().findViewById<ImageView>(R.id.img_mine_tjm).setOnClickListener {
      getQrCode(info)
    }
    // Null and empty mstype both give a blank label, so a value left over from an earlier refresh
    // is cleared.
    if (info.mstype!= null && info.mstype!= "") {
      requireView().findViewById<TextView>(R.id.tv_personal_mstype).text = info.mstype.toString()
    }else{
      requireView().findViewById<TextView>(R.id.tv_personal_mstype).text = ""
    }

    requireView().findViewById<TextView>(R.id.tv_mine_redscores).text = info.redscores.toString()
    requireView().findViewById<TextView>(R.id.tv_mine_nogivecash).text= info.nogivecash.toString()
    requireView().findViewById<TextView>(R.id.tv_mine_cash).text= info.cash.toString()
    requireView().findViewById<TextView>(R.id.tv_mine_businessamount).text= info.businessamount.toString()
    // The two partner labels are shown one at a time; only the "no" label gets a click handler,
    // which opens product 11070001 in shop MShop.
    if (info.iscopartnerif){
      requireView().findViewById<TextView>(R.id.tv_mine_yesIscopartnerif).visibility = View.VISIBLE
      requireView().findViewById<TextView>(R.id.tv_mine_noIscopartnerif).visibility = View.GONE
    }else{
      requireView().findViewById<TextView>(R.id.tv_mine_yesIscopartnerif).visibility = View.GONE
      requireView().findViewById<TextView>(R.id.tv_mine_noIscopartnerif).visibility = View.VISIBLE
      requireView().findViewById<TextView>(R.id.tv_mine_noIscopartnerif).setOnClickListener {
        val intent = Intent(activity, ProductDetailsSActivity::class.java)
        intent.putExtra("ProductNo", "11070001")
        intent.putExtra("SHOPID", "MShop")
        startActivity(intent)
      }
    }
    // Any positive count shows the badge and zero or below hides it, e.g. agentqty 2 shows it, 0
    // hides it; serviceqty below follows the same rule.
    if (info.agentqty >0){
      requireView().findViewById<TextView>(R.id.tv_mine_agentqty).visibility = View.VISIBLE
    }else{
      requireView().findViewById<TextView>(R.id.tv_mine_agentqty).visibility = View.GONE
    }
    // An empty membergrade leaves the label's visibility and text as they already were; only a
    // non-empty value shows it and sets its text.
    if (info.membergrade != ""){
      requireView().findViewById<TextView>(R.id.tv_mine_membergrade).visibility = View.VISIBLE
      requireView().findViewById<TextView>(R.id.tv_mine_membergrade).text = info.membergrade
    }
    // A non-empty MS008 hides the bind button and shows the value; null or empty shows the button,
    // which opens BindingPhoneActivity.
    if (info.MS008 != null && info.MS008 != ""){
      requireView().findViewById<Button>(R.id.btn_mine_Binding).visibility = View.GONE
      requireView().findViewById<TextView>(R.id.tv_mine_Binding).text = info.MS008
    }else{
      requireView().findViewById<Button>(R.id.btn_mine_Binding).visibility = View.VISIBLE
      requireView().findViewById<Button>(R.id.btn_mine_Binding).setOnClickListener {
        val intent = Intent(activity, BindingPhoneActivity::class.java)
        startActivity(intent)
      }
    }
    if (info.serviceqty >0){
      requireView().findViewById<TextView>(R.id.tv_mine_serviceqty).visibility = View.VISIBLE
    }else{
      requireView().findViewById<TextView>(R.id.tv_mine_serviceqty).visibility = View.GONE
    }



    requireView().findViewById<LinearLayout>(R.id.lin_mine_registeredMerchant).setOnClickListener {
      val intent = Intent(activity, MerchantManagementActivity::class.java)
      startActivity(intent)

    }

    requireView().findViewById<LinearLayout>(R.id.lin_mine_cash).setOnClickListener {
      val intent = Intent(activity, MemberWithdrawalActivity::class.java)
      intent.putExtra("type", "yj")
      startActivity(intent)
    }

    requireView().findViewById<LinearLayout>(R.id.lin_mine_nogivecash).setOnClickListener {
      val intent = Intent(activity, UnsettledCommissionActivity::class.java)
      startActivity(intent)
    }

    // displaycash is captured from this info when the listener is set, so the detail screen gets
    // the amount from the latest completed refresh, not a live value.
    requireView().findViewById<LinearLayout>(R.id.lin_mine_businessamount).setOnClickListener {
      val intent = Intent(activity, DetailListActivity::class.java)
      intent.putExtra("para2", "07")
      intent.putExtra("para3", "")
      intent.putExtra("displaytxt", "营业额")
      intent.putExtra("displaycash", info.businessamount.toString())
      intent.putExtra("type", "总营业额")
      intent.putExtra("para4", "")
      intent.putExtra("para5", "")
      startActivity(intent)
    }

    requireView().findViewById<LinearLayout>(R.id.lin_mine_myOrder).setOnClickListener {
      val intent = Intent(activity, MyNewOrderActivity::class.java)
      startActivity(intent)

    }
    requireView().findViewById<LinearLayout>(R.id.lin_mine_my_assets).setOnClickListener {
      val intent = Intent(activity, MyAssetsActivity::class.java)
      startActivity(intent)
    }

    requireView().findViewById<LinearLayout>(R.id.lin_mine_my_team).setOnClickListener {
      val intent = Intent(activity, MyTeamActivity::class.java)
      startActivity(intent)
    }

    requireView().findViewById<LinearLayout>(R.id.lin_mine_my_tools).setOnClickListener {
      val intent = Intent(activity, MyToolsActivity::class.java)
      startActivity(intent)
    }
    requireView().findViewById<LinearLayout>(R.id.lin_mine_my_agent).setOnClickListener {
      val intent = Intent(activity, MyAgentActivity::class.java)
      startActivity(intent)
    }


    requireView().findViewById<LinearLayout>(R.id.lin_mine_my_shares).setOnClickListener {
      val intent = Intent(activity, MySharesActivity::class.java)
      startActivity(intent)
    }

    requireView().findViewById<LinearLayout>(R.id.lin_mine_affiliation).setOnClickListener {
      val intent = Intent(activity, AffiliationActivity::class.java)
      startActivity(intent)
    }
    requireView().findViewById<LinearLayout>(R.id.lin_mine_quiz).setOnClickListener {
      val intent = Intent(activity, MyGuessActivity::class.java)
      startActivity(intent)
    }
  }

  /**
   * Builds a request whose para1 is the activity's MS001, signs it, posts it to Member/MemberInfo,
   * and hands the same loading dialog to both the scheduler transformer and the observer.
   */
  private fun getMemberInfo() {
    val dialog = createLoadingDialog()

    val baseBean = BaseRequestBean<BaseData>()
    val bd = BaseData()
    bd.para1 = activity!!.MS001
    baseBean.basedata = bd
    baseBean.getPersonalSign()

    LogUtil.d("==baseBean$baseBean")
    NewPersonalRetrofitUtil.getApi().getMemberInfoBeanRequest("Member", "MemberInfo", baseBean)
      .compose(Transformer.switchSchedulers(dialog))
      .subscribe(object : NewPersonalCommonObserver<BaseResultBean<MemberInfoBean>>(
        activity,
        dialog
      ) {
        // Adds this subscription to disposableList, the same list getQrCode uses.
        override fun getDisposable(d: Disposable) {
          disposableList.add(d)
        }

        // A failed request only shows a toast; the page keeps whatever values it had.
        override fun onError(msg: String) {
          shortToast(msg)
        }

        override fun onSuccess(t: BaseResultBean<MemberInfoBean>) {
          LogUtil.d(t.toString())
          // Only code 0 counts as success; any other code shows the server message and leaves the
          // page unchanged.
          if (t.code == 0) {
            setView(t.data)
          } else {
            shortToast(t.message)
          }
        }
      })
  }

  private fun setAlias(str: String) {
    val tagBean = TagAliasOperatorHelper.TagAliasBean()
    tagBean.action = 2
    tagBean.alias = str
    tagBean.isAliasAction = true
    TagAliasOperatorHelper.getInstance().handleAction(activity!!.applicationContext, 1, tagBean)
  }

  /**
   * Builds a new dialog on every call. The title joins the activity's MS002 and MS001 with four
   * spaces, and the body's byte stream is decoded straight into the image; if BitmapFactory cannot
   * decode it, it returns null and the image stays empty. The confirm button only dismisses the
   * dialog.
   */
  private fun getQrCodeDialog(response: ResponseBody) {
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_mine_qrcode, null, false)
    val mDialog = AlertDialog.Builder(activity!!)
      .setView(view)
      .create()
    view.findViewById<TextView>(R.id.tv_dialog_mine_qrcode_title).text =
      activity!!.MS002 + "    " + activity!!.MS001

    view.findViewById<ImageView>(R.id.img_dialog_mine_qrcode_code)
      .setImageBitmap(BitmapFactory.decodeStream(response.byteStream()))

    view.findViewById<Button>(R.id.btn_dialog_mine_qrcode_qd).setOnClickListener {
      mDialog.dismiss()
    }
    mDialog.show()
  }


  /**
   * Requests a QR image that encodes a shop link for this member, passing the bean's UDF06 along,
   * and hands the returned body to getQrCodeDialog.
   */
  private fun getQrCode(memberInfoBean: MemberInfoBean) {
    // The base is chosen by an exact string match on Constant.RELEASE_HOST_NEW; any other value
    // selects the second base. The link is base + "p_id=" + the bean's MS001 + "&p_type=M", so an
    // MS001 of 123 gives a query ending p_id=123&p_type=M.
    var appDomain = if (Constant.RELEASE_HOST_NEW == "http://api.mallhost.example") "http://shop.mallhost.example/wxshop/default.aspx?" else
                        "http://backupshop.example/wxshop/default.aspx?"
    val codeDialog = createLoadingDialog()
    RetrofitUtilGet.getQrCode(
      appDomain + "p_id=" + memberInfoBean.MS001 + "&p_type=M",
      memberInfoBean.UDF06, ""
    )
      .subscribe(object : BaseObserver<ResponseBody>() {
        override fun doOnSubscribe(d: Disposable) {
          disposableList.add(d)
        }

        // On error the message is logged, a generic network-error toast is shown and the loading
        // dialog is closed.
        override fun doOnError(msg: String?) {
          LogUtil.d(msg)
          shortToast("网络连接错误，请稍后再试")
          codeDialog.dismiss()
        }

        override fun doOnNext(t: ResponseBody?) {
          // The loading dialog is closed before the QR dialog is built so the two never show
          // together; a null body closes it and shows nothing more.
          if (codeDialog.isShowing) {
            codeDialog.dismiss()
          }
          if (t != null) {
            getQrCodeDialog(t)
          }
        }

        // Nothing happens on completion, since doOnNext already closed the loading dialog.
        override fun doOnCompleted() {
        }
      })
  }

}

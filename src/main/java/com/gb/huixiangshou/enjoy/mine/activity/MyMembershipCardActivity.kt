/*
 * Shows the user's membership cards as a paged list and opens a detail dialog for a tapped card.
 * initViews wires the RecyclerView, the adapter and a RefreshLoadListener, then requests page 1;
 * the listener's onLoadMore requests later pages through the same getMemberCardInfo. Each
 * response's card list goes to refreshLoad together with the page number, allList and the adapter.
 * Tapping an item calls cardDialog, which fills the dialog from that card and can open
 * RechargeListActivity for it.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.MemberCardInfoBean
import com.gb.huixiangshou.enjoy.mine.adapter.MyMembershipCardAdapter
import com.gb.huixiangshou.enjoy.store.activity.RechargeListActivity
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.FinishActivityListTwo
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign

import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_my_membership_card.*
import kotlinx.android.synthetic.main.dialog_my_membership_card.*

class MyMembershipCardActivity:BaseActivity() {
    override fun viewId(): Int = R.layout.activity_my_membership_card
    // Created in initViews; its onLoadMore forwards the page number it receives to
    // getMemberCardInfo.
    private var listener: RefreshLoadListener? = null
    // Passed to refreshLoad with every page's card list, so it lives across all page loads of this
    // screen.
    val allList:ArrayList<MemberCardInfoBean.CardlistBean> = ArrayList()
    // Lazy, so it is built on first use when initViews assigns it to the RecyclerView.
    private val adapter:MyMembershipCardAdapter by lazy { MyMembershipCardAdapter(R.layout.item_my_membership_card)  }
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        FinishActivityListTwo.add(this) //添加当前activity到finish的list
        //返回
        head_navigation.setOnClickListener { finish() }
        head_title.text = "会员卡"
        rv_my_membership_card.layoutManager = LinearLayoutManager(this)
        rv_my_membership_card.adapter =adapter
        //刷新
        listener= object : RefreshLoadListener(refresh_my_membership_card, rv_my_membership_card){
            override fun onLoadMore(page: Int) {
                getMemberCardInfo(page)
            }

        }
        // The first page is requested directly here; only later pages arrive through the
        // listener's onLoadMore.
        getMemberCardInfo(1)
        //列表点击事件
        adapter.setOnItemClick {
            cardDialog(it)
        }
    }

    /**
     * 弹出卡详情dialog
     */
    private fun cardDialog(data: MemberCardInfoBean.CardlistBean){
        val dialogView:View = LayoutInflater.from(this).inflate(R.layout.dialog_my_membership_card, null, false)
        val builder: AlertDialog.Builder = AlertDialog.Builder(this, R.style.MainDialog)
        val dialog: AlertDialog = builder.setView(dialogView).create()
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        // The first character of the card id picks between online and offline cards, e.g. an id
        // starting with "V" gives cardType "V".
        val cardType = data.cardid.substring(0,1)
        // The platform check runs first, so in the two later branches ShopID is already not
        // "MShop" and the choice rests on cardType alone.
        if (data.ShopID=="MShop"){
            dialog.img_dialog_my_membership_card_bg.setImageResource(R.drawable.hy3)
            dialog.rel_dialog_my_membership_card_bg.setBackgroundResource(R.drawable.hyk1)
            dialog.tv_dialog_my_membership_card_name.text = data.ShopName+"（平台卡）"
        }else if (cardType=="V"&&data.ShopID!="MShop"){
            dialog.img_dialog_my_membership_card_bg.setImageResource(R.drawable.hy1)
            dialog.rel_dialog_my_membership_card_bg.setBackgroundResource(R.drawable.hyk1)
            dialog.tv_dialog_my_membership_card_name.text = data.ShopName+"（线上卡）"
        }else if (cardType!="V"&&data.ShopID!="MShop"){
            dialog.img_dialog_my_membership_card_bg.setImageResource(R.drawable.hy2)
            dialog.rel_dialog_my_membership_card_bg.setBackgroundResource(R.drawable.hyk2)
            dialog.tv_dialog_my_membership_card_name.text = data.ShopName+"（线下实体卡）"
        }
        // Only the exact string "Y" shows the card as valid; any other value shows it as invalid.
        if(data.state=="Y"){
            dialog.tv_dialog_my_membership_card_state.text = "有效卡"
        }else{
            dialog.tv_dialog_my_membership_card_state.text = "无效卡"
        }
        dialog.tv_dialog_my_membership_card_cardid.text = "卡号："+data.cardid
        dialog.tv_dialog_my_membership_card_shopName.text = data.ShopName
        dialog.tv_dialog_my_membership_card_startdate.text = getTime(data.startdate)
        dialog.tv_dialog_my_membership_card_effectdate.text = getTime(data.effectdate)
        dialog.tv_dialog_my_membership_card_cash.text = data.cash.toString()
        // A missing whitescores value is shown as "0" instead of "null".
        if (data.whitescores!=null){
            dialog.tv_dialog_my_membership_card_whitescores.text = data.whitescores.toString()
        }else{
            dialog.tv_dialog_my_membership_card_whitescores.text = "0"
        }
        dialog.tv_dialog_my_membership_card_scores.text = data.scores.toString()
        // With no use date a placeholder is shown; otherwise the value is trimmed by getTime, as
        // the recharge date is below.
        if(data.usedate!=null){
            dialog.tv_dialog_my_membership_card_usedate.text = getTime(data.usedate)
        }else{
            dialog.tv_dialog_my_membership_card_usedate.text = "暂无消费"
        }
        if(data.rechargedate!=null){
            dialog.tv_dialog_my_membership_card_rechargedate.text = getTime(data.rechargedate)
        }else{
            dialog.tv_dialog_my_membership_card_rechargedate.text = "暂无消费"
        }
        dialog.btn_dialog_my_membership_card_qd.setOnClickListener {
            dialog.dismiss()
        }
        // Sends a type tag, the card id and the shop id to RechargeListActivity, then closes this
        // dialog.
        dialog.btn_dialog_my_membership_card_cz.setOnClickListener {
            val intent = Intent(this, RechargeListActivity::class.java)
            intent.putExtra("type","MyMembershipCardActivity")
            intent.putExtra("cardid",data.cardid)
            intent.putExtra("shopid",data.ShopID)
            startActivity(intent)
            dialog.dismiss()
        }
    }
    /**
     * 时间格式
     */
    private fun getTime(time: String):String{
        // Keeps the text before the first ".", e.g. "12:30:45.0" becomes "12:30:45".
        val split = time.indexOf(".")
        return time.substring(0,split)
    }
    /**
     * 获取会员卡列表
     */
    private fun getMemberCardInfo(page: Int){
        // The same loading dialog is given to the scheduler transformer and to the observer.
        val dialog = createLoadingDialog()
        val baseRequestBean = BaseRequestBean<BaseData>()
        val baseData = BaseData()
        // para1 comes from getMS001, para2 asks for all cards, and each page holds 10 cards.
        baseData.para1 = getMS001(this)
        baseData.para2 = "ALL"
        baseData.pageindex = page
        baseData.pagesize = 10
        baseRequestBean.basedata = baseData
        // Called only after basedata is filled in, so it works on the finished request.
        getPersonalSign(baseRequestBean)
        LogUtil.d("==baseBean"+baseRequestBean)
        NewPersonalRetrofitUtil.getApi().getMemberCardInfoBeanRequest("Member","MemberCardInfo",baseRequestBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<MemberCardInfoBean>>>(this, dialog){
                // Keeps the subscription in disposableList.
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<MemberCardInfoBean>>) {
                    LogUtil.d(it.toString())
                    // Only code 0 counts as success; any other code shows the server message as a
                    // toast.
                    if (it.code == 0) {
                        // Only the first entry of the returned list is read; its cardlist is the
                        // page that refreshLoad merges.
                        val cardlist:List<MemberCardInfoBean.CardlistBean> =
                            it.data.first().cardlist
                        this@MyMembershipCardActivity.refreshLoad(
                            page,
                            refresh_my_membership_card,
                            img_my_membership_card,
                            cardlist,
                            allList,
                            adapter
                        )
                    } else {
                        shortToast(this@MyMembershipCardActivity, it.message)
                    }
                }

                // Network or parse failures only show the error text; the list is left unchanged.
                override fun onError(errorMsg: String) {
                    shortToast(this@MyMembershipCardActivity,errorMsg)
                }
            })
    }
}

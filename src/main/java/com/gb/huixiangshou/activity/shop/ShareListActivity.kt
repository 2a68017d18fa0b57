/*
 * Shows a shop's partner share list and lets the user add, edit or withdraw a partner's share,
 * keeping a remaining share percentage in step with the server. getGetPartnerList fetches the
 * partners for the stored shop id, fills the adapter and sets share to 99 minus the sum of their
 * ratios. It runs during view setup and again on each onRestart, so coming back from the add
 * screen reloads the list. The edit dialog checks its input against share and a date picked in a
 * calendar dialog, then getEditData posts an Edit operation, while setDele asks for confirmation
 * before getDeleteData posts a Del operation. A successful operation reloads the list, and each
 * request's subscription goes into disposableList.
 */
package com.gb.huixiangshou.activity.shop

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.ShareListNewAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.getShopid
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.model.ShareListNewBean
import com.gb.huixiangshou.util.CustomDialog
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getSign

import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_share_list.*
import kotlinx.android.synthetic.main.dialog_calendar.view.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ShareListActivity : BaseActivity() {
    override fun viewId(): Int {
        return R.layout.activity_share_list
    }

    /**
     * Read once, on first use, from the preferences under key "shopid", with an empty string as
     * the default; it is sent as para1 of the list request and as shopid in edit bodies, while the
     * delete body takes getShopid instead.
     */
    private val shopId by lazy {
        getPrefer(this@ShareListActivity).getString("shopid", "")
    }//获取shopid
    internal val adapter by lazy {
        ShareListNewAdapter(R.layout.item_share_list)
    }
    var dialog: AlertDialog? = null//弹框
    /**
     * Set only by a successful list load; while it is still empty the add button does nothing, and
     * the edit dialog adds it to the row's own ratio to get the upper limit.
     */
    var share: String = "" //可用的百分比
    /**
     * Written by the calendar dialog's positive button in yyyy/MM/dd form and copied into the edit
     * dialog's date field on dismiss, so it keeps the last picked date across dialogs.
     */
    var endTime: String = ""//截止日期
    /**
     * Holds the current time until initViews replaces it.
     */
    var startTime = Date()//日期选择中最早可选的日期（明天零点）
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_finish.visibility = View.VISIBLE
        head_finish.text = "添加"
        head_title.text = "股份列表"
        getGetPartnerList()
        head_navigation.setOnClickListener { finish() }
        head_finish.setOnClickListener {
            if (share!="") {
                //跳转添加合作伙伴页面，把现有的百分比传递过去
                val intent = Intent(this, AddingSharesActivity::class.java)
                // The remaining share goes over as text, and the list is reloaded by onRestart
                // when the user comes back.
                intent.putExtra("share", share)
                startActivity(intent)
            }
        }
        // The adapter's edit callback below turns the row's ID and BaseNum into strings and needs
        // MS001 to be non-null, or the !! throws; the delete callback hands the whole row to
        // setDele.
        rv_share_list.layoutManager = LinearLayoutManager(this)
        rv_share_list.adapter = adapter
        rv_share_list.setHasFixedSize(true)
        //修改
        adapter.onEditClick = {
            val id = it.ID.toString()
            val ms001 = it.MS001!!
            createEditDialog(id, ms001, it.Ratio, it.BaseNum.toString())
        }
        //删除
        adapter.onDelClick = {
            setDele(it)
        }
        // Moves to the next day and sets hour, minute and second to zero, so a call at 14:30 gives
        // 00:00:00 of the following day; milliseconds keep their current value.
        val c = Calendar.getInstance()
        c.add(Calendar.DATE, 1)
        c.set(Calendar.HOUR_OF_DAY, 0)
        c.set(Calendar.MINUTE, 0)
        c.set(Calendar.SECOND, 0)
        startTime = c.time
    }

    /**
     * Runs when the activity returns from being stopped, for example after AddingSharesActivity
     * closes, so the list and share include any partner added there.
     */
    override fun onRestart() {
        super.onRestart()
        getGetPartnerList()
    }

    /**
     * Confirm sits on the negative button and cancel on the neutral one; only 确定 sends the tapped
     * row to getDeleteData.
     */
    fun setDele(info: ShareListNewBean) {
        android.app.AlertDialog.Builder(this).setTitle("确认退股")
                .setNegativeButton("确定") { _, _ -> getDeleteData(info) }
                .setNeutralButton("取消") { _, _ -> }.show()
    }

    /**
     * 创建一个修改股份的弹框
     */
    fun createEditDialog(id: String, memberid: String, ratio: Double, pir: String) {
        // Builds a dialog whose fields start from the row's values, and whose button sends an Edit
        // request only after every check passes.
        val builder = AlertDialog.Builder(this@ShareListActivity)
        val view =
            LayoutInflater.from(this@ShareListActivity).inflate(R.layout.dialog_share_list_edit, null)
        builder.setView(view)
        val edtShare = view.findViewById(R.id.edt_dialog_share_list_share) as EditText
        val edtPie = view.findViewById(R.id.edt_dialog_share_list_share_pie) as EditText
        val time = view.findViewById(R.id.tv_dialog_share_list_time) as TextView
        val button = view.findViewById(R.id.btn_dialog_share_list_edit) as Button
        // The count and ratio are prefilled from the row, but the date is not set here, so the
        // user must pick one before saving.
        edtPie.setText(pir)
        edtShare.setText(ratio.toString())
        // Each tap opens a new calendar dialog; when it is dismissed, confirmed or cancelled, the
        // field shows endTime, which may be a date chosen earlier.
        time.setOnClickListener {
            createDialogTime("选择日期").setOnDismissListener {
                time.text = endTime
            }
        }
        button.onClick {
            // Checks run in order: the ratio is not empty and is at most the row's ratio plus
            // share, then a date is present, then the count is a positive whole number. Example:
            // share "39.0" and a row ratio of 20.0 allow up to 59.0, because the row's current
            // ratio counts as available.
            if (edtShare.text.toString() != "" && edtShare.text.toString().toDouble() <= (ratio + share.toDouble())) {
                if (time.text.toString() != "") {
                    // A blank or non-numeric count becomes 0 and fails the check along with 0 and
                    // negatives; for example "3" passes while "abc" and "-1" do not.
                    if ((edtPie.text.toString().trim().toIntOrNull() ?: 0) > 0) {
                        getEditData(id, memberid, edtShare.text.toString(), time.text.toString(), edtPie.text.toString().trim())
                        // dialog is assigned below before the dialog is shown, so it is set by the
                        // time the button can be tapped.
                        dialog!!.dismiss()
                    } else {
                        shortToast(this@ShareListActivity, "请输入正确参与计算份数")
                    }
                } else {
                    shortToast(this@ShareListActivity, "请选择生效日期")
                }
            } else {
                shortToast(this@ShareListActivity, "该比例不能为空或不能大于剩余比例")
            }
        }
        // Stored in the field so that the button handler above can dismiss it.
        dialog = builder.create()
        dialog?.show()
    }

    /**
     * Limits the calendar to dates from startTime onward, preselects startTime, and returns the
     * shown dialog so the caller can attach a dismiss listener.
     */
    internal fun createDialogTime(title: String): android.support.v7.app.AlertDialog {
        val view = LayoutInflater.from(this@ShareListActivity).inflate(R.layout.dialog_calendar, null, false)
        view.mcv.setSelectedDate(startTime)
        view.mcv.state().edit().setMinimumDate(startTime).commit()
        val dialog = CustomDialog.Builder(this@ShareListActivity)
            .setTitle(title).setCustomView(view)
            .setPositiveButton({
                // The day is formatted and stored in endTime before dismiss is called, so the
                // caller's dismiss listener already sees the new value; cancel dismisses without
                // touching endTime.
                val nowTime = SimpleDateFormat("yyyy/MM/dd", Locale.CHINA)
                val setTime = nowTime.format(view.mcv.selectedDate.date)
                endTime = setTime
                dismiss()
            })
            .setNegativeButton({ dismiss() })
            .create()
        dialog.show()
        return dialog
    }

    /**
     * 获取股份列表数据
     */
    internal fun getGetPartnerList() {
        // Loads the partner list and recomputes share. The same loading dialog is passed to both
        // the scheduler transformer and the observer.
        val dialog = createLoadingDialog(this@ShareListActivity)
        val baseBean = BaseRequestBean<ArrayList<ShareListNewBean>>()
        val baseData = BaseData()
        baseData.para1 = shopId
        // Only page 1 with 50 rows is requested, and share sums only the rows returned.
        baseData.pageindex = 1
        baseData.pagesize = 50
        baseBean.basedata = baseData
        baseBean.getSign()
        LogUtil.d("==baseBean$baseBean")
        NewRetrofitUtil.getApi().getShareListNewBeanRequest("Partner", "GetPartnerList", baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<ShareListNewBean>>>(this@ShareListActivity, dialog) {
                override fun onError(errorMsg: String) {
                    shortToast(this@ShareListActivity, errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<ShareListNewBean>>) {
                    LogUtil.d(it.toString())
                    if (it.code == 0) {
                        if (it.data != null) {
                            img_share_list.visibility = View.GONE
                            // Example: ratios 30.0 and 20.5 give a sum of 50.5 and share "48.5";
                            // share is the text of a Double, so a sum of 40 gives "59.0".
                            var sum = 0.0
                            for (i in it.data!!) {
                                sum += i.Ratio
                            }
                            //剩余可用百分比 = 99 - 合作方百分比总和
                            share = (99 - sum).toString()
                            adapter.setDatas(it.data)
                        } else {
                            // A null list shows the empty image and clears the adapter.
                            img_share_list.visibility = View.VISIBLE
                            adapter.setDatas(ArrayList<ShareListNewBean>())
                            share = "99" //无合作方，合作上限是99
                        }
                    } else {
                        // A non-zero code shows the server message and leaves the list and share
                        // as they were.
                        shortToast(this@ShareListActivity, it.message)
                    }
                }

                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }
            })
    }

    /**
     * Turns the dialog's text inputs into the Edit body; the edit button has already parsed ratio
     * as a Double and pie as an Int, and id comes from an Int.
     */
    private fun getJson(id: String, memberid: String, ratio: String, effective: String, pie: String): PartnerOperation {
        val info = PartnerOperation()
        info.ID=id.toInt()
        info.shopid=shopId
        info.memberid=memberid
        info.ratio=ratio.toDouble()
        info.effective=effective
        info.basenum=pie.toInt()
        return info
    }

    //修改股份信息
    private fun getEditData(id: String, memberid: String, ratio: String, effective: String, pie: String) {
        // Sends the Edit operation for one partner and reloads the list on success.
        val dialog = createLoadingDialog(this@ShareListActivity)
        val baseBean = BaseRequestBean<Any>()
        val baseData = BaseData()
        // para1 names the operation, and the same PartnerOperation endpoint takes "Del" for
        // withdrawal.
        baseData.para1 = "Edit"
        baseBean.basedata = baseData
        baseBean.dataList = getJson(id, memberid, ratio, effective, pie)
        baseBean.getSign()
        LogUtil.d("==baseBean$baseBean")
        NewRetrofitUtil.getApi().getShareListNewBeanRequest("Partner", "PartnerOperation", baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<ShareListNewBean>>>(this@ShareListActivity, dialog) {
                override fun onError(errorMsg: String) {
                    shortToast(this@ShareListActivity, errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<ShareListNewBean>>) {
                    LogUtil.d(it.toString())
                    if (it.code == 0) {
                        // A full reload follows, which also recomputes share for the next edit or
                        // add.
                        getGetPartnerList()
                    } else {
                        shortToast(this@ShareListActivity, it.message)
                    }
                }

                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }
            })
    }

    /**
     * 退股接口
     */
    private fun getDeleteData(info: ShareListNewBean) {
        // Sends the Del operation for one row and reloads the list on success.
        val dialog = createLoadingDialog(this@ShareListActivity)
        val baseBean = BaseRequestBean<DelPartnerOperation>()
        val baseData = BaseData()
        baseData.para1 = "Del"
        baseBean.basedata = baseData
        // The body copies the row unchanged, uses LastEffective as the date and takes the shop id
        // from getShopid rather than the shopId field.
        baseBean.dataList = DelPartnerOperation(
            ID = info.ID,
            basenum = info.BaseNum,
            effective = info.LastEffective,
            memberid = info.MS001!!,
            ratio = info.Ratio,
            shopid = getShopid(this@ShareListActivity)
        )
        baseBean.getSign()
        LogUtil.d("==baseBean$baseBean")
        NewRetrofitUtil.getApi().getShareListNewBeanRequest("Partner", "PartnerOperation", baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<ShareListNewBean>>>(this@ShareListActivity, dialog) {
                override fun onError(errorMsg: String) {
                    shortToast(this@ShareListActivity, errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<ShareListNewBean>>) {
                    LogUtil.d(it.toString())
                    if (it.code == 0) {
                        // The withdrawn partner's ratio drops out of the sum on reload, which
                        // raises share.
                        getGetPartnerList()
                    } else {
                        shortToast(this@ShareListActivity, it.message)
                    }
                }

                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }
            })
    }

    /**
     * 退股请求数据
     */
    data class DelPartnerOperation(
        var ID: Int = 0,
        var basenum: Int = 0,
        var effective: String = "",
        var memberid: String = "",
        var ratio: Double = 0.0,
        var shopid: String = ""
    )

    /**
     * 修改股份请求数据
     */
    data class PartnerOperation(
        var ID: Int = 0,
        var basenum: Int = 0,
        var effective: String = "",
        var memberid: String = "",
        var ratio: Double = 0.0,
        var shopid: String = ""
    )
}

/*
 * Receives member info for the mall fragment and, on a code of 0, writes the red score balance
 * into the tv_mall_redscores label with the suffix 积分. Other codes and request errors appear as
 * toasts. The subscription is added to the fragment's disposableList, so the fragment controls its
 * disposal.
 */
package com.gb.huixiangshou.enjoy.mall

import android.content.Context
import android.support.v7.app.AlertDialog
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.MemberInfoBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import io.reactivex.disposables.Disposable

class MallMemberInfoObserver(private val fragment: MallFragment,
                             private val dialog: AlertDialog,
                             context: Context,
                             dialog1: AlertDialog
) : NewPersonalCommonObserver<BaseResultBean<MemberInfoBean>>(context, dialog1) {
    override fun getDisposable(d: Disposable) {

        fragment.disposableList.add(d)
    }

    override fun onError(errorMsg: String) {

        fragment.shortToast(errorMsg)
    }

    override fun onSuccess(it: BaseResultBean<MemberInfoBean>) {

        LogUtil.d(it.toString())
        if (it.code == 0) {
            // Requires the fragment's view to exist; a redscores of 120 is shown as 120积分.
            fragment.view!!.findViewById<TextView>(R.id.tv_mall_redscores).apply {
                text = it.data.redscores.toString() + "积分"
            }
        } else {

            fragment.shortToast(it.message)
        }
    }
}

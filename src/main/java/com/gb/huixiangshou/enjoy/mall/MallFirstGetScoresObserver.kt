/*
 * Observes a member-info request for the mall fragment and reports the outcome only through
 * toasts: 领取成功 on success, otherwise the server or error message. Its subscription is handed to
 * the fragment's disposableList, so the fragment owns and ends it together with its other
 * requests.
 */
package com.gb.huixiangshou.enjoy.mall

import android.content.Context
import android.support.v7.app.AlertDialog
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.MemberInfoBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import io.reactivex.disposables.Disposable

class MallFirstGetScoresObserver(private val fragment: MallFragment,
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
        // A code of 0 counts as success; any other code shows the server's message instead.
        if (it.code == 0) {
            fragment.shortToast("领取成功")
        } else {

            fragment.shortToast(it.message)
        }
    }
}

/*
 * Fetches member info to decide whether the score pop-up is offered. With a code of 0 and a
 * non-empty popimgurl, it opens the fragment's mainScoresDialog with the member data. With a code
 * of 0 and no image URL, it shows a toast saying the reward was already claimed. Non-zero codes
 * and errors show the server or error message.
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

class MallScoresMemberInfoObserver(private val fragment: MallFragment,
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

            // Null and the empty string are handled alike, so only a non-empty popimgurl leads to
            // the dialog.
            if (it.data.popimgurl == null || it.data.popimgurl == "") {
                fragment.shortToast("您已领取过")
            } else {
                fragment.mainScoresDialog(it.data)
            }
        } else {

            fragment.shortToast(it.message)
        }
    }
}

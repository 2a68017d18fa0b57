/*
 * An observer for a request that returns BaseResultBean<ShopInfo>, built on NewCommonObserver with
 * the given context and dialog. Each Disposable goes into the fragment's disposableList. A
 * response with code 0 calls registerFinish("OK"), and any other code shows the server message as
 * a toast. Errors show their message as a toast.
 */
package com.gb.huixiangshou.fragment

import android.content.Context
import android.support.v7.app.AlertDialog
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.model.ShopInfo
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewCommonObserver
import io.reactivex.disposables.Disposable

class RegisterObserver(
    private val fragment: BusinessInformationFragment,
    private val dialog: AlertDialog,
    private val context: Context,
    dialogBuilder: AlertDialog
) : NewCommonObserver<BaseResultBean<ShopInfo>>(context, dialogBuilder) {
  override fun getDisposable(d: Disposable) {
    fragment.disposableList.add(d)
  }

  override fun onSuccess(it: BaseResultBean<ShopInfo>) {
    LogUtil.d(it.toString())
    // Only code 0 counts as success, and the ShopInfo payload is not read here.
    when (it.code) {
      0 -> {
        fragment.registerFinish("OK")
      }
      else -> {
        fragment.shortToast(it.message)
      }
    }
  }

  override fun onError(errorMsg: String) {
    fragment.shortToast(errorMsg)
  }
}

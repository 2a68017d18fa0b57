/*
 * Receives one page of goods for the mall list and passes it to the shared refreshLoad helper.
 * Along with the page it passes the fragment's current page number, the refresh_mall layout, the
 * img_rv_mall image, the accumulated allList and the adapter. This observer only normalises the
 * payload, registers its subscription with the fragment and routes errors and non-zero codes to
 * toasts.
 */
package com.gb.huixiangshou.enjoy.mall

import android.content.Context
import android.support.v7.app.AlertDialog
import android.support.v4.widget.SwipeRefreshLayout
import android.widget.ImageView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.GoodsListByConditionBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import io.reactivex.disposables.Disposable
import java.util.ArrayList

class MallGoodsListObserver(private val fragment: MallFragment,
                            private val dialog: AlertDialog,
                            context: Context,
                            dialog1: AlertDialog
) : NewPersonalCommonObserver<BaseResultBean<ArrayList<GoodsListByConditionBean>>>(context, dialog1) {
    override fun getDisposable(d: Disposable) {

        fragment.disposableList.add(d)
    }

    override fun onError(errorMsg: String) {

        fragment.shortToast(errorMsg)
    }

    override fun onSuccess(it: BaseResultBean<ArrayList<GoodsListByConditionBean>>) {

        LogUtil.d(it.toString())
        if (it.code == 0) {
            // A null data field becomes an empty list, so refreshLoad always receives a non-null
            // list; an empty page reaches it with size 0 instead of failing.
            val dataList = ArrayList<GoodsListByConditionBean>()
            if (it.data != null) {
                dataList.addAll(it.data)
            }
            // Both activity and view are force-unwrapped, so this must only run while the fragment
            // is attached and its view exists.
            fragment.activity!!.refreshLoad(fragment.page,
                    fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.refresh_mall),
                    fragment.view!!.findViewById<ImageView>(R.id.img_rv_mall),
                    dataList,
                    fragment.allList,
                    fragment.adapter)
        } else {

            fragment.shortToast(it.message)
        }
    }
}

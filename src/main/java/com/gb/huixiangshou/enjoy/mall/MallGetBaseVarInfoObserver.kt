/*
 * Receives the score options for the mall filter and turns them into the contents of a dropdown
 * popup. On a code of 0 it builds a fresh list with a synthetic 全部 entry first and the server
 * entries after it. It stores that list on the fragment, pushes it into welfareAdapter, has the
 * fragment create the spinner popup and then shows it under the lin_mall_filter bar. Failures and
 * non-zero codes only show a toast.
 */
package com.gb.huixiangshou.enjoy.mall

import android.content.Context
import android.support.v7.app.AlertDialog
import android.widget.LinearLayout
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.ScoreBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import io.reactivex.disposables.Disposable
import java.util.ArrayList

class MallGetBaseVarInfoObserver(private val fragment: MallFragment,
                                 private val dialog: AlertDialog,
                                 context: Context,
                                 dialog1: AlertDialog
) : NewPersonalCommonObserver<BaseResultBean<ArrayList<ScoreBean>>>(context, dialog1) {
    override fun getDisposable(d: Disposable) {

        fragment.disposableList.add(d)
    }

    override fun onError(errorMsg: String) {

        fragment.shortToast(errorMsg)
    }

    override fun onSuccess(it: BaseResultBean<ArrayList<ScoreBean>>) {

        LogUtil.d(it.toString())
        if (it.code == 0) {
            //将数据添加到适配器
            val bsBean = ScoreBean(0, "全部", true)
            // Prepending the synthetic entry means 3 options from the server give 4 rows, with 全部
            // at index 0. MallSpinnerScoreCallback treats a VarValue of 全部 as no score condition.
            val tempWelfareList = ArrayList<ScoreBean>()
            tempWelfareList.add(bsBean)
            tempWelfareList.addAll(it.data)
            // The fragment's list is replaced rather than appended to, so opening the filter again
            // does not stack duplicate 全部 rows or repeat old options.
            fragment.welfareList = tempWelfareList
            fragment.welfareAdapter.setDatas(fragment.welfareList)
            fragment.createSpinnerPopupWindow()
            //弹出popWindow弹窗
            fragment.mCustomPopWindow.showAsDropDown(fragment.view!!.findViewById<LinearLayout>(R.id.lin_mall_filter))
        } else {

            fragment.shortToast(it.message)
        }
    }
}

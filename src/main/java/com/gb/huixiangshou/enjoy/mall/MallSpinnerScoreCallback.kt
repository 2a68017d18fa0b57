/*
 * Spinner callback that records the chosen score filter in a reference shared with its creator. It
 * stores an empty string when the entry's VarValue is 全部 and that VarValue otherwise.
 */
package com.gb.huixiangshou.enjoy.mall

import com.gb.huixiangshou.enjoy.bean.ScoreBean
import kotlin.jvm.internal.Ref

/**
 * 积分选择回调
 */
internal class MallSpinnerScoreCallback(private val selectedScoreRef: Ref.ObjectRef<Any?>) : (ScoreBean) -> Unit {
    override fun invoke(it: ScoreBean) {
        if (it.VarValue == "全部") {
            //选择全部那项时，积分条件传空
            selectedScoreRef.element = ""
        } else {
            selectedScoreRef.element = it.VarValue
        }
    }

}

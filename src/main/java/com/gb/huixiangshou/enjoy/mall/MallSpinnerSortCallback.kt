/*
 * Sort spinner callback that copies the chosen SortBean's no into the caller's shared reference,
 * overwriting any earlier choice.
 */
package com.gb.huixiangshou.enjoy.mall

import com.gb.huixiangshou.model.SortBean
import kotlin.jvm.internal.Ref

/**
 * 排序选择回调
 */
internal class MallSpinnerSortCallback(private val selectedSortRef: Ref.ObjectRef<Any?>) : (SortBean) -> Unit {
    override fun invoke(it: SortBean) {
        selectedSortRef.element = it.no
    }

}

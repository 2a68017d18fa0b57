/*
 * Unwraps a StandardInfo BasePojo into an Observable that emits each entry of its dataSet.table,
 * in list order.
 */
package com.gb.huixiangshou.activity

import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.StandardInfo
import io.reactivex.Observable
import io.reactivex.functions.Function

object MobileRegisterStandardInfoMapper : Function<BasePojo<StandardInfo>, Observable<StandardInfo>> {
    override fun apply(it: BasePojo<StandardInfo>) = Observable.fromIterable(it.dataSet.table)
}

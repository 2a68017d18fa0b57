/*
 * Unwraps a StandardAsk BasePojo into an Observable that emits each entry of its dataSet.table, in
 * list order.
 */
package com.gb.huixiangshou.activity

import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.StandardAsk
import io.reactivex.Observable
import io.reactivex.functions.Function

object MobileRegisterStandardAskMapper : Function<BasePojo<StandardAsk>, Observable<StandardAsk>> {
    override fun apply(it: BasePojo<StandardAsk>) = Observable.fromIterable(it.dataSet.table)
}

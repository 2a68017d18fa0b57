/*
 * Unwraps a Rechargerule BasePojo into an Observable emitting each dataSet.table entry in list
 * order.
 */
package com.gb.huixiangshou.activity

import com.gb.huixiangshou.model.BasePojo
import io.reactivex.Observable
import io.reactivex.functions.Function

object MobileRegisterRechargeruleMapper : Function<BasePojo<Rechargerule>, Observable<Rechargerule>> {
    override fun apply(it: BasePojo<Rechargerule>) = Observable.fromIterable(it.dataSet.table)
}

/*
 * Unwraps a PC register BasePojo into an Observable that emits each entry of its dataSet.table, in
 * list order.
 */
package com.gb.huixiangshou.activity

import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.PcRegisterInfo
import io.reactivex.Observable
import io.reactivex.functions.Function

object MobileRegisterPcRegisterInfoMapper : Function<BasePojo<PcRegisterInfo>, Observable<PcRegisterInfo>> {
    override fun apply(t: BasePojo<PcRegisterInfo>) = Observable.fromIterable(t.dataSet.table)
}

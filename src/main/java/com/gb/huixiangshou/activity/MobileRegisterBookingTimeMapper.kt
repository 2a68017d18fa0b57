/*
 * Unwraps a booking-time BasePojo into an Observable that emits each entry of its dataSet.table,
 * in list order.
 */
package com.gb.huixiangshou.activity

import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.BookingTimeInfo
import io.reactivex.Observable
import io.reactivex.functions.Function

object MobileRegisterBookingTimeMapper : Function<BasePojo<BookingTimeInfo>, Observable<BookingTimeInfo>> {
    override fun apply(it: BasePojo<BookingTimeInfo>) = Observable.fromIterable(it.dataSet.table)
}

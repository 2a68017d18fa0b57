/*
 * RxJava mapper that turns one BasePojo<ShiftInfo> response into a stream of its ShiftInfo table
 * rows.
 */
package com.gb.huixiangshou.activity

import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.ShiftInfo
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object ShiftInfoFlatten : Function<BasePojo<ShiftInfo>, Observable<ShiftInfo>> {
    override fun apply(it: BasePojo<ShiftInfo>): Observable<ShiftInfo> {
        // Emits the rows in list order, then completes; an empty table completes at once.
        return Observable.fromIterable(it.dataSet.table)
    }
}

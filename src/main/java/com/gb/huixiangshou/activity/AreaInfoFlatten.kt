/*
 * RxJava mapper that turns one BasePojo<AreaInfo> response into a stream of its AreaInfo table
 * rows.
 */
package com.gb.huixiangshou.activity

import com.gb.huixiangshou.model.AreaInfo
import com.gb.huixiangshou.model.BasePojo
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object AreaInfoFlatten : Function<BasePojo<AreaInfo>, Observable<AreaInfo>> {
    override fun apply(it: BasePojo<AreaInfo>): Observable<AreaInfo> {
        // Emits the rows in list order, then completes; an empty table completes at once.
        return Observable.fromIterable(it.dataSet.table)
    }
}

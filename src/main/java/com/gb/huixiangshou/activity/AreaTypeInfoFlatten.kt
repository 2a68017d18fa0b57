/*
 * RxJava mapper that turns one BasePojo<AreaTypeInfo> response into a stream of its table rows.
 */
package com.gb.huixiangshou.activity

import com.gb.huixiangshou.model.AreaTypeInfo
import com.gb.huixiangshou.model.BasePojo
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object AreaTypeInfoFlatten : Function<BasePojo<AreaTypeInfo>, Observable<AreaTypeInfo>> {
    override fun apply(it: BasePojo<AreaTypeInfo>): Observable<AreaTypeInfo> {
        // Emits each row in list order, then completes; an empty table completes at once.
        return Observable.fromIterable(it.dataSet.table)
    }
}

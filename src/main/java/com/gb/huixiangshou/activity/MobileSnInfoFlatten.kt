/*
 * RxJava mapper that turns one BasePojo<MobileSnInfo> response into a stream of its MobileSnInfo
 * table rows.
 */
package com.gb.huixiangshou.activity

import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.MobileSnInfo
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object MobileSnInfoFlatten : Function<BasePojo<MobileSnInfo>, Observable<MobileSnInfo>> {
    override fun apply(it: BasePojo<MobileSnInfo>): Observable<MobileSnInfo> {
        // Emits the rows in list order, then completes; an empty table completes at once.
        return Observable.fromIterable(it.dataSet.table)
    }
}

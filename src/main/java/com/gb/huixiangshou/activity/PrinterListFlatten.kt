/*
 * RxJava mapper that turns one BasePojo<PrinterList> response into a stream of its table rows.
 */
package com.gb.huixiangshou.activity

import com.gb.huixiangshou.model.BasePojo
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object PrinterListFlatten : Function<BasePojo<PrinterList>, Observable<PrinterList>> {
    override fun apply(it: BasePojo<PrinterList>): Observable<PrinterList> {
        // Emits the rows in list order, then completes; an empty table completes at once.
        return Observable.fromIterable(it.dataSet.table)
    }
}

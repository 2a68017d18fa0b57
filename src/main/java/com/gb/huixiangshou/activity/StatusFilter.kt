/*
 * An RxJava predicate that keeps seat records whose SI005 equals test, which defaults to -1.
 */
package com.gb.huixiangshou.activity

import com.gb.huixiangshou.model.PosSeatInfo
import io.reactivex.functions.Predicate

class StatusFilter : Predicate<PosSeatInfo> {
    var test: Int = -1
    override fun test(t: PosSeatInfo): Boolean {
        return t.SI005 == test
    }

}

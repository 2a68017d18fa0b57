/*
 * Keeps only PosSeatInfo items whose SI003 equals test, which defaults to empty and must be set
 * first.
 */
package com.gb.huixiangshou.activity

import com.gb.huixiangshou.model.PosSeatInfo
import io.reactivex.functions.Predicate

class TypeFilter : Predicate<PosSeatInfo>{

    override fun test(t: PosSeatInfo): Boolean {
        return t.SI003 == test
    }

    var test: String =""
}

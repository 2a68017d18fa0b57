/*
 * Function object that accepts a ShopEvaluationBean, ignores it and returns Unit.
 */
package com.gb.huixiangshou.enjoy.store.activity

import com.gb.huixiangshou.enjoy.bean.ShopEvaluationBean

object ShopEvaluationNoOp : (ShopEvaluationBean) -> Unit {

    override fun invoke(it: ShopEvaluationBean) {
    }
}

package com.gb.huixiangshou.util.api

import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.Classify
import com.gb.huixiangshou.model.Inv_Product
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Queries that several goods screens share.
 */
object CommonApi {

    /** every classify of the shop */
    fun classify(shopId: String): Observable<BasePojo<Classify>> =
        HTTPUtil.c3(generateC3("GetCommSelectDataInfo3", "Inv_Classify",
            "ClassifyNo,ClassifyName,ParentNo,ClassifyType,Status", "SHOPID\$=\$$shopId"),
            object : TypeToken<BasePojo<Classify>>() {}.type)

    /** the same rows, one emission each */
    fun classifyList(shopId: String): Observable<Classify> =
        classify(shopId).flatMap { Observable.fromIterable(it.dataSet.table) }

    /** the goods of a classify, handed to the main thread */
    fun commodityByClassifyNo(classifyNo: String): Observable<BasePojo<Inv_Product>> =
        HTTPUtil.c3<BasePojo<Inv_Product>>(generateC3("GetCommSelectDataInfo3", "inv_product", "*",
            "Classify_2\$=\$$classifyNo"), object : TypeToken<BasePojo<Inv_Product>>() {}.type)
            .observeOn(AndroidSchedulers.mainThread())

    fun commodityByClassifyLY(classifyNo: String): Observable<BasePojo<Inv_Product>> =
        commodityByClassifyNo(classifyNo)
}

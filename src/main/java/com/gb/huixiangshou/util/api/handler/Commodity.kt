/*
 * Wraps product requests to the server. The two query functions pass a request built by generateC3
 * to HTTPUtil.c3 and return its Observable without subscribing, so the caller chooses when it
 * runs. cC_CUD posts a DataProcess_New form through CurrencyApi.c3, runs it on the IO scheduler
 * and calls back on the main thread. json and jsons build a one-row INV_Product command as text,
 * with each string value escaped by esc.
 */
package com.gb.huixiangshou.util.api.handler

import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.Commodity
import com.gb.huixiangshou.model.Inv_Product
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.Retrofits
import com.gb.huixiangshou.util.api.generateC3
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Prints "computed!" only on the first read, then returns the cached "Hello".
 */
val lazyValue: String by lazy {
    println("computed!")
    "Hello"
}

//根据类别查询在售商品
fun commodityByClassifyNo(classifyNo: String)
        : Observable<BasePojo<Commodity>> {
    // In the filter, "$=" stays literal and "$$classifyNo" is "$" plus the value, so "01" becomes
    // Classify_2$=$01. The anonymous TypeToken keeps the generic type so the result can be parsed
    // as BasePojo<Commodity>.
    return HTTPUtil.c3(
        generateC3(
            "GetCommSelectDataInfo3", "inv_product"
            , "Classify_2,ProductNo,ProductName,RetailPrice"
            , "Classify_2$=$$classifyNo", ""
        ),
        object : TypeToken<BasePojo<Commodity>>() {}.type
    )
}

//根据品名查询在售商品
fun commodityByName(name: String)
        : Observable<BasePojo<Inv_Product>> {
    // Asks for the same columns as the classify query but filters on ProductName and parses into
    // Inv_Product.
    return HTTPUtil.c3(
        generateC3(
            "GetCommSelectDataInfo3", "inv_product"
            , "Classify_2,ProductNo,ProductName,RetailPrice"
            , "ProductName$=$$name", ""
        ),
        object : TypeToken<BasePojo<Inv_Product>>() {}.type
    )
}

/**
 * Lets callers pass RxJava Consumer callbacks and forwards them to the lambda overload through
 * named arguments.
 */
fun cC_CUD(
    json: String,
    bPhoto: String,
    onNext: Consumer<String>,
    onError: Consumer<Throwable>
) =
    cC_CUD(json, bPhoto, success = { onNext.accept(it) }, onError = { onError.accept(it) })


/**
 * If no onError is given, failures are silently dropped. bPhoto defaults to empty.
 */
fun cC_CUD(json: String, bPhoto: String = "",
           success: (String) -> Unit, onError: (Throwable) -> Unit = {}) {
    Retrofits.currencyApi()
        .c3(
            mutableMapOf(
                Pair("Method", "DataProcess_New"),
                Pair("strJson", json),
                Pair("bPhoto", bPhoto),
                Pair("CipherText", Constant.CIPHERTEXT)
            )
        )
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(Consumer { success(it) }, Consumer { onError(it) })
}

/**
 * Gson writes the value as a quoted JSON string, and the outer quotes are cut off. Inner quotes
 * and backslashes stay escaped, so a"b becomes a\"b and cannot break the template.
 */
private fun esc(s: String): String = Gson().toJson(s).let { it.substring(1, it.length - 1) }

/**
 * Booleans go in unescaped as the quoted text "true" or "false". The newline and indentation of
 * the raw string sit outside any token, so the JSON stays valid.
 */
fun json(
    productName: String,
    upc_BarCode: String,
    retailPrice: String,
    property: String,
    unit: String,
    isUpDown: Boolean,
    isWeigh: Boolean,
    ProductNo: String,
    Classify_2: String,
    COMPANY: String,
    SHOPID: String,
    command: String
) = """
    {"Command":"${esc(command)}","TableName":"INV_Product","Data":[{"COMPANY":"${esc(COMPANY)}","SHOPID":"${esc(SHOPID)}",
    "Classify_2":"${esc(Classify_2)}","ProductNo":"${esc(ProductNo)}","ProductName":"${esc(productName)}",
    "UPC_BarCode":"${esc(upc_BarCode)}","RetailPrice":"${esc(retailPrice)}","Property":"${esc(property)}","Unit":"${esc(unit)}",
    "IsUpDown":"$isUpDown","IsWeigh":"$isWeigh"}]}
    """


/**
 * Same row as json plus two sell prices, the hot-goods and receive flags, and a fixed ProductDesc
 * text.
 */
fun jsons(
    productName: String,
    upc_BarCode: String,
    retailPrice: String,
    property: String,
    unit: String,
    isUpDown: Boolean,
    isWeigh: Boolean,
    ProductNo: String,
    Classify_2: String,
    COMPANY: String,
    SHOPID: String,
    command: String,
    sellPrice1: String,
    isHotGoods: Boolean,
    sellPrice2: String,
    isReceive: Boolean
) = """
    {"Command":"${esc(command)}","TableName":"INV_Product","Data":[{"COMPANY":"${esc(COMPANY)}","SHOPID":"${esc(SHOPID)}",
"Classify_2":"${esc(Classify_2)}","ProductNo":"${esc(ProductNo)}","ProductName":"${esc(productName)}","UPC_BarCode":"${esc(upc_BarCode)}",
"RetailPrice":"${esc(retailPrice)}","Property":"${esc(property)}","Unit":"${esc(unit)}","IsUpDown":"$isUpDown","IsWeigh":"$isWeigh",
"SellPrice1":"${esc(sellPrice1)}","IsHotGoods":"$isHotGoods","SellPrice2":"${esc(sellPrice2)}","IsReceive":"$isReceive","ProductDesc":"详细说明"}]}
    """

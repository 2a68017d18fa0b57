/*
 * Polls a table's status every timeUnit seconds until the returned value becomes "4", then ends
 * the session. In fast-food mode it finishes the tracked activities at once. Otherwise it sets the
 * seat state to "0", then asks for the seat unlock, and finishes the activities only after the
 * unlock succeeds. The fields are read as each request is built, so they must be set before
 * loopRequest(), and context must be non-null by the success toast.
 */
package com.gb.huixiangshou.util

import android.content.Context
import android.util.Log

import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.longToast
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.SelectedPos
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil

import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * 快餐、堂食轮询工具类
 */
class LoopRequestUtil {

    /**
     * Set to true only from the status response; the takeUntil predicate and the per-tick guard
     * both read it.
     */
    var complete = false

    var context: Context? = null

    //快餐模式
    var isFastFoodMode = false

    //请求间隔时间(秒)
    var timeUnit = 3

    //公司
    var company = ""

    //门店
    var shopId = ""

    //餐台编号
    var sb002 = ""

    //餐台编号2
    var seatNumber = ""

    //手机号
    var mobile = ""

    //设备号
    var dn001 = ""

    fun loopRequest(){
        Observable.interval(timeUnit.toLong(), TimeUnit.SECONDS, Schedulers.io())
                .takeUntil(Predicate { complete })  //轮询
                .subscribe {
                    // takeUntil still delivers the tick whose predicate turned true, so this check
                    // keeps that last tick from sending another query.
                    if (!complete) {
                        placeStatus().IOsubscribe(Consumer{
                            Log.d("==placeStatus",it.dataSet.table[0].sB004)
                            // Only the first returned row is checked, after trimming.
                            if (it.dataSet.table[0].sB004.trim() == "4") {
                                complete = true
                                if (isFastFoodMode){
                                    //快餐模式
                                    context!!.longToast("支付成功")
                                    FinishActivityList.finishAll()
                                }else{
                                    //堂食模式
                                    Log.d("==placeStatus","开始改变房台")
                                    seatData()
                                }
                            }
                        })
                    }
                }
    }

    //餐台付款状态查询
    private fun placeStatus(): Observable<BasePojo<SelectedPos>> {
        // Joins the fields with $-delimited tokens, e.g. shopId S1, company C1, sb002 T5 gives
        // SHOPID$=$S1$AND$COMPANY$=$C1$AND$SB002$=$T5.
        val selectcondition = "SHOPID\$=\$$shopId\$AND\$COMPANY\$=\$$company\$AND\$SB002\$=\$$sb002"
        return HTTPUtil.c3(mapOf("Method" to "GetCommSelectDataInfo3",
                "FromTableName" to "POSSB",
                "SelectField" to "SB004",
                "Condition" to selectcondition,
                "SelectOrderBy" to "",
                "CipherText" to Constant.CIPHERTEXT),
                object : TypeToken<BasePojo<SelectedPos>>() {}.type)
    }

    //餐台状态修改为空闲
    fun seatData() {

        val map = mapOf("company" to company,
                "shopid" to shopId,
                "seatNo" to seatNumber,
                "state" to "0",
                "CipherText" to Constant.CIPHERTEXT)

        HTTPUtil.posservice(method = "UpdateSeatState", params = map)
                .IOsubscribe(Consumer {
                    //餐台更新成功 解锁餐台
                    Log.d("==seatData",it)
                    // Only the reply true, after trimming, moves on to unlocking; any other reply
                    // is shown as a toast and the seat flow stops.
                    if (it.trim() == "true"){
                        context!!.longToast("支付成功")
                        getLockSeatInfo()    //解锁
                    }else
                        context?.shortToast( it)

                }, Consumer {
                    Log.e("==error", it.toString())
                })
    }

    //解除餐台锁定
    fun getLockSeatInfo() {

        val params1 = mapOf<String, String>("Company" to company,
                "ShopID" to shopId,
                "UserNo" to mobile,
                "DeviceNo" to dn001,
                "SeatNo" to seatNumber,
                "IsLock" to "N",
                "LockInfo" to "解锁",
                "CipherText" to Constant.CIPHERTEXT)

        HTTPUtil.posservice("GetLockSeatInfo", params1).IOsubscribe(Consumer {
            // The reply is split on commas and only its first field is compared, so "1,ok" counts
            // as success.
            val get = it.split(",")[0]
            if (get.trim() == "1")
                FinishActivityList.finishAll()
            else {
                context?.shortToast( "解锁失败")
                // Retries itself after timeUnit seconds, again and again until the first field is
                // 1; a request error goes to the error consumer and is not retried.
                Observable.timer(timeUnit.toLong(), TimeUnit.SECONDS, Schedulers.io())
                        .subscribe { getLockSeatInfo() }
            }
        }, Consumer {
            Log.e("==error", it.toString())
        })
    }

}

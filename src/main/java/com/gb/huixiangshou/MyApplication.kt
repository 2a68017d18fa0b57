/*
 * Sets up state for the whole process at start. It stores the application context in companion
 * fields, starts the Bluetooth manager, initialises the map SDK and push service, and registers
 * itself as the network-status listener. Other code reads these companion fields, and they stay
 * null until onCreate has run.
 */
package com.gb.huixiangshou

import android.content.Context
import android.support.multidex.MultiDex
import android.support.multidex.MultiDexApplication
import android.widget.Toast

import cn.jpush.android.api.JPushInterface

import com.baidu.mapapi.SDKInitializer
import com.gb.huixiangshou.enjoy.ble.BleManger
import com.gb.huixiangshou.util.INextStatusChange

open class MyApplication : MultiDexApplication(), INextStatusChange {

    companion object {

        var context: Context? = null

        var bleManger: BleManger? = null

        var mContext: Context? = null

        var iNextStatusChange: INextStatusChange? = null
    }

    override fun onCreate() {
        super.onCreate()
        // 初始化Context
        context = this.applicationContext
        // 初始化蓝牙
        bleManger = BleManger.getInstance(context)
        // getInstance receives context only after it is assigned above, so this order matters.
        bleManger!!.openW30SBLEServices(context)
        // 在使用 SDK 各组间之前初始化 context 信息，传入 ApplicationContext
        SDKInitializer.initialize(applicationContext)
        JPushInterface.setDebugMode(true)
        JPushInterface.init(this)
        mContext = applicationContext
        iNextStatusChange = this
    }


    override fun attachBaseContext(base: Context?) {
        // MultiDex is installed before super uses the base context.
        MultiDex.install(base)
        super.attachBaseContext(base)
    }

    /**
     * -1 means no connection, 0 mobile and 1 wireless, and each is shown as a short toast. Any
     * other value is ignored.
     */
    override fun onNetStatusChange(netStatus: Int) {
        when (netStatus) {
            -1 -> {
                Toast.makeText(mContext, "无网络连接", Toast.LENGTH_SHORT).show()
            }
            0 -> {
                Toast.makeText(mContext, "当前网络状态：移动网络", Toast.LENGTH_SHORT).show()
            }
            1 -> {
                Toast.makeText(mContext, "当前网络状态：无线网络", Toast.LENGTH_SHORT).show()
            }
        }
    }

}

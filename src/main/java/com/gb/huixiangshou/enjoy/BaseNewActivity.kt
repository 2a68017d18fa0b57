/*
 * Base activity that runs getIntentData, initView and refreshData, in that order, each time
 * setContentView is given a layout id. refreshData runs again on every onRestart, and onDestroy
 * disposes every Disposable in disposableList and then clears the list.
 */
package com.gb.huixiangshou.enjoy

import android.support.v7.app.AppCompatActivity

import io.reactivex.disposables.Disposable

import java.util.ArrayList

/**
 *  activity 的基类
 */
abstract class BaseNewActivity : AppCompatActivity() {

    val disposableList: ArrayList<Disposable> = arrayListOf();

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)

        // Only this setContentView overload triggers the hooks, so subclasses must set their
        // layout by resource id.
        getIntentData()

        initView()

        refreshData()

    }

    override fun onRestart() {
        super.onRestart()

        refreshData()
    }

    override fun onDestroy() {
        super.onDestroy()
        //清空
        if (disposableList.isNotEmpty()) {
            disposableList.forEach { disposed ->
                disposed.dispose()
            }
            disposableList.clear()
        }
    }

    override fun onStart() {
        super.onStart()

    }

    /**
     *  获取传递数据
     */
    open fun getIntentData() {

    }

    /**
     *  子类 必须重写的方法
     */
    abstract fun initView()

    /**
     *  刷新数据
     */
    open fun refreshData() {

    }

}

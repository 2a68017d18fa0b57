/*
 * Base activity that sets the layout from viewId() before anything else, so views exist when
 * initViews, initVariables and loadData then run in that order.
 */
package com.gb.huixiangshou.common

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import io.reactivex.disposables.Disposable

abstract class BaseActivity : AppCompatActivity() {


    /**
     * Subclasses add their Rx subscriptions here, and onDestroy disposes and empties the list.
     */
    val disposableList:ArrayList<Disposable> = ArrayList()

    protected abstract fun viewId(): Int

    protected open fun initViews(savedInstanceState: Bundle?) {
    }

    protected open fun initVariables() {
    }

    open fun loadData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewId())

        initViews(savedInstanceState)
        initVariables()
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (disposableList.isNotEmpty()){
            disposableList.forEach { it.dispose() }
            disposableList.clear()
        }
    }

}

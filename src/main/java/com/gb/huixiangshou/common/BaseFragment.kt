/*
 * Framework Fragment base that runs initViews, initVariables and loadData once its view exists.
 * When the fragment is destroyed it disposes every Rx subscription that subclasses collected in
 * disposableList.
 */
package com.gb.huixiangshou.common

import android.app.Fragment
import android.os.Bundle
import android.view.View
import io.reactivex.disposables.Disposable

open class BaseFragment : Fragment() {
    val disposableList = arrayListOf<Disposable>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initVariables()
        loadData()
    }

    protected open fun initVariables() {}

    protected open fun initViews() {}

    protected open fun loadData() {}

    override fun onDestroy() {
        super.onDestroy()
        if (disposableList.isNotEmpty()) {
            disposableList.forEach { it.dispose() }
            disposableList.clear()
        }
    }
}

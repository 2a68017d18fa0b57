/*
 * Lets the user pick a city from two lists: provinces on the left and a two-column grid with the
 * chosen province's cities on the right. On start, getProvince loads the provinces, marks the
 * first one selected, shows its name and loads its cities. Tapping a province calls getCityData
 * for its code and updates the name label. Tapping a city returns its code and name with result
 * code 2 and closes the screen. Both requests register their Disposable in disposableList.
 */
package com.gb.huixiangshou.enjoy.store.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.AddressBean
import com.gb.huixiangshou.enjoy.store.adapter.SelectCityLeftAdapter
import com.gb.huixiangshou.enjoy.store.adapter.SelectCityRightAdapter
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.RetrofitUtilGet
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_select_city.*

class SelectCityActivity : BaseActivity() {
    override fun viewId(): Int = R.layout.activity_select_city
    var type = ""
    val leftAdapter: SelectCityLeftAdapter by lazy {
        SelectCityLeftAdapter(R.layout.item_classification_left)
    }
    val rightAdapter: SelectCityRightAdapter by lazy {
        SelectCityRightAdapter(R.layout.item_select_city_right)
    }
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        type = intent.getStringExtra("type")

        head_navigation.setOnClickListener { finish() }
        head_title.text = "选择城市"
        rv_select_city_left.layoutManager = LinearLayoutManager(this)
        rv_select_city_left.adapter = leftAdapter
        leftAdapter.recyclerView = rv_select_city_left
        rv_select_city_right.layoutManager = GridLayoutManager(this, 2)
        rv_select_city_right.adapter = rightAdapter
        getProvince()
        leftAdapter.setOnItemClick {
            getCityData(it.code)
            tv_rv_select_city_name.text = it.name.toString()

        }
        // The caller receives result code 2 with the extras "cityCode" and "cityName".
        rightAdapter.setOnItemClick {
            val intent = Intent()
            intent.putExtra("cityCode", it.code)
            intent.putExtra("cityName", it.name)
            setResult(2, intent)
            finish()
        }
    }

    private fun getProvince() {
        val dialog = createLoadingDialog()
        RetrofitUtilGet.getGetProviceInfo()
                .subscribe(object : NewCommonObserver<BaseResultBean<*>>(this, dialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onSuccess(it: BaseResultBean<*>) {
                        // Assumes at least one province: first() throws NoSuchElementException on
                        // an empty list.
                        if (it.code == 0) {
                            (it.data as List<AddressBean>).first().isSelected = true
                            // The first item is flagged before the list reaches the adapter, so
                            // the flag is already set when the adapter gets its data.
                            leftAdapter.setDatas(it.data as List<AddressBean>)
                            tv_rv_select_city_name.text = (it.data as List<AddressBean>).first().name.toString()
                            // Loads the first province's cities so the right grid has content
                            // without a tap.
                            getCityData((it.data as List<AddressBean>).first().code)

                        } else shortToast(it.message)
                    }

                    override fun onError(errorMsg: String) {
                        // Network errors are only logged, while non-zero result codes show a
                        // toast.
                        LogUtil.d(errorMsg)
                    }


                })
    }

    fun getCityData(provinceCode: String) {
        val dialog = createLoadingDialog()
        RetrofitUtilGet.getGetCityInfo(provinceCode, "")
                .subscribe(object : NewCommonObserver<BaseResultBean<*>>(this, dialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onSuccess(it: BaseResultBean<*>) {
                        if (it.code == 0) {
                            // Null data hides the grid and shows the empty-state image; a non-null
                            // list, even an empty one, shows the grid.
                            if (it.data != null) {
                                img_rv_select_city_right.visibility = View.GONE
                                rv_select_city_right.visibility = View.VISIBLE
                                // Replaces the previous province's cities in the grid.
                                rightAdapter.setDatas(it.data as List<AddressBean>)

                            } else {
                                img_rv_select_city_right.visibility = View.VISIBLE
                                rv_select_city_right.visibility = View.GONE
                            }
                        } else {
                            shortToast(it.message)
                        }
                    }

                    override fun onError(errorMsg: String) {
                        LogUtil.d(errorMsg)
                    }


                })
    }
}

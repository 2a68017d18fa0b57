/*
 * Shows a two-level product category browser: top-level categories in a vertical list on the left,
 * and the subcategories of the chosen one in a three-column grid on the right. On start it
 * requests the top-level list, marks the first entry selected and requests that entry's
 * subcategories. Both levels come from the same "Product"/"GoodsClassifyList" call and differ only
 * in the parameters sent. Tapping a subcategory opens ClassifiedGoodsActivity with that
 * subcategory and the same type.
 */
package com.gb.huixiangshou.enjoy.mall.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.ShopClassifyListBean
import com.gb.huixiangshou.enjoy.mall.adapter.ClassificationLeftAdapter
import com.gb.huixiangshou.enjoy.mall.adapter.ClassificationRightAdapter
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_classification.*

class ClassificationActivity : BaseActivity() {

    // Read from the launching intent. It shapes the top-level request and is passed on to the
    // goods screen.
    private var type = ""
    // Number of the left category whose subcategories were requested last. Replies for any other
    // number are ignored.
    private var rightClassifyNo = ""
    private val leftAdapter by lazy { ClassificationLeftAdapter(R.layout.item_classification_left) }
    private val rightAdapter by lazy { ClassificationRightAdapter(R.layout.item_classification_right) }

    override fun viewId(): Int {
        return R.layout.activity_classification
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_navigation.setOnClickListener {//返回
            finish()
        }
        head_title.text = "全部分类"
        type = intent.getStringExtra("type")

        rv_classification_left.run {
            layoutManager = LinearLayoutManager(this@ClassificationActivity)
            adapter = leftAdapter
        }
        leftAdapter.recyclerView = rv_classification_left
        rv_classification_right.run {
            layoutManager = GridLayoutManager(this@ClassificationActivity, 3)
            adapter = rightAdapter
        }
        // Starts the chain: the top-level list first, then the first category's subcategories once
        // that list arrives.
        getGoodsClassifyList()
        // Each tap on the left list sends a new request and opens its own loading dialog. Only the
        // reply for the latest request updates the right list.
        leftAdapter.setOnItemClick {
            getGoodsClassifyListRight(it.ClassifyNo)
        }
        rightAdapter.setOnItemClick {
            val intent = Intent(this, ClassifiedGoodsActivity::class.java)
            intent.putExtra("ClassifyName", it.ClassifyName)
            intent.putExtra("ClassifyNo", it.ClassifyNo)
            // The top-level category is passed as an empty string here.
            intent.putExtra("topclassify", "")
            intent.putExtra("type", type)
            startActivity(intent)
        }
    }

    /**
     * 获取商品分类列表
     */
    private fun getGoodsClassifyList() {
        val dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<Any>()
        val baseData = BaseData().apply {
            this.para1 = ""
            // For type "04" the request sends para2 = "12" and leaves para3 unset. For any other
            // type, e.g. "01", para3 carries "01" and para2 stays unset.
            if (type == "04") {
                para2 = "12"
            } else {
                para3 = type
            }
        }
        baseBean.basedata = baseData
        // Runs after basedata is filled in, so it sees the final request parameters.
        getPersonalSign(baseBean)
        LogUtil.d("==baseBean" + baseBean.toString())
        NewPersonalRetrofitUtil.api.getShopClassifyListBeanRequest("Product", "GoodsClassifyList", baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object :
                NewPersonalCommonObserver<BaseResultBean<ArrayList<ShopClassifyListBean>>>(this, dialog) {
                override fun getDisposable(d: Disposable) {
                    // Each subscription is kept in the activity's disposableList.
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<ShopClassifyListBean>>) {
                    LogUtil.d(it.toString())
                    // Only code 0 counts as success. Any other code shows the server's message and
                    // leaves both lists as they were.
                    if (it.code == 0) {
                        // When the list is not empty, the first category is marked selected and
                        // its subcategories load right away.
                        if (it.data.isNotEmpty()) it.data.first().isSelected = true
                        leftAdapter.setDatas(it.data)
                        if (it.data.isNotEmpty()) getGoodsClassifyListRight(it.data.first().ClassifyNo)
                    } else {
                        shortToast(it.message)
                    }
                }
            })
    }

    /**
     * 获取商品二级分类列表
     */
    private fun getGoodsClassifyListRight(classifyNo: String) {
        // Set before the request goes out, so the reply check below can compare against the newest
        // request.
        rightClassifyNo = classifyNo
        val dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<Any>()
        val baseData = BaseData().apply {
            this.para1 = ""
            // The parent category's number goes in para2. para3 is not set, unlike in the
            // top-level request.
            this.para2 = classifyNo
        }
        baseBean.basedata = baseData
        getPersonalSign(baseBean)
        LogUtil.d("==baseBean" + baseBean.toString())
        NewPersonalRetrofitUtil.api.getShopClassifyListBeanRequest("Product", "GoodsClassifyList", baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object :
                NewPersonalCommonObserver<BaseResultBean<ArrayList<ShopClassifyListBean>>>(this, dialog) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<ShopClassifyListBean>>) {
                    LogUtil.d(it.toString())
                    // Example: tap A, then B, so rightClassifyNo becomes B. If A's reply arrives
                    // after that, its classifyNo A differs from B and it returns here, even with a
                    // non-zero code. Transport errors still reach onError and show a toast.
                    if (classifyNo != rightClassifyNo) return
                    if (it.code == 0) {
                        // Only null data shows the placeholder image and hides the grid. A
                        // non-null empty list keeps the grid visible with no items.
                        if (it.data != null) {
                            img_rv_classification_right.visibility = View.GONE
                            rv_classification_right.visibility = View.VISIBLE
                            rightAdapter.setDatas(it.data)
                        } else {
                            img_rv_classification_right.visibility = View.VISIBLE
                            rv_classification_right.visibility = View.GONE
                        }
                    } else {
                        shortToast(it.message)
                    }
                }
            })
    }
}

/*
 * Shows the signed-in member's shopping cart, grouped by shop, and lets the user select, delete
 * and check out products. Loading goes through getGoodsServerCartList, which builds a signed
 * request, stores the returned groups in allList and hands the same list to the adapter. It runs
 * on create and again on every onRestart. The adapter's callbacks change selection flags on the
 * groups and products in allList, and each callback recomputes the price, bonus and vbonus totals
 * from those flags. Deleting calls getGoodsServerCartDel, which reloads the cart on success, and
 * the buy button passes the selected groups, filtered to their selected products, to
 * OrderSubmissionActivity.
 */
package com.gb.huixiangshou.enjoy.home.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.ShoppingCartNewBean
import com.gb.huixiangshou.enjoy.home.adapter.ShoppingCartNewAdapter
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.FinishActivityListTwo
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import com.gb.huixiangshou.util.NumberUtils

import io.reactivex.disposables.Disposable

/**
 *    desc   : 购物车
 */

class ShoppingCartNewActivity : BaseActivity() {
    /**
     * Holds the groups from the last successful load, each with its lstProduct items. The totals
     * and the buy button read selection only from the flags on these objects. The same list object
     * is given to the adapter, so this screen and the adapter see the same flags.
     */
    var allList: ArrayList<ShoppingCartNewBean> = ArrayList()

    /**
     * Created on first use in initViews, where its item callbacks are also set; those callbacks
     * call back into this activity.
     */
    val adapter: ShoppingCartNewAdapter by lazy { ShoppingCartNewAdapter(R.layout.item_shopping_cart_new) }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        findViewById<ImageView>(R.id.head_navigation).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.head_title).text = "购物车"

        FinishActivityListTwo.add(this)

        // Starts the first load. The result arrives later through the observer, which fills the
        // adapter attached just below.
        getGoodsServerCartList()

        findViewById<RecyclerView>(R.id.rv_shopping_cart_new).layoutManager = LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.rv_shopping_cart_new).adapter = adapter

        adapter.setMultipleChoice(R.id.cb_item_shopping_cart_new, false)

        // Called with a shop group after its checkbox changes. Every product in the group copies
        // the group's selection, and then the totals are recomputed across all groups.
        adapter.onShopClick = {
            if (it.isSelected == true) {
                it.lstProduct.forEach {
                    it.isSelected = true
                }
            } else {
                it.lstProduct.forEach {
                    it.isSelected = false
                }
            }

            var xxlList = arrayListOf<ShoppingCartNewBean.LstProduct>()
            allList.forEach {
                // A product counts toward the totals only if both it and its group are selected. A
                // selected product inside an unselected group is skipped.
                if (it.isSelected == true) {
                    it.lstProduct.forEach {
                        if (it.isSelected)
                            xxlList.add(it)
                    }
                }
            }
            if (xxlList.size > 0) {
                // All four views are made visible first. The bonus checks below then hide each
                // pair again when its sum is not positive.
                findViewById<TextView>(R.id.tv_shopping_cart_new_jia).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_shopping_cart_new_bonus).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_shopping_cart_new_jia2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_shopping_cart_new_vbonus).visibility = View.VISIBLE
                // Sums are added as decimals and shown through Double's toString. For example, 10.0
                // and 5.5 show "￥15.5", unlike the fixed "￥0.00" shown when nothing is selected.
                var allprice = 0.0
                var allbonus = 0.0
                var allvbonus = 0.0
                xxlList.forEach {
                    allprice = NumberUtils.add(allprice, it.retailprice)
                    allbonus = NumberUtils.add(allbonus, it.bonus)
                    allvbonus = NumberUtils.add(allvbonus, it.vbonus)
                }
                findViewById<TextView>(R.id.tv_shopping_cart_new_RetailPrice).text = "￥$allprice"
                // The bonus pair is shown only for a positive sum. For example, two selected
                // products with bonus 0 and 0 give 0.0, so the plus sign and the bonus text are
                // hidden.
                if (allbonus > 0) {
                    findViewById<TextView>(R.id.tv_shopping_cart_new_jia).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_shopping_cart_new_bonus).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_shopping_cart_new_bonus).text = "$allbonus"
                } else {
                    findViewById<TextView>(R.id.tv_shopping_cart_new_jia).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_shopping_cart_new_bonus).visibility = View.GONE
                }
                // The vbonus pair follows the same rule as the bonus pair, independently of it, so
                // either pair can be shown while the other is hidden.
                if (allvbonus > 0) {
                    findViewById<TextView>(R.id.tv_shopping_cart_new_jia2).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_shopping_cart_new_vbonus).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_shopping_cart_new_vbonus).text = "$allvbonus"
                } else {
                    findViewById<TextView>(R.id.tv_shopping_cart_new_jia2).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_shopping_cart_new_vbonus).visibility = View.GONE
                }
            } else {                                //没有产品选中的话
                findViewById<TextView>(R.id.tv_shopping_cart_new_RetailPrice).text = "￥0.00"
                findViewById<TextView>(R.id.tv_shopping_cart_new_jia).visibility = View.GONE
                findViewById<TextView>(R.id.tv_shopping_cart_new_bonus).visibility = View.GONE
                findViewById<TextView>(R.id.tv_shopping_cart_new_jia2).visibility = View.GONE
                findViewById<TextView>(R.id.tv_shopping_cart_new_vbonus).visibility = View.GONE
            }

            adapter.notifyDataSetChanged()
        }
        // Asks for confirmation before deleting one product. Only the "确定" button sends the
        // delete; "取消" just closes the dialog.
        adapter.onDelClick = {
            AlertDialog.Builder(this)
                    .setTitle("确认删除")
                    .setMessage("")
                    .setNegativeButton("确定") { dialog, witch -> getGoodsServerCartDel(it) }
                    .setNeutralButton("取消") { dialog, witch -> }
                    .show()
        }

        // Called with a shop group after one of its product checkboxes changes. The group is
        // marked selected when the adapter's getSelectList is non-empty, so its selected products
        // can count. The same totals as in onShopClick are then recomputed.
        adapter.onItemCbClick = {
            it.isSelected = adapter.getSelectList.size > 0

            var xxlList = arrayListOf<ShoppingCartNewBean.LstProduct>()
            allList.forEach {
                if (it.isSelected == true) {
                    it.lstProduct.forEach {
                        if (it.isSelected)
                            xxlList.add(it)
                    }
                }
            }
            if (xxlList.size > 0) {
                findViewById<TextView>(R.id.tv_shopping_cart_new_jia).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_shopping_cart_new_bonus).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_shopping_cart_new_jia2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_shopping_cart_new_vbonus).visibility = View.VISIBLE
                var allprice = 0.0
                var allbonus = 0.0
                var allvbonus = 0.0
                xxlList.forEach {
                    allprice = NumberUtils.add(allprice, it.retailprice)
                    allbonus = NumberUtils.add(allbonus, it.bonus)
                    allvbonus = NumberUtils.add(allvbonus, it.vbonus)
                }
                findViewById<TextView>(R.id.tv_shopping_cart_new_RetailPrice).text = "￥$allprice"
                if (allbonus > 0) {
                    findViewById<TextView>(R.id.tv_shopping_cart_new_jia).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_shopping_cart_new_bonus).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_shopping_cart_new_bonus).text = "$allbonus"
                } else {
                    findViewById<TextView>(R.id.tv_shopping_cart_new_jia).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_shopping_cart_new_bonus).visibility = View.GONE
                }
                if (allvbonus > 0) {
                    findViewById<TextView>(R.id.tv_shopping_cart_new_jia2).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_shopping_cart_new_vbonus).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_shopping_cart_new_vbonus).text = "$allvbonus"
                } else {
                    findViewById<TextView>(R.id.tv_shopping_cart_new_jia2).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_shopping_cart_new_vbonus).visibility = View.GONE
                }
            } else {                                //没有产品选中的话
                findViewById<TextView>(R.id.tv_shopping_cart_new_RetailPrice).text = "￥0.00"
                findViewById<TextView>(R.id.tv_shopping_cart_new_jia).visibility = View.GONE
                findViewById<TextView>(R.id.tv_shopping_cart_new_bonus).visibility = View.GONE
                findViewById<TextView>(R.id.tv_shopping_cart_new_jia2).visibility = View.GONE
                findViewById<TextView>(R.id.tv_shopping_cart_new_vbonus).visibility = View.GONE
            }

            adapter.notifyDataSetChanged()
        }

        // Collects the selected groups for checkout. If no group is selected, it shows a toast and
        // stays on this screen.
        findViewById<Button>(R.id.btn_shopping_cart_new_buy).setOnClickListener {
            var datas = arrayListOf<ShoppingCartNewBean>()
            allList.forEach {
                if (it.isSelected) {
                    // 只保留选中的产品
                    val lstProductList = (it.lstProduct as ArrayList<ShoppingCartNewBean.LstProduct>).iterator()
                    // Removal goes through the iterator so the list can shrink while it is walked.
                    // It edits the group object held in allList itself; no copy is made first.
                    while (lstProductList.hasNext()) {
                        if (!lstProductList.next().isSelected)
                            lstProductList.remove()
                    }
                    datas.add(it)
                }
            }

            if (datas.size > 0) {
                // The next screen receives the filtered groups under "list" and this class's name
                // under "specStr".
                var intent = Intent(this, OrderSubmissionActivity::class.java)
                intent.putParcelableArrayListExtra("list", datas)
                intent.putExtra("specStr", "ShoppingCartNewActivity")
                intent.putExtra("SHOPID", "")
                startActivity(intent)
            } else {
                shortToast(this, "还未选择")
            }
        }
    }

    /**
     * Reloads the cart each time the activity comes back after being stopped, for example when
     * returning from the order screen. A successful load replaces allList, so selections and the
     * buy button's in-place filtering give way to the new data.
     */
    override fun onRestart() {
        super.onRestart()
        getGoodsServerCartList()
    }

    override fun viewId() = R.layout.activity_shopping_cart_new

    /**
     * Loads the cart for the current member. dataList is filled before getPersonalSign runs on
     * baseBean. The response goes to the adapter only on code 0.
     */
    fun getGoodsServerCartList() {
        var dialog = createLoadingDialog()
        var baseBean = BaseRequestBean<Any>()
        baseBean.basedata = BaseData()
        var data = GoodsServerCart()
        // The source is a fixed value, and shopid keeps its default.
        data.sourcefrom = "积分商城"
        data.memberno = this.getMS001()
        baseBean.dataList = data
        baseBean.getPersonalSign()
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi().getShoppingCartNewBeanRequest("Product", "GoodsServerCart", baseBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<ShoppingCartNewBean>>>(this, dialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(this@ShoppingCartNewActivity, errorMsg)
                    }

                    override fun onSuccess(baseResultBean: BaseResultBean<ArrayList<ShoppingCartNewBean>>) {
                        LogUtil.d(baseResultBean.toString())
                        // Only code 0 replaces allList. Any other code keeps the current list and
                        // its selections, and shows the server message instead.
                        if (baseResultBean.code == 0) {
                            allList = baseResultBean.data
                            if (baseResultBean.data.size > 0) {
                                findViewById<ImageView>(R.id.img_shopping_cart_new).visibility = View.GONE
                                // Copies each group's shopid into the supplierNo field of every
                                // product in that group.
                                baseResultBean.data.forEach { groupdata ->
                                    groupdata.lstProduct.forEach {
                                        it.supplierNo = groupdata.shopid
                                    }
                                }
                            } else {
                                findViewById<ImageView>(R.id.img_shopping_cart_new).visibility = View.VISIBLE
                            }
                            // Also called when the result is empty, so the adapter receives the
                            // empty list while the empty-cart image is visible.
                            adapter.setDatas(allList)
                        } else {
                            shortToast(this@ShoppingCartNewActivity, baseResultBean.message)
                        }
                    }
                })
    }

    /**
     * Deletes one product identified by its sysid. On code 0 it reloads the whole cart rather than
     * removing the row locally, so allList and the adapter are rebuilt from the server's answer.
     */
    fun getGoodsServerCartDel(data: ShoppingCartNewBean.LstProduct) {
        var dialog = createLoadingDialog()
        var baseBean = BaseRequestBean<Any>()
        baseBean.dataList = GoodsServerCartDel()
        baseBean.getPersonalSign()
        // The request that is sent carries a single LstDelcart built from the product's sysid.
        baseBean.dataList = GoodsServerCartDel(listOf(GoodsServerCartDel.LstDelcart(data.sysid)))
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi().getShoppingCartNewBeanRequest("Product", "GoodsServerCartDel", baseBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<ShoppingCartNewBean>>>(this, dialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(this@ShoppingCartNewActivity, errorMsg)
                    }

                    override fun onSuccess(baseResultBean: BaseResultBean<ArrayList<ShoppingCartNewBean>>) {
                        LogUtil.d(baseResultBean.toString())
                        if (baseResultBean.code == 0) {
                            getGoodsServerCartList()
                        } else {
                            shortToast(this@ShoppingCartNewActivity, baseResultBean.message)
                        }
                    }
                })
    }

    /**
     * Request body for the cart list. All fields default to empty, and this screen sets only
     * sourcefrom and memberno.
     */
    data class GoodsServerCart(var sourcefrom: String = "",
                               var shopid: String = "",
                               var memberno: String = "")

    /**
     * Request body for deletion. lstDelcart holds one entry per product to delete and defaults to
     * null for the no-argument form.
     */
    data class GoodsServerCartDel(val lstDelcart: List<LstDelcart>? = null) {
        data class LstDelcart(val sysid: Int)
    }
}

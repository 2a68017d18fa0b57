package com.gb.huixiangshou.enjoy.mall

import android.app.Activity
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend

/** The steps a member takes to reach the points mall and a product in it. */
object MallSteps {

    /** signs in, opens the 膳食 channel and its 商城 tab; the mall fragment */
    fun openMall(): MallFragment {
        val home = AppHost.signInConsumer()
        AppHost.click(home.findViewById(R.id.img_activity_home1))
        val main = AppHost.next(home) as FragmentActivity
        AppHost.click(main.findViewById(R.id.lin_enjoy_main_mall))
        val mall = main.supportFragmentManager.fragments.first { it is MallFragment } as MallFragment
        val list = mall.view!!.findViewById<RecyclerView>(R.id.rv_mall)
        TestBackend.waitUntil { list.adapter!!.itemCount > 0 }
        return mall
    }

    /** lays the list out at full height so every row is bound */
    fun layOut(list: View) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 20000)
    }

    /** the row of the list that shows the text */
    fun row(list: RecyclerView, text: String): View {
        layOut(list)
        return (0 until list.childCount).map { list.getChildAt(it) }.first { v -> AppHost.texts(v).any { it.contains(text) } }
    }

    /** opens the product and taps 购买; the order screen once the product and 张三's default address are in */
    fun orderScreen(name: String): Activity {
        val page = openProduct(openMall(), name)
        AppHost.click(page.findViewById(R.id.btn_product_details_shoppingCartBuy))
        val submit = nextOf(page)
        TestBackend.waitUntil { AppHost.texts(submit.window.decorView).containsAll(listOf("收货人：张三", name)) }
        return submit
    }

    /** on a package's product page: 立即购买, then 提交订单 once the product and the default address are in
     *  (the order goes out with delivery); the cashier */
    fun buyNow(product: Activity): Activity {
        TestBackend.waitUntil { product.findViewById<android.widget.TextView>(R.id.btn_product_details_s_ljgm).text == "立即购买" }
        AppHost.click(product.findViewById(R.id.btn_product_details_s_ljgm))
        val submission = AppHost.next(product)!!
        TestBackend.waitUntil { submission.findViewById<android.widget.TextView>(R.id.tv_order_submission_shopName).text.isNotEmpty()
                && submission.findViewById<View>(R.id.rel_order_submission_address).visibility == View.VISIBLE }
        AppHost.click(submission.findViewById(R.id.btn_order_submission_Order))
        return nextOf(submission)
    }

    /** taps the product's row in the mall grid; the product page that opens */
    fun openProduct(mall: MallFragment, name: String): Activity {
        AppHost.click(row(mall.view!!.findViewById(R.id.rv_mall), name))
        val page = AppHost.next(mall.activity!!)!!
        TestBackend.waitUntil { AppHost.texts(page.window.decorView).contains(name) }
        return page
    }
}

/** waits until [actual] gives [expected] (the reply may still be on its way), then checks it */
fun <T> eventually(expected: T, actual: () -> T) {
    try {
        TestBackend.waitUntil { actual() == expected }
    } catch (e: IllegalStateException) {
        org.junit.Assert.assertEquals(expected, actual())
    }
}

/** the activity [from] starts next, once it has started one */
fun nextOf(from: android.app.Activity): android.app.Activity {
    TestBackend.waitUntil { org.robolectric.Shadows.shadowOf(from).peekNextStartedActivity() != null }
    return AppHost.next(from)!!
}

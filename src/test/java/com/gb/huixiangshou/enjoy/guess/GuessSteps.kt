package com.gb.huixiangshou.enjoy.guess

import android.app.Activity
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.tapOpen
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.enjoy.mall.MallSteps
import com.gb.huixiangshou.enjoy.mall.nextOf
import com.gb.huixiangshou.enjoy.quiz.activity.ProductChannelActivity
import com.gb.huixiangshou.enjoy.quiz.activity.QuizDetailsActivity
import com.gb.huixiangshou.enjoy.quiz.activity.QuizPaymentActivity
import org.robolectric.shadows.ShadowDialog

/** The steps a member takes in the guess game (猜拆) and to his guess records. */
object GuessSteps {

    /** signs in and opens the 膳食 channel; its main screen (home tab) */
    fun enjoyMain(mobile: String = "13900000000"): Activity {
        val home = AppHost.signInConsumer(mobile)
        AppHost.click(home.findViewById(R.id.img_activity_home1))
        return AppHost.next(home)!!
    }

    /** taps the 趣味喜猜拆 row of the home tab; the guess channel once it lists goods */
    fun openChannel(main: Activity = enjoyMain()): ProductChannelActivity {
        AppHost.click(main.findViewById(R.id.lin_home_quiz))
        val channel = AppHost.next(main) as ProductChannelActivity
        TestBackend.waitUntil { list(channel).adapter!!.itemCount > 0 }
        return channel
    }

    fun list(channel: Activity): RecyclerView = channel.findViewById(R.id.rv_product_channel)

    /** the names of the guess goods the list shows */
    fun names(list: RecyclerView): List<String> {
        MallSteps.layOut(list)
        return AppHost.texts(list).filter { it == "蓝牙耳机" || it == "口红礼盒" }
    }

    /** taps 参与竞猜 on the product's card; the guess page once it shows the product */
    fun openGuess(channel: Activity, name: String): QuizDetailsActivity {
        AppHost.click(MallSteps.row(list(channel), name).findViewById<View>(R.id.btn_item_quiz))
        val page = nextOf(channel) as QuizDetailsActivity
        TestBackend.waitUntil { page.findViewById<TextView>(R.id.tv_quiz_details_ProductName).text.toString() == name }
        return page
    }

    /** taps 我要猜, types the price and confirms */
    fun guess(page: QuizDetailsActivity, price: String) {
        AppHost.click(page.findViewById(R.id.btn_quiz_details_quiz))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.edt_dialog_quiz_details_price)!!.setText(price)
        AppHost.click(dialog.findViewById(R.id.btn_dialog_quiz_details_qd)!!)
    }

    /** guesses the price and pays it at the cashier with candy (白糖果), as far as "支付成功" */
    fun guessAndPay(page: QuizDetailsActivity, price: String): QuizPaymentActivity {
        guess(page, price)
        val cashier = nextOf(page) as QuizPaymentActivity
        TestBackend.waitUntil { cashier.findViewById<TextView>(R.id.tv_quiz_payment_UDF12).text.isNotEmpty() }
        AppHost.click(cashier.findViewById(R.id.lin_quiz_payment_whitescores))
        org.robolectric.shadows.ShadowToast.reset()
        AppHost.click(cashier.findViewById(R.id.btn_quiz_payment_buy))
        TestBackend.waitUntil { AppHost.toast() == "支付成功" }
        return cashier
    }

    /** from the channel's main screen: 我的 → 我的猜拆; that hub */
    fun openMyGuess(main: Activity): Activity {
        AppHost.click(main.findViewById(R.id.lin_enjoy_main_mine))
        TestBackend.waitUntil { main.findViewById<TextView>(R.id.tv_personal_name)?.text?.isNotEmpty() == true }
        AppHost.click(main.findViewById(R.id.lin_mine_quiz))
        return AppHost.next(main)!!
    }

    /** taps the hub's row; the screen it opens once its list has rows */
    fun openList(hub: Activity, row: Int, list: Int): Activity {
        val screen = AppHost.tapOpen(hub, row)
        TestBackend.waitUntil { screen.findViewById<RecyclerView>(list).adapter!!.itemCount > 0 }
        MallSteps.layOut(screen.findViewById(list))
        return screen
    }

    /** another member's paid guess in the open round of the earphones, whose round then needs [total] guesses */
    fun othersGuess(price: String, total: Int = 2) {
        TestBackend.server.execute("UPDATE GUESS_Cloudy SET totalguessqty = ?, guessqty = 1 WHERE productno = '11090101' AND state = '0'", total)
        TestBackend.server.execute("INSERT INTO GUESS_Join (cloudyno, shopid, productno, memberno, billno, amount, guessamount, state)"
                + " SELECT cloudyno, shopid, productno, 'M000002', 'W-LISI', price, ?, '1' FROM GUESS_Cloudy WHERE productno = '11090101' AND state = '0'",
            java.math.BigDecimal(price))
    }
}

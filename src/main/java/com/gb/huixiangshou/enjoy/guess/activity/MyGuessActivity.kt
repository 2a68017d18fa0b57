/*
 * Menu screen for the guessing section: it sets the header, and each of eight rows starts its own
 * activity with a bare intent, so no data passes to the targets.
 */
package com.gb.huixiangshou.enjoy.guess.activity

import android.content.Intent
import android.os.Bundle

import com.gb.huixiangshou.R
import com.gb.huixiangshou.enjoy.BaseNewActivity

import kotlinx.android.synthetic.main.activity_my_guess.*

class MyGuessActivity : BaseNewActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_guess)
    }

    override fun initView() {
        // The back arrow only finishes this activity, returning to whatever launched it.
        head_navigation.setOnClickListener { finish() }
        head_title.text = "我的猜拆"
        lin_my_guess1.setOnClickListener {
            val intent = Intent(this, GuessingActivity::class.java)
            startActivity(intent)
        }
        lin_my_guess2.setOnClickListener {
            val intent = Intent(this, LotteryListActivity::class.java)
            startActivity(intent)
        }
        lin_my_guess3.setOnClickListener {
            val intent = Intent(this, SilverKeyActivity::class.java)
            startActivity(intent)
        }
        lin_my_guess4.setOnClickListener {
            val intent = Intent(this, QuizRecordActivity::class.java)
            startActivity(intent)
        }
        lin_my_guess5.setOnClickListener {
            val intent = Intent(this, GetGoodsActivity::class.java)
            startActivity(intent)
        }
        lin_my_guess6.setOnClickListener {
            val intent = Intent(this, CloudWarehouseActivity::class.java)
            startActivity(intent)
        }
        lin_my_guess7.setOnClickListener {
            val intent = Intent(this, BarterActivity::class.java)
            startActivity(intent)
        }
        // The favorites screen reached from here reloads its first page in onRestart when the user
        // comes back to it.
        lin_my_guess8.setOnClickListener {
            val intent = Intent(this, MyCollectionActivity::class.java)
            startActivity(intent)
        }
    }
}

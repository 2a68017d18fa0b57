/*
 * Lets a user enter how many people are dining at a seat, then passes that number with the seat's
 * number and name to PlaceActivity. Leaving the screen by the back key or the header navigation
 * first sends an unlock request for the seat and shows whether it worked. The account, device and
 * shop values for that request come from the preferences. The activity adds itself to
 * FinishActivityList on start and removes itself on a successful unlock.
 */
package com.gb.huixiangshou.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.EditText

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.util.FinishActivityList
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil

import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_choice_people_number.*

class ChoicePeopleNumber : BaseActivity() {
    // Each value is read from preferences on first use, and an empty string is used when the key
    // is missing.
    private val mobile by lazy(LazyThreadSafetyMode.NONE) {
        getPrefer(this).getString("mobile", "")
    }
    private val dn001 by lazy(LazyThreadSafetyMode.NONE) {
        getPrefer(this).getString("dn001", "")
    }
    private val company by lazy(LazyThreadSafetyMode.NONE) {
        getPrefer(this).getString("company", "")
    }
    private val shopId by lazy(LazyThreadSafetyMode.NONE) {
        getPrefer(this).getString("shopid", "")
    }

    override fun viewId(): Int = R.layout.activity_choice_people_number

    fun getLockSeatInfo() {
        val seatNumber = intent.getStringExtra("seatNumber")

        // IsLock "N" with the LockInfo text marks this as an unlock call. Kotlin string templates
        // turn a null seatNumber into the text "null".
        val map = mapOf("Company" to "$company",
                "ShopID" to "$shopId",
                "UserNo" to "$mobile",
                "DeviceNo" to "$dn001",
                "SeatNo" to "$seatNumber",
                "IsLock" to "N",
                "LockInfo" to "解锁",
                "CipherText" to Constant.CIPHERTEXT)
        val openSeatInfo = HTTPUtil.posservice("GetLockSeatInfo", map)
        IOsubscribe(openSeatInfo, Consumer { msg1 ->
            val msg = msg1.split(",")[0]
            if (msg.trim() == "1") {
                shortToast(this, "解锁成功" + msg1)
                FinishActivityList.list.remove(this)
                finish()
            } else {
                shortToast(this, "解锁失败")
            }
        }, Consumer { e ->
            Log.e("==error", e.toString())
            shortToast(this, "解锁失败")
        })
    }

    override fun onBackPressed() {
        // The unlock request is started after the default back handling, and its toast appears
        // when the response arrives.
        super.onBackPressed()
        getLockSeatInfo()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        head_title.text = "选择人数"
        FinishActivityList.list.add(this)
        head_navigation.onClick {
            getLockSeatInfo()
        }
        next_btn.onClick {
            val editText = et_people_number as EditText
            val peopleNumber = editText.text.toString()
            // Only an empty entry or the exact text "0" is rejected.
            if (TextUtils.isEmpty(peopleNumber) or (peopleNumber == "0")) {
                shortToast(this, "请输入就餐人数")
            } else {
                val intent = Intent()
                intent.setClass(this, PlaceActivity::class.java)
                intent.putExtra("title", "ChoicePeopleNumber")
                intent.putExtra("peopleNumber", peopleNumber)
                // The seat values are passed on unchanged from the intent that opened this screen.
                intent.putExtra("seatNumber", getIntent().getStringExtra("seatNumber"))
                intent.putExtra("seatName", getIntent().getStringExtra("seatName"))
                startActivity(intent)
            }
        }
    }
}

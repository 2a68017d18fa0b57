/*
 * Shows the room-setting screen: sets the header title and back button, then routes taps on three
 * rows through one shared listener. The listener reads each row's second child TextView and, from
 * its label, starts either room creation for a result or the room data screen.
 */
package com.gb.huixiangshou.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.activity.pos.CreateRoomActivity
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.RoomManagerInfo
import kotlinx.android.synthetic.main.activity_room_setting.*

class RoomSettingActivity : BaseActivity() {

    override fun viewId() = R.layout.activity_room_setting

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        head_title.text = "房台设置"
        head_navigation.onClick { finish() }

        cjft.onClick(listener)
        ftzl.onClick(listener)

        qylc.onClick(listener)

    }

    //创建房台，房台资料，区域楼层
    private val listener : (View) -> Unit = {
        val txt = (it as ViewGroup).getChildAt(1) as TextView
        when(txt.text.toString()){
            "创建房台" ->{
                val intent = Intent(this, CreateRoomActivity::class.java)
                //传参
                val bundle = Bundle()
                //创建一个RoomManagerInfo对象
                val info = RoomManagerInfo()
                //建立intent传参
                intent.putExtra("case", "add")
                // The blank RoomManagerInfo must be Serializable to travel in the bundle,
                // alongside the "add" case extra.
                bundle.putSerializable("info",info)
                intent.putExtras(bundle)
                // Request code 11 identifies this launch when a result comes back.
                startActivityForResult(intent, 11)
            }

            "房台资料" ->{
               startActivity(Intent(this, RoomDataActivity::class.java))
            }
        }
    }
}

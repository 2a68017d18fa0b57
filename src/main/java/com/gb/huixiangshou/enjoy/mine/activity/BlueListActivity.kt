/*
 * Lets the user scan for nearby BLE devices, list them and connect to one through the shared
 * MyApplication.bleManger. Tapping scan clears two parallel lists and starts a scan with argument
 * 5. Each onLeScan hit appends to both lists and refreshes the adapter. A broadcast receiver
 * registered in initViews turns connection-state actions into status text and toggles the control
 * buttons against the device list. Step and time-sync results come back through the
 * BleDataCallBackListenter methods.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View

import com.gb.huixiangshou.MyApplication
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.ble.BleScanListenter
import com.gb.huixiangshou.enjoy.ble.BluetoothLeService
import com.gb.huixiangshou.enjoy.ble.SPUtils
import com.gb.huixiangshou.enjoy.ble.SampleGattAttributes
import com.gb.huixiangshou.enjoy.bluetooth.BlueListBean
import com.gb.huixiangshou.enjoy.mine.adapter.BlueListAdapter
import com.gb.huixiangshou.util.LogUtil

import kotlinx.android.synthetic.main.activity_blue_list.*

import java.util.ArrayList

class BlueListActivity : BaseActivity(), BleScanListenter, BluetoothLeService.BleDataCallBackListenter {

    override fun viewId(): Int {
        return R.layout.activity_blue_list
    }
    /**
     * Devices in discovery order. Index i here matches index i of blueListBeanList, which lets a
     * click position in the adapter map back to a BluetoothDevice, so both lists must be cleared
     * and appended together.
     */
    private var list: MutableList<BluetoothDevice>? = null
    private var blueListBeanList: MutableList<BlueListBean>? = null
    private var dialog: AlertDialog? = null
    private val adapter: BlueListAdapter by lazy {
        BlueListAdapter(R.layout.dev_item)
    }
    /**
     * Only the three actions added to the filter in initViews reach this receiver; any other
     * action falls through the when unchanged.
     */
    var broadcastReceiver = object: BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {

            val action = intent.action

            if (!TextUtils.isEmpty(action)&&action!=null){
                when(action){
                    "com.an.bledemo.ble.STATE_CONNECTED"->{
                        // Name and MAC come from SPUtils rather than the intent, so the connected
                        // broadcast changes the UI only when both stored values are non-empty; if
                        // either is empty nothing happens.
                        val name = SPUtils.get(MyApplication.context,"BLE_NAMW","") as String
                        val mac = SPUtils.get(MyApplication.context,"BLE_MAC","") as String
                        if (!TextUtils.isEmpty(name)&&!TextUtils.isEmpty(mac)){
                            show_tv.text="已经连接 "+name+"  mac:"+mac
                            btn_dis.visibility=View.VISIBLE
                            btn_test.visibility=View.VISIBLE
                            btn_test2.visibility=View.VISIBLE
                            btn_test3.visibility=View.VISIBLE
                            devices_list.visibility=View.GONE
                            this@BlueListActivity.shortToast("已经连接 "+name+" mac "+mac.toString())
                            // Starts a time sync right after connecting; its outcome arrives in
                            // onCallBackSysTimeListenter.
                            SampleGattAttributes.SysTimes(this@BlueListActivity)
                        }


                    }
                    "com.an.bledemo.ble.STATE_CONNECTING"->{
                        this@BlueListActivity.shortToast("正在连接")
                        show_tv.text="正在连接..."
                    }
                    "com.an.bledemo.ble.STATE_DISCONNECTED"->{
                        this@BlueListActivity.shortToast("断开设备")
                        show_tv.text="已经断开"
                    }
                }

            }



        }

    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_title.text = "连接列表"
        // Hands this activity to SampleGattAttributes before any scan or button action can run.
        SampleGattAttributes.getInten(this)
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.an.bledemo.ble.STATE_CONNECTED")
        intentFilter.addAction("com.an.bledemo.ble.STATE_CONNECTING")
        intentFilter.addAction("com.an.bledemo.ble.STATE_DISCONNECTED")
        registerReceiver(broadcastReceiver,intentFilter)
        list = ArrayList()
        blueListBeanList = ArrayList()
        // Clearing both lists keeps them the same length before a new scan; the else branch
        // rebuilds them when they are null.
        scan_devices.setOnClickListener {
            if (list != null) {
                list!!.clear()
                blueListBeanList!!.clear()
            } else {
                list = ArrayList()
                blueListBeanList = ArrayList()
            }
            MyApplication.bleManger?.startLeScan(this@BlueListActivity, 5)

        }

        devices_list.layoutManager = LinearLayoutManager(this)
        devices_list.adapter = adapter
        // The cast holds because blueListBeanList was just created as an ArrayList.
        adapter.setDatas(blueListBeanList as ArrayList<BlueListBean>)
        // position indexes list, which depends on list staying parallel to the bean list shown by
        // the adapter; data is not used.
        adapter.blueListOnClickListener = { position, data ->
            val bluetoothDevice = list!![position]
            MyApplication.bleManger!!.connectBle(bluetoothDevice.name, bluetoothDevice.address)
        }
        adapter.setOnItemClick {
            MyApplication.bleManger!!.connectBle(it.name, it.address)
        }
        btn_test2.setOnClickListener {

            SampleGattAttributes.readeStep()
        }

        btn_test3.setOnClickListener {
        }
        // Hides the controls and shows the device list at once, without waiting for the
        // disconnected broadcast, which only changes the status text.
        btn_dis.setOnClickListener {
            MyApplication.bleManger!!.disconnectBle()
            btn_dis.visibility=View.GONE
            btn_test.visibility=View.GONE
            btn_test2.visibility=View.GONE
            btn_test3.visibility=View.GONE
            devices_list.visibility=View.VISIBLE

        }
    }


    override fun onCallBackStepListenter(step: Int) {
        shortToast("步数为$step")
        LogUtil.d("====步数为$step")
    }


        /**
         * The Handler is created on the thread that delivers this callback, so that thread needs a
         * Looper; the delayed retry calls SysTimes without the activity argument used after
         * connecting.
         */
        override fun onCallBackSysTimeListenter(isSysSucc: Boolean) {
        // Retry the time sync after a short delay when it failed
        if (!isSysSucc){
            val handler=Handler()
            handler.postDelayed(Runnable {
                SampleGattAttributes.SysTimes()
            },2500)
        }
    }


    override fun onLeScan(device: BluetoothDevice, rssi: Int, scanRecord: ByteArray) {
        if (list != null) {
            // Skips devices already listed (BluetoothDevice equality compares addresses) and any
            // device with a null name or address, so a second advertisement from the same device
            // adds no row.
            if (!list!!.contains(device) && device.name != null && device.address != null) {
                val name = device.name
                val address = device.address
                val blueListBean = BlueListBean(name, address, rssi)
                blueListBeanList!!.add(blueListBean)
                list!!.add(device)
                adapter.notifyDataSetChanged()
            }
        }
    }



    /**
     * Acts only when an adapter exists and is off; without an adapter it shows a toast. The
     * request is sent with request code 300 and a discoverable duration of 300 seconds.
     */
    fun onOpen() {
        val bleAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bleAdapter == null) {
            shortToast("手机不支持蓝牙")

        } else {
            if (!bleAdapter.isEnabled) {
                val intent = Intent("android.bluetooth.adapter.action.REQUEST_ENABLE")
                intent.action = "android.bluetooth.adapter.action.REQUEST_DISCOVERABLE"
                intent.putExtra("android.bluetooth.adapter.extra.DISCOVERABLE_DURATION", 300)
                startActivityForResult(intent, 300)
            }
        }
    }
}
